/*
 * Throws InterruptedException when the current thread is interrupted, leaving its interrupt flag
 * set.
 */
package br.com.seldatix.nardelli.infrastructure.threads;

public class Threads {

    public static void checkInterruption() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
    }
}

/*
 * Shows toasts over the given activity, from a string resource id or from text, either short by
 * default or with a duration given by the caller, such as Toast.LENGTH_LONG.
 */
package br.com.seldatix.nardelli.infrastructure.ui;

import android.widget.Toast;

import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;

public class ToastMessage {

    private static final String TAG = ToastMessage.class.getName();

    private NardelliActivity activity;

    public ToastMessage(NardelliActivity activity) {
        this.activity = activity;
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void show(int messageId) {
        Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
    }

    public void show(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }

    public void show(int messageId, int duration) {
        Toast.makeText(this.activity, messageId, duration).show();
    }

    public void show(String message, int duration) {
        Toast.makeText(this.activity, message, duration).show();
    }

}

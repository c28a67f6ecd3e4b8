package br.com.seldatix.nardelli.app.behavior;

/**
 * Define a behavior to enable back button on menu.
 */
public interface BehaviorMenuShowBack {

}

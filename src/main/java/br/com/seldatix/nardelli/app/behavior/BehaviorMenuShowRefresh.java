package br.com.seldatix.nardelli.app.behavior;

/**
 * Define a behavior to enable show a refresh button on menu.
 */
public interface BehaviorMenuShowRefresh {

    /**
     * Refresh the view.
     */
    void refresh();

}

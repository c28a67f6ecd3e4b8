package br.com.seldatix.nardelli.app.behavior;

/**
 * Define a behavior to enable show a favorite button on menu.
 */
public interface BehaviorMenuShowFavorite {

    /**
     * Toggle favorite option
     */
    void toggleFavorite();

    /**
     * Check if item is favorite
     */
    boolean isFavorite();

}

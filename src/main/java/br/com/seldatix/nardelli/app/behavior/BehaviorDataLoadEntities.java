package br.com.seldatix.nardelli.app.behavior;

import java.util.List;

/**
 * Contract for views that load a list of T entities, receive the result and can abort the load.
 */
public interface BehaviorDataLoadEntities<T> {

    /**
     * Start load entities
     *
     */
    void startLoadEntities();

    /**
     * Set loaded entities
     *
     * @param entities loaded entities
     */
    void setLoadedEntities(List<T> entities);

    /**
     * Cancel loading
     */
    void cancelLoadEntities();

}

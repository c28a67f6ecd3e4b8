package br.com.seldatix.nardelli.app.behavior;

import java.util.List;

/**
 * Define a behavior to enable show a sort button on menu.
 */
public interface BehaviorMenuShowSort<T> {

    /**
     * Set a list of sorted entities
     *
     * @param sortedEntities list of sorted entities
     */
    void setSortedEntities(List<T> sortedEntities);

}

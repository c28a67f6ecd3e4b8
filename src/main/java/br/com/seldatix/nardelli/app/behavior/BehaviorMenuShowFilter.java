package br.com.seldatix.nardelli.app.behavior;

import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterLogic;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterable;

import java.util.List;

/**
 * Define a behavior to enable show a filter button on menu.
 */
public interface BehaviorMenuShowFilter<T extends SearchFilterable> {

    /**
     * Get filter instance
     *
     * @return filter instance
     */
    SearchFilterLogic<T> getFilter();

    /**
     * Set a list of filtered entities
     *
     * @param filteredEntities list of filtered entities
     */
    void setFilteredEntities(List<T> filteredEntities);

}

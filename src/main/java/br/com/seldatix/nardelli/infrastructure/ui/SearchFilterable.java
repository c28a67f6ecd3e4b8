package br.com.seldatix.nardelli.infrastructure.ui;

/**
 * Interface a ser implementada por uma entidade pesquisável
 */
public interface SearchFilterable {

    /**
     * Gets lowercase text from SearchFilterLogic; empty when the query is null.
     */
    boolean matchesFilter(String filter);

}

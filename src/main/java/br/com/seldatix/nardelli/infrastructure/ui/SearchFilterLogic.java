package br.com.seldatix.nardelli.infrastructure.ui;

import android.support.v7.widget.SearchView;
import android.util.Log;

import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFilter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterLogic<T extends SearchFilterable> implements SearchView.OnQueryTextListener {

    private static final String TAG = SearchFilterLogic.class.getName();

    private BehaviorMenuShowFilter<T> activity;

    /**
     * Lista mantida com todas as entidades que são passíveis de filtragem, nunca deve ser alterada
     */
    private List<T> entitiesToFilter;

    public SearchFilterLogic(BehaviorMenuShowFilter<T> activity, List<T> entitiesToFilter) {
        this.activity = activity;
        this.entitiesToFilter = entitiesToFilter;
    }

    /**
     * Evento de quando o texto da pesquisa está sendo alterado, ou seja, o usuário está digitando
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, always from the full list, so both narrowing and widening
        // the query work.
        onQueryTextSubmit(newText);
        return true;
    }

    /**
     * Evento de quando o texto da pesquisa é salvo, ou seja, o usuário clicou no lupinha
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d(TAG, String.format("Efetuando filtro | query=%s", query));

        // Efetua a lógica de filtragem atual no mapa de entidades
        List<T> filteredEntities = performFilter(query, entitiesToFilter);

        // Redesenha o mapa com as entidades carregadas e filtradas
        activity.setFilteredEntities(filteredEntities);

        return true;
    }

    /**
     * Realiza a filtragem em um conjunto genérico de entidades
     */
    public List<T> performFilter(String filter, Iterable<T> entitiesToFilter) {
        // Always returns a new list and leaves the input unchanged. A null filter matches as "", a
        // null input gives an empty list.
        List<T> filteredEntities;

        if (filter == null) {
            filter = "";
        }

        if (entitiesToFilter == null) {
            filteredEntities = new ArrayList<>();
        } else {
            filteredEntities = new ArrayList<>();

            for(T entity : entitiesToFilter) {

                // The filter is lowercased before matching, so matchesFilter must compare against
                // lowercase text.
                if (entity.matchesFilter(filter.toLowerCase())) {
                    filteredEntities.add(entity);
                }
            }
        }

        return filteredEntities;
    }

    public void resetFilter() {
        // Hands back the original list itself, so callers must not modify it.
        activity.setFilteredEntities(this.entitiesToFilter);
    }

}

package br.com.seldatix.nardelli.infrastructure.ui;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.View;

import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;

public class SearchFilter {

    private static final String TAG = SearchFilter.class.getName();

    /**
     * Janela onde o menu está sendo exibido
     */
    private final NardelliActivity activity;

    /**
     * ActionBar onde o menu de filter está sendo exibido
     */
    private final ActionBar actionBar;

    /**
     * Lógica para filtragem das entidades
     */
    private final SearchFilterLogic searchFilterLogic;

    public SearchFilter(NardelliActivity activity, ActionBar actionBar, SearchFilterLogic searchFilterLogic) {
        this.activity = activity;
        this.actionBar = actionBar;
        this.searchFilterLogic = searchFilterLogic;
    }

    public void show() {
        // Only one SearchView goes into the action bar; calling show again while it is open does
        // nothing.
        if (!isDisplayingSearchView()) {
            SearchView sv = new SearchView(this.activity);

            // Abre a pesquisa com foco, o botão de X já apaga a string do input
            sv.setIconified(false);

            // Precisa definir uma cor para o fundo, senão fica transparente e ilegível
            sv.setBackgroundColor(Color.WHITE);

            // Listener para o evento de quando o usuário pesquisa, realiza as filtragens
            sv.setOnQueryTextListener(searchFilterLogic);

            // Já desativa a pesquisa quando o usuário clica no X
            sv.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning true skips SearchView's own close handling, since close() removes
                    // the view and resets the filter.
                    close();
                    return true;
                }
            });

            this.actionBar.setCustomView(sv);
            this.actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public void filter() {
        if (isDisplayingSearchView()) {
            // Reapplies the text still in the box against the full list.
            SearchView sv = (SearchView) this.actionBar.getCustomView();

            CharSequence query = sv.getQuery();

            searchFilterLogic.onQueryTextSubmit(query.toString());
        }
    }

    /**
     * Hides the search box but leaves the filtered list on screen.
     */
    public void closeWithoutReset() {
        doClose(false);
    }

    public void close() {
        doClose(true);
    }

    private void doClose(boolean resetFilter) {
        if (isDisplayingSearchView()) {
            this.actionBar.getCustomView().clearFocus();
            this.actionBar.setCustomView(null);
            this.actionBar.setDisplayShowCustomEnabled(false);

            if (resetFilter) {
                searchFilterLogic.resetFilter();
            }
        }
    }

    private boolean isDisplayingSearchView() {
        // Any other custom view in the action bar counts as not searching and is left alone by
        // close.
        final View cv = this.actionBar.getCustomView();
        return cv != null && cv instanceof SearchView;
    }

}

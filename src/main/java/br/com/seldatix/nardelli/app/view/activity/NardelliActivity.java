/*
 * Base activity for the app's screens. onCreate inflates the subclass layout from getViewId and
 * only then calls initGUI, so view lookups in initGUI find the inflated views. It holds the one
 * SearchFilter that fragments install and close. It also turns the action bar's home button into a
 * back press that first notifies listeners through a local broadcast.
 */
package br.com.seldatix.nardelli.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.broadcast.BroadcastMessages;
import br.com.seldatix.nardelli.app.view.UIHolder;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilter;

public abstract class NardelliActivity extends AppCompatActivity {

    /**
     * Null until a fragment installs a filter through setSearchFilter; hasSearchFilter reports
     * whether one has been set.
     */
    private SearchFilter searchFilter;
    protected final String TAG = getClass().getName();
    protected final UIHolder ui = new UIHolder(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        initGUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "Criando menu");
        getMenuInflater().inflate(R.menu.action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The up arrow behaves exactly like the back key; other items return false, so fragment
        // handlers such as NardelliFragment.onOptionsItemSelected still receive them.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = false;
        }
        return handled;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public boolean hasSearchFilter() {
        return searchFilter != null;
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "Retornando a tela anterior");
        // Sent synchronously before super.onBackPressed, so receivers such as the fragments'
        // data-loader receivers run while the current screen is still in place.
        LocalBroadcastManager.getInstance(ui.getActivity()).sendBroadcastSync(new Intent(BroadcastMessages.BACK_PRESSED));
        super.onBackPressed();
    }

    /**
     * @return Layout a ser carregado na Activity
     */
    protected abstract int getViewId();

    /**
     * Inicializa todos os componentes visuais (Views)
     */
    protected abstract void initGUI();

    public UIHolder getUI() {
        return ui;
    }
}

package br.com.seldatix.nardelli.app.view.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowBack;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFavorite;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFilter;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowRefresh;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowSort;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.app.broadcast.BroadcastMessages;
import br.com.seldatix.nardelli.app.listener.DataLoaderBackButtonReceiver;
import br.com.seldatix.nardelli.app.view.UIHolder;
import br.com.seldatix.nardelli.infrastructure.analytics.Analytics;
import br.com.seldatix.nardelli.infrastructure.ui.LoadingMessage;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilter;
import br.com.seldatix.nardelli.infrastructure.ui.ToastMessage;

/**
 * Base fragment. Lifecycle hooks check the Behavior* interfaces a subclass implements, and turn on
 * menu buttons, view tracking, entity loading and a back-button receiver for it.
 */
public abstract class NardelliFragment extends Fragment implements BehaviorWindowLoading {

    private Activity activity;
    private DataLoaderBackButtonReceiver backButtonReceiver;
    protected final String TAG = getClass().getName();
    protected UIHolder ui = new UIHolder(this);
    protected ToastMessage toast;
    protected LoadingMessage loading;
    protected Analytics analytics;
    protected Menu menu;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This stays null until the fragment is attached, and getActivityCustom() returns it.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Habilita rastreamento de views
        analytics = new Analytics();

        // Inicia mensagens de carregamento e avisos
        loading = new LoadingMessage(ui.getActivity());
        // Loading and toast helpers are created before initServices() and initParameters(), so
        // subclasses can use them there. initServices() always runs before initParameters().
        toast = new ToastMessage(ui.getActivity());

        // Inicializa serviços
        initServices();

        // Inicializa ou obtém os parâmetros
        initParameters();

        // Registra evento ao receber botão voltar
        if (this instanceof BehaviorDataLoadEntities) {
            // Only fragments that load entities register this receiver, and onDestroy unregisters
            // it. NardelliActivity sends BACK_PRESSED before popping, so the receiver runs while
            // this fragment is still shown.
            backButtonReceiver = new DataLoaderBackButtonReceiver((BehaviorDataLoadEntities) this);
            LocalBroadcastManager.getInstance(ui.getActivity()).registerReceiver(backButtonReceiver, new IntentFilter(BroadcastMessages.BACK_PRESSED));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "Iniciando " + getClass().getSimpleName());

        // Requisita um menu específico para este fragment
        setHasOptionsMenu(true);

        // Inicializa o layout principal do Fragment
        return inflater.inflate(getViewId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Se este Fragment conter uma lista de entidades, ele será carregado aqui
        if (this instanceof BehaviorDataLoadEntities) {
            ((BehaviorDataLoadEntities) this).cancelLoadEntities();
            ((BehaviorDataLoadEntities) this).startLoadEntities();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initGUI runs here, after onCreateView has inflated the layout and the activity has
        // finished onCreate. Views and the action bar are only available from this point.
        initGUI();
    }

    @Override
    public void onResume() {

        // Rastreia a tela atual, obtendo o nome a ser rastreado
        if (this instanceof BehaviorAnalyticsTrackView) {
            // The view is tracked on every resume, not just once. A return from another screen
            // counts again.
            String viewName = ((BehaviorAnalyticsTrackView) this).getViewNameToTrack();
            Log.d(TAG, String.format("Rastreando visualização | %s", viewName));
            analytics.trackView(viewName);
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // backButtonReceiver is null for fragments that do not implement BehaviorDataLoadEntities.
        if (backButtonReceiver != null) {
            LocalBroadcastManager.getInstance(ui.getActivity()).unregisterReceiver(backButtonReceiver);
        }
        super.onDestroy();
    }

    /**
     * Controla os botões exibidos na action bar (voltar, filtrar, favoritar, ordenar e atualizar).
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        Log.d(TAG, "Iniciando menu base");

        // Obtém menu instanciado
        this.menu = menu;

        // Se a partir desta tela a pessoa poderá voltar
        if (this instanceof BehaviorMenuShowBack) {
            Log.v(TAG, "Menu possui botão \"Voltar\"");
            ui.getActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            Log.v(TAG, "Menu NÃO possui botão \"Voltar\"");
            // Every item is set both on and off explicitly. The menu is inflated once by the
            // activity and shared by the fragments, so state left by the previous screen must be
            // overwritten.
            ui.getActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // Se a partir desta tela a pessoa poderá filtar
        if (this instanceof BehaviorMenuShowFilter) {
            Log.v(TAG, "Menu possui botão \"Filtrar\"");
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            Log.v(TAG, "Menu NÃO possui botão \"Filtrar\"");
            menu.findItem(R.id.action_search).setVisible(false);
        }

        // Se a partir desta tela a pessoa poderá favoritar a pesquisa
        if (this instanceof BehaviorMenuShowFavorite) {
            Log.v(TAG, "Menu possui botão \"Favoritar\"");
            menu.findItem(R.id.action_favorite).setVisible(true);
        } else {
            Log.v(TAG, "Menu NÃO possui botão \"Favoritar\"");
            menu.findItem(R.id.action_favorite).setVisible(false);
        }

        // Se existe ordenação para ser controlada
        if (this instanceof BehaviorMenuShowSort) {
            Log.v(TAG, "Menu possui botão \"Ordenar\"");
            menu.findItem(R.id.action_sort).setVisible(true);
        } else {
            Log.v(TAG, "Menu NÃO possui botão \"Ordenar\"");
            menu.findItem(R.id.action_sort).setVisible(false);
        }

        // Se existe refresh para ser controlado
        if (this instanceof BehaviorMenuShowRefresh) {
            Log.v(TAG, "Menu possui botão \"Atualizar\"");
            menu.findItem(R.id.action_refresh).setVisible(true);
        } else {
            Log.v(TAG, "Menu NÃO possui botão \"Atualizar\"");
            menu.findItem(R.id.action_refresh).setVisible(false);
        }

        // Fecha a visualização de pesquisa
        if (ui.getActivity().getSearchFilter() != null) {
            // An open search box from a previous screen is closed so it does not carry over to
            // this one.
            ui.getActivity().getSearchFilter().close();
        }

        // Inicializa menu específico
        initMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // ITEM: Pesquisar/filtrar
        // Objetivo: Mostrar a caixa com as opções de filtragem da tela
        boolean handled = true;
        // The casts below assume the item is visible only for fragments implementing the matching
        // interface. onPrepareOptionsMenu hides it otherwise; without that, the cast throws
        // ClassCastException.
        if (item.getItemId() == R.id.action_search) {
            Log.i(TAG, "Pesquisando");
            filter();
        } else

            // ITEM: Favoritar
            // Objetivo: Salvar o item atual (tela) como favorito
            if (item.getItemId() == R.id.action_favorite) {
                Log.i(TAG, "Favoritando");
                ((BehaviorMenuShowFavorite) this).toggleFavorite();
            } else

                // ITEM: Atualização
                // Objetivo: Recarregar a lista de entidades usada nesta tela
                if (item.getItemId() == R.id.action_refresh) {
                    Log.i(TAG, "Atualizando");
                    ((BehaviorMenuShowRefresh) this).refresh();
                } else {
                    // Returning false lets other handlers, such as the activity's up button,
                    // process the item.
                    handled = false;
                }

        return handled;
    }

    /**
     * Se a opção de filtro estiver disponível, exibe a caixa.
     */
    private void filter() {
        if (this instanceof BehaviorMenuShowFilter) {
            Log.d(TAG, "Exibindo filtro de pesquisa");
            // A new filter is built on every search. It is stored on the activity so
            // onPrepareOptionsMenu can close it later.
            SearchFilter searchFilter = new SearchFilter(ui.getActivity(), ui.getActionBar(), ((BehaviorMenuShowFilter) this).getFilter());
            ui.getActivity().setSearchFilter(searchFilter);
            searchFilter.show();
        }
    }

    /**
     * @return wrapper contendo conjunto de objetos úteis na manipulação de Activities.
     */
    public UIHolder getUI() {
        return ui;
    }

    /**
     * @return a activity na qual este fragment está inserido.
     */
    public Activity getActivityCustom() {
        return activity;
    }

    @Override
    public LoadingMessage getLoading() {
        return loading;
    }

    /**
     * @return Layout a ser carregado por este Fragment.
     */
    protected abstract int getViewId();

    /**
     * Inicializa todos os componentes visuais (Views)
     */
    protected abstract void initGUI();

    /**
     * Inicializa o menu do Fragment.
     */
    protected abstract void initMenu();

    /**
     * Inicializa ou obtém os parâmetros do Fragment.
     */
    protected abstract void initParameters();

    /**
     * Inicializa os serviços usados pelo Fragment.
     */
    protected abstract void initServices();
}

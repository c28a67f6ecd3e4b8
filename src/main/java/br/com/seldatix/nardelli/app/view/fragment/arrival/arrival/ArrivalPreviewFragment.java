/*
 * Shows the arrival forecasts for one bus station, which is passed in as the BUS_STATION
 * parameter. NardelliFragment sets the order: initServices and initParameters run in onCreate, and
 * initGUI runs once the activity exists. Every onStart runs cancelLoadEntities and then
 * startLoadEntities, and initMenu runs after the menu field is set. A
 * LoadArrivalPreviewsAndSegmentsTask fetches the data off the main thread and hands the list back
 * through setLoadedEntities. Toggling the favorite stores the station in shared preferences and
 * broadcasts the change, and a footer button opens the map for the same station.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.arrival;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowBack;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFavorite;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowRefresh;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowSwipeRefresh;
import br.com.seldatix.nardelli.app.broadcast.BroadcastMessages;
import br.com.seldatix.nardelli.app.listener.DataLoaderListOnRefreshListener;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.app.view.fragment.arrival.arrivalmap.ArrivalPreviewMapFragment;
import br.com.seldatix.nardelli.app.view.rowadapter.ArrivalRowAdapter;
import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.favorites.Favorites;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carrega a lista de previsões de chegada do posto de ônibus selecionado.
 */
public class ArrivalPreviewFragment extends NardelliFragment implements BehaviorAnalyticsTrackView, BehaviorMenuShowBack, BehaviorMenuShowFavorite, BehaviorMenuShowRefresh, BehaviorDataLoadEntities<ArrivalPreview>, BehaviorWindowSwipeRefresh {

    private BusLine selectedBusLine;
    private BusStation selectedBusStation;
    /**
     * Backed by the bus-stations shared preferences and created in initServices, so it exists
     * before initParameters or any favorite toggle runs.
     */
    private Favorites<BusStation> favorites;
    /**
     * The most recent load task. It stays null until the first onStart and is kept so that a
     * refresh or a restart can cancel it before starting another.
     */
    private LoadArrivalPreviewsAndSegmentsTask loadTask;
    private ListView lvArrivalPreviews;
    private TextView txtEmptyAfterQuery;
    private SwipeRefreshLayout swipeRefresh;
    private Button btMap;

    @Override
    protected int getViewId() {
        return R.layout.fragment_arrival;
    }

    @Override
    protected void initServices() {
        Log.d(TAG, "Iniciando serviços");
        favorites = new Favorites<>(ui.getSharedPreferences(Favorites.BUS_STATIONS));
    }

    @Override
    protected void initParameters() {
        Log.d(TAG, "Obtendo parâmetros");
        // The station must arrive as BUS_STATION; the line is not a separate parameter but is read
        // from the station.
        selectedBusStation = (BusStation) ui.getParameter("BUS_STATION");
        selectedBusLine = selectedBusStation.getBusLine();
    }

    @Override
    protected void initGUI() {
        Log.d(TAG, "Iniciando componentes da tela");

        // Obtém componentes de tela
        lvArrivalPreviews = (ListView) ui.findViewById(R.id.listArrivals);
        txtEmptyAfterQuery = (TextView) ui.findViewById(R.id.listArrivalsEmptyAfterQuery);

        // Refresh de lista
        swipeRefresh = (SwipeRefreshLayout) ui.findViewById(R.id.refresher);
        swipeRefresh.setOnRefreshListener(new DataLoaderListOnRefreshListener(this));

        // Cria o botão do mapa e adiciona ao fundo da lista
        btMap = new Button(getContext());
        btMap.setText(R.string.preview_map);
        btMap.setOnClickListener(new OpenMapOnClick());
        // The map button is added as a footer in initGUI, which runs before onStart begins the
        // first load, so it is in place before setLoadedEntities gives the list its adapter.
        lvArrivalPreviews.addFooterView(btMap);

        // Coloca título personalizado na tela
        ui.getActionBar().setTitle(R.string.preview_title);
        // Joins line and station, e.g. line "L1" and station "Centro" give the subtitle "L1 -
        // Centro".
        ui.getActionBar().setSubtitle(selectedBusLine.toString() + " - " + selectedBusStation.toString());
    }

    @Override
    protected void initMenu() {
        Log.d(TAG, "Inicializando menu");
        // The icon changes only in the favorited case; otherwise the menu keeps the icon it was
        // inflated with.
        if (isFavorite()) {
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorited);
        }
    }

    @Override
    public void startLoadEntities() {
        Log.d(TAG, "Iniciando o carregamento de previsões em background");
        // Each start builds a new task that carries the user location read at that moment from the
        // application context.
        loadTask = new LoadArrivalPreviewsAndSegmentsTask(this, selectedBusStation, ui.getApplicationContext().getUserLocation());
        loadTask.execute();
    }

    @Override
    public void cancelLoadEntities() {
        if (loadTask != null) {
            Log.d(TAG, "Cancelando carregamento de previsões em background");
            // Skipped on the first onStart, when no task has been created yet.
            loadTask.cancelIfPossible();
        }

    }

    @Override
    public void setLoadedEntities(List<ArrivalPreview> arrivalPreviews) {
        Log.d(TAG, "Populando previsões na tela após carregamento");
        // The empty-result text view is passed alongside the adapter. After a load error the task
        // returns an empty list, so this call also runs in that case.
        ui.populateListView(lvArrivalPreviews, txtEmptyAfterQuery, new ArrivalRowAdapter(ui.getContext(), arrivalPreviews));
    }

    @Override
    public void toggleFavorite() {
        // Se é um posto de ônibus favorito, o mesmo é removido dos favoritos.
        if (isFavorite()) {
            favorites.unfavorite(selectedBusStation);
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorite);
            toast.show(R.string.favorites_removed);
        }
        // Caso contrário, o posto de ônibus é marcado como favorito.
        else {
            favorites.favorite(selectedBusStation);
            menu.findItem(R.id.action_favorite).setIcon(R.drawable.ic_favorited);
            toast.show(R.string.favorites_added);
        }
        // Sent synchronously after either branch, so listeners react to the updated favorites
        // before this method returns.
        LocalBroadcastManager.getInstance(ui.getActivity()).sendBroadcastSync(new Intent(BroadcastMessages.FAVORITES_CHANGED));
    }

    /**
     * Verifica se o posto de ônibus atual já está na lista de favoritos.
     *
     * @return <code>true</code> se o posto de ônibus atual está na lista de favoritos.
     */
    @Override
    public boolean isFavorite() {
        return favorites.isFavorite(selectedBusStation);
    }

    @Override
    public void refresh() {
        // Any existing task is cancelled before a new one starts, the same order onStart uses.
        cancelLoadEntities();
        startLoadEntities();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    @Override
    public String getViewNameToTrack() {
        // For line L1 and station Centro this gives "Previsão de chegada: L1, Centro".
        return String.format("Previsão de chegada: %s, %s", selectedBusLine.toString(), selectedBusStation.toString());
    }

    /**
     * Ouvidor do botão ir para o mapa.
     */
    private class OpenMapOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "Botão de abertura de mapa acionado");

            // Abre o fragment do mapa
            final Map<String, Serializable> parameters = new HashMap<>();
            // The map fragment receives only the station, under the same BUS_STATION key this
            // fragment reads, and opens in the same frame_arrival container.
            parameters.put("BUS_STATION", selectedBusStation);
            ui.openFragment(R.id.frame_arrival, ArrivalPreviewMapFragment.class, parameters);
        }
    }

}

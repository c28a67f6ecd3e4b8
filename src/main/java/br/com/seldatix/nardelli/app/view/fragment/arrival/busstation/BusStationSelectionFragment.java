/*
 * Lists the stations of the bus line passed in as a parameter, lets the user sort and filter them,
 * and opens the arrival preview for a tapped station. startLoadEntities runs LoadBusStationsTask,
 * which hands the loaded stations back through setLoadedEntities. That method keeps its own copy
 * in selectedBusLineStations; the sort menu items reorder this copy in place, and getFilter uses
 * it as its source. Each sort redraws the list and then runs any active search filter again, whose
 * result arrives in setFilteredEntities.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.busstation;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowBack;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFilter;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowSort;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.app.view.fragment.arrival.arrival.ArrivalPreviewFragment;
import br.com.seldatix.nardelli.app.view.rowadapter.BusStationRowAdapter;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.arrival.entity.comparator.BusStationNameComparator;
import br.com.seldatix.nardelli.domain.arrival.entity.comparator.BusStationProximityComparator;
import br.com.seldatix.nardelli.domain.arrival.entity.comparator.BusStationRouteComparator;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragmento para selecionar o ponto de interesse do usuário
 *
 */
public class BusStationSelectionFragment
        extends NardelliFragment
        implements BehaviorAnalyticsTrackView, BehaviorMenuShowBack, BehaviorMenuShowFilter<BusStation>,
            BehaviorMenuShowSort<BusStation>, BehaviorDataLoadEntities<BusStation> {

    private ListView lvBusStations;
    private TextView txtEmptyAfterQuery, txtEmptyAfterFilter;

    /**
     * Starts empty, so sorting or filtering before the load finishes works on an empty list;
     * setLoadedEntities replaces it with a fresh copy of the loaded stations.
     */
    private List<BusStation> selectedBusLineStations = new ArrayList<BusStation>();
    private BusStationOnClick listOnClickListener = new BusStationOnClick();
    private BusStationNameComparator comparatorName = new BusStationNameComparator();
    private BusStationProximityComparator comparatorProximity = new BusStationProximityComparator();
    private BusStationRouteComparator comparatorRoute = new BusStationRouteComparator();
    /**
     * Read from the "BUS_LINE" parameter; the subtitle, the load task and the tracked view name
     * all call methods on it, so it has to be present.
     */
    private BusLine selectedBusLine;

    /**
     * Kept so cancelLoadEntities can reach the task; only the most recently started task is held
     * here.
     */
    private LoadBusStationsTask loadTask;

    @Override
    protected int getViewId() {
        return R.layout.fragment_bustation;
    }

    @Override
    protected void initServices() {
        // Nada a fazer
    }

    @Override
    protected void initParameters() {
        Log.d(TAG, "Obtendo parâmetros");
        selectedBusLine = (BusLine) ui.getParameter("BUS_LINE");
    }

    @Override
    protected void initGUI() {
        Log.d(TAG, "Iniciando componentes da tela");
        lvBusStations = (ListView) ui.findViewById(R.id.listBusStations);
        lvBusStations.setOnItemClickListener(new BusStationOnClick());

        txtEmptyAfterQuery = (TextView) ui.findViewById(R.id.listBusStationsEmptyAfterQuery);
        txtEmptyAfterFilter = (TextView) ui.findViewById(R.id.listBusStationsEmptyAfterFilter);

        // Seta o título da tela
        ui.getActionBar().setTitle(R.string.busstation_title);
        // The line's toString gives the subtitle and is also the name that getViewNameToTrack
        // reports.
        ui.getActionBar().setSubtitle(selectedBusLine.toString());
    }

    @Override
    protected void initMenu() {
        // Nada a fazer
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the item first; only items it does not handle are checked against the
        // three sort ids, and the return value tells whether either side handled it.
        boolean parentHandled = super.onOptionsItemSelected(item);

        if (!parentHandled) {
            boolean handled = false;
            if (item.getItemId() == R.id.action_sort_name) {
                Collections.sort(selectedBusLineStations, comparatorName);

                handled = true;
            }
            // Without a user location the list is not reordered and a warning appears, but the
            // item still counts as handled, so the list is redrawn in its current order.
            if (item.getItemId() == R.id.action_sort_proximity) {
                if (ui.getApplicationContext().hasUserLocation()) {
                    Collections.sort(selectedBusLineStations, comparatorProximity);
                } else {
                    toast.show(R.string.warning_location, Toast.LENGTH_LONG);
                }

                handled = true;
            }
            if (item.getItemId() == R.id.action_sort_route) {
                Collections.sort(selectedBusLineStations, comparatorRoute);

                handled = true;
            }

            // For example, choosing action_sort_route sorts the copy by route, then
            // setSortedEntities redraws it and applies the active filter again.
            if (handled) {
                setSortedEntities(selectedBusLineStations);
            }

            parentHandled = handled;
        }

        return parentHandled;
    }

    @Override
    public void startLoadEntities() {
        Log.d(TAG, "Iniciando o carregamento de pontos em background");
        loadTask = new LoadBusStationsTask(this, selectedBusLine, ui.getApplicationContext().getUserLocation());
        loadTask.execute();
    }

    @Override
    public void cancelLoadEntities() {
        if (loadTask != null) {
            Log.d(TAG, "Cancelando carregamento de pontos em background");
            loadTask.cancelIfPossible();
        }
    }

    @Override
    public void setLoadedEntities(List<BusStation> busStations) {
        Log.d(TAG, "Populando pontos na tela após carregamento");

        // Cria uma cópia dos elementos originais (usado para filtragem)
        this.selectedBusLineStations = new ArrayList<BusStation>(busStations);

        // Default order after each load is by proximity when a location is known, else by name.
        // The row adapter gets the same list object that the sort items later reorder.
        if (ui.getApplicationContext().hasUserLocation()) {
            Collections.sort(selectedBusLineStations, comparatorProximity);
        } else {
            Collections.sort(selectedBusLineStations, comparatorName);
        }

        ui.populateListView(lvBusStations, txtEmptyAfterQuery, new BusStationRowAdapter(ui.getContext(), selectedBusLineStations), listOnClickListener);
    }

    @Override
    public SearchFilterLogic<BusStation> getFilter() {
        // Built from the full loaded copy in its current order, not from the rows on screen, so
        // the filter works on every station of the line.
        return new SearchFilterLogic<BusStation>(this, selectedBusLineStations);
    }

    @Override
    public void setFilteredEntities(List<BusStation> busStations) {
        Log.d(TAG, "Populando pontos na tela após filtro");
        // Only the shown rows change here; selectedBusLineStations is left untouched.
        ui.populateListView(lvBusStations, txtEmptyAfterFilter, new BusStationRowAdapter(ui.getContext(), busStations), listOnClickListener);
    }

    @Override
    public void setSortedEntities(List<BusStation> busStations) {
        Log.d(TAG, "Populando pontos na tela após orderanação");
        ui.populateListView(lvBusStations, txtEmptyAfterFilter, new BusStationRowAdapter(ui.getContext(), busStations), listOnClickListener);

        // Reaplica o filtro ativo
        if (ui.getActivity().hasSearchFilter()) {
            // Redrawing puts the whole sorted list on screen, so the activity's active search
            // filter is run again to narrow it back; its result comes through setFilteredEntities.
            ui.getActivity().getSearchFilter().filter();
        }
    }

    @Override
    public String getViewNameToTrack() {
        return String.format("Seleção de ponto: %s", selectedBusLine.toString());
    }

    /**
     * Handler para eventos de clique na lista
     */
    private class BusStationOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position refers to the rows the list shows, which after a filter differ from
            // selectedBusLineStations, so the station is taken from the adapter view rather than
            // from that list.
            Log.i(TAG, String.format("Ponto selecionado | %s", position));

            // Obtém o ponto selecionado pelo usuário
            BusStation clickedBusStation = (BusStation) parent.getItemAtPosition(position);

            // Parâmetros para a tela
            Map<String, Serializable> parameters = new HashMap<String, Serializable>();
            // The station goes under "BUS_STATION" for ArrivalPreviewFragment, which opens in the
            // frame_arrival container.
            parameters.put("BUS_STATION", clickedBusStation);

            // Abre a tela de preview
            ui.openFragment(R.id.frame_arrival, ArrivalPreviewFragment.class, parameters);
        }
    }

}

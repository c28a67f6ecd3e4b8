/*
 * Loads the stations of one bus line off the UI thread for BusStationSelectionFragment. The base
 * task reaches the fragment through getView to show loading with the busstation_loading message
 * and to deliver the result. The user location is captured when the task is built, so a location
 * that changes later does not affect this load.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.busstation;

import android.location.Location;
import android.util.Log;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.infrastructure.tasks.AsyncTaskLoadEntities;

import java.util.Collections;
import java.util.List;

/**
 * Task que carrega os pontos da linha selecionada
 */
public class LoadBusStationsTask extends AsyncTaskLoadEntities<BusStation> {

    private final BusStationSelectionFragment fragment;
    private final BusLine selectedBusLine;
    private final Location userLocation;

    public LoadBusStationsTask(BusStationSelectionFragment fragment, BusLine selectedBusLine, Location userLocation) {
        super(fragment.getUI());

        this.fragment = fragment;
        this.selectedBusLine = selectedBusLine;
        this.userLocation = userLocation;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<BusStation>> A getView() {
        // Unchecked cast: the fragment's class must implement both BehaviorWindowLoading and
        // BehaviorDataLoadEntities of BusStation.
        return (A) fragment;
    }

    @Override
    public int getLoadingMessageId() {
        return R.string.busstation_loading;
    }

    @Override
    protected List<BusStation> doInBackground(Void... params) {
        List<BusStation> stations;

        try {
            Log.d(TAG, "Carregando pontos");

            // Any exception from loading or reading the stations is passed to handleError and
            // replaced by an empty list, so a failure yields an empty list instead of an
            // exception.
            selectedBusLine.loadBusStationsAndSegmentsIfNecessary(userLocation);
            stations = selectedBusLine.getStations();
        } catch (Exception ex) {
            handleError(ex);

            stations = Collections.emptyList();
        }

        return stations;
    }

}

/*
 * Background load for ArrivalPreviewFragment. It first has the station's bus line load its
 * stations and segments if needed, using the user's location, and then loads and returns the
 * station's arrival previews. The base class gets the fragment's UIHolder, and getView and
 * getLoadingMessageId tell it which fragment receives the result and which loading text to show.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.arrival;

import android.location.Location;
import android.util.Log;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.infrastructure.tasks.AsyncTaskLoadEntities;

import java.util.Collections;
import java.util.List;

/**
 * Tarefa assíncrona de carregamento de segmentos e previsões de ônibus.
 */
public class LoadArrivalPreviewsAndSegmentsTask extends AsyncTaskLoadEntities<ArrivalPreview> {

    private final ArrivalPreviewFragment fragment;
    private final BusStation selectedBusStation;
    private final Location userLocation;

    public LoadArrivalPreviewsAndSegmentsTask(ArrivalPreviewFragment fragment, BusStation selectedBusStation, Location userLocation) {
        super(fragment.getUI());
        this.fragment = fragment;
        this.selectedBusStation = selectedBusStation;
        this.userLocation = userLocation;
    }

    @Override
    protected List<ArrivalPreview> doInBackground(Void... params) {

        List<ArrivalPreview> arrivalPreviews;

        try {
            Log.d(TAG, "Carregando previsões de chegada");
            // The line's stations and segments are handled first, with the user location; only
            // after that are the previews loaded on the station itself.
            selectedBusStation.getBusLine().loadBusStationsAndSegmentsIfNecessary(userLocation);
            selectedBusStation.loadArrivalPreviews();
            arrivalPreviews = selectedBusStation.getArrivalPreviews();
        } catch (Exception ex) {
            // Any exception from either step goes to handleError and is replaced by an empty list,
            // so the fragment still receives a list and can show its empty state.
            handleError(ex);
            arrivalPreviews = Collections.emptyList();
        }

        return arrivalPreviews;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<ArrivalPreview>> A getView() {
        // The unchecked cast holds: ArrivalPreviewFragment extends NardelliFragment, which
        // implements BehaviorWindowLoading, and the fragment itself implements
        // BehaviorDataLoadEntities<ArrivalPreview>.
        return (A) fragment;
    }

    @Override
    public int getLoadingMessageId() {
        return R.string.preview_loading;
    }
}

/*
 * Loads the arrival previews of one stop in the background for the map fragment that created it.
 * It loads into the stop object itself and returns that object's list, so the task and the
 * fragment end up reading the same data. Any failure goes to handleError and yields an empty list.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.arrivalmap;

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
 * Loader que obtém as previsões de um ponto
 */
public class LoadArrivalPreviewsTask extends
		AsyncTaskLoadEntities<ArrivalPreview> {

	private static final String TAG = LoadArrivalPreviewsTask.class
			.getSimpleName();

	private final ArrivalPreviewMapFragment fragment;
	private final BusStation selectedBusStation;

	public LoadArrivalPreviewsTask(ArrivalPreviewMapFragment fragment,
			BusStation busStation) {
		super(fragment.getUI());

		this.fragment = fragment;
		this.selectedBusStation = busStation;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<ArrivalPreview>> A getView() {
		// This unchecked cast to the intersection type requested by the base class holds only
		// while the fragment implements both behaviours.
		return (A) fragment;
	}

	@Override
	public int getLoadingMessageId() {
		return R.string.preview_loading;
	}

	/**
	 * Executa o comando de carregar previsões
	 */
	@Override
	protected List<ArrivalPreview> doInBackground(Void... params) {

		try {
			Log.d(TAG, "Carregando previsões de chegada");

			// load previews with side effect
			selectedBusStation.loadArrivalPreviews();
			// This is the stop's own list, the same one updateMap later reads, not a copy.
			return selectedBusStation.getArrivalPreviews();
		} catch (Exception ex) {
			this.handleError(ex);
			// Empty rather than null, so callers can iterate the result without a check.
			return Collections.emptyList();
		}
	}
}

/*
 * Shows one bus stop on a Google map, with its line's route and the positions of buses heading to
 * it. The stop arrives as a screen parameter, and its line supplies the segments, which are drawn
 * once as gray polylines around a stop marker. A LoadArrivalPreviewsTask fills the stop's own
 * preview list in the background. Both the map-loaded callback and each finished load rebuild the
 * bus markers from that list. The camera starts centred on the stop; once the map has loaded, it
 * is fitted to the stop plus the preview picked by previsaoServico.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.arrivalmap;

import android.graphics.Color;
import android.util.Log;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowBack;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowRefresh;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLineSegment;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLineSegmentLeg;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.arrival.service.PrevisaoServico;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapa de previsões
 */
public class ArrivalPreviewMapFragment extends NardelliFragment implements
		BehaviorAnalyticsTrackView, BehaviorDataLoadEntities<ArrivalPreview>,
		BehaviorMenuShowBack, BehaviorMenuShowRefresh {

	/**
	 * Taken from the child SupportMapFragment in initGUI; every marker, polyline and camera move
	 * goes through it, so initMap can only run after it is set.
	 */
	private GoogleMap map;
	/**
	 * Most recent background load, kept so it can be cancelled; null until the first load starts.
	 */
	private LoadArrivalPreviewsTask loadTask;
	private BusLine selectedBusLine;
	private BusStation selectedBusStation;
 	private PrevisaoServico previsaoServico;

	/**
	 * Bus markers currently drawn, kept so updateMap can remove them; the stop marker is never
	 * added here and so survives every update.
	 */
	private List<Marker> busMarkers = new ArrayList<Marker>();

	@Override
	protected int getViewId() {
		return R.layout.fragment_arrivalmap;
	}

	@Override
	protected void initServices() {
		Log.d(TAG, "Iniciando serviços");
		this.previsaoServico = new PrevisaoServico();
	}

	@Override
	protected void initParameters() {
		Log.d(TAG, "Obtendo parâmetros");
		// The stop must be present under this key: if it is missing, the cast yields null and the
		// next line throws NullPointerException.
		selectedBusStation = (BusStation) ui.getParameter("BUS_STATION");
		// The line is read from the stop, so the route, subtitle and tracked name all follow the
		// chosen stop.
		selectedBusLine = selectedBusStation.getBusLine();

	}

	@Override
	protected void initGUI() {
		Log.d(TAG, "Iniciando componentes da tela");

		// Everything from here on reads selectedBusLine and selectedBusStation, so initParameters
		// must already have run.
		map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
				R.id.mapCity)).getMap();

		ui.getActionBar().setTitle(R.string.preview_title);
		ui.getActionBar().setSubtitle(
				selectedBusLine.toString() + " - "
						+ selectedBusStation.toString());

		initMap();
	}

	@Override
	protected void initMenu() {
	}

	@Override
	public void startLoadEntities() {
		Log.d(TAG, "Iniciando o carregamento de previsões em background");
		// The task receives this same station object and fills its preview list in place.
		loadTask = new LoadArrivalPreviewsTask(this, selectedBusStation);
		loadTask.execute();
	}

	@Override
	public void cancelLoadEntities() {
		if (loadTask != null) {
			Log.d(TAG,
					"Cancelando carregamento de previsões em background");
			loadTask.cancelIfPossible();
		}
	}

	@Override
	public void setLoadedEntities(List<ArrivalPreview> arrivalPreviews) {
		Log.d(TAG, "Populando previsões na tela após carregamento");
		// The argument is not read; updateMap takes the previews straight from selectedBusStation,
		// whose list the task has just filled.
		updateMap();
	}

	/**
	 * Iniciando o mapa
	 */
	private void initMap() {

		// moving camera
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				selectedBusStation.getLatitude(), selectedBusStation
						.getLongitude()), 15));

		// adding station
		addMapMarker(selectedBusStation.getLatitude(),
				selectedBusStation.getLongitude(), selectedBusStation
						.getAddress().getAddressSimplified(),
				R.drawable.ic_bus_stop);

		// adding bus line segments
		for (BusLineSegment segmento : selectedBusLine.getSegments()) {

			// One gray polyline per segment, with its legs added in order; updateMap never touches
			// these.
			PolylineOptions rota = new PolylineOptions()
					.color(Color.GRAY);

			for (BusLineSegmentLeg segmentoInterno : segmento.getSegmentLegs()) {
				rota.add(new LatLng(segmentoInterno.getLatitude(),
						segmentoInterno.getLongitude()));
			}

			map.addPolyline(rota);
		}

		// setting zoom level to selected points
		map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {

				// Sem ônibus a caminho, a câmera fica no ponto. Com previsões, maisProxima
				// devolve uma delas.
				if (selectedBusStation.getArrivalPreviews().isEmpty()) {
					return;
				}
				ArrivalPreview previsaoMaisProxima = previsaoServico
						.maisProxima(selectedBusStation.getArrivalPreviews());

				LatLngBounds areaMapa = new LatLngBounds.Builder()
						.include(
								new LatLng(selectedBusStation.getLatitude(),
										selectedBusStation.getLongitude()))
						.include(
								new LatLng(previsaoMaisProxima.getLatitude(),
										previsaoMaisProxima.getLongitude()))
						.build();

				// This padding-only form of newLatLngBounds needs the map already laid out, which
				// is why the fit waits for the loaded callback; 100 is the margin in pixels around
				// the two points.
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(
						areaMapa, 100));

				// refresh ui components
				updateMap();
			}
		});

	}

	/**
	 * Atualiza o mapa
	 */
	void updateMap() {

		// removendo os marcadores existentes
		for (Marker marker : busMarkers) {
			// The old markers are removed from the map before the list is cleared, so busMarkers
			// always matches what is drawn; an empty preview list leaves no bus markers.
			marker.remove();
		}

		// limpando a lista
		busMarkers.clear();

		// adicionando novos marcadores
		for (ArrivalPreview previsao : selectedBusStation
				.getArrivalPreviews()) {
			// adicionando novo marcador para o ônibus
			Marker marker = addMapMarker(previsao.getLatitude(),
					previsao.getLongitude(), previsao.toString(), R.drawable.ic_bus);

			// adicionar o novo marker na lista
			busMarkers.add(marker);
		}
		
		 
	}

	/**
	 * Adiciona um marcador para um ponto qualquer do mapa
	 * 
	 * @param lat
	 * @param lng
	 * @param text
	 * @param drawableResId
	 * @return o marcador adicionado
	 */
	private Marker addMapMarker(float lat, float lng, String text,
			int drawableResId) {

		// A flat, non-draggable marker titled with the given text; the float coordinates widen to
		// double for LatLng.
		MarkerOptions marker = new MarkerOptions()
				.position(new LatLng(lat, lng)).title(text)
				.draggable(false).flat(true)
				.icon(BitmapDescriptorFactory.fromResource(drawableResId));

		return map.addMarker(marker);
	}

	@Override
	public String getViewNameToTrack() {
		// Produces, for example, "Mapa: <line>, <stop>" from the two toString values.
		return String.format("Mapa: %s, %s", selectedBusLine.toString(),
				selectedBusStation.toString());
	}

	@Override
	public void refresh() {
		// Any exception from cancelling or starting the new task is caught and dropped, so refresh
		// returns normally either way.
		try {
			// The earlier task is cancelled first, so only the newest one delivers.
			cancelLoadEntities();
			loadTask = new LoadArrivalPreviewsTask(this, selectedBusStation);
			loadTask.execute();
		} catch (Exception e) {
		}
	}

}

/*
 * Lists the bus lines loaded by LoadBusLinesTask and opens the arrival screen for the line the
 * user taps. The full result is kept in allBusLines, and every filter starts from that list. A
 * filtered result replaces the list adapter and uses its own empty-state view, separate from the
 * one for the initial load. The same click listener is passed to both adapters and hands the
 * tapped line on as a parameter.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.busline;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFilter;
import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.app.view.rowadapter.BusLineRowAdapter;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Escolha da linha
 */
public class BusLineSelectionFragment extends NardelliFragment implements
		BehaviorAnalyticsTrackView, BehaviorMenuShowFilter<BusLine>,
		BehaviorDataLoadEntities<BusLine> {

	// view components
	private ListView lvBusLines;
	/**
	 * Empty-state view passed along with the initial load's adapter.
	 */
	private TextView txtEmptyAfterQuery;
	/**
	 * Empty-state view passed along with a filtered result's adapter.
	 */
	private TextView txtEmptyAfterFilter;
	/**
	 * Given to populateListView on both the load path and the filter path.
	 */
	private BusLineOnClick listOnClickListener = new BusLineOnClick();

	// entities control
	private List<BusLine> allBusLines;
	private LoadBusLinesTask loadTask;

	@Override
	protected int getViewId() {
		return R.layout.fragment_busline;
	}

	@Override
	protected void initServices() {
	}

	@Override
	protected void initParameters() {
	}

	@Override
	protected void initGUI() {
		Log.d(TAG, "Iniciando componentes da tela");

		lvBusLines = (ListView) ui.findViewById(R.id.listBusLines);
		// Registers a separate BusLineOnClick instance, which behaves the same as the shared
		// field.
		lvBusLines.setOnItemClickListener(new BusLineOnClick());

		txtEmptyAfterFilter = (TextView) ui
				.findViewById(R.id.listBusLinesEmptyAfterFilter);
		txtEmptyAfterQuery = (TextView) ui
				.findViewById(R.id.listBusLinesEmptyAfterQuery);
	}

	@Override
	protected void initMenu() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void startLoadEntities() {
		Log.d(TAG, "Carregando linhas");

		// iniciar asynctask
		loadTask = new LoadBusLinesTask(this);
		loadTask.execute();
	}

	@Override
	public void cancelLoadEntities() {
		if (loadTask != null) {
			Log.d(TAG, "Cancelando carregamento de linhas em background");
			loadTask.cancelIfPossible();
		}
	}

	@Override
	public void setLoadedEntities(List<BusLine> busLines) {
		Log.d(TAG, "Populando linhas na tela após carregamento");

		// mantendo lista em memória
		allBusLines = busLines;

		// Rows on the initial load use BusLineRowAdapter.
		ui.populateListView(lvBusLines, txtEmptyAfterQuery,
				new BusLineRowAdapter(ui.getContext(), busLines),
				listOnClickListener);
	}

	@Override
	public SearchFilterLogic<BusLine> getFilter() {
		// A new filter over the full list on each call, so a search never narrows an earlier
		// filtered result.
		return new SearchFilterLogic<BusLine>(this, allBusLines);
	}

	@Override
	public void setFilteredEntities(List<BusLine> busLines) {
		Log.d(TAG, "Populando linhas na tela após filtro");
		// The filtered list is copied before the adapter takes it, and its rows use the platform's
		// one-line layout rather than BusLineRowAdapter.
		ui.populateListView(lvBusLines, txtEmptyAfterFilter,
				new ArrayAdapter<BusLine>(ui.getContext(),
						android.R.layout.simple_list_item_1, new ArrayList<BusLine>(
								busLines)), listOnClickListener);
	}

	@Override
	public String getViewNameToTrack() {
		return "Seleção de linhas";
	}

	/**
	 * Listener para escolha da linha de ônibus
	 */
	private class BusLineOnClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i(TAG, String.format("Linha selecionada: %s", position));

			// data collect
			BusLine clickedBusLine = (BusLine) parent
					.getItemAtPosition(position);

			// prepare parameters
			Map<String, Serializable> parameters = new HashMap<String, Serializable>();
			// BusLine must be Serializable to go into this parameter map.
			parameters.put("BUS_LINE", clickedBusLine);

			ui.openActivity(ArrivalContainerActivity.class, parameters);
		}

	}

}

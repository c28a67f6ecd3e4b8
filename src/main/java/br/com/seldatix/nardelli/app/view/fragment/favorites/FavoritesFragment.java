package br.com.seldatix.nardelli.app.view.fragment.favorites;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorAnalyticsTrackView;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorMenuShowFilter;
import br.com.seldatix.nardelli.app.broadcast.BroadcastMessages;
import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.app.view.rowadapter.FavoriteBusStationRowAdapter;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.favorites.Favorites;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragmento que lista os pontos favoritos
 */
public class FavoritesFragment
		extends NardelliFragment
		implements BehaviorAnalyticsTrackView, BehaviorMenuShowFilter<BusStation>, BehaviorDataLoadEntities<BusStation> {
	
	private ListView lvFavorites;
	private TextView txtEmptyAfterQuery, txtEmptyAfterFilter;
	
	private final BusStationOnClick onClickListener = new BusStationOnClick();
	
	private Favorites<BusStation> favorites;
	private LoadFavoritesTask loadTask;
	private FavoritesChangedReceiver favoritesChangedReceiver;
	
	// Entidades da interface
    private List<BusStation> favoritesBusStations;

	@Override
	protected int getViewId() {
		return R.layout.fragment_favorites;
	}

	@Override
	protected void initParameters() {
		// Nada a fazer
	}

	@Override
	protected void initServices() {
		// Obtém o serviço de favoritos
		favorites = new Favorites<BusStation>(ui.getSharedPreferences(Favorites.BUS_STATIONS));

		// Registra o handler que repassa o broadcast para o receiver; onDestroy o remove
		favoritesChangedReceiver = new FavoritesChangedReceiver(this);
		LocalBroadcastManager.getInstance(ui.getActivity()).registerReceiver(
				favoritesChangedReceiver, new IntentFilter(BroadcastMessages.FAVORITES_CHANGED));
		
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(ui.getActivity()).unregisterReceiver(favoritesChangedReceiver);
		super.onDestroy();
	}

	@Override
	protected void initGUI() {
		Log.d(TAG, "Iniciando componentes da tela");

		lvFavorites = (ListView) ui.findViewById(R.id.listFavorites);
		
		txtEmptyAfterQuery = (TextView) ui.findViewById(R.id.listFavoritesEmptyAfterQuery);
		txtEmptyAfterFilter = (TextView) ui.findViewById(R.id.listFavoritesEmptyAfterFilter);
		
		// Long-press on a row opens the context menu built in onCreateContextMenu.
		registerForContextMenu(lvFavorites);
	}

	@Override
	protected void initMenu() {
		// Nada a fazer
	}
	
	// Método chamado para criar o menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	
		// Infla o menu
		if (v.getId()==R.id.listFavorites) {		
			getActivity().getMenuInflater().inflate(R.menu.list_favorites, menu);			
		}	
	}

	// Método chamado para acessar os menus
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Obtém os dados sobre o menu
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// Excluir dos favoritos
		if (item.getItemId()==R.id.action_delete) {		
			deleteFavoriteBusStation(info.position);
		}

		// Returns true for every context item, including ones other than delete.
		return true;
	}
	
	private void deleteFavoriteBusStation(int position) {
		// The position is the row that was pressed, so the station is read from the list view,
		// which holds the filtered rows while a filter is on.
		BusStation busStationToDelete = (BusStation) lvFavorites.getItemAtPosition(position);
		
		// Remove do favoritos
		favorites.unfavorite(busStationToDelete);
		
		// Recarrega os dados
		startLoadEntities();
	}

	@Override
	public void startLoadEntities() {
		loadTask = new LoadFavoritesTask(this);
		loadTask.execute();
	}

	@Override
	public void cancelLoadEntities() {
		if (loadTask != null) {
            Log.d(TAG, "Cancelando carregamento de favoritos em background");
			loadTask.cancelIfPossible();
		}
	}
	
	@Override
	public void setLoadedEntities(List<BusStation> favoritesBusStations) {
        Log.d(TAG, "Populando pontos na tela após carregamento");

        // Salva os pontos favoritos nesta tela
        this.favoritesBusStations = new ArrayList<BusStation>(favoritesBusStations);

		// Popula a tela
		ui.populateListView(lvFavorites, txtEmptyAfterQuery, new FavoriteBusStationRowAdapter(ui.getContext(), favoritesBusStations), onClickListener);
	}

	@Override
	public SearchFilterLogic<BusStation> getFilter() {
		// The filter always searches the full loaded list, not a previously filtered result.
		return new SearchFilterLogic<BusStation>(this, favoritesBusStations);

	}

	@Override
	public void setFilteredEntities(List<BusStation> favoritesBusStations) {
        Log.d(TAG, "Populando pontos na tela após filtro");

        // Popula na tela
        ui.populateListView(lvFavorites, txtEmptyAfterFilter, new FavoriteBusStationRowAdapter(ui.getContext(), favoritesBusStations), onClickListener);
	}

	@Override
	public String getViewNameToTrack() {
		return "Favoritos";
	}

    /**
     * Handler para eventos de clique na lista
     */
    private class BusStationOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, String.format("Ponto selecionado | %s", position));

            // Obtém o ponto selecionado pelo usuário
            BusStation clickedBusStation = (BusStation) parent.getItemAtPosition(position);

            // Parâmetros para a tela
            Map<String, Serializable> parameters = new HashMap<String, Serializable>();
            // A station opens a new ArrivalContainerActivity, not a fragment inside this screen.
            parameters.put("BUS_STATION", clickedBusStation);

            // Abre a activity de container
            ui.openActivity(ArrivalContainerActivity.class, parameters);
        }
    }
	
}

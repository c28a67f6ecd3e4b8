/*
 * Reads every favorite bus station from the shared preferences named by Favorites.BUS_STATIONS in
 * the background and gives them to FavoritesFragment, without a loading display.
 */
package br.com.seldatix.nardelli.app.view.fragment.favorites;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.favorites.Favorites;
import br.com.seldatix.nardelli.infrastructure.tasks.AsyncTaskLoadEntities;

import java.util.List;

/**
 * Task que carrega a lista de pontos favoritos
 */
public class LoadFavoritesTask extends AsyncTaskLoadEntities<BusStation> {
	
	private final FavoritesFragment fragment;
	private Favorites<BusStation> favorites;
	
	public LoadFavoritesTask(FavoritesFragment fragment) {
		super(fragment.getUI());
		
		this.fragment = fragment;
		// Built from the same preferences file that the fragment's own Favorites instance writes
		// to when a station is unfavorited.
		this.favorites = new Favorites<BusStation>(fragment.getUI().getSharedPreferences(Favorites.BUS_STATIONS));
	}

	@Override
	public int getLoadingMessageId() {
		return R.string.favorites_loading;
	}

	@Override
	protected boolean shouldShowLoading() {
		// False turns the base task's loading display off for this list.
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<BusStation>> A getView() {
		return (A) fragment;
	}

	@Override
	protected List<BusStation> doInBackground(Void... params) {
		// Exceptions from getAll are not caught here.
		return favorites.getAll(BusStation.class);
	}

}

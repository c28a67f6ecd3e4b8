/*
 * Reloads the favourites list whenever a favourites-changed broadcast arrives, by asking the
 * fragment it was built with to start loading its entities again.
 */
package br.com.seldatix.nardelli.app.view.fragment.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * {@link BroadcastReceiver} de FAVORITES_CHANGED que recarrega a lista de favoritos
 */
public class FavoritesChangedReceiver extends BroadcastReceiver {

    private static final String TAG = FavoritesChangedReceiver.class.getName();

    /**
     * The receiver keeps this fragment reachable; FavoritesTest expects no reload once the main
     * screen has been destroyed.
     */
    private final FavoritesFragment fragment;

    public FavoritesChangedReceiver(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Favoritos alterados, recarregando");
        fragment.startLoadEntities();
    }

}

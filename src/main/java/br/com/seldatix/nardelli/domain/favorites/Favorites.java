/*
 * Persists favourite entities in a SharedPreferences store, one entry per entity, with
 * getFavoriteKey as the key and the getFavoriteJsonValue string as the value. favorite and
 * unfavorite each write or remove a single key and commit immediately. isFavorite only checks
 * whether the key is present. getAll deserializes every entry in the store back into the given
 * type with Gson and returns them sorted by their natural order.
 */
package br.com.seldatix.nardelli.domain.favorites;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Manipula a lista de favoritos em cache (SharedPreferences)
 */
public class Favorites<T extends Favoritable & Comparable<T>> {

    private static final String TAG = Favorites.class.getName();

    public static final String BUS_STATIONS = "FAVORITE_BUS_STATIONS";

    /**
     * SharedPreferences onde os favoritos são persistidos
     */
    private final SharedPreferences preferences;

    private final Gson gson;

    public Favorites(SharedPreferences preferences) {
        this.preferences = preferences;
        this.gson = new Gson();
    }

    /**
     * Saving again under an existing key overwrites the stored JSON, so favouriting the same
     * entity twice still leaves one entry.
     */
    public void favorite(T favoritable) {
        Log.d(TAG, String.format("Favoritando entidade | %s", favoritable.getFavoriteKey()));

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(favoritable.getFavoriteKey(), favoritable.getFavoriteJsonValue());
        editor.commit();
    }

    public void unfavorite(T favoritable) {
        unfavorite(favoritable.getFavoriteKey());
    }

    public void unfavorite(String favoritableKey) {
        Log.d(TAG, String.format("Desfavoritando entidade | %s", favoritableKey));

        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove(favoritableKey);
        editor.commit();
    }

    /**
     * Every entry in the preferences is cast to String and parsed as type, so the store must hold
     * only favourites of this one type. An empty store yields an empty list.
     */
    public List<T> getAll(Class<T> type) {
        List<T> favorites = new ArrayList<>();

        Map<String, ?> favoritesMap = this.preferences.getAll();
        // Cada entrada é uma entidade que foi favoritada anteriormente
        for (Map.Entry<String, ?> favoriteEntry : favoritesMap.entrySet()) {
            // O valor é salvo como uma string JSON, então desserializa
            T favorite = gson.fromJson((String) favoriteEntry.getValue(), type);
            favorites.add(favorite);
        }

        Collections.sort(favorites);

        return favorites;
    }

    public boolean isFavorite(T favoritable) {
        return isFavorite(favoritable.getFavoriteKey());
    }

    public boolean isFavorite(String favoritableKey) {
        return this.preferences.contains(favoritableKey);
    }

}

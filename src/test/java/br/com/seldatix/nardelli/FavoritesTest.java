/*
 * Covers favourite stops end to end. Toggling the star on the forecast screen writes or removes
 * the stop in the FAVORITE_BUS_STATIONS preferences, under a key joining the line code and stop
 * code. The favourites tab then reloads through the FAVORITES_CHANGED local broadcast. Further
 * tests cover listing, filtering and opening saved stops, opening a saved stop with a forgotten
 * session, no reload after the main screen is destroyed, and deleting through the context menu
 * under a filter. Several tests seed the preferences through Favorites before any activity starts.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.favorites.Favorites;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class FavoritesTest extends AppTest {

    /**
     * This is the preferences file that the star writes to. Tests read it to see what was saved
     * and write to it to seed favourites.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FAVORITE_BUS_STATIONS", Context.MODE_PRIVATE);
    }

    /**
     * Line code 3137 and stop code 3104 form the key "3137-3104". The address "Rua Sao Joao - 45,
     * Santa Cruz" reads as "Rua Sao Joao-45" in the lists.
     */
    private static BusStation mercado() {
        return new BusStation(new BusLine("3137", "03", "Santa Cruz"), 3, "3104", "Mercado",
                "Rua Sao Joao - 45, Santa Cruz", "Mercado do bairro", -28.4910f, -49.0020f);
    }

    private static void saveTwoFavourites() {
        Favorites<BusStation> favorites = new Favorites<BusStation>(preferences());
        favorites.favorite(mercado());
        favorites.favorite(new BusStation(new BusLine("3135", "01", "Circular"), 2, "3503", "Padaria",
                "Rua Joao Pessoa - 60, Humaita", "Padaria", -28.4690f, -49.0210f));
    }

    private static MainActivity startOnFavourites() {
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_FAVORITES_INDEX).select();
        idle();
        return main;
    }

    private static int favouriteIcon(ArrivalContainerActivity arrival) {
        MenuItem star = ((Toolbar) arrival.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_favorite);
        // Compares the resource the star's drawable was created from: ic_favorite when off,
        // ic_favorited when on.
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    @Test
    public void theStarTogglesTheStopAndTheFavouritesTabFollows() {
        MainActivity main = startMain();
        ListView favourites = list(main, R.id.listFavorites);
        // The favourites list was already found in the main screen; it is watched from here on for
        // the reload that the broadcast triggers.
        click(list(main, R.id.listBusLines), "03 - Santa Cruz");
        ArrivalContainerActivity arrival = next(main);
        click(list(arrival, R.id.listBusStations), "Rua Sao Joao-45");
        assertEquals(R.drawable.ic_favorite, favouriteIcon(arrival));

        menu(arrival, R.id.action_favorite);
        // The stop is stored as JSON under "3137-3104"; its reference text is the field checked.
        assertTrue(preferences().getString("3137-3104", "").contains("\"referencePoint\":\"Mercado do bairro\""));
        assertEquals(R.drawable.ic_favorited, favouriteIcon(arrival));
        assertEquals("Ponto adicionado aos favoritos.", ShadowToast.getTextOfLatestToast());
        // Idling lets the FAVORITES_CHANGED reload reach the main screen's list.
        idle();
        assertEquals(Arrays.asList("Rua Sao Joao-45"), items(favourites));

        menu(arrival, R.id.action_favorite);
        assertFalse(preferences().contains("3137-3104"));
        assertEquals(R.drawable.ic_favorite, favouriteIcon(arrival));
        assertEquals("Ponto removido dos favoritos.", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, favourites.getCount());
    }

    @Test
    public void theStarIsOnWhenTheScreenOpensOnASavedStop() {
        saveTwoFavourites();

        assertEquals(R.drawable.ic_favorited, favouriteIcon(openStop("03", "Rua Sao Joao-45")));
    }

    @Test
    public void listsFiltersAndOpensTheSavedStops() {
        saveTwoFavourites();
        MainActivity main = startOnFavourites();
        ListView favourites = list(main, R.id.listFavorites);

        // The stops come out sorted, not in the order they were saved (Mercado was saved first).
        assertEquals(Arrays.asList("Rua Joao Pessoa-60", "Rua Sao Joao-45"), items(favourites));
        assertEquals("01 - Circular", rowText(favourites, 0, R.id.favoritebusstation_line));
        assertEquals("Rua Joao Pessoa-60", rowText(favourites, 0, R.id.favoritebusstation_address));

        // "mercado" matches only the Mercado stop, through its name or its reference.
        search(main, "mercado");
        assertEquals(Arrays.asList("Rua Sao Joao-45"), items(favourites));

        click(favourites, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A favourite opens without BUS_LINE; the stop carries its own line inside BUS_STATION.
        assertNull(intent.getSerializableExtra("BUS_LINE"));
        ArrivalContainerActivity arrival = start(ArrivalContainerActivity.class, intent);
        BusStation stop = (BusStation) intent.getSerializableExtra("BUS_STATION");
        // Checked after the screen has started: the stop's line then holds two segments.
        assertEquals(2, stop.getBusLine().getSegments().size());
        assertEquals(Arrays.asList("0303 - 1 min", "0302 - 3 min", "0304 - 4 min"), items(list(arrival, R.id.listArrivals)));
    }

    @Test
    public void aSavedStopOpenedInANewProcessStartsTheSession() throws Exception {
        // Clears WSClient's session cookie, so the screen must start a session before it can ask
        // for forecasts.
        forgetSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArrivalContainerActivity.class).putExtra("BUS_STATION", mercado());

        ArrivalContainerActivity arrival = start(ArrivalContainerActivity.class, intent);
        assertEquals(Arrays.asList("0303 - 1 min", "0302 - 3 min", "0304 - 4 min"), items(list(arrival, R.id.listArrivals)));
    }

    @Test
    public void aClosedMainScreenNoLongerReloadsItsFavourites() {
        // Built through a controller so the screen can be taken through pause, stop and destroy.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ListView favourites = list(closed.get(), R.id.listFavorites);
        ListAdapter shown = favourites.getAdapter();
        closed.pause().stop().destroy();

        // Sent synchronously; the test expects no reload, so the list must still show the same
        // adapter.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(new Intent("FAVORITES_CHANGED"));
        idle();
        assertSame(shown, favourites.getAdapter());
    }

    @Test
    public void deleteUnderAFilterRemovesThePressedStop() {
        saveTwoFavourites();
        MainActivity main = startOnFavourites();
        ListView favourites = list(main, R.id.listFavorites);
        search(main, "mercado");

        // The long press acts on the first visible row, which under the filter is the Mercado stop
        // rather than the first saved favourite. Item 0 of the context dialog deletes it.
        favourites.showContextMenuForChild(favourites.getChildAt(0));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();

        assertFalse(preferences().contains("3137-3104"));
        // The reloaded list shows Rua Joao Pessoa-60 even though it does not match "mercado".
        assertEquals(Arrays.asList("Rua Joao Pessoa-60"), items(favourites));
    }
}

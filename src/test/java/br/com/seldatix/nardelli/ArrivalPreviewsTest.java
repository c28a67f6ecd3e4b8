/*
 * Exercises a stop's forecast screen. It covers the soonest buses with their minutes, their
 * distance and the geocoded current address. It also covers the empty text when no bus is coming,
 * and reloads from both the refresh menu item and the swipe gesture. In one test the Robolectric
 * shadow GeocoderOnOneStreet replaces Geocoder's reverse lookup, so the address row has known
 * content.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArrivalPreviewsTest extends AppTest {

    /** a geocoder that knows one street for every point */
    @Implements(Geocoder.class)
    public static class GeocoderOnOneStreet {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every coordinate resolves to the same single address line, so the expected row text
            // is known in advance.
            Address address = new Address(new Locale("pt", "BR"));
            address.setAddressLine(0, "Rua Sao Joao, 200");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderOnOneStreet.class)
    public void showsTheThreeSoonestBusesWithDistanceAndAddress() {
        ArrivalContainerActivity arrival = openStop("03", "Rua Sao Joao-45");
        ListView previews = list(arrival, R.id.listArrivals);

        assertEquals("Previsão de chegada", arrival.getSupportActionBar().getTitle());
        assertEquals("03 - Santa Cruz - Rua Sao Joao-45", arrival.getSupportActionBar().getSubtitle());
        // Rows read as "number - minutes min" and are ordered by minutes: 1, 3, 4.
        assertEquals(Arrays.asList("0303 - 1 min", "0302 - 3 min", "0304 - 4 min"), items(previews));
        // The row view adds a final period that the entity's toString leaves out.
        assertEquals("0303 - 1 min.", rowText(previews, 0, R.id.arrival_number_and_time));
        // The distance is only checked to be a three-digit figure starting with 2. This allows for
        // small changes in the computed value.
        assertTrue(rowText(previews, 0, R.id.arrival_distance).matches("2\\d\\d metros aprox\\."));
        assertEquals("Posição atual: Rua Sao Joao, 200", rowText(previews, 0, R.id.arrival_address));
    }

    @Test
    public void showsOneRowPerBusAndNoAddressWhenTheGeocoderHasNone() {
        // Without the geocoder shadow no address comes back, so rowText reports the address view
        // as not visible (null).
        ListView previews = list(openStop("03", "Rua das Flores"), R.id.listArrivals);

        // At this stop bus 0302 is the soonest, so the order differs from the other stop's.
        assertEquals(Arrays.asList("0302 - 1 min", "0303 - 3 min"), items(previews));
        assertNull(rowText(previews, 0, R.id.arrival_address));
    }

    @Test
    public void aStopWithNoBusShowsTheEmptyText() {
        ArrivalContainerActivity arrival = openStop("01", "Rua Padre Bernardo Freuser-210");

        // The adapter's count includes one row for the map button footer. Subtracting one leaves
        // the bus rows, which number zero here.
        assertEquals(0, list(arrival, R.id.listArrivals).getAdapter().getCount() - 1);
        assertTrue(arrival.findViewById(R.id.listArrivalsEmptyAfterQuery).isShown());
    }

    @Test
    public void theMenuAndTheSwipeLoadAgain() {
        ArrivalContainerActivity arrival = openStop("03", "Rua Sao Joao-45");
        ListView previews = list(arrival, R.id.listArrivals);
        // Each load installs a fresh adapter, so comparing identities shows whether a reload
        // happened.
        ListAdapter first = previews.getAdapter();

        menu(arrival, R.id.action_refresh);
        ListAdapter refreshed = previews.getAdapter();
        assertNotSame(first, refreshed);
        assertEquals(3, items(previews).size());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) arrival.findViewById(R.id.refresher);
        // The indicator is turned on first so the test can see the load turn it off again.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it directly acts as the swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertNotSame(refreshed, previews.getAdapter());
        assertEquals(3, items(previews).size());
        assertFalse(swipe.isRefreshing());
    }
}

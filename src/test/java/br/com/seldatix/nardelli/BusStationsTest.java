package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.fragment.arrival.arrival.ArrivalPreviewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BusStationsTest extends AppTest {

    private static final List<String> BY_NAME = Arrays.asList("Avenida Marcolino Martins Cabral-1500", "Rua Altamiro Guimaraes-100",
            "Rua Santos Dumont-320", "Rua Sao Joao-45", "Rua das Flores");
    /**
     * Route order differs from name order only in the first two stops, so a switch between them is
     * visible.
     */
    private static final List<String> BY_ROUTE = Arrays.asList("Rua Altamiro Guimaraes-100", "Avenida Marcolino Martins Cabral-1500",
            "Rua Santos Dumont-320", "Rua Sao Joao-45", "Rua das Flores");

    @Test
    public void listsTheStopsOfALineByNameAndOpensTheirForecasts() {
        ArrivalContainerActivity arrival = openLine("03");
        ListView stops = list(arrival, R.id.listBusStations);

        assertEquals("Pontos da linha", arrival.getSupportActionBar().getTitle());
        assertEquals("03 - Santa Cruz", arrival.getSupportActionBar().getSubtitle());
        assertEquals(BY_NAME, items(stops));
        assertEquals("Rua Santos Dumont-320", rowText(stops, 2, R.id.busstation_address));
        assertEquals("Ao lado da escola", rowText(stops, 2, R.id.busstation_reference));
        // No user location is known in the test, so the distance view is hidden and rowText gives
        // null.
        assertNull(rowText(stops, 2, R.id.busstation_distance));

        click(stops, "Rua Sao Joao-45");
        // The forecasts replace the stops inside frame_arrival instead of starting another
        // activity.
        assertTrue(arrival.getSupportFragmentManager().findFragmentById(R.id.frame_arrival) instanceof ArrivalPreviewFragment);
    }

    @Test
    public void sortsByRouteAndNameAndKeepsTheOrderWithoutALocation() {
        ArrivalContainerActivity arrival = openLine("03");
        ListView stops = list(arrival, R.id.listBusStations);

        menu(arrival, R.id.action_sort_route);
        assertEquals(BY_ROUTE, items(stops));

        menu(arrival, R.id.action_sort_proximity);
        // With no location, sorting by proximity leaves the route order in place and only shows a
        // toast.
        assertEquals(BY_ROUTE, items(stops));
        assertEquals("Sua localização ainda não é conhecida.", ShadowToast.getTextOfLatestToast());

        menu(arrival, R.id.action_sort_name);
        assertEquals(BY_NAME, items(stops));
    }

    @Test
    public void filtersByAddressOrReferenceAndKeepsTheFilterWhenSorted() {
        ArrivalContainerActivity arrival = openLine("03");
        ListView stops = list(arrival, R.id.listBusStations);

        // "santa cruz" is matched against the full address or the reference, not only the shown
        // name; three stops match.
        search(arrival, "santa cruz");
        assertEquals(Arrays.asList("Rua Santos Dumont-320", "Rua Sao Joao-45", "Rua das Flores"), items(stops));

        menu(arrival, R.id.action_sort_route);
        // The filter stays in force after re-sorting. These three stops keep the same relative
        // order in both orders.
        assertEquals(Arrays.asList("Rua Santos Dumont-320", "Rua Sao Joao-45", "Rua das Flores"), items(stops));

        search(arrival, "praca");
        // A new query replaces the old one rather than narrowing it: the Avenida stop was not in
        // the previous result.
        assertEquals(Arrays.asList("Avenida Marcolino Martins Cabral-1500"), items(stops));
    }
}

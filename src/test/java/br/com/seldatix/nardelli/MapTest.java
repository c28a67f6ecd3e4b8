package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.fragment.arrival.arrivalmap.ArrivalPreviewMapFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webservice.BusWebServiceStandIn;

public class MapTest extends AppTest {

    /**
     * Lists the titles in the order the markers were added, appending " (bus)" when the icon is
     * the bus drawable, so the stop and the buses can be compared as one list.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle() + (marker.getIcon().resourceId == R.drawable.ic_bus ? " (bus)" : ""));
        }
        return titles;
    }

    private static GoogleMap map(ArrivalContainerActivity arrival) {
        // The map fragment is a child of the arrival fragment in frame_arrival, so it is found
        // through the child fragment manager, not the activity's.
        ArrivalPreviewMapFragment fragment = (ArrivalPreviewMapFragment) arrival.getSupportFragmentManager().findFragmentById(R.id.frame_arrival);
        return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapCity)).getMap();
    }

    @Test
    public void showsTheStopTheRouteAndTheBusesAndFramesTheNearestBus() {
        ArrivalContainerActivity arrival = openMap("03", "Rua Sao Joao-45");

        GoogleMap map = map(arrival);
        assertEquals("Previsão de chegada", arrival.getSupportActionBar().getTitle());
        assertEquals("03 - Santa Cruz - Rua Sao Joao-45", arrival.getSupportActionBar().getSubtitle());

        // The stop must be the first marker added, ahead of the buses.
        Marker stop = map.getMarkers().get(0);
        assertEquals(R.drawable.ic_bus_stop, stop.getIcon().resourceId);
        assertEquals(-28.4910, stop.getPosition().latitude, 1e-4);
        // After the stop, buses are expected in the order 1, 3 and 4 minutes.
        assertEquals(Arrays.asList("Rua Sao Joao-45", "0303 - 1 min (bus)", "0302 - 3 min (bus)", "0304 - 4 min (bus)"), titles(map));

        assertEquals(2, map.getPolylines().size());
        // Two lines are drawn and only the second, the grey route, is checked here.
        Polyline route = map.getPolylines().get(1);
        assertEquals(Color.GRAY, route.getColor());
        assertEquals(5, route.getPoints().size());
        assertEquals(-28.4870, route.getPoints().get(0).latitude, 1e-4);
        assertEquals(-28.4950, route.getPoints().get(4).latitude, 1e-4);

        // the stop and bus 0303, the nearest
        CameraUpdate camera = map.getCamera();
        assertEquals(100, camera.padding);
        assertEquals(-28.4910, camera.bounds.southwest.latitude, 1e-4);
        assertEquals(-49.0035, camera.bounds.southwest.longitude, 1e-4);
        assertEquals(-28.4890, camera.bounds.northeast.latitude, 1e-4);
        assertEquals(-49.0020, camera.bounds.northeast.longitude, 1e-4);

        // A refresh must redraw the same markers rather than add a second set: still four titles.
        menu(arrival, R.id.action_refresh);
        assertEquals(Arrays.asList("Rua Sao Joao-45", "0303 - 1 min (bus)", "0302 - 3 min (bus)", "0304 - 4 min (bus)"), titles(map));
    }

    @Test
    public void whenTheBusesHavePassedTheMapKeepsTheStopInView() throws Exception {
        ArrivalContainerActivity arrival = openStop("03", "Rua Sao Joao-45");
        // the service now answers with no bus on the way; a new one knows no session, so the app starts one
        Path noBuses = Files.createTempFile("no-buses", ".txt");
        BusWebServiceStandIn passed = new BusWebServiceStandIn(noBuses.toString());
        // The shared server stops before the new one takes the same port, so the app's address
        // stays valid.
        service.stop();
        passed.start(port);
        forgetSession();
        try {
            pressMap(arrival);

            GoogleMap map = map(arrival);
            assertEquals(Arrays.asList("Rua Sao Joao-45"), titles(map));
            // With no bus, a point-and-zoom move at 15 on the stop is expected instead of bounds.
            assertEquals(15, map.getCamera().zoom, 0);
            assertEquals(-28.4910, map.getCamera().target.latitude, 1e-4);
        } finally {
            passed.stop();
            service.start(port);
            forgetSession();
            Files.delete(noBuses);
        }
    }
}

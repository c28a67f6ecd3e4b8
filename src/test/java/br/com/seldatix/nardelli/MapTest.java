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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapTest extends AppTest {

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle() + (marker.getIcon().resourceId == R.drawable.ic_bus ? " (bus)" : ""));
        }
        return titles;
    }

    @Test
    public void showsTheStopTheRouteAndTheBusesAndFramesTheNearestBus() {
        ArrivalContainerActivity arrival = openMap("03", "Rua Sao Joao-45");

        ArrivalPreviewMapFragment fragment = (ArrivalPreviewMapFragment) arrival.getSupportFragmentManager().findFragmentById(R.id.frame_arrival);
        GoogleMap map = ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapCity)).getMap();
        assertEquals("Previsão de chegada", arrival.getSupportActionBar().getTitle());
        assertEquals("03 - Santa Cruz - Rua Sao Joao-45", arrival.getSupportActionBar().getSubtitle());

        Marker stop = map.getMarkers().get(0);
        assertEquals(R.drawable.ic_bus_stop, stop.getIcon().resourceId);
        assertEquals(-28.4910, stop.getPosition().latitude, 1e-4);
        assertEquals(Arrays.asList("Rua Sao Joao-45", "0303 - 1 min (bus)", "0302 - 3 min (bus)", "0304 - 4 min (bus)"), titles(map));

        assertEquals(2, map.getPolylines().size());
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

        menu(arrival, R.id.action_refresh);
        assertEquals(Arrays.asList("Rua Sao Joao-45", "0303 - 1 min (bus)", "0302 - 3 min (bus)", "0304 - 4 min (bus)"), titles(map));
    }
}

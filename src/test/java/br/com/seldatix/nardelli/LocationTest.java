package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.NardelliApplication;
import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.List;

public class LocationTest extends AppTest {

    private static final List<String> BY_PROXIMITY_TO_THE_CHURCH = Arrays.asList("Rua das Flores", "Rua Sao Joao-45",
            "Rua Santos Dumont-320", "Avenida Marcolino Martins Cabral-1500", "Rua Altamiro Guimaraes-100");

    private final NardelliApplication application = (NardelliApplication) RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's own location service, so fixes simulated here reach the
     * listeners the app registered on it.
     */
    private final ShadowLocationManager locations = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));

    /** a fix of the provider, handed to the listeners */
    private void fix(String provider, double latitude, double longitude) {
        // The provider name stays on the Location, which is how the second test tells a GPS fix
        // from a network one.
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locations.simulateLocation(location);
        idle();
    }

    /** the app started again, now with fine location granted */
    private void startWithFineLocation() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting alone does not register anything; onCreate runs again so registration happens
        // with the permission in place.
        application.onCreate();
    }

    @Test
    public void withoutThePermissionNoListenerIsRegistered() {
        // Nothing is granted in this test, so the start must leave no listener and no location.
        assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());
        assertFalse(application.hasUserLocation());
    }

    @Test
    public void networkFixesCountUntilTheFirstGpsFix() {
        startWithFineLocation();
        assertEquals(1, locations.getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, locations.getLegacyLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        // With no GPS fix yet, this network fix becomes the user location.
        fix(LocationManager.NETWORK_PROVIDER, -28.49, -49.00);
        assertEquals(-28.49, application.getUserLocation().getLatitude(), 1e-9);

        fix(LocationManager.GPS_PROVIDER, -28.48, -49.01);
        // This later network fix must be ignored: provider and latitude stay those of the GPS fix
        // at -28.48.
        fix(LocationManager.NETWORK_PROVIDER, -28.47, -49.02);
        assertEquals(LocationManager.GPS_PROVIDER, application.getUserLocation().getProvider());
        assertEquals(-28.48, application.getUserLocation().getLatitude(), 1e-9);
    }

    @Test
    public void withALocationTheStopsShowTheirDistanceAndOpenByProximity() {
        startWithFineLocation();
        fix(LocationManager.GPS_PROVIDER, -28.4960, -48.9985);

        ArrivalContainerActivity arrival = openLine("03");
        ListView stops = list(arrival, R.id.listBusStations);
        assertEquals(BY_PROXIMITY_TO_THE_CHURCH, items(stops));
        // The nearest stop must be 100 to 199 meters away, shown for example as "150 metros
        // aprox.".
        assertTrue(rowText(stops, 0, R.id.busstation_distance).matches("1\\d\\d metros aprox\\."));

        menu(arrival, R.id.action_sort_name);
        // Sorting by name and then back by proximity must restore the distance order.
        menu(arrival, R.id.action_sort_proximity);
        assertEquals(BY_PROXIMITY_TO_THE_CHURCH, items(stops));
    }
}

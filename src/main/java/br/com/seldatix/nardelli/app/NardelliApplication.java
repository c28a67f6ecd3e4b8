package br.com.seldatix.nardelli.app;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import br.com.seldatix.nardelli.infrastructure.security.Security;

/**
 * Holds the last accepted user location in memory and exposes the application context statically,
 * so code without its own Context can reach it through getGlobalContext().
 */
public class NardelliApplication extends Application {

    private static final String TAG = NardelliApplication.class.getName();
    /** define if will use GPS for location **/
    private boolean usingGPS = false;
    /** memory user location **/
    private Location userLocation;
    /** memory context **/
    public static Context CONTEXT;
    /** security management for manage android permissions **/
    private Security security = new Security(this);

    @Override
    public void onCreate() {
        super.onCreate();
        
        Log.i(TAG, "Iniciando aplicação");

        // get context
        CONTEXT = getApplicationContext();

        // boot location providers
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // check GPS permissions
        if (this.security.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {

            Log.d(TAG, "Registrando listener de localização para GPS");

            // register listener to get update for user location
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 0, new UserLocationListener());
            // Network fixes fill userLocation until the first GPS fix arrives. Both listeners ask
            // for updates every 10 ms with no minimum distance.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 0, new UserLocationListener());

        } else {

            // Without fine location permission, neither provider is registered, so userLocation
            // stays null for the whole process.
            Log.w(TAG, "Sem permissão para acessar localização GPS");

        }
    }

    /**
     * check if has user location
     *
     * @return status of user location
     */
    public boolean hasUserLocation() {
        // False until the first accepted fix arrives, and always false when permission was missing
        // in onCreate.
        return userLocation != null;
    }

    /**
     * get user location
     *
     * @return the {@link Location} instance in memory
     */
    public Location getUserLocation() {
        return userLocation;
    }

    /**
     * @return the global context
     */
    public static Context getGlobalContext() {
        // Null until onCreate has run.
        return CONTEXT;
    }

    /**
     * class that listen to changes in user location and store it in memory
     */
    private class UserLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {

            Log.d(TAG, String.format("Localização recebida | prov=%s, acc=%s, lat=%s, long=%s",
                                     location.getProvider(), location.getAccuracy(), location.getLatitude(), location.getLongitude()));

            // change using gps
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                // Until the GPS provider is disabled, network fixes are ignored.
                usingGPS = true;
            }

            // once GPS is available, ignore locations from other providers
            if (usingGPS && !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                return;
            }

            // store location
            userLocation = location;

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // sem GPS, volta a aceitar as localizações da rede
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                usingGPS = false;
            }
        }
    }

}

/*
 * Turns a latitude and longitude into the app's Address by reverse geocoding with Android's
 * Geocoder. The builder-style setters store the coordinates, then execute runs the lookup and
 * returns null when nothing is found or the lookup fails.
 */
package br.com.seldatix.nardelli.domain.arrival.repository.query;

import android.location.Geocoder;
import android.util.Log;

import br.com.seldatix.nardelli.app.NardelliApplication;
import br.com.seldatix.nardelli.domain.arrival.entity.Address;

import java.util.List;

public class QueryAddress {

    private static final String TAG = QueryAddress.class.getName();

    /**
     * Both coordinates stay 0 until their setters are called, and execute uses whatever values are
     * held.
     */
    private float latitude;
    private float longitude;

    /**
     * Built when the query object is created, so NardelliApplication's global context must already
     * be available at that moment.
     */
    private final Geocoder geocoder = new Geocoder(NardelliApplication.getGlobalContext());

    public QueryAddress withLatitude(float latitude) {
        this.latitude = latitude;
        return this;
    }

    public QueryAddress withLongitude(float longitude) {
        this.longitude = longitude;
        return this;
    }

    public Address execute() {
        Address address;
        try {
            // Asks for at most one match; the float coordinates are widened to double for the
            // call.
            List<android.location.Address> matches = geocoder.getFromLocation(latitude, longitude, 1);
            if (matches.isEmpty()) {
                address = null;
            } else {
                // Only the first address line of the single match becomes the formatted text of
                // the Address.
                final String formattedAddress = matches.get(0).getAddressLine(0);
                address = new Address(formattedAddress);
            }
        } catch (Exception e) {
            // Any exception is logged with the coordinates and turned into null, so callers get
            // null both for "no match" and for a failure.
            Log.e(TAG, String.format("Error retrieving address from location | lat=%s, long=%s", latitude, longitude), e);
            address = null;
        }
        return address;
    }
}

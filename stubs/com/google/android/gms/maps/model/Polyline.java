/*
 * Stand-in for the Google Maps SDK's Polyline: a line on the GoogleMap stand-in.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public int getColor() {
        return options.getColor();
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}

/*
 * One vertex of a line segment's path: a latitude/longitude pair kept as floats. It is
 * Serializable so it can go along when a line is passed as a serializable extra.
 */
package br.com.seldatix.nardelli.domain.arrival.entity;

import java.io.Serializable;

/**
 * Um ponto (vértice) do trajeto de um segmento da linha.
 */
public class BusLineSegmentLeg implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float latitude;

	private final float longitude;

	public BusLineSegmentLeg(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

}

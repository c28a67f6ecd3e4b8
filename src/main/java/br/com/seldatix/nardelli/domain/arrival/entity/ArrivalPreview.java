/*
 * Holds one prediction of a bus reaching a stop: the bus number, the minutes to arrival and the
 * bus's position. The distance from the bus to the stop is computed once, at construction. The
 * bus's address is fetched only when loadAddress is called.
 */
package br.com.seldatix.nardelli.domain.arrival.entity;

import android.location.Location;

import br.com.seldatix.nardelli.domain.arrival.repository.query.QueryAddress;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterable;

import java.io.IOException;
import java.io.Serializable;

public class ArrivalPreview implements Serializable, Comparable<ArrivalPreview>, SearchFilterable {

	private static final long serialVersionUID = 1L;

	/**
	 * Número do ônibus.
	 */
	private final String busNumber;

	/**
	 * Quantidade de tempo em minutos para chegar na parada.
	 */
	private final int timeToArrivalInMinutes;

	/**
	 * Latitude atual do ônibus.
	 */
	private final float latitude;

	/**
	 * Longitude atual do ônibus.
	 */
	private final float longitude;

	/**
	 * Endereço/Localização atual do ônibus.
	 */
	private Address address;

	/**
	 * Parada de ônibus em que a previsão foi realizada.
	 */
	private BusStation busStation;

	/**
	 * Distância de onde o ônibus se encontra até a parada posteriormente a busca.
	 */
	private int distanceInMetersToBusStation;

	public ArrivalPreview(BusStation busStation, String busNumber, int timeToArrivalInMinutes, float latitude, float longitude) {
		this.busNumber = busNumber;
		this.timeToArrivalInMinutes = timeToArrivalInMinutes;
		this.latitude = latitude;
		this.longitude = longitude;
		this.busStation = busStation;
		// Must run after latitude and longitude are assigned, since it measures from the stop to
		// those fields. busStation must be non-null.
		setDistanceToBusStation(busStation);
	}

	@Override
	public int compareTo(ArrivalPreview another) {
		// Orders by minutes ascending; equal times compare as equal.
		return timeToArrivalInMinutes < another.timeToArrivalInMinutes ? -1
				: timeToArrivalInMinutes == another.timeToArrivalInMinutes ? 0 : 1;
	}

	@Override
	public String toString() {
		return String.format("%s - %s min", busNumber, timeToArrivalInMinutes);
	}

	@Override
	public boolean equals(Object o) {
		// Casting a non-ArrivalPreview throws ClassCastException, and a null argument throws
		// NullPointerException at getBusNumber. Both are caught, so the result stays false. Only
		// bus numbers are compared, so two previews of the same bus are equal, and
		// BusStation.getArrivalPreviews relies on this to drop duplicates.
		boolean isEqual = false;
		try {
			ArrivalPreview other = (ArrivalPreview) o;
			isEqual = this.busNumber.equals(other.getBusNumber());
		}
		catch (Exception e) {}
		return isEqual;
	}

	@Override
	public boolean matchesFilter(String lowerCaseFilter) {
		// Tests the filter against the bus number as given and against the minutes as decimal
		// text, so the filter "2" matches 12 minutes.
		return busNumber.contains(lowerCaseFilter) || Integer.toString(timeToArrivalInMinutes).contains(lowerCaseFilter);
	}

	public void loadAddress() throws IOException {
		// Replaces any earlier address. Until this runs, getAddress returns null.
		address = new QueryAddress().withLatitude(latitude).withLongitude(longitude).execute();
	}

    private void setDistanceToBusStation(BusStation busStation) {
        float[] results = new float[3];
        // distanceBetween writes the distance in meters into results[0], and the cast truncates
        // it, so 153.8 m becomes 153.
        Location.distanceBetween(busStation.getLatitude(), busStation.getLongitude(), latitude, longitude, results);
        distanceInMetersToBusStation = (int) results[0];
    }

    public String getBusNumber() {
        return busNumber;
    }

    public int getTimeToArrivalInMinutes() {
        return timeToArrivalInMinutes;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public int getDistanceInMetersFromBusStation() {
        return distanceInMetersToBusStation;
    }

}

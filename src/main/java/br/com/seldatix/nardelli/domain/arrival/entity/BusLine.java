package br.com.seldatix.nardelli.domain.arrival.entity;

import android.location.Location;

import br.com.seldatix.nardelli.domain.arrival.dto.BusStationsAndBusLineSegments;
import br.com.seldatix.nardelli.domain.arrival.repository.query.QueryBusStationsAndBusLineSegments;
import br.com.seldatix.nardelli.infrastructure.ui.SearchFilterable;

import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * A line is ordered by its number and filtered by number or name.
 */
public class BusLine implements Serializable, Comparable<BusLine>, SearchFilterable {

	private static final long serialVersionUID = 1L;

	/**
	 * Chave primária da linha.
	 */
	@Expose
	private final String id;

	/**
	 * Número da linha.
	 */
	@Expose
	private final String number;

	/**
	 * Nome da linha.
	 */
	@Expose
	private final String name;

	/**
	 * Paradas que esta linha faz.
	 */
	private List<BusStation> stations;

	/**
	 * Segmentos dessa linha.
	 */
	private List<BusLineSegment> segments;

	/**
	 * stations and segments stay null until loadBusStationsAndSegmentsIfNecessary runs.
	 */
	public BusLine(String id, String number, String name) {
		this.id = id;
		this.number = number;
		this.name = name;
	}

	@Override
	public int compareTo(BusLine another) {
		return number.compareTo(another.number);
	}

	@Override
	public String toString() {
		return String.format("%s - %s", number, name);
	}

	@Override
	public boolean matchesFilter(String lowerCaseFilter) {
		// Only the name is lowercased; the number is compared as is.
		return number.contains(lowerCaseFilter) || name.toLowerCase().contains(lowerCaseFilter);
	}

	/**
	 * Later calls do nothing, so distances are not recomputed for a newer user location.
	 */
	public void loadBusStationsAndSegmentsIfNecessary(Location userLocation) throws InterruptedException, IOException {

		// Se entrou aqui, é porque nunca pesquisou as paradas e segmentos dessa linha.
		if (stations == null && segments == null) {

			// Iremos fazer apenas uma chamada para popular os segmentos e as paradas dessa linha.
			BusStationsAndBusLineSegments tempResponse = new QueryBusStationsAndBusLineSegments().withBusLine(this).execute();

			// Populando segmentos e paradas da linha
			stations = tempResponse.getBusStations();
			segments = tempResponse.getBusLineSegments();

			// A null userLocation leaves every station's distance at -1.
			for (BusStation station : stations) {
				station.setDistanceToUser(userLocation);
			}
		}
	}

	public List<BusStation> getStations() {
		return stations;
	}

	public List<BusLineSegment> getSegments() {
		return segments;
	}

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

}

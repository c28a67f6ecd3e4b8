/*
 * Carries the stops and route segments of one bus line together, so that one query can return
 * both. BusLine then keeps the two lists as its own.
 */
package br.com.seldatix.nardelli.domain.arrival.dto;

import br.com.seldatix.nardelli.domain.arrival.entity.BusLineSegment;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BusStationsAndBusLineSegments {

	/**
	 * Paradas da linha de ônibus.
	 */
	private final List<BusStation> busStations;

	/**
	 * Segmentos da linha de ônibus.
	 */
	private final List<BusLineSegment> busLineSegments;

	public BusStationsAndBusLineSegments(Collection<BusStation> busStations, Collection<BusLineSegment> busLineSegments) {
		// Copies each collection into a new ArrayList, so later changes to the caller's
		// collections don't reach this object. A null argument throws NullPointerException.
		this.busStations = new ArrayList<BusStation>(busStations);
		this.busLineSegments = new ArrayList<BusLineSegment>(busLineSegments);
	}

	public List<BusStation> getBusStations() {
		return busStations;
	}

	public List<BusLineSegment> getBusLineSegments() {
		return busLineSegments;
	}

}

/*
 * Groups the smaller legs that make up one stretch of a bus line's route. The list starts empty
 * and is filled through the list the getter returns.
 */
package br.com.seldatix.nardelli.domain.arrival.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusLineSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pequenos segmentos que compõem este segmento.
	 */
	private final List<BusLineSegmentLeg> segmentLegs = new ArrayList<BusLineSegmentLeg>();

	public List<BusLineSegmentLeg> getSegmentLegs() {
		return segmentLegs;
	}

}

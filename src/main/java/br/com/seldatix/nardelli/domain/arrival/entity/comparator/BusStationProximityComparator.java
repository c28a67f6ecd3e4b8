package br.com.seldatix.nardelli.domain.arrival.entity.comparator;

import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.Comparator;

/**
 * Ordena de forma crescente pela distância do usuário até o ponto
 */
public class BusStationProximityComparator implements Comparator<BusStation> {
    @Override
    public int compare(BusStation lhs, BusStation rhs) {
        // The station nearest the user sorts first; distances are compared in meters as stored.
        return lhs.getDistanceInMetersFromUser() < rhs.getDistanceInMetersFromUser() ? -1
                : lhs.getDistanceInMetersFromUser() == rhs.getDistanceInMetersFromUser() ? 0 : 1;
    }
}

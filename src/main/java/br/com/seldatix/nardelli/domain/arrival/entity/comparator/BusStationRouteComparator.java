package br.com.seldatix.nardelli.domain.arrival.entity.comparator;

import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.Comparator;

/**
 * Ordena de forma crescente pela posição na rota da {@link br.com.seldatix.nardelli.domain.arrival.entity.BusLine}
 */
public class BusStationRouteComparator implements Comparator<BusStation> {
    @Override
    public int compare(BusStation lhs, BusStation rhs) {
        // Stations sort by their route position, which is their index in the service's station
        // list.
        return lhs.getRoutePosition() < rhs.getRoutePosition() ? -1 : 1;
    }
}

package br.com.seldatix.nardelli.domain.arrival.entity.comparator;

import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.Comparator;

/**
 * Ordena de forma crescente pelo nome simplificado do ponto
 */
public class BusStationNameComparator implements Comparator<BusStation> {
    @Override
    public int compare(BusStation lhs, BusStation rhs) {
        // Uses the simplified address text as the sort key, not the full address.
        return lhs.getAddress().getAddressSimplified().compareTo(rhs.getAddress().getAddressSimplified());
    }
}

/*
 * Unit checks of domain rules without the UI. PrevisaoServico.maisProxima picks the bus with the
 * fewest minutes among those not already at the stop, keeping the earlier one on a tie, and falls
 * back to the first when every bus is at the stop. BusStationProximityComparator treats two stops
 * at equal distance from the user as equal. Address.getAddressSimplified leaves an address without
 * a number as it is and gives an empty string for a blank one.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.location.LocationManager;

import br.com.seldatix.nardelli.domain.arrival.entity.Address;
import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.arrival.entity.comparator.BusStationProximityComparator;
import br.com.seldatix.nardelli.domain.arrival.service.PrevisaoServico;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DomainRulesTest {

    /**
     * Every bus built by bus() sits at the same point, so only the minutes set the buses apart.
     */
    private final BusStation stop = new BusStation(new BusLine("3137", "03", "Santa Cruz"), 0, "3101", "Terminal",
            "Rua Altamiro Guimaraes - 100, Centro", "Terminal urbano", -28.48f, -49.01f);

    private ArrivalPreview bus(String number, int minutes) {
        return new ArrivalPreview(stop, number, minutes, -28.47f, -49.01f);
    }

    @Test
    public void theNearestBusIsTheSoonestNotAtTheStopElseTheFirst() {
        ArrivalPreview atTheStop = bus("0304", 0);
        ArrivalPreview soonest = bus("0303", 3);

        // 0304 is at the stop (0 min), and 0303 and 0302 tie at 3 min. The earlier of the two in
        // the list, 0303, is expected.
        assertSame(soonest, new PrevisaoServico().maisProxima(Arrays.asList(atTheStop, bus("0301", 6), soonest, bus("0302", 3))));
        // Both buses are at the stop, so the list's first element comes back.
        assertSame(atTheStop, new PrevisaoServico().maisProxima(Arrays.asList(atTheStop, bus("0301", 0))));
    }

    @Test
    public void stopsAsFarFromTheUserCompareEqual() {
        BusStation twin = new BusStation(stop.getBusLine(), 1, "3102", "Terminal B",
                "Rua Altamiro Guimaraes - 100, Centro", "Terminal urbano", -28.48f, -49.01f);
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(-28.47);
        user.setLongitude(-49.00);
        stop.setDistanceToUser(user);
        twin.setDistanceToUser(user);

        // Both stops share coordinates, so their distances to the user are equal.
        assertEquals(0, new BusStationProximityComparator().compare(stop, twin));
    }

    @Test
    public void anAddressWithoutANumberOrBlankIsNotSimplified() {
        assertEquals("Praca XV", new Address("Praca XV").getAddressSimplified());
        assertEquals("", new Address("  ").getAddressSimplified());
    }
}

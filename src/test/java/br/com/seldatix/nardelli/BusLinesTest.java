/*
 * Checks the lines tab. All lines from the served data are listed, and the search filter narrows
 * them by name. A row click starts ArrivalContainerActivity with the chosen BusLine in the
 * BUS_LINE extra, and a filter matching nothing shows its empty text.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;

import org.junit.Test;

import java.util.Arrays;

public class BusLinesTest extends AppTest {

    @Test
    public void listsFiltersAndOpensALine() {
        MainActivity main = startMain();
        ListView lines = list(main, R.id.listBusLines);

        // The served data holds 13 lines, listed by number.
        assertEquals(13, lines.getCount());
        assertEquals("01 - Circular", rowText(lines, 0, R.id.busline_name));

        // The filter ignores case: "santa" matches "Santa Cruz", "Santa Cruz (Expresso)" and
        // "Santa Cruz/Iracema".
        search(main, "santa");
        assertEquals(Arrays.asList("03 - Santa Cruz", "04 - Santa Cruz (Expresso)", "20 - Santa Cruz/Iracema"), items(lines));

        click(lines, "20 - Santa Cruz/Iracema");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArrivalContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The line is read back from the Serializable extra, and its number must survive the round
        // trip.
        assertEquals("20", ((BusLine) intent.getSerializableExtra("BUS_LINE")).getNumber());
    }

    @Test
    public void aFilterThatMatchesNothingShowsItsEmptyText() {
        MainActivity main = startMain();

        search(main, "nenhuma");

        assertEquals(0, list(main, R.id.listBusLines).getCount());
        assertTrue(main.findViewById(R.id.listBusLinesEmptyAfterFilter).isShown());
    }
}

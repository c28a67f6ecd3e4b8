/*
 * Checks the main screen's two tabs, Linhas and Favoritos, and the thirteen lines listed.
 * Switching to the favourites tab must close the search box the lines tab left open and undo its
 * filter.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsTheLinesAndTheFavouritesTab() {
        MainActivity main = startMain();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Linhas", tabs.getTabAt(MainActivity.TAB_ARRIVAL_INDEX).getText());
        assertEquals("Favoritos", tabs.getTabAt(MainActivity.TAB_FAVORITES_INDEX).getText());
        assertEquals(13, list(main, R.id.listBusLines).getCount());
        // Opens the search box in the action bar and filters the lines, the state the tab switch
        // must undo.
        search(main, "santa");

        tabs.getTabAt(MainActivity.TAB_FAVORITES_INDEX).select();
        idle();

        // the search box the lines tab left open is closed, and its filter undone
        assertNull(main.getSupportActionBar().getCustomView());
        // All 13 lines are back, so the filter was cleared, not just hidden.
        assertEquals(13, list(main, R.id.listBusLines).getCount());
        assertEquals(MainActivity.TAB_FAVORITES_INDEX, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.listFavoritesEmptyAfterQuery).isShown());
    }
}

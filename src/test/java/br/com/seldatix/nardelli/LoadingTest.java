/*
 * Holds the background loads instead of running them at once, so the loading dialog can be seen
 * while a load is pending. Checks the dialog's title and message, and that running the loads
 * closes it and fills the lines. Also checks that Back, or cancelling the dialog, stops the lines
 * from being shown and finishes the activity.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LoadingTest extends AppTest {

    /** the loads started, waiting to run */
    private final List<Runnable> loads = new ArrayList<Runnable>();

    @Before
    public void holdTheLoads() {
        // Replaces AppTest's run-at-once executor. JUnit runs the superclass's @Before first, so
        // this one takes effect.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
    }

    private void runTheLoads() {
        // Runs the held loads in the order they were started, then idles so their results reach
        // the UI.
        for (Runnable load : loads) {
            load.run();
        }
        idle();
    }

    @Test
    public void aLoadShowsTheLoadingDialogUntilItIsDone() {
        MainActivity main = startMain();

        // the bus lines and the favourites load; only the lines show the dialog
        assertEquals(2, loads.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Processando", shadowOf(loading).getTitle());
        assertEquals("Carregando linhas…", shadowOf(loading).getMessage());

        runTheLoads();
        assertFalse(loading.isShowing());
        assertEquals(13, list(main, R.id.listBusLines).getCount());
    }

    @Test
    public void backCancelsTheLoad() {
        MainActivity main = startMain();

        main.onBackPressed();
        runTheLoads();

        // The load ran after Back, yet no adapter was installed for the lines.
        assertNull(list(main, R.id.listBusLines).getAdapter());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingTheLoadingDialogActsAsBack() {
        MainActivity main = startMain();

        Dialog loading = ShadowDialog.getLatestDialog();
        // Cancel, not dismiss, so that the dialog's cancel path is taken.
        loading.cancel();
        idle();
        runTheLoads();

        assertNull(list(main, R.id.listBusLines).getAdapter());
        assertTrue(main.isFinishing());
    }
}

/*
 * Checks that a load failing against a stopped web service shows the server error dialog and the
 * stops list's empty text.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ServiceDownTest extends AppTest {

    @Test
    public void aFailedLoadShowsTheServerErrorAndTheEmptyText() throws Exception {
        startMain(); // opens the session while the service is up
        service.stop();
        try {
            ArrivalContainerActivity arrival = openLine("03");

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Erro", shadowOf(alert).getTitle());
            assertEquals("Não foi possível acessar o servidor. Tente novamente mais tarde.", shadowOf(alert).getMessage());
            assertTrue(arrival.findViewById(R.id.listBusStationsEmptyAfterQuery).isShown());
        } finally {
            // Same port again: the host property is set only when the shared service is first
            // made, so later tests in the run still expect it there.
            service.start(port);
        }
    }
}

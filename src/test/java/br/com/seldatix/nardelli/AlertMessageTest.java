/*
 * Checks how AlertMessage turns failures into a dialog title and text. An unknown host reads as no
 * network and any other IOException as a server failure. NullPointerException and
 * ArrayIndexOutOfBoundsException give the internal-error text even when they carry a message, as
 * does an IllegalStateException without one. An IllegalStateException with a message shows that
 * message, with an optional title before a '|'. A second test checks that the positive button
 * closes the dialog.
 */
package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;
import br.com.seldatix.nardelli.infrastructure.ui.AlertMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.UnknownHostException;

public class AlertMessageTest extends AppTest {

    private static final String NETWORK = "Sem conexão com a internet. Verifique sua rede e tente novamente.";
    private static final String SERVER = "Não foi possível acessar o servidor. Tente novamente mais tarde.";
    private static final String INTERNAL = "Ocorreu um erro interno. Tente novamente.";

    /**
     * Joins title and text as "title: text" so each case is a single string to compare.
     */
    private static String message(MainActivity main, Exception ex) {
        AlertMessage alert = AlertMessage.fromException(main, ex);
        return alert.getTitle() + ": " + alert.getMessage();
    }

    @Test
    public void eachFailureGetsItsText() {
        MainActivity main = startMain();

        assertEquals("Erro: " + NETWORK, message(main, new UnknownHostException("www.example.com")));
        assertEquals("Erro: " + SERVER, message(main, new IOException("HTTP 500")));
        assertEquals("Erro: " + INTERNAL, message(main, new NullPointerException("x")));
        assertEquals("Erro: " + INTERNAL, message(main, new ArrayIndexOutOfBoundsException("1")));
        assertEquals("Erro: " + INTERNAL, message(main, new IllegalStateException()));
        // With no '|' in the message, the default title "Erro" stays and the whole message becomes
        // the text.
        assertEquals("Erro: Linha sem pontos", message(main, new IllegalStateException("Linha sem pontos")));
        // "Atenção|Linha sem pontos" splits at the bar into the title "Atenção" and the text
        // "Linha sem pontos".
        assertEquals("Atenção: Linha sem pontos", message(main, new IllegalStateException("Atenção|Linha sem pontos")));
    }

    @Test
    public void okClosesTheAlert() {
        MainActivity main = startMain();
        AlertMessage.fromString(main, "Atenção|Linha sem pontos").show();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work after the click, before the dialog's state is read.
        idle();

        assertFalse(alert.isShowing());
    }
}

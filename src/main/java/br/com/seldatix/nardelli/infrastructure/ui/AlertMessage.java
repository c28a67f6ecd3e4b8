/*
 * Builds user-facing alerts from an exception or from text and keeps a title and a message. show
 * displays them in a dialog with a single OK button, which AlertMessageOnClick dismisses.
 */
package br.com.seldatix.nardelli.infrastructure.ui;

import android.app.AlertDialog;
import android.util.Log;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;

import java.io.IOException;
import java.net.UnknownHostException;

public class AlertMessage {

    private static final String TAG = AlertMessage.class.getName();

    private final NardelliActivity activity;

    private final String title;
    private final String message;

    public AlertMessage(NardelliActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    /**
     * A partir de uma Exception, gerar uma mensagem (bonitinha) para o usuário
     */
    public static AlertMessage fromException(NardelliActivity activity, final Exception ex) {
        Log.e(TAG, "Exception " + ex.getClass().toString(), ex);

        // UnknownHostException is tested before IOException because it is a subclass of it; in the
        // other order a missing network would show the server error.
        if (ex instanceof UnknownHostException) {
            return AlertMessage.fromString(activity, activity.getString(R.string.error_network));
        } else if (ex instanceof IOException) {
            return AlertMessage.fromString(activity, activity.getString(R.string.error_server));
        } else if(ex instanceof NullPointerException || ex instanceof ArrayIndexOutOfBoundsException) {
            return AlertMessage.fromString(activity, activity.getString(R.string.error_internal));
        } else if(ex != null && ex.getMessage() != null) {
            return AlertMessage.fromString(activity, ex.getMessage());
        } else {
            return AlertMessage.fromString(activity, activity.getString(R.string.error_internal));
        }
    }

    /**
     * A partir de um texto, gerar uma mensagem (bonitinha) para o usuário
     */
    public static AlertMessage fromString(NardelliActivity activity, String mensagem) {
        // The pipe is escaped because split takes a regex. 'Timeout|Try again' gives the title
        // 'Timeout' and the message 'Try again'. 'A|B|C' drops 'C'. 'Oops|' loses its trailing
        // empty part, so it becomes the message 'Oops' under the default error title.
        String[] partes = mensagem.split("\\|");
        if (partes.length == 1) {
            return new AlertMessage(activity, activity.getString(R.string.error), partes[0]);
        } else {
            return new AlertMessage(activity, partes[0], partes[1]);
        }
    }

    /**
     * Mostra uma mensagem em um alerta
     */
    public void show() {
        new AlertDialog.Builder(this.activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(this.activity.getString(R.string.ok), new AlertMessageOnClick())
            .show();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Shows an indeterminate progress dialog with a fixed processing title over the activity. One
 * dialog is created lazily and reused, and every show call reapplies the title, message and cancel
 * listener. close only dismisses the dialog, so it can be shown again.
 */
package br.com.seldatix.nardelli.infrastructure.ui;

import android.app.ProgressDialog;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;

public class LoadingMessage {

    private static final String TAG = LoadingMessage.class.getName();

    private NardelliActivity activity;
    private ProgressDialog dialog;

    private String message;

    public LoadingMessage(NardelliActivity activity) {
        this.activity = activity;
    }

    public LoadingMessage(NardelliActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show(String message) {
        this.message = message;

        show();
    }

    /**
     * Mostra uma mensagem de loading
     */
    public void show() {
        if (dialog == null) {
            dialog = new ProgressDialog(this.activity);
        }

        dialog.setIndeterminate(true);
        dialog.setTitle(R.string.processing);
        dialog.setMessage(message);
        // Cancelling the dialog, for example with the back key, is forwarded to the activity as a
        // back press.
        dialog.setOnCancelListener(new LoadingMessageOnCancel(activity));
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}

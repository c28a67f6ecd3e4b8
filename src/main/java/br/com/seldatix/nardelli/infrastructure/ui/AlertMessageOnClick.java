package br.com.seldatix.nardelli.infrastructure.ui;

import android.content.DialogInterface;

/**
 * Listener para clicks do dialog para exibição de alerta
 */
public class AlertMessageOnClick implements DialogInterface.OnClickListener {

    /**
     * AlertMessage.show adds only a positive button, so every click dismisses.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Se for qualquer botão fecha o dialog
        dialog.dismiss();
    }
}

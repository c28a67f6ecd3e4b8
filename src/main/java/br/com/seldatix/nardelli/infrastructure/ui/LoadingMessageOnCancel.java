/*
 * When the loading dialog is cancelled, this runs the activity's own back handling, so it behaves
 * like a normal back press.
 */
package br.com.seldatix.nardelli.infrastructure.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class LoadingMessageOnCancel implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public LoadingMessageOnCancel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onBackPressed();
    }
}

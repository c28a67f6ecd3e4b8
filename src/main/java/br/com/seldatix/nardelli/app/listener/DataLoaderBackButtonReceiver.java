package br.com.seldatix.nardelli.app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;

/**
 * {@link android.content.BroadcastReceiver} for back button listener that cancel data loading on {@link BehaviorDataLoadEntities}
 */
public class DataLoaderBackButtonReceiver extends BroadcastReceiver {

    private static final String TAG = DataLoaderBackButtonReceiver.class.getName();

    /** data loader for cancel **/
    private final BehaviorDataLoadEntities<?> dataLoader;

    /**
     * dataLoader must not be null, because onReceive calls it without a check.
     */
    public DataLoaderBackButtonReceiver(BehaviorDataLoadEntities<?> dataLoader) {
        this.dataLoader = dataLoader;
    }

    /**
     * The intent's contents are ignored, so any broadcast this receiver is registered for cancels
     * the load.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Recebido evento de botão de voltar pressionado");

        // cancel loading data
        this.dataLoader.cancelLoadEntities();
    }

}

/*
 * Base for background loads of an entity list bound to a screen. onPreExecute opens the view's
 * loading dialog, a subclass loads the list, and onPostExecute closes the dialog, hands the list
 * to the view and stops the swipe-refresh spinner when the view has one. Subclasses supply the
 * view and the loading message id, and report failures through handleError.
 */
package br.com.seldatix.nardelli.infrastructure.tasks;

import android.os.AsyncTask;
import android.util.Log;

import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowSwipeRefresh;
import br.com.seldatix.nardelli.app.view.UIHolder;
import br.com.seldatix.nardelli.infrastructure.ui.AlertMessage;

import java.util.List;

/**
 * Tarefa assíncrona para carregamento de uma lista de entidades qualquer
 *
 * Suporta janelas que possam estar carregando (BehaviorWindowLoading) e janelas que podem exibir uma lista (BehaviorDataLoadEntities)
 */
public abstract class AsyncTaskLoadEntities<T> extends AsyncTask<Void, Void, List<T>> {

    protected final String TAG = getClass().getName();

    /**
     * Janela que possivelmente foi exibida o loading
     */
    private final UIHolder ui;

    public AsyncTaskLoadEntities(UIHolder ui) {
        this.ui = ui;
    }

    /**
     * Cancelling with interruption lets a running load stop, while a finished task is left alone.
     */
    public void cancelIfPossible() {
        if (this.getStatus() != AsyncTask.Status.FINISHED) {
            cancel(true);
        }
    }

    /**
     * A cancelled load only logs. Other errors post an alert built from the exception to the
     * activity's UI thread, so this may be called from the background thread.
     */
    protected void handleError(final Exception ex) {
        if (isCancelled()) {
            Log.d(TAG, "Carregamento de entidades cancelado");
        } else {
            Log.e(TAG, "Erro carregando entidades");
            ui.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertMessage.fromException(ui.getActivity(), ex).show();
                }
            });
        }
    }

    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void onPreExecute() {
        if (shouldShowLoading()) {
            getView().getLoading().show(ui.getResources().getString(getLoadingMessageId()));
        }
    }

    /**
     * entities must not be null, because its size is logged first. shouldShowLoading must answer
     * the same here as in onPreExecute, or the dialog is not closed.
     */
    @Override
    protected void onPostExecute(List<T> entities) {
        Log.d(TAG, String.format("Entidades carregadas | tamanho=%s", entities.size()));

        if (shouldShowLoading()) {
            getView().getLoading().close();
        }

        getView().setLoadedEntities(entities);

        if (getView() instanceof BehaviorWindowSwipeRefresh) {
            ((BehaviorWindowSwipeRefresh)getView()).getSwipeRefresh().setRefreshing(false);
        }
    }

    public abstract int getLoadingMessageId();

    /**
     * Janela que exibe o loading e recebe as entidades carregadas
     */
    public abstract <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<T>> A getView();
}

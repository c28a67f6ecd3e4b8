/*
 * Fetches all bus lines in the background for the line selection screen. It first opens a
 * web-service session, then runs the line query and returns that result to the fragment.
 */
package br.com.seldatix.nardelli.app.view.fragment.arrival.busline;

import android.util.Log;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.behavior.BehaviorDataLoadEntities;
import br.com.seldatix.nardelli.app.behavior.BehaviorWindowLoading;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.repository.query.QueryBusLines;
import br.com.seldatix.nardelli.domain.arrival.repository.query.WSClient;
import br.com.seldatix.nardelli.infrastructure.tasks.AsyncTaskLoadEntities;

import java.util.Collections;
import java.util.List;

/**
 * Loader assíncrono para carregar as linhas a partir do servidor
 */
public class LoadBusLinesTask extends AsyncTaskLoadEntities<BusLine> {

	private final BusLineSelectionFragment fragment;

	public LoadBusLinesTask(BusLineSelectionFragment fragment) {
		super(fragment.getUI());

		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <A extends BehaviorWindowLoading & BehaviorDataLoadEntities<BusLine>> A getView() {
		// The unchecked cast relies on the fragment implementing both behaviours in the
		// intersection type.
		return (A) fragment;
	}

	@Override
	public int getLoadingMessageId() {
		return R.string.busline_loading;
	}

	/**
	 * Executa o comando de carregar linhas
	 */
	@Override
	protected List<BusLine> doInBackground(Void... params) {

		try {
			Log.d(TAG, "Conectando ao servidor");
			WSClient.startSession();
		} catch (Exception ex) {
			this.handleError(ex);
			// If the session cannot start, the error goes to handleError and an empty list is
			// returned without running the query.
			return Collections.emptyList();
		}

		Log.d(TAG, "Carregando linhas");
		// This is reached only after the session has started.
		List<BusLine> list = new QueryBusLines().execute();
		// Logs the count, for example "Linhas carregadas | tamanho=12" for twelve lines.
		Log.d(TAG, String.format("Linhas carregadas | tamanho=%s", list.size()));

		return list;
	}

}

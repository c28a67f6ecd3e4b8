package br.com.seldatix.nardelli.app.view.rowadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for the list rows: inflates getViewId() for each row and fills it through
 * populateView with the row's entity.
 */
public abstract class NardelliRowAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> values;

	public NardelliRowAdapter(Context context, List<T> values) {
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public T getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(getViewId(), parent, false);
		populateView(view, getItem(position));
		return view;
	}

	/**
	 * @return layout de uma linha da lista
	 */
	protected abstract int getViewId();

	/**
	 * Preenche a linha com os dados da entidade
	 */
	protected abstract void populateView(View view, T entity);

}

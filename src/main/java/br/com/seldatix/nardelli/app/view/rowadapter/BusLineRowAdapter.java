/*
 * Fills each row of the row_busline layout with one bus line, shown by its number and name.
 */
package br.com.seldatix.nardelli.app.view.rowadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;

import java.util.List;

public class BusLineRowAdapter extends NardelliRowAdapter<BusLine> {

	public BusLineRowAdapter(Context context, List<BusLine> values) {
		super(context, values);
	}

	@Override
	protected int getViewId() {
		return R.layout.row_busline;
	}

	@Override
	protected void populateView(View view, BusLine selectedBusLine) {

		// Linha do ônibus
		TextView txtBusLine = (TextView) view.findViewById(R.id.busline_name);
		// Produces the same "number - name" text as BusLine.toString, for example "101 - Centro".
		txtBusLine.setText(new StringBuilder().append(selectedBusLine.getNumber()).append(" - ").append(selectedBusLine.getName()).toString());
	}

}

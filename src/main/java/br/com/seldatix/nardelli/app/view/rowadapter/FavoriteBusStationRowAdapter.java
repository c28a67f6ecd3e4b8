/*
 * Fills each row of the row_busstation_favorite layout with a stop's shortened address and the
 * line it belongs to, using the favorite layout's own view ids.
 */
package br.com.seldatix.nardelli.app.view.rowadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.List;

public class FavoriteBusStationRowAdapter extends NardelliRowAdapter<BusStation> {

	public FavoriteBusStationRowAdapter(Context context, List<BusStation> values) {
		super(context, values);
	}

	@Override
	protected int getViewId() {
		return R.layout.row_busstation_favorite;
	}

	@Override
	protected void populateView(View view, BusStation selectedBusStation) {

		// Endereço da parada
		TextView txtAddress = (TextView) view.findViewById(R.id.favoritebusstation_address);
		txtAddress.setText(selectedBusStation.getAddress().getAddressSimplified());

		// Linha/Número da linha
		TextView txtBusline = (TextView) view.findViewById(R.id.favoritebusstation_line);
		// BusLine.toString gives "number - name", for example "101 - Centro". The stop's bus line
		// must be non-null here.
		txtBusline.setText(selectedBusStation.getBusLine().toString());
	}

}

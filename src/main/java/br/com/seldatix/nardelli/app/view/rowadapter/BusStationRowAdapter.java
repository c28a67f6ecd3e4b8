/*
 * Fills each row of the row_busstation layout with one stop: its shortened address, its reference
 * point, and its distance from the user when that is known.
 */
package br.com.seldatix.nardelli.app.view.rowadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;

import java.util.List;

public class BusStationRowAdapter extends NardelliRowAdapter<BusStation> {

	public BusStationRowAdapter(Context context, List<BusStation> values) {
		super(context, values);
	}

	@Override
	protected int getViewId() {
		return R.layout.row_busstation;
	}

	@Override
	protected void populateView(View view, BusStation selectedBusStation) {

		// Endereço da parada
		TextView txtAddress = (TextView) view.findViewById(R.id.busstation_address);
		// getAddressSimplified returns an empty string for a null or blank address, so the row
		// then shows blank text.
		txtAddress.setText(selectedBusStation.getAddress().getAddressSimplified());

		// Referência da parada
		TextView txtReference = (TextView) view.findViewById(R.id.busstation_reference);
		txtReference.setText(selectedBusStation.getReferencePoint());

		// Distância da parada
		TextView txtDistance = (TextView) view.findViewById(R.id.busstation_distance);
		// The distance starts at -1 and keeps that value when setDistanceToUser got no location,
		// so a negative value means unknown and the field is cleared and hidden. A distance of
		// zero still shows, as "0 metros aprox.".
		if (selectedBusStation.getDistanceInMetersFromUser() >= 0) {
			txtDistance.setText(new StringBuilder().append(selectedBusStation.getDistanceInMetersFromUser()).append(" metros aprox.").toString());
			txtDistance.setVisibility(View.VISIBLE);
		}
		else {
			txtDistance.setText("");
			txtDistance.setVisibility(View.GONE);
		}
	}

}

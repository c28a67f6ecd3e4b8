/*
 * Shows one arrival prediction per row of the row_arrival layout. populateView writes the bus
 * number with the minutes to arrival, the bus's distance from the stop and, when one was loaded,
 * the bus's current address.
 */
package br.com.seldatix.nardelli.app.view.rowadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;

import java.util.List;

public class ArrivalRowAdapter extends NardelliRowAdapter<ArrivalPreview> {

	public ArrivalRowAdapter(Context context, List<ArrivalPreview> values) {
		super(context, values);
	}

	@Override
	protected int getViewId() {
		return R.layout.row_arrival;
	}

	@Override
	protected void populateView(View view, ArrivalPreview arrivalPreview) {

		// Número do ônibus
		TextView txtNumberAndTime = (TextView) view.findViewById(R.id.arrival_number_and_time);
		// Builds text such as "123 - 7 min." from the bus number and the whole minutes.
		txtNumberAndTime.setText(new StringBuilder().append(arrivalPreview.getBusNumber()).append(" - ").append(arrivalPreview.getTimeToArrivalInMinutes()).append(" min.").toString());

		// Distância da parada
		TextView txtDistanceToArrive = (TextView) view.findViewById(R.id.arrival_distance);
		txtDistanceToArrive.setText(new StringBuilder().append(arrivalPreview.getDistanceInMetersFromBusStation()).append(" metros aprox.").toString());

		// Localização atual do ônibus
		TextView txtAddress = (TextView) view.findViewById(R.id.arrival_address);
		// The address stays null until ArrivalPreview.loadAddress has run, so the field is then
		// hidden with GONE. Both branches set visibility, so the result never depends on the
		// view's earlier state.
		if (arrivalPreview.getAddress() != null) {
			txtAddress.setText("Posição atual: " + arrivalPreview.getAddress().getAddress());
			txtAddress.setVisibility(View.VISIBLE);
		}
		else {
			txtAddress.setVisibility(View.GONE);
		}
	}

}

package br.com.seldatix.nardelli.app.view.activity.arrival;

import br.com.seldatix.nardelli.R;
import br.com.seldatix.nardelli.app.view.activity.NardelliActivity;
import br.com.seldatix.nardelli.app.view.fragment.NardelliFragment;
import br.com.seldatix.nardelli.app.view.fragment.arrival.arrival.ArrivalPreviewFragment;
import br.com.seldatix.nardelli.app.view.fragment.arrival.busstation.BusStationSelectionFragment;

/**
 * Hosts the arrival screens in frame_arrival. The first fragment depends on whether a BUS_LINE
 * parameter was passed, and it gets all of this activity's parameters.
 */
public class ArrivalContainerActivity extends NardelliActivity {

    @Override
    protected int getViewId() {
        return R.layout.container_arrival;
    }

    @Override
    protected void initGUI() {

        Class<? extends NardelliFragment> fragmentClass;

        // Se a linha foi passada como parâmetro, exibe a tela de seleção de posto de ônibus
        if (ui.getParameter("BUS_LINE") != null) {
            // Without BUS_LINE, ArrivalPreviewFragment opens. It reads BUS_STATION and
            // dereferences it, so that parameter must be present.
            fragmentClass = BusStationSelectionFragment.class;
        } else {
            // Caso contrário, vá direto para a lista de previsões de chegada
            fragmentClass = ArrivalPreviewFragment.class;
        }

        // Abre fragment com parâmetros passados para esta activity
        ui.openFragment(R.id.frame_arrival, fragmentClass, ui.getParameters());
    }
}

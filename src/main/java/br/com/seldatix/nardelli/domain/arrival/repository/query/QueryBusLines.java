/*
 * Supplies the bus line catalogue without contacting the web service. Each call to execute builds
 * a new list of thirteen BusLine values, so a caller can change its copy without affecting later
 * calls.
 */
package br.com.seldatix.nardelli.domain.arrival.repository.query;

import android.util.Log;

import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Busca as {@link BusLine} atualmente cadastradas no aplicativo.
 * <p>As linhas estão fixas no código.
 */
public class QueryBusLines extends WSClient {
    /**
     * Callers receive the lines in insertion order, which runs by the second value in ascending
     * order from "01" to "22".
     */
    public List<BusLine> execute() {
        Log.d(TAG, "Buscando todas as linhas");
        final List<BusLine> busLines = new ArrayList<BusLine>();
        busLines.add( new BusLine("3135", "01", "Circular") );
        busLines.add( new BusLine("3136", "02", "Circular") );
        busLines.add( new BusLine("3137", "03", "Santa Cruz") );
        busLines.add( new BusLine("3699", "04", "Santa Cruz (Expresso)") );
        busLines.add( new BusLine("3952", "05", "S\u00E3o Judas (Expresso)") );
        busLines.add( new BusLine("3157", "09", "Madre Paulina") );
        busLines.add( new BusLine("3153", "10", "Icara\u00ED") );
        busLines.add( new BusLine("3155", "11", "Nair Maria") );
        busLines.add( new BusLine("3989", "12", "S\u00E3o Judas/Na\u00E7\u00F5es") );
        busLines.add( new BusLine("3158", "13", "Laguna") );
        busLines.add( new BusLine("3152", "14", "Guarau") );
        busLines.add( new BusLine("3138", "20", "Santa Cruz/Iracema") );
        busLines.add( new BusLine("3156", "22", "Chapada") );
        return busLines;
    }
}

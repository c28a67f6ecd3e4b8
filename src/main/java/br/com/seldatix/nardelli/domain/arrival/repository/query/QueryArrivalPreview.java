/*
 * Fetches arrival forecasts for one bus line at one stop from the web service. The two setters
 * store the line and the station. Execute then posts their ids as JSON, reads the XML string
 * carried in the ASPX "d" field, parses it with Jsoup and maps each Veiculo element to an
 * ArrivalPreview bound to that station. Session cookies come from the shared WSClient state.
 */
package br.com.seldatix.nardelli.domain.arrival.repository.query;

import android.util.Log;

import br.com.seldatix.nardelli.domain.arrival.entity.ArrivalPreview;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusStation;
import br.com.seldatix.nardelli.domain.arrival.repository.query.dto.AspxResponse;
import br.com.seldatix.nardelli.infrastructure.threads.Threads;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import us.monoid.json.JSONObject;
import us.monoid.web.Resty;
import us.monoid.web.TextResource;

/**
 * Busca previsões de chegada de onibus por Ponto
 */
public class QueryArrivalPreview extends WSClient {

    private BusLine busLine;
    private BusStation busStation;
    private final String RESOURCE = "WSMapeamento.asmx/ObterPrevisaoPainel";

    public QueryArrivalPreview withBusLine(BusLine busLine) {
        this.busLine = busLine;
        return this;

    }

    public QueryArrivalPreview withBusStation(BusStation busStation) {
        this.busStation = busStation;
        return this;

    }

    /**
     * Both withBusLine and withBusStation must be called first, since a null line or station
     * throws NullPointerException at the log call. Threads.checkInterruption is called between the
     * request and parsing stages, so a cancelled thread is checked before each costly step.
     */
    public List<ArrivalPreview> execute() throws InterruptedException, IOException {
        Log.v(TAG, String.format("Buscando previs\u00e3o por linha e ponto | %s %s", busLine.getId(), busStation.getId()));
        final Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("idLinhaEmpresa", busLine.getId());
        parametros.put("idRotaPontoGeografico", busStation.getId());
        parametros.put("pontosUnificados", true);
        Threads.checkInterruption();
        Log.v(TAG, "Efetuando requisi\u00E7\u00E3o ao WS");
        // Installs a fresh process-wide default CookieManager on every call, replacing whatever
        // default was set before. The session cookies are sent explicitly through the header set
        // on the next line.
        CookieHandler.setDefault(new CookieManager());
        // On first use the shared cookie string is empty, so getCookies starts a session first,
        // which costs an extra HTTP request.
        client.withHeader("Cookie", getCookies());
        final TextResource text = client.text(WS + RESOURCE, Resty.content(new JSONObject(parametros)));
        Log.v(TAG, "Parseando JSON");
        Threads.checkInterruption();
        // The service returns a JSON object whose "d" property holds the XML payload as a string,
        // and AspxResponse exposes it through getD.
        final AspxResponse pontoResponse = gson.fromJson(text.toString(), AspxResponse.class);
        Log.v(TAG, "Parseando XML");
        Threads.checkInterruption();
        final Document xml = Jsoup.parse(pontoResponse.getD());
        Log.v(TAG, "Transformando XML em objetos");
        Threads.checkInterruption();

        final List<ArrivalPreview> previews = new ArrayList<ArrivalPreview>();
        final Elements elements = xml.select("Veiculo");
        for (Element element : elements) {
            try {
                // Jsoup's attr returns an empty string for a missing attribute, so a vehicle
                // without MinutosRestantes fails parseInt("") and is skipped. Likewise
                // Latitude="abc" fails parseFloat.
                previews.add(new ArrivalPreview(
                        busStation,
                        element.attr("Prefixo"),
                        Integer.parseInt(element.attr("MinutosRestantes")),
                        Float.parseFloat(element.attr("Latitude")),
                        Float.parseFloat(element.attr("Longitude"))
                ));
            } catch (Exception e) {
                // Veiculos com dados invalidos sao ignorados
            }

        }
        // Previews keep the document order of Veiculo elements. The list is empty when there are
        // no vehicles or when every one is invalid.
        return previews;
    }
}

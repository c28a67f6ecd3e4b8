/*
 * Loads the stops and street geometry of one bus line from the web service. withBusLine stores the
 * line, and execute posts its id and unwraps the XML from the ASPX "d" field. It then builds
 * BusStation objects from PontoParada elements and BusLineSegment objects from
 * Segmento/PontoSegmento elements, and returns both lists together in a
 * BusStationsAndBusLineSegments.
 */
package br.com.seldatix.nardelli.domain.arrival.repository.query;

import android.util.Log;

import br.com.seldatix.nardelli.domain.arrival.dto.BusStationsAndBusLineSegments;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLineSegment;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLineSegmentLeg;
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
 * Busca Pontos em uma linha junto com seus segmentos de rua por linha.
 */
public class QueryBusStationsAndBusLineSegments extends WSClient {

    private BusLine busLine;
    private final String RESOURCE = "/WSMapeamento.asmx/ObterXmlDadosMapeamentoPontosUnificados";

    public QueryBusStationsAndBusLineSegments withBusLine(BusLine busLine){
        this.busLine = busLine;
        return this;
    }

    /**
     * withBusLine must be called first, because a null line throws NullPointerException at the log
     * call. Interruption is checked between the request and parsing stages.
     */
    public BusStationsAndBusLineSegments execute() throws InterruptedException, IOException {
        Log.v(TAG, String.format("Buscando pontos por linha | %s", busLine.getId()));
        final Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("idLinhaEmpresa", busLine.getId());
        Threads.checkInterruption();
        Log.v(TAG, "Efetuando requisi\u00E7\u00E3o ao WS");
        // As in the arrival query, a new default CookieManager is installed each time, and the
        // shared session cookies go out explicitly in the Cookie header.
        CookieHandler.setDefault(new CookieManager());
        client.withHeader("Cookie", getCookies());
        final TextResource text = client.text(WS + RESOURCE, Resty.content(new JSONObject(parametros)));
        Log.v(TAG, "Parseando JSON");
        Threads.checkInterruption();
        final AspxResponse pontoResponse = gson.fromJson(text.toString(), AspxResponse.class);
        Log.v(TAG, "Parseando XML");
        Threads.checkInterruption();
        final Document xml = Jsoup.parse(pontoResponse.getD());
        Log.v(TAG, "Transformando XML em objetos");
        Threads.checkInterruption();

        final Elements elemPontos = xml.select("PontoParada");
        final List<BusStation> pontos = new ArrayList<BusStation>(elemPontos.size());
        // routePosition is the element's index in the XML, counted before invalid stops are
        // dropped, so skipped stops leave gaps. If the second of three PontoParada is invalid, the
        // kept stops get positions 0 and 2. BusStationRouteComparator orders stations by this
        // value.
        for (int routePosition = 0; routePosition < elemPontos.size(); routePosition++) {
            final Element elemPonto = elemPontos.get(routePosition);
            // The attribute text is encoded with the platform default charset and decoded again as
            // UTF-8. The text is unchanged only when those two charsets agree.
            final String endereco = new String(elemPonto.attr("Endereco").getBytes(), "UTF-8");
            final String referencia = new String(elemPonto.attr("Referencia").getBytes(), "UTF-8");
            // A stop whose Latitude or Longitude is missing or not a float makes parseFloat throw
            // and is left out of the list.
            try {
                final BusStation busStation = new BusStation(
                        busLine,
                        routePosition,
                        elemPonto.attr("Id"),
                        elemPonto.attr("Nome"),
                        endereco,
                        referencia,
                        Float.parseFloat(elemPonto.attr("Latitude")),
                        Float.parseFloat(elemPonto.attr("Longitude"))
                );
                pontos.add(busStation);
            } catch (Exception e) { /* Pontos com dados invalidos sao ignorados */ }
        }
        
        final Elements elemSegmentos = xml.select("Segmento");
        final List<BusLineSegment> segmentos = new ArrayList<BusLineSegment>(elemSegmentos.size());
        for (Element elemSegmento : elemSegmentos) {
            final BusLineSegment segmento = new BusLineSegment();
            // The segment is added before its legs are filled. A Segmento whose PontoSegmento
            // entries are all invalid therefore still appears in the result as an empty segment.
            segmentos.add(segmento);
            // Legs are appended in document order, so each segment's points keep the path order
            // given by the service.
            Elements elementsPontosSegmento = elemSegmento.select("PontoSegmento");
            for (Element pontoSegmento : elementsPontosSegmento) {
                try {
                    segmento.getSegmentLegs().add(new BusLineSegmentLeg(
                            Float.parseFloat(pontoSegmento.attr("Latitude")),
                            Float.parseFloat(pontoSegmento.attr("Longitude"))
                    ));
                } catch (Exception e) { /* Trechos com dados invalidos sao ignorados */ }
            }
        }

        // Either list may be empty when the XML has no matching elements or all of them are
        // invalid.
        return new BusStationsAndBusLineSegments(pontos, segmentos);
    }
}

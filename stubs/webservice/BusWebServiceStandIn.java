/*
 * Stand-in for the bus company's ASP.NET web service, which can't be reached from here: a small
 * HTTP server (com.sun.net.httpserver) answering the calls of WSClient and its queries from the
 * data in stubs/webservice/bus-data.txt.
 *   GET  .../MapaPrevisao.aspx                              opens a session (Set-Cookie)
 *   POST .../ObterXmlDadosMapeamentoPontosUnificados        a line's stops and route segments
 *   POST .../ObterPrevisaoPainel                            the buses coming to a stop of a line
 * Both POSTs answer {"d": "<xml>"}, and HTTP 500 without a session that this server opened.
 * Start: java -cp target/classes:$(gson jar) webservice.BusWebServiceStandIn [port] [data file],
 * then point the app at it with -Dnardelli.ws.host=127.0.0.1:<port>.
 */
package webservice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BusWebServiceStandIn {

    private static final String SESSION_COOKIE = "ASP.NET_SessionId";
    /** average bus speed in the city, in meters per minute (18 km/h) */
    private static final double METERS_PER_MINUTE = 300;

    /** stops, segments and buses by line id */
    private final Map<String, List<String[]>> stops = new HashMap<String, List<String[]>>();
    private final Map<String, List<String[]>> segments = new HashMap<String, List<String[]>>();
    private final Map<String, List<String[]>> buses = new HashMap<String, List<String[]>>();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private HttpServer server;

    public BusWebServiceStandIn(String dataFile) throws IOException {
        String line = null;
        for (String record : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] parts = record.trim().split("\\s+", 2);
            if (parts[0].equals("line")) {
                line = parts[1];
                stops.put(line, new ArrayList<String[]>());
                segments.put(line, new ArrayList<String[]>());
                buses.put(line, new ArrayList<String[]>());
            } else if (parts[0].equals("stop")) {
                stops.get(line).add(parts[1].split(";"));
            } else if (parts[0].equals("segment")) {
                segments.get(line).add(parts[1].split("\\s+"));
            } else if (parts[0].equals("bus")) {
                buses.get(line).add(parts[1].split(";"));
            }
        }
    }

    /**
     * Listens on the loopback address; port 0 takes a free one.
     *
     * @return the port it listens on
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/MapaPrevisao.aspx")) {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; path=/; HttpOnly");
            reply(exchange, 200, "text/html; charset=utf-8", "<html><body></body></html>");
        } else if (!"POST".equals(exchange.getRequestMethod()) || !hasSession(exchange.getRequestHeaders().getFirst("Cookie"))) {
            reply(exchange, 500, "text/plain; charset=utf-8", "Sessão inválida");
        } else {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String line = request.get("idLinhaEmpresa").getAsString();
            String xml;
            if (path.endsWith("/ObterXmlDadosMapeamentoPontosUnificados")) {
                xml = stopsAndSegments(line);
            } else if (path.endsWith("/ObterPrevisaoPainel")) {
                xml = forecasts(line, request.get("idRotaPontoGeografico").getAsString());
            } else {
                reply(exchange, 404, "text/plain; charset=utf-8", path);
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("d", xml);
            reply(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    private boolean hasSession(String cookieHeader) {
        if (cookieHeader != null) {
            for (String cookie : cookieHeader.split(";")) {
                String[] nameValue = cookie.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(SESSION_COOKIE) && sessions.contains(nameValue[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    private String stopsAndSegments(String line) {
        StringBuilder xml = new StringBuilder("<Mapeamento>");
        for (String[] stop : list(stops, line)) {
            xml.append("<PontoParada").append(attr("Id", stop[0])).append(attr("Nome", stop[1]))
               .append(attr("Endereco", stop[2])).append(attr("Referencia", stop[3]))
               .append(attr("Latitude", stop[4])).append(attr("Longitude", stop[5])).append("></PontoParada>");
        }
        for (String[] segment : list(segments, line)) {
            xml.append("<Segmento>");
            for (String point : segment) {
                String[] latLon = point.split(",");
                xml.append("<PontoSegmento").append(attr("Latitude", latLon[0])).append(attr("Longitude", latLon[1])).append("></PontoSegmento>");
            }
            xml.append("</Segmento>");
        }
        return xml.append("</Mapeamento>").toString();
    }

    /**
     * One Veiculo for each bus of the line that has not yet passed the stop, its minutes worked
     * out from its distance to the stop.
     */
    private String forecasts(String line, String stopId) {
        StringBuilder xml = new StringBuilder("<Previsao>");
        List<String[]> lineStops = list(stops, line);
        for (int position = 0; position < lineStops.size(); position++) {
            String[] stop = lineStops.get(position);
            if (!stop[0].equals(stopId)) {
                continue;
            }
            for (String[] bus : list(buses, line)) {
                if (Integer.parseInt(bus[1]) <= position) {
                    double meters = distance(Double.parseDouble(bus[2]), Double.parseDouble(bus[3]), Double.parseDouble(stop[4]), Double.parseDouble(stop[5]));
                    xml.append("<Veiculo").append(attr("Prefixo", bus[0]))
                       .append(attr("MinutosRestantes", String.valueOf(Math.round(meters / METERS_PER_MINUTE))))
                       .append(attr("Latitude", bus[2])).append(attr("Longitude", bus[3])).append("></Veiculo>");
                }
            }
        }
        return xml.append("</Previsao>").toString();
    }

    private static List<String[]> list(Map<String, List<String[]>> byLine, String line) {
        List<String[]> records = byLine.get(line);
        return records == null ? Collections.<String[]>emptyList() : records;
    }

    /** great-circle distance in meters */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String attr(String name, String value) {
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/webservice/bus-data.txt";
        port = new BusWebServiceStandIn(dataFile).start(port);
        System.out.println("Web service stand-in on http://127.0.0.1:" + port + "/ (app: -Dnardelli.ws.host=127.0.0.1:" + port + ")");
    }
}

package br.com.seldatix.nardelli.domain.arrival.repository.query;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import us.monoid.web.Resty;

/**
 * Cliente base para o Web Service em aspx.
 * <p>
 * As consultas ao web service enviam os cookies de sessão obtidos através do
 * seguinte site: {@link #SITE}. Os cookies são mantidos em memória e compartilhados
 * por todas as consultas.
 * <p>
 * O Web Service está em: {@link #WS}
 */
public class WSClient {

    private static final String HOST = System.getProperty("nardelli.ws.host", "www.goolsystem.com.br");

    protected static final String SITE = "http://" + HOST + "/MapaPrevisao/GoolSystem/GMaps/MapaPrevisao/MapaPrevisao.aspx?chave=Nardelli";
    protected static final String WS = "http://" + HOST + "/MapaPrevisao/GoolSystem/GMaps/";

    private static final String TAG_WS = WSClient.class.getName();

    /**
     * Static, so all queries send the same stored cookies.
     */
    private static String cookies = "";

    protected final String TAG = getClass().getName();
    /**
     * Each instance has its own Resty client, so a Cookie header set on one query does not carry
     * over to another instance.
     */
    protected Resty client = new Resty();
    protected Gson gson = new Gson();

    /**
     * Fetches SITE only while no cookies are stored, and keeps the cookies the server sets for
     * every later request.
     */
    public static void startSession() throws IOException {
        // Só registra o cliente enquanto não houver cookies em memória
        if (WSClient.cookies == "") {
            Log.d(TAG_WS, "Requisitando servidor para registro do cliente");
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(SITE);
            HttpResponse response = httpClient.execute(get);

            // Pegando Cookie
            Log.v(TAG_WS, "Processando cookies");
            Header[] headers = response.getHeaders("Set-Cookie");
            WSClient.cookies = "";
            for (Header header : headers) {
                // Keeps only name=value from each Set-Cookie header. For example, "A=1; Path=/"
                // and "B=2" yield "A=1; B=2; ".
                WSClient.cookies += header.getValue().split(";")[0] + "; ";
            }

            Log.v(TAG_WS, "Cookies obtidos: " + headers.length);
            httpClient.getConnectionManager().shutdown();
        } else {
            Log.d(TAG_WS, "Cookies em memória. Não é necessário registrar o cliente novamente");
        }
    }

    public String getCookies() throws IOException {
        if (cookies.isEmpty()) {
            startSession();
        }
        return cookies;
    }
}

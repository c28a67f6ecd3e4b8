package br.com.seldatix.nardelli;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackingTest extends AppTest {

    /** the screens sent to the analytics stand-in, in order */
    private static List<String> trackedScreens() {
        List<String> screens = new ArrayList<String>();
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GoogleAnalytics")) {
            // Takes the &cd value up to the next ", &" or the closing brace. For example,
            // "{&t=screenview, &cd=Favoritos}" gives Favoritos.
            Matcher screen = Pattern.compile("&cd=(.*?)(, &|\\})").matcher(hit.msg);
            // Event hits and hits without a screen name are skipped.
            if (hit.msg.contains("&t=screenview") && screen.find()) {
                screens.add(screen.group(1));
            }
        }
        return screens;
    }

    @Test
    public void eachScreenIsTrackedWhenItResumes() {
        openMap("03", "Rua Sao Joao-45");

        assertEquals(Arrays.asList("Seleção de linhas", "Favoritos", "Seleção de ponto: 03 - Santa Cruz",
                "Previsão de chegada: 03 - Santa Cruz, Rua Sao Joao-45", "Mapa: 03 - Santa Cruz, Rua Sao Joao-45"), trackedScreens());
    }
}

/*
 * Wraps a Google Analytics tracker that all instances share through static fields. The first
 * constructor call creates the instance and the tracker, and later calls reuse them.
 */
package br.com.seldatix.nardelli.infrastructure.analytics;

import br.com.seldatix.nardelli.app.NardelliApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

    private static GoogleAnalytics ga;
    private static Tracker tracker;

    private String GA_ID = "UA-00000000-0";

    public Analytics() {
        if (ga == null) {
            ga = GoogleAnalytics.getInstance(NardelliApplication.getGlobalContext());
            ga.getLogger().setLogLevel(0);

            tracker = ga.newTracker(GA_ID);
        }
    }

    /**
     * Envia evento que uma tela foi visualizada
     */
    public synchronized void trackView(String screen) {
        // The screen name is set on the shared tracker before sending, so later hits from this
        // tracker also carry it. dispatchLocalHits then asks the library to send queued hits right
        // away.
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.AppViewBuilder().build());
        ga.dispatchLocalHits();
    }

    public synchronized void trackEvent() {
        tracker.send(new HitBuilders.EventBuilder().build());
        ga.dispatchLocalHits();
    }

}

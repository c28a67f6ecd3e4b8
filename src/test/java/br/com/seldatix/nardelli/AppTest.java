package br.com.seldatix.nardelli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import webservice.BusWebServiceStandIn;

/**
 * Base of the app's tests: the web service's stand-in runs on a free loopback port for the whole
 * run (WSClient reads its address once), and the loads run at once, their results delivered when
 * the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BusWebServiceStandIn service;
    protected static int port;

    @Before
    public void startServiceAndRunLoadsAtOnce() throws IOException {
        if (service == null) {
            service = new BusWebServiceStandIn("stubs/webservice/bus-data.txt");
            port = service.start(0);
            System.setProperty("nardelli.ws.host", "127.0.0.1:" + port);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <A extends Activity> A start(Class<A> activityClass, Intent intent) {
        A activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    protected static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** the activity that the given one started last, started in turn */
    protected static ArrivalContainerActivity next(Activity activity) {
        return start(ArrivalContainerActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    protected static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    protected static void click(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }
}

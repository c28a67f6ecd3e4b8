package br.com.seldatix.nardelli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.seldatix.nardelli.app.view.activity.arrival.ArrivalContainerActivity;
import br.com.seldatix.nardelli.app.view.activity.main.MainActivity;
import br.com.seldatix.nardelli.domain.arrival.entity.BusLine;
import br.com.seldatix.nardelli.domain.arrival.repository.query.WSClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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

    /** the web service's session forgotten, as in a new process */
    protected static void forgetSession() throws Exception {
        Field cookies = WSClient.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        cookies.set(null, "");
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

    /** clicks the first row whose entity reads as the given text */
    protected static void click(ListView list, String item) {
        click(list, items(list).indexOf(item));
    }

    /** the list's entities as they read (toString), footers left out */
    protected static List<String> items(ListView list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }

    /** the text of a view of the given row */
    protected static String rowText(ListView list, int position, int viewId) {
        TextView view = (TextView) list.getAdapter().getView(position, null, list).findViewById(viewId);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    protected static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected static void search(AppCompatActivity activity, String text) {
        menu(activity, R.id.action_search);
        ((SearchView) activity.getSupportActionBar().getCustomView()).setQuery(text, false);
        idle();
    }

    /** the stops screen of the line with the given number, opened from the lines tab */
    protected static ArrivalContainerActivity openLine(String number) {
        MainActivity main = startMain();
        ListView lines = list(main, R.id.listBusLines);
        for (int i = 0; i < lines.getCount(); i++) {
            if (((BusLine) lines.getItemAtPosition(i)).getNumber().equals(number)) {
                click(lines, i);
                return next(main);
            }
        }
        throw new AssertionError("no line " + number);
    }

    /** the forecasts screen of a stop of a line, opened from the line's stops */
    protected static ArrivalContainerActivity openStop(String number, String stop) {
        ArrivalContainerActivity arrival = openLine(number);
        click(list(arrival, R.id.listBusStations), stop);
        return arrival;
    }

    /** the map of a stop of a line, opened with the button under its forecasts */
    protected static ArrivalContainerActivity openMap(String number, String stop) {
        ArrivalContainerActivity arrival = openStop(number, stop);
        pressMap(arrival);
        return arrival;
    }

    /** presses the map button under the forecasts */
    protected static void pressMap(ArrivalContainerActivity arrival) {
        shadowOf(list(arrival, R.id.listArrivals)).getFooterViews().get(0).performClick();
        idle();
    }
}

/*
 * Robolectric screen tests against StubServer. The first checks that start-up fills the IP
 * details, hides the loading view and centres the map, and that a failed second lookup still shows
 * the pin while keeping the old text and point. The second drives the server list: loading four
 * rows, pull-to-refresh, latency bands after a broadcast, choosing a location, its highlight on
 * reopening and closing with Up.
 */
package pro.rennotec.onevpnandroid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.Wait;
import pro.rennotec.onevpnandroid.manager.AppManager;
import pro.rennotec.onevpnandroid.manager.StaticManager;
import pro.rennotec.onevpnandroid.manager.VpnManager;
import pro.rennotec.onevpnandroid.object.Location;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // VpnManager is a singleton, so a choice made by an earlier test would otherwise change
        // the location button text.
        VpnManager.getInstance().setCurrentLocation(null);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static LatLng mapPoint(MainActivity main) {
        // An array lets the lambda write the result; point[0] stays null if the map callback has
        // not run when this returns.
        final LatLng[] point = new LatLng[1];
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(map -> point[0] = map.getCameraPosition().target);
        return point[0];
    }

    @Test
    public void startShowsIpDetailsAndCentresTheMapKeepingThemWhenALookupFails() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Wait.until(() -> main.locationPin.getVisibility() == View.VISIBLE);
        // The loading view is GONE, not just hidden, once the details arrive.
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        String details = "IP 127.0.0.1 · Taipei, Taipei City, Taiwan";
        assertEquals(details, text(main.findViewById(R.id.ip_details_text)));
        // The map centre matches the details' coordinate 25.033, 121.5654.
        assertEquals(25.033, mapPoint(main).latitude, 1e-9);
        assertEquals(121.5654, mapPoint(main).longitude, 1e-9);
        assertSame(main, AppManager.getInstance().getMainActivity());

        // Hidden again so the next wait sees the second lookup's callback.
        main.locationPin.setVisibility(View.INVISIBLE);
        // Pointing the lookup at a missing path on the API server makes it fail.
        System.setProperty("onevpn.ip_lookup_url", System.getProperty("onevpn.api_url") + "missing");
        StaticManager.getInstance().getIPAdderss(new IPDetailsCallback(main));
        Wait.until(() -> main.locationPin.getVisibility() == View.VISIBLE);
        // The failed lookup leaves the earlier text and map point in place.
        assertEquals(details, text(main.findViewById(R.id.ip_details_text)));
        assertEquals(25.033, mapPoint(main).latitude, 1e-9);
    }

    private static ServerListActivity openList(MainActivity main) {
        main.findViewById(R.id.location_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity gives the intent the click sent, because Robolectric does not
        // start the activity itself.
        return Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
    }

    private static ViewGroup awaitRows(ServerListActivity list) throws InterruptedException {
        final ViewGroup rows = list.findViewById(R.id.recycler_view);
        // The server's locations give four rows, which appear once the list has loaded.
        Wait.until(() -> rows.getChildCount() == 4);
        return rows;
    }

    @Test
    public void serverListLoadsRefreshesShowsLatencyBandsSelectsAndCloses() throws Exception {
        // The controller is kept so the main activity can be paused and resumed later.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ServerListActivity list = openList(main);
        final ViewGroup rows = awaitRows(list);
        assertEquals("Tokyo", text(rows.getChildAt(0).findViewById(R.id.server_location)));
        assertEquals("Singapore", text(rows.getChildAt(3).findViewById(R.id.server_location)));

        // Pull down: the list loads the locations again
        Object loaded = ReflectionHelpers.getField(list, "locations");
        View layout = list.findViewById(R.id.swipe_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // A downward drag from y 10 to 300 inside the layout starts the refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 300, 0));
        // A new list object, compared by identity, shows the reload has finished.
        Wait.until(() -> ReflectionHelpers.getField(list, "locations") != loaded);

        // Once measured, latencies changed and broadcast show in their bands
        final ArrayList<Location> locations = ReflectionHelpers.getField(list, "locations");
        Wait.until(() -> locations.stream().allMatch(location -> location.getLatency() != -1));
        // Worked bands: 301 is bad and slow, 300 is still normal, 200 is good and fast, and 0 is
        // unknown and shown as "---".
        double[] latencies = {301, 300, 200, 0};
        int[] shown = {R.id.server_status_bad, R.id.server_status_normal, R.id.server_status_good, R.id.server_status_unknown};
        int[] colors = {R.color.colorSlow, R.color.colorMedium, R.color.colorFast, R.color.colorPrimaryDark};
        String[] labels = {"301ms", "300ms", "200ms", "---"};
        for (int i = 0; i < 4; i++) {
            locations.get(i).setLatency(latencies[i]);
        }
        // The rows change only after this broadcast, which the wait below checks on the first row.
        AppManager.getInstance().sendBroadcast(new Intent(Location.VPN_SERVER_LATENCY_CHANGED));
        Wait.until(() -> text(rows.getChildAt(0).findViewById(R.id.server_ping_label)).equals("301ms"));
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            assertEquals(labels[i], text(row.findViewById(R.id.server_ping_label)));
            // Text colour follows the band, e.g. colorSlow for 301.
            assertEquals(list.getColor(colors[i]), ((TextView) row.findViewById(R.id.server_ping_label)).getCurrentTextColor());
            for (int status : shown) {
                // Exactly one status view per row is VISIBLE; the rest are GONE.
                assertEquals(status == shown[i] ? View.VISIBLE : View.GONE, row.findViewById(status).getVisibility());
            }
        }

        // Row 1 is tw-taipei; choosing it stores the location and finishes the list.
        rows.getChildAt(1).performClick();
        assertEquals("tw-taipei", VpnManager.getInstance().getCurrentLocation().getName());
        assertTrue(list.isFinishing());
        // Pause and resume rerun onResume, which relabels the button "Taipei".
        mainController.pause().resume();
        assertEquals("Taipei", text(main.findViewById(R.id.location_button)));

        ServerListActivity reopened = openList(main);
        ViewGroup reopenedRows = awaitRows(reopened);
        // The chosen row is drawn 0xFFF2F2F2 and the others white.
        assertEquals(0xFFF2F2F2, ((ColorDrawable) reopenedRows.getChildAt(1).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) reopenedRows.getChildAt(0).getBackground()).getColor());

        // Up closes the list
        ViewGroup toolbar = reopened.findViewById(R.id.toolbar);
        // The Up control is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(reopened.isFinishing());
    }
}

/*
 * Runs the app's start under Robolectric and prints what it shows: the main screen's IP details,
 * location button and map centre, then each server list row with its label and measured latency.
 * Each wait polls with Wait.until.
 */
package pro.rennotec.onevpnandroid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import pro.rennotec.onevpnandroid.controller.MainActivity;
import pro.rennotec.onevpnandroid.controller.ServerListActivity;
import pro.rennotec.onevpnandroid.object.Location;
import stubserver.StubServer;

// The start (not a test; README): MainActivity under Robolectric against the stand-in server,
// printing the main screen, then the server list its location control opens, once latencies are measured.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the activity so the IP lookup in onCreate has a server to reach.
        StubServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The pin only turns visible when the map's camera move finishes, so this waits out both
        // the lookup and the move.
        Wait.until(() -> main.findViewById(R.id.location_pin).getVisibility() == View.VISIBLE);
        System.out.println("== Main screen\nIP details: " + ((TextView) main.findViewById(R.id.ip_details_text)).getText()
                + "\nLocation:   " + ((TextView) main.findViewById(R.id.location_button)).getText());
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(map -> System.out.println(
                "Map point:  " + map.getCameraPosition().target.latitude + ", " + map.getCameraPosition().target.longitude));

        main.findViewById(R.id.location_button).performClick();
        // Robolectric only records the started intent, so the list activity is built from it here.
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Wait.until(() -> {
            ArrayList<Location> locations = ReflectionHelpers.getField(list, "locations");
            // A latency of -1 means not yet measured; the wait ends when every location has a
            // value.
            return locations != null && locations.stream().allMatch(location -> location.getLatency() != -1);
        });
        // Runs pending main-looper work so the rows show the final latencies before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<Location> locations = ReflectionHelpers.getField(list, "locations");
        System.out.println("== Server list");
        ViewGroup rows = list.findViewById(R.id.recycler_view);
        // Row i is paired with locations.get(i), which relies on the rows being laid out in list
        // order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.server_location)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.server_ping_label)).getText() + "\t(measured " + locations.get(i).getLatency() + " ms)");
        }
    }
}

/*
 * Robolectric tests for Location parsed with Gson: ping averaging and its latency broadcast, the
 * random best-server pick, and choosing the localized name from the default locale.
 */
package pro.rennotec.onevpnandroid.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.Wait;
import pro.rennotec.onevpnandroid.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static Location parse(String json) {
        return new Gson().fromJson(json, Location.class);
    }

    @Test
    public void pingAveragesServersCountingFailuresAs999AndBroadcastsTheName() throws Exception {
        final ArrayList<String> names = new ArrayList<>();
        // Collects the location name each latency broadcast carries, in arrival order.
        AppManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                names.add(intent.getStringExtra(context.getString(R.string.location_intent_latency)));
            }
        }, new IntentFilter(Location.VPN_SERVER_LATENCY_CHANGED));

        Location empty = parse("{name: 'empty', vpnServers: []}");
        empty.startPing();
        // An empty server list scores 999 at once, with no waiting.
        assertEquals(999, empty.getLatency(), 0);
        Location none = parse("{name: 'none'}");
        none.startPing();
        // A missing server list is treated the same way.
        assertEquals(999, none.getLatency(), 0);

        // One server answers on loopback, one has an address that can't be resolved
        Location tokyo = parse("{name: 'tokyo', vpnServers: [{address: '127.0.0.1'}, {address: '[bad'}]}");
        tokyo.startPing();
        // Three broadcasts arrive, one per location, in the order their pings started.
        Wait.until(() -> names.size() == 3);
        assertEquals("[empty, none, tokyo]", names.toString());
        // Worked range: the failure counts as 999, so the average (ping + 999) / 2 is at least
        // 499.5, and it stays below 999 while the loopback ping is under 999.
        assertTrue(tokyo.getLatency() + "", tokyo.getLatency() >= 999 / 2.0 && tokyo.getLatency() < 999);
    }

    @Test
    public void bestServerIsOneOfTheLocationsServers() {
        Location tokyo = parse("{vpnServers: [{name: 'a'}, {name: 'b'}, {name: 'c'}]}");
        // The pick is random, so it is checked twenty times.
        for (int i = 0; i < 20; i++) {
            assertTrue(tokyo.getVpnServers().contains(tokyo.getBestVpnServer()));
        }
        // No servers gives no best server.
        assertNull(parse("{vpnServers: []}").getBestVpnServer());
    }

    @Test
    public void localizedNameFollowsTheDeviceLocaleAndFallsBackToDisplayName() {
        // Key tc is used for Taiwan, sc for China, jp for Japan and en for the US.
        Location tokyo = parse("{displayName: 'Tokyo!', localizable: {en: 'Tokyo', jp: '東京', sc: '东京', tc: '東京都'}}");
        Location la = parse("{displayName: 'LA', localizable: {en: 'Los Angeles'}}");
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("東京都", tokyo.getLocalizedName());
            Locale.setDefault(Locale.CHINA);
            assertEquals("东京", tokyo.getLocalizedName());
            Locale.setDefault(Locale.JAPAN);
            assertEquals("東京", tokyo.getLocalizedName());
            // LA has no jp entry, so its displayName is used.
            assertEquals("LA", la.getLocalizedName());
            Locale.setDefault(Locale.US);
            assertEquals("Tokyo", tokyo.getLocalizedName());
        } finally {
            // The default locale is process-wide, so it is restored for later tests.
            Locale.setDefault(device);
        }
    }
}

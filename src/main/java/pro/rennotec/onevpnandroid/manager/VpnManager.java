/*
 * Fetches VPN locations under the API path "vpn-server" through BaseManager and holds the chosen
 * location in memory only. getAllLocations parses the response data into Location objects with
 * Gson, starts each one's ping and then hands the list to the callback. On failure the callback
 * gets null and the exception instead.
 */
package pro.rennotec.onevpnandroid.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.ListResultCallback;
import pro.rennotec.onevpnandroid.api.RequestCallback;
import pro.rennotec.onevpnandroid.object.Location;

public class VpnManager extends BaseManager {
    private static VpnManager instance = new VpnManager();

    private Location currentLocation;

    public static VpnManager getInstance() {
        return instance;
    }

    @Override
    protected String apiURLPath() {
        return "vpn-server";
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void getAllLocations(final ListResultCallback<Location> result) {
        getRequest("locations", null, new RequestCallback() {
            @Override
            public void onFailed(ApiException exception) {
                result.onResult(null, exception);
            }

            @Override
            public void onSuccess(Object data) {
                // The anonymous TypeToken keeps the element type, which a plain ArrayList.class
                // would lose.
                ArrayList<Location> locations = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<Location>>() {}.getType());

                for (Location location : locations) {
                    // Pinging starts before the callback runs, so callers may get locations that
                    // are still being measured.
                    location.startPing();
                }

                result.onResult(locations, null);
            }
        });
    }
}

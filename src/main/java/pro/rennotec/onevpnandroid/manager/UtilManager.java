/*
 * Helper singleton for the managers and screens: JSON field reads, a per-install id kept in
 * SharedPreferences, IP-details text and coordinates read with keys from string resources, the
 * default locale and one shared Random.
 */
package pro.rennotec.onevpnandroid.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.object.Coordinate;

public class UtilManager {
    private static UtilManager instance = new UtilManager();

    private final Random randomGenerator = new Random();

    public static UtilManager getInstance() {
        return instance;
    }

    // The field's value as text, "" when it is absent
    public String getJsonField(JSONObject json, String name) {
        // Non-string values come back as text, e.g. 7 gives "7".
        return json.optString(name);
    }

    public String getJsonField(String json, String name) {
        try {
            // Malformed JSON also gives "", so callers can't tell it apart from a missing field.
            return getJsonField(new JSONObject(json), name);
        } catch (JSONException e) {
            return "";
        }
    }

    public boolean isJsonValid(String json) {
        try {
            // The object is built only to test parsing; text such as "[1]" fails because it isn't
            // a JSON object.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    // An id made once for this install and kept
    public String getUDID() {
        SharedPreferences preferences = AppManager.getAppContext().getSharedPreferences("onevpn", Context.MODE_PRIVATE);
        String udid = preferences.getString("udid", null);
        // The first call stores a random UUID with apply(); later calls read it back, so the id
        // holds until app data is cleared.
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString("udid", udid).apply();
        }
        return udid;
    }

    public String getConnectionIPDetailsString(Map<String, Object> ipDetails) {
        Context context = AppManager.getAppContext();
        if (ipDetails == null) {
            return context.getString(R.string.ip_details_unknown);
        }
        return context.getString(R.string.ip_details,
                ipDetails.get(context.getString(R.string.static_manager_key_ip)),
                ipDetails.get(context.getString(R.string.static_manager_key_city)),
                ipDetails.get(context.getString(R.string.static_manager_key_region_name)),
                ipDetails.get(context.getString(R.string.static_manager_key_country_name)));
    }

    // The details' coordinate; 0, 0 when there are none
    public Coordinate getGeoInfo(Map<String, Object> ipDetails) {
        if (ipDetails == null) {
            return new Coordinate(0d, 0d);
        }
        Context context = AppManager.getAppContext();
        // An absent key leaves null in the Coordinate; a value that isn't a Double, such as an
        // Integer, throws ClassCastException.
        return new Coordinate((Double) ipDetails.get(context.getString(R.string.static_manager_key_coordinate_lat)),
                (Double) ipDetails.get(context.getString(R.string.static_manager_key_coordinate_lng)));
    }

    public Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    public Random getRandomGenerator() {
        return randomGenerator;
    }
}

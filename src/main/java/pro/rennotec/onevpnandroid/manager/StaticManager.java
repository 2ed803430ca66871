/*
 * Looks up the device's public IP and location with a single JSON GET to a lookup service whose
 * URL can be overridden with the onevpn.ip_lookup_url system property. Coordinates, country,
 * region, city and IP are copied into a map keyed by string resources. The map goes to the
 * callback, or an ApiException does on request failure.
 */
package pro.rennotec.onevpnandroid.manager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.rennotec.onevpnandroid.R;
import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.ResultCallback;

public class StaticManager extends BaseManager {
    private static final String TAG = StaticManager.class.getSimpleName();

    private static StaticManager instance = new StaticManager();

    public static StaticManager getInstance() {
        return instance;
    }

    public void getIPAdderss(final ResultCallback<Map<String, Object>> result) {
        // Declared final so the response listener can fill it; a new map is created for each call.
        final Map<String, Object> resultMap = new HashMap<>();

        String url = System.getProperty("onevpn.ip_lookup_url", "http://freegeoip.net/json");

        // Request a request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // All six reads happen before any put, so a missing or mistyped field
                            // leaves the map empty rather than partial, and the callback still
                            // receives it with no exception.
                            Double lat = response.getDouble("latitude");
                            Double lng = response.getDouble("longitude");
                            String country = response.getString("country_name");
                            String region = response.getString("region_name");
                            String city = response.getString("city");
                            String ip = response.getString("ip");

                            // Keys come from string resources, so readers of the map such as
                            // UtilManager must look values up with the same resource strings.
                            resultMap.put(mContext.getString(R.string.static_manager_key_coordinate_lat), lat);
                            resultMap.put(mContext.getString(R.string.static_manager_key_coordinate_lng), lng);
                            resultMap.put(mContext.getString(R.string.static_manager_key_country_name), country);
                            resultMap.put(mContext.getString(R.string.static_manager_key_region_name), region);
                            resultMap.put(mContext.getString(R.string.static_manager_key_city), city);
                            resultMap.put(mContext.getString(R.string.static_manager_key_ip), ip);
                        } catch (JSONException e) {
                            // Do nothing
                        }

                        if (result != null) {
                            result.onResult(resultMap, null);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only Volley's error message is kept; any body in the failed response is
                        // not read.
                        ApiException apiException = new ApiException(error.getMessage());
                        if (result != null) {
                            result.onResult(null, apiException);
                        }
                    }
                });

        // Add the request to the queue
        AppManager.getInstance().addToRequestQueue(jsObjRequest);
    }
}

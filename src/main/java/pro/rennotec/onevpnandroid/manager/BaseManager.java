/*
 * Base for API managers that send JSON GET and POST requests through AppManager's request queue.
 * The URL is built from a configurable base, an optional prefix path (by default the subclass's
 * apiURLPath) and a sub path. Responses reach a RequestCallback: a body whose "success" field
 * equals "true" passes its "data" to onSuccess. Any other body, or an HTTP or network error,
 * becomes an ApiException passed to onFailed. Where possible, the error code and message are taken
 * from the JSON error body.
 */
package pro.rennotec.onevpnandroid.manager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.RequestCallback;
import pro.rennotec.onevpnandroid.controller.MainActivity;

abstract public class BaseManager {
    protected Context mContext;

    protected BaseManager() {
        // Subclass singletons are built in static initializers, so AppManager must already hold
        // the application context when a manager class loads.
        mContext = AppManager.getInstance().getApplicationContext();
    }

    /**
     * Returns null by default, which makes the shorter request overloads skip the prefix segment;
     * subclasses override it with their path.
     */
    protected String apiURLPath() {
        return null;
    }

    protected MainActivity getMainActivity() {
        return AppManager.getInstance().getMainActivity();
    }

    // Generic GET request
    protected void getRequest(String prefixPath, String subPath, Map<String, String> params, final RequestCallback apiResponse) {

        // Construct URL

        String baseURL = System.getProperty("onevpn.api_url", "https://api.service.example/v2/");

        // With a base ending in "/v2/", prefix "vpn-server" and sub path "get-session", the URL
        // becomes ".../v2/vpn-server/get-session". Null or blank segments are skipped.
        Uri.Builder builder = Uri.parse(baseURL).buildUpon();
        if (prefixPath != null && !prefixPath.trim().isEmpty()) {
            builder.appendPath(prefixPath);
        }

        if (subPath != null && !subPath.trim().isEmpty()) {
            builder.appendPath(subPath);
        }

        if (params != null) {
            for (Map.Entry<String, String> param: params.entrySet()) {
                // Each entry becomes a query parameter, so a map containing uuid=abc adds
                // "?uuid=abc"; iteration order follows the map.
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }

        Uri uri = builder.build();


        // Request a request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, uri.toString(), (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The field is compared as the string "true", so the check relies on
                        // getJsonField returning the text form of the value.
                        boolean isSuccess = UtilManager.getInstance().getJsonField(response, "success").equals("true");

                        if (isSuccess) {
                            // Get the data field
                            Object data = new Object();
                            // If "data" is absent, the exception is printed and onSuccess receives
                            // the placeholder Object, so callers that cast it to JSONObject would
                            // fail.
                            try {
                                data = response.get("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Output results
                            apiResponse.onSuccess(data);
                        } else {
                            String error = UtilManager.getInstance().getJsonField(response, "error");
                            String message = UtilManager.getInstance().getJsonField(response, "message");

                            ApiException apiException = new ApiException(error, message);
                            apiResponse.onFailed(apiException);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String responseBody = null;

                        // No network response leaves the body empty
                        try {
                            // A timeout or lost connection gives a VolleyError with no
                            // networkResponse; the resulting NullPointerException is swallowed and
                            // responseBody stays null.
                            responseBody = new String(error.networkResponse.data);
                        } catch (NullPointerException exception) {

                        }

                        if (responseBody != null) {
                            // Only a JSON error body can supply the code and message; any other
                            // body falls back to Volley's own error message.
                            if (UtilManager.getInstance().isJsonValid(responseBody)) {
                                String code = UtilManager.getInstance().getJsonField(responseBody, "error");
                                String message = UtilManager.getInstance().getJsonField(responseBody, "message");
                                ApiException apiException = new ApiException(code, message);
                                apiResponse.onFailed(apiException);
                            } else {
                                ApiException apiException = new ApiException(error.getMessage());
                                apiResponse.onFailed(apiException);
                            }
                        } else {
                            ApiException apiException = new ApiException(error.getMessage());
                            apiResponse.onFailed(apiException);
                        }
                    }
                });

        // Add the request to the queue
        AppManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Uses the subclass's apiURLPath as the prefix, so for SessionManager a sub path "get-session"
     * maps to "vpn-server/get-session".
     */
    protected void getRequest(String subPath, Map<String, String> params, final RequestCallback apiResponse) {
        getRequest(apiURLPath(), subPath, params, apiResponse);
    }

    // Generic POST request
    protected void postRequest(String prefixPath, String subPath, Map<String, String> params, final RequestCallback apiResponse) {
        // Construct URL

        String baseURL = System.getProperty("onevpn.api_url", "https://api.service.example/v2/");

        Uri.Builder builder = Uri.parse(baseURL).buildUpon();
        if (prefixPath != null && !prefixPath.trim().isEmpty()) {
            builder.appendPath(prefixPath);
        }

        if (subPath != null && !subPath.trim().isEmpty()) {
            builder.appendPath(subPath);
        }

        Uri uri = builder.build();

        // Request a request
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, uri.toString(), new JSONObject(params), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isSuccess = UtilManager.getInstance().getJsonField(response, "success").equals("true");

                        if (isSuccess) {
                            // Get the data field
                            Object data = new Object();
                            try {
                                data = response.get("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Output results
                            apiResponse.onSuccess(data);
                        } else {
                            String error = UtilManager.getInstance().getJsonField(response, "error");
                            String message = UtilManager.getInstance().getJsonField(response, "message");

                            ApiException apiException = new ApiException(error, message);
                            apiResponse.onFailed(apiException);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String responseBody = null;

                        // No network response leaves the body empty
                        try {
                            responseBody = new String(error.networkResponse.data);
                        } catch (NullPointerException exception) {

                        }

                        if (responseBody != null) {
                            if (UtilManager.getInstance().isJsonValid(responseBody)) {
                                String code = UtilManager.getInstance().getJsonField(responseBody, "error");
                                String message = UtilManager.getInstance().getJsonField(responseBody, "message");
                                ApiException apiException = new ApiException(code, message);
                                apiResponse.onFailed(apiException);
                            } else {
                                ApiException apiException = new ApiException(error.getMessage());
                                apiResponse.onFailed(apiException);
                            }
                        } else {
                            ApiException apiException = new ApiException(error.getMessage());
                            apiResponse.onFailed(apiException);
                        }
                    }
                }) {
            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON to match the JSONObject built from params.
                return "application/json; charset=utf-8";
            }
        };

        // Add the request to the queue
        AppManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Like the GET overload, this one takes its prefix from apiURLPath.
     */
    protected void postRequest(String subPath, Map<String, String> params, final RequestCallback apiResponse) {
        postRequest(apiURLPath(), subPath, params, apiResponse);
    }
}

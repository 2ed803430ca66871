/*
 * Fetches the VPN session for this device from the "vpn-server/get-session" endpoint, posting the
 * device UUID. The reply is parsed into a Session with its custom deserializer, and its
 * credentials are decrypted with AESCrypt. The result is cached as the current session before the
 * caller's callback runs.
 */
package pro.rennotec.onevpnandroid.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pro.rennotec.onevpnandroid.aes.AESCrypt;
import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.RequestCallback;
import pro.rennotec.onevpnandroid.api.ResultCallback;
import pro.rennotec.onevpnandroid.object.Session;

public class SessionManager extends BaseManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    /**
     * A single shared instance, which also holds the cached session.
     */
    private static SessionManager instance = new SessionManager();

    private Session currentSession;

    public static SessionManager getInstance() {
        return instance;
    }

    @Override
    protected String apiURLPath() {
        return "vpn-server";
    }

    /**
     * Stays null until a getSession call has succeeded.
     */
    public Session getCurrentSession() {
        return currentSession;
    }

    public void getSession(final ResultCallback<Session> result) {

        // The device UUID from UtilManager identifies which session the server returns.
        Map<String, String> params = new HashMap<String, String>() {{
            put("uuid", UtilManager.getInstance().getUDID());
        }};

        postRequest("get-session", params, new RequestCallback() {
            @Override
            public void onFailed(final ApiException exception) {
                if(result != null) {
                    result.onResult(null, exception);
                }
            }

            @Override
            public void onSuccess(final Object data) {
                JSONObject dataObj = (JSONObject)data;

                // Parse answers
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Session.class, new Session.SessionDeserializer());
                Gson gson = gsonBuilder.create();
                Session s = gson.fromJson(dataObj.toString(), new TypeToken<Session>() {}.getType());

                // Decrypt string
                try {
                    // Both values are decrypted before either is stored, so if either decryption
                    // throws, neither setter runs and both fields keep their encrypted form.
                    String username = AESCrypt.decrypt(s.getUsername());
                    String password = AESCrypt.decrypt(s.getPassword());

                    s.setUsername(username);
                    s.setPassword(password);
                } catch (Exception e) {

                }

                // The session is cached and reported as a success even when decryption failed
                // above.
                currentSession = s;

                if(result != null) {
                    result.onResult(currentSession, null);
                }
            }
        });
    }
}

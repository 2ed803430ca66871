/*
 * Robolectric tests for the managers: the IP lookup's details map, session fetching and reuse with
 * its 404 error, BaseManager's reading of the response envelope and HTTP errors against a local
 * HttpServer, and AdManager's interstitial cycle. Answers arrive on the main looper, so each test
 * waits with Wait.until.
 */
package pro.rennotec.onevpnandroid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.rennotec.onevpnandroid.Wait;
import pro.rennotec.onevpnandroid.api.ApiException;
import pro.rennotec.onevpnandroid.api.RequestCallback;
import pro.rennotec.onevpnandroid.api.ResultCallback;
import pro.rennotec.onevpnandroid.object.Session;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    private String api;
    /**
     * Slot 0 holds a result and slot 1 an exception, shared by keepAnswer and awaitAnswer.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        api = System.getProperty("onevpn.api_url");
    }

    private <T> ResultCallback<T> keepAnswer() {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result, ApiException exception) {
                answer[0] = result;
                answer[1] = exception;
            }
        };
    }

    private void awaitAnswer() throws InterruptedException {
        // Clearing after the request is sent is safe: the callback runs on the main looper, which
        // only Wait.until drives.
        answer[0] = answer[1] = null;
        Wait.until(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void ipLookupGivesTheDetailsMap() throws Exception {
        StaticManager.getInstance().getIPAdderss(this.<Map<String, Object>>keepAnswer());
        awaitAnswer();
        // A TreeMap sorts the keys so the printed map is stable.
        assertEquals("{city=Taipei, country_name=Taiwan, ip=127.0.0.1, lat=25.033, lng=121.5654, region_name=Taipei City}",
                new java.util.TreeMap<>((Map<?, ?>) answer[0]).toString());
    }

    @Test
    public void sessionCredentialsAreDecryptedAndKeptForThisInstall() throws Exception {
        SessionManager.getInstance().getSession(this.<Session>keepAnswer());
        awaitAnswer();
        Session session = (Session) answer[0];
        // Usernames must be "vpn-" followed by hex digits; the failure message shows the actual
        // one.
        assertTrue(session.getUsername(), session.getUsername().matches("vpn-[0-9a-f]+"));
        // The fetched session is also kept as the current one.
        assertSame(session, SessionManager.getInstance().getCurrentSession());

        SessionManager.getInstance().getSession(this.<Session>keepAnswer());
        awaitAnswer();
        // A second fetch gives the same username.
        assertEquals(session.getUsername(), ((Session) answer[0]).getUsername());

        // The API answers an unknown path with 404 and its error envelope
        System.setProperty("onevpn.api_url", api + "v1/");
        // The extra v1/ segment puts every request on an unknown path.
        SessionManager.getInstance().getSession(this.<Session>keepAnswer());
        awaitAnswer();
        ApiException error = (ApiException) answer[1];
        assertEquals("not_found", error.getCode());
        // The message names the path that was asked for.
        assertTrue(error.getMessage(), error.getMessage().contains("vpn-server/get-session"));
    }

    // A GET through BaseManager to a server that answers with the status and body the query names
    private Object get(String status, String body) throws Exception {
        final Object[] got = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("body", body);
        // An empty anonymous subclass is enough to call getRequest; the request lands on the
        // server's /v2/echo/case context with status and body as query parameters.
        new BaseManager() {
        }.getRequest("echo", "case", params, new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
            }

            @Override
            public void onFailed(ApiException exception) {
                got[0] = exception;
            }
        });
        Wait.until(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void requestsReadTheEnvelopeAndHttpErrors() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/echo/case", exchange -> {
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            byte[] body = uri.getQueryParameter("body").getBytes();
            exchange.sendResponseHeaders(Integer.parseInt(uri.getQueryParameter("status")), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("onevpn.api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/");
        try {
            // success true hands the data object to onSuccess; the keys need no quotes because
            // org.json parses leniently.
            assertEquals(7, ((JSONObject) get("200", "{success: true, data: {n: 7}}")).getInt("n"));

            // success false becomes an ApiException with error as its code and message as its
            // text.
            ApiException failed = (ApiException) get("200", "{success: false, error: 'denied', message: 'No access'}");
            assertEquals("denied", failed.getCode());
            assertEquals("No access", failed.getMessage());

            // An HTTP error with a JSON envelope still gives its code and message.
            ApiException httpJson = (ApiException) get("503", "{success: false, error: 'busy', message: 'Try later'}");
            assertEquals("busy", httpJson.getCode());
            assertEquals("Try later", httpJson.getMessage());

            // A body that isn't JSON leaves the code null.
            assertNull(((ApiException) get("503", "Service Unavailable")).getCode());
        } finally {
            server.stop(0);
        }
        // After the server stops, the connection is refused and the message names
        // ConnectException.
        ApiException transport = (ApiException) get("200", "{}");
        assertTrue(transport.getMessage(), transport.getMessage().contains("ConnectException"));
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndClosingRequestsTheNext() {
        AdManager ads = AdManager.getInstance();
        // shown is a running count, so the test compares against its value at the start.
        int shown = InterstitialAd.shown;
        ads.resetAd();
        ads.triggerAd();
        // After a reset nothing is loaded yet, so triggering shows no ad.
        assertEquals(shown, InterstitialAd.shown);

        // Idling lets the load finish; the first trigger then shows an ad, and the second finds
        // none loaded.
        shadowOf(Looper.getMainLooper()).idle();
        ads.triggerAd();
        assertEquals(shown + 1, InterstitialAd.shown);
        ads.triggerAd();
        assertEquals(shown + 1, InterstitialAd.shown);

        // The next idle loads another ad, which the following trigger shows.
        shadowOf(Looper.getMainLooper()).idle();
        ads.triggerAd();
        assertEquals(shown + 2, InterstitialAd.shown);
    }
}

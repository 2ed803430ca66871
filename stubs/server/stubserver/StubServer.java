// Stand-in for the two servers the app talks to, which can't be reached here: the OneVPN API
// (GET vpn-server/locations, POST vpn-server/get-session) and the geo-IP lookup. One small HTTP
// server on 127.0.0.1 that computes each answer from the request and the files in stubs/data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Listens on a loopback port and hands every request to answer, which routes on the method and
 * path. Lists, icons and geo-IP rows are read from the data files on each request, so edits to
 * those files take effect without a restart. Session credentials are kept in memory per uuid, so
 * they last only as long as this server object. Any exception while answering becomes a 500 with
 * the failure envelope. start must run before the app reads its two URL properties.
 */
public class StubServer {
    // The key the OneVPN API shares with the app's AESCrypt
    private static final byte[] KEY = "onevpn-session-k".getBytes(StandardCharsets.UTF_8);

    /**
     * Maps each uuid to its plaintext {username, password}; computeIfAbsent makes a repeated
     * request for the same uuid get the same pair back.
     */
    private final Map<String, String[]> credentials = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    // Starts the server on a free port and points the app's two URL settings at it
    public static HttpServer start() throws IOException {
        // Port 0 lets the system pick any free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StubServer stub = new StubServer();
        server.createContext("/", exchange -> {
            try {
                stub.answer(exchange);
            } catch (Exception e) {
                // Catches, for example, a malformed JSON body or a missing data file, and answers
                // with the same failure envelope shape the routes use.
                send(exchange, 500, envelope("server_error", e.toString()));
            }
        });
        server.start();
        // Reads the port actually bound, since 0 was requested.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A trailing "v2/" lets relative paths such as vpn-server/locations resolve to the /v2/
        // routes that answer matches.
        System.setProperty("onevpn.api_url", base + "v2/");
        System.setProperty("onevpn.ip_lookup_url", base + "json");
        return server;
    }

    private void answer(HttpExchange exchange) throws IOException, GeneralSecurityException {
        // Takes the path without any query string, as in "GET /v2/vpn-server/locations".
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        if (route.equals("GET /v2/vpn-server/locations")) {
            JsonArray locations = JsonParser.parseString(Files.readString(Path.of("stubs/data/locations.json"))).getAsJsonArray();
            for (JsonElement location : locations) {
                JsonObject object = location.getAsJsonObject();
                object.addProperty("icon", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + object.get("icon").getAsString());
            }
            send(exchange, 200, success(locations));
        } else if (route.equals("POST /v2/vpn-server/get-session")) {
            JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            // A body that is not a JSON object counts as having no uuid.
            JsonElement uuid = request.isJsonObject() ? request.getAsJsonObject().get("uuid") : null;
            if (uuid == null || uuid.getAsString().isEmpty()) {
                send(exchange, 400, envelope("invalid_uuid", "A uuid is required"));
                return;
            }
            String[] pair = credentials.computeIfAbsent(uuid.getAsString(),
                    id -> new String[] {"vpn-" + Integer.toHexString(id.hashCode()), Long.toHexString(random.nextLong())});
            JsonObject data = new JsonObject();
            data.addProperty("username", encrypt(pair[0]));
            data.addProperty("password", encrypt(pair[1]));
            send(exchange, 200, success(data));
        } else if (route.equals("GET /json")) {
            // Looks up the caller's own address; nothing in the request chooses it.
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            for (String line : Files.readAllLines(Path.of("stubs/data/geoip.tsv"))) {
                String[] row = line.split("\t");
                // Rows starting with # are skipped; the first column matches either the exact
                // address or, when it ends in ".", a prefix, so "127.0.0." matches 127.0.0.1. The
                // first matching row in file order wins, and its tab-separated columns give
                // latitude, longitude, country, region and city.
                if (!line.startsWith("#") && (address.equals(row[0]) || row[0].endsWith(".") && address.startsWith(row[0]))) {
                    JsonObject body = new JsonObject();
                    body.addProperty("ip", address);
                    body.addProperty("latitude", Double.parseDouble(row[1]));
                    body.addProperty("longitude", Double.parseDouble(row[2]));
                    body.addProperty("country_name", row[3]);
                    body.addProperty("region_name", row[4]);
                    body.addProperty("city", row[5]);
                    send(exchange, 200, body);
                    return;
                }
            }
            send(exchange, 404, envelope("unknown_address", "No location for " + address));
        } else if (route.startsWith("GET /icon/")) {
            // Maps /icon/x.png to stubs/data/icon/x.png and always labels it PNG; a missing file
            // throws and so becomes a 500.
            send(exchange, 200, "image/png", Files.readAllBytes(Path.of("stubs/data" + exchange.getRequestURI().getPath())));
        } else {
            send(exchange, 404, envelope("not_found", "No such path: " + route));
        }
    }

    private static String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A 16-byte key selects AES-128. With the IV fixed at zero bytes, equal plaintexts give
        // equal ciphertexts. Padding rounds up to 16-byte blocks, so a 12-byte username gives 16
        // bytes (24 Base64 characters) and a 16-character password gives 32 bytes (44 characters).
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject success(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("data", data);
        return body;
    }

    private static JsonObject envelope(String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", error);
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Declares the exact body length before writing, as HttpExchange requires; close then ends
        // the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

// Stand-in for the VPN provider's HTTP API, which can't be had here: an HTTPS server on this
// machine's loopback that answers the four calls of service.ApiService (country list, user info
// with the server list, recommended servers, server ticket) from a data file of countries and
// servers (stubs/standin/api/data.json). Its certificate (standin.p12, for 127.0.0.1 and
// localhost) is trusted through trust.p12 where the tests run.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn implements AutoCloseable {

    private final HttpsServer server;
    private final JsonObject data;

    private ApiStandIn(int port, Path dataFile, Path keyStore) throws IOException, GeneralSecurityException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        SSLContext tls = tls(keyStore);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/vpn/countries", exchange -> send(exchange, result(data.get("countries"))));
        server.createContext("/api/user/info", exchange -> send(exchange, result(vipList(data.get("servers")))));
        server.createContext("/api/vpn/recommend", exchange -> send(exchange, result(vipList(data.get("servers")))));
        server.createContext("/api/vpn/ticket", this::ticket);
        server.start();
    }

    /** A server's TLS context with the stand-ins' certificate from the key store. */
    public static SSLContext tls(Path keyStore) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    /** Serves the data file on 127.0.0.1 at the given port, with the given key store. */
    public static ApiStandIn start(int port, Path dataFile, Path keyStore) throws IOException, GeneralSecurityException {
        return new ApiStandIn(port, dataFile, keyStore);
    }

    private static JsonObject vipList(JsonElement servers) {
        JsonObject vip = new JsonObject();
        vip.add("vip", servers);
        return vip;
    }

    private static JsonObject result(JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.add("data", payload);
        result.addProperty("message", "ok");
        result.addProperty("success", true);
        return result;
    }

    /** The ticket of the server whose serial number the request's server_key names. */
    private void ticket(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        JsonArray servers = data.getAsJsonArray("servers");
        for (JsonElement element : servers) {
            JsonObject server = element.getAsJsonObject();
            if (query.contains("server_key=" + server.get("sn").getAsString())) {
                send(exchange, result(server));
                return;
            }
        }
        JsonObject missing = result(null);
        missing.addProperty("code", 404);
        missing.addProperty("success", false);
        send(exchange, missing);
    }

    private static void send(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

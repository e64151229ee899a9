// Stand-in for a DNS-over-HTTPS server, which can't be had here: it answers the JSON form of DoH
// (GET ?name=&type=CNAME) on this machine's loopback with the CNAME records of a data file
// (stubs/standin/doh/records.properties: one "name=target." a line). An unknown name gets
// NXDOMAIN with no answer.
package standin.doh;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class DohStandIn implements AutoCloseable {

    private static final int CNAME = 5;

    private final HttpServer server;
    private final Properties records = new Properties();

    private DohStandIn(int port, Path recordsFile) throws IOException {
        try (InputStream in = Files.newInputStream(recordsFile)) {
            records.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Serves the records of the given file on 127.0.0.1 at the given port. */
    public static DohStandIn start(int port, Path recordsFile) throws IOException {
        return new DohStandIn(port, recordsFile);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI());
        String name = query.getOrDefault("name", "");
        String target = records.getProperty(name);
        boolean found = target != null && "CNAME".equalsIgnoreCase(query.get("type"));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("Status", found ? 0 : 3);
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("name", name);
        // The question's type is always 5 (CNAME), whatever type the request names, unlike a
        // public JSON DoH resolver, which echoes the type that was asked.
        question.put("type", CNAME);
        response.put("Question", List.of(question));
        if (found) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("name", name);
            record.put("type", CNAME);
            // The TTL is fixed at 300 for every record, where a resolver gives the record's
            // remaining TTL.
            record.put("TTL", 300);
            record.put("data", target);
            List<Object> answers = new ArrayList<>();
            answers.add(record);
            response.put("Answer", answers);
        }
        byte[] body = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/dns-json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(URI uri) {
        Map<String, String> query = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

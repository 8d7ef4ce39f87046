/* Stand-in for the framework's backend (a game's account and order server), which is not available here. */
package cc.sylerel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small HTTP server on the address of the settings: POST /login verifies cp_uid and cp_token,
 * POST /order creates an order for a uid, GET /pay and /customer serve plain pages.
 */
public class BackendServer {
    private final HttpServer server;
    private final int payType;
    private final String[] payChannels;
    private final AtomicInteger orders = new AtomicInteger();

    private BackendServer(String address, int payType, String... payChannels) throws IOException {
        URI uri = URI.create(address);
        this.payType = payType;
        this.payChannels = payChannels;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/login", exchange -> answer(exchange, this::login));
        server.createContext("/order", exchange -> answer(exchange, this::order));
        server.createContext("/pay", exchange -> page(exchange, "Pay " + query(exchange)));
        server.createContext("/customer", exchange -> page(exchange, "Customer service"));
        server.start();
    }

    /** Starts the server; orders are answered with the payType and channels given. */
    public static BackendServer start(String address, int payType, String... payChannels) throws IOException {
        return new BackendServer(address, payType, payChannels);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        String cpUid = form.get("cp_uid");
        if (cpUid == null || cpUid.isEmpty() || form.get("cp_token") == null || form.get("cp_token").isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "cp_uid and cp_token are required");
        }
        JSONObject data = new JSONObject().put("uid", "ak" + cpUid).put("account", "mi_" + cpUid);
        return new JSONObject().put("code", 0).put("data", data);
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        String uid = form.get("uid");
        if (uid == null || uid.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "not logged in");
        }
        JSONObject data = new JSONObject().put("orderId", "AK" + orders.incrementAndGet())
                .put("payType", payType).put("payChannel", new JSONArray(payChannels));
        return new JSONObject().put("code", 0).put("data", data);
    }

    private static String query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        return query == null ? "" : query;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Answer {
        JSONObject to(Map<String, String> form) throws JSONException;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            send(exchange, "application/json", answer.to(form(exchange)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void page(HttpExchange exchange, String title) throws IOException {
        send(exchange, "text/html; charset=utf-8", "<html><body><h1>" + title + "</h1></body></html>");
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

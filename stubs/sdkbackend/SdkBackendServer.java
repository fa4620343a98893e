/*
 * Stand-in for the SDK backend, which can't be had here: a small HTTP server on localhost that
 * answers the paths the SDK calls. It checks each request's signature with the app key of its
 * settings and computes every answer from the request; the statistics switch and the privacy
 * address come from its settings, read on each request.
 */
package sdkbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkBackendServer {

    /** Settings: app_key, use_sdk_report (1 on) and privacy_url. */
    private final Properties settings;
    private final AtomicInteger serial = new AtomicInteger();
    private final Map<String, JsonObject> lastClientParams = new ConcurrentHashMap<>();
    private final List<String> appLogs = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public SdkBackendServer(Properties settings) {
        this.settings = settings;
    }

    /** Listens on 127.0.0.1 at port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The decoded client params of the last signed request to path. */
    public JsonObject lastClientParams(String path) {
        return lastClientParams.get(path);
    }

    /** The bodies that log/app received. */
    public List<String> appLogs() {
        return appLogs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String client = exchange.getRequestHeaders().getFirst("client");
        String signature = exchange.getRequestHeaders().getFirst("authorization");
        if (client == null || signature == null
                || !md5(body + client + settings.getProperty("app_key")).equals(signature)) {
            answer(exchange, 401, "signature mismatch", null);
            return;
        }
        JsonObject clientJson = JsonParser.parseString(
                new String(Base64.getDecoder().decode(client), StandardCharsets.UTF_8)).getAsJsonObject();
        lastClientParams.put(path, clientJson);
        JsonObject params = JsonParser.parseString(body).getAsJsonObject();
        JsonObject data = new JsonObject();
        switch (path) {
            case "/app/init":
                JsonObject statistics = new JsonObject();
                statistics.addProperty("use_sdk_report", Integer.parseInt(settings.getProperty("use_sdk_report", "0")));
                data.add("sdk_statistics", statistics);
                data.addProperty("privacy_url", settings.getProperty("privacy_url", ""));
                break;
            case "/account/thirdLogin":
                if (!params.has("access_token")) {
                    answer(exchange, 400, "access_token missing", null);
                    return;
                }
                data.addProperty("authorize_code", md5(params.get("access_token").getAsString()
                        + clientJson.get("clientid").getAsString() + serial.incrementAndGet()).substring(0, 20));
                break;
            case "/go/init":
                if (!params.has("product_id") || !params.has("money")) {
                    answer(exchange, 400, "order incomplete", null);
                    return;
                }
                data.addProperty("order_id", "VX" + System.currentTimeMillis() + serial.incrementAndGet());
                break;
            case "/log/app":
                appLogs.add(body);
                break;
            default:
                answer(exchange, 404, "no such path " + path, null);
                return;
        }
        answer(exchange, 200, "ok", data);
    }

    private static void answer(HttpExchange exchange, int code, String message, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

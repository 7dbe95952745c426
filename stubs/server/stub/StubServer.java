/*
 * Stand-in for the video/notification feed server and the player SDK's API server, which are not
 * in this project. On 127.0.0.1:8090 (the app's feed_base_url and kaboore_entry_point settings) it
 * serves /feed/videos and /feed/notifications from stubs/data and the feeds' thumb /feed/thumb
 * from stubs/thumb.png, and answers the SDK's posts to /service.asmx/Api: each listing action from
 * stubs/data/api.json, narrowed by the request's filters; the "authorization" (licence) action is
 * always refused.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class StubServer {

    private static HttpServer server;

    public static synchronized void start(Path data) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/feed/", exchange -> reply(exchange,
                Files.readString(data.resolve(exchange.getRequestURI().getPath().substring(6) + ".json"))));
        server.createContext("/feed/thumb", exchange -> reply(exchange, "image/png",
                Files.readAllBytes(data.resolveSibling("thumb.png"))));
        server.createContext("/service.asmx/Api", exchange -> reply(exchange, api(data, exchange)));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static String api(Path data, HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = new JsonObject();
        for (String pair : form.split("&")) {
            if (pair.startsWith("p_request=")) {
                request = new Gson().fromJson(URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8), JsonObject.class);
            }
        }
        String action = request.has("action") ? request.get("action").getAsString() : "";
        JsonObject response = new JsonObject();
        JsonObject status = new JsonObject();
        response.add("status", status);
        JsonObject catalogue = new Gson().fromJson(Files.readString(data.resolve("api.json")), JsonObject.class);
        if (!catalogue.has(action)) {
            status.addProperty("success", false);
            status.addProperty("code", action.equals("authorization") ? "APP_KEY_NOT_REGISTERED" : "ACTION_NOT_DEFINED");
            return response.toString();
        }
        JsonObject filters = request.has("filters") ? request.getAsJsonObject("filters") : new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement item : catalogue.getAsJsonArray(action)) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> filter : filters.entrySet()) {
                JsonElement value = item.getAsJsonObject().get(filter.getKey());
                match &= value != null && value.equals(filter.getValue());
            }
            if (match) items.add(item);
        }
        status.addProperty("success", true);
        response.add(action, items);
        return response.toString();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        reply(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args.length > 0 ? args[0] : "stubs/data"));
    }
}

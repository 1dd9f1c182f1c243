package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's content backend (LaunRequest: wallpaper lists, game lists, gray switches,
 * push config) and the house-ad server (com.taldatec.mobo.AdApi): a plain HTTP server on 127.0.0.1
 * answering every endpoint they declare from the data set data.json beside this class, with paging
 * (page, pageSize), categories (cate_id) and the files it links to (files/). Answers are
 * {ret:0, data:...}; "{host}" in the data becomes this server's URL.
 * While the JVM system property wallpapers.contentServer (this server's URL) is set, RetrofitNetwork
 * and AdServerClient send every request here. The running server and the gray switches live in
 * System.getProperties() as JDK objects, so every Robolectric sandbox of one JVM shares them.
 */
public class ContentServer {
    public static final String PROPERTY = "wallpapers.contentServer";
    static final String SERVER_KEY = PROPERTY + ".server";
    static final String GRAY_KEY = PROPERTY + ".gray";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final HttpServer server;
    public final Map<String, Boolean> gray;

    ContentServer(HttpServer server, Map<String, Boolean> gray) {
        this.server = server;
        this.gray = gray;
    }

    /**
     * Starts the server, or joins the one already running in this JVM. It binds the port of
     * wallpapers.contentServer when that is set (so a restart keeps the URL), else a free port, and
     * sets the property to http://127.0.0.1:PORT/. A new server starts with the data set's switches.
     */
    @SuppressWarnings("unchecked")
    public static ContentServer start() throws IOException {
        Properties props = System.getProperties();
        synchronized (props) {
            HttpServer running = (HttpServer) props.get(SERVER_KEY);
            if (running != null) {
                return new ContentServer(running, (Map<String, Boolean>) props.get(GRAY_KEY));
            }
            JsonObject data;
            try (InputStream in = ContentServer.class.getResourceAsStream("data.json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            Map<String, Boolean> gray = Collections.synchronizedMap(new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("gray").entrySet()) {
                gray.put(e.getKey(), e.getValue().getAsBoolean());
            }
            String url = System.getProperty(PROPERTY);
            int port = url == null ? 0 : URI.create(url).getPort();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> handle(exchange, data, gray));
            server.start();
            props.put(SERVER_KEY, server);
            props.put(GRAY_KEY, gray);
            System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            return new ContentServer(server, gray);
        }
    }

    /** Stops the server; the property stays, so the next start() binds the same port. */
    public void stop() {
        synchronized (System.getProperties()) {
            server.stop(0);
            System.getProperties().remove(SERVER_KEY);
            System.getProperties().remove(GRAY_KEY);
        }
    }

    /** Sets a gray switch (ad_on, ad_on_organic, mobo_ad_on, game_tab, push_H5, ...) of the status answer. */
    public void setGray(String tag, boolean on) {
        gray.put(tag, on);
    }

    static void handle(HttpExchange exchange, JsonObject data, Map<String, Boolean> gray) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith("files/")) {
            try (InputStream in = ContentServer.class.getResourceAsStream(path)) {
                if (in != null) body = in.readAllBytes();
            }
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "text/html";
        } else {
            JsonObject pages = data.getAsJsonObject("pages");
            JsonObject bodies = data.getAsJsonObject("bodies");
            JsonElement answer = null;
            if (path.equals("ipo/api/gray/status")) {
                JsonArray list = new JsonArray();
                synchronized (gray) {
                    for (Map.Entry<String, Boolean> e : gray.entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("tag", e.getKey());
                        item.addProperty("status", e.getValue());
                        list.add(item);
                    }
                }
                answer = ok(list);
            } else if (bodies.has(path)) {
                answer = bodies.get(path);
            } else if (pages.has(path)) {
                answer = ok(page(pages.getAsJsonArray(path), query));
            } else if (path.equals("client/v3/wallpaper_reco/category_list.json")) {
                // the games of one category (cate_id), paged
                JsonArray items = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().get("cate_id").getAsString().equals(query.get("cate_id"))) {
                        items = c.getAsJsonObject().getAsJsonArray("items");
                    }
                }
                answer = ok(page(items, query));
            } else if (path.equals("client/v3/wallpaper_reco/category_summary.json")) {
                // every category with at most `limit` of its games
                JsonArray categories = data.getAsJsonArray("categories").deepCopy();
                int limit = Integer.parseInt(query.getOrDefault("limit", "1000"));
                for (JsonElement c : categories) {
                    JsonArray items = c.getAsJsonObject().getAsJsonArray("items");
                    while (items.size() > limit) items.remove(items.size() - 1);
                }
                answer = ok(categories);
            }
            if (answer != null) {
                body = GSON.toJson(answer).replace("{host}", System.getProperty(PROPERTY)).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject ok(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.add("data", data);
        return answer;
    }

    /** Page `page` (from 1) of `pageSize` (20 unless given) items. */
    static JsonArray page(JsonArray items, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) page.add(items.get(i));
        return page;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}

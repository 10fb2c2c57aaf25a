/*
 * Stand-in for the scripture web API that BuildConfig names, which can't be had here. It serves
 * old.php, new.php and postdetails.php under both base paths (/api/v2.0/ English, /hindi/api/v1.0/
 * Hindi), PAGE rows from startrow on, from stubs/scripture.json. Old Testament rows have cat_id 1,
 * New Testament rows cat_id 2, and post_id counts from 1. The app reaches it through the JVM's
 * http.proxyHost / http.proxyPort, which start() points at this server; the URLs stay as they are.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScriptureApi {

    public static final int PAGE = 8;

    /** The path and query of each request served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    private ScriptureApi() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                new FileInputStream("stubs/scripture.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static ScriptureApi start() throws IOException {
        ScriptureApi api = new ScriptureApi();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(path + "?" + uri.getQuery());
        Map<String, String> query = new HashMap<>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String language = path.startsWith("/hindi/api/v1.0/") ? "Hindi"
                : path.startsWith("/api/v2.0/") ? "English" : null;
        String file = path.substring(path.lastIndexOf('/') + 1);
        List<Map<String, String>> rows = null;
        if (language != null) {
            JsonObject lang = data.getAsJsonObject(language);
            if (file.equals("old.php") || file.equals("new.php")) {
                String catId = file.equals("old.php") ? "1" : "2";
                JsonArray names = lang.getAsJsonArray(file.equals("old.php") ? "old" : "new");
                rows = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    rows.add(row(catId, String.valueOf(i + 1), names.get(i)));
                }
            } else if (file.equals("postdetails.php")) {
                JsonArray lines = lang.getAsJsonObject("postdetails")
                        .getAsJsonArray(query.get("cat_id") + "/" + query.get("post_id"));
                rows = new ArrayList<>();
                for (int i = 0; lines != null && i < lines.size(); i++) {
                    rows.add(row(query.get("cat_id"), query.get("post_id"), lines.get(i)));
                }
            }
        }
        if (rows == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = Math.min(Integer.parseInt(query.getOrDefault("startrow", "0")), rows.size());
        byte[] body = new Gson().toJson(rows.subList(from, Math.min(from + PAGE, rows.size())))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> row(String catId, String postId, JsonElement text) {
        Map<String, String> row = new HashMap<>();
        row.put("cat_id", catId);
        row.put("post_id", postId);
        row.put("text", text.getAsString());
        return row;
    }
}

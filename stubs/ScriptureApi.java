/*
 * Stand-in for the scripture web API that BuildConfig names, which can't be had here: old.php,
 * new.php and postdetails.php under both base paths, PAGE rows from startrow on, from
 * stubs/scripture.json. start() points the JVM's http.proxyHost / http.proxyPort at it.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScriptureApi {

    public static final int PAGE = 8;

    // The path and query of each request, for the tests
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    private ScriptureApi() throws IOException {
        try (FileReader reader = new FileReader("stubs/scripture.json", StandardCharsets.UTF_8)) {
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
        String path = exchange.getRequestURI().getPath(), rawQuery = exchange.getRequestURI().getQuery();
        requests.add(path + "?" + rawQuery);
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
        }
        String file = path.substring(path.lastIndexOf('/') + 1);
        JsonObject language = data.getAsJsonObject(path.startsWith("/hindi/api/v1.0/") ? "Hindi" : "English");
        boolean details = file.equals("postdetails.php");
        // Old Testament rows have cat_id 1, New Testament rows 2; details are kept under "cat_id/post_id".
        JsonArray texts = language.getAsJsonArray(details ? query.get("cat_id") + "/" + query.get("post_id") : file);
        JsonArray rows = new JsonArray();
        int startrow = Integer.parseInt(query.get("startrow"));
        for (int i = startrow; texts != null && i < Math.min(startrow + PAGE, texts.size()); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("cat_id", details ? query.get("cat_id") : file.equals("old.php") ? "1" : "2");
            row.addProperty("post_id", details ? query.get("post_id") : String.valueOf(i + 1));
            row.addProperty("text", texts.get(i).getAsString());
            rows.add(row);
        }
        byte[] body = rows.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

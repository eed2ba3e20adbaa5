/*
 * Stand-in for the app's game server (the backend that b3.ApiClient talks to), which is not served
 * here. It answers the app's six requests from the data file stubs/data/games.json (path override:
 * system property "gameserver.data" or the second argument of main), computing filters, keyword
 * search, counts and paging from that data. Endpoints (GET):
 *   /app/info                  newest app version (AppInfoBean object)
 *   /index                     {"Data":[{"rec_id","title","type","list":[games]}]}
 *   /categories                [CategoryBean]
 *   /games/recommend           [games]
 *   /keywords/hot              [SearchRecKeyBean], status 1 only, by sortrank
 *   /games?type=&keyword=&offset=
 *                              {"code":1,"data":{"count":N,"list":[at most 20 games]}}; type matches a
 *                              game's section type or category id, keyword is a case-insensitive
 *                              part of its name, offset is the 1-based position of the first item.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GameServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/data/games.json";
    private static final int PAGE_SIZE = 20;

    private static HttpServer server;
    private static JsonObject data;

    private GameServer() {
    }

    /** java gameserver.GameServer [port] [data file] */
    public static void main(String[] args) {
        if (args.length > 1) {
            System.setProperty("gameserver.data", args[1]);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on the loopback port unless it already runs; the data file is read now. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        String path = System.getProperty("gameserver.data", DEFAULT_DATA);
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            created.createContext("/", GameServer::handle);
            created.start();
            server = created;
        } catch (IOException e) {
            throw new UncheckedIOException("game server: cannot start on port " + port + " with " + path, e);
        }
    }

    /** Stops the server if it runs; start may be called again afterwards. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"GET only\"}");
                return;
            }
            JsonElement answer = answer(exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else {
                send(exchange, 200, new Gson().toJson(answer));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"bad number\"}");
        } finally {
            exchange.close();
        }
    }

    private static synchronized JsonElement answer(String path, Map<String, String> query) {
        switch (path) {
            case "/app/info":
                return data.get("app_info");
            case "/index":
                return index();
            case "/categories":
                return data.get("categories");
            case "/games/recommend":
                return recommended();
            case "/keywords/hot":
                return hotKeywords();
            case "/games":
                return games(query.getOrDefault("type", ""), query.getOrDefault("keyword", ""),
                        query.getOrDefault("offset", ""));
            default:
                return null;
        }
    }

    /** Each section lists the first "size" games of its type. */
    private static JsonObject index() {
        JsonArray sections = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("index")) {
            JsonObject section = element.getAsJsonObject();
            String type = section.get("type").getAsString();
            int size = section.get("size").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject game : filter(type, "")) {
                if (list.size() == size) {
                    break;
                }
                list.add(game);
            }
            JsonObject out = new JsonObject();
            out.add("rec_id", section.get("rec_id"));
            out.add("title", section.get("title"));
            out.add("type", section.get("type"));
            out.add("list", list);
            sections.add(out);
        }
        JsonObject result = new JsonObject();
        result.add("Data", sections);
        return result;
    }

    private static JsonArray recommended() {
        Set<Long> ids = new HashSet<>();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            ids.add(id.getAsLong());
        }
        JsonArray result = new JsonArray();
        for (JsonObject game : filter("", "")) {
            if (ids.contains(game.get("Id").getAsLong())) {
                result.add(game);
            }
        }
        return result;
    }

    private static JsonArray hotKeywords() {
        List<JsonObject> keywords = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("hot_keywords")) {
            if (element.getAsJsonObject().get("status").getAsInt() == 1) {
                keywords.add(element.getAsJsonObject());
            }
        }
        keywords.sort((a, b) -> Integer.compare(a.get("sortrank").getAsInt(), b.get("sortrank").getAsInt()));
        JsonArray result = new JsonArray();
        keywords.forEach(result::add);
        return result;
    }

    private static JsonObject games(String type, String keyword, String offsetText) {
        List<JsonObject> matches = filter(type, keyword);
        int offset = offsetText.isEmpty() ? 1 : Math.max(1, Integer.parseInt(offsetText.trim()));
        JsonArray list = new JsonArray();
        for (int i = offset - 1; i < matches.size() && list.size() < PAGE_SIZE; i++) {
            list.add(matches.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", matches.size());
        page.add("list", list);
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.add("data", page);
        return result;
    }

    /** Games whose type or category id equals type (empty: all) and whose name contains keyword. */
    private static List<JsonObject> filter(String type, String keyword) {
        String part = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            boolean typeMatches = type.isEmpty()
                    || type.equals(game.get("type").getAsString())
                    || type.equals(game.get("category_id").getAsString());
            if (typeMatches && game.get("name").getAsString().toLowerCase(Locale.ROOT).contains(part)) {
                result.add(game);
            }
        }
        return result;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

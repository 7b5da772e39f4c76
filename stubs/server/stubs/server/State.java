package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend: the in-memory state, seeded from stubs/server/seed.json (system property
 * stub.seed names another file). Match times in the seed are offsets ("starts_in" seconds from
 * the server's start) and become match_date/close_date in Unix seconds at load; a "created" of 0
 * or less in transactions, withdrawals and posts is an offset from now too.
 */
public class State {

    public final JsonObject root;
    private final Map<String, Long> counters = new HashMap<>();

    State(JsonObject root) {
        this.root = root;
        long now = now();
        for (JsonObject match : list("matches")) {
            if (match.has("starts_in")) {
                long start = now + Json.lng(match, "starts_in");
                match.addProperty("match_date", start);
                match.addProperty("close_date", start);
            }
        }
        for (String name : new String[]{"transactions", "withdrawals", "posts"}) {
            for (JsonObject o : list(name)) {
                if (Json.lng(o, "created") <= 0) o.addProperty("created", now + Json.lng(o, "created"));
            }
        }
    }

    static State load() throws IOException {
        String configured = System.getProperty("stub.seed");
        Path path = configured != null ? Paths.get(configured) : findSeed();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    private static Path findSeed() throws IOException {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.exists(seed)) return seed;
            dir = dir.getParent();
        }
        throw new IOException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    public long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The named top-level array of the state (created empty when the seed has none). */
    public JsonArray arr(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    public java.util.List<JsonObject> list(String name) {
        return Json.objects(arr(name));
    }

    public JsonObject obj(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** Next id for a list: one more than the largest value of key in it. */
    public long nextId(String listName, String key) {
        long max = counters.getOrDefault(listName + "." + key, 0L);
        for (JsonObject o : list(listName)) max = Math.max(max, Json.lng(o, key));
        counters.put(listName + "." + key, max + 1);
        return max + 1;
    }

    public JsonObject user() {
        return obj("user");
    }

    public long userId() {
        return Json.lng(user(), "id");
    }

    public String userToken() {
        return Json.str(user(), "jwtToken");
    }

    public long firstGameId() {
        JsonArray games = arr("games");
        return games.size() == 0 ? 1 : Json.lng(games.get(0).getAsJsonObject(), "id");
    }
}

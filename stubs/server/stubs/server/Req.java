package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

/** Stand-in backend: one request (JSON body, headers) with typed readers. */
public class Req {

    public final JsonObject body;
    public final Headers headers;
    public final State st;
    public final String baseUrl;

    Req(JsonObject body, Headers headers, State st, String baseUrl) {
        this.body = body;
        this.headers = headers;
        this.st = st;
        this.baseUrl = baseUrl;
    }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    public String str(String key) {
        return has(key) ? body.get(key).getAsString() : "";
    }

    public long lng(String key) {
        return Json.toLong(body.get(key));
    }

    public int integer(String key) {
        return (int) lng(key);
    }

    public double dbl(String key) {
        return Json.toDouble(body.get(key));
    }

    /** The sport: body game_id, else the GAMEID header, else the first game. */
    public long gameId() {
        if (has("game_id") && lng("game_id") > 0) return lng("game_id");
        String header = headers.getFirst("GAMEID");
        if (header != null && !header.isEmpty()) {
            try {
                return Long.parseLong(header.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return st.firstGameId();
    }

    /** 1-based page number of page_no (0 or missing = 1). */
    public int page() {
        return Math.max(1, integer("page_no"));
    }
}

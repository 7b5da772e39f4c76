package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in backend: the answer envelope {"error", "message", "data", ...}. */
public final class Answers {

    private Answers() {
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("message", message);
        return answer;
    }
}

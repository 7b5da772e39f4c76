package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend, feeds: the reaction types, the feed of posts (each a shared team, 10 a
 * page), a user's posts, reacting to a post (a new reaction sets or changes the user's, the same
 * one again takes it back), sharing a team as a post, and who reacted to a post.
 */
final class FeedHandlers {

    private FeedHandlers() {
    }

    static final int PAGE_SIZE = 10;

    static void register(Registry r) {
        r.on("feeds/reactions", req -> Answers.ok("Reactions", req.st.arr("reactions").deepCopy()));
        r.on("feeds/list", FeedHandlers::feed);
        r.on("feeds/customer_posts", FeedHandlers::customerPosts);
        r.on("feeds/react", FeedHandlers::react);
        r.on("feeds/share_team", FeedHandlers::shareTeam);
        r.on("feeds/post_reactions", FeedHandlers::postReactions);
    }

    static List<JsonObject> reactionsOf(State st, String postId) {
        return Json.filter(st.arr("post_reactions"), r -> Json.same(r.get("post_id"), postId));
    }

    /** CustomerPostModel. */
    static JsonObject postView(State st, JsonObject post) {
        String id = Json.str(post, "id");
        JsonObject team = Data.team(st, Json.lng(post, "customer_team_id"));
        JsonObject game = Json.find(st.arr("games"), "id", Json.lng(post, "game_id"));
        long owner = Json.lng(post, "customer_id");
        JsonObject author = Data.profile(st, owner);
        JsonObject v = Json.obj("id", id, "sport", game == null ? JsonNull.INSTANCE : game.deepCopy(),
                "customePostTeam", team == null ? JsonNull.INSTANCE : Data.teamView(st, team),
                "user_detail", author, "description", Json.str(post, "description"), "created", Json.lng(post, "created"));
        if (team != null) {
            JsonObject m = Data.match(st, Json.str(team, "match_id"));
            v.addProperty("short_title", Data.shortTitle(m));
        }
        List<JsonObject> reactions = reactionsOf(st, id);
        JsonArray kinds = new JsonArray();
        JsonObject mine = null;
        for (JsonObject kind : st.list("reactions")) {
            long count = reactions.stream().filter(r -> Json.same(r.get("reaction_id"), Json.str(kind, "id"))).count();
            if (count == 0) continue;
            JsonObject k = kind.deepCopy();
            k.addProperty("count", count);
            kinds.add(k);
        }
        for (JsonObject r : reactions) {
            if (Json.lng(r, "customer_id") == st.userId()) mine = Json.find(st.arr("reactions"), "id", Json.str(r, "reaction_id"));
        }
        v.add("reactions", kinds);
        v.add("reaction_detail", mine == null ? JsonNull.INSTANCE : mine.deepCopy());
        int n = reactions.size();
        v.addProperty("reaction_detail_message", n == 0 ? "" : mine != null
                ? (n == 1 ? "You reacted" : "You and " + (n - 1) + (n == 2 ? " other" : " others"))
                : n + (n == 1 ? " reaction" : " reactions"));
        return v;
    }

    static JsonArray views(State st, List<JsonObject> posts) {
        JsonArray data = new JsonArray();
        for (JsonObject p : posts) data.add(postView(st, p));
        return data;
    }

    static List<JsonObject> newestFirst(List<JsonObject> posts) {
        List<JsonObject> list = new ArrayList<>(posts);
        list.sort((a, b) -> Long.compare(Json.lng(b, "created"), Json.lng(a, "created")));
        return list;
    }

    private static JsonObject feed(Req req) {
        List<JsonObject> all = newestFirst(req.st.list("posts"));
        int from = (req.page() - 1) * PAGE_SIZE;
        List<JsonObject> rows = from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        return Answers.ok("Feeds", views(req.st, rows));
    }

    private static JsonObject customerPosts(Req req) {
        List<JsonObject> posts = req.has("post_id")
                ? Json.filter(req.st.arr("posts"), p -> Json.same(p.get("id"), req.str("post_id")))
                : Json.filter(req.st.arr("posts"), p -> Json.same(p.get("customer_id"), req.str("customer_id")));
        return Answers.ok("Posts", views(req.st, newestFirst(posts)));
    }

    private static JsonObject react(Req req) {
        State st = req.st;
        JsonObject post = Json.find(st.arr("posts"), "id", req.str("post_id"));
        if (post == null) return Answers.fail("Post not found.");
        String reaction = req.str("reaction_id");
        if (Json.find(st.arr("reactions"), "id", reaction) == null) return Answers.fail("Unknown reaction.");
        JsonObject mine = null;
        for (JsonObject r : reactionsOf(st, req.str("post_id"))) if (Json.lng(r, "customer_id") == st.userId()) mine = r;
        String message;
        if (mine != null && Json.same(mine.get("reaction_id"), reaction)) {
            st.arr("post_reactions").remove(mine);
            message = "Reaction removed";
        } else if (mine != null) {
            mine.addProperty("reaction_id", reaction);
            message = "Reaction changed";
        } else {
            st.arr("post_reactions").add(Json.obj("post_id", req.str("post_id"), "customer_id", st.userId(), "reaction_id", reaction));
            message = "Reaction added";
        }
        JsonArray data = new JsonArray();
        data.add(postView(st, post));
        return Answers.ok(message, data);
    }

    private static JsonObject shareTeam(Req req) {
        State st = req.st;
        JsonObject team = Data.team(st, req.lng("customer_team_id"));
        if (team == null || Json.lng(team, "customer_id") != st.userId()) return Answers.fail("Team not found.");
        JsonObject m = Data.match(st, Json.str(team, "match_id"));
        JsonObject post = Json.obj("id", String.valueOf(st.nextId("posts", "id")), "game_id", Json.lng(m, "game_id"),
                "customer_id", st.userId(), "customer_team_id", Json.lng(team, "id"),
                "description", req.has("description") ? req.str("description") : "My team for " + Data.shortTitle(m), "created", st.now());
        st.arr("posts").add(post);
        JsonArray data = new JsonArray();
        data.add(postView(st, post));
        return Answers.ok("Team shared to your feed.", data);
    }

    /** Who reacted: [{id (customer), firstname, lastname, team_name, image, reaction}], 20 a page. */
    private static JsonObject postReactions(Req req) {
        State st = req.st;
        if (Json.find(st.arr("posts"), "id", req.str("post_id")) == null) return Answers.fail("Post not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : reactionsOf(st, req.str("post_id"))) {
            JsonObject row = Data.profile(st, Json.lng(r, "customer_id"));
            if (row == null) continue;
            row.add("reaction", Json.find(st.arr("reactions"), "id", Json.str(r, "reaction_id")).deepCopy());
            rows.add(row);
        }
        int from = (req.page() - 1) * 20;
        List<JsonObject> page = from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(rows.size(), from + 20));
        return Answers.ok("Reactions", Json.array(page));
    }
}

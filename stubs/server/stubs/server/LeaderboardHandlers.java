package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend, leaderboards: the sport's series and their weeks, series and weekly
 * leaderboards ranking the stored points (leaderboard_points) per user, the affiliate's referred
 * users' board, a user's match rows, and the investment leaderboards.
 */
final class LeaderboardHandlers {

    private LeaderboardHandlers() {
    }

    static final int PAGE_SIZE = 20;

    static void register(Registry r) {
        r.on("leaderboards/series", LeaderboardHandlers::series);
        r.on("leaderboards/weekly_series", LeaderboardHandlers::series);
        r.on("leaderboards/series_leaderboard", req -> board(req, p -> true, false, true));
        r.on("leaderboards/series_leaderboard_parent", req -> board(req, p -> true, true, false));
        r.on("leaderboards/week_leaderboard", req -> board(req, p -> Json.same(p.get("searchdate"), req.str("searchdate")), false, false));
        r.on("leaderboards/weeks", LeaderboardHandlers::weeks);
        r.on("leaderboards/customer_matches", LeaderboardHandlers::customerMatches);
        r.on("leaderboards/investment_available", LeaderboardHandlers::investBoards);
        r.on("leaderboards/investment", LeaderboardHandlers::investBoard);
    }

    /** SeriesModel list of the sport (game_id, or the current sport when missing or -1). */
    private static JsonObject series(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject s : req.st.list("series")) {
            if (Json.lng(s, "game_id") != req.gameId()) continue;
            JsonObject v = s.deepCopy();
            v.remove("weeks");
            data.add(v);
        }
        return Answers.ok("Series", data);
    }

    private static JsonObject weeks(Req req) {
        JsonObject s = Json.find(req.st.arr("series"), "id", req.str("series_id"));
        if (s == null) return Answers.fail("Series not found.");
        return Answers.ok("Weeks", s.get("weeks").deepCopy());
    }

    /** Points per user summed over the matching rows, best first, as SelfModel rows. */
    static List<JsonObject> ranking(State st, List<JsonObject> points) {
        Map<Long, Double> totals = new LinkedHashMap<>();
        Map<Long, Long> teams = new LinkedHashMap<>();
        for (JsonObject p : points) {
            totals.merge(Json.lng(p, "customer_id"), Json.dbl(p, "points"), Double::sum);
            teams.putIfAbsent(Json.lng(p, "customer_id"), Json.lng(p, "customer_team_id"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Long, Double> e : totals.entrySet()) {
            JsonObject profile = Data.profile(st, e.getKey());
            if (profile == null) continue;
            rows.add(Json.obj("customer_team_id", teams.get(e.getKey()), "total_points", Json.round2(e.getValue()),
                    "new_point", Data.amount(e.getValue()), "user_detail", profile));
        }
        rows.sort((a, b) -> Double.compare(Json.dbl(b, "total_points"), Json.dbl(a, "total_points")));
        for (JsonObject row : rows) {
            int rank = 1;
            for (JsonObject other : rows) if (Json.dbl(other, "total_points") > Json.dbl(row, "total_points")) rank++;
            row.addProperty("new_rank", String.valueOf(rank));
        }
        return rows;
    }

    /** A page of the rows and the user's own row (data_self); withoutSelf leaves that row out of the pages. */
    static JsonObject paged(Req req, List<JsonObject> rows, long me, boolean withoutSelf) {
        JsonObject self = null;
        for (JsonObject row : rows) if (Json.lng(row.getAsJsonObject("user_detail"), "id") == me) self = row;
        if (withoutSelf && self != null) {
            rows = new ArrayList<>(rows);
            rows.remove(self);
        }
        int from = (req.page() - 1) * PAGE_SIZE;
        List<JsonObject> page = from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
        if (self == null) {
            self = Json.obj("customer_team_id", 0, "total_points", 0, "new_point", "0", "new_rank", "-",
                    "user_detail", Data.profile(req.st, me));
        }
        JsonObject answer = Answers.ok("Leaderboard", Json.array(page));
        answer.add("data_self", self);
        return answer;
    }

    /** withoutSelf: the series board, whose podium takes the user's row from data_self. */
    private static JsonObject board(Req req, Predicate<JsonObject> which, boolean referredOnly, boolean withoutSelf) {
        State st = req.st;
        List<JsonObject> points = Json.filter(st.arr("leaderboard_points"), p -> Json.same(p.get("series_id"), req.str("series_id")) && which.test(p));
        if (referredOnly) {
            points.removeIf(p -> Json.lng(Data.customer(st, Json.lng(p, "customer_id")), "parent_id") != st.userId());
        }
        return paged(req, ranking(st, points), st.userId(), withoutSelf);
    }

    /** A user's rows per match (week_no = a week's searchdate, or all weeks when empty). */
    private static JsonObject customerMatches(Req req) {
        State st = req.st;
        long customer = req.lng("customer_id") > 0 ? req.lng("customer_id") : st.userId();
        String week = req.str("week_no");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.list("leaderboard_points")) {
            if (!Json.same(p.get("series_id"), req.str("series_id")) || Json.lng(p, "customer_id") != customer) continue;
            if (!week.isEmpty() && !Json.same(p.get("searchdate"), week)) continue;
            int rank = 1;
            for (JsonObject other : st.list("leaderboard_points")) {
                if (!Json.str(p, "match_id").isEmpty() && Json.same(other.get("match_id"), Json.str(p, "match_id"))
                        && Json.dbl(other, "points") > Json.dbl(p, "points")) rank++;
            }
            rows.add(Json.obj("customer_team_id", Json.lng(p, "customer_team_id"), "total_points", Json.dbl(p, "points"),
                    "new_point", Data.amount(Json.dbl(p, "points")), "new_rank", String.valueOf(rank),
                    "short_title", Json.str(p, "short_title"), "match_id", Json.str(p, "match_id"), "searchdate", Json.str(p, "searchdate"),
                    "user_detail", Data.profile(st, customer)));
        }
        JsonObject answer = Answers.ok("Matches", Json.array(rows));
        answer.add("data_self", ranking(st, Json.filter(st.arr("leaderboard_points"), p -> Json.same(p.get("series_id"), req.str("series_id"))
                && Json.lng(p, "customer_id") == customer && (week.isEmpty() || Json.same(p.get("searchdate"), week)))).stream()
                .findFirst().orElse(null));
        return answer;
    }

    private static JsonObject investBoards(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject b : req.st.list("invest_boards")) {
            JsonObject v = b.deepCopy();
            v.remove("points");
            data.add(v);
        }
        return Answers.ok("Leaderboards", data);
    }

    /** InvestLBDataModel rows from start_count, page_size of them, and the user's row. */
    private static JsonObject investBoard(Req req) {
        State st = req.st;
        JsonObject board = Json.find(st.arr("invest_boards"), "id", req.str("leaderboard_id"));
        if (board == null) return Answers.fail("Leaderboard not found.");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Json.objects(board.getAsJsonArray("points"))) {
            JsonObject c = Data.customer(st, Json.lng(p, "customer_id"));
            if (c == null) continue;
            rows.add(Json.obj("customerId", Json.lng(p, "customer_id"), "customerTeamName", Json.str(c, "team_name"),
                    "image", Json.str(c, "image"), "totalPoints", Json.dbl(p, "points")));
        }
        rows.sort((a, b) -> Double.compare(Json.dbl(b, "totalPoints"), Json.dbl(a, "totalPoints")));
        JsonObject self = null;
        for (JsonObject row : rows) {
            int rank = 1;
            for (JsonObject other : rows) if (Json.dbl(other, "totalPoints") > Json.dbl(row, "totalPoints")) rank++;
            row.addProperty("newRank", String.valueOf(rank));
            if (Json.lng(row, "customerId") == st.userId()) self = row;
        }
        // The podium takes the user's row from data_self, so the pages leave it out.
        if (self != null) rows.remove(self);
        int from = Math.max(0, req.integer("start_count"));
        int size = req.integer("page_size") > 0 ? req.integer("page_size") : 30;
        List<JsonObject> page = from >= rows.size() ? Collections.emptyList() : rows.subList(from, Math.min(rows.size(), from + size));
        JsonObject answer = Answers.ok("Leaderboard", Json.array(page));
        if (self != null) answer.add("data_self", self);
        return answer;
    }
}

package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in backend, matches and players: the sport's match lists (all / the user's), the score,
 * the players of a match (also per Duo combination) and their stats.
 */
final class MatchHandlers {

    private MatchHandlers() {
    }

    static void register(Registry r) {
        r.on("matches/upcoming", req -> list(req, req.str("match_progress"), false));
        r.on("matches/customer_upcoming", req -> list(req, "F", true));
        r.on("matches/customer_live", req -> list(req, "L", true));
        r.on("matches/customer_past", req -> list(req, "R", true));
        r.on("matches/score", MatchHandlers::score);
        r.on("players/match", req -> players(req, false));
        r.on("players/match_duo", req -> players(req, true));
        r.on("players/match_stats", req -> stats(req, false));
        r.on("players/match_stats_duo", req -> stats(req, true));
        r.on("players/stats", MatchHandlers::playerHistory);
    }

    /** F = fixtures, L = live and in review, R = completed and abandoned. */
    static boolean inList(String wanted, String progress) {
        switch (wanted) {
            case "F":
                return progress.equals("F");
            case "L":
                return progress.equals("L") || progress.equals("IR");
            default:
                return progress.equals("R") || progress.equals("AB");
        }
    }

    private static JsonObject list(Req req, String wanted, boolean mine) {
        State st = req.st;
        Set<String> joinedMatches = new LinkedHashSet<>();
        for (JsonObject e : Json.filter(st.arr("joined"), e -> Json.lng(e, "customer_id") == st.userId())) {
            JsonObject c = Data.contest(st, Json.lng(e, "match_contest_id"));
            if (c != null) joinedMatches.add(Json.str(c, "match_id"));
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject m : Data.matchesOfGame(st, req.gameId())) {
            if (!inList(wanted, Data.progress(m))) continue;
            if (mine && !joinedMatches.contains(Json.str(m, "match_id"))) continue;
            // A fixture whose close time has passed is no longer offered.
            if (!mine && "F".equals(wanted) && !Data.isOpen(st, m)) continue;
            JsonObject v = Data.matchView(st, m);
            if (mine) v.addProperty("contest_count", (int) Data.detail(st, Json.str(m, "match_id")).get("total_joined_contest").getAsLong());
            matches.add(v);
        }
        Comparator<JsonObject> byDate = Comparator.comparingLong(m -> Json.lng(m, "match_date"));
        matches.sort("F".equals(wanted) ? byDate : byDate.reversed());
        return Data.withServerDate(st, Answers.ok("Matches", Json.array(matches)));
    }

    private static JsonObject score(Req req) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        JsonObject score = m.has("score") ? m.getAsJsonObject("score").deepCopy()
                : Json.obj("team1", m.get("team1").deepCopy(), "team2", m.get("team2").deepCopy(),
                "score_board_notes", "Match yet to start");
        return Data.withServerDate(req.st, Answers.ok("Score", score));
    }

    /** MatchPlayersResponseModel: data = the match with its players in the role lists. */
    private static JsonObject players(Req req, boolean duo) {
        State st = req.st;
        JsonObject m = Data.match(st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        List<JsonObject> players = Data.players(st, m);
        if (duo) {
            JsonObject combo = Data.combo(m, req.lng("duo_comb_id"));
            if (combo == null) return Answers.fail("Combination not found");
            players = Data.comboPlayers(players, combo);
        }
        JsonObject data = Data.matchView(st, m);
        Data.addRoleLists(data, duo ? new ArrayList<>() : players);
        // The Duo screens read a combination's players from the first list, whatever their roles.
        if (duo) data.add(Data.ROLE_LISTS[0], Json.array(players));
        JsonObject answer = Answers.ok("Players", data);
        answer.add("match_data", Data.matchView(st, m));
        return Data.withServerDate(st, answer);
    }

    /** PlayerStatsModel of one player in one match. */
    static JsonObject statsRow(JsonObject m, JsonObject p) {
        JsonObject row = p.deepCopy();
        row.addProperty("short_title", Data.shortTitle(m));
        row.addProperty("match_date", Json.lng(m, "match_date"));
        row.addProperty("dream_team_player", Json.str(p, "dream_team_player"));
        row.add("events", events(Json.lng(m, "game_id"), (int) Json.lng(p, "role"), Json.dbl(p, "points")));
        return row;
    }

    /** The scoring events of each role per sport (game id 1 cricket .. 4 kabaddi; role 1..5). */
    private static final String[][][] EVENTS = {
            {{"Runs", "Catches"}, {"Runs"}, {"Runs", "Wickets"}, {"Wickets"}},
            {{"Saves", "Clean sheet"}, {"Tackles", "Clean sheet"}, {"Passes", "Chances created"}, {"Goals", "Shots on target"}},
            {{"Points", "Assists"}, {"Points"}, {"Points", "Rebounds"}, {"Points", "Rebounds"}, {"Rebounds", "Blocks"}},
            {{"Tackles"}, {"Raid points", "Tackles"}, {"Raid points"}},
    };

    /**
     * A player's points per event: 4 for the starting lineup (less when the player has fewer), the
     * rest shared among the role's events (whole points, the first takes what is left). None when
     * the player has no points.
     */
    static JsonArray events(long gameId, int role, double points) {
        JsonArray events = new JsonArray();
        if (points <= 0) return events;
        double lineup = Math.min(4, points);
        events.add(Json.obj("name", "Starting lineup", "points", lineup));
        double rest = points - lineup;
        if (rest <= 0 || gameId < 1 || gameId > EVENTS.length) return events;
        String[][] roles = EVENTS[(int) gameId - 1];
        String[] names = roles[Math.max(0, Math.min(role, roles.length) - 1)];
        double share = Math.floor(rest / names.length);
        for (int i = 0; i < names.length; i++) {
            double value = i == 0 ? Json.round2(rest - share * (names.length - 1)) : share;
            events.add(Json.obj("name", names[i], "points", value));
        }
        return events;
    }

    private static JsonObject stats(Req req, boolean duo) {
        State st = req.st;
        JsonObject m = Data.match(st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        List<JsonObject> players = Data.players(st, m);
        if (duo) {
            JsonObject combo = Data.combo(m, req.lng("duo_comb_id"));
            if (combo == null) return Answers.fail("Combination not found");
            players = Data.comboPlayers(players, combo);
        }
        JsonArray data = new JsonArray();
        players.sort(Comparator.comparingDouble((JsonObject p) -> -Json.dbl(p, "points")));
        for (JsonObject p : players) data.add(statsRow(m, p));
        return Answers.ok("Player stats", data);
    }

    /** A player's rows in every started match of the player's side, newest first. */
    private static JsonObject playerHistory(Req req) {
        State st = req.st;
        String playerId = req.str("player_id");
        JsonObject current = Data.match(st, req.str("match_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.list("matches")) {
            if ("F".equals(Data.progress(m)) && m != current) continue;
            JsonObject p = Data.player(Data.players(st, m), playerId);
            if (p != null) rows.add(statsRow(m, p));
        }
        if (rows.isEmpty()) return Answers.fail("Player not found");
        rows.sort(Comparator.comparingLong((JsonObject r) -> -Json.lng(r, "match_date")));
        return Answers.ok("Player stats", Json.array(rows));
    }
}

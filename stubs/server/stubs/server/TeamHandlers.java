package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, the users' teams: list, create and update (checked against the match's team
 * settings), detail, the dream team, compare two teams, switch a joined team, a team's player
 * stats.
 */
final class TeamHandlers {

    private TeamHandlers() {
    }

    static void register(Registry r) {
        r.on("teams/list", TeamHandlers::list);
        r.on("teams/create", req -> save(req, false));
        r.on("teams/update", req -> save(req, true));
        r.on("teams/detail", TeamHandlers::detail);
        r.on("teams/dream_team", TeamHandlers::dreamTeam);
        r.on("teams/compare", TeamHandlers::compare);
        r.on("teams/switch", TeamHandlers::switchTeam);
        r.on("teams/stats", TeamHandlers::stats);
    }

    private static JsonObject list(Req req) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        JsonArray data = new JsonArray();
        for (JsonObject t : Data.teamsOf(req.st, req.st.userId(), Json.str(m, "match_id"))) data.add(Data.teamView(req.st, t));
        JsonObject answer = Answers.ok("Teams", data);
        answer.add("match_data", Data.matchView(req.st, m));
        return Data.withServerDate(req.st, answer);
    }

    /** Checks a team against the match's settings; returns the message of the first rule broken, or null. */
    static String check(State st, JsonObject m, List<JsonObject> picked) {
        JsonObject ts = m.getAsJsonObject("team_settings");
        List<JsonObject> players = Data.players(st, m);
        int captains = 0, vices = 0;
        double credits = 0;
        Map<Long, Integer> perSide = new HashMap<>();
        int[] perRole = new int[6];
        List<String> seen = new ArrayList<>();
        for (JsonObject pick : picked) {
            String id = Json.str(pick, "player_id");
            JsonObject p = Data.player(players, id);
            if (p == null) return "A selected player is not in this match.";
            if (seen.contains(id)) return "A player is selected twice.";
            seen.add(id);
            double multiplier = Json.dbl(pick, "player_multiplier");
            if (multiplier == 2) captains++;
            if (multiplier == 1.5) vices++;
            credits += Json.dbl(p, "credits");
            perSide.merge(Json.lng(p, "team_id"), 1, Integer::sum);
            perRole[Data.role(p)]++;
        }
        if (picked.size() != Json.lng(ts, "MAX_PLAYERS")) return "Please select " + Json.lng(ts, "MAX_PLAYERS") + " players.";
        for (int count : perSide.values()) {
            if (count > Json.lng(ts, "MAX_PLAYERS_PER_TEAM")) return "Max " + Json.lng(ts, "MAX_PLAYERS_PER_TEAM") + " players from a team.";
        }
        if (credits > Json.dbl(ts, "MAX_CREDITS")) return "Not enough credits: the team uses " + Data.amount(credits)
                + " of " + Data.amount(Json.dbl(ts, "MAX_CREDITS")) + ".";
        for (int role = 1; role <= 5; role++) {
            long min = Json.lng(ts, "MIN_" + Data.ROLE_KEYS[role - 1]), max = Json.lng(ts, "MAX_" + Data.ROLE_KEYS[role - 1]);
            if (perRole[role] < min || perRole[role] > max) {
                String name = "players of type " + role;
                for (JsonObject p : players) if (Data.role(p) == role) name = Json.str(p, "position") + " players";
                return "Pick " + min + (min == max ? "" : "-" + max) + " " + name + ".";
            }
        }
        if (captains != 1 || vices != 1) return "Please choose a captain and a vice captain.";
        return null;
    }

    static String signature(List<JsonObject> picked) {
        List<String> parts = new ArrayList<>();
        for (JsonObject p : picked) parts.add(Json.str(p, "player_id") + "x" + Json.dbl(p, "player_multiplier"));
        parts.sort(null);
        return String.join(",", parts);
    }

    private static JsonObject save(Req req, boolean update) {
        State st = req.st;
        JsonObject m = Data.match(st, req.str("match_unique_id"));
        if (m == null) return Answers.fail("Match not found");
        if (!Data.isOpen(st, m)) return Answers.fail("The deadline has passed. Teams can no longer be changed.");
        List<JsonObject> picked = new ArrayList<>();
        JsonElement list = req.body.get("player_json");
        if (list != null && list.isJsonArray()) {
            for (JsonObject p : Json.objects(list.getAsJsonArray())) {
                double multiplier = Json.dbl(p, "player_multiplier");
                picked.add(Json.obj("player_id", Json.str(p, "player_id"), "player_multiplier", multiplier == 0 ? 1 : multiplier));
            }
        }
        String refused = check(st, m, picked);
        if (refused != null) return Answers.fail(refused);
        List<JsonObject> mine = Data.teamsOf(st, st.userId(), Json.str(m, "match_id"));
        JsonObject team = null;
        if (update) {
            team = Data.team(st, req.lng("customer_team_id"));
            if (team == null || !mine.contains(team)) return Answers.fail("Team not found.");
        } else if (mine.size() >= Json.lng(m, "match_limit")) {
            return Answers.fail("You can create at most " + Json.lng(m, "match_limit") + " teams for this match.");
        }
        String signature = signature(picked);
        for (JsonObject other : mine) {
            if (other != team && signature(Json.objects(other.getAsJsonArray("players"))).equals(signature)) {
                return Answers.fail("You have already created this team.");
            }
        }
        if (team == null) {
            long number = 1;
            for (JsonObject other : mine) number = Math.max(number, Json.lng(other, "name") + 1);
            team = Json.obj("id", st.nextId("customer_teams", "id"), "customer_id", st.userId(),
                    "match_id", Json.str(m, "match_id"), "name", String.valueOf(number));
            st.arr("customer_teams").add(team);
        }
        team.add("players", Json.array(picked));
        return Answers.ok(update ? "Team updated successfully." : "Team created successfully.", Data.teamView(st, team));
    }

    private static JsonObject detail(Req req) {
        JsonObject team = Data.team(req.st, req.lng("customer_team_id"));
        if (team == null) return Answers.fail("Team not found.");
        return Answers.ok("Team", Data.teamView(req.st, team));
    }

    private static JsonObject dreamTeam(Req req) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        List<JsonObject> best = Data.dreamTeam(m, Data.players(req.st, m));
        JsonArray saved = new JsonArray();
        for (int i = 0; i < best.size(); i++) {
            saved.add(Json.obj("player_id", Json.str(best.get(i), "player_id"), "player_multiplier", i == 0 ? 2 : i == 1 ? 1.5 : 1));
        }
        JsonObject team = Json.obj("id", 0, "customer_id", 0, "match_id", Json.str(m, "match_id"), "name", "Dream Team", "players", saved);
        return Answers.ok("Dream team", Data.teamView(req.st, team));
    }

    private static JsonObject compare(Req req) {
        State st = req.st;
        JsonObject yours = Data.team(st, req.lng("customer_team_id_1"));
        JsonObject other = Data.team(st, req.lng("customer_team_id_2"));
        if (yours == null || other == null) return Answers.fail("Team not found.");
        JsonObject vy = Data.teamView(st, yours), vo = Data.teamView(st, other);
        List<JsonObject> py = allPlayers(vy), po = allPlayers(vo);
        JsonArray commonY = new JsonArray(), commonO = new JsonArray(), capsY = new JsonArray(), capsO = new JsonArray(),
                diffY = new JsonArray(), diffO = new JsonArray();
        double commonPoints = 0, capsPointsY = 0, capsPointsO = 0, diffPointsY = 0, diffPointsO = 0;
        for (JsonObject p : py) {
            JsonObject q = Data.player(po, Json.str(p, "player_id"));
            double pointsY = Json.dbl(p, "points") * Json.dbl(p, "player_multiplier");
            if (q == null) {
                diffY.add(p);
                diffPointsY += pointsY;
            } else if (Json.dbl(p, "player_multiplier") == Json.dbl(q, "player_multiplier")) {
                commonY.add(p);
                commonO.add(q);
                commonPoints += pointsY;
            } else {
                capsY.add(p);
                capsO.add(q);
                capsPointsY += pointsY;
                capsPointsO += Json.dbl(q, "points") * Json.dbl(q, "player_multiplier");
            }
        }
        for (JsonObject q : po) {
            if (Data.player(py, Json.str(q, "player_id")) == null) {
                diffO.add(q);
                diffPointsO += Json.dbl(q, "points") * Json.dbl(q, "player_multiplier");
            }
        }
        double totalY = Data.teamPoints(st, yours), totalO = Data.teamPoints(st, other);
        JsonObject data = Json.obj("customer_team_id_your", Json.lng(yours, "id"), "customer_team_id_other", Json.lng(other, "id"),
                "total_points_team_your", totalY, "total_points_team_other", totalO,
                "common_players_your", commonY, "common_players_other", commonO,
                "common_players_diff_caps_your", capsY, "common_players_diff_caps_other", capsO,
                "diff_players_your", diffY, "diff_players_other", diffO,
                "team1", vy.get("team1"), "team2", vy.get("team2"),
                "total_points_you_won", totalY >= totalO, "total_diff_points_you_won", diffPointsY >= diffPointsO,
                "total_commdiff_points_you_won", capsPointsY >= capsPointsO,
                "total_points_message", lead(totalY, totalO), "total_points_message1", "Total points",
                "total_comm_points_message", "Common players: " + Data.amount(commonPoints) + " pts each",
                "total_diff_points_message", lead(diffPointsY, diffPointsO), "total_diff_points_message1", "Different players",
                "total_diff_points_message2", Data.amount(diffPointsY) + " vs " + Data.amount(diffPointsO),
                "total_commdiff_points_message", lead(capsPointsY, capsPointsO),
                "total_commdiff_points_message1", "Common players, different captaincy",
                "total_commdiff_points_message2", Data.amount(capsPointsY) + " vs " + Data.amount(capsPointsO));
        JsonObject c = Data.contest(st, req.lng("match_contest_id"));
        JsonArray rowsY = new JsonArray(), rowsO = new JsonArray();
        if (c != null) {
            for (JsonObject row : Data.ranked(st, c)) {
                if (Json.lng(row, "team_id") == Json.lng(yours, "id")) rowsY.add(row);
                if (Json.lng(row, "team_id") == Json.lng(other, "id")) rowsO.add(row);
            }
        }
        data.add("contest_teams_your", rowsY);
        data.add("contest_teams_other", rowsO);
        return Answers.ok("Compare", data);
    }

    private static String lead(double yours, double other) {
        if (yours == other) return "Level on points";
        return (yours > other ? "You lead by " : "You trail by ") + Data.amount(Math.abs(yours - other)) + " pts";
    }

    static List<JsonObject> allPlayers(JsonObject teamView) {
        List<JsonObject> list = new ArrayList<>();
        for (String key : Data.ROLE_LISTS) list.addAll(Json.objects(teamView.getAsJsonArray(key)));
        return list;
    }

    private static JsonObject switchTeam(Req req) {
        State st = req.st;
        JsonObject c = Data.contest(st, req.lng("match_contest_id"));
        if (c == null || Data.isDuo(c)) return Answers.fail("Contest not found");
        JsonObject m = Data.match(st, Json.str(c, "match_id"));
        if (!Data.isOpen(st, m)) return Answers.fail("The deadline has passed. Teams can no longer be switched.");
        long oldId = req.lng("old_customer_team_id"), newId = req.lng("customer_team_id");
        JsonObject newTeam = Data.team(st, newId);
        if (newTeam == null || Json.lng(newTeam, "customer_id") != st.userId() || !Json.same(newTeam.get("match_id"), Json.str(c, "match_id"))) {
            return Answers.fail("Team not found for this match.");
        }
        JsonObject entry = null;
        for (JsonObject e : Data.myEntries(st, Json.lng(c, "match_contest_id"))) {
            if (Json.lng(e, "customer_team_id") == newId) return Answers.fail("This team has already joined the contest.");
            if (Json.lng(e, "customer_team_id") == oldId) entry = e;
        }
        if (entry == null) return Answers.fail("The team to switch has not joined this contest.");
        entry.addProperty("customer_team_id", newId);
        return Answers.ok("Team switched successfully.", null);
    }

    /** A team's players as PlayerStatsModel rows, with the points the multiplier gives. */
    private static JsonObject stats(Req req) {
        JsonObject team = Data.team(req.st, req.lng("customer_team_id"));
        if (team == null) return Answers.fail("Team not found.");
        JsonObject view = Data.teamView(req.st, team);
        JsonObject m = Data.match(req.st, Json.str(team, "match_id"));
        List<JsonObject> players = allPlayers(view);
        players.sort(Comparator.comparingDouble((JsonObject p) -> -Json.dbl(p, "points") * Json.dbl(p, "player_multiplier")));
        JsonArray data = new JsonArray();
        for (JsonObject p : players) {
            JsonObject row = MatchHandlers.statsRow(m, p);
            row.addProperty("team_points", Json.round2(Json.dbl(p, "points") * Json.dbl(p, "player_multiplier")));
            data.add(row);
        }
        JsonObject answer = Answers.ok("Team stats", data);
        answer.add("team", view);
        return answer;
    }
}

package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in backend: the views and rules the handler areas share — matches, players, users'
 * teams, contests with their entries and rankings, the wallet. Field names are the app models'
 * (com.app.model.*) JSON keys.
 */
final class Data {

    static final String[] ROLE_LISTS = {"wicketkeapers", "batsmans", "allrounders", "bowlers", "centers"};
    /** The team_settings key of each role (MIN_/MAX_ + key). */
    static final String[] ROLE_KEYS = {"WICKETKEEPER", "BATSMAN", "ALLROUNDER", "BOWLER", "CENTER"};

    private Data() {
    }

    // ---- answers ----

    static JsonObject withServerDate(State st, JsonObject answer) {
        answer.addProperty("server_date", st.now());
        return answer;
    }

    static String amount(double value) {
        double r = Json.round2(value);
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    // ---- matches ----

    static JsonObject match(State st, String matchId) {
        return Json.find(st.arr("matches"), "match_id", matchId);
    }

    static List<JsonObject> matchesOfGame(State st, long gameId) {
        return Json.filter(st.arr("matches"), m -> Json.lng(m, "game_id") == gameId);
    }

    static String progress(JsonObject m) {
        return Json.str(m, "match_progress");
    }

    /** Contests and team edits are open while the match is a fixture before its close time. */
    static boolean isOpen(State st, JsonObject m) {
        return "F".equals(progress(m)) && Json.lng(m, "close_date") > st.now();
    }

    static String shortTitle(JsonObject m) {
        return Json.str(m.getAsJsonObject("team1"), "sort_name") + " vs " + Json.str(m.getAsJsonObject("team2"), "sort_name");
    }

    /** MatchModel as the lists show it (no players). */
    static JsonObject matchView(State st, JsonObject m) {
        JsonObject v = new JsonObject();
        for (String key : m.keySet()) {
            if (key.equals("points") || key.equals("selected_by") || key.equals("duo_combs") || key.equals("score")
                    || key.equals("starts_in")) continue;
            v.add(key, m.get(key).deepCopy());
        }
        String matchId = Json.str(m, "match_id");
        List<JsonObject> contests = Json.filter(st.arr("contests"), c -> Json.same(c.get("match_id"), matchId)
                && !c.has("creator_id"));
        int normal = 0, duo = 0;
        double mega = 0;
        for (JsonObject c : contests) {
            if (isDuo(c)) duo++;
            else normal++;
            mega = Math.max(mega, Json.dbl(c, "total_price"));
        }
        v.addProperty("contest_count", normal);
        v.addProperty("contest_count_duo", duo);
        v.addProperty("mega_price", mega > 0 ? amount(mega) : "");
        if (m.has("score")) {
            v.getAsJsonObject("team1").add("score", m.getAsJsonObject("score").getAsJsonObject("team1").get("score"));
            v.getAsJsonObject("team2").add("score", m.getAsJsonObject("score").getAsJsonObject("team2").get("score"));
        }
        return v;
    }

    // ---- players ----

    /** The match's players as PlayerModel, with this match's points and selection figures. */
    static List<JsonObject> players(State st, JsonObject m) {
        long t1 = Json.lng(m.getAsJsonObject("team1"), "id");
        long t2 = Json.lng(m.getAsJsonObject("team2"), "id");
        boolean fixture = "F".equals(progress(m));
        JsonObject points = m.has("points") ? m.getAsJsonObject("points") : new JsonObject();
        JsonObject selected = m.has("selected_by") ? m.getAsJsonObject("selected_by") : new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.list("players")) {
            long team = Json.lng(p, "team_id");
            if (team != t1 && team != t2) continue;
            JsonObject q = p.deepCopy();
            String id = Json.str(p, "player_id");
            double sel = Json.toDouble(selected.get(id));
            double pts = Json.toDouble(points.get(id));
            q.addProperty("image", "");
            q.addProperty("points", pts);
            q.addProperty("total_points", fixture ? Json.round2(Json.dbl(p, "credits") * 21.5) : pts);
            q.addProperty("selected_by", sel);
            q.addProperty("captain_selected_by", Json.round2(sel / 3));
            q.addProperty("vice_captain_selected_by", Json.round2(sel / 4));
            q.addProperty("trump_selected_by", 0);
            q.addProperty("player_multiplier", 1);
            q.addProperty("is_in_playing_squad", fixture ? "" : "Y");
            q.addProperty("playing_squad_updated", fixture ? "" : "Y");
            list.add(q);
        }
        if (!fixture) for (JsonObject p : dreamTeam(m, list)) p.addProperty("dream_team_player", "Y");
        return list;
    }

    static JsonObject player(List<JsonObject> players, String playerId) {
        for (JsonObject p : players) if (Json.str(p, "player_id").equals(playerId)) return p;
        return null;
    }

    static int role(JsonObject player) {
        return (int) Json.lng(player, "role");
    }

    /** Puts the players into the role lists (wicketkeapers .. centers) of target. */
    static void addRoleLists(JsonObject target, List<JsonObject> players) {
        for (int i = 0; i < ROLE_LISTS.length; i++) {
            JsonArray list = new JsonArray();
            for (JsonObject p : players) if (role(p) == i + 1) list.add(p);
            target.add(ROLE_LISTS[i], list);
        }
    }

    static JsonObject combo(JsonObject m, long comboId) {
        return m.has("duo_combs") ? Json.find(m.getAsJsonArray("duo_combs"), "id", comboId) : null;
    }

    static List<JsonObject> comboPlayers(List<JsonObject> players, JsonObject combo) {
        Set<Long> roles = new LinkedHashSet<>();
        for (JsonElement e : combo.getAsJsonArray("roles")) roles.add(e.getAsLong());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : players) if (roles.contains((long) role(p))) list.add(p);
        return list;
    }

    /** The best team by points within the match's settings (captain and vice captain the top two). */
    static List<JsonObject> dreamTeam(JsonObject m, List<JsonObject> players) {
        JsonObject ts = m.getAsJsonObject("team_settings");
        List<JsonObject> sorted = new ArrayList<>(players);
        sorted.sort(Comparator.comparingDouble((JsonObject p) -> -Json.dbl(p, "points"))
                .thenComparingDouble(p -> -Json.dbl(p, "selected_by")));
        List<JsonObject> pick = new ArrayList<>();
        for (int r = 1; r <= 5; r++) {
            int min = (int) Json.lng(ts, "MIN_" + ROLE_KEYS[r - 1]);
            for (JsonObject p : sorted) if (role(p) == r && min > 0 && !pick.contains(p)) {
                pick.add(p);
                min--;
            }
        }
        int max = (int) Json.lng(ts, "MAX_PLAYERS");
        for (JsonObject p : sorted) {
            if (pick.size() >= max) break;
            if (pick.contains(p)) continue;
            int r = role(p);
            long inRole = pick.stream().filter(x -> role(x) == r).count();
            long fromSide = pick.stream().filter(x -> Json.lng(x, "team_id") == Json.lng(p, "team_id")).count();
            if (inRole < Json.lng(ts, "MAX_" + ROLE_KEYS[r - 1]) && fromSide < Json.lng(ts, "MAX_PLAYERS_PER_TEAM")) pick.add(p);
        }
        pick.sort(Comparator.comparingDouble((JsonObject p) -> -Json.dbl(p, "points")));
        return pick;
    }

    // ---- users ----

    static JsonObject customer(State st, long id) {
        if (id == st.userId()) return st.user();
        return Json.find(st.arr("others"), "id", id);
    }

    /** CustomerProfileModel of a user. */
    static JsonObject profile(State st, long id) {
        JsonObject c = customer(st, id);
        if (c == null) return null;
        return Json.obj("id", id, "firstname", Json.str(c, "firstname"), "lastname", Json.str(c, "lastname"),
                "team_name", Json.str(c, "team_name"), "image", Json.str(c, "image"));
    }

    // ---- customer teams ----

    static JsonObject team(State st, long id) {
        return Json.find(st.arr("customer_teams"), "id", id);
    }

    static List<JsonObject> teamsOf(State st, long customerId, String matchId) {
        return Json.filter(st.arr("customer_teams"), t -> Json.lng(t, "customer_id") == customerId
                && Json.same(t.get("match_id"), matchId));
    }

    static double teamPoints(State st, JsonObject team) {
        JsonObject m = match(st, Json.str(team, "match_id"));
        JsonObject points = m != null && m.has("points") ? m.getAsJsonObject("points") : new JsonObject();
        double total = 0;
        for (JsonObject p : Json.objects(team.getAsJsonArray("players"))) {
            total += Json.toDouble(points.get(Json.str(p, "player_id"))) * Json.dbl(p, "player_multiplier");
        }
        return Json.round2(total);
    }

    /** CustomerTeamModel: role lists of full players with their multipliers, captain, vice captain, trump. */
    static JsonObject teamView(State st, JsonObject team) {
        JsonObject m = match(st, Json.str(team, "match_id"));
        List<JsonObject> all = players(st, m);
        List<JsonObject> mine = new ArrayList<>();
        JsonObject v = Json.obj("id", Json.lng(team, "id"), "name", Json.str(team, "name"),
                "customer_id", Json.lng(team, "customer_id"), "match_id", Json.str(team, "match_id"));
        v.add("captain", JsonNull.INSTANCE);
        v.add("vise_captain", JsonNull.INSTANCE);
        v.add("trump", JsonNull.INSTANCE);
        for (JsonObject saved : Json.objects(team.getAsJsonArray("players"))) {
            JsonObject p = player(all, Json.str(saved, "player_id"));
            if (p == null) continue;
            double multiplier = Json.dbl(saved, "player_multiplier");
            p.addProperty("player_multiplier", multiplier);
            p.addProperty("player_pos", mine.size() + 1);
            mine.add(p);
            if (multiplier == 2) v.add("captain", p);
            else if (multiplier == 1.5) v.add("vise_captain", p);
            else if (multiplier == 3) v.add("trump", p);
        }
        addRoleLists(v, mine);
        for (String side : new String[]{"team1", "team2"}) {
            JsonObject t = m.getAsJsonObject(side).deepCopy();
            long id = Json.lng(t, "id");
            t.addProperty("player_counter", String.valueOf(mine.stream().filter(p -> Json.lng(p, "team_id") == id).count()));
            v.add(side, t);
        }
        v.addProperty("team_total_points", teamPoints(st, team));
        return v;
    }

    // ---- contests ----

    static JsonObject contest(State st, long matchContestId) {
        return Json.find(st.arr("contests"), "match_contest_id", matchContestId);
    }

    static boolean isDuo(JsonObject c) {
        return Json.lng(c, "duo_comb_id") > 0;
    }

    static List<JsonObject> entries(State st, long matchContestId) {
        return Json.filter(st.arr("joined"), e -> Json.lng(e, "match_contest_id") == matchContestId);
    }

    static List<JsonObject> myEntries(State st, long matchContestId) {
        long me = st.userId();
        return Json.filter(st.arr("joined"), e -> Json.lng(e, "match_contest_id") == matchContestId
                && Json.lng(e, "customer_id") == me);
    }

    /** Contests of the match the user can see (private ones only once joined). */
    static List<JsonObject> contestsOfMatch(State st, String matchId, boolean duo) {
        return Json.filter(st.arr("contests"), c -> Json.same(c.get("match_id"), matchId) && isDuo(c) == duo
                && (!c.has("creator_id") || !myEntries(st, Json.lng(c, "match_contest_id")).isEmpty()));
    }

    static boolean isFavourite(State st, long matchContestId) {
        for (JsonElement e : st.arr("favourites")) if (e.getAsLong() == matchContestId) return true;
        return false;
    }

    /** ContestModel as the user sees it. */
    static JsonObject contestView(State st, String baseUrl, JsonObject c, boolean withMyTeams) {
        JsonObject v = c.deepCopy();
        v.remove("breakup");
        long id = Json.lng(c, "match_contest_id");
        List<JsonObject> entries = entries(st, id);
        StringBuilder joined = new StringBuilder();
        for (JsonObject e : myEntries(st, id)) {
            if (joined.length() > 0) joined.append(',');
            joined.append(isDuo(c) ? Json.str(e, "player_id") : String.valueOf(Json.lng(e, "customer_team_id")));
        }
        v.addProperty("joined_teams", joined.toString());
        v.addProperty("total_team_left", Math.max(0, Json.lng(c, "total_team") - entries.size()));
        v.addProperty("favourite", isFavourite(st, id));
        v.addProperty("leaderboard_available", !entries.isEmpty());
        v.addProperty("contest_pdf", baseUrl + "pages/contest_pdf?match_contest_id=" + id);
        if (withMyTeams) {
            long me = st.userId();
            JsonArray mine = new JsonArray();
            for (JsonObject row : ranked(st, c)) if (Json.lng(row, "customer_id") == me) mine.add(row);
            v.add("myteams", mine);
        }
        return v;
    }

    static double prizeForRank(JsonObject c, long rank) {
        if (rank <= 0) return 0;
        for (JsonObject b : Json.objects(c.getAsJsonArray("breakup"))) {
            if (rank >= Json.lng(b, "rank_from") && rank <= Json.lng(b, "rank_to")) return Json.dbl(b, "amount");
        }
        return 0;
    }

    /** ContestTeamModel rows ranked by points (ties share a rank; no ranks before the start). */
    static List<JsonObject> ranked(State st, JsonObject c) {
        JsonObject m = match(st, Json.str(c, "match_id"));
        String progress = progress(m);
        List<JsonObject> all = players(st, m);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : entries(st, Json.lng(c, "match_contest_id"))) {
            long owner = Json.lng(e, "customer_id");
            JsonObject customer = customer(st, owner);
            JsonObject row = Json.obj("customer_id", owner, "customer_team_name", Json.str(customer, "team_name"),
                    "image", Json.str(customer, "image"), "old_rank", Json.lng(e, "old_rank"));
            if (isDuo(c)) {
                JsonObject p = player(all, Json.str(e, "player_id"));
                row.addProperty("team_id", 0);
                row.addProperty("teamname", "1");
                row.addProperty("player_id", Json.str(e, "player_id"));
                row.addProperty("name_player", p == null ? "" : Json.str(p, "name"));
                row.addProperty("total_points", p == null ? 0 : Json.dbl(p, "points"));
            } else {
                JsonObject team = team(st, Json.lng(e, "customer_team_id"));
                row.addProperty("team_id", Json.lng(e, "customer_team_id"));
                row.addProperty("teamname", team == null ? "" : Json.str(team, "name"));
                row.addProperty("total_points", team == null ? 0 : teamPoints(st, team));
            }
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject r) -> -Json.dbl(r, "total_points")));
        for (JsonObject row : rows) {
            long rank = 0;
            if (!"F".equals(progress)) {
                rank = 1;
                for (JsonObject other : rows) if (Json.dbl(other, "total_points") > Json.dbl(row, "total_points")) rank++;
            }
            row.addProperty("new_rank", rank);
            boolean result = "R".equals(progress);
            row.addProperty("win_amount", result ? prizeForRank(c, rank) : 0);
            row.addProperty("win_gadget", result && rank == 1 ? Json.str(c, "first_rank_gadget") : "");
            row.addProperty("refund_amount", "AB".equals(progress) ? Json.dbl(c, "entry_fees") : 0);
        }
        return rows;
    }

    /** [ContestCategoryModel] holding the contests, in category order. */
    static JsonArray grouped(State st, String baseUrl, List<JsonObject> contests, boolean withMyTeams) {
        JsonArray data = new JsonArray();
        for (JsonObject cat : st.list("categories")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : contests) {
                if (Json.lng(c, "category_id") == Json.lng(cat, "id")) list.add(contestView(st, baseUrl, c, withMyTeams));
            }
            if (list.size() == 0) continue;
            JsonObject v = cat.deepCopy();
            v.add("contests", list);
            data.add(v);
        }
        return data;
    }

    /** MatchContestResponseModel.detail: the user's joined contests and teams in the match. */
    static JsonObject detail(State st, String matchId) {
        Set<Long> contests = new LinkedHashSet<>();
        for (JsonObject e : Json.filter(st.arr("joined"), e -> Json.lng(e, "customer_id") == st.userId())) {
            JsonObject c = contest(st, Json.lng(e, "match_contest_id"));
            if (c != null && Json.same(c.get("match_id"), matchId)) contests.add(Json.lng(c, "match_contest_id"));
        }
        return Json.obj("total_joined_contest", contests.size(), "total_teams", teamsOf(st, st.userId(), matchId).size());
    }

    // ---- wallet ----

    static JsonObject wallet(State st) {
        return st.user().getAsJsonObject("wallet");
    }

    static double balance(State st, String walletType) {
        return Json.dbl(wallet(st), walletType);
    }

    /** Adds (or with a negative amount takes) money and records the transaction. */
    static void move(State st, String walletType, double amount, String description) {
        if (amount == 0) return;
        JsonObject w = wallet(st);
        w.addProperty(walletType, Json.round2(Json.dbl(w, walletType) + amount));
        st.arr("transactions").add(Json.obj("id", st.nextId("transactions", "id"), "type", amount > 0 ? "CREDIT" : "DEBIT",
                "wallet_type", walletType, "amount", Json.round2(Math.abs(amount)), "description", description,
                "created", st.now()));
    }
}

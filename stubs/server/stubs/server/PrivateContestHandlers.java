package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend, private contests: the settings (largest size and prize pool), the entry fee
 * for a size and prize pool (pool plus commission, shared by the size), winner breakup choices,
 * creating one (a quote with pre_join "Y"; with "N" the contest is made, gets an invite code and
 * the creator's teams join it, paid from the wallet), the invite code to share (any contest gets
 * one, kept as its slug, the first time it is shared), and finding a contest by its code.
 *
 * Create request keys read: match_unique_id, contest_size, prize_pool, entry_fees (optional),
 * contest_name, multiple_contest ("Y"/"1"/true), team_id, pre_join, and optionally
 * winner_breakup [{rank_from, rank_to, percent}] (default: winner takes all).
 */
final class PrivateContestHandlers {

    private PrivateContestHandlers() {
    }

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register(Registry r) {
        r.on("private_contests/settings", PrivateContestHandlers::settings);
        r.on("private_contests/entry_fee", PrivateContestHandlers::entryFee);
        r.on("private_contests/winning_breakup", PrivateContestHandlers::winningBreakup);
        r.on("private_contests/create", PrivateContestHandlers::create);
        r.on("private_contests/share", PrivateContestHandlers::share);
        r.on("private_contests/detail", PrivateContestHandlers::detail);
    }

    private static JsonObject settings(Req req) {
        JsonObject s = req.st.obj("settings");
        return Answers.ok("Settings", Json.obj(
                "PRIVATE_CONTEST_MIN_CONTEST_SIZE", Json.lng(s, "PRIVATE_CONTEST_MIN_CONTEST_SIZE"),
                "PRIVATE_CONTEST_MAX_CONTEST_SIZE", Json.lng(s, "PRIVATE_CONTEST_MAX_CONTEST_SIZE"),
                "PRIVATE_CONTEST_MAX_PRIZE_POOL", Json.lng(s, "PRIVATE_CONTEST_MAX_PRIZE_POOL")));
    }

    /** Why the size / prize pool are not allowed, or null. */
    static String refusal(State st, long size, double prize) {
        JsonObject s = st.obj("settings");
        long minSize = Math.max(2, Json.lng(s, "PRIVATE_CONTEST_MIN_CONTEST_SIZE"));
        if (size < minSize) return "Contest size must be at least " + minSize + ".";
        if (size > Json.lng(s, "PRIVATE_CONTEST_MAX_CONTEST_SIZE")) {
            return "Contest size can be at most " + Json.lng(s, "PRIVATE_CONTEST_MAX_CONTEST_SIZE") + ".";
        }
        if (prize < 0) return "Enter a valid prize pool.";
        if (prize > Json.dbl(s, "PRIVATE_CONTEST_MAX_PRIZE_POOL")) {
            return "Prize pool can be at most " + Data.amount(Json.dbl(s, "PRIVATE_CONTEST_MAX_PRIZE_POOL")) + ".";
        }
        return null;
    }

    /** Pool plus the commission, shared by the size, rounded up to the paisa. */
    static double fee(State st, long size, double prize) {
        double commission = Json.dbl(st.obj("settings"), "PRIVATE_CONTEST_COMMISSION_PERCENT");
        return Math.ceil(prize * (100 + commission) / size) / 100.0;
    }

    private static JsonObject entryFee(Req req) {
        long size = req.lng("contest_size");
        double prize = req.dbl("prize_pool");
        String refused = refusal(req.st, size, prize);
        if (refused != null) return Answers.fail(refused);
        return Answers.ok("Entry fee", Json.obj("entry_fees", Data.amount(fee(req.st, size, prize))));
    }

    /** Choices of winner counts, each with its ranks and amounts. */
    private static JsonObject winningBreakup(Req req) {
        long size = req.lng("contest_size");
        double prize = req.dbl("prize_pool");
        String refused = refusal(req.st, size, prize);
        if (refused != null) return Answers.fail(refused);
        int[][] splits = {{100}, {60, 40}, {50, 30, 20}, {40, 25, 20, 15}, {30, 25, 20, 15, 10}};
        JsonArray data = new JsonArray();
        for (int[] split : splits) {
            if (split.length > size) break;
            JsonArray ranks = new JsonArray();
            for (int i = 0; i < split.length; i++) {
                ranks.add(Json.obj("rank_from", i + 1, "rank_to", i + 1, "rank", String.valueOf(i + 1), "percent", split[i],
                        "amount", Json.round2(prize * split[i] / 100.0)));
            }
            data.add(Json.obj("winners", split.length, "ranks", ranks));
        }
        return Answers.ok("Winning breakup", data);
    }

    static boolean yes(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return false;
        String s = e.getAsString();
        return s.equalsIgnoreCase("Y") || s.equals("1") || s.equalsIgnoreCase("true");
    }

    private static String newCode(State st) {
        java.util.Random random = new java.util.Random(st.now() * 31 + st.arr("contests").size());
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            if (byCode(st, code.toString()) == null) return code.toString();
        }
    }

    static JsonObject byCode(State st, String code) {
        for (JsonObject c : st.list("contests")) {
            if (c.has("slug") && Json.str(c, "slug").equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    private static JsonObject create(Req req) {
        State st = req.st;
        JsonObject m = Data.match(st, req.str("match_unique_id"));
        if (m == null) return Answers.fail("Match not found");
        long size = req.lng("contest_size");
        double prize = req.dbl("prize_pool");
        String refused = refusal(st, size, prize);
        if (refused != null) return Answers.fail(refused);
        JsonArray breakup = new JsonArray();
        JsonElement asked = req.body.get("winner_breakup");
        if (asked != null && asked.isJsonArray() && asked.getAsJsonArray().size() > 0) {
            for (JsonObject b : Json.objects(asked.getAsJsonArray())) {
                breakup.add(Json.obj("rank_from", Json.lng(b, "rank_from"), "rank_to", Json.lng(b, "rank_to"),
                        "amount", Json.round2(prize * Json.dbl(b, "percent") / 100.0)));
            }
        } else {
            breakup.add(Json.obj("rank_from", 1, "rank_to", 1, "amount", prize));
        }
        long winners = 0;
        for (JsonObject b : Json.objects(breakup)) winners = Math.max(winners, Json.lng(b, "rank_to"));
        double fee = req.dbl("entry_fees") > 0 ? req.dbl("entry_fees") : fee(st, size, prize);
        JsonObject contest = Json.obj("match_contest_id", 0, "match_id", Json.str(m, "match_id"), "category_id", 6,
                "name", req.has("contest_name") ? req.str("contest_name") : "Private contest", "entry_fees", fee,
                "more_entry_fees", 0, "total_team", size, "total_price", prize, "total_winners", winners,
                "per_user_team_allowed", yes(req.body.get("multiple_contest")) ? Math.min(size, 6) : 1,
                "first_rank_prize", Data.amount(Json.dbl(breakup.get(0).getAsJsonObject(), "amount")), "first_rank_gadget", "",
                "cash_bonus_type", "", "cash_bonus", 0, "discount_type", "", "discount", 0, "compression_allow", false,
                "confirm_win", false, "duo_comb_id", 0, "breakup", breakup, "creator_id", st.userId());
        List<String> picks = ContestHandlers.ids(req.str("team_id"));
        String cannot = ContestHandlers.refusal(st, contest, picks, false);
        if (cannot != null) return Answers.fail(cannot);
        JsonObject quote = ContestHandlers.quote(st, contest, picks.size(), 0);
        if (!"N".equalsIgnoreCase(req.str("pre_join"))) return Answers.ok("Confirm your entry", quote);
        if (Json.dbl(quote, "need_pay") > 0) {
            return Answers.fail("Insufficient balance: add " + Data.amount(Json.dbl(quote, "need_pay")) + " to create this contest.");
        }
        contest.addProperty("match_contest_id", st.nextId("contests", "match_contest_id"));
        String code = newCode(st);
        contest.addProperty("slug", code);
        st.arr("contests").add(contest);
        JsonObject answer = ContestHandlers.enter(req, contest, picks, quote, false, "Contest created. Share the code " + code + " with friends.");
        answer.addProperty("match_contest_id", code);
        answer.addProperty("slug", code);
        answer.addProperty("contest_id", Json.lng(contest, "match_contest_id"));
        return answer;
    }

    private static JsonObject share(Req req) {
        JsonObject c = byCode(req.st, req.str("slug"));
        if (c == null) c = Data.contest(req.st, req.lng("slug"));
        if (c == null) return Answers.fail("Contest not found.");
        if (!c.has("slug")) c.addProperty("slug", newCode(req.st));
        JsonObject answer = Answers.ok("Share this code: " + Json.str(c, "slug"), new com.google.gson.JsonPrimitive(Json.str(c, "slug")));
        answer.addProperty("image", "");
        return answer;
    }

    /** A contest by its invite code, answered like the contest detail (MatchContestResponseModel). */
    private static JsonObject detail(Req req) {
        String code = req.str("slug").toUpperCase(Locale.ROOT);
        JsonObject c = code.isEmpty() ? null : byCode(req.st, code);
        if (c == null) return Answers.fail("Invalid invite code. Please check the code and try again.");
        JsonObject m = Data.match(req.st, Json.str(c, "match_id"));
        if (!Data.isOpen(req.st, m)) return Answers.fail("This contest has closed.");
        List<JsonObject> one = new ArrayList<>();
        one.add(c);
        return ContestHandlers.matchContests(req, m, Data.grouped(req.st, req.baseUrl, one, true));
    }
}

package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, a match's contests: the lobby by category (also Duo), the Duo combinations,
 * the user's contests, one category, favourites, contest detail, prize breakup, the ranked teams,
 * the teams page, the teams PDF, and joining: the pre-join quote and the join, which takes the entry
 * fee from the wallet (bonus up to the contest's bonus share, then deposit, then winnings, then an
 * affiliate user's affiliate wallet) or is refused.
 */
final class ContestHandlers {

    private ContestHandlers() {
    }

    static final int TEAMS_PAGE_SIZE = 10;

    static void register(Registry r) {
        r.on("contests/match", req -> lobby(req, false));
        r.on("contests/match_duo", req -> lobby(req, true));
        r.on("contests/duo_combs", ContestHandlers::combos);
        r.on("contests/customer_match", req -> mine(req, false));
        r.on("contests/customer_match_duo", req -> mine(req, true));
        r.on("contests/category", req -> filtered(req, false, false));
        r.on("contests/category_duo", req -> filtered(req, true, false));
        r.on("contests/favourites", req -> filtered(req, false, true));
        r.on("contests/favourites_duo", req -> filtered(req, true, true));
        r.on("contests/update_favourite", ContestHandlers::favourite);
        r.on("contests/pre_join", req -> join(req, false, true));
        r.on("contests/pre_join_duo", req -> join(req, true, true));
        r.on("contests/join", req -> join(req, false, false));
        r.on("contests/join_duo", req -> join(req, true, false));
        r.on("contests/detail", ContestHandlers::detail);
        r.on("contests/winner_breakup", ContestHandlers::breakup);
        r.on("contests/teams", ContestHandlers::teams);
        r.on("contests/teams_duo", ContestHandlers::teams);
        r.on("contests/pdf", ContestHandlers::pdf);
    }

    /** MatchContestResponseModel around the categories. */
    static JsonObject matchContests(Req req, JsonObject m, JsonArray categories) {
        JsonObject answer = Answers.ok("Contests", categories);
        answer.add("detail", Data.detail(req.st, Json.str(m, "match_id")));
        answer.add("match_data", Data.matchView(req.st, m));
        return Data.withServerDate(req.st, answer);
    }

    private static JsonObject lobby(Req req, boolean duo) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        List<JsonObject> contests = Data.contestsOfMatch(req.st, Json.str(m, "match_id"), duo);
        if (duo) contests.removeIf(c -> Json.lng(c, "duo_comb_id") != req.lng("duo_comb_id"));
        JsonObject answer = matchContests(req, m, Data.grouped(req.st, req.baseUrl, contests, false));
        return duo ? duoCount(req, m, answer) : answer;
    }

    /** The Duo lobby's detail counts the user's Duo contests of the match, as its My Contests tab does. */
    private static JsonObject duoCount(Req req, JsonObject m, JsonObject answer) {
        List<JsonObject> joined = Data.contestsOfMatch(req.st, Json.str(m, "match_id"), true);
        joined.removeIf(c -> Data.myEntries(req.st, Json.lng(c, "match_contest_id")).isEmpty());
        answer.getAsJsonObject("detail").addProperty("total_joined_contest", joined.size());
        return answer;
    }

    private static JsonObject combos(Req req) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        JsonArray data = new JsonArray();
        for (JsonObject c : Json.objects(m.getAsJsonArray("duo_combs"))) {
            data.add(Json.obj("id", Json.lng(c, "id"), "name", Json.str(c, "name")));
        }
        return Answers.ok("Combinations", data);
    }

    private static JsonObject mine(Req req, boolean duo) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        List<JsonObject> contests = Data.contestsOfMatch(req.st, Json.str(m, "match_id"), duo);
        contests.removeIf(c -> Data.myEntries(req.st, Json.lng(c, "match_contest_id")).isEmpty());
        JsonObject answer = matchContests(req, m, Data.grouped(req.st, req.baseUrl, contests, true));
        // The count of the list answered (Duo or not), as the tab beside it shows it.
        answer.getAsJsonObject("detail").addProperty("total_joined_contest", contests.size());
        return answer;
    }

    /** MatchContestFilterResponseModel: one category (all for "0"), or the favourites. */
    private static JsonObject filtered(Req req, boolean duo, boolean favourites) {
        JsonObject m = Data.match(req.st, req.str("match_id"));
        if (m == null) return Answers.fail("Match not found");
        JsonArray data = new JsonArray();
        for (JsonObject c : Data.contestsOfMatch(req.st, Json.str(m, "match_id"), duo)) {
            if (duo && Json.lng(c, "duo_comb_id") != req.lng("duo_comb_id")) continue;
            // Category "0" is the lobby's "all contests" list.
            if (favourites ? !Data.isFavourite(req.st, Json.lng(c, "match_contest_id"))
                    : !"0".equals(req.str("category_id")) && !Json.same(c.get("category_id"), req.str("category_id"))) continue;
            data.add(Data.contestView(req.st, req.baseUrl, c, false));
        }
        JsonObject answer = Answers.ok("Contests", data);
        answer.add("detail", Data.detail(req.st, Json.str(m, "match_id")));
        return answer;
    }

    private static JsonObject favourite(Req req) {
        long id = req.lng("match_contest_id");
        if (Data.contest(req.st, id) == null) return Answers.fail("Contest not found");
        JsonArray favourites = req.st.arr("favourites");
        boolean was = Data.isFavourite(req.st, id);
        boolean wanted = req.has("is_fav") ? req.lng("is_fav") == 1 : !was;
        if (wanted && !was) favourites.add(id);
        if (!wanted && was) favourites.remove(new JsonPrimitive(id));
        return Answers.ok(wanted ? "Added to favourites" : "Removed from favourites", null);
    }

    private static JsonObject detail(Req req) {
        JsonObject c = Data.contest(req.st, req.lng("match_contest_id"));
        if (c == null) return Answers.fail("Contest not found");
        JsonObject m = Data.match(req.st, Json.str(c, "match_id"));
        List<JsonObject> one = new ArrayList<>();
        one.add(c);
        return matchContests(req, m, Data.grouped(req.st, req.baseUrl, one, true));
    }

    /** ContestWinnerBreakupResponseModel: data = {match_contest_id, total_price, total_winners, ranks}. */
    private static JsonObject breakup(Req req) {
        JsonObject c = Data.contest(req.st, req.lng("match_contest_id"));
        if (c == null) return Answers.fail("Contest not found");
        JsonArray ranks = new JsonArray();
        for (JsonObject b : Json.objects(c.getAsJsonArray("breakup"))) {
            long from = Json.lng(b, "rank_from"), to = Json.lng(b, "rank_to");
            JsonObject row = b.deepCopy();
            row.addProperty("rank", from == to ? String.valueOf(from) : from + "-" + to);
            ranks.add(row);
        }
        JsonObject data = Json.obj("match_contest_id", Json.lng(c, "match_contest_id"), "total_price", Json.dbl(c, "total_price"),
                "total_winners", Json.lng(c, "total_winners"), "ranks", ranks);
        JsonObject answer = Answers.ok("Winner breakup", data);
        answer.addProperty("bottomMessage", Json.str(req.st.user().getAsJsonObject("settings"), "WINNING_BREAKUP_MESSAGE"));
        answer.addProperty("gadgetDisclaimer", Json.str(c, "first_rank_gadget").isEmpty() ? ""
                : "<b>Gadget prizes</b> are delivered within 30 days of the result.");
        return answer;
    }

    /** ContestTeamsResponseModel: ranked rows, the user's own first on page 1, 10 a page. */
    private static JsonObject teams(Req req) {
        JsonObject c = Data.contest(req.st, req.lng("match_contest_id"));
        if (c == null) return Answers.fail("Contest not found");
        List<JsonObject> rows = Data.ranked(req.st, c);
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonObject row : rows) if (Json.lng(row, "customer_id") == req.st.userId()) ordered.add(row);
        for (JsonObject row : rows) if (Json.lng(row, "customer_id") != req.st.userId()) ordered.add(row);
        int from = (req.page() - 1) * TEAMS_PAGE_SIZE;
        List<JsonObject> page = from >= ordered.size() ? new ArrayList<>()
                : ordered.subList(from, Math.min(ordered.size(), from + TEAMS_PAGE_SIZE));
        JsonObject answer = Answers.ok("Teams", Json.array(page));
        answer.addProperty("total_teams", rows.size());
        return answer;
    }

    private static JsonObject pdf(Req req) {
        JsonObject c = Data.contest(req.st, req.lng("match_contest_id"));
        if (c == null) return Answers.fail("Contest not found");
        return Answers.ok("Contest teams", Data.contestView(req.st, req.baseUrl, c, false));
    }

    /** The contest_pdf file: each entry's team name and number (T1), its players, the captain (C), the vice captain (VC). */
    static byte[] teamsPdf(State st, JsonObject c) throws IOException {
        JsonObject m = Data.match(st, Json.str(c, "match_id"));
        List<JsonObject> all = Data.players(st, m);
        List<List<String>> blocks = new ArrayList<>();
        blocks.add(List.of(Data.shortTitle(m) + " - contest #" + Json.lng(c, "match_contest_id") + " teams"));
        for (JsonObject row : Data.ranked(st, c)) {
            List<String> lines = new ArrayList<>();
            blocks.add(lines);
            if (Data.isDuo(c)) {
                lines.add(Json.str(row, "customer_team_name"));
                lines.add(Json.str(row, "name_player"));
                continue;
            }
            lines.add(Json.str(row, "customer_team_name") + " (T" + Json.str(row, "teamname") + ")");
            JsonObject team = Data.team(st, Json.lng(row, "team_id"));
            for (JsonObject saved : Json.objects(team == null ? null : team.getAsJsonArray("players"))) {
                JsonObject p = Data.player(all, Json.str(saved, "player_id"));
                double multiplier = Json.dbl(saved, "player_multiplier");
                lines.add((p == null ? Json.str(saved, "player_id") : Json.str(p, "name"))
                        + (multiplier == 2 ? " (C)" : multiplier == 1.5 ? " (VC)" : ""));
            }
        }
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDPageContentStream text = null;
            int room = 0;
            for (List<String> block : blocks) {
                // A team stays on one page: a new page when the rest of this one cannot hold it.
                if (text == null || block.size() > room) {
                    if (text != null) {
                        text.endText();
                        text.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    text = new PDPageContentStream(doc, page);
                    text.beginText();
                    text.setFont(font, 11);
                    text.setLeading(15);
                    text.newLineAtOffset(50, 790);
                    room = 50;
                }
                for (String line : block) {
                    text.showText(line.replaceAll("[^\\x20-\\x7E]", "?"));
                    text.newLine();
                }
                text.newLine();
                room -= block.size() + 1;
            }
            text.endText();
            text.close();
            doc.save(out);
            return out.toByteArray();
        }
    }

    // ---- joining ----

    /**
     * PreJoinedModel for n entries of the contest at the fee (0 = the contest's): entry_fees before
     * the contest discount, used_discount, used_bonus (bonus wallet up to the contest's bonus
     * share), to_pay (from the cash), need_pay (the shortfall against the cash), remain_balance (the
     * cash) and the wallet.
     */
    static JsonObject quote(State st, JsonObject c, int n, double requestFee) {
        double fee = requestFee > 0 ? requestFee : Json.dbl(c, "entry_fees");
        double more = Json.dbl(c, "more_entry_fees");
        double full = (more > fee ? more : fee) * n;
        double afterDiscount = fee * n;
        double bonusCap = 0;
        if ("P".equals(Json.str(c, "cash_bonus_type"))) bonusCap = afterDiscount * Json.dbl(c, "cash_bonus") / 100.0;
        else if ("F".equals(Json.str(c, "cash_bonus_type"))) bonusCap = Math.min(afterDiscount, Json.dbl(c, "cash_bonus") * n);
        double usedBonus = Json.round2(Math.min(Data.balance(st, "bonus_wallet"), bonusCap));
        double toPay = Json.round2(afterDiscount - usedBonus);
        double cash = cash(st);
        JsonObject q = Json.obj("entry_fees", Json.round2(full), "used_discount", Json.round2(full - afterDiscount),
                "used_bonus", usedBonus, "to_pay", toPay, "need_pay", Json.round2(Math.max(0, toPay - cash)),
                "remain_balance", Json.round2(cash));
        q.add("wallet", Data.wallet(st).deepCopy());
        q.addProperty("fee_per_entry", fee);
        return q;
    }

    /** The cash that pays an entry: deposit + winnings, plus the affiliate wallet for an affiliate user. */
    static double cash(State st) {
        double cash = Data.balance(st, "deposit_wallet") + Data.balance(st, "winning_wallet");
        return "Y".equals(Json.str(st.user(), "is_affiliate")) ? cash + Data.balance(st, "affiliate_wallet") : cash;
    }

    /** Takes a quote's money from the wallet: bonus, then deposit, then winnings, then affiliate. */
    static void pay(State st, JsonObject quote, String description) {
        Data.move(st, "bonus_wallet", -Json.dbl(quote, "used_bonus"), description);
        double toPay = Json.dbl(quote, "to_pay");
        double fromDeposit = Math.min(toPay, Data.balance(st, "deposit_wallet"));
        double fromWinning = Math.min(toPay - fromDeposit, Data.balance(st, "winning_wallet"));
        Data.move(st, "deposit_wallet", -fromDeposit, description);
        Data.move(st, "winning_wallet", -fromWinning, description);
        Data.move(st, "affiliate_wallet", -Json.round2(toPay - fromDeposit - fromWinning), description);
    }

    /** Why the user cannot join the contest with these entries, or null. */
    static String refusal(State st, JsonObject c, List<String> picks, boolean duo) {
        JsonObject m = Data.match(st, Json.str(c, "match_id"));
        if (m == null || !Data.isOpen(st, m)) return "The deadline has passed. This contest is closed.";
        if (picks.isEmpty()) return "Please select a team.";
        long id = Json.lng(c, "match_contest_id");
        List<JsonObject> mine = Data.myEntries(st, id);
        if (mine.size() + picks.size() > Json.lng(c, "per_user_team_allowed")) {
            return "You can join this contest with at most " + Json.lng(c, "per_user_team_allowed") + " team(s).";
        }
        if (Data.entries(st, id).size() + picks.size() > Json.lng(c, "total_team")) return "This contest is full.";
        List<JsonObject> players = duo ? Data.comboPlayers(Data.players(st, m), Data.combo(m, Json.lng(c, "duo_comb_id"))) : null;
        for (String pick : picks) {
            for (JsonObject e : mine) {
                if (pick.equals(duo ? Json.str(e, "player_id") : String.valueOf(Json.lng(e, "customer_team_id")))) {
                    return duo ? "You have already picked this player in this contest." : "This team has already joined the contest.";
                }
            }
            if (duo) {
                if (Data.player(players, pick) == null) return "This player is not part of the contest's combination.";
            } else {
                JsonObject team = Data.team(st, Json.toLong(new JsonPrimitive(pick)));
                if (team == null || Json.lng(team, "customer_id") != st.userId() || !Json.same(team.get("match_id"), Json.str(c, "match_id"))) {
                    return "Team not found for this match.";
                }
            }
        }
        return null;
    }

    static List<String> ids(String commaSeparated) {
        List<String> list = new ArrayList<>();
        for (String s : commaSeparated.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    /** Records the entries, takes the money, and answers CustomerJoinContestResponseModel. */
    static JsonObject enter(Req req, JsonObject c, List<String> picks, JsonObject quote, boolean duo, String message) {
        State st = req.st;
        JsonObject m = Data.match(st, Json.str(c, "match_id"));
        String description = "Joined " + Data.shortTitle(m) + " contest #" + Json.lng(c, "match_contest_id");
        pay(st, quote, description);
        JsonArray events = new JsonArray();
        JsonObject category = Json.find(st.arr("categories"), "id", Json.lng(c, "category_id"));
        JsonObject game = Json.find(st.arr("games"), "id", Json.lng(m, "game_id"));
        int n = picks.size();
        for (String pick : picks) {
            JsonObject entry = Json.obj("match_contest_id", Json.lng(c, "match_contest_id"), "customer_id", st.userId(), "old_rank", 0);
            if (duo) entry.addProperty("player_id", pick);
            else entry.addProperty("customer_team_id", Json.toLong(new JsonPrimitive(pick)));
            st.arr("joined").add(entry);
            events.add(Json.obj("EVENT_SPORT", Json.str(game, "name"), "EVENT_MATCH", Data.shortTitle(m),
                    "EVENT_CAT", Json.str(category, "name"), "EVENT_TEAM", pick,
                    "EVENT_APPPKG", req.headers.getFirst("APPPKG") == null ? "" : req.headers.getFirst("APPPKG"),
                    "EVENT_EFEE", Json.dbl(quote, "fee_per_entry"), "EVENT_BONUS", Json.round2(Json.dbl(quote, "used_bonus") / n),
                    "EVENT_DEPOSIT", Json.round2(Json.dbl(quote, "to_pay") / n), "EVENT_AFFILIAT", 0, "EVENT_WINNING", 0));
        }
        JsonObject data = quote.deepCopy();
        data.addProperty("need_pay", 0);
        data.add("wallet", Data.wallet(st).deepCopy());
        data.addProperty("remain_balance", Json.round2(cash(st)));
        JsonObject answer = Answers.ok(message, data);
        answer.add("eventDataList", events);
        answer.addProperty("match_contest_id", String.valueOf(Json.lng(c, "match_contest_id")));
        return answer;
    }

    private static JsonObject join(Req req, boolean duo, boolean preJoin) {
        State st = req.st;
        JsonObject c = Data.contest(st, req.lng("match_contest_id"));
        if (c == null || Data.isDuo(c) != duo) return Answers.fail("Contest not found");
        List<String> picks = ids(req.has("customer_team_ids") ? req.str("customer_team_ids") : req.str("customer_team_id"));
        String refused = refusal(st, c, picks, duo);
        if (refused != null) return Answers.fail(refused);
        JsonObject quote = quote(st, c, picks.size(), req.dbl("entry_fees"));
        if (preJoin) return Answers.ok("Confirm your entry", quote);
        if (Json.dbl(quote, "need_pay") > 0) {
            return Answers.fail("Insufficient balance: add " + Data.amount(Json.dbl(quote, "need_pay")) + " to join this contest.");
        }
        return enter(req, c, picks, quote, duo, "Contest joined successfully.");
    }
}

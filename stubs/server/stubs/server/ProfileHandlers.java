package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in backend, the user and the app: the signed-in user's profile (sign-in is a stand-in:
 * this is the seeded user, with the jwtToken the app then sends), another user's profile, the
 * games, custom icons, dynamic splash, states, the verification document (in review once sent;
 * at least 18 years old), playing history and the team name (changed once).
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(Registry r) {
        r.on("profile/get", ProfileHandlers::profile);
        r.on("profile/customer", ProfileHandlers::customer);
        r.on("profile/playing_history", req -> Answers.ok("Playing history", history(req.st, req.st.userId())));
        r.on("profile/add_verify_doc", ProfileHandlers::addVerifyDoc);
        r.on("profile/update_team_name", ProfileHandlers::updateTeamName);
        r.on("app/games", req -> Answers.ok("Games", req.st.arr("games").deepCopy()));
        r.on("app/sliders", req -> Answers.ok("Sliders", req.st.arr("sliders").deepCopy()));
        r.on("app/custom_icons", req -> Answers.ok("Custom icons", req.st.obj("custom_icons").deepCopy()));
        r.on("app/dynamic_splash", req -> Answers.ok("Splash", req.st.obj("dynamic_splash").deepCopy()));
        r.on("app/states", req -> Answers.ok("States", req.st.arr("states").deepCopy()));
    }

    private static JsonObject profile(Req req) {
        JsonObject answer = Answers.ok("Profile", req.st.user().deepCopy());
        answer.add("refer_earn", req.st.obj("settings").get("refer_earn").deepCopy());
        return answer;
    }

    /** PlayingHistoryModel of a user, counted from the entries. */
    static JsonObject history(State st, long customerId) {
        Set<Long> contests = new HashSet<>();
        Set<String> matches = new HashSet<>();
        Set<Long> series = new HashSet<>();
        int wins = 0;
        double won = 0;
        for (JsonObject e : Json.filter(st.arr("joined"), e -> Json.lng(e, "customer_id") == customerId)) {
            JsonObject c = Data.contest(st, Json.lng(e, "match_contest_id"));
            if (c == null) continue;
            contests.add(Json.lng(c, "match_contest_id"));
            JsonObject m = Data.match(st, Json.str(c, "match_id"));
            matches.add(Json.str(m, "match_id"));
            series.add(Json.lng(m.getAsJsonObject("series"), "id"));
        }
        for (Long id : contests) {
            for (JsonObject row : Data.ranked(st, Data.contest(st, id))) {
                if (Json.lng(row, "customer_id") == customerId && Json.dbl(row, "win_amount") > 0) {
                    wins++;
                    won += Json.dbl(row, "win_amount");
                }
            }
        }
        long created = Json.filter(st.arr("contests"), c -> Json.lng(c, "creator_id") == customerId).size();
        return Json.obj("contests", contests.size(), "matches", matches.size(), "series", series.size(), "wins", wins,
                "win_amount", Data.amount(won), "league_created", created);
    }

    private static JsonObject customer(Req req) {
        long id = req.lng("customer_id");
        JsonObject profile = Data.profile(req.st, id);
        if (profile == null) return Answers.fail("User not found.");
        profile.add("playing_history", history(req.st, id));
        profile.addProperty("posts", Json.filter(req.st.arr("posts"), p -> Json.lng(p, "customer_id") == id).size());
        return Answers.ok("Profile", profile);
    }

    private static JsonObject addVerifyDoc(Req req) {
        State st = req.st;
        JsonObject user = st.user();
        if (user.has("verifydoc") && user.get("verifydoc").isJsonObject()) {
            String status = Json.str(user.getAsJsonObject("verifydoc"), "status");
            if ("P".equals(status)) return Answers.fail("Your document is already in review.");
            if ("A".equals(status)) return Answers.fail("Your account is already verified.");
        }
        LocalDate dob;
        try {
            dob = LocalDate.parse(req.str("dob"));
        } catch (DateTimeParseException e) {
            return Answers.fail("Please enter your date of birth.");
        }
        if (dob.plusYears(18).isAfter(LocalDate.now())) return Answers.fail("You must be at least 18 years old.");
        JsonObject state = Json.find(st.arr("states"), "id", req.lng("state"));
        if (state == null) return Answers.fail("Please select your state.");
        if (!req.has("image")) return Answers.fail("Please upload your document.");
        user.add("verifydoc", Json.obj("state", state.deepCopy(), "reason", "", "dob", req.str("dob"), "image", req.str("image"), "status", "P"));
        return Answers.ok("Document submitted. It is in review.", user.deepCopy());
    }

    private static JsonObject updateTeamName(Req req) {
        JsonObject user = req.st.user();
        if ("Y".equals(Json.str(user, "team_change"))) return Answers.fail("Your team name can be changed only once.");
        String name = req.str("team_name").trim();
        if (!name.matches("[A-Za-z0-9_]{4,20}")) return Answers.fail("Team name must be 4-20 letters, digits or _.");
        for (JsonObject o : req.st.list("others")) {
            if (Json.str(o, "team_name").equalsIgnoreCase(name)) return Answers.fail("This team name is taken.");
        }
        user.addProperty("team_name", name);
        user.addProperty("team_change", "Y");
        return Answers.ok("Team name updated.", user.deepCopy());
    }
}

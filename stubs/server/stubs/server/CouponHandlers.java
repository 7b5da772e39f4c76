package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, coupons: the coupons the user has not redeemed (10 a page) and redeeming a
 * code, which credits the coupon's amount to its wallet once and refuses a second time, an
 * unknown code and an expired one.
 */
final class CouponHandlers {

    private CouponHandlers() {
    }

    static final int PAGE_SIZE = 10;

    static void register(Registry r) {
        r.on("coupons/list", CouponHandlers::list);
        r.on("coupons/redeem", CouponHandlers::redeem);
    }

    static boolean redeemed(State st, String code) {
        for (JsonElement e : st.arr("redeemed_coupons")) if (e.getAsString().equalsIgnoreCase(code)) return true;
        return false;
    }

    private static JsonObject list(Req req) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject c : req.st.list("coupons")) {
            if (Json.lng(c, "end_date") >= req.st.now() && !redeemed(req.st, Json.str(c, "coupon_code"))) open.add(c);
        }
        int from = (req.page() - 1) * PAGE_SIZE;
        List<JsonObject> rows = from >= open.size() ? new ArrayList<>() : open.subList(from, Math.min(open.size(), from + PAGE_SIZE));
        return Answers.ok("Coupons", Json.array(rows));
    }

    private static JsonObject redeem(Req req) {
        State st = req.st;
        String code = req.str("coupon_code").trim();
        JsonObject coupon = null;
        for (JsonObject c : st.list("coupons")) if (Json.str(c, "coupon_code").equalsIgnoreCase(code)) coupon = c;
        if (coupon == null) return Answers.fail("Invalid coupon code.");
        if (redeemed(st, code)) return Answers.fail("You have already redeemed this coupon.");
        if (Json.lng(coupon, "end_date") < st.now()) return Answers.fail("This coupon has expired.");
        String wallet = Json.str(coupon, "wallet").isEmpty() ? "bonus_wallet" : Json.str(coupon, "wallet");
        double amount = Json.dbl(coupon, "amount");
        Data.move(st, wallet, amount, "Coupon " + Json.str(coupon, "coupon_code"));
        st.arr("redeemed_coupons").add(new JsonPrimitive(Json.str(coupon, "coupon_code")));
        return Answers.ok("Coupon redeemed: " + Data.amount(amount) + " added to your "
                + wallet.replace("_wallet", "") + " wallet.", Data.wallet(st).deepCopy());
    }
}

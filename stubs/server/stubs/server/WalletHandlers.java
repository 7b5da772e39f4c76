package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in backend, the wallet: balances, transactions, the TDS account summary, withdrawal fee
 * slabs, withdrawals of winnings (fee for instant, TDS on net winnings) and of the affiliate
 * wallet, the withdrawal history, deposits through a payment gateway (an order with the gateway's
 * data and a callback_url) and the gateway callback, which credits the deposit only when the
 * order's status is PAID (the gateway stand-ins never pay, so only an order seeded as PAID is),
 * deposit promo codes, and the location check: a deposit or location update whose locationDetail
 * ("lat,lng") lies in a bounding box of settings.restricted_states is refused.
 */
final class WalletHandlers {

    private WalletHandlers() {
    }

    static final int PAGE_SIZE = 20;

    static void register(Registry r) {
        r.on("wallet/history", req -> page(req, "transactions"));
        r.on("wallet/withdraw_history", req -> page(req, "withdrawals"));
        r.on("wallet/tds_summary", WalletHandlers::tdsSummary);
        r.on("wallet/withdraw_slab", WalletHandlers::slabs);
        r.on("wallet/withdraw", WalletHandlers::withdraw);
        r.on("wallet/affiliate_withdraw", WalletHandlers::affiliateWithdraw);
        r.on("wallet/deposit", WalletHandlers::deposit);
        r.on("wallet/deposit_callback", WalletHandlers::callback);
        r.on("wallet/update_location", req -> {
            JsonObject refused = restricted(req);
            return refused != null ? refused : Answers.ok("Location updated", null);
        });
        r.on("wallet/promo_codes", WalletHandlers::promoCodes);
        r.on("wallet/apply_promo_code", WalletHandlers::applyPromoCode);
    }

    /** Newest first, PAGE_SIZE a page. */
    private static JsonObject page(Req req, String listName) {
        List<JsonObject> all = new ArrayList<>(req.st.list(listName));
        Collections.reverse(all);
        int from = (req.page() - 1) * PAGE_SIZE;
        List<JsonObject> rows = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        return Answers.ok("History", Json.array(rows));
    }

    static double sum(State st, String listName, String walletType, String type) {
        double total = 0;
        for (JsonObject t : st.list(listName)) {
            if ((walletType == null || Json.str(t, "wallet_type").equals(walletType)) && (type == null || Json.str(t, "type").equals(type))) {
                total += Json.dbl(t, "amount");
            }
        }
        return total;
    }

    /**
     * TdsSummaryModel: this year's figures (settings.tds_previous plus the recorded transactions and
     * withdrawals of winnings);
     * TDS is TDS_PERCENT of net winnings (withdrawals + winning balance - deposits - previous).
     * With an amount (and type) it also fills the withdrawal fields amount, instantFee, tdsAmount.
     */
    static JsonObject summary(State st, double amount, String type) {
        JsonObject s = st.obj("settings");
        JsonObject previous = s.getAsJsonObject("tds_previous");
        double deposits = Json.dbl(previous, "totalDepositAmount") + sum(st, "transactions", "deposit_wallet", "CREDIT");
        double withdrawals = 0;
        double tdsPaid = Json.dbl(previous, "tdsReceivedAmount");
        for (JsonObject w : st.list("withdrawals")) {
            if (!"winning_wallet".equals(Json.str(w, "wallet_type"))) continue;
            withdrawals += Json.dbl(w, "amount");
            tdsPaid += Json.dbl(w, "tdsAmount");
        }
        double entries = Json.dbl(previous, "totalEntryAmount");
        for (JsonObject t : st.list("transactions")) {
            if ("DEBIT".equals(Json.str(t, "type")) && Json.str(t, "description").startsWith("Joined")) entries += Json.dbl(t, "amount");
        }
        double netWinning = Math.max(0, withdrawals + amount - deposits - Json.dbl(previous, "totalPreviousAmount"));
        double tdsDue = Math.max(0, Json.round2(netWinning * Json.dbl(s, "TDS_PERCENT") / 100.0) - tdsPaid);
        JsonObject data = Json.obj("totalEntryAmount", Json.round2(entries),
                "winningReceivedAmount", Json.dbl(previous, "winningReceivedAmount"),
                "totalWithdrawalsAmount", Json.round2(withdrawals), "netWinningAmount", Json.round2(netWinning),
                "tdsReceivedAmount", Json.round2(tdsPaid), "tdsRemainAmount", Json.round2(tdsDue),
                "totalPreviousAmount", Json.dbl(previous, "totalPreviousAmount"), "totalDepositAmount", Json.round2(deposits));
        if (amount > 0) {
            double fee = "INSTANT".equals(type) ? slabFee(st, amount) : 0;
            data.addProperty("amount", amount);
            data.addProperty("instantFee", fee);
            data.addProperty("tdsAmount", Math.min(tdsDue, amount - fee));
        }
        return data;
    }

    /** With an amount it is a winnings withdrawal being quoted: refused as the withdrawal would be. */
    private static JsonObject tdsSummary(Req req) {
        double amount = Json.round2(req.dbl("amount"));
        if (amount > 0) {
            String refused = winningRefusal(req, amount);
            if (refused != null) return Answers.fail(refused);
        }
        return Answers.ok("Account summary", summary(req.st, amount, req.str("type")));
    }

    static double slabFee(State st, double amount) {
        for (JsonObject slab : Json.objects(st.obj("settings").getAsJsonArray("withdraw_slabs"))) {
            if (amount >= Json.dbl(slab, "min") && amount <= Json.dbl(slab, "max")) return Json.dbl(slab, "charges");
        }
        return 0;
    }

    private static JsonObject slabs(Req req) {
        JsonObject s = req.st.obj("settings");
        JsonObject settings = req.st.user().getAsJsonObject("settings");
        JsonObject answer = Answers.ok("Withdraw slabs", s.get("withdraw_slabs").deepCopy());
        answer.addProperty("instant_WITHDRAWAL_IS_AVAILABLE", Json.str(settings, "INSTANT_WITHDRAWAL_IS_AVAILABLE"));
        answer.addProperty("instant_WITHDRAWAL_ADMIN_MESSAGE", Json.str(settings, "INSTANT_WITHDRAWAL_ADMIN_MESSAGE"));
        answer.addProperty("withoutTdsWithdraw", Json.dbl(s, "withoutTdsWithdraw"));
        answer.addProperty("withoutTdsWithdrawMsg", Json.str(s, "withoutTdsWithdrawMsg"));
        return answer;
    }

    /** Why the user cannot withdraw this amount from the wallet, or null. */
    private static String refusal(Req req, String walletType, double amount, double min, double max) {
        JsonObject user = req.st.user();
        JsonObject doc = user.has("verifydoc") && user.get("verifydoc").isJsonObject() ? user.getAsJsonObject("verifydoc") : null;
        if (doc == null || !"A".equals(Json.str(doc, "status"))) return "Please verify your account before withdrawing.";
        if (req.lng("withdraw_type") == 0) {
            JsonObject bank = user.has("bankdetail") && user.get("bankdetail").isJsonObject() ? user.getAsJsonObject("bankdetail") : null;
            if (bank == null || !"A".equals(Json.str(bank, "status"))) return "Please add an approved bank account.";
        }
        if (amount < min) return "Minimum withdrawal amount is " + Data.amount(min) + ".";
        if (amount > max) return "Maximum withdrawal amount is " + Data.amount(max) + ".";
        if (amount > Data.balance(req.st, walletType)) return "Insufficient balance in your wallet.";
        return null;
    }

    private static JsonObject record(Req req, String walletType, double amount, double fee, double tds) {
        JsonObject w = Json.obj("id", req.st.nextId("withdrawals", "id"), "amount", amount, "instantFee", fee, "tdsAmount", tds,
                "type", req.has("type") ? req.str("type") : "NORMAL", "withdraw_type", req.lng("withdraw_type"),
                "wallet_type", walletType, "status", "P", "created", req.st.now());
        req.st.arr("withdrawals").add(w);
        Data.move(req.st, walletType, -amount, "Withdrawal request #" + Json.lng(w, "id"));
        return w;
    }

    /** Why the winnings withdrawal of this amount (type, withdraw_type of the request) is refused, or null. */
    private static String winningRefusal(Req req, double amount) {
        JsonObject s = req.st.obj("settings");
        boolean instant = "INSTANT".equals(req.str("type"));
        JsonObject us = req.st.user().getAsJsonObject("settings");
        double min = instant ? Json.dbl(us, "INSTANT_WITHDRAW_AMOUNT_MIN") : req.lng("withdraw_type") == 1
                ? Json.dbl(us, "PAYTM_MIN_WITHDRAWALS") : Json.dbl(s, "WITHDRAW_AMOUNT_MIN");
        double max = instant ? Json.dbl(us, "INSTANT_WITHDRAW_AMOUNT_MAX") : req.lng("withdraw_type") == 1
                ? Json.dbl(us, "PAYTM_MAX_WITHDRAWALS") : Json.dbl(s, "WITHDRAW_AMOUNT_MAX");
        return refusal(req, "winning_wallet", amount, min, max);
    }

    /** Winnings withdrawal (id 100): fee for instant, TDS on net winnings; answers WithdrawSuccessModel. */
    private static JsonObject withdraw(Req req) {
        State st = req.st;
        JsonObject s = st.obj("settings");
        double amount = Json.round2(req.dbl("amount"));
        String refused = winningRefusal(req, amount);
        if (refused != null) return Answers.fail(refused);
        JsonObject tds = summary(st, amount, req.str("type"));
        JsonObject w = record(req, "winning_wallet", amount, Json.dbl(tds, "instantFee"), Json.dbl(tds, "tdsAmount"));
        double received = Json.round2(amount - Json.dbl(w, "instantFee") - Json.dbl(w, "tdsAmount"));
        JsonObject data = Json.obj("amount", amount, "instantFee", Json.dbl(w, "instantFee"), "tdsAmount", Json.dbl(w, "tdsAmount"),
                "tdsFyYrMsg", "TDS this financial year: " + Data.amount(Json.dbl(tds, "tdsReceivedAmount") + Json.dbl(w, "tdsAmount")),
                "actualTdsMsg", Json.str(s, "TDS_PERCENT") + "% TDS on net winnings of " + Data.amount(Json.dbl(tds, "netWinningAmount")),
                "withdrawTitle", "Withdrawal requested", "withdrawSubTitle", Data.amount(received) + " will reach your account soon.",
                "tdsSummaryModel", summary(st, 0, ""));
        JsonObject answer = Answers.ok("Withdrawal request of " + Data.amount(amount) + " received.", data);
        answer.add("wallet", Data.wallet(st).deepCopy());
        return answer;
    }

    /** Affiliate wallet withdrawal (id 45): fee from the slabs for instant, no TDS. */
    private static JsonObject affiliateWithdraw(Req req) {
        JsonObject us = req.st.user().getAsJsonObject("settings");
        double amount = Json.round2(req.dbl("amount"));
        boolean instant = "INSTANT".equals(req.str("type"));
        double min = instant ? Json.dbl(us, "INSTANT_WITHDRAW_AMOUNT_MIN") : Json.dbl(us, "WITHDRAW_AMOUNT_MIN_AFFILIATE");
        double max = instant ? Json.dbl(us, "INSTANT_WITHDRAW_AMOUNT_MAX") : Json.dbl(us, "WITHDRAW_AMOUNT_MAX_AFFILIATE");
        String refused = refusal(req, "affiliate_wallet", amount, min, max);
        if (refused != null) return Answers.fail(refused);
        double fee = instant ? slabFee(req.st, amount) : 0;
        record(req, "affiliate_wallet", amount, fee, 0);
        JsonObject answer = Answers.ok("Withdrawal request of " + Data.amount(amount) + " received"
                + (fee > 0 ? " (fee " + Data.amount(fee) + ")." : "."), null);
        answer.add("wallet", Data.wallet(req.st).deepCopy());
        return answer;
    }

    // ---- deposits ----

    /** The promo code's bonus and cash back for the amount; error text in "refusal" when it does not apply. */
    static JsonObject promo(State st, String code, double amount) {
        JsonObject p = null;
        for (JsonObject c : st.list("promo_codes")) if (Json.str(c, "code").equalsIgnoreCase(code.trim())) p = c;
        if (p == null) return Json.obj("refusal", "Invalid promo code.");
        if (Json.lng(p, "end_date") < st.now()) return Json.obj("refusal", "This promo code has expired.");
        if (amount < Json.dbl(p, "recharge") || amount > Json.dbl(p, "max_recharge")) {
            return Json.obj("refusal", "This promo code applies to deposits from " + Data.amount(Json.dbl(p, "recharge"))
                    + " to " + Data.amount(Json.dbl(p, "max_recharge")) + ".");
        }
        double bonus = "P".equals(Json.str(p, "cach_bonus_type")) ? Math.min(amount * Json.dbl(p, "cach_bonus") / 100.0, Json.dbl(p, "max_cach_bonus"))
                : Json.dbl(p, "cach_bonus");
        double back = "P".equals(Json.str(p, "cach_back_type")) ? Math.min(amount * Json.dbl(p, "cach_back") / 100.0, Json.dbl(p, "max_cach_back"))
                : Json.dbl(p, "cach_back");
        JsonObject v = p.deepCopy();
        v.addProperty("bonus_amount", Json.round2(bonus));
        v.addProperty("cash_back_amount", Json.round2(back));
        return v;
    }

    private static JsonObject promoCodes(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject p : req.st.list("promo_codes")) if (Json.lng(p, "end_date") >= req.st.now()) data.add(p);
        return Answers.ok("Promo codes", data);
    }

    private static JsonObject applyPromoCode(Req req) {
        JsonObject p = promo(req.st, req.str("promocode"), req.dbl("amount"));
        if (p.has("refusal")) return Answers.fail(Json.str(p, "refusal"));
        String gets = Json.dbl(p, "bonus_amount") > 0 ? Data.amount(Json.dbl(p, "bonus_amount")) + " bonus"
                : Data.amount(Json.dbl(p, "cash_back_amount")) + " cash back";
        return Answers.ok("Promo code applied: you get " + gets + ".", p);
    }

    /** The refusal of a locationDetail ("lat,lng") inside a restricted state's box, or null. */
    private static JsonObject restricted(Req req) {
        String[] latLng = req.str("locationDetail").split(",");
        if (latLng.length != 2) return null;
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        for (JsonObject box : Json.objects(req.st.obj("settings").getAsJsonArray("restricted_states"))) {
            if (lat >= Json.dbl(box, "south") && lat <= Json.dbl(box, "north") && lng >= Json.dbl(box, "west") && lng <= Json.dbl(box, "east")) {
                return Answers.fail("Adding cash is not available in " + Json.str(box, "name") + ".");
            }
        }
        return null;
    }

    /** Creates a pending order and answers the gateway's data (by paymentmethod) with callback_url. */
    private static JsonObject deposit(Req req) {
        JsonObject refused = restricted(req);
        if (refused != null) return refused;
        State st = req.st;
        JsonObject s = st.obj("settings");
        double amount = Json.round2(req.dbl("amount"));
        if (amount < Json.dbl(s, "MIN_DEPOSIT")) return Answers.fail("Minimum deposit is " + Data.amount(Json.dbl(s, "MIN_DEPOSIT")) + ".");
        if (amount > Json.dbl(s, "MAX_DEPOSIT")) return Answers.fail("Maximum deposit is " + Data.amount(Json.dbl(s, "MAX_DEPOSIT")) + ".");
        String promocode = req.str("promocode");
        if (!promocode.isEmpty()) {
            JsonObject p = promo(st, promocode, amount);
            if (p.has("refusal")) return Answers.fail(Json.str(p, "refusal"));
        }
        String method = req.has("paymentmethod") ? req.str("paymentmethod").toUpperCase(java.util.Locale.ROOT) : "CASHFREE";
        long number = st.nextId("orders", "number");
        String orderId = "ORD" + (1000 + number);
        JsonObject order = Json.obj("number", number, "orderId", orderId, "amount", amount,
                "promocode", promocode, "paymentmethod", method, "status", "PENDING", "created", st.now());
        st.arr("orders").add(order);
        String callback = req.baseUrl + "wallet/deposit_callback?order=" + orderId;
        JsonObject data;
        switch (method) {
            case "EASEBUZZ":
                data = Json.obj("access_key", "stand-in-access-" + orderId, "pay_mode", "test", "txnid", orderId);
                break;
            case "PHONEPE":
                String app = req.str("INSTRUMENT_TARGETAPP");
                data = Json.obj("base64Body", java.util.Base64.getEncoder().encodeToString(("{\"orderId\":\"" + orderId + "\",\"amount\":" + amount + "}").getBytes()),
                        "X_VERIFY", "stand-in-checksum###1", "apiEndPoint", "/pg/v1/pay", "targetApp", app,
                        "intentUrlResponse", "upi://pay?pa=standin@upi&pn=StandIn&am=" + Data.amount(amount) + "&tr=" + orderId,
                        "orderId", orderId);
                break;
            default:
                data = Json.obj("cftToken", "stand-in-token-" + orderId, "orderId", orderId, "paymentStage", "TEST",
                        "newCashFree", String.valueOf(req.has("new_cashfree") ? req.lng("new_cashfree") : 1), "orderAmount", Data.amount(amount));
        }
        data.addProperty("callback_url", callback);
        return Answers.ok("Order created", data);
    }

    /** The gateway callback: credits a paid order once (plus its promo), else refuses. */
    private static JsonObject callback(Req req) {
        State st = req.st;
        String orderId = req.has("orderId") ? req.str("orderId") : req.has("txnid") ? req.str("txnid") : req.str("txnRef");
        JsonObject order = Json.find(st.arr("orders"), "orderId", orderId);
        if (order == null) return Answers.fail("Order not found.");
        if ("CREDITED".equals(Json.str(order, "status"))) return Answers.fail("This payment was already added to your wallet.");
        if (!"PAID".equals(Json.str(order, "status"))) {
            order.addProperty("status", "FAILED");
            return Answers.fail("Payment not completed. Your wallet is unchanged.");
        }
        boolean first = WalletHandlers.sum(st, "transactions", "deposit_wallet", "CREDIT") == 0;
        double amount = Json.dbl(order, "amount");
        Data.move(st, "deposit_wallet", amount, "Deposit " + orderId);
        String promocode = Json.str(order, "promocode");
        if (!promocode.isEmpty()) {
            JsonObject p = promo(st, promocode, amount);
            if (!p.has("refusal")) {
                Data.move(st, "bonus_wallet", Json.dbl(p, "bonus_amount"), "Promo " + promocode + " bonus");
                Data.move(st, "deposit_wallet", Json.dbl(p, "cash_back_amount"), "Promo " + promocode + " cash back");
            }
        }
        order.addProperty("status", "CREDITED");
        JsonObject data = Json.obj("wallet", Data.wallet(st).deepCopy(), "PAYMENT_FROM", Json.str(order, "paymentmethod"),
                "PAYMENT_METHOD", Json.str(order, "paymentmethod"), "PAYMENT_PROMOCODE", promocode,
                "PAYMENT_FIRST_DEPOSIT", first ? "Y" : "N", "PAYMENT_AMOUNT", amount);
        return Answers.ok(Data.amount(amount) + " added to your wallet.", data);
    }
}

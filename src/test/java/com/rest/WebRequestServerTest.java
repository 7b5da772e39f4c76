/*
 * Robolectric tests that drive the app's request layer against the backend held by ServerRule and
 * check both what the app shows and the backend's wallet data. The first test works through
 * RedeemCodeActivity's code field and button and reads the result from the toast it shows. The
 * second calls WebRequestHelper.customerJoinContest directly with a listener, checks which thread
 * each callback runs on, and reads the wallet through server.state(). Both tests rely on
 * server.state() exposing the live JSON, so a change made there is what the next request sees.
 */
package com.rest;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.R;
import com.ServerRule;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.gson.JsonObject;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Requests go through WebRequestHelper to the stand-in backend and back to the screens. */
@RunWith(RobolectricTestRunner.class)
public class WebRequestServerTest {

    /**
     * JUnit applies the rule around each test method, and ServerRule.await is what the tests use
     * to wait for asynchronous results.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * A toast with a custom view holds its text in tv_toast_message, which
     * ShadowToast.getTextOfLatestToast does not read. If no toast has been shown, getLatestToast
     * gives null and this throws, so call it only after a toast has appeared.
     */
    public static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast.getView() != null) return ((TextView) toast.getView().findViewById(R.id.tv_toast_message)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    public static String redeem(RedeemCodeActivity activity, String code) throws InterruptedException {
        // The count is taken before the click, so the wait ends on this click's toast and not on
        // an earlier one.
        int shown = ShadowToast.shownToastCount();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText(code);
        activity.findViewById(R.id.tv_join_contest).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return latestToastText();
    }

    @Test
    public void redeemCodeScreenRedeemsASeededCodeOnceAndRefusesUnknownOnes() throws Exception {
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.et_invite_code);
        // The bonus is read first so that the checks are relative to the seeded balance, whatever
        // it is: a seeded bonus B must become B + 50.
        double bonusBefore = server.state().user().getAsJsonObject("wallet").get("bonus_wallet").getAsDouble();

        assertEquals("Coupon redeemed: 50 added to your bonus wallet.", redeem(activity, "WELCOME50"));
        // A successful redeem empties the field, while a refused code stays in it, as the check
        // after NOSUCHCODE shows.
        assertEquals("", code.getText().toString());
        assertEquals(bonusBefore + 50, server.state().user().getAsJsonObject("wallet").get("bonus_wallet").getAsDouble(), 0.001);

        assertEquals("Invalid coupon code.", redeem(activity, "NOSUCHCODE"));
        assertEquals("NOSUCHCODE", code.getText().toString());
        assertEquals("You have already redeemed this coupon.", redeem(activity, "WELCOME50"));
        // The repeated WELCOME50 is refused and the bonus stays at B + 50, not B + 100.
        assertEquals(bonusBefore + 50, server.state().user().getAsJsonObject("wallet").get("bonus_wallet").getAsDouble(), 0.001);
    }

    @Test
    public void joinTakesTheFeeFromTheWalletAndIsRefusedWhenTooLittleIsLeft() throws Exception {
        WebRequestHelper helper = new WebRequestHelper(RuntimeEnvironment.getApplication());
        // One-element arrays let the anonymous listener hand values back, because it can only
        // capture effectively final locals.
        final WebRequest[] answer = new WebRequest[1];
        // This starts true, so the assertFalse below passes only if onWebRequestPreResponse really
        // ran off the main looper.
        final boolean[] preResponseOnMain = {true};
        WebServiceResponseListener listener = new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
                preResponseOnMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answer[0] = webRequest;
            }
        };
        // The seeded user's second team (id 2) has not joined the hot contest (id 3) of cricket match 1101.
        CustomerJoinContestRequestModel request = new CustomerJoinContestRequestModel();
        request.customer_team_id = "2";
        request.match_unique_id = "1101";
        request.match_contest_id = 3;
        helper.customerJoinContest(request, listener);
        await(() -> answer[0] != null);
        assertFalse(preResponseOnMain[0]);
        assertEquals(WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST, answer[0].getWebRequestId());
        CustomerJoinContestResponseModel joined = answer[0].getResponsePojo(CustomerJoinContestResponseModel.class);
        assertFalse(joined.getMessage(), joined.isError());
        JsonObject wallet = server.state().user().getAsJsonObject("wallet");
        // The entry fee came out of the deposit wallet, which leaves 490.
        assertEquals(490, wallet.get("deposit_wallet").getAsDouble(), 0.001);

        // This leaves 5 in the wallets that ContestHandlers.cash counts, so the second join falls
        // short and is refused.
        wallet.addProperty("deposit_wallet", 5);
        wallet.addProperty("winning_wallet", 0);
        wallet.addProperty("affiliate_wallet", 0);
        request.customer_team_id = "1";
        request.match_contest_id = 2;
        // The old response is cleared so that the wait below ends only on the new one.
        answer[0] = null;
        helper.customerJoinContest(request, listener);
        await(() -> answer[0] != null);
        CustomerJoinContestResponseModel refused = answer[0].getResponsePojo(CustomerJoinContestResponseModel.class);
        assertTrue(refused.isError());
        // The check looks for the text, not an exact match, because the message goes on to name
        // the amount to add.
        assertNotEquals(-1, refused.getMessage().indexOf("Insufficient balance"));
        // A refused join moves no money.
        assertEquals(5, wallet.get("deposit_wallet").getAsDouble(), 0.001);
    }
}

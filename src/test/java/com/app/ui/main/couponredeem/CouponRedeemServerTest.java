/*
 * Checks the coupon list against the server: the first row's title, the hidden empty-state view,
 * redeeming from a row, and refusal of a later redeem of the same code through RedeemCodeActivity.
 * The redeem helper and latestToastText are shared with WebRequestServerTest.
 */
package com.app.ui.main.couponredeem;

import static com.ServerRule.await;
import static com.rest.WebRequestServerTest.latestToastText;
import static com.rest.WebRequestServerTest.redeem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The coupon list: rows from the stand-in server, redeeming one, and the refused second redeem. */
@RunWith(RobolectricTestRunner.class)
public class CouponRedeemServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aCouponIsRedeemedOnceAndASecondRedeemIsRefused() throws Exception {
        CouponRedeemActivity activity = Robolectric.buildActivity(CouponRedeemActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The wait needs both a child and its title view, so the lookups below never read a row
        // that has not been bound yet.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);
        int before = activity.notificationModels.size();
        View row = list.getChildAt(0);
        assertEquals("Welcome bonus", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_record).getVisibility());

        // Taking the toast count first lets the wait notice the new toast even if earlier ones
        // were shown.
        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.tv_redeem).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Coupon redeemed: 50 added to your bonus wallet.", latestToastText());
        // A redeemed coupon leaves the list, so its size drops by one and the next coupon moves to
        // index 0.
        assertEquals(before - 1, activity.notificationModels.size());
        assertEquals("CASH25", activity.notificationModels.get(0).getCoupon_code());

        RedeemCodeActivity redeemCode = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        // Redeeming the same code again from the redeem-code screen must return the server's
        // refusal text.
        assertEquals("You have already redeemed this coupon.", redeem(redeemCode, "WELCOME50"));
    }
}

/*
 * Opens the dashboard against the server, waits for the user and the four sport tabs, then opens
 * the profile sheet from the avatar and checks its two texts. Each row is then tested through
 * openRow, which opens a fresh sheet, taps the row, waits for the sheet to go and returns the next
 * started intent. Tests check either the target class or the DATA extra. The rewards row's intent
 * is used last to build the rewards page and follow its coupon link.
 */
package com.app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.ServerRule;
import com.app.ui.main.couponredeem.CouponRedeemActivity;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.DashboardPageActivity;
import com.app.ui.main.dashboard.more.affiliateuserlb.AffiliateUserLeaderboardActivity;
import com.app.ui.main.dashboard.more.invite.InviteActivity;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderboardActivity;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity;
import com.app.ui.main.webview.WebViewActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The profile sheet from the dashboard's avatar: the user, and its rows reaching their screens. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Unlike ServerRule.await, idleFor moves the fake clock 10 ms each round, so posts delayed on
     * the main looper run as well; the real sleep gives worker threads time to deliver answers.
     * The 30 s limit is real time.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            // Advances the main clock too, so the sheet's delayed reveal and its animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Both waits are needed: the fragment is added after the click, and its data layout becomes
     * visible only later, so a click before then would hit rows that are still hidden.
     */
    private UserProfileDialog openSheet(DashboardActivityNew dashboard) throws InterruptedException {
        dashboard.findViewById(R.id.iv_profile).performClick();
        await(() -> dashboard.getFm().findFragmentByTag("UserProfileDialog") != null);
        UserProfileDialog sheet = (UserProfileDialog) dashboard.getFm().findFragmentByTag("UserProfileDialog");
        await(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.rl_data_lay).getVisibility() == View.VISIBLE);
        return sheet;
    }

    /**
     * Waiting for the tag to vanish lets the next openRow show a new sheet. getNextStartedActivity
     * removes the intent it returns, so each call sees only the launch caused by this row.
     */
    private Intent openRow(DashboardActivityNew dashboard, int rowId) throws InterruptedException {
        openSheet(dashboard).getView().findViewById(rowId).performClick();
        await(() -> dashboard.getFm().findFragmentByTag("UserProfileDialog") == null);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull("row opens nothing", intent);
        return intent;
    }

    @Test
    public void profileSheetShowsTheUserAndItsRowsReachTheirScreens() throws Exception {
        DashboardActivityNew dashboard = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        // Home comes once the games are in; the dashboard then shows the chosen sport.
        await(() -> dashboard.getUserModel() != null
                && ((TabLayout) dashboard.findViewById(R.id.tab_sports)).getTabCount() == 4);

        UserProfileDialog sheet = openSheet(dashboard);
        assertEquals("Asha Verma", ((TextView) sheet.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("AshaAces", ((TextView) sheet.getView().findViewById(R.id.tv_leval)).getText().toString());
        // Closing through the sheet's own button, and waiting for its removal, leaves no sheet
        // behind for openRow to find by tag.
        sheet.getView().findViewById(R.id.iv_wallet_close).performClick();
        await(() -> dashboard.getFm().findFragmentByTag("UserProfileDialog") == null);

        assertEquals(InviteActivity.class.getName(), openRow(dashboard, R.id.iv_my_invite).getComponent().getClassName());
        Intent points = openRow(dashboard, R.id.iv_my_points);
        assertEquals(WebViewActivity.class.getName(), points.getComponent().getClassName());
        // The points page URL is the server's base URL, which ServerRule sets as app.base.url,
        // followed by the page path.
        assertEquals(server.baseUrl() + "pages/fantasy_points", points.getStringExtra("DATA"));

        // The profile row passes the signed-in user's id as a string extra rather than naming a
        // screen to check.
        assertEquals("1001", openRow(dashboard, R.id.iv_my_profile).getStringExtra("DATA"));
        assertEquals(LeaderboardActivity.class.getName(), openRow(dashboard, R.id.iv_my_leaderboard).getComponent().getClassName());
        assertEquals(MyWalletActivity.class.getName(), openRow(dashboard, R.id.iv_my_wallet).getComponent().getClassName());
        Intent history = openRow(dashboard, R.id.iv_my_history);
        assertEquals(DashboardPageActivity.class.getName(), history.getComponent().getClassName());
        // History opens the shared page activity, and the page to show is selected by the
        // PAGE_PLAYING_HISTORY constant in DATA.
        assertEquals(DashboardPageActivity.PAGE_PLAYING_HISTORY, history.getStringExtra("DATA"));
        assertEquals(QuickVerificationActivity.class.getName(), openRow(dashboard, R.id.iv_my_verify).getComponent().getClassName());
        assertEquals(AffiliateUserLeaderboardActivity.class.getName(),
                openRow(dashboard, R.id.iv_my_affiliate).getComponent().getClassName());

        // Rewards: the rewards page, which links to the coupons.
        DashboardPageActivity rewards = Robolectric.buildActivity(DashboardPageActivity.class,
                openRow(dashboard, R.id.iv_my_rewards)).setup().get();
        // The rewards page is built from the intent the row started, so it receives that intent's
        // extras; idling lets its content attach before the coupon link is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        rewards.findViewById(R.id.tv_redeem_coupons).performClick();
        assertEquals(CouponRedeemActivity.class.getName(), shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
    }
}

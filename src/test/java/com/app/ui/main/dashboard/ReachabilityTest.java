package com.app.ui.main.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.R;
import com.ServerRule;
import com.app.ui.dialogs.UserProfileDialog;
import com.app.ui.main.dashboard.more.affiliateuserlb.AffiliateUserLeaderboardActivity;
import com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * From the launcher to the screens only these entries open: the series and investment
 * leaderboards (dashboard top bar), and the playing history, verification and affiliate users'
 * leaderboard (profile sheet). The screens themselves are tested in LeaderboardsTest and
 * QuickVerificationServerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            // Advances the main clock too, so the sheet's delayed reveal and its animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static Intent tap(DashboardActivityNew dashboard, View view) {
        view.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull("opens nothing", intent);
        return intent;
    }

    private static Intent tapSheetRow(DashboardActivityNew dashboard, int rowId) throws InterruptedException {
        dashboard.findViewById(R.id.iv_profile).performClick();
        await(() -> dashboard.getFm().findFragmentByTag("UserProfileDialog") != null);
        UserProfileDialog sheet = (UserProfileDialog) dashboard.getFm().findFragmentByTag("UserProfileDialog");
        await(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.rl_data_lay).getVisibility() == View.VISIBLE);
        Intent intent = tap(dashboard, sheet.getView().findViewById(rowId));
        await(() -> dashboard.getFm().findFragmentByTag("UserProfileDialog") == null);
        return intent;
    }

    @Test
    public void leaderboardsHistoryVerificationAndAffiliatesAreReachedFromTheStart() throws Exception {
        DashboardActivityNew dashboard = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        await(() -> dashboard.getUserModel() != null
                && ((TabLayout) dashboard.findViewById(R.id.tab_sports)).getTabCount() == 4);

        Intent series = tap(dashboard, dashboard.findViewById(R.id.tv_series_lb));
        assertEquals(DashboardPageActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(DashboardPageActivity.PAGE_SERIES_LEADERBOARD, series.getStringExtra("DATA"));
        Intent invest = tap(dashboard, dashboard.findViewById(R.id.tv_invest_lb));
        assertEquals(DashboardPageActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals(DashboardPageActivity.PAGE_INVEST_LEADERBOARD, invest.getStringExtra("DATA"));

        Intent history = tapSheetRow(dashboard, R.id.iv_my_history);
        assertEquals(DashboardPageActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(DashboardPageActivity.PAGE_PLAYING_HISTORY, history.getStringExtra("DATA"));
        assertEquals(QuickVerificationActivity.class.getName(),
                tapSheetRow(dashboard, R.id.iv_my_verify).getComponent().getClassName());
        assertEquals(AffiliateUserLeaderboardActivity.class.getName(),
                tapSheetRow(dashboard, R.id.iv_my_affiliate).getComponent().getClassName());
    }
}

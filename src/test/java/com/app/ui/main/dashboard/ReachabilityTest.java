/*
 * Launches the dashboard and checks that its two top-bar leaderboard entries each start
 * DashboardPageActivity with their own page key. ServerRule supplies the backend. The test waits
 * for the user model and all four sport tabs before tapping, because the entries are only used
 * once that loading has finished.
 */
package com.app.ui.main.dashboard;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.R;
import com.ServerRule;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the launcher to the series and investment leaderboards (dashboard top bar). The profile
 * sheet's rows are tested in UserProfileDialogServerTest, the screens in LeaderboardsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Clicks the view and returns the next activity the dashboard started, failing with "opens
     * nothing" if there is none. Each call takes one intent off the shadow's queue, so taps have
     * to be checked in the order they are made.
     */
    private static Intent tap(DashboardActivityNew dashboard, View view) {
        view.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull("opens nothing", intent);
        return intent;
    }

    @Test
    public void seriesAndInvestmentLeaderboardsAreReachedFromTheStart() throws Exception {
        DashboardActivityNew dashboard = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        await(() -> dashboard.getUserModel() != null
                && ((TabLayout) dashboard.findViewById(R.id.tab_sports)).getTabCount() == 4);

        Intent series = tap(dashboard, dashboard.findViewById(R.id.tv_series_lb));
        assertEquals(DashboardPageActivity.class.getName(), series.getComponent().getClassName());
        // The page to show travels as a string extra under "DATA", so the two taps differ only in
        // that extra, since both open the same activity class.
        assertEquals(DashboardPageActivity.PAGE_SERIES_LEADERBOARD, series.getStringExtra("DATA"));
        Intent invest = tap(dashboard, dashboard.findViewById(R.id.tv_invest_lb));
        assertEquals(DashboardPageActivity.class.getName(), invest.getComponent().getClassName());
        assertEquals(DashboardPageActivity.PAGE_INVEST_LEADERBOARD, invest.getStringExtra("DATA"));
    }
}

/*
 * Reads a page key from the launching intent, picks the matching fragment and toolbar title, and
 * places the fragment in rl_fragment_container through changeFragment. The toolbar fragment is
 * found and initialized before the key is read, so the title can be set once the switch has chosen
 * a page. A missing or unknown key closes the activity without showing any page.
 */
package com.app.ui.main.dashboard;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.investlb.InvestLeaderBoardFragment;
import com.app.ui.main.dashboard.leaderboard.SeriesLeaderBoardFragment;
import com.app.ui.main.dashboard.profile.fargment.PlayingStatusFragment;
import com.app.ui.main.dashboard.profile.fargment.RewardsFragment;
import com.base.BaseFragment;

/**
 * Shows one dashboard / profile page that has no screen of its own, named by extra DATA: the
 * series leaderboard, the investment leaderboard, the playing history or the rewards.
 */
public class DashboardPageActivity extends AppBaseActivity {

    public static final String PAGE_SERIES_LEADERBOARD = "SERIES_LEADERBOARD";
    public static final String PAGE_INVEST_LEADERBOARD = "INVEST_LEADERBOARD";
    public static final String PAGE_PLAYING_HISTORY = "PLAYING_HISTORY";
    public static final String PAGE_REWARDS = "REWARDS";

    ToolbarFragment toolbarFragment;

    /**
     * Returns "" when the intent has no extras or no DATA string; "" matches no case in
     * initializeComponent and so ends in finish().
     */
    private String getPage() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getString("DATA", "");
        }
        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_dashboard_page;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        BaseFragment page;
        String title;
        // A String switch compares with equals, so the key must match one of the PAGE_ constants
        // exactly; for example "rewards" in lower case falls to default.
        switch (getPage()) {
            case PAGE_SERIES_LEADERBOARD:
                page = new SeriesLeaderBoardFragment();
                title = "Series Leaderboard";
                break;
            case PAGE_INVEST_LEADERBOARD:
                page = new InvestLeaderBoardFragment();
                title = "Investment Leaderboard";
                break;
            case PAGE_PLAYING_HISTORY:
                page = new PlayingStatusFragment();
                title = "Playing History";
                break;
            case PAGE_REWARDS:
                page = new RewardsFragment();
                title = "Rewards";
                break;
            default:
                // The return keeps an unknown key from reaching changeFragment on an activity that
                // is already finishing.
                finish();
                return;
        }
        // toolbarFragment stays null when the toolbar slot holds no AppBaseFragment; the page
        // still opens, just without a title.
        if (toolbarFragment != null) {
            toolbarFragment.setLeftTitle(title);
        }
        changeFragment(page, false, true, 0, true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // Every page goes into the same container, whichever fragment is passed.
        return R.id.rl_fragment_container;
    }
}

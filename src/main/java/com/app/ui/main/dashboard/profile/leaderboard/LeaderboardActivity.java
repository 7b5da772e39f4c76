/*
 * Hosts the leaderboard screen by wiring up the toolbar fragment declared in the layout and then
 * placing a LeaderBoardFragment into rl_fragment_container, which is the container returned for
 * every fragment. The match contest id comes from the launching intent's "DATA1" long extra.
 */
package com.app.ui.main.dashboard.profile.leaderboard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.profile.fargment.LeaderBoardFragment;
import com.base.BaseFragment;

public class LeaderboardActivity extends AppBaseActivity {
    ToolbarFragment toolbarFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_leaderboard;
    }
    /**
     * Returns -1 both when the intent carries no extras and when "DATA1" is absent.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar fragment is initialized before the leaderboard fragment is added, so the
        // toolbar is ready when the content appears.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        changeFragment(new LeaderBoardFragment(), false, true,0,true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return R.id.rl_fragment_container;
    }


}

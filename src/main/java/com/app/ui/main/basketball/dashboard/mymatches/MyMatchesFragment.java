/*
 * Shows three child fragments (fixture, live, completed) in a ViewPager with a TabLayout, and
 * gives each tab an inflated custom view. The fragment listens to the application-wide match timer
 * only between onResume and onPause. On each tick it passes the update to the fixture fragment,
 * and only while the first page is showing. Page selections are forwarded to the newly chosen
 * child. initializeComponent finds its views through getView(), so it needs the fragment's view to
 * exist already.
 */
package com.app.ui.main.basketball.dashboard.mymatches;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.basketball.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.basketball.dashboard.mymatches.result.MyResultFragment;
import com.google.android.material.tabs.TabLayout;

public class MyMatchesFragment extends AppBaseFragment implements MatchTimerListener {

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;

    ViewPagerAdapter adapter;


    @Override
    public void onResume() {
        super.onResume();
        // Adding the listener in onResume and removing it in onPause pairs each registration with
        // one removal, so ticks reach the fragment only while it is resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) getView().findViewById(R.id.mymatches_tabs);

        setupViewPager();
    }

    private void setupViewPager() {

        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The call order fixes the page indices: 0 fixture, 1 live, 2 completed. The index-0 cast
        // in onMatchTimeUpdate depends on the fixture fragment coming first.
        adapter.addFragment(new MyFixtureFragment(), "Fixture");
        adapter.addFragment(new MyLiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Lets the newly selected child fragment run its own page-selected hook.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the custom tab
        // views can only be attached after this call, as the loop below does.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // styling tab
        for (int i = 0; i < adapter.getCount(); i++) {

            CharSequence tabTitle = adapter.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);

            // Only the first tab's view starts activated, matching the pager's starting page 0.
            if (i == 0) {
                view.setActivated(true);
            } else {
                view.setActivated(false);
            }

            TextView title = (TextView) view.findViewById(R.id.tv_tab_name);
            LinearLayout ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);

            title.setText(tabTitle);
            tab.setCustomView(view);
        }

    }


    @Override
    public void onMatchTimeUpdate() {

        // A timer tick can arrive while the fragment is finishing; returning here avoids touching
        // views that are going away.
        if (isFinishing()) {
            return;
        }

        // Only the fixture page's countdowns are refreshed; the live and completed pages get no
        // tick.
        if (viewpager_match.getCurrentItem() == 0) {
            ((MyFixtureFragment) adapter.getItem(0)).onMatchTimeUpdate();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_mymatches;
    }
}

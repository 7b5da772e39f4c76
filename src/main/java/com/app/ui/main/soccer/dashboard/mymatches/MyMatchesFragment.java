/*
 * Hosts three tabbed child fragments (Fixture, Live, Completed) in a ViewPager with custom tab
 * views, and relays two kinds of events to them. A page change calls onPageSelected on the newly
 * shown fragment. App-wide match timer ticks arrive only between onResume and onPause, and they
 * are passed to the fixture fragment only while its tab is the current one.
 */
package com.app.ui.main.soccer.dashboard.mymatches;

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
import com.app.ui.main.soccer.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.soccer.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.soccer.dashboard.mymatches.result.MyResultFragment;
import com.google.android.material.tabs.TabLayout;

public class MyMatchesFragment extends AppBaseFragment implements MatchTimerListener {
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_mymatches;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps ticks from reaching this fragment while
        // it is not in the foreground.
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
        // onMatchTimeUpdate casts item 0 to MyFixtureFragment, so the fixture fragment must stay
        // first in this order.
        adapter.addFragment(new MyFixtureFragment(), "Fixture");
        adapter.addFragment(new MyLiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page from its titles, so it must run
        // after setAdapter and before the loop below fetches tabs with getTabAt.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence tabTitle = adapter.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            // Only the first tab starts activated, matching the ViewPager's initial page 0.
            if (i == 0) {
                tabView.setActivated(true);
            } else {
                tabView.setActivated(false);
            }
            TextView tv_tab_name = (TextView) tabView.findViewById(R.id.tv_tab_name);
            LinearLayout ll = (LinearLayout) tabView.findViewById(R.id.ll_tab);
            tv_tab_name.setText(tabTitle);

            tab.setCustomView(tabView);

        }

    }

    @Override
    public void onMatchTimeUpdate() {
        // Ticks are ignored once isFinishing reports true, so no child fragment is updated during
        // teardown.
        if (isFinishing()) {
            return;
        }
        int selectedPos = viewpager_match.getCurrentItem();
        // Live and Completed tabs get no timer ticks; a tick that arrives while one of them is
        // shown is dropped.
        if (selectedPos == 0) {
            ((MyFixtureFragment) adapter.getItem(0)).onMatchTimeUpdate();
        }
    }
}

/*
 * Hosts three tabbed pages of the user's matches (Fixture, Live, Completed) in a ViewPager with a
 * tab strip, using custom tab views. While resumed it listens for the app-wide match timer and
 * forwards each tick to the Fixture page, but only when that page is the current one. Page
 * selection is passed on to the chosen child fragment through its onPageSelected.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches;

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
import com.app.ui.main.kabaddi.dashboard.mymatches.fixture.MyFixtureFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.kabaddi.dashboard.mymatches.result.MyResultFragment;
import com.google.android.material.tabs.TabLayout;

public class MyMatchesFragment extends AppBaseFragment implements MatchTimerListener {

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits timer ticks to the time the fragment is
        // in the foreground, so onMatchTimeUpdate never runs against a paused screen.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_mymatches;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must already exist, so initializeComponent has to run after the fragment's
        // view is created.
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) getView().findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle. The order of
        // addFragment calls sets the tab indexes, and onMatchTimeUpdate relies on the Fixture page
        // being index 0.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MyFixtureFragment(), "Fixture");
        adapter.addFragment(new MyLiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly shown page that it was selected, for example so it can refresh
                // itself.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewpager_match.setAdapter(adapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            final TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            // Only the first tab starts activated because the pager opens on item 0.
            if (i == 0) {
                customView.setActivated(true);
            } else {
                customView.setActivated(false);
            }
            TextView tv_tab_name = customView.findViewById(R.id.tv_tab_name);
            LinearLayout ll_tab = customView.findViewById(R.id.ll_tab);
            tv_tab_name.setText(title);
            // setupWithViewPager must come before this loop, because it creates the tabs that
            // getTabAt returns.
            tab.setCustomView(customView);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        if (isFinishing())
            return;

        // Only the Fixture page gets timer updates, and only while it is showing. The cast holds
        // because index 0 was filled with a MyFixtureFragment in setupViewPager.
        if (viewpager_match.getCurrentItem() == 0) {
            MyFixtureFragment myFixtureFragment = (MyFixtureFragment) adapter.getItem(0);
            myFixtureFragment.onMatchTimeUpdate();
        }
    }
}

/*
 * Hosts two child pages, Live and Completed, in a swipeable pager with a tab strip.
 * initializeComponent binds the pager and tabs, then builds both in setupViewPager. Selecting a
 * page, by swipe or by tab, calls that page fragment's onPageSelected through the page-change
 * listener.
 */
package com.app.ui.main.cricket.dashboard.mymatches;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.cricket.dashboard.mymatches.live.MyLiveFragment;
import com.app.ui.main.cricket.dashboard.mymatches.result.MyResultFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The user's cricket matches: the Live and Completed pages (cricket has no my-fixtures page).
 */
public class MyMatchesFragment extends AppBaseFragment {
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_mymatches;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        mymatches_tabs = getView().findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MyLiveFragment(), "Live");
        adapter.addFragment(new MyResultFragment(), "Completed");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the selection to the fragment at that position, so the page can reload
                // when it becomes current.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager creates one tab per page first, so getTabAt(i) below finds a tab for
        // each index.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            // Only the first tab starts activated, matching the pager's initial page 0.
            tabView.setActivated(i == 0);
            ((TextView) tabView.findViewById(R.id.tv_tab_name)).setText(adapter.getPageTitle(i));
            mymatches_tabs.getTabAt(i).setCustomView(tabView);
        }
    }
}

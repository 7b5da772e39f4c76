/*
 * Builds the soccer home screen: an image slider inside the app bar and three swipeable match tabs
 * (fixture, live, results) with custom tab views. initializeComponent finds the views, then sizes
 * the app bar, adds the slider and wires the pager in that order. onCreateView hands back the
 * existing view when there is one, and viewCreateFromBackStack returns to the first tab when the
 * dashboard activity asks for it.
 */
package com.app.ui.main.soccer.dashboard.homenew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.soccer.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.soccer.dashboard.homenew.result.ResultFragment;
import com.app.ui.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends AppBaseFragment {
    ViewPagerAdapter adapter;
    AppBarLayout app_bar_layout;
    CoordinatorLayout coordinatorLayout;
    TabLayout home_tabs;
    ViewPager viewpager_match;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // When a view already exists it is returned as is, so coming back from the back stack
        // keeps the pager, tabs and child fragments instead of inflating the layout again.
        if (getView() == null) {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        return getView();
    }

    @Override
    public void viewCreateFromBackStack() {
        // Assumes the host is DashboardActivityNew. The flag is cleared before switching, so each
        // request resets the pager to tab 0 once.
        if (getActivity() != null && ((DashboardActivityNew) getActivity()).needShowFirstTab) {
            ((DashboardActivityNew) getActivity()).needShowFirstTab = false;
            ViewPager viewPager = viewpager_match;
            // viewpager_match is only set in initializeComponent, hence the null check. The switch
            // is skipped when the first tab is already showing.
            if (viewPager != null && viewPager.getCurrentItem() != 0) {
                viewpager_match.setCurrentItem(0, true);
            }
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() must already be non-null here, so this must run after the fragment's view has
        // been created.
        viewpager_match = (ViewPager) getView().findViewById(R.id.viewpager_match);
        home_tabs = (TabLayout) getView().findViewById(R.id.home_tabs);
        coordinatorLayout = (CoordinatorLayout) getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);
        setupUi();
        addSlider();
        setupViewPager();
    }

    private void setupUi() {
        // Posted so it runs after a layout pass; before that getWidth() returns 0 and the app bar
        // would get a height of 0.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = app_bar_layout.getWidth();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                // Height is 35% of the width, rounded, for example 1080 px wide gives 378 px.
                layoutParams.height = Math.round(((float) width) * 0.35f);
                app_bar_layout.setLayoutParams(layoutParams);
            }
        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        // The slider is given the app bar and added through the child fragment manager, which ties
        // its lifecycle to this fragment.
        sliderFragment.setMainContainer(app_bar_layout);
        FragmentTransaction beginTransaction = getChildFm().beginTransaction();
        beginTransaction.add(R.id.container, sliderFragment);
        beginTransaction.commit();
    }

    private void setupViewPager() {
        adapter = new ViewPagerAdapter(getChildFm());
        adapter.addFragment(new FixtureFragment(), "FIXTURE");
        adapter.addFragment(new LiveFragment(), "LIVE");
        adapter.addFragment(new ResultFragment(), "RESULTS");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the selection to the page fragment the adapter returns for that
                // position, so it can react to being shown.
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }
        });
        viewpager_match.setAdapter(adapter);
        // Fills the TabLayout with one tab per adapter page, so getTabAt(i) below has a tab for
        // each i below getCount().
        home_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence str = adapter.getPageTitle(i);
            TabLayout.Tab tabAt = home_tabs.getTabAt(i);
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            // Only the first tab starts activated, matching the pager's initial item 0.
            if (i == 0) {
                inflate.setActivated(true);
            } else {
                inflate.setActivated(false);
            }
            ((TextView) inflate.findViewById(R.id.tv_tab_name)).setText(str);
            LinearLayout layout = (LinearLayout) inflate.findViewById(R.id.ll_tab);
            tabAt.setCustomView(inflate);
        }
    }

    @Override
    public int getLayoutResourceId() {
        // This layout must contain every view id looked up in initializeComponent and the
        // container id used for the slider.
        return R.layout.fragment_home_new;
    }
}

/*
 * Builds the basketball home screen from a slider child fragment placed in the app bar and a
 * three-page ViewPager whose tabs get custom views. initializeComponent looks up the views first,
 * then sizes the app bar, adds the slider and wires the pager, since each later step uses those
 * views. onCreateView hands back an existing root view instead of inflating again, so the pager
 * keeps its page. viewCreateFromBackStack reads and clears the activity's needShowFirstTab flag to
 * return the pager to page 0.
 */
package com.app.ui.main.basketball.dashboard.homenew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.main.basketball.dashboard.homenew.fixture.FixtureFragment;
import com.app.ui.main.basketball.dashboard.homenew.live.LiveFragment;
import com.app.ui.main.basketball.dashboard.homenew.result.ResultFragment;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.slider.SliderFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Basketball home: the banner slider above the Fixture / Live / Results pages.
 */
public class HomeFragment extends AppBaseFragment {
    ViewPagerAdapter adapter;
    AppBarLayout app_bar_layout;
    CoordinatorLayout coordinatorLayout;
    TabLayout home_tabs;
    ViewPager viewpager_match;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // When the fragment still holds a view, that view is returned as is, so the pager, tabs
        // and slider built earlier are reused rather than rebuilt.
        if (getView() == null) {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        return getView();
    }

    @Override
    public void viewCreateFromBackStack() {
        // A My Matches page asked (needShowFirstTab) to come back to the fixtures.
        if (getActivity() != null && ((DashboardActivityNew) getActivity()).needShowFirstTab) {
            ((DashboardActivityNew) getActivity()).needShowFirstTab = false;
            // The flag is cleared first, so each request resets the page once; the move is skipped
            // when page 0 is already showing.
            if (viewpager_match != null && viewpager_match.getCurrentItem() != 0) {
                viewpager_match.setCurrentItem(0, true);
            }
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        viewpager_match = getView().findViewById(R.id.viewpager_match);
        home_tabs = getView().findViewById(R.id.home_tabs);
        coordinatorLayout = getView().findViewById(R.id.coordinatorLayout);
        app_bar_layout = getView().findViewById(R.id.app_bar_layout);
        setupUi();
        addSlider();
        setupViewPager();
    }

    private void setupUi() {
        // The slider's height is 35% of the width, known only after layout.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = app_bar_layout.getWidth();
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
                // Example: a 1080 px wide app bar gets a height of round(378.0) = 378 px.
                layoutParams.height = Math.round(((float) width) * 0.35f);
                app_bar_layout.setLayoutParams(layoutParams);
            }
        });
    }

    private void addSlider() {
        SliderFragment sliderFragment = new SliderFragment();
        // The slider gets the app bar as its container before it is added under R.id.container
        // with the child fragment manager; commit is asynchronous, so the slider attaches after
        // this method returns.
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
        // The listener goes on before the adapter and forwards each newly selected position to
        // that page's onPageSelected, so a page can react when the user reaches it.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }
        });
        viewpager_match.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so it must follow setAdapter and
        // come before the getTabAt calls below.
        home_tabs.setupWithViewPager(viewpager_match);
        for (int i = 0; i < adapter.getCount(); i++) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_tab, null);
            // Only the first tab view starts activated, matching page 0 being shown at start.
            inflate.setActivated(i == 0);
            ((TextView) inflate.findViewById(R.id.tv_tab_name)).setText(adapter.getPageTitle(i));
            home_tabs.getTabAt(i).setCustomView(inflate);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_new;
    }
}

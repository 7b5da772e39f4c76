/*
 * Holds fragments and their tab titles in two parallel lists, served to the pager by index in the
 * order they were added.
 */
package com.app.appbase;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of AppBaseFragments with their tab titles, in the order added.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<AppBaseFragment> fragments = new ArrayList<>();
    /**
     * Always has the same size as the fragments list; addFragment keeps both lists in step.
     */
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adding pages after the adapter is attached to a ViewPager requires notifyDataSetChanged.
     */
    public void addFragment(AppBaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public AppBaseFragment getItem(int position) {
        // Returns the stored instance itself. FragmentPagerAdapter calls this only when it holds
        // no fragment for that page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

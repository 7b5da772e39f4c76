/*
 * Shows the match currently selected in the application singleton, with a header and two swipeable
 * tabs: a contest list and the user's own contests. initializeComponent binds the toolbar and
 * header views, fills them from the match, then builds the pager. If no match is selected, the
 * screen closes at once. While resumed, the activity is registered as a match timer listener, so
 * each tick reruns setMatchData to refresh the countdown, its colour and the note. The My Contests
 * tab label carries a count set through setMy_contest_size, which redraws only that tab.
 */
package com.app.ui.main.kabaddi.contestduo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.kabaddi.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time;
    TextView tv_match_note;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Count shown in brackets on the My Contests tab; it starts at 0, so that label reads "(0)"
     * until a count is set.
     */
    long my_contest_size = 0;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause means timer callbacks reach this screen only
        // while it is in the foreground.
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
        if (getMatchModel() != null) {
            // toolbarFragment is assigned only when this lookup finds an AppBaseFragment, yet
            // setMatchData uses it without a check, so the layout must supply this fragment.
            Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }

            tv_match_name = findViewById(com.R.id.tv_match_name);
            tv_timer_time = findViewById(com.R.id.tv_timer_time);
            tv_match_note = findViewById(com.R.id.tv_match_note);
            tv_match_note.setSelected(true);
            // Needs the toolbar and the three header views bound above; it runs before the pager
            // exists.
            setMatchData();
            viewpager_match = findViewById(com.R.id.viewpager_match);
            mymatches_tabs = findViewById(com.R.id.mymatches_tabs);
            setupViewPager();
        } else {
            // With no selected match there is nothing to show, so the screen is left instead of
            // showing empty views.
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passes page selection on to the fragment at that index, so a page learns when it
                // becomes the visible one.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);

        // Creates one tab per adapter page, so tab index i matches adapter position i when
        // updateTabs(-1) runs next.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs(-1);
    }

    // selIndex -1 refreshes every tab, otherwise only the tab at that index
    private void updateTabs(int selIndex) {
        if (mymatches_tabs == null)
            return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selIndex == -1 || selIndex == i) {
                AppBaseFragment baseFragment = adapter1.getItem(i);
                CharSequence name = adapter1.getPageTitle(i);
                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View layCustomView = tab.getCustomView();
                    if (layCustomView == null) {
                        // The custom view is inflated only the first time; later calls reuse it
                        // and just rewrite its texts. On a full refresh, tab 0 is marked activated
                        // as the page shown first.
                        layCustomView = LayoutInflater.from(this)
                                .inflate(com.R.layout.include_create_teat_tab, null);
                        if (selIndex == -1) {
                            if (i == 0) {
                                layCustomView.setActivated(true);
                            } else {
                                layCustomView.setActivated(false);
                            }
                        }
                    }
                    TextView playerTypeView = layCustomView.findViewById(com.R.id.tv_player_type);
                    TextView playerTypeCountView = layCustomView.findViewById(com.R.id.tv_player_type_count);
                    playerTypeView.setText(name);
                    // Only the My Contests page gets a count. For example, my_contest_size 3 gives
                    // "(3)", while the other tab's count text is emptied.
                    if (baseFragment instanceof MyContestsFragmentDuo) {
                        playerTypeCountView.setText("(" + my_contest_size + ")");
                    } else {
                        playerTypeCountView.setText("");
                    }
                    tab.setCustomView(layCustomView);
                }
            }
        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Index 1 is My Contests, the second page added in setupViewPager, so only that tab is
        // redrawn.
        updateTabs(1);
    }

    /**
     * Holds the last note shown, so an unchanged note is not reset on every tick. It is cleared
     * when the note becomes invalid, so a returning note is shown again.
     */
    String previousNotes = "";
    long my_team_size = 0;

    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
             if (isValidString(getMatchModel().getNote())) {
                if (!previousNotes.equals(getMatchModel().getNote())) {
                    previousNotes = getMatchModel().getNote();
                    tv_match_note.setText(getMatchModel().getNote());
                    updateViewVisibitity(tv_match_note, View.VISIBLE);
                }
            } else {
                previousNotes = "";
                updateViewVisibitity(tv_match_note, View.GONE);
            }
            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // getTimerColor3 yields a colour resource id, which is resolved to an actual colour
            // here.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // Evaluated on every refresh, so expiry is noticed while the screen stays open.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void updateToolName(String text) {
            toolbarFragment.setLeftTitle(text);
    }


    @Override
    public int getLayoutResourceId() {
        return (com.R.layout.activity_constest_duo1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade pair replaces the default exit transition, including when initializeComponent
        // leaves because no match is selected.
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

}

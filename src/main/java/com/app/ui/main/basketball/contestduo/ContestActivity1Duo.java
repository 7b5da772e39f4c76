/*
 * Displays the match currently selected in the application singleton: a toolbar title, a scrolling
 * note, a countdown timer and a two-page pager of contest lists with custom tab headers. The
 * activity registers as a match timer listener only while resumed, and each tick re-runs
 * setMatchData so the timer text, colour and note follow the shared match model. Tab headers are
 * rebuilt by updateTabs, and the second tab shows a count pushed in through setMy_contest_size. If
 * no match is selected at initialization, the screen closes itself.
 */
package com.app.ui.main.basketball.contestduo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.MatchModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.basketball.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.basketball.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {

    TextView tv_match_name, tv_timer_time, tv_match_note;
    ViewPager viewpager_match;
    ToolbarFragment toolbarFragment;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Caches the last note shown, so the note view is only rewritten when the note text actually
     * changes between ticks.
     */
    String previousNotes = "";
    /**
     * Count shown beside the "My Contests" tab label; starts at 0, so the tab reads "(0)" until
     * setMy_contest_size is called.
     */
    long my_contest_size = 0;
    long my_team_size = 0;
    /**
     * Read fresh from the singleton on every call, so a null result means no match is selected
     * right now.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits timer callbacks to while the activity is
        // in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest_duo1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);

            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            tv_match_name = findViewById(R.id.tv_match_name);
            tv_timer_time = findViewById(R.id.tv_timer_time);
            tv_match_note = findViewById(R.id.tv_match_note);
            // A TextView must be selected for a marquee-style note to scroll.
            tv_match_note.setSelected(true);

            // Runs after the toolbar fragment and text views above are assigned, since
            // setMatchData writes to all of them.
            setMatchData();

            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else {
            // Without a selected match there is nothing to show, so the screen is left with the
            // fade transition.
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        // Page order matters: setMy_contest_size refreshes index 1, which must be the "My
        // Contests" page.
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the selection to the page's own onPageSelected hook so each fragment
                // can react when it becomes visible.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter1);
        // Creates one tab per adapter page, so the tabs exist before updateTabs assigns their
        // custom views.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    // index -1 refreshes every tab, otherwise only the tab at that index
    private void updateTabs(int index) {

        // Guards calls made before setupViewPager has run, when the tabs are not yet available.
        if (mymatches_tabs == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {

            if (index == -1 || index == i) {

                AppBaseFragment item = adapter1.getItem(i);
                CharSequence charSequence = adapter1.getPageTitle(i);
                TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);
                if (tabAt != null) {
                    View view = tabAt.getCustomView();
                    // The header view is inflated only once per tab; later refreshes reuse it and
                    // only change its texts.
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        // Only the initial full refresh sets activation, marking the first tab
                        // active and the others inactive.
                        if (index == -1) {
                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(charSequence);

                    // For example, after setMy_contest_size(3) the second tab reads "My Contests"
                    // with "(3)", while "Contests" gets an empty count.
                    if (item instanceof MyContestsFragmentDuo) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    tabAt.setCustomView(view);


                }

            }

        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Refreshes only the "My Contests" tab header.
        updateTabs(1);
    }


    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() != null) {

            if (isValidString(getMatchModel().getNote())) {
                if (!previousNotes.equals(getMatchModel().getNote())) {
                    previousNotes = getMatchModel().getNote();
                    tv_match_note.setText(getMatchModel().getNote());
                    // 0 is View.VISIBLE.
                    updateViewVisibitity(tv_match_note, 0);
                }
            } else {
                // Clearing the cache makes a note that returns later differ from it, so it is
                // shown again.
                previousNotes = "";
                updateViewVisibitity(tv_match_note, View.GONE);
            }

            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // getTimerColor3 supplies a colour resource id, resolved here to an actual colour.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // Checked on every tick, so an expiry while the screen is open is noticed at the next
            // update.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void updateToolName(String toolbarName) {
        toolbarFragment.setLeftTitle(toolbarName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}

/*
 * Shows the header and tabs for the selected match: name, countdown, a scrolling note, and a
 * two-page pager whose tabs use custom views. While resumed it is registered as a match timer
 * listener, and each tick reruns setMatchData. That refreshes the note only when its text changed,
 * updates the timer text and colour, and calls showMatchExpireDialog on every update while the
 * match is expired. The My Contests count is pushed in through setMy_contest_size, which redraws
 * only the tab at index 1. If no match is selected at start-up, the screen closes itself through
 * onBackPressed.
 */
package com.app.ui.main.cricket.contestduo;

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
import com.app.ui.main.cricket.contestduo.fragments.ContestsFragmentDuoComb;
import com.app.ui.main.cricket.contestduo.fragments.MyContestsFragmentDuo;
import com.google.android.material.tabs.TabLayout;

/**
 * Duo lobby for the match held as selected in MyApplication: a Contests tab (one page per Duo
 * combination) and a My Contests tab that shows a count.
 */
public class ContestActivity1Duo extends AppBaseActivity implements MatchTimerListener {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest_duo1;
    }

    TextView tv_match_name, tv_timer_time, tv_match_note;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ToolbarFragment toolbarFragment;
    /**
     * Last note written to tv_match_note, so an unchanged note is not set again on every timer
     * tick. It is cleared when the note becomes invalid, so a returning note is shown again.
     */
    String previousNotes = "";
    /**
     * Count shown as "(n)" on the My Contests tab. It reads "(0)" until setMy_contest_size is
     * called.
     */
    long my_contest_size = 0;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so timer callbacks only touch the views while
        // the screen is in the foreground.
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
        // Toolbar, views and pager are only built when a match is selected. Otherwise the screen
        // exits with the fade transition from onBackPressed.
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
            // selected state lets the note text scroll as a marquee
            tv_match_note.setSelected(true);
            // Must run after the three text views are found, because setMatchData writes to all of
            // them.
            setMatchData();
            viewpager_match = findViewById(R.id.viewpager_match);
            mymatches_tabs = findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else {
            onBackPressed();
        }
    }

    ViewPagerAdapter adapter1;

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        // Insertion order fixes the indices: 0 is Contests and 1 is My Contests.
        // setMy_contest_size relies on the second one being at index 1.
        adapter1.addFragment(new ContestsFragmentDuoComb(), "Contests");
        adapter1.addFragment(new MyContestsFragmentDuo(), "My Contests");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards the selection to the fragment at that index so the page can react to
                // becoming visible.
                adapter1.getItem(i).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager creates one tab per adapter page from its title. updateTabs must run
        // after it so getTabAt finds those tabs and can replace their content with custom views.
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs(-1);
    }

    // index -1 refreshes every tab, otherwise only the tab at index
    private void updateTabs(int index) {
        TextView nameTextView;
        TextView countTextView;
        // Returns early when setupViewPager has not run, e.g. setMy_contest_size called before
        // initialization, so adapter1 is not touched.
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (index == -1 || index == i) {
                AppBaseFragment cpf = adapter1.getItem(i);
                CharSequence title = adapter1.getPageTitle(i);
                TabLayout.Tab tabTrue = mymatches_tabs.getTabAt(i);
                if (tabTrue != null) {
                    View v = tabTrue.getCustomView();
                    // A custom view is inflated once per tab and then reused. On a full refresh
                    // (-1) only tab 0 is marked activated, matching the pager's starting page.
                    // Single-tab refreshes leave the activated state alone.
                    if (v == null) {
                        v = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        if (index == -1) {
                            if (i == 0) {
                                v.setActivated(true);
                            } else {
                                v.setActivated(false);
                            }
                        }
                    }
                    nameTextView = (TextView) v.findViewById(R.id.tv_player_type);
                    countTextView = (TextView) v.findViewById(R.id.tv_player_type_count);
                    nameTextView.setText(title);
                    // Only the My Contests tab shows a count, e.g. size 3 gives "(3)". Every other
                    // tab's count text is blanked.
                    if (cpf instanceof MyContestsFragmentDuo) {
                        countTextView.setText("(" + my_contest_size + ")");
                    } else {
                        countTextView.setText("");
                    }
                    tabTrue.setCustomView(v);
                }

            }
        }
    }

    /**
     * Stores the new count and redraws just tab index 1, the My Contests tab.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            // Example: the note "Rain delay" arrives, so it is shown and made visible. The next
            // tick with the same note skips the update. When the note turns invalid, previousNotes
            // resets to "" and the view is hidden.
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
            // getTimerColor3 yields a colour resource id, which is resolved to a colour value
            // here.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void updateToolName(String strToolName) {
        toolbarFragment.setLeftTitle(strToolName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade animation on leaving, also used for the early exit when no match is selected.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called by MyApplication's timer while this activity is registered, so the countdown and
        // expiry check track time.
        setMatchData();
    }
}

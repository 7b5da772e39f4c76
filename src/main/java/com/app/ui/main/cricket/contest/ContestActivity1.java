/*
 * Shows one selected match's contest screen: a header with the match name, timer and note, and a
 * pager with three tabs (contests, my contests, my teams) whose headers show counts.
 * initializeComponent reads the match from the application's selected match and backs out if there
 * is none. While the activity is resumed it is registered as a match timer listener, so each tick
 * re-runs setMatchData to refresh the header and, once time has run out, show the expiry dialog.
 * Counts arrive through setMy_contest_size and setMy_team_size, which store the value and redraw
 * only that tab's header.
 */
package com.app.ui.main.cricket.contest;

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
import com.app.ui.main.cricket.contest.fragments.ContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyContestsFragment;
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {


    TextView tv_match_name;
    TextView tv_timer_time;
    TextView tv_match_note;
    TextView tv_title_left;
    TabLayout mymatches_tabs;
    ToolbarFragment toolbarFragment;
    ViewPager viewpager_match;
    ViewPagerAdapter adapter1;
    /**
     * Last note written to tv_match_note; empty means no note is shown. setMatchData compares
     * against it so the same text is not written again on every timer tick.
     */
    String previousNotes = "";
    /**
     * Counts rendered in tab headers 1 and 2 by updateTabs, shown as for example "(3)".
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    public MatchModel getMatchModel() {
        // Read from the application on every call rather than cached, so each call sees whichever
        // match is selected at that moment.
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so timer ticks never update views while
        // the screen is in the background.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_LOW_BALANCE = 106;
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;

    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match nothing is inflated or wired up; the screen closes through
        // onBackPressed.
        if (getMatchModel() != null) {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragment instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragment;
                // The toolbar must be wired before setMatchData runs, because setMatchData writes
                // the left title through toolbarFragment.
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            tv_match_name = (TextView) findViewById(R.id.tv_match_name);
            tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
            tv_title_left = (TextView) findViewById(R.id.tv_title_left);
            tv_match_note = (TextView) findViewById(R.id.tv_match_note);
            // A TextView scrolls its marquee only while selected, so the note text can scroll when
            // it is long.
            tv_match_note.setSelected(true);

            // Header data is filled before the pager is built, so the first frame already shows
            // the match name and timer.
            setMatchData();

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
            setupViewPager();
        } else {
            onBackPressed();
        }
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new ContestsFragment(), "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the page change to the fragment at that position, so each page can
                // react when it becomes visible.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Runs after setupWithViewPager because tabs exist only from then on; before that getTabAt
        // returns null and nothing would be drawn.
        updateTabs(-1);
    }


    /**
     * With index -1, updateTabs redraws every tab header; with 0 to 2 it redraws only that tab. A
     * tab's custom view is reused once it has been inflated. For example, setMy_team_size(4) calls
     * updateTabs(2), which writes "My Teams" and "(4)" into the third tab.
     */
    private void updateTabs(int index) {
        // Stays null when the screen had no match, so counts set later are stored but not drawn.
        if (mymatches_tabs == null)
            return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (index == -1 || index == i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence fragment_title = adapter1.getPageTitle(i);
                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        // The activated state is set only on the first full pass: tab 0 starts
                        // highlighted and the others do not. Later redraws of a single tab leave
                        // the state alone.
                        if (index == -1) {
                            if (i == 0) {
                                view.setActivated(true);
                            } else {
                                view.setActivated(false);
                            }
                        }
                    }
                    TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);
                    tv_player_type.setText(fragment_title);
                    if (fragment instanceof MyContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (fragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }
                    tab.setCustomView(view);
                }
            }
        }
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // The index 1 must match MyContestsFragment's position in setupViewPager; if the tab order
        // changes, this index and the one in setMy_team_size must change with it.
        updateTabs(1);
    }


    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }


    /**
     * Called at initialization and on every timer tick, so each step here must be cheap and must
     * not change anything when called again with the same data.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {

            if (isValidString(getMatchModel().getNote())) {
                if (!previousNotes.equals(getMatchModel().getNote())) {// only update when the note changed
                    previousNotes = getMatchModel().getNote();
                    tv_match_note.setText(getMatchModel().getNote());
                    updateViewVisibitity(tv_match_note, View.VISIBLE);
                }
            } else {
                // Clearing the remembered note means the same note, if it comes back later, counts
                // as changed and is shown again.
                previousNotes = "";
                updateViewVisibitity(tv_match_note, View.GONE);
            }

            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            tv_title_left.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // Checked on every call, so this branch is reached on each tick after the match time
            // expires.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void updateToolName(String title) {
        toolbarFragment.setLeftTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies fade animations to the transition that super.onBackPressed started.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}

/*
 * Shows one selected match as a header (short name, countdown text, optional scrolling note) over
 * three swipeable tabs: all contests, the user's contests and the user's teams. The match is read
 * from the application singleton on every access, never cached here. While resumed, the activity
 * is a match-timer listener, and each tick re-runs setMatchData to refresh the header and check
 * for expiry. The contest and team counts arrive through setMy_contest_size and setMy_team_size,
 * which redraw only their own tab. Those setters rely on initializeComponent having built the
 * adapter and tabs first.
 */
package com.app.ui.main.soccer.contest;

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
import com.app.ui.main.soccer.contest.fragments.ContestsFragment;
import com.app.ui.main.soccer.contest.fragments.MyContestsFragment;
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_timer_time, tv_match_name, tv_title_left, tv_match_note;
    /**
     * Last note text put on screen, so an unchanged note is not set again on every timer tick;
     * reset to empty when the match has no note.
     */
    String previousNotes = "";
    /**
     * Request codes are exposed as public constants and are all distinct, so results can be told
     * apart by code.
     */
    public static final int REQUEST_CHOOSE_PLAYER = 107;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;
    public static final int REQUEST_CREATE_TEAM = 103;
    public static final int REQUEST_JOIN_CONTEST = 104;
    public static final int REQUEST_SWITCH_TEAM = 105;
    public static final int REQUEST_UPDATE_TEAM = 108;
    public static final int REQUEST_LOW_BALANCE = 106;

    //tabs
    ViewPagerAdapter adapter;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;

    /**
     * Counts shown in brackets on tab 1 (My Contests) and tab 2 (My Teams); zero until a setter is
     * called.
     */
    long my_contest_size = 0, my_team_size = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits timer callbacks, and thus header
        // redraws, to the time the activity is in the foreground.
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
        // Without a selected match there is nothing to show, and the code below reads the match,
        // so the screen closes at once.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The toolbar is a fragment declared in the layout; it is initialized and bound to this
        // activity before setMatchData uses it to set the left title.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_match_note = (TextView) findViewById(R.id.tv_match_note);
        // Selecting the note view is what lets a marquee-ellipsized TextView scroll its text.
        tv_match_note.setSelected(true);

        setMatchData();

        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }


    /**
     * The order of addFragment calls fixes the tab indices 0, 1 and 2 that updateTabs(1) and
     * updateTabs(2) depend on.
     */
    private void setupViewPager() {

        adapter = new ViewPagerAdapter(getFm());

        AppBaseFragment contestFragment = new ContestsFragment();
        adapter.addFragment(contestFragment, "Contests");

        AppBaseFragment mycontestFragment = new MyContestsFragment();
        adapter.addFragment(mycontestFragment, "My Contests");

        AppBaseFragment myTeamFragment = new MyTeamsFragment();
        adapter.addFragment(myTeamFragment, "My Teams");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                AppBaseFragment fragment = adapter.getItem(i);
                // Lets the newly shown page react to becoming visible, for example to refresh its
                // own data.
                fragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewpager_match.setAdapter(adapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // -1 means draw every tab, which also sets the initial highlighted tab.
        updateTabs(-1);
    }

    /**
     * A key of -1 redraws all tabs; any other key redraws only that index. Example:
     * setMy_contest_size(4) calls updateTabs(1), which skips tabs 0 and 2 and sets tab 1 to "My
     * Contests" with "(4)".
     */
    private void updateTabs(int key) {

        if (mymatches_tabs == null)
            return;

        for (int i = 0; i < adapter.getCount(); i++) {

            if (key != -1 && key != i)
                continue;

            AppBaseFragment fragment = adapter.getItem(i);
            CharSequence title = adapter.getPageTitle(i);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                // The custom view is inflated only once per tab and then reused. Its activated
                // state is set only on that first inflation during a full pass, with tab 0
                // activated, so later single-tab updates leave the highlight untouched.
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    if (key == -1) {
                        if (i == 0)
                            view.setActivated(true);
                        else view.setActivated(false);
                    }
                }

                TextView tabTextView = (TextView) view.findViewById(R.id.tv_player_type);
                TextView countTextView = (TextView) view.findViewById(R.id.tv_player_type_count);
                tabTextView.setText(title);
                // The count is picked by fragment type rather than by index, and the Contests tab
                // gets an empty count.
                if (fragment instanceof MyContestsFragment)
                    countTextView.setText("(" + my_contest_size + ")");
                else if (fragment instanceof MyTeamsFragment)
                    countTextView.setText("(" + my_team_size + ")");
                else countTextView.setText("");
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Index 1 is the My Contests tab, by the insertion order in setupViewPager.
     */
    public void setMy_contest_size(long size) {
        my_contest_size = size;
        updateTabs(1);
    }

    public void setMy_team_size(long size) {
        my_team_size = size;
        updateTabs(2);
    }

    /**
     * Only the team count has a getter; the contest count is write-only from outside.
     */
    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {

        if (getMatchModel() != null) {

            // A valid note is shown and made visible. An invalid or empty note hides the view and
            // clears previousNotes, so the same note is shown again if it comes back later.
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
            // The timer text and the left title share the colour the match model chooses for its
            // remaining time.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            tv_title_left.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            // Checked on every call, including each timer tick, once the match time has passed.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }

    }

    private void updateToolName(String name) {

        toolbarFragment.setLeftTitle(name);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a fade.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick refreshes the countdown, note, titles and expiry check from the current
        // selected match.
        setMatchData();
    }

}

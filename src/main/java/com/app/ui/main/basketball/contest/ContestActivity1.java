/*
 * Runs the contest screen for the basketball match currently selected in the application
 * singleton. It fills a header with the match name, note, countdown and timer colour, and builds a
 * three-page ViewPager (contests, joined contests, teams) tied to a tab strip. While resumed it is
 * registered as a match-timer listener, so every tick re-runs setMatchData; onPause unregisters
 * it. Child pages report their counts through setMy_contest_size and setMy_team_size, and each of
 * these rewrites only its own tab label. If no match is selected when components are initialised,
 * the screen backs out at once through onBackPressed.
 */
package com.app.ui.main.basketball.contest;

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
import com.app.ui.main.basketball.contest.fragments.ContestsFragment;
import com.app.ui.main.basketball.contest.fragments.MyContestsFragment;
import com.app.ui.main.basketball.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    /**
     * Last note text shown. setMatchData compares against it so the note view is only re-set when
     * the note changes. It is reset to empty when the note is invalid, so a note that comes back
     * later is shown again.
     */
    String previousNotes = "";

    ToolbarFragment toolbarFragment;

    TextView tv_match_name, tv_match_note, tv_timer_time, tv_title_left;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    public final static int REQUEST_CREATE_TEAM = 103, REQUEST_JOIN_CONTEST = 104,
            REQUEST_SWITCH_TEAM = 105, REQUEST_LOW_BALANCE = 106, REQUEST_CHOOSE_PLAYER = 107, REQUEST_UPDATE_TEAM = 108, REQUEST_CREATE_PRIVATE_CONTEST = 109;

    /**
     * Reads the selection fresh on every call instead of caching it, so each refresh sees whatever
     * match the application holds now. It can return null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows visibility: onResume adds the listener and onPause removes it, so
        // onMatchTimeUpdate only fires while the screen is in the foreground. The two calls must
        // stay paired.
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
            // The toolbar is a fragment declared in the layout. It must be initialised and stored
            // here before setMatchData runs, because setMatchData calls setLeftTitle on it without
            // a null check.
            Fragment fragmentbyId = getFm().findFragmentById(R.id.fragment_toolbar);
            if (fragmentbyId instanceof AppBaseFragment) {
                toolbarFragment = (ToolbarFragment) fragmentbyId;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            tv_match_name = (TextView) findViewById(R.id.tv_match_name);
            tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
            tv_title_left = (TextView) findViewById(R.id.tv_title_left);
            tv_match_note = (TextView) findViewById(R.id.tv_match_note);
            // A TextView set up for marquee ellipsizing only scrolls while it is selected.
            tv_match_note.setSelected(true);

            // Needs the text views and toolbarFragment assigned above.
            setMatchData();

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

            setupViewPager();
        } else {
            // With no selected match there is nothing to show, so the screen leaves, using the
            // fade transition below.
            onBackPressed();
        }
    }

    /**
     * The order of addFragment calls fixes the tab indices 0, 1 and 2, which setMy_contest_size
     * and setMy_team_size rely on.
     */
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
                // Tells the page that just became current, through AppBaseFragment.onPageSelected.
                AppBaseFragment fragment = adapter1.getItem(position);
                fragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // setupWithViewPager builds plain tabs from the adapter titles. The full refresh then
        // replaces each one with the custom tab layout and marks only the first as activated.
        updateTabs(-1);
    }

    // status -1 refreshes every tab, otherwise only the tab at that index
    private void updateTabs(int status) {

        // Counts can arrive before setupViewPager has run, or when no match was found. In that
        // case there are no tabs yet, and the call does nothing.
        if (mymatches_tabs == null)
            return;

        for (int index = 0; index < adapter1.getCount(); index++) {

            // For example, updateTabs(2) skips indices 0 and 1 and rebuilds only the third tab.
            if (status != -1 && status != index)
                continue;

            AppBaseFragment fragment = adapter1.getItem(index);
            CharSequence title = adapter1.getPageTitle(index);

            TabLayout.Tab tab_con = mymatches_tabs.getTabAt(index);

            if (tab_con != null) {

                View view = tab_con.getCustomView();
                // The custom view is inflated once per tab and reused after that. Activated state
                // is only set while inflating during a full refresh, so later single-tab updates
                // leave the selection styling alone.
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                    if (status == -1) {
                        if (index == 0) {
                            view.setActivated(true);
                        } else {
                            view.setActivated(false);
                        }
                    }
                }

                TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);

                tv_player_type.setText(title);

                // The count is chosen by fragment type, not by index. For example, my_team_size 4
                // shows "(4)" on the teams tab, while the contests tab shows no count.
                if (fragment instanceof MyContestsFragment) {
                    tv_player_type_count.setText("(" + my_contest_size + ")");
                } else if (fragment instanceof MyTeamsFragment) {
                    tv_player_type_count.setText("(" + my_team_size + ")");
                } else {
                    tv_player_type_count.setText("");
                }
                tab_con.setCustomView(view);
            }
        }
    }

    /**
     * Counts shown in the tab labels; both stay 0 until the pages report.
     */
    long my_contest_size = 0, my_team_size = 0;

    /**
     * Refreshes tab 1 only, which matches the position of MyContestsFragment in setupViewPager.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {

        // The selected match is re-checked because this also runs on timer ticks.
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

            // The timer colour from the model is a resource id, and it colours both the countdown
            // and the left title.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            tv_title_left.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // Runs on every refresh, including each timer tick; the expiry dialog is requested
            // from any refresh that finds the match expired.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void updateToolName(String shortName) {
        toolbarFragment.setLeftTitle(shortName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade, also when initializeComponent backs
        // out.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}

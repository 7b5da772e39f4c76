/*
 * Shows one selected kabaddi match as a header (short name, optional note, countdown timer) above
 * three swipeable tabs of contests, the user's contests and the user's teams. The match is read
 * from the application's selected match on every use, and the screen closes itself when there is
 * none. While resumed, the activity is registered as a match timer listener, so each timer update
 * re-runs setMatchData to refresh the header and to check expiry. The public count setters store a
 * count and redraw only that tab's custom view as "(n)". initializeComponent must set up the
 * toolbar and views before setMatchData and setupViewPager, because both write into them.
 */
package com.app.ui.main.kabaddi.contest;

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
import com.app.ui.main.kabaddi.contest.fragments.ContestsFragment;
import com.app.ui.main.kabaddi.contest.fragments.MyContestsFragment;
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.google.android.material.tabs.TabLayout;

public class ContestActivity1 extends AppBaseActivity implements MatchTimerListener {

    /**
     * Holds the tab fragments in the order they are added; the fixed indices 1 and 2 used by the
     * count setters depend on that order.
     */
    ViewPagerAdapter adapter1;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    TextView tv_match_name, tv_timer_time, tv_match_note, tv_title_left;
    ToolbarFragment toolbarFragment;

    /**
     * Last note text put on screen, so a timer tick with an unchanged note does not set the text
     * again; empty means no note is currently shown.
     */
    String previousNotes = "";


    public static final int REQUEST_CREATE_TEAM     = 103;
    public static final int REQUEST_JOIN_CONTEST    = 104;
    public static final int REQUEST_SWITCH_TEAM     = 105;
    public static final int REQUEST_LOW_BALANCE     = 106;
    public static final int REQUEST_CHOOSE_PLAYER   = 107;
    public static final int REQUEST_UPDATE_TEAM     = 108;
    public static final int REQUEST_CREATE_PRIVATE_CONTEST = 109;



    /**
     * Not cached: every caller sees whatever match the application currently holds as selected.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer callbacks reach this activity only between
        // resume and pause.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_constest1;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match there is nothing to show, so the screen is left and the view and
        // pager setup below is skipped.
        if (getMatchModel()==null){
            onBackPressed();
            return;
        }

        Fragment objFragment1 = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar must be wired before setMatchData, which writes the left title through
        // toolbarFragment.
        if (objFragment1 instanceof AppBaseFragment) {
            toolbarFragment=(ToolbarFragment)objFragment1;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }


        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_title_left = findViewById(R.id.tv_title_left);
        tv_match_note = findViewById(R.id.tv_match_note);
        tv_match_note.setSelected(true);

        setMatchData();

        viewpager_match=findViewById(R.id.viewpager_match);
        mymatches_tabs=findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }



    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        ContestsFragment contestsFragment=new ContestsFragment();
        adapter1.addFragment(contestsFragment, "Contests");
        adapter1.addFragment(new MyContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");


        // Forwards each page change to the fragment at that position, so a tab can react when it
        // becomes the visible page.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppBaseFragment fragment=adapter1.getItem(position);
                fragment.onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // -1 means build every tab; this has to come after setupWithViewPager, since getTabAt
        // returns tabs only once the layout is linked to the pager.
        updateTabs(-1);
    }


    /**
     * Puts a custom title-plus-count view on one tab (customIndex 0..2) or on all tabs (-1),
     * reusing a tab's existing custom view when it has one. For example, with my_contest_size 5,
     * updateTabs(1) turns only the second tab's count into "(5)", while the Contests tab always
     * gets an empty count.
     */
    private void updateTabs(int customIndex) {

        // Guards calls that arrive before initializeComponent has found the tab layout.
        if (mymatches_tabs == null)
            return;

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (customIndex == -1 || customIndex == i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence tabTitle = adapter1.getPageTitle(i);
                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view == null) {
                        view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab, null);
                        // The activated state is set only when all tabs are first built (first tab
                        // on, others off); single-tab refreshes leave it as it is.
                        if (customIndex == -1) {
                            if (i == 0)
                                view.setActivated(true);
                            else
                                view.setActivated(false);
                        }
                    }


                    TextView tv_player_type = (TextView) view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(tabTitle);
                    if (fragment instanceof MyContestsFragment)
                        tv_player_type_count.setText("("+my_contest_size+")");
                    else if (fragment instanceof MyTeamsFragment)
                        tv_player_type_count.setText("("+my_team_size+")");
                    else
                        tv_player_type_count.setText("");

                    tab.setCustomView(view);
                }
            }

        }
    }

    long my_contest_size=0;
    /**
     * Stores the count and redraws only tab index 1, the My Contests tab.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(1);
    }

    long my_team_size=0;
    /**
     * Stores the count and redraws only tab index 2, the My Teams tab.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(2);
    }

    public long getMy_team_size() {
        return my_team_size;
    }

    private void setMatchData() {
        if (getMatchModel() == null)
            return;

        // A new or changed note is written and shown; an unchanged note is skipped. A missing note
        // hides the view and resets previousNotes, so the same note reappearing later is shown
        // again.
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

        // Both this call and the next line set the same left title on the toolbar.
        updateToolName(getMatchModel().getShortName());
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        // The countdown text and the left title share one color resource chosen by the match
        // model.
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        tv_title_left.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

        // Checked on every refresh, including each timer update while the activity is registered.
        if (getMatchModel().isMatchTimeExpire())
            showMatchExpireDialog();
    }



    private void updateToolName(String shortName) {
        toolbarFragment.setLeftTitle(shortName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade transition on leaving, also when initializeComponent leaves early for lack of a
        // match.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

}

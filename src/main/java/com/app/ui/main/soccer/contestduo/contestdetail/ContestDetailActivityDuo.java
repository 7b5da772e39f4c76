/*
 * Shows one duo contest of the currently selected match: a live score strip, a card with the
 * contest's prize, entry fee and slot figures, and a tab pager of contest fragments. Setup reads
 * the match from the application singleton and the contest id from the intent extras, binds the
 * views, then requests contest detail. The detail response stores the contest, fills the card,
 * builds the pager once and then requests the match score, whose response fills the scoreboard.
 * Joining runs through a confirmation dialog; its low-balance path starts an add-cash screen with
 * request code 106, and the flow resumes in onActivityResult. Between onResume and onPause the
 * activity is registered as a match timer listener, so the countdown text is redrawn on every
 * tick.
 */
package com.app.ui.main.soccer.contestduo.contestdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ScoreboardRunningBallModal;
import com.app.model.ShortScorecardModal;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.soccer.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontestduo.fragments.MatchStatsFragmentDuo;
import com.melrorex.MyFirebaseEventManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements MatchTimerListener so the application can push timer ticks into onMatchTimeUpdate
 * while this screen is resumed.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {


    /**
     * Assigned in initializeComponent only when the toolbar container holds an AppBaseFragment;
     * setMatchData calls it without a null check, so it must be set before setMatchData first
     * runs.
     */
    ToolbarFragment toolbarFragment;

    RecyclerView recycler_view_running_over;
    CircleImageView iv_team_one, iv_team_two;
    TextView tv_team1, tv_team1_score;
    TextView tv_team2_score, tv_team2;
    TextView tv_win, tv_single_multi;
    ImageView iv_bouns, iv_leaderboard;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay;
    ImageView iv_player1_bat;
    TextView iv_player1_name, iv_player1_run_ball;
    LinearLayout ll_player2_bat_lay;
    ImageView iv_player2_bat;
    TextView iv_player2_name, iv_player2_run_ball;
    LinearLayout ll_player3_bat_lay;
    ImageView iv_player3_bat;
    TextView iv_player3_name, iv_player3_run_ball;
    LinearLayout ll_running_over_data;
    TextView tv_full_scoreboard;
    CardView cv_data;

    TextView tv_match_name, tv_timer_time;
    ImageView iv_match_timer;
    LinearLayout ll_dream_team, ll_score_card, ll_score_data;

    SwipeRefreshLayout swipe_layout;

    /**
     * Latest score data from a successful ID_MATCH_SCORE response; it is null until then, and
     * setupScoreBoard hides the score card for as long as it is null.
     */
    ScoreModel scoreModel;

    //contest detail data
    LinearLayout ll_contest_share;
    ImageView iv_contest_share;
    TextView tv_more_entry, tv_entry, tv_join, tv_price_pool_title, tv_price_pool, tv_teams_left, tv_total_teams;
    ProgressBar pb_teams;
    LinearLayout ll_winners;
    ImageView iv_compress, iv_fav_contest;
    /**
     * Replaced with the detail part of each successful contest detail response.
     */
    MatchContestResponseModel.DetailBean detailBean;

    TextView tv_single_multi_title, tv_first_winner, tv_teams_win;
    TextView tv_bonus_value, tv_discount_value;
    LinearLayout ll_multi_join;
    LinearLayout ll_first_rank_data, ll_teams_wing, ll_confirm_winning, ll_sbbonus_lay, ll_bonus_lay, ll_discount_lay;

    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    /**
     * Created once by setupViewPager after the first successful detail response and null before
     * that, which is why refresh, tab refresh and the winners click all check it.
     */
    ViewPagerAdapter adapter1;

    /**
     * First category in the detail response that has at least one contest; everywhere in this
     * class contests.get(0) is treated as the single contest shown. A later response whose first
     * category has no contests leaves the previous value in place.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Kept as a field so a successful join can close it, and so the lowBalance callback can
     * dismiss it before opening add-cash.
     */
    ConfirmationJoinContestDuoDialog confirmationJoinContestDuoDialog;

    /**
     * Reads the application's selected match on every call instead of caching it, so each guard
     * and branch sees whatever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns the long extra under "DATA1", or -1 when the extras or the key are missing;
     * initializeComponent treats any value of zero or below as invalid and leaves the screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the removal in onPause, so timer ticks only redraw views
        // while the activity is in the foreground.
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

        // Without a selected match or a positive contest id nothing can be loaded, so the screen
        // closes before any view is bound; the return stops the rest of setup from running on a
        // finishing activity.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The check is for AppBaseFragment but the cast is to ToolbarFragment, so the toolbar
        // fragment class must be what occupies fragment_toolbar.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // The swipe layout has to exist before getContestDetail runs below, because that call
        // shows the refresh spinner through it.
        setupSwipeLayout();
        cv_data = findViewById(R.id.cv_data);
        //contest detail share data
        ll_contest_share = findViewById(R.id.ll_contest_share);
        iv_contest_share = findViewById(R.id.iv_contest_share);

        tv_price_pool_title = findViewById(R.id.tv_price_pool_title);
        ll_winners = findViewById(R.id.ll_winners);
        tv_price_pool = findViewById(R.id.tv_price_pool);
        iv_compress = findViewById(R.id.iv_compress);
        pb_teams = findViewById(R.id.pb_teams);
        tv_teams_left = findViewById(R.id.tv_teams_left);
        tv_total_teams = findViewById(R.id.tv_total_teams);
        iv_bouns = findViewById(R.id.iv_bouns);
        tv_bonus_value = findViewById(R.id.tv_bonus_value);

        tv_more_entry = findViewById(R.id.tv_more_entry);
        tv_entry = findViewById(R.id.tv_entry);

        tv_join = findViewById(R.id.tv_join);
        // Hidden from the start; setContestData still updates its label text on each detail load.
        updateViewVisibitity(tv_join, View.GONE);
        iv_fav_contest = findViewById(R.id.iv_fav_contest);
        ll_multi_join = findViewById(R.id.ll_multi_join);
        tv_single_multi = findViewById(R.id.tv_single_multi);
        tv_single_multi_title = findViewById(R.id.tv_single_multi_title);
        ll_first_rank_data = findViewById(R.id.ll_first_rank_data);
        tv_first_winner = findViewById(R.id.tv_first_winner);
        ll_teams_wing = findViewById(R.id.ll_teams_wing);
        tv_teams_win = findViewById(R.id.tv_teams_win);
        ll_confirm_winning = findViewById(R.id.ll_confirm_winning);
        ll_sbbonus_lay = findViewById(R.id.ll_sbbonus_lay);
        iv_leaderboard = findViewById(R.id.iv_leaderboard);
        ll_bonus_lay = findViewById(R.id.ll_bonus_lay);
        ll_discount_lay = findViewById(R.id.ll_discount_lay);
        tv_discount_value = findViewById(R.id.tv_discount_value);
        // These three views and the others registered with this are dispatched by id in onClick.
        ll_sbbonus_lay.setOnClickListener(this);
        iv_compress.setOnClickListener(this);
        iv_fav_contest.setOnClickListener(this);

        //live score data

        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_match_timer = findViewById(R.id.iv_match_timer);
        iv_team_one = findViewById(R.id.iv_team_one);
        iv_team_two = findViewById(R.id.iv_team_two);
        ll_dream_team = findViewById(R.id.ll_dream_team);
        ll_score_card = findViewById(R.id.ll_score_card);


        ll_score_data = findViewById(R.id.ll_score_data);
        tv_team1 = findViewById(R.id.tv_team1);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2 = findViewById(R.id.tv_team2);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = findViewById(R.id.tv_win);
        tv_single_multi = findViewById(R.id.tv_single_multi);
        iv_bouns = findViewById(R.id.iv_bouns);


        rl_small_scorecard = findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay = findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = findViewById(R.id.iv_player1_bat);
        iv_player1_name = findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = findViewById(R.id.iv_player1_run_ball);
        ll_player2_bat_lay = findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = findViewById(R.id.iv_player2_bat);
        iv_player2_name = findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = findViewById(R.id.iv_player2_run_ball);
        ll_player3_bat_lay = findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = findViewById(R.id.iv_player3_bat);
        iv_player3_name = findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = findViewById(R.id.iv_player3_run_ball);
        ll_running_over_data = findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = findViewById(R.id.recycler_view_running_over);
        tv_full_scoreboard = findViewById(R.id.tv_full_scoreboard);
        tv_full_scoreboard.setOnClickListener(this);


        // reverseLayout is true, so the adapter's first ball item is placed at the end of the
        // horizontal row and later items extend back toward the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // Sizes the scorecard background to the full screen width with a fixed aspect ratio; for a
        // 1080 px wide screen the height is round(0.281 × 1080) = round(303.48) = 303 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round(0.281f * layoutParams.width);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);

        // Stays hidden until a score response for an in-progress match arrives with at least one
        // batsman.
        updateViewVisibitity(rl_small_scorecard, View.GONE);


        // Runs before any response arrives: the timer is drawn from the match, the score card is
        // hidden because scoreModel is still null, and for fixtures the contest card falls back to
        // hidden because contestCategoryModel is still null.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();
        // The pager and tabs are looked up before the detail request is sent, because the detail
        // response builds the pager from them.
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        getContestDetail();
        // swipe-to-refresh is only allowed while the pager is idle
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the ViewPager idle state; while a page is being dragged or settling,
                // the swipe layout is disabled so a horizontal swipe cannot also trigger a
                // pull-to-refresh.
                if (state == 0) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", "" + state);
            }

        });
    }

    /**
     * Builds the tabs for the contest. A fixture gets Select Player, Prize Breakup and
     * Leaderboard; any other match gets Prize Breakup, Leaderboard and Player Stats. Each contest
     * fragment receives its own bundle carrying the contest id under "DATA1", while Player Stats
     * gets no arguments.
     */
    private void setupViewPager() {
        // Detail responses arrive again after each refresh and each join, so this early return
        // keeps the pager and its fragments from being rebuilt every time.
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bundle);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            adapter1.addFragment(new MatchStatsFragmentDuo(), "Player Stats");
        }


        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Must come after setupWithViewPager, because that call creates the tabs that updateTabs
        // decorates.
        updateTabs();

        // For a started match the pager opens on index 1, which is Leaderboard in that layout, and
        // that page's load is triggered directly because the page-change listener is not attached
        // yet.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            adapter1.getItem(1).onPageSelected();
        }

        // The listener is added 500 ms later, so the setCurrentItem above never reaches it and the
        // direct call above stays the only load for that initial page.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each page the user later selects is told to load or refresh its data.
                        adapter1.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 500);
    }

    /**
     * Gives each tab a custom view showing its page title with an empty count. A view is inflated
     * only for a tab that has no custom view yet, and only the first tab starts out activated.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence page_title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }
                TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(page_title);
                tv_player_type_count.setText("");
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Returns null before the pager exists; after that it returns the fragment for the page that
     * is currently shown.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 != null) {
            return adapter1.getItem(viewpager_match.getCurrentItem());
        }
        return null;
    }

    /**
     * Refreshes the fragment at the given position after a 500 ms delay, using a Handler bound to
     * the calling thread's looper. Any exception thrown while looking up or refreshing the page is
     * caught and ignored, and nothing is scheduled while the pager has not been built.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter1 != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        adapter1.getItem(position).onPageSelected();
                    } catch (Exception e) {

                    }
                }
            }, 500);
        }
    }

    /**
     * A pull refreshes everything at once: contest detail, match score (started matches only) and
     * the page currently shown in the pager.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getContestDetail also shows the spinner; only the contest detail response hides
                // it again.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * All three spinner helpers check for null because swipe_layout is assigned only in
     * setupSwipeLayout.
     */
    public void updateSwipeLayoutState(boolean param) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(param);
    }

    public void showRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(false);
    }

    /**
     * Called once at setup and again on every timer tick, so the remaining-time text and its color
     * follow the match clock.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // For a fixture the timer icon is GONE and frees its space; for any other match it is
            // INVISIBLE and keeps its space in the layout.
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(iv_match_timer, View.GONE);
            } else {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    /**
     * Fixtures never show the score card. For other matches the card is filled from scoreModel
     * when it is present and hidden when it is null.
     */
    private void setupScoreBoard() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                if (scoreModel != null) {
                    tv_team1.setText(scoreModel.getTeam1().getName(1));
                    tv_team1_score.setText(scoreModel.getTeam1().getScore());
                    tv_team2.setText(scoreModel.getTeam2().getName(1));
                    tv_team2_score.setText(scoreModel.getTeam2().getScore());
                    loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher_notification);
                    loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher_notification);
                    updateViewVisibitity(ll_score_card, View.VISIBLE);

                    // The notes line is shown only when the score carries a non-empty note string,
                    // and is removed from the layout otherwise.
                    if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                        tv_win.setText(scoreModel.getScore_board_notes());
                        updateViewVisibitity(tv_win, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_win, View.GONE);
                    }

                    setupShortScorecard(scoreModel.getShort_score());
                } else {
                    updateViewVisibitity(ll_score_card, View.GONE);
                }
            }
        }
    }

    /**
     * Shows the compact live scorecard only for an in-progress match whose score has at least one
     * batsman. The first two batsmen fill the two batting rows, and the bowler row shows the
     * bowler whose id matches the running-over bowler id.
     */
    private void setupShortScorecard(ShortScorecardModal model) {
        if (model == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmen = model.getBatsmen();
        List<ScoreboardBowlerModal> bowlers = model.getBowlers();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        //running overs data
        List<ScoreboardRunningBallModal> running_over_balls = model.getRunning_over_balls();
        if (running_over_balls != null && running_over_balls.size() != 0) {
            RunningOverBallAdapter running_over_balls_adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(running_over_balls_adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps its height even when there are no balls
            // to show.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        //batsmen data
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(0);
            iv_player1_name.setText(batsmenModal.getName());
            // Shows runs followed by balls faced in brackets; for example 45 runs off 30 balls is
            // displayed as "45 (30)".
            iv_player1_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            // The bat icon marks the batsman whose id equals the running-over batsman id; the
            // other batsman's icon is INVISIBLE so both rows stay aligned.
            if (model.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }


        // The second batting row is removed from the layout when only one batsman is listed.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(1);
            iv_player2_name.setText(batsmenModal.getName());
            iv_player2_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            if (model.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        //bowlers data
        if (bowlers != null) {
            // Starts as GONE and becomes VISIBLE only when one of the bowlers matches the
            // running-over bowler id.
            int visible = View.GONE;
            for (ScoreboardBowlerModal bowlerModal : bowlers) {
                if (model.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    //bowler selected
                    iv_player3_name.setText(bowlerModal.getName());
                    // Shows wickets, then runs conceded, then overs; for example 2 wickets for 31
                    // runs in 4.3 overs is displayed as "2/31 (4.3)". The loop stops at the first
                    // matching bowler.
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    visible = View.VISIBLE;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, visible);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The contest card is shown only for fixture matches; it is hidden for started matches and
     * whenever there is no match.
     */
    private void setupContestDetailView() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(cv_data, View.VISIBLE);
                setContestData();
            } else {
                updateViewVisibitity(cv_data, View.GONE);
            }
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    private void setDreamTeam() {
        if (getMatchModel() != null) {
            if (!getMatchModel().isFixtureMatch() && !getMatchModel().isLiveMatch()
                    && !getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
        }
    }

    /**
     * Shows the confirmed-contest hint as a balloon anchored below the view that was tapped.
     */
    private void showConfirmWinToolTip(View view) {
        Balloon balloon = new Balloon.Builder(this)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(view);
    }

    /**
     * Redraws the heart icon from the first contest's favourite flag; it runs after a favourite
     * response has toggled that flag on the model.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel != null) {
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                if (contestModel.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
            }
        }
    }

    /**
     * Fills the contest card from the first contest of contestCategoryModel, and hides the whole
     * card when there is no category or no first contest. Each visibility is set in both
     * directions because this runs again after every refresh.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            ContestModel model = contestCategoryModel.getContests().get(0);
            if (model != null) {
                ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmWinToolTip(view);
                    }
                });
                updateFavouriteView();

                // A practice contest has no prize pool, so the title is cleared and the winners
                // row is not clickable; otherwise a tap on the winners row jumps to the prize
                // breakup tab.
                if (model.isPracticeContest()) {
                    tv_price_pool_title.setText("");
                    tv_price_pool.setText("Practice Contest");
                    ll_winners.setOnClickListener(null);
                } else {
                    ll_winners.setOnClickListener(this);
                    tv_price_pool_title.setText("Prize Pool");
                    // A first-rank gadget string takes the place of the cash prize pool whenever
                    // it is present.
                    if (isValidString(model.getFirst_rank_gadget())) {
                        tv_price_pool.setText(model.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(currency_symbol + model.getTotalPriceText());
                    }
                }
                // The info icon, and the balloon text about a variable prize pool, appear only for
                // contests that allow compression.
                if (model.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Balloon balloon = new Balloon.Builder(ContestDetailActivityDuo.this)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(0.3f)
                                    .setCornerRadius(4f)
                                    .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                    .setTextColor(getResources().getColor(R.color.colorWhite))
                                    .setBackgroundColor(getResources().getColor(R.color.colorBlack))
                                    .setPadding(5)
                                    .build();
                            balloon.showAlignBottom(iv_compress);
                        }
                    });
                } else {
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                String bonustext = model.getCashBonusValueString();

                String discount_text = model.getDiscountValueString();

                // When the contest has a bonus or a discount, each of the two rows shows only if
                // its own text is present. When it has neither, the bonus row is reused as a plain
                // "ENTRY FEE" label with the entry-fee icon, and the discount row is hidden.
                if (isValidString(bonustext) || isValidString(discount_text)) {
                    if (isValidString(bonustext)) {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(bonustext);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    } else {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if (isValidString(discount_text)) {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(discount_text);
                    } else
                    {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }
                // A higher entry fee, when present, is shown struck through next to the actual
                // fee; for example a higher fee of 50 with an entry fee of 35 shows the currency
                // symbol with 50 crossed out beside 35.
                String maxEntryFees = model.getMoreEntryFeesText();
                if (isValidString(maxEntryFees)) {
                    tv_more_entry.setText(currency_symbol + maxEntryFees);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                tv_entry.setText(currency_symbol + model.getEntryFeesText());

                // Stagger bonus data overrides the entry and bonus texts set above for the user's
                // next team. A freeEntry of "Y" makes the entry "FREE"; a positive bonus shows the
                // formatted bonus text; anything else shows "ENTRY FEE". A missing key makes
                // JSONObject throw, and the catch then leaves the earlier texts in place.
                if (model.getStagger_bonus() != null) {
                    try {
                        JSONObject jsonObject = model.getNextJoinedTeamStaggerData();
                        double bonus = jsonObject.getDouble("bonus");
                        String bonusType = jsonObject.getString("bonusType");
                        String freeEntry = jsonObject.getString("freeEntry");
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            // The normal fee is added as the struck-through price only when no
                            // higher-fee text is already showing, so an existing higher fee is not
                            // overwritten.
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + model.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonus > 0) {
                            String bonus_text = model.getCashBonusValueString2(bonus, bonusType);
                            if (isValidString(bonus_text)) {
                                tv_bonus_value.setText(bonus_text);
                                iv_bouns.setImageResource(R.drawable.bonus_new);
                            } else {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        } else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    } catch (Exception e) {

                    }
                }

                // Join label rules: if the contest is not full it reads JOIN+ when the user has
                // joined before and may join again, JOIN when the user has not joined yet, and
                // JOINED when no more joins are allowed. If the contest is full it reads JOINED
                // when the user has a team in it and FULL otherwise. Share is clickable and fully
                // opaque only while the contest is not full.
                if (!model.isContestFull()) {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (model.isMoreJoinAvailable()) {
                        if (model.isAtleastOneTeamJoin()) {
                            tv_join.setText("JOIN+");
                        } else {
                            tv_join.setText("JOIN");
                        }
                    } else {
                        tv_join.setText("JOINED");
                    }
                } else {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);
                    if (model.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }

                // The progress bar counts filled slots. For example, with 100 total slots and 37
                // left the progress is 63, and the labels read "37 slots left" and "100 Slots".
                pb_teams.setMax(model.getTotal_team());
                pb_teams.setProgress(model.getTotal_team() - model.getTotal_team_left());
                tv_teams_left.setText(model.getTotal_team_left() + " slots left");
                tv_total_teams.setText(model.getTotal_team() + " Slots");

                if (model.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
                //join multiple data
                if (model.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + model.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }

                //first rank data
                tv_first_winner.setText(currency_symbol + model.getFirst_rank_prize());

                //win team percent
                if (!model.isPracticeContest() && isValidString(model.getTeamWinningPercent())) {
                    tv_teams_win.setText(model.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }

                if (model.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                } else {
                    // INVISIBLE keeps the stagger-bonus slot's space in the layout even when the
                    // contest has no stagger bonus.
                    updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
                }

                if (model.isConfirmWin()) {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }

                // The share row appears only after the user has joined the contest with at least
                // one team.
                if (model.isAtleastOneTeamJoin()) {
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_contest_share, View.GONE);
                }

                if (model.isLeaderboardAvailable()) {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }

            } else {
                updateViewVisibitity(cv_data, View.GONE);
            }
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    /**
     * Routes taps on every view that was registered with this activity as its click listener,
     * dispatching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_compress:
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Balloon balloon = new Balloon.Builder(getBaseContext())
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(0.3f)
                                .setCornerRadius(4f)
                                .setText("The Actual prize pool shown may vary (Decrease or Increase) If the contest does not fill or exceeds the spot limit.")
                                .setTextColor(getResources().getColor(R.color.colorWhite))
                                .setBackgroundColor(getResources().getColor(R.color.colorBlack))
                                .setPadding(5)
                                .build();
                        balloon.showAlignBottom(iv_compress);
                    }
                });
                break;
            case R.id.iv_contest_share:
                // The share dialog receives the contest id as a string under "DATA"; any exception
                // while reading the contest or opening the dialog is caught and ignored.
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel model = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(model.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {

                }

                break;

            case R.id.iv_fav_contest:
                if (contestCategoryModel == null) {
                    return;
                }
                // Sends the favourite toggle request for the first contest; the icon only changes
                // once the response handler flips the model's flag.
                updateContestFavourite(contestCategoryModel.getContests().get(0));
                break;

            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel model = contestCategoryModel.getContests().get(0);
                    if (model.getStagger_bonus() != null) {
                        // Copies the contest's entry fee text into the stagger bonus model before
                        // the dialog opens, so the dialog can display it.
                        model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
                        goToContestStaggerBonus(model.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;

            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
            case R.id.ll_winners:
                if (adapter1 == null || getMatchModel() == null) {
                    return;
                }
                // Jumps to the Prize Breakup tab, whose index depends on the pager layout: 1 for
                // fixtures, where Select Player comes first, and 0 for started matches.
                viewpager_match.setCurrentItem(getMatchModel().isFixtureMatch() ? 1 : 0, true);
                break;
        }
    }

    /**
     * Adds a fade transition to every back navigation, including the early exit taken in
     * initializeComponent.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog is created with an empty bundle, and the stagger bonus model is handed to it
     * directly before it is shown.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel model) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(model);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Opens the join confirmation dialog. A contest or team id of -1, the default used when
     * onActivityResult finds no id, stops here without showing anything. On proceed the join
     * request is sent; on low balance the dialog closes and add-cash starts with request code 106,
     * carrying the pre-join model as JSON along with the team, contest and fee.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long team_id, final int duo_comb_id)
    {
        if (match_contest_id == -1 || team_id == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(team_id));
        bundle.putInt("DATA8", duo_comb_id);

        confirmationJoinContestDuoDialog = ConfirmationJoinContestDuoDialog.getInstance(bundle);
        confirmationJoinContestDuoDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDuoDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, team_id, duo_comb_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinModel) {
                confirmationJoinContestDuoDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinModel));
                bundle.putLong("DATA1", team_id);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle, 106);
            }
        });

        confirmationJoinContestDuoDialog.show(getFm(), confirmationJoinContestDuoDialog.getClass().getSimpleName());

    }


    /**
     * Fixtures have no score yet, so the score request is only sent for matches that have started.
     */
    private void getMatchScore() {
        if (getMatchModel() == null) {
            return;
        }
        if (!getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Shows the spinner before sending the request; the ID_MATCH_CONTESTS_DETAIL branch of
     * onWebRequestResponse hides it again.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Builds the join request with the team, match, contest and duo combination ids. The entry fee
     * is set only when it is a non-empty string, so the empty fee passed by callContestJoin leaves
     * the request's own default in place.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long team_id, int duo_comb_id)
    {
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
        model.customer_team_id = String.valueOf(team_id);
        model.match_unique_id = getMatchModel().getMatch_id();
        model.match_contest_id = match_contest_id;
        model.duo_comb_id = duo_comb_id;
        if (isValidString(entry_fees)) {
            model.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContestDuo(model, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar for joins and favourite updates is dismissed before the 401 and 412
        // early returns, so it closes whatever the response code is.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 have already been passed to the base class above, and get
        // no further handling here.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL:
                // The refresh spinner is stopped before parsing, so it also stops when the body
                // cannot be parsed.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;

            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    /**
     * On success, the ContestModel attached to the request under "DATA" has its favourite flag
     * toggled and the icon is redrawn; on failure the server message is shown. A closing activity
     * gets no UI updates in either case.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            ContestModel contest = (ContestModel) webRequest.getExtraData("DATA");
            if (contest != null) {
                contest.updateFavourite();
                updateFavouriteView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * The score is stored before the isFinishing check, and the scoreboard is redrawn only while
     * the activity is still open; error responses leave the previous score on screen.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            scoreModel = responseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * A successful response refreshes the contest card, builds the pager if it does not exist yet,
     * and then requests the score, so every detail load is followed by a score load. An error
     * response only shows the server message.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModels = responseModel.getData();

            if (contestCategoryModels != null && contestCategoryModels.size() > 0) {
                if (contestCategoryModels.get(0).getContests() != null && contestCategoryModels.get(0).getContests().size() > 0) {
                    contestCategoryModel = contestCategoryModels.get(0);
                }
            }

            if (isFinishing()) {
                return;
            }

            setupContestDetailView();
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * After a successful join: show the toast, close the confirmation dialog if it is still
     * showing, log the join event on a background thread, store the returned wallet in the user
     * preferences, then reload the contest detail and refresh tabs 0 and 2 after a delay.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        final CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            try {
                if (confirmationJoinContestDuoDialog != null && confirmationJoinContestDuoDialog.getDialog() != null && confirmationJoinContestDuoDialog.getDialog().isShowing()) {
                    confirmationJoinContestDuoDialog.dismiss();
                }
            } catch (Exception e) {

            }
            final UserModel userModel = getUserModel();
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                // The join event is sent on a separate thread so that it does not hold up the UI
                // updates that follow.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModel.getEventDataList());
                    }
                });
                thread.start();

                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            getContestDetail();
            // Refreshes tabs 0 and 2, which are Select Player and Leaderboard for fixtures, and
            // Prize Breakup and Player Stats for started matches.
            callTabDataRefresh(0);
            callTabDataRefresh(2);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Called on each timer tick between onResume and onPause; it redraws only the timer text and
     * its color.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 106 is the add-cash screen opened from the low-balance path. On RESULT_OK
        // the join confirmation is reopened with the returned contest id, team id and fee together
        // with the current contest's duo combination id; missing ids default to -1, which
        // openConfirmJoinContest then rejects.
        if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long match_contest_id = bundle.getLong("DATA", -1);
                long team_id = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA2", "");

                if (contestCategoryModel == null) {
                    return;
                }

                openConfirmJoinContest(entry_fees, match_contest_id, team_id, contestCategoryModel.getContests().get(0).getDuo_comb_id());
            }
        }

    }

    /**
     * Shows the progress bar and sends the favourite toggle; the ID_UPDATE_FAV_CONTEST branch of
     * onWebRequestResponse dismisses it.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.updateContestFav(contestModel, this);
    }

    /**
     * Public entry point for joining with a chosen player. It returns silently when the contest is
     * not loaded, is full, allows no more joins, or fails checkContestJoinAvailable. The player id
     * is used as the team id, and Long.parseLong throws NumberFormatException if that id is not a
     * decimal number.
     */
    public void callContestJoin(PlayerModel playerModel)
    {
        if (contestCategoryModel == null) {
            return;
        }

        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        if (contestModel.isContestFull()) {
            return;
        }
        if (!contestModel.isMoreJoinAvailable()) {
            return;
        }
        if (!checkContestJoinAvailable(contestModel)) {
            return;
        }
        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(playerModel.getPlayer_id()), contestModel.getDuo_comb_id());
    }
}

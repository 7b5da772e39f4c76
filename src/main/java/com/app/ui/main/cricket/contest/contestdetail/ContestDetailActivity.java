/*
 * Shows one contest of the currently selected match, loading it by the contest id passed in the
 * intent and letting the user join it, mark it as favourite, share it or view its bonus offer.
 * initializeComponent binds the views, sets the initial hidden states and requests the contest
 * detail. Each server reply comes back through onWebRequestResponse. A successful detail reply
 * stores contestCategoryModel and detailBean, redraws the contest card, builds the tab pager once
 * and then requests the live score, whose reply fills the scoreboard. Joining runs from the join
 * button to a create-team or choose-team screen, back through onActivityResult, then to a
 * confirmation dialog and a join request whose success reloads the contest. The match-timer
 * listener is registered only between onResume and onPause.
 */
package com.app.ui.main.cricket.contest.contestdetail;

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
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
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
import com.app.ui.main.cricket.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.melrorex.MyFirebaseEventManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements MatchTimerListener so the application can push countdown ticks into onMatchTimeUpdate
 * while this screen is registered.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {
    CardView cv_data;
    ToolbarFragment toolbarFragment;
    LinearLayout ll_contest_share, ll_winners;
    ImageView iv_contest_share, iv_bouns, iv_compress, iv_match_timer, iv_fav_contest;
    TextView tv_price_pool_title, tv_price_pool, tv_price_pool_practice, tv_timer_time, tv_full_scoreboard, tv_match_name;

    LinearLayout ll_bonus_lay, ll_multi_join, ll_discount_lay, ll_dream_team;
    TextView tv_bonus_value, tv_single_multi_title, tv_single_multi, tv_first_winner, tv_discount_value, tv_teams_win;
    TextView tv_join, tv_entry, tv_more_entry;
    LinearLayout ll_confirm_winning, ll_first_rank_data, ll_teams_wing, ll_sbbonus_lay;
    ShimmerTextView tv_offer_entry;

    TextView tv_total_teams, tv_teams_left;
    ProgressBar pb_teams;
    /**
     * Holds the first category from the last detail reply that had at least one contest. Every
     * reader here uses getContests().get(0), so that first contest is the one this screen shows.
     * It stays null until such a reply arrives.
     */
    ContestCategoryModel contestCategoryModel;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    /**
     * Stays null until the first successful detail reply builds the pager. Several handlers return
     * early while it is null, and setupViewPager returns at once once it is set, so the tabs are
     * built only once.
     */
    ViewPagerAdapter adapter1;

    SwipeRefreshLayout swipe_layout;
    /**
     * Detail block from the last successful contest reply. The join click refuses to proceed while
     * it is null and uses its team count to choose between creating and choosing a team.
     */
    MatchContestResponseModel.DetailBean detailBean;

    ImageView iv_leaderboard;
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    LinearLayout ll_score_card, ll_score_data;
    CircleImageView iv_team_one, iv_team_two;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg, iv_player1_bat, iv_player2_bat, iv_player3_bat;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;


    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;

    /**
     * Last score received from the server. setupScoreBoard hides the whole score card while it is
     * null.
     */
    ScoreModel scoreModel;

    /**
     * Read from the application-wide selection on every call rather than from the intent, so every
     * method sees the same selected match.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns the contest id passed under "DATA1", or -1 when there are no extras or the key is
     * absent. initializeComponent closes the screen for any value that is not positive.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1l;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits countdown callbacks to the time the
        // screen is in the foreground.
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
        // Without a selected match or a positive contest id there is nothing to load. The screen
        // goes back, and the return skips all view binding.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment f = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is wired only when the fragment found in that container is an app fragment.
        // It is then treated as a ToolbarFragment, which setMatchData relies on for the title.
        if (f instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) f;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // The swipe layout is bound before the first detail request, because showRefreshing does
        // nothing while swipe_layout is still null.
        setupSwipeLayout();


        cv_data = (CardView) findViewById(R.id.cv_data);
        ll_contest_share = (LinearLayout) findViewById(R.id.ll_contest_share);
        iv_contest_share = (ImageView) findViewById(R.id.iv_contest_share);
        tv_price_pool_title = (TextView) findViewById(R.id.tv_price_pool_title);
        ll_winners = (LinearLayout) findViewById(R.id.ll_winners);
        tv_price_pool = (TextView) findViewById(R.id.tv_price_pool);

        tv_price_pool_practice = (TextView) findViewById(R.id.tv_price_pool_practice);


        iv_compress = (ImageView) findViewById(R.id.iv_compress);

        pb_teams = (ProgressBar) findViewById(R.id.pb_teams);
        tv_teams_left = (TextView) findViewById(R.id.tv_teams_left);
        tv_total_teams = (TextView) findViewById(R.id.tv_total_teams);
        iv_bouns = (ImageView) findViewById(R.id.iv_bouns);
        tv_bonus_value = (TextView) findViewById(R.id.tv_bonus_value);


        tv_more_entry = (TextView) findViewById(R.id.tv_more_entry);
        tv_entry = (TextView) findViewById(R.id.tv_entry);
        tv_join = (TextView) findViewById(R.id.tv_join);
        iv_fav_contest = (ImageView) findViewById(R.id.iv_fav_contest);
        ll_multi_join = (LinearLayout) findViewById(R.id.ll_multi_join);
        tv_single_multi = (TextView) findViewById(R.id.tv_single_multi);
        tv_single_multi_title = (TextView) findViewById(R.id.tv_single_multi_title);
        ll_first_rank_data = (LinearLayout) findViewById(R.id.ll_first_rank_data);
        // The first-rank row starts hidden, and no other code in this class shows it.
        updateViewVisibitity(ll_first_rank_data, View.GONE);
        tv_first_winner = (TextView) findViewById(R.id.tv_first_winner);
        ll_teams_wing = (LinearLayout) findViewById(R.id.ll_teams_wing);
        tv_teams_win = (TextView) findViewById(R.id.tv_teams_win);
        ll_confirm_winning = (LinearLayout) findViewById(R.id.ll_confirm_winning);

        ll_sbbonus_lay = (LinearLayout) findViewById(R.id.ll_sbbonus_lay);
        tv_offer_entry = (ShimmerTextView) findViewById(R.id.tv_offer_entry);
        iv_leaderboard = (ImageView) findViewById(R.id.iv_leaderboard);
        ll_bonus_lay = (LinearLayout) findViewById(R.id.ll_bonus_lay);
        ll_discount_lay = (LinearLayout) findViewById(R.id.ll_discount_lay);
        tv_discount_value = (TextView) findViewById(R.id.tv_discount_value);


        // These clicks are routed to the onClick switch below by view id.
        ll_sbbonus_lay.setOnClickListener(this);
        iv_compress.setOnClickListener(this);
        iv_fav_contest.setOnClickListener(this);


        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(R.id.iv_match_timer);

        iv_team_one = (CircleImageView) findViewById(R.id.iv_team_one);
        iv_team_two = (CircleImageView) findViewById(R.id.iv_team_two);
        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        ll_score_data = (LinearLayout) findViewById(R.id.ll_score_data);
        tv_team1 = (TextView) findViewById(R.id.tv_team1);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
        tv_team2 = (TextView) findViewById(R.id.tv_team2);
        tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);

        tv_single_multi = (TextView) findViewById(R.id.tv_single_multi);
        iv_bouns = (ImageView) findViewById(R.id.iv_bouns);


        rl_small_scorecard = (RelativeLayout) findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = (ImageView) findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay = (LinearLayout) findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = (ImageView) findViewById(R.id.iv_player1_bat);
        iv_player1_name = (TextView) findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = (TextView) findViewById(R.id.iv_player1_run_ball);
        ll_player2_bat_lay = (LinearLayout) findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = (ImageView) findViewById(R.id.iv_player2_bat);
        iv_player2_name = (TextView) findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = (TextView) findViewById(R.id.iv_player2_run_ball);
        ll_player3_bat_lay = (LinearLayout) findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = (ImageView) findViewById(R.id.iv_player3_bat);
        iv_player3_name = (TextView) findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = (TextView) findViewById(R.id.iv_player3_run_ball);

        ll_running_over_data = (LinearLayout) findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = (RecyclerView) findViewById(R.id.recycler_view_running_over);
        tv_full_scoreboard = (TextView) findViewById(R.id.tv_full_scoreboard);


        tv_full_scoreboard.setOnClickListener(this);
        // A horizontal layout with reverseLayout set to true places item 0 of the running-over
        // balls at the right end, and later items extend to the left.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        // The small scorecard background is sized to the full screen width, with a height of 0.281
        // times the width. For example, a width of 1080 px gives round(303.48) = 303 px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        lp.width = DeviceScreenUtil.getInstance().getWidth();
        lp.height = Math.round(lp.width * (0.281f));
        iv_scorecard_small_bg.setLayoutParams(lp);

        // The small scorecard stays hidden until setupShortScorecard finds batsmen for an
        // in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        // These run before any reply has arrived. With scoreModel and contestCategoryModel still
        // null, they set the starting visibility: the score card and contest card hidden, the
        // timer shown, and the dream team shown according to match state. Response handlers call
        // the same methods again later.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();

        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        // The detail request goes out here. Its reply builds the pager, so viewpager_match and
        // mymatches_tabs must already be bound by this point.
        getContestDetail();
        // This listener does not react to page selection. It only keeps pull-to-refresh enabled
        // while the pager is idle.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state. While a page is being dragged or is settling,
                // refresh is disabled so a horizontal swipe is not taken as a pull-down.
                if (state == 0) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", state + "");
            }
        });

    }

    /**
     * Builds the tabs once from the first successful detail reply. Fixture matches get Prize
     * Breakup and Leaderboard. Other matches also get Player Stats. The breakup and leaderboard
     * fragments receive the contest id under "DATA1".
     */
    private void setupViewPager() {
        if (adapter1 != null)
            return;

        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {

            Bundle prizeBundle = new Bundle();
            prizeBundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(prizeBundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle leaderBundle = new Bundle();
            leaderBundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(leaderBundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");


        } else {

            Bundle prizeBundle = new Bundle();
            prizeBundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(prizeBundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle leaderBundle = new Bundle();
            leaderBundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(leaderBundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
            adapter1.addFragment(matchStatsFragment, "Player Stats");

        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // Non-fixture matches open on the Leaderboard tab at index 1. That fragment's
        // onPageSelected is called directly, because no page-selection listener is attached yet.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            adapter1.getItem(1).onPageSelected();
        }

        // The selection listener is attached only after 500 ms, so the programmatic move to tab 1
        // above is not reported to it. After that, every tab change calls onPageSelected on the
        // newly selected fragment.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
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
     * Runs after setupWithViewPager has created one tab per adapter page. Each tab without a
     * custom view gets one inflated, and only the first of these starts activated. Each tab then
     * shows its page title with an empty count label.
     */
    private void updateTabs() {
        if (mymatches_tabs == null)
            return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            AppBaseFragment defaultRosterBaseFragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tb = mymatches_tabs.getTabAt(i);
            if (tb != null) {
                View view = tb.getCustomView();
                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);
                textView.setText(title);
                tv_player_type_count.setText("");
                tb.setCustomView(view);
            }
        }
    }

    /**
     * Returns the fragment for the visible page, or null before the pager has been built.
     */
    public AppBaseFragment getCurrentSelectedFragment() {

        if (adapter1 == null)
            return null;

        AppBaseFragment fragment = adapter1.getItem(viewpager_match.getCurrentItem());

        return fragment;
    }

    /**
     * Calls onPageSelected on the fragment at the given position after 500 ms. Any exception from
     * that lookup or call is swallowed. Callers pass 1, which is the Leaderboard tab in both tab
     * layouts.
     */
    private void callTabDataRefresh(final int position) {

        if (adapter1 == null)
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter1.getItem(position).onPageSelected();
                } catch (Exception e) {
                }
            }
        }, 500);
    }


    /**
     * A pull-down re-requests the contest detail and the score, and asks the visible tab to
     * refresh. getMatchScore does nothing for fixture matches, and the tab step is skipped while
     * the pager is not yet built.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                AppBaseFragment fragment = adapter1 != null ? adapter1.getItem(viewpager_match.getCurrentItem()) : null;
                if (fragment != null) {
                    fragment.onPageSelected();
                }
            }
        });
    }


    /**
     * Public helpers that are no-ops while swipe_layout is not yet bound.
     */
    public void updateSwipeLayoutState(boolean isEnable) {
        if (swipe_layout == null)
            return;

        swipe_layout.setEnabled(isEnable);
    }

    public void showRefreshing() {
        if (swipe_layout == null)
            return;

        swipe_layout.setRefreshing(true);
    }


    public void hideRefreshing() {
        if (swipe_layout == null)
            return;
        swipe_layout.setRefreshing(false);
    }


    /**
     * Called during setup and again on every timer tick from onMatchTimeUpdate. It refreshes the
     * toolbar title and the countdown text and colour, and needs toolbarFragment to have been
     * found.
     */
    private void setMatchData() {
        if (getMatchModel() == null)
            return;
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());

        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

        // Fixture matches drop the timer icon from the layout with GONE. Other matches keep its
        // space with INVISIBLE.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.GONE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    /**
     * Fixture matches never show the score card. Other matches show it only after a score has been
     * received. It then fills both team names, scores and logos, shows the notes line only when it
     * has text, and passes the short score on to setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {

            if (scoreModel == null) {
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());

                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());

                loadImage(ContestDetailActivity.this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
                loadImage(ContestDetailActivity.this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);
                updateViewVisibitity(ll_score_card, View.VISIBLE);

                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                setupShortScorecard(scoreModel.getShort_score());
            }
        }
    }


    /**
     * The small scorecard appears only for an in-progress match with a non-empty batsmen list. The
     * first two batsmen fill two rows shown as "runs (balls)", for example 34 runs off 20 balls
     * gives "34 (20)". The bat icon marks the batsman whose id equals running_over_batsman_id.
     */
    private void setupShortScorecard(ShortScorecardModal model) {
        if (model != null && getMatchModel() != null && getMatchModel().isInProgressMatch()) {

            List<ScoreboardBatsmenModal> list = model.getBatsmen();
            if (list == null || list.size() == 0) {
                updateViewVisibitity(rl_small_scorecard, View.GONE);
                return;
            } else {
                updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
                List<ScoreboardRunningBallModal> list1 = model.getRunning_over_balls();
                // With no running-over balls the strip is made INVISIBLE rather than GONE, so the
                // scorecard keeps the same layout.
                if (list1 != null && list1.size() != 0) {

                    RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, list1);
                    recycler_view_running_over.setAdapter(runningOverBallAdapter);
                    updateViewVisibitity(ll_running_over_data, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
                }

                if (list.size() > 0) {
                    ScoreboardBatsmenModal batsmenModal1 = list.get(0);
                    iv_player1_name.setText(batsmenModal1.getName());
                    iv_player1_run_ball.setText(batsmenModal1.getRuns() + " (" + batsmenModal1.getBalls_faced() + ")");
                    if (model.getRunning_over_batsman_id().equals(batsmenModal1.getBatsman_id())) {
                        updateViewVisibitity(iv_player1_bat, View.VISIBLE);
                    } else {
                        updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
                    }
                    updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_player1_bat_lay, View.GONE);
                }

                // With only one batsman in the list, the second row is removed.
                if (list.size() > 1) {
                    ScoreboardBatsmenModal batsmenModal2 = list.get(1);
                    iv_player2_name.setText(batsmenModal2.getName());
                    iv_player2_run_ball.setText(batsmenModal2.getRuns() + " (" + batsmenModal2.getBalls_faced() + ")");
                    if (model.getRunning_over_batsman_id().equals(batsmenModal2.getBatsman_id())) {
                        updateViewVisibitity(iv_player2_bat, View.VISIBLE);
                    } else {
                        updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
                    }
                    updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_player2_bat_lay, View.GONE);
                }

                // The bowler row is filled from the first bowler whose id equals
                // running_over_bowler_id, shown as "wickets/runs (overs)". For example, 2 wickets
                // for 18 runs in 3.4 overs gives "2/18 (3.4)". If no bowler matches, or the list
                // is null, the row is hidden.
                List<ScoreboardBowlerModal> list2 = model.getBowlers();
                if (list2 != null) {
                    boolean isShow = false;
                    for (ScoreboardBowlerModal bowlerModal : list2) {
                        if (model.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                            isShow = true;
                            iv_player3_name.setText(bowlerModal.getName());
                            iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" +
                                    bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                            break;
                        }
                    }
                    if (isShow) {
                        updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_player3_bat_lay, View.GONE);
                    }
                } else {
                    updateViewVisibitity(ll_player3_bat_lay, View.GONE);
                }
            }
        } else {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
        }
    }


    /**
     * The contest card is shown only for fixture matches. setContestData may still hide it again
     * when no contest has been loaded yet.
     */
    private void setupContestDetailView() {
        if (getMatchModel() == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(cv_data, View.VISIBLE);
            setContestData();
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    /**
     * The dream-team entry is shown and clickable only when the match is not a fixture, live or
     * abondent match. Otherwise its listener is cleared along with hiding it.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null)
            return;


        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }


    /**
     * Shows a small "Confirmed Contest" balloon under the tapped view.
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
     * Sets the favourite icon from the first contest's flag. It is called again after a favourite
     * toggle succeeds, so only the icon is redrawn rather than the whole card.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel == null)
            return;

        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        if (contestModel == null)
            return;


        // Update Fav Contest
        if (contestModel.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }
    }

    /**
     * Fills the contest card from the first contest of contestCategoryModel and hides the card
     * when there is none. It is called again after every successful detail reply, so every branch
     * sets both the shown and the hidden state of its views.
     */
    private void setContestData() {
        if (contestCategoryModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        if (contestModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmWinToolTip(v);
            }
        });
        tv_join.setOnClickListener(this);
        updateFavouriteView();


        // Practice contests show only the practice label in place of the prize pool, and the
        // winners area stops responding to taps. Paid contests make it jump to the Prize Breakup
        // tab.
        if (contestModel.isPracticeContest()) {
            ll_winners.setOnClickListener(null);
            updateViewVisibitity(tv_price_pool_title, View.GONE);
            updateViewVisibitity(tv_price_pool, View.GONE);
            updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
        } else {
            ll_winners.setOnClickListener(this);
            updateViewVisibitity(tv_price_pool_practice, View.GONE);
            updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
            updateViewVisibitity(tv_price_pool, View.VISIBLE);
            // A first-rank gadget text, when present, replaces the currency amount as the
            // prize-pool value.
            if (isValidString(contestModel.getFirst_rank_gadget())) {
                tv_price_pool.setText(contestModel.getFirst_rank_gadget());
            } else {
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
            }
        }


        // When compression is allowed, tapping the icon shows a balloon explaining that the prize
        // pool can change with the number of entries. Otherwise the icon is hidden.
        if (contestModel.isCompressionAllow()) {
            updateViewVisibitity(iv_compress, View.VISIBLE);
            iv_compress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Balloon balloon = new Balloon.Builder(ContestDetailActivity.this)
                            .setArrowOrientation(ArrowOrientation.TOP)
                            .setArrowVisible(true)
                            .setArrowPosition(0.3f)
                            .setCornerRadius(4f)
                            .setText("The Actual prize pool shown may vary (Decrease or Increase) " +
                                    "If the contest does not fill or exceeds the spot limit.")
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


        // For Cash Bonus/Discount
        String cash_bonus_string = contestModel.getCashBonusValueString();
        String discount_string = contestModel.getDiscountValueString();
        // The bonus and discount rows are each shown only when their text is valid. When neither
        // is valid, the bonus row is reused to show an "ENTRY FEE" label with the entry-fee icon,
        // and the discount row is hidden.
        if (isValidString(cash_bonus_string) || isValidString(discount_string)) {
            if (isValidString(cash_bonus_string)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                tv_bonus_value.setText(cash_bonus_string);
                iv_bouns.setImageResource(R.drawable.bonus_new);
            } else {
                updateViewVisibitity(ll_bonus_lay, View.GONE);
            }
            if (isValidString(discount_string)) {
                updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                tv_discount_value.setText(discount_string);
            } else {
                updateViewVisibitity(ll_discount_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
            updateViewVisibitity(ll_discount_lay, View.GONE);
            tv_bonus_value.setText("ENTRY FEE");
            iv_bouns.setImageResource(R.drawable.img_entry_fee);
        }

        // For More Entries
        String more_entry_text = contestModel.getMoreEntryFeesText();
        // A valid more-entry value is shown struck through, in front of the current entry fee.
        if (isValidString(more_entry_text)) {
            tv_more_entry.setText(currency_symbol + more_entry_text);
            updateViewVisibitity(tv_more_entry, View.VISIBLE);
            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_more_entry.setText("");
            updateViewVisibitity(tv_more_entry, View.GONE);
        }


        // For Total Entry
        tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());

        // With a stagger bonus, the data for the next joined team can override the entry and bonus
        // views. A free entry ("Y") shows "FREE" and, if no struck fee is visible, strikes through
        // the normal fee. Otherwise a positive bonus replaces the bonus label when its text is
        // valid. Any exception, such as a missing key, leaves the values set above.
        if (contestModel.getStagger_bonus() != null) {
            try {
                JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                double bounus = jsonObject.getDouble("bonus");
                String bonusType = jsonObject.getString("bonusType");

                String freeEntry = jsonObject.getString("freeEntry");

                if (freeEntry.equals("Y")) {
                    tv_entry.setText("FREE");
                    if (tv_more_entry.getVisibility() != View.VISIBLE) {
                        tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                        updateViewVisibitity(tv_more_entry, View.VISIBLE);
                        tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {

                    if (bounus > 0) {
                        String cash_bonus_string2 = contestModel.getCashBonusValueString2(bounus, bonusType);
                        if (isValidString(cash_bonus_string2)) {
                            tv_bonus_value.setText(cash_bonus_string2);
                            iv_bouns.setImageResource(R.drawable.bonus_new);
                        } else {
                            tv_bonus_value.setText("ENTRY FEE");
                            iv_bouns.setImageResource(R.drawable.img_entry_fee);
                        }
                    } else {
                        tv_bonus_value.setText("ENTRY FEE");
                        iv_bouns.setImageResource(R.drawable.img_entry_fee);
                    }
                }

            } catch (Exception e) {

            }
        }


        // For Join Contest
        if (!contestModel.isContestFull()) {
            iv_contest_share.setOnClickListener(this);
            iv_contest_share.setAlpha(1f);
            if (contestModel.isMoreJoinAvailable()) {
                if (contestModel.isAtleastOneTeamJoin()) {
                    tv_join.setText("JOIN+");
                } else {
                    tv_join.setText("JOIN");
                }
            } else {
                tv_join.setText("JOINED");
            }
        } else {

            iv_contest_share.setOnClickListener(null);
            iv_contest_share.setAlpha(.20f);
            if (contestModel.isAtleastOneTeamJoin()) {
                tv_join.setText("JOINED");
            } else {
                tv_join.setText("FULL");
            }
        }

        // The bar counts filled slots. For example, 100 total with 30 left gives progress 70 of
        // 100 and the text "30 slots left".
        pb_teams.setMax(contestModel.getTotal_team());
        pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
        tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
        tv_total_teams.setText(contestModel.getTotal_team() + " Slots");


        // Update Fav Contest
        if (contestModel.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }

        // Update Single/MUlti Contest Tag
        if (contestModel.isMultiJoinContest()) {
            tv_single_multi.setText("M");
            tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
        } else {
            tv_single_multi.setText("S");
            tv_single_multi_title.setText("");
        }


        tv_first_winner.setText(currency_symbol + contestModel.getFirst_rank_prize());

        // Update Winning Teams in percent.
        if (contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
            updateViewVisibitity(ll_teams_wing, View.GONE);
        } else {
            tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
            updateViewVisibitity(ll_teams_wing, View.VISIBLE);
        }


        // The Shimmer is kept as a tag on the text view, so repeated calls on each refresh reuse
        // it and start it only when it is not already animating. Without a stagger bonus the row
        // is made INVISIBLE.
        if (contestModel.getStagger_bonus() != null) {
            updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
            Object object = tv_offer_entry.getTag(R.id.shimmer_text);
            Shimmer shimmer = object != null ? (Shimmer) object : new Shimmer();
            tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
            if (!shimmer.isAnimating()) {
                shimmer.start(tv_offer_entry);
            }
        } else {
            updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
        }
        if (contestModel.isConfirmWin()) {
            updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_confirm_winning, View.GONE);
        }

        // The share row is shown only once the user has at least one team in the contest.
        if (contestModel.isAtleastOneTeamJoin()) {
            updateViewVisibitity(ll_contest_share, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_contest_share, View.GONE);
        }

        if (contestModel.isLeaderboardAvailable()) {
            updateViewVisibitity(iv_leaderboard, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_leaderboard, View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This sets a direct listener on the icon. From then on, its taps show the prize-pool
            // balloon and no longer come through this switch.
            case R.id.iv_compress: {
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
            }
            // Opens the team preview with 0 under "DATA1", -1 under "DATA2" and a fixed label
            // under "DATA3".
            case R.id.ll_dream_team: {
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0l);
                bundle.putLong("DATA2", -1l);
                bundle.putString("DATA3", "FANWALL TEAM");
                openTeamPreviewDialog(bundle);
                break;
            }
            // Passes the contest id as a string under "DATA" to the share dialog. Any exception
            // from the lookup is swallowed.
            case R.id.iv_contest_share: {
                if (contestCategoryModel == null)
                    return;
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {

                }
                break;
            }
            case R.id.iv_fav_contest: {
                if (contestCategoryModel == null)
                    return;
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                updateContestFavourite(contestModel);
                break;
            }
            // The current entry-fee text is copied into the stagger-bonus model before the dialog
            // opens, so the dialog can show it.
            case R.id.ll_sbbonus_lay: {
                try {
                    if (contestCategoryModel == null)
                        return;
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    if (contestModel.getStagger_bonus() != null) {
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;
            }

            case R.id.tv_full_scoreboard: {
                if (getMatchModel() == null)
                    return;

                goToFullScoreboardActivity(null);
                break;
            }
            // Jumps to the Prize Breakup tab, which is index 0 in both tab layouts.
            case R.id.ll_winners: {
                if (adapter1 == null)
                    return;

                viewpager_match.setCurrentItem(0, true);
                break;
            }
            // Joining proceeds only when the contest is loaded, not full and still joinable, the
            // detail block is present, and checkContestJoinAvailable agrees. Each failed check
            // ends the click silently.
            case R.id.tv_join: {
                if (contestCategoryModel == null)
                    return;


                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.isContestFull())
                    return;

                if (!contestModel.isMoreJoinAvailable())
                    return;

                if (detailBean == null)
                    return;

                if (!checkContestJoinAvailable(contestModel))
                    return;


                // With no teams yet, the user goes to create a team, with the contest id under
                // "DATA2". Otherwise they choose from existing teams, with the contest id under
                // "DATA1", the joined-team text under "DATA2" and the multi-team flag under
                // "DATA9".
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                    bundle.putString("DATA2", contestModel.getJoined_teams());
                    bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed()); // Multi Team Switch allowed
                    goToChooseTeamActivity(bundle);
                }

                break;
            }
        }
    }

    /**
     * Every exit from this screen, including the guard in initializeComponent, uses the fade
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Opens the stagger-bonus dialog with an empty argument bundle and hands it the model
     * directly.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(contestStaggerBonusModel);
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Opens the team preview with no team model set. Its edit, share and profile callbacks do
     * nothing here.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog fragment = TeamPreviewDialog.getInstance(bundle);
        fragment.setCustomerTeamModel(null);
        fragment.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String customer_id) {

            }
        });
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }


    /**
     * The -1 values used as defaults in onActivityResult stop the dialog from opening. Proceeding
     * sends the join request. A low balance closes the dialog and opens add-cash with request code
     * 106, passing the pre-join data as JSON together with the team, contest and fee. The 106
     * branch of onActivityResult reopens this dialog afterwards.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId) {

        if (match_contest_id == -1 || teamId == -1)
            return;

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle, 106);
            }

            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    /**
     * Fixture matches have no score to fetch. The reply arrives in onWebRequestResponse as
     * ID_MATCH_SCORE.
     */
    private void getMatchScore() {

        if (getMatchModel() == null || getMatchModel().isFixtureMatch())
            return;

        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the refresh spinner. It is hidden when the detail reply is handled in
     * onWebRequestResponse.
     */
    private void getContestDetail() {
        if (getMatchModel() == null)
            return;
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);

    }

    /**
     * Shows a progress bar that is dismissed when the join reply arrives. The entry fee is sent
     * only when it is a valid string.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() == null)
            return;
        displayProgressBar(false);
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(teamId);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees)) {
            requestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest data) {

        // The progress bars opened for join and favourite requests are closed before any other
        // handling, so they also close for the two status codes that end handling below.
        if (data.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        } else if (data.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();

        }
        super.onWebRequestResponse(data);


        // For these two response codes only the base class handles the reply, and none of the
        // handlers below run.
        if (data.getResponseCode() == 401 || data.getResponseCode() == 412) {
            return;
        }

        switch (data.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE: {
                handleMatchScoreResponse(data);
                break;
            }
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL: {
                hideRefreshing();
                handleContestDetailResponse(data);
                break;
            }
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST: {
                handleCustomerJoinContestResponse(data);
                break;
            }

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                handleUpdateFavContestResponse(data);
                break;
            }


        }
    }

    /**
     * On success the ContestModel that came with the request as extra data under "DATA" has its
     * favourite flag toggled, and the icon is redrawn. An error message is shown otherwise.
     * Nothing is shown once the activity is finishing.
     */
    private void handleUpdateFavContestResponse(WebRequest data) {
        AppBaseResponseModel appBaseResponseModel = data.getResponsePojo(AppBaseResponseModel.class);
        if (appBaseResponseModel == null)
            return;

        if (!appBaseResponseModel.isError()) {
            if (isFinishing())
                return;

            showCustomToast(appBaseResponseModel.getMessage());
            ContestModel contestModel = (ContestModel) data.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
                updateFavouriteView();
            }
        } else {
            if (isFinishing())
                return;

            showErrorMsg(appBaseResponseModel.getMessage());
        }
    }

    /**
     * Replies for fixture matches are ignored. On success the score is stored before the finishing
     * check and then drawn through setupScoreBoard.
     */
    private void handleMatchScoreResponse(WebRequest data) {
        if (getMatchModel().isFixtureMatch()) return;

        ScoreResponseModel scoreResponseModel = data.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null)
            return;

        if (!scoreResponseModel.isError()) {
            this.scoreModel = scoreResponseModel.getData();
            if (isFinishing())
                return;
            setupScoreBoard();

        }
    }


    /**
     * On success detailBean is always replaced. contestCategoryModel is replaced only when the
     * first category holds at least one contest, otherwise the previous one is kept. The card is
     * then redrawn, the pager is built the first time, and the score is requested, so the score
     * request always follows a successful detail load.
     */
    private void handleContestDetailResponse(WebRequest data) {
        MatchContestResponseModel contestResponseModel = data.getResponsePojo(MatchContestResponseModel.class);
        if (contestResponseModel == null)
            return;

        if (!contestResponseModel.isError()) {

            detailBean = contestResponseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModelList = contestResponseModel.getData();

            if (contestCategoryModelList != null && contestCategoryModelList.size() > 0 && contestCategoryModelList.get(0).getContests() != null && contestCategoryModelList.get(0).getContests().size() > 0) {
                contestCategoryModel = contestCategoryModelList.get(0);
            }
            if (isFinishing())
                return;
            setupContestDetailView();
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(contestResponseModel.getMessage());
        }
    }


    private void handleCustomerJoinContestResponse(WebRequest data) {
        CustomerJoinContestResponseModel contestResponseModel = data.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (contestResponseModel == null)
            return;

        if (!contestResponseModel.isError()) {
            if (isFinishing())
                return;

            showCustomToast(contestResponseModel.getMessage());
            try {
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            } catch (Exception e) {

            }

            // The wallet in the reply is written to the stored user and saved, and the join event
            // is sent on a separate thread. All of this is skipped when the reply has no data or
            // wallet, or there is no user.
            final UserModel userModel = getUserModel();
            if (contestResponseModel.getData() != null && contestResponseModel.getData().getWallet() != null && userModel != null) {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, contestResponseModel.getEventDataList());
                    }
                });
                t.start();
                userModel.setWallet(contestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            // After a successful join the contest is reloaded, and the Leaderboard tab at index 1
            // is refreshed after its delay.
            getContestDetail();
            callTabDataRefresh(1);
        } else {
            if (isFinishing())
                return;

            showErrorMsg(contestResponseModel.getMessage());
        }
    }


    /**
     * Called on each timer tick while registered. Only the header and countdown are redrawn.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 103 the returned team and contest ids default to -1, which
        // openConfirmJoinContest rejects.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                Bundle bundle = data.getExtras();
                long match_contest_id = bundle.getLong("DATA2", -1);
                long teamId = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA4", "");
                String joined_teams = bundle.getString("DATA5", "");

                String per_user_team_allowed = bundle.getString("DATA6", "");
                String available_teams = bundle.getString("DATA7", "");
                String contests_text = bundle.getString("DATA8", "");


                // The confirmation dialog opens only when the joined-teams or per-user-limit text
                // is missing. Otherwise this branch does nothing more.
                if (!isValidString(joined_teams) || !isValidString(per_user_team_allowed)) {//First Time Joined
                    openConfirmJoinContest(joined_teams, match_contest_id, teamId);
                    return;
                }

            }
        } else if (requestCode == 104) {
            // A result code of -1 is Activity.RESULT_OK. The contest is then reloaded and the
            // Leaderboard tab refreshed.
            if (resultCode == -1) {
                getContestDetail();
                callTabDataRefresh(1);
            }
        } else if (requestCode == 106) {
            // Request 106 is the add-cash screen opened from the low-balance path. Its returned
            // contest id, team id and fee reopen the confirmation dialog.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                Bundle bundle = data.getExtras();
                long match_contest_id = bundle.getLong("DATA", -1);
                long teamId = bundle.getLong("DATA1", -1);
                String entry_fees = bundle.getString("DATA2", "");

                openConfirmJoinContest(entry_fees, match_contest_id, teamId);
            }
        }
    }

    /**
     * Public hook that reloads the contest and the Leaderboard tab, the same refresh that follows
     * a successful join.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Shows a progress bar and sends the favourite update. The reply is handled in
     * handleUpdateFavContestResponse, and nothing is sent when there is no match or no request
     * helper.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
            return;
        displayProgressBar(false);
        helper.updateContestFav(contestModel, this);

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }
}

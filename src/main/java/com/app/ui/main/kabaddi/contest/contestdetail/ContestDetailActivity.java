/*
 * Shows one contest of the match held in the application singleton. The screen has a header with
 * the match name and countdown, a live scorecard for matches that are no longer fixtures, a
 * contest card (prize pool, fee, bonus, slots, join button) for fixture matches, and a tab pager
 * of prize breakup, leaderboard and, for non-fixture matches, player stats. initializeComponent
 * binds the views and sends the contest-detail request. Its response stores contestCategoryModel
 * and detailBean, redraws the contest card, builds the pager once and then requests the score,
 * whose response redraws the scorecard. Joining runs from tv_join through child screens,
 * onActivityResult and a confirmation dialog to a join request, and a successful join reloads the
 * detail and the leaderboard tab.
 */
package com.app.ui.main.kabaddi.contest.contestdetail;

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
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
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
 * Serves as the click listener for its own views through onClick, as the web callback through
 * onWebRequestResponse, and as a match-timer listener. View fields are bound in
 * initializeComponent and stay null if it exits early, which is why the public swipe helpers check
 * for null before use.
 */
public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {

    SwipeRefreshLayout swipe_layout;
    CardView cv_data;
    LinearLayout ll_score_card, ll_dream_team, ll_contest_share;

    TextView tv_match_name, tv_timer_time;
    ImageView iv_match_timer;

    CircleImageView iv_team_one, iv_team_two;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;

    LinearLayout ll_score_data;

    TextView tv_entry, tv_join, tv_more_entry, tv_single_multi, tv_single_multi_title, tv_teams_win;

    TextView tv_teams_left, tv_total_teams, tv_first_winner, tv_bonus_value, tv_discount_value;
    ImageView iv_fav_contest, iv_bouns;
    LinearLayout ll_multi_join, ll_first_rank_data;
    LinearLayout ll_winners, ll_teams_wing, ll_confirm_winning, ll_discount_lay;
    LinearLayout ll_sbbonus_lay, ll_bonus_lay;
    ProgressBar pb_teams;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;

    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;

    TextView tv_full_scoreboard;
    ShimmerTextView tv_offer_entry;
    ImageView iv_contest_share;
    ImageView iv_leaderboard;
    TextView tv_price_pool_title;
    TextView tv_price_pool;
    TextView tv_price_pool_practice;
    ImageView iv_compress;


    /**
     * Set only by a successful contest-detail response whose first category holds at least one
     * contest. Every reader shows getContests().get(0) of it. Until the first response it is null,
     * so setContestData hides the card and the click cases return early.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Detail block of the latest successful contest-detail response. The join click reads its
     * total team count to pick between creating a first team and choosing an existing one, and
     * returns early while it is null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Latest data from the match-score response. While it is null, setupScoreBoard hides the score
     * card.
     */
    ScoreModel scoreModel;

    /**
     * Built once by setupViewPager. A non-null value marks that the tabs exist, so the refresh,
     * tab and winners-click paths return early or skip the tab step while it is null.
     */
    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ToolbarFragment toolbarFragment;
    /**
     * Kept in a field so the low-balance callback and the join response can dismiss the dialog
     * that is currently open.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Reads the application singleton on every call instead of caching, so each check in this
     * class sees whichever match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns the long extra DATA1 of the launching intent. It falls back to -1 when the intent
     * has no extras or the key is missing, and initializeComponent rejects any result of 0 or
     * less.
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
        // Registration in onResume and removal in onPause are paired, so onMatchTimeUpdate only
        // runs while the screen is in the foreground.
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
        // Leaves the screen when no match is selected or the contest id is not positive. The
        // return skips all view binding below, so none of the later setup or requests run.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        // The toolbar is taken from the layout's fragment slot and initialized here, before
        // setMatchData writes the match short name into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        cv_data = findViewById(R.id.cv_data);
        ll_contest_share = findViewById(R.id.ll_contest_share);
        iv_contest_share = findViewById(R.id.iv_contest_share);
        tv_price_pool_title = findViewById(R.id.tv_price_pool_title);
        ll_winners = findViewById(R.id.ll_winners);
        tv_price_pool = findViewById(R.id.tv_price_pool);
        tv_price_pool_practice = findViewById(R.id.tv_price_pool_practice);
        iv_compress = findViewById(R.id.iv_compress);
        pb_teams = findViewById(R.id.pb_teams);
        tv_teams_left = findViewById(R.id.tv_teams_left);
        tv_total_teams = findViewById(R.id.tv_total_teams);
        iv_bouns = findViewById(R.id.iv_bouns);
        tv_bonus_value = findViewById(R.id.tv_bonus_value);
        tv_more_entry = findViewById(R.id.tv_more_entry);
        tv_entry = findViewById(R.id.tv_entry);
        tv_join = findViewById(R.id.tv_join);
        iv_fav_contest = findViewById(R.id.iv_fav_contest);
        ll_multi_join = findViewById(R.id.ll_multi_join);
        tv_single_multi = findViewById(R.id.tv_single_multi);
        tv_single_multi_title = findViewById(R.id.tv_single_multi_title);
        ll_first_rank_data = findViewById(R.id.ll_first_rank_data);
        // The first-rank block starts hidden.
        updateViewVisibitity(ll_first_rank_data, View.GONE);
        tv_first_winner = findViewById(R.id.tv_first_winner);
        ll_teams_wing = findViewById(R.id.ll_teams_wing);
        tv_teams_win = findViewById(R.id.tv_teams_win);
        ll_confirm_winning = findViewById(R.id.ll_confirm_winning);
        ll_sbbonus_lay = findViewById(R.id.ll_sbbonus_lay);
        tv_offer_entry = findViewById(R.id.tv_offer_entry);
        iv_leaderboard = findViewById(R.id.iv_leaderboard);
        ll_bonus_lay = findViewById(R.id.ll_bonus_lay);
        ll_discount_lay = findViewById(R.id.ll_discount_lay);
        tv_discount_value = findViewById(R.id.tv_discount_value);


        // These views route to the shared onClick switch below. Other views get this listener
        // conditionally inside setContestData and setDreamTeam.
        ll_sbbonus_lay.setOnClickListener(this);
        iv_compress.setOnClickListener(this);
        iv_fav_contest.setOnClickListener(this);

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
        // Horizontal with reverseLayout set to true, so item 0 of the running-over list is drawn
        // at the right end and later items extend leftward.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        // Sizes the scorecard background to the full device width with a height of 0.281 of that
        // width. For example, a width of 1080 px gives round(303.48) = 303 px. The cast requires
        // the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round(0.281f * (float) layoutParams.width);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);
        // The small scorecard stays hidden until setupShortScorecard finds an in-progress match
        // with batsmen.
        updateViewVisibitity(rl_small_scorecard, View.GONE);
        // These four calls run before any response has arrived. With scoreModel and
        // contestCategoryModel still null, the score card and contest card end up hidden. The
        // response handlers call setupScoreBoard and setupContestDetailView again once data
        // exists.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        // Starts the load chain. The detail response later builds the pager and then asks for the
        // score.
        getContestDetail();
        // Pull-to-refresh is turned off while the pager is being dragged or settling and turned
        // back on only when idle. This stops a diagonal tab swipe from also starting a refresh.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", state + "");
            }
        });
    }

    /**
     * Called after every successful detail response, but it builds the tabs only the first time.
     * Later calls return at once, so the tab fragments and the selected page survive refreshes.
     */
    private void setupViewPager() {
        if (adapter1 != null) {
            return;
        }

        adapter1 = new ViewPagerAdapter(getFm());
        // In both branches Prize Breakup is index 0 and Leaderboard is index 1, each given the
        // contest id under DATA1. Only a non-fixture match gets a third Player Stats tab.
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle leaderBundel = new Bundle();
            leaderBundel.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(leaderBundel);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle leaderBundel = new Bundle();
            leaderBundel.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(leaderBundel);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            // The stats tab is created without arguments.
            adapter1.addFragment(new MatchStatsFragment(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Titles are applied through custom tab views only after setupWithViewPager has created
        // one tab per page.
        updateTabs();

        // A non-fixture match opens on the Leaderboard tab (index 1). Its onPageSelected is called
        // directly, because the forwarding listener below is not attached yet.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            adapter1.getItem(1).onPageSelected();
        }

        // The listener that forwards each page selection to its fragment is added only after 500
        // ms. The jump to index 1 above is therefore not reported to it, and later selections
        // reach the fragment's onPageSelected.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
     * Gives each tab a custom view showing the page title and an empty count. A new view is
     * inflated only for a tab without one, and among new views only index 0 starts activated. Tabs
     * missing from the TabLayout are skipped.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View v = tab.getCustomView();
            if (v == null) {
                v = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                if (i == 0) {
                    v.setActivated(true);
                } else {
                    v.setActivated(false);
                }
            }
            TextView tv_player_type = v.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = v.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(title);
            tv_player_type_count.setText("");
            tab.setCustomView(v);
        }

    }

    /**
     * Returns null until the pager has been built. Otherwise it returns the fragment at the
     * pager's current index.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null)
            return null;

        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Asks the fragment at the given position to reload after 500 ms. Any exception thrown, for
     * example for a position past the last tab, is swallowed. Callers in this class pass 1, which
     * is the Leaderboard tab in both tab layouts.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter1 == null) {
            return;
        }
        // A Handler built with no arguments posts to the looper of the calling thread, here the
        // main thread.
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

    /**
     * Pull-to-refresh reloads the contest detail and the score, and re-runs onPageSelected on the
     * visible tab once the pager exists.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set explicitly because getContestDetail also shows it, and only
                // the detail response hides it again.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                // Returns immediately for fixture matches, so a refresh on them only reloads the
                // detail and the tab.
                getMatchScore();
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Public hooks for other code (such as the tab fragments) to drive the refresh indicator. All
     * three are no-ops if called before setupSwipeLayout has bound the view.
     */
    public void updateSwipeLayoutState(boolean enable) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(enable);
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    /**
     * Runs at startup and on every match-timer tick, refreshing the toolbar title and the
     * remaining-time text and colour. A fixture match removes the timer icon with GONE, while
     * other matches keep its space with INVISIBLE.
     */
    private void setMatchData() {

        if (getMatchModel() == null) {
            return;
        }

        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.GONE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    /**
     * Fixture matches never show the score card. Other matches show it only once scoreModel
     * exists, filling team names, scores, logos and the optional board note, and then handing the
     * short score to setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
                loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);
                updateViewVisibitity(ll_score_card, View.VISIBLE);
                // The note line appears only when isValidString accepts the note and is removed
                // from the layout otherwise.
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

    /**
     * The compact scorecard needs three things: a short score object, a match reported as in
     * progress, and at least one batsman. If any check fails, the whole block is hidden and
     * nothing else in it is touched.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        if (getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmenModalList = shortScorecardModal.getBatsmen();
        if (batsmenModalList == null || batsmenModalList.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        // A new adapter is created on every score update. With no running-over balls, the row
        // turns INVISIBLE and keeps its space.
        List<ScoreboardRunningBallModal> runningBallModalList = shortScorecardModal.getRunning_over_balls();
        if (runningBallModalList != null && runningBallModalList.size() != 0) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, runningBallModalList);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        // Up to two batsmen are shown, in list order. The bat icon marks the one whose id equals
        // the running-over batsman id. With a one-item list, row 2 is removed with GONE.
        if (batsmenModalList.size() > 0) {
            ScoreboardBatsmenModal batsmen1 = batsmenModalList.get(0);
            iv_player1_name.setText(batsmen1.getName());
            // Formats runs followed by balls faced in brackets, for example 45 runs off 30 balls
            // becomes "45 (30)".
            iv_player1_run_ball.setText(batsmen1.getRuns() + " (" + batsmen1.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(batsmen1.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        if (batsmenModalList.size() > 1) {
            ScoreboardBatsmenModal batsmen2 = batsmenModalList.get(1);
            iv_player2_name.setText(batsmen2.getName());
            iv_player2_run_ball.setText(batsmen2.getRuns() + " (" + batsmen2.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(batsmen2.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // Row 3 takes the first bowler whose id equals the running-over bowler id, showing
        // wickets/runs conceded (overs), for example 2 wickets for 28 runs gives "2/28 (...)". The
        // return ends the method on a match, so reaching the end of the loop means no bowler
        // matched and the row is hidden.
        List<ScoreboardBowlerModal> bowlerModalList = shortScorecardModal.getBowlers();
        if (bowlerModalList != null) {
            for (ScoreboardBowlerModal bowlerModal : bowlerModalList) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    iv_player3_name.setText(bowlerModal.getName());
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                    return;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The contest card appears only for fixture matches, and setContestData may still hide it if
     * no contest has been loaded. Every other case, including no selected match, hides it.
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

    /**
     * The dream-team row is shown and clickable only when isFixtureMatch, isLiveMatch and
     * isAbondentMatch are all false. When hidden, its click listener is cleared as well. Nothing
     * changes if no match is selected.
     */
    private void setDreamTeam() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_dream_team, View.VISIBLE);
                ll_dream_team.setOnClickListener(this);
            }
        }
    }

    /**
     * Shows a tooltip below the tapped view. Each tap builds a new balloon.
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
     * Redraws only the favourite icon from the first contest's flag. It is called after a
     * favourite response, so the icon updates without reloading the whole card.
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
     * Fills the whole contest card from the first contest of contestCategoryModel and hides the
     * card when there is none. It runs after every detail response, so each branch sets both
     * states of every view it touches, and the latest data wins.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {
            final ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel == null) {
                updateViewVisibitity(cv_data, View.GONE);
                return;
            }
            ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmWinToolTip(view);
                }
            });
            tv_join.setOnClickListener(this);

            updateFavouriteView();

            //------------Set Price pool Data------------------
            if (contestModel.isPracticeContest()) {
                // A practice contest shows only the practice text, and tapping the winners area
                // does nothing. Other contests make that area jump to the Prize Breakup tab
                // through onClick.
                ll_winners.setOnClickListener(null);
                updateViewVisibitity(tv_price_pool_title, View.GONE);
                updateViewVisibitity(tv_price_pool, View.GONE);
                updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
            } else {
                ll_winners.setOnClickListener(this);
                updateViewVisibitity(tv_price_pool_practice, View.GONE);
                updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
                updateViewVisibitity(tv_price_pool, View.VISIBLE);
                // A first-rank gadget text, when present, replaces the currency-prefixed total
                // prize.
                if (isValidString(contestModel.getFirst_rank_gadget())) {
                    tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                } else {
                    tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                }
            }

            // When compression is allowed, the info icon is shown and its listener is replaced by
            // one that explains the pool may change. Otherwise the icon is hidden.
            if (contestModel.isCompressionAllow()) {
                updateViewVisibitity(iv_compress, View.VISIBLE);
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Balloon balloon = new Balloon.Builder(ContestDetailActivity.this)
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

            //---------bonus----------------------
            String cashBonusValue = contestModel.getCashBonusValueString();
            String discountValue = contestModel.getDiscountValueString();
            // Each of the bonus row and the discount row is shown only when its own text is valid.
            // For example, with a bonus string but no discount string, the bonus row shows the
            // bonus icon and value, and the discount row is hidden.
            if (isValidString(cashBonusValue) || isValidString(discountValue)) {
                if (isValidString(cashBonusValue)) {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    tv_bonus_value.setText(cashBonusValue);
                    iv_bouns.setImageResource(R.drawable.bonus_new);
                } else {
                    updateViewVisibitity(ll_bonus_lay, View.GONE);
                }

                if (isValidString(discountValue)) {
                    updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                    tv_discount_value.setText(discountValue);
                } else {
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                }

            } else {
                // With neither a bonus nor a discount, the bonus row shows an "ENTRY FEE" label
                // and icon, and the discount row is hidden.
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                updateViewVisibitity(ll_discount_lay, View.GONE);
                tv_bonus_value.setText("ENTRY FEE");
                iv_bouns.setImageResource(R.drawable.img_entry_fee);
            }
            // A valid higher fee is shown struck through beside the actual fee, for example a
            // struck-through original price next to the lower entry price.
            String moreEntryFeeValue = contestModel.getMoreEntryFeesText();
            if (isValidString(moreEntryFeeValue)) {
                tv_more_entry.setText(currency_symbol + moreEntryFeeValue);
                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                // OR-ing the strike-through flag keeps any paint flags the view already has.
                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_more_entry.setText("");
                updateViewVisibitity(tv_more_entry, View.GONE);
            }
            tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());

            // A stagger bonus overrides the fee and bonus display using the JSON for the next team
            // to join, with keys bonus, bonusType and freeEntry. A null object or a missing key
            // throws, and the exception is swallowed, leaving the values set above.
            if (contestModel.getStagger_bonus() != null) {
                try {
                    JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                    double staggerBonusValue = jsonObject.getDouble("bonus");
                    String staggerBonusType = jsonObject.getString("bonusType");
                    String staggerFreeEntry = jsonObject.getString("freeEntry");
                    // Free entry shows "FREE", and if no higher fee is already struck through, the
                    // normal fee is shown struck through instead.
                    if (staggerFreeEntry.equals("Y")) {
                        tv_entry.setText("FREE");
                        if (tv_more_entry.getVisibility() != View.VISIBLE) {
                            tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                            updateViewVisibitity(tv_more_entry, View.VISIBLE);
                            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    } else {
                        // A positive stagger bonus replaces the bonus text when
                        // getCashBonusValueString2 yields valid text. A zero or invalid bonus
                        // falls back to the "ENTRY FEE" label and icon.
                        if (staggerBonusValue > 0) {
                            String cashBonusValue1 = contestModel.getCashBonusValueString2(staggerBonusValue, staggerBonusType);
                            if (isValidString(cashBonusValue1)) {
                                tv_bonus_value.setText(cashBonusValue1);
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

            // A full contest disables and dims sharing and reads "JOINED" if the user has a team
            // in it, otherwise "FULL". An open contest reads "JOIN+" or "JOIN" while more joins
            // are allowed, and "JOINED" once the user's join limit is reached.
            if (contestModel.isContestFull()) {
                iv_contest_share.setOnClickListener(null);
                iv_contest_share.setAlpha(0.2f);
                if (contestModel.isAtleastOneTeamJoin()) {
                    tv_join.setText("JOINED");
                } else {
                    tv_join.setText("FULL");
                }
            } else {
                iv_contest_share.setOnClickListener(this);
                iv_contest_share.setAlpha(1.0f);
                if (contestModel.isMoreJoinAvailable()) {
                    if (contestModel.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOIN+");
                    } else {
                        tv_join.setText("JOIN");
                    }

                } else {
                    tv_join.setText("JOINED");
                }
            }
            // The bar shows filled slots. For example, 100 total with 35 left gives a max of 100
            // and progress of 65, alongside the texts "35 slots left" and "100 Slots".
            pb_teams.setMax(contestModel.getTotal_team());
            pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

            tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
            tv_total_teams.setText(contestModel.getTotal_team() + " Slots");

            if (contestModel.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
            }
            // Multi-join contests show "M" and "Upto N" using the per-user team limit. Single-join
            // contests show "S" with an empty title.
            if (contestModel.isMultiJoinContest()) {
                tv_single_multi.setText("M");
                tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
            } else {
                tv_single_multi.setText("S");
                tv_single_multi_title.setText("");
            }
            //  --------------First Winner--------------------

            tv_first_winner.setText(currency_symbol + contestModel.getFirst_rank_prize());
            // ---------- Team Wining Percent ----------
            if (!contestModel.isPracticeContest() && isValidString(contestModel.getTeamWinningPercent())) {
                // Shown only for non-practice contests with a valid percent string, which gets a
                // percent sign appended, for example "40" gives "40%".
                tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                updateViewVisibitity(ll_teams_wing, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_teams_wing, View.GONE);
            }

            //If stagger bonus available things are here
            if (contestModel.getStagger_bonus() != null) {
                // The stagger-bonus row is shown only when stagger bonus data exists. Otherwise it
                // turns INVISIBLE and keeps its space.
                updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                // One Shimmer is stored on the view under R.id.shimmer_text and reused. Repeated
                // calls therefore never create a second animation and only start it when it is not
                // already running.
                Shimmer shimmer = null;
                // check if shimmer is already set
                Object currentAnimation = tv_offer_entry.getTag(R.id.shimmer_text);
                if (currentAnimation == null) {
                    shimmer = new Shimmer();
                } else {
                    shimmer = (Shimmer) currentAnimation;
                }
                tv_offer_entry.setTag(R.id.shimmer_text, shimmer);
                if (!shimmer.isAnimating()) {
                    shimmer.start(tv_offer_entry);
                }
            } else {
                updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
            }

            // The confirmed-contest badge, the share row and the leaderboard icon each follow
            // their own contest flag.
            if (contestModel.isConfirmWin()) {
                updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_confirm_winning, View.GONE);
            }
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
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        // Clicks from views registered with this listener land here. The cases that read the
        // contest return early until a detail response has set contestCategoryModel.
        switch (view.getId()) {
            case R.id.iv_compress:
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            // Passes the first contest's match_contest_id as a string under DATA to the share
            // dialog. Any exception on the way is swallowed.
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_fav_contest:
                if (contestCategoryModel == null) {
                    return;
                }
                // Sends a favourite toggle request. The icon changes only when
                // handleUpdateFavContestResponse receives a success.
                updateContestFavourite(contestCategoryModel.getContests().get(0));
                break;
            case R.id.ll_dream_team:
                // Opens the team preview with DATA1 = 0, DATA2 = -1 and the title under DATA3.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "FANWALL TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.ll_sbbonus_lay:
                // Before opening the stagger bonus dialog, the contest's fee text is copied into
                // the stagger model. Any exception in this case is swallowed.
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    final ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.getStagger_bonus() != null) {
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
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
            // Jumps to the Prize Breakup tab, index 0 in both tab layouts, once the pager exists.
            case R.id.ll_winners:
                if (adapter1 == null) {
                    return;
                }
                viewpager_match.setCurrentItem(0, true);
                break;
            // Guards run in order: contest loaded, not full, more joins allowed, detail loaded,
            // then the base-class join check. Any failure ends the click silently.
            case R.id.tv_join:
                if (contestCategoryModel == null) {
                    return;
                }
                final ContestModel contestModel1 = contestCategoryModel.getContests().get(0);

                if (contestModel1.isContestFull()) {
                    return;
                }

                if (!contestModel1.isMoreJoinAvailable()) {
                    return;
                }
                if (detailBean == null) {
                    return;
                }
                if (!checkContestJoinAvailable(contestModel1)) {
                    return;
                }


                // With no teams yet, the user goes to create a team with the contest id under
                // DATA2. Otherwise the user goes to choose a team, with the id under DATA1, joined
                // team ids under DATA2 and the multi-team flag under DATA9.
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putLong("DATA2", contestModel1.getMatch_contest_id());
                    goToCreateTeamActivity(bundle1);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putLong("DATA1", contestModel1.getMatch_contest_id());
                    bundle1.putString("DATA2", contestModel1.getJoined_teams());
                    bundle1.putBoolean("DATA9", contestModel1.isMultiTeamAllowed());

                    goToChooseTeamActivity(bundle1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Also used by initializeComponent to leave the screen when its inputs are invalid, so
        // both exits use the alpha transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The dialog gets the stagger model through a setter, not through its arguments bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The preview is opened with no team model set, and its profile, edit and share callbacks do
     * nothing on this screen.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(null);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customerPredictionAnswerId) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Does nothing when either id is -1, the default onActivityResult uses for missing extras.
     * Otherwise it opens the confirmation dialog with the contest id under DATA, the fee under
     * DATA4 and the team id as a string under DATA3.
     */
    private void openConfirmJoinContest(final String entryFee, final long matchContestId, final long teamId) {
        if (matchContestId == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entryFee);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the join request with the same fee, contest and team the dialog
                // was opened for.
                callJoinContest(entryFee, matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel joinedModel) {
                // On low balance, the dialog closes and the add-cash screen opens with request
                // code 106 and the pre-join data as JSON under DATA. onActivityResult later
                // reopens the confirmation from the result of that code.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(joinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", entryFee);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Fixture matches never request a score. Other matches are fetched by match id, and the result
     * arrives in handleMatchScoreResponse.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the refresh spinner, which is hidden only when the detail response reaches its case in
     * onWebRequestResponse.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Builds the join request from the team id (as a string), the match id and the contest id. The
     * fee is added only when isValidString accepts it.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {

        if (getMatchModel() == null) {
            return;
        }
        // This blocking progress bar is dismissed at the top of onWebRequestResponse for the join
        // request id.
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
    public void onWebRequestResponse(WebRequest webRequest) {

        // 16: join contest, 84: update favourite contest
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            // Both progress dismissals run before the base handler and before the 401/412 return,
            // so the blocking bar clears even when handling stops early.
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        // For responses with code 401 or 412, only the base handler runs, and this screen leaves
        // its views unchanged.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL:
                // The refresh spinner is hidden for every detail response that reaches this point,
                // before its body is checked.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    /**
     * On success, a toast is shown and the contest attached to the request as extra data DATA gets
     * updateFavourite, followed by an icon redraw, with no reload. On failure, the server message
     * is shown. Nothing happens if the body cannot be parsed or the screen is finishing.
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
            final ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
                updateFavouriteView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        // A response that arrives after the match has turned into a fixture is ignored.
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) {
            return;
        }
        if (!scoreResponseModel.isError()) {
            // The score is stored before the finishing check, so only the view update is skipped
            // when the screen is closing.
            scoreModel = scoreResponseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }

    }

    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel myContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (myContestResponseModel == null) {
            return;
        }
        if (!myContestResponseModel.isError()) {
            // detailBean is replaced on every successful response, while contestCategoryModel is
            // replaced only when the first category holds contests, so an empty reply keeps the
            // previous contest on screen.
            detailBean = myContestResponseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModels = myContestResponseModel.getData();
            if (contestCategoryModels != null && contestCategoryModels.size() > 0
                    && contestCategoryModels.get(0).getContests() != null && contestCategoryModels.get(0).getContests().size() > 0) {
                contestCategoryModel = contestCategoryModels.get(0);
            }
            if (isFinishing()) {
                return;
            }
            // Order matters: the card is drawn first, the pager is built on the first response
            // only, and the score is requested last, so each detail load also fetches a fresh
            // score.
            setupContestDetailView();
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(myContestResponseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // On success, the join dialog is closed if it is showing, the wallet is updated, and the
        // detail and leaderboard reload. On failure, the server message is shown.
        final CustomerJoinContestResponseModel myJoinedTeamResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (myJoinedTeamResponseModel == null) {
            return;
        }
        if (!myJoinedTeamResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(myJoinedTeamResponseModel.getMessage());
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }
            final UserModel userModel = getUserModel();
            if (myJoinedTeamResponseModel.getData() != null && myJoinedTeamResponseModel.getData().getWallet() != null && userModel != null) {
                // The join event is sent on a separate background thread, so the UI thread does
                // not wait for it.
                Thread threadForContestJoinEvent = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, myJoinedTeamResponseModel.getEventDataList());
                    }
                });
                threadForContestJoinEvent.start();
                // The wallet from the response replaces the user's wallet and is saved to
                // preferences. This happens only when the response carries data with a wallet and
                // a user is present.
                userModel.setWallet(myJoinedTeamResponseModel.getData().getWallet());
                updateUserInPrefs();
            }

            // Reloads the card and, after 500 ms, the Leaderboard tab at index 1, so the new join
            // appears in both.
            getContestDetail();
            callTabDataRefresh(1);

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(myJoinedTeamResponseModel.getMessage());
        }
    }


    @Override
    public void onMatchTimeUpdate() {
        // Called on every timer tick while registered, keeping the countdown text and colour
        // current.
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 103, the contest id comes from DATA2 and the team id from DATA1. The
        // confirmation dialog opens only when isValidString rejects either DATA5 or DATA6, whose
        // defaults are empty strings.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                final long matchContestId = bundle.getLong("DATA2", -1);
                final long teamId = bundle.getLong("DATA1", -1);
                final String entryFee = bundle.getString("DATA4", "");
                final String cashBonus = bundle.getString("DATA5", "");
                final String winWay = bundle.getString("DATA6", "");
                final String winnerBreakUp = bundle.getString("DATA7", "");
                final String bonusDiscountData = bundle.getString("DATA8", "");
                if (!isValidString(cashBonus) || !isValidString(winWay)) {
                    openConfirmJoinContest(cashBonus, matchContestId, teamId);
                }
            }
        } else if (requestCode == 104) {
            // For request code 104, a successful result reloads the contest card and the
            // Leaderboard tab.
            if (resultCode == RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
            }
        } else if (requestCode == 106) {
            // For request code 106, the code used when leaving for the add-cash screen, the
            // confirmation reopens with the contest id from DATA, the team id from DATA1 and the
            // fee from DATA2. openConfirmJoinContest returns if either id is missing.
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                final long matchContestId = bundle.getLong("DATA", -1);
                final long teamId = bundle.getLong("DATA1", -1);
                final String entryFee = bundle.getString("DATA2", "");
                openConfirmJoinContest(entryFee, matchContestId, teamId);
            }

        }
    }

    /**
     * Public entry point for other code to report a team switch. It reloads the contest card and
     * then the Leaderboard tab.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Shows the blocking progress bar and sends the toggle for the given contest. It returns
     * quietly if no match is selected or no request helper is available.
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
}

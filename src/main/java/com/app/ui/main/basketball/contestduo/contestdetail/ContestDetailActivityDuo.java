/*
 * Shows one contest of the selected match: the match comes from the application object and the
 * contest id from the launching intent's "DATA1" extra. getContestDetail starts the data chain; a
 * successful detail response stores the first contest category, fills the contest card, builds the
 * tab pager once and then requests the live score, whose response fills the scoreboard. Fragments
 * start a join through callContestJoin, which opens a confirmation dialog whose proceed step sends
 * the join request, while a low balance goes to add-cash and comes back through onActivityResult
 * with request code 106. contestCategoryModel, scoreModel and adapter1 are the shared state these
 * steps read and fill in.
 */
package com.app.ui.main.basketball.contestduo.contestdetail;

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
import com.app.ui.main.basketball.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.basketball.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.basketball.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontestduo.fragments.MatchStatsFragmentDuo;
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

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as a MatchTimerListener only between onResume and onPause, so each timer tick redraws
 * the toolbar title and remaining time through setMatchData.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    CardView cv_data;
    LinearLayout ll_contest_share;
    ImageView iv_contest_share, iv_fav_contest;
    LinearLayout ll_multi_join, ll_first_rank_data, ll_teams_wing, ll_confirm_winning, ll_sbbonus_lay;
    TextView tv_single_multi, tv_single_multi_title, tv_first_winner, tv_teams_win;

    ImageView iv_leaderboard;

    TextView tv_match_name;
    TextView tv_timer_time;
    ImageView iv_match_timer;

    CircleImageView iv_team_one, iv_team_two;
    LinearLayout ll_dream_team, ll_score_card, ll_score_data;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player1_run_ball, iv_player2_name, iv_player2_run_ball, iv_player3_name, iv_player3_run_ball;
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;
    TextView tv_full_scoreboard;

    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;

    /**
     * Null until the first successful score response; while null, setupScoreBoard hides the score
     * card of a non-fixture match.
     */
    ScoreModel scoreModel;
    /**
     * Detail part of the latest successful contest-detail response.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * First category from the latest successful detail response whose contest list is non-empty;
     * its contest at index 0 is the one this screen shows. It stays null until then, and most
     * handlers return early while it is null. A later response with no contests keeps the earlier
     * value.
     */
    ContestCategoryModel contestCategoryModel;

    /**
     * Held in a field so the low-balance callback and the join-response handler can dismiss the
     * same dialog instance.
     */
    ConfirmationJoinContestDuoDialog confirmationJoinContestDuoDialog;

    //contest data
    TextView tv_price_pool, tv_entry;
    ProgressBar pb_teams;
    TextView tv_teams_left, tv_total_teams;
    TextView tv_price_pool_title;
    ImageView iv_compress;
    LinearLayout ll_bonus_lay, ll_discount_lay, ll_winners;
    TextView tv_bonus_value, tv_discount_value, tv_more_entry;
    ImageView iv_bouns;
    TextView tv_join;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The missing-extra default is -1, so a launch without a positive contest id, or with no
        // selected match, closes the screen before any view is bound; later steps dereference the
        // match model without checks.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }

        // The toolbar fragment must be bound here, before setMatchData, because setMatchData calls
        // setLeftTitle on it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // Must run before getContestDetail, which calls showRefreshing and needs swipe_layout
        // bound.
        setupSwipeLayout();

        cv_data = findViewById(R.id.cv_data);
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
        // The join button stays hidden; setContestData still sets its label.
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

        // These views route taps to this activity's onClick, which dispatches by view id.
        ll_sbbonus_lay.setOnClickListener(this);

        iv_compress.setOnClickListener(this);
        iv_fav_contest.setOnClickListener(this);

        //contest team scoreboard data start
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
        // Horizontal with reverseLayout set to true, so the first ball in the list is laid out at
        // the right-hand end.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        params2.width = DeviceScreenUtil.getInstance().getWidth();
        // Banner height is 28.1% of the screen width; for a 1080 px wide screen that is
        // round(303.48) = 303 px.
        params2.height = Math.round(params2.width * 0.281F);
        iv_scorecard_small_bg.setLayoutParams(params2);

        // Hidden until setupShortScorecard finds at least one batsman for an in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        //contest team scoreboard data end


        setMatchData();
        // At this point scoreModel and contestCategoryModel are still null, so these calls hide
        // the score card and the contest card; the response handlers call them again once data
        // arrives.
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();

        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);

        // Its response builds the pager and then requests the match score, so the score request
        // waits for the contest detail.
        getContestDetail();

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is switched off while the pager is being dragged or settling and
                // switched back on only at idle, so a horizontal swipe is not read as a refresh
                // gesture.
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
     * Read from the application object on every call rather than cached, so the value can change
     * or be null between calls.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Returns -1 when the extras exist but hold no "DATA1" key.
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer updates stop while the screen is not in the
        // foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    private void setupViewPager() {

        // Called after every successful detail response, but the pages are built only on the first
        // call; later calls leave the existing tabs in place.
        if (adapter1 != null) {
            return;//viewpager data setup to be done first time
        }

        adapter1 = new ViewPagerAdapter(getFm());

        // Fixture matches get Select Player, Prize Breakup and Leaderboard; other matches get
        // Prize Breakup, Leaderboard and Player Stats. Index 1 is therefore Prize Breakup for a
        // fixture and Leaderboard otherwise. Each page except Player Stats receives the contest id
        // under "DATA1".
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle0 = new Bundle();
            bundle0.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bundle0);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            //prize breakup screen
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle2);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        } else {
            //prize breakup screen
            Bundle bundle1 = new Bundle();
            bundle1.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle1);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle bundle2 = new Bundle();
            bundle2.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragment = new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle2);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            adapter1.addFragment(new MatchStatsFragmentDuo(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // Tabs exist only after setupWithViewPager, so the custom tab views are applied after it.
        updateTabs();

        // For non-fixture matches index 1 (Leaderboard) is selected, and its onPageSelected is
        // called directly because the listener that forwards selections is not registered yet.
        if (!getMatchModel().isFixtureMatch()) {//show leaderboard for live and other match
            viewpager_match.setCurrentItem(1, true);
            adapter1.getItem(1).onPageSelected();
        }

        // Until this listener is added 500 ms later, page changes do not reach the fragments'
        // onPageSelected; afterwards every selection does.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        adapter1.getItem(position).onPageSelected();
                    }
                });
            }
        }, 500);
    }

    private void updateTabs() {
        if (mymatches_tabs == null) return;

        // A custom view is inflated only for tabs without one; only the first tab's new view is
        // marked activated. Each tab gets its title from the adapter and an empty count text.
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);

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
                tv_player_type.setText(title);
                tv_player_type_count.setText("");
                tab.setCustomView(view);
            }
        }
    }

    public AppBaseFragment getCurrentSelectedFragment() {
        // Null until the pager has been built by the first successful detail response.
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * After a 500 ms delay, asks the page at the given position to reload through onPageSelected;
     * any exception thrown while fetching or refreshing that page is ignored.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter1 == null) return;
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

    private void setupSwipeLayout() {

        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared only by hideRefreshing in the contest-detail response
                // branch, not by the score response.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null) {
                    // The visible tab reloads too, so all three sources refresh from one pull.
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    public void updateSwipeLayoutState(boolean isEnabled) {
        // Each of these three is a no-op when the swipe layout is not yet bound.
        if (swipe_layout == null) return;
        swipe_layout.setEnabled(isEnabled);
    }

    public void showRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(false);
    }

    /**
     * Runs at start-up and on every timer tick, updating the toolbar title, the remaining-time
     * text and its colour from the match model.
     */
    private void setMatchData() {

        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            // The timer icon is removed from layout for fixtures and kept as reserved blank space
            // for other matches.
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(iv_match_timer, View.GONE);
            } else {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    private void setupScoreBoard() {

        if (getMatchModel() != null) {
            // Fixtures never show the score card; other matches show it only once scoreModel is
            // set.
            if (getMatchModel().isFixtureMatch()) {
                //HIDE SECTION
                updateViewVisibitity(ll_score_card, View.GONE);
            } else {
                //SETUP DATA
                if (scoreModel != null) {
                    tv_team1.setText(scoreModel.getTeam1().getName(1));
                    tv_team1_score.setText(scoreModel.getTeam1().getScore());
                    tv_team2.setText(scoreModel.getTeam2().getName(1));
                    tv_team2_score.setText(scoreModel.getTeam2().getScore());
                    loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher_notification);
                    loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher_notification);

                    updateViewVisibitity(ll_score_card, View.VISIBLE);

                    // The notes line is shown only when the score model holds a valid notes
                    // string.
                    if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                        tv_win.setText(scoreModel.getScore_board_notes());
                        updateViewVisibitity(tv_win, View.VISIBLE);
                    } else {
                        updateViewVisibitity(tv_win, View.GONE);
                    }

                    setupShortScorecard(scoreModel.getShort_score());//from score model;
                } else {
                    updateViewVisibitity(ll_score_card, View.GONE);
                }
            }
        }
    }

    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        // The small scorecard is shown only for an in-progress match with at least one batsman;
        // every other case hides the whole block.
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {//hide unless the match is in progress
            updateViewVisibitity(rl_small_scorecard, View.GONE);
        } else {
            List<ScoreboardBatsmenModal> list = shortScorecardModal.getBatsmen();

            if (list == null || list.size() == 0) {
                updateViewVisibitity(rl_small_scorecard, View.GONE);
                return;
            }
            updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

            List<ScoreboardRunningBallModal> rollist = shortScorecardModal.getRunning_over_balls();

            if (rollist == null || rollist.size() == 0) {
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when balls arrive.
                updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
            } else {
                // A new adapter is created on every score update instead of updating the old one.
                RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, rollist);
                recycler_view_running_over.setAdapter(adapter);
                updateViewVisibitity(ll_running_over_data, View.VISIBLE);
            }

            if (list.size() > 0) {
                // The first two batsmen fill rows one and two as "runs (balls)", e.g. 34 runs off
                // 21 balls gives "34 (21)". The bat icon is shown only on the row whose batsman id
                // equals the running-over batsman id.
                ScoreboardBatsmenModal modal = list.get(0);
                iv_player1_name.setText(modal.getName());
                iv_player1_run_ball.setText(modal.getRuns() + " (" + modal.getBalls_faced() + ")");
                if (shortScorecardModal.getRunning_over_batsman_id().equals(modal.getBatsman_id())) {
                    updateViewVisibitity(iv_player1_bat, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
                }

                updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player1_bat_lay, View.GONE);
            }

            if (list.size() > 1) {
                ScoreboardBatsmenModal modal = list.get(1);
                iv_player2_name.setText(modal.getName());
                iv_player2_run_ball.setText(modal.getRuns() + " (" + modal.getBalls_faced() + ")");

                if (shortScorecardModal.getRunning_over_batsman_id().equals(modal.getBatsman_id())) {
                    updateViewVisibitity(iv_player2_bat, View.VISIBLE);
                } else {
                    updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
                }

                updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player2_bat_lay, View.GONE);
            }

            // Only the bowler whose id equals the running-over bowler id is shown, as
            // "wickets/runs (overs)", e.g. 2 wickets, 31 runs, 4 overs gives "2/31 (4)". The
            // return after a match exits the method; if no bowler matches, the row is hidden.
            List<ScoreboardBowlerModal> blist = shortScorecardModal.getBowlers();

            if (blist != null) {
                for (ScoreboardBowlerModal bmodal : blist) {
                    if (shortScorecardModal.getRunning_over_bowler_id().equals(bmodal.getBowler_id())) {
                        iv_player3_name.setText(bmodal.getName());
                        iv_player3_run_ball.setText(bmodal.getWickets() + "/" + bmodal.getRuns_conceded() + " (" + bmodal.getOvers() + ")");
                        updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                        return;
                    }
                }
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        }
    }

    private void setupContestDetailView() {
        if (getMatchModel() != null) {

            // The contest card is shown only for fixture matches, once contest data is loaded.
            if (getMatchModel().isFixtureMatch()) {
                // setContestData hides the card again when no contest data has been loaded.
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
            // For any non-null match both branches hide the dream-team row and clear its click
            // listener.
            if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
        }
    }

    private void showConfirmWinToolTip(View anchor) {
        // Shows a short "Confirmed Contest" balloon below the tapped view.
        Balloon balloon = new Balloon.Builder(this)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Confirmed Contest")
                .setTextColor(getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();

        balloon.showAlignBottom(anchor);
    }

    /**
     * Redraws only the favourite icon from the first contest; used after a favourite toggle
     * succeeds.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel == null) return;

        ContestModel contest = contestCategoryModel.getContests().get(0);
        if (contest == null) return;

        if (contest.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }
    }

    private void setContestData() {

        // Fills the contest card from the first contest of the stored category, hiding the card
        // when there is no category or the first contest is null.
        if (contestCategoryModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        ContestModel contest = contestCategoryModel.getContests().get(0);
        if (contest == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View anchor) {
                showConfirmWinToolTip(anchor);
            }
        });

        updateFavouriteView();

        // Practice contests show no prize pool and their winners row does not react to taps;
        // otherwise a tap on it jumps to the Prize Breakup tab through onClick.
        if (contest.isPracticeContest()) {
            tv_price_pool_title.setText("");
            tv_price_pool.setText("Practice Contest");
            ll_winners.setOnClickListener(null);
        } else {
            ll_winners.setOnClickListener(this);
            tv_price_pool_title.setText("Prize Pool");
            // A first-rank gadget text, when present, replaces the cash prize pool amount.
            if (isValidString(contest.getFirst_rank_gadget())) {
                tv_price_pool.setText(contest.getFirst_rank_gadget());
            } else {
                tv_price_pool.setText(currency_symbol + contest.getTotalPriceText());
            }
        }

        // When compression is allowed, this listener replaces the activity listener set in
        // initializeComponent and shows the prize-pool-may-vary balloon.
        if (contest.isCompressionAllow()) {
            updateViewVisibitity(iv_compress, View.VISIBLE);
            iv_compress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View anchor) {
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

        String cashBonusString = contest.getCashBonusValueString();
        String discountValueString = contest.getDiscountValueString();

        // Bonus and discount rows are each shown only when their string is valid; when neither is,
        // the bonus row is reused as an "ENTRY FEE" label with the entry-fee icon.
        if (isValidString(cashBonusString) || isValidString(discountValueString)) {

            if (isValidString(cashBonusString)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                tv_bonus_value.setText(cashBonusString);
                iv_bouns.setImageResource(R.drawable.bonus_new);
            } else {
                updateViewVisibitity(ll_bonus_lay, View.GONE);
            }

            if (isValidString(discountValueString)) {
                updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                tv_discount_value.setText(discountValueString);
            } else {
                updateViewVisibitity(ll_discount_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
            updateViewVisibitity(ll_discount_lay, View.GONE);
            tv_bonus_value.setText("ENTRY FEE");
            iv_bouns.setImageResource(R.drawable.img_entry_fee);
        }

        String moreEntryFeeText = contest.getMoreEntryFeesText();

        // The extra fee text is shown struck through next to the actual entry fee.
        if (isValidString(moreEntryFeeText)) {
            tv_more_entry.setText(currency_symbol + moreEntryFeeText);
            updateViewVisibitity(tv_more_entry, View.VISIBLE);
            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_more_entry.setText("");
            updateViewVisibitity(tv_more_entry, View.GONE);
        }

        tv_entry.setText(currency_symbol + contest.getEntryFeesText());

        // Stagger data for the next team overrides the entry and bonus labels set above. freeEntry
        // "Y" sets the entry to "FREE" and, if no struck-through fee is visible yet, shows the
        // regular fee struck through. Otherwise a positive bonus, e.g. 10 with its type, becomes
        // the label from getCashBonusValueString2, and a zero bonus becomes "ENTRY FEE". Any
        // exception, such as a missing JSON key, leaves the earlier labels as they were.
        if (contest.getStagger_bonus() != null) {
            try {
                JSONObject staggerBonusData = contest.getNextJoinedTeamStaggerData();

                double nextTeamBonusValue = staggerBonusData.getDouble("bonus");
                String nextTeamBonusValueType = staggerBonusData.getString("bonusType");
                String freeEntry = staggerBonusData.getString("freeEntry");

                if (freeEntry.equals("Y")) {
                    tv_entry.setText("FREE");
                    if (tv_more_entry.getVisibility() != View.VISIBLE) {
                        tv_more_entry.setText(currency_symbol + contest.getEntryFeesText());
                        updateViewVisibitity(tv_more_entry, View.VISIBLE);
                        tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else if (nextTeamBonusValue > 0) {
                    String cashBonusString2 = contest.getCashBonusValueString2(nextTeamBonusValue, nextTeamBonusValueType);
                    if (isValidString(cashBonusString2)) {
                        tv_bonus_value.setText(cashBonusString2);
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

        } //end of stagger bonus

        // Not full: share is enabled, and the label is "JOIN+" when the user already has a team
        // and more joins are allowed, "JOIN" when more joins are allowed and none is joined yet,
        // and "JOINED" when no more joins are allowed. Full: share is dimmed to 0.2 alpha and
        // unclickable, and the label is "JOINED" or "FULL".
        if (!contest.isContestFull()) {
            iv_contest_share.setOnClickListener(this);
            iv_contest_share.setAlpha(1f);
            if (contest.isMoreJoinAvailable()) {
                if (contest.isAtleastOneTeamJoin()) {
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
            if (contest.isAtleastOneTeamJoin()) {
                tv_join.setText("JOINED");
            } else {
                tv_join.setText("FULL");
            }
        }

        // Filled slots are total minus left, e.g. 100 total with 25 left gives progress 75 of 100,
        // "25 slots left" and "100 Slots".
        pb_teams.setMax(contest.getTotal_team());
        pb_teams.setProgress(contest.getTotal_team() - contest.getTotal_team_left());
        tv_teams_left.setText(contest.getTotal_team_left() + " slots left");
        tv_total_teams.setText(contest.getTotal_team() + " Slots");

        if (contest.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }

        // Multi-join contests show "M" with "Upto N" teams per user; single-join contests show "S"
        // with no title.
        if (contest.isMultiJoinContest()) {
            tv_single_multi.setText("M");
            tv_single_multi_title.setText("Upto " + contest.getPer_user_team_allowed());
        } else {
            tv_single_multi.setText("S");
            tv_single_multi_title.setText("");
        }

        tv_first_winner.setText(currency_symbol + contest.getFirst_rank_prize());

        // Win percentage is hidden for practice contests or when empty; "60" is shown as "60%".
        if (contest.isPracticeContest() || !isValidString(contest.getTeamWinningPercent())) {
            updateViewVisibitity(ll_teams_wing, View.GONE);
        } else {
            tv_teams_win.setText(contest.getTeamWinningPercent() + "%");
            updateViewVisibitity(ll_teams_wing, View.VISIBLE);
        }

        // INVISIBLE keeps the stagger badge's space when the contest has no stagger bonus.
        if (contest.getStagger_bonus() != null) {
            updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
        }

        if (contest.isConfirmWin()) {
            updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_confirm_winning, View.GONE);
        }

        // The share section appears only once the user has joined at least one team.
        if (contest.isAtleastOneTeamJoin()) {
            updateViewVisibitity(ll_contest_share, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_contest_share, View.GONE);
        }

        if (contest.isLeaderboardAvailable()) {
            updateViewVisibitity(iv_leaderboard, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_leaderboard, View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_compress:
                // This case only installs a listener that shows the balloon on later taps; the
                // current tap shows nothing.
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View anchor) {
                        Balloon balloon = new Balloon.Builder(ContestDetailActivityDuo.this.getBaseContext())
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
                // Shares the contest's match contest id as a string under "DATA"; any exception
                // while reading the contest is ignored.
                if (contestCategoryModel == null) return;
                try {
                    ContestModel contest = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contest.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                }
                break;
            case R.id.iv_fav_contest:
                if (contestCategoryModel == null) return;
                updateContestFavourite(contestCategoryModel.getContests().get(0));
                break;
            case R.id.ll_sbbonus_lay:
                try {
                    // The entry fee text is copied into the stagger model before the dialog opens,
                    // so the dialog gets it with the model.
                    if (contestCategoryModel == null) return;
                    ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                    if (contestModel1.getStagger_bonus() != null) {
                        contestModel1.getStagger_bonus().setEntryFee(contestModel1.getEntryFeesText());
                        goToContestStaggerBonus(contestModel1.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) return;
                // Opens the full scoreboard with no extras.
                goToFullScoreboardActivity(null);
                break;
            case R.id.ll_winners:
                // The contest card is shown only for fixtures, where Prize Breakup is tab 1.
                if (adapter1 == null) return;
                viewpager_match.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the fade transition after the activity finishes.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        // The dialog gets its stagger model through a setter rather than its argument bundle.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(staggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(String encryptedKey, long matchContestId, long teamId, int duoId) {
        // Returns without a dialog when either id is the -1 missing-value default. The dialog
        // receives contest id "DATA", key "DATA4", team id as a string under "DATA3" and the
        // duo_comb_id under "DATA8".
        if (matchContestId == -1 || teamId == -1) return;
        Bundle bundle1 = new Bundle();
        bundle1.putLong("DATA", matchContestId);
        bundle1.putString("DATA4", encryptedKey);
        bundle1.putString("DATA3", String.valueOf(teamId));
        bundle1.putInt("DATA8", duoId);
        confirmationJoinContestDuoDialog = ConfirmationJoinContestDuoDialog.getInstance(bundle1);
        confirmationJoinContestDuoDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDuoDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the join with the same four values the dialog was opened with.
                callJoinContest(encryptedKey, matchContestId, teamId, duoId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                //dismiss ConfirmationJoinContestDuoDialog
                confirmationJoinContestDuoDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", encryptedKey);
                // Request code 106 ties this to onActivityResult, which reads the result's contest
                // id, team id and key from "DATA", "DATA1" and "DATA2".
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDuoDialog.show(getFm(), confirmationJoinContestDuoDialog.getClass().getSimpleName());
    }

    private void getMatchScore() {
        // Fixtures have no score, so no request is sent for them.
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) return;
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    private void getContestDetail() {
        if (getMatchModel() == null) return;

        // The spinner is hidden in the contest-detail branch of onWebRequestResponse; a 401 or 412
        // response returns before that branch.
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    private void callJoinContest(String encryptedKey, long matchContestId, long teamId, int duoId) {
        if (getMatchModel() == null) return;
        // The progress bar shown here is dismissed at the start of onWebRequestResponse for the
        // join request id.
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = matchContestId;
        customerJoinContestRequestModel.duo_comb_id = duoId;

        // entry_fees is set only for a valid key, so the empty key passed by callContestJoin
        // leaves it unset.
        if (isValidString(encryptedKey)) {
            customerJoinContestRequestModel.entry_fees = encryptedKey;
        }
        getWebRequestHelper().customerJoinContestDuo(customerJoinContestRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Progress is dismissed before the base handler and the 401/412 check, so the bar shown
        // for join and favourite requests closes even on those responses.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        // On 401 or 412 nothing below runs, leaving screen state unchanged after the base class
        // has handled the response.
        if (webRequest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                || webRequest.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST://update favourite contest
                handleUpdateFavContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL://contest detail
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST://join contest
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_SCORE://match score
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // On success the contest model carried as request extra "DATA" has its favourite flag
        // toggled locally and the icon redrawn, without reloading the contest.
        AppBaseResponseModel JoinContestResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (JoinContestResponseModel == null) {
            return;
        }

        if (!JoinContestResponseModel.isError()) {//success
            if (isFinishing()) {
                return;
            }
            showCustomToast(JoinContestResponseModel.getMessage());
            ContestModel model = (ContestModel) webRequest.getExtraData("DATA");
            if (model != null) {
                model.updateFavourite();//manual update...
                updateFavouriteView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(JoinContestResponseModel.getMessage());
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {

        // Responses for a fixture are ignored, matching getMatchScore, which never requests one
        // for a fixture.
        if (getMatchModel().isFixtureMatch()) return;

        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);

        if (scoreResponseModel == null) {
            return;
        }

        if (!scoreResponseModel.isError()) {
            // scoreModel is stored before the isFinishing check, so the data is kept even when no
            // redraw happens.
            scoreModel = scoreResponseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);

        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {//success
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> list = responseModel.getData();
            // contestCategoryModel is replaced only when the first category has at least one
            // contest.
            if (list != null && list.size() > 0) {
                if (list.get(0).getContests() != null && list.get(0).getContests().size() > 0) {
                    contestCategoryModel = list.get(0);
                }
            }
            if (isFinishing()) {
                return;
            }
            // Order matters: the contest card needs the category just stored, the pager is built
            // once after that, and the score request follows the detail.
            setupContestDetailView();//to handle getting update
            setupViewPager();
            getMatchScore();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel JoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (JoinContestResponseModel == null) {
            return;
        }

        if (!JoinContestResponseModel.isError()) {//success
            if (isFinishing()) {
                return;
            }
            showCustomToast(JoinContestResponseModel.getMessage());

            try {
                // The confirmation dialog is closed only if it is still showing; any exception
                // from the check or dismiss is ignored.
                if (confirmationJoinContestDuoDialog != null && confirmationJoinContestDuoDialog.getDialog() != null && confirmationJoinContestDuoDialog.getDialog().isShowing()) {
                    confirmationJoinContestDuoDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();

            if (JoinContestResponseModel.getData() != null && JoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                //trigger firebase event
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, JoinContestResponseModel.getEventDataList());
                    }
                });
                thread.start();

                //update wallet
                userModel.setWallet(JoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            // Reloads the contest and, after 500 ms, refreshes tabs 0 and 2 (Select Player and
            // Leaderboard for a fixture).
            getContestDetail();
            callTabDataRefresh(0);
            callTabDataRefresh(2);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(JoinContestResponseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Only timer, colour and title are refreshed on each tick; scores update through the score
        // request.
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After add-cash returns RESULT_OK, the confirmation is reopened with the returned ids and
        // the first contest's duo_comb_id; a missing id read back as -1 makes
        // openConfirmJoinContest return without a dialog.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            long matchContestId = bundle.getLong("DATA", -1);
            long teamId = bundle.getLong("DATA1", -1);
            String encryptedKey = bundle.getString("DATA2", "");
            if (contestCategoryModel == null) return;
            openConfirmJoinContest(encryptedKey, matchContestId, teamId, contestCategoryModel.getContests().get(0).getDuo_comb_id());
        }
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null) return;
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) return;
        // The progress bar is dismissed in onWebRequestResponse for the favourite request id.
        displayProgressBar(false);
        webRequestHelper.updateContestFav(contestModel, this);
    }

    public void callContestJoin(PlayerModel playerModel) {
        if (contestCategoryModel == null) return;
        ContestModel contestModel = contestCategoryModel.getContests().get(0);

        // Returns silently when the contest is full, allows no more joins, or fails
        // checkContestJoinAvailable.
        if (contestModel.isContestFull()) {//single contest full
            return;
        }

        if (!contestModel.isMoreJoinAvailable()) {
            return;
        }

        if (!checkContestJoinAvailable(contestModel)) return;

        // The player's id string is parsed as the team id, e.g. "512" becomes 512; a non-numeric
        // id throws NumberFormatException. An empty key means entry_fees is left unset in the
        // request.
        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(playerModel.getPlayer_id()), contestModel.getDuo_comb_id());//join contest
    }

}

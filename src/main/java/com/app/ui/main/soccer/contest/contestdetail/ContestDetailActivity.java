/*
 * Shows one contest of the app-wide selected match: a match header, a live scorecard, a contest
 * card, and a pager holding prize breakup, leaderboard and, outside fixtures, player stats.
 * initializeComponent binds views, draws what it already holds and requests the contest detail.
 * onWebRequestResponse routes each reply by request id; a good detail reply stores the contest,
 * redraws the card, builds the pager once and then requests the score. Joining goes through the
 * team screens, onActivityResult, a confirmation dialog and callJoinContest, and success reloads
 * the detail. contestCategoryModel, detailBean, scoreModel and pagerAdapter carry state between
 * these steps and all start null.
 */
package com.app.ui.main.soccer.contest.contestdetail;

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
import com.app.ui.main.soccer.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.soccer.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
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

public class ContestDetailActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time;
    ImageView iv_match_timer;
    CircleImageView iv_team_one, iv_team_two;
    LinearLayout ll_dream_team ,
            ll_score_card, ll_score_data;
    LinearLayout ll_winners;
    LinearLayout ll_teams_wing;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;
    /**
     * Latest score from a successful match-score reply. It stays null until the first reply, so
     * the scoreboard drawn during initializeComponent is hidden.
     */
    ScoreModel scoreModel;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name,  iv_player2_name,iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    LinearLayout ll_running_over_data ;
    RecyclerView recycler_view_running_over;
    TextView tv_full_scoreboard;

    LinearLayout ll_contest_share;
    ImageView iv_contest_share;
    TextView tv_price_pool_title;
    TextView tv_first_winner;
    TextView tv_price_pool, tv_price_pool_practice;
    ImageView iv_compress;
    ProgressBar pb_teams;
    TextView tv_teams_left, tv_total_teams;
    ImageView iv_bouns, iv_fav_contest;
    TextView tv_bonus_value, tv_more_entry, tv_entry;
    TextView tv_join;
    LinearLayout ll_multi_join;
    TextView tv_single_multi,tv_single_multi_title;
    LinearLayout ll_first_rank_data;
    TextView tv_teams_win;
    LinearLayout ll_confirm_winning;
    LinearLayout ll_sbbonus_lay;
    ShimmerTextView tv_offer_entry;
    ImageView iv_leaderboard;
    LinearLayout ll_bonus_lay;
    LinearLayout ll_discount_lay;
    TextView tv_discount_value;


    CardView cv_data;

    /**
     * First category from the contest-detail reply. Only the first contest in its list is read
     * anywhere here. It is replaced only when that category actually has contests.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Detail part of the last good contest-detail reply. The join click reads its team count to
     * choose between creating a team and picking one, and does nothing while it is null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Kept in a field so the lowBalance callback and a successful join reply can dismiss the
     * dialog that started the join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    SwipeRefreshLayout swipe_layout;
    /**
     * Built once by setupViewPager after the first good detail reply. Several methods treat null
     * as "pager not ready yet" and return early.
     */
    ViewPagerAdapter pagerAdapter;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;


    /**
     * Read fresh from the application on every call, so every check in this class sees the current
     * selection rather than a copy taken at start.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Falls back to -1 when the "DATA1" extra or the whole extras bundle is missing.
     * initializeComponent treats any value of 0 or less as invalid and closes the screen.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        long contestId = -1;
        if (bundle != null) {
            contestId = bundle.getLong("DATA1", -1);
        }

        return contestId;

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is in the foreground and removed in
        // onPause. Timer ticks therefore reach onMatchTimeUpdate only while the header is visible.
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
        // Everything below needs a selected match and a positive contest id. Without them the
        // screen backs out before any view is bound or request sent.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment fragmentById = getFm().findFragmentById(R.id.fragment_toolbar);

        // The toolbar is set up only when the fragment found is an AppBaseFragment. setMatchData
        // calls setLeftTitle on it afterwards.
        if (fragmentById instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentById;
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

        // The first-rank block starts hidden and nothing in this class shows it again.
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


        // These three views start with the activity as their click listener, routing taps to
        // onClick. setContestData may later replace the listener on iv_compress.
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

        // Horizontal list with reverseLayout set to true, so item 0 of the running-over balls is
        // laid out at the end side of the row.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));



        // Gives the small scorecard background a fixed aspect ratio. The width is the screen width
        // and the height is 0.281 of it; for example, 1080 px wide gives round(303.48) = 303 px
        // tall.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = (DeviceScreenUtil.getInstance().getWidth());
        layoutParams.height = Math.round(layoutParams.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);

        updateViewVisibitity(rl_small_scorecard, View.GONE);

        // These draw from the state held at this point. scoreModel and contestCategoryModel are
        // still null, so the score card and the contest card come out hidden. They are drawn again
        // when the web replies arrive.
        setMatchData();
        setupScoreBoard();

        setupContestDetailView();
        setDreamTeam();


        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);

        // Starts the chain of requests: the detail reply later builds the pager and requests the
        // score.
        getContestDetail();

        // This listener is attached before the pager has an adapter. It only changes whether
        // pull-to-refresh is allowed; page loading is wired separately in setupViewPager.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh only while the pager is idle
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", "" + state);
            }
        });


    }

    /**
     * Builds the tabs once per activity. Later detail replies, such as after a refresh or a join,
     * reach this method but return at the guard, so fragments are never rebuilt. Fixture matches
     * get two tabs; any other match also gets a Player Stats tab. In both cases index 0 is Prize
     * Breakup and index 1 is Leaderboard, which callTabDataRefresh(1) relies on.
     */
    private void setupViewPager() {
        if(pagerAdapter!=null){
            return;
        }
        pagerAdapter = new ViewPagerAdapter(getFm());

        // Both branches pass the contest id to the two fragments under "DATA1", the same key this
        // activity reads from its own intent.
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            pagerAdapter.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle);
            pagerAdapter.addFragment(leaderboardFragment, "Leaderboard");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            pagerAdapter.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(bundle);
            pagerAdapter.addFragment(leaderboardFragment, "Leaderboard");
            pagerAdapter.addFragment(new MatchStatsFragment(), "Player Stats");
        }
        viewpager_match.setAdapter(pagerAdapter);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        updateTabs();

        // Outside fixtures the pager opens on the Leaderboard tab. onPageSelected is called by
        // hand because the page-selection listener below is not attached yet.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            pagerAdapter.getItem(1).onPageSelected();
        }

        // The per-page listener is attached only after 500 ms, so the jump to index 1 above is not
        // routed through it. Afterwards each page a user swipes or taps to has its onPageSelected
        // called.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        pagerAdapter.getItem(position).onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 500);

    }

    /**
     * Gives each tab the shared custom layout, with the page title as its name and an empty count.
     * The layout is inflated only when a tab has none yet; the new view is activated for the first
     * tab only.
     */
    private void updateTabs() {

        if (mymatches_tabs == null) {
            return;
        }


        // getCount and getItem are read without a null check, so this must run after pagerAdapter
        // is set, as in setupViewPager.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);

            CharSequence pageTitle = pagerAdapter.getPageTitle(i);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            if (tab != null) {

                View customView = tab.getCustomView();
                if (customView == null) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    customView = inflater.inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (i == 0) {
                        customView.setActivated(true);
                    } else {
                        customView.setActivated(false);
                    }
                }

                TextView name = customView.findViewById(R.id.tv_player_type);
                TextView count = customView.findViewById(R.id.tv_player_type_count);
                name.setText(pageTitle);
                count.setText("");
                tab.setCustomView(customView);
            }
        }
    }

    /**
     * Returns null until the pager has been built; afterwards it returns the fragment on the
     * visible page.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (pagerAdapter == null) {
            return null;
        }
        return pagerAdapter.getItem(viewpager_match.getCurrentItem());
    }


    /**
     * Asks the fragment at the given index to reload after 500 ms. Any exception during that call
     * is caught and ignored, and the method does nothing before the pager exists.
     */
    private void callTabDataRefresh(final int position) {
        if (pagerAdapter == null) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pagerAdapter.getItem(position).onPageSelected();
                } catch (Exception e) {

                }
            }
        }, 500);
    }


    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        // A pull reloads the contest detail and the score, and also reloads the visible tab
        // directly. The spinner is cleared by hideRefreshing when the detail reply is handled.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();

                if (pagerAdapter != null) {
                    pagerAdapter.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }


            }
        });
    }

    /**
     * Lets other code turn pull-to-refresh on or off. The null guard covers calls that arrive
     * before setupSwipeLayout has bound the view.
     */
    public void updateSwipeLayoutState(boolean isEnable) {
        if (swipe_layout == null) {
            return;
        }

        swipe_layout.setEnabled(isEnable);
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
     * Redraws the toolbar title and the countdown text and colour. It runs on every timer tick
     * through onMatchTimeUpdate, so keep it light.
     */
    private void setMatchData() {
        MatchModel matchModel = getMatchModel();

        if (matchModel != null) {

            String shortName = matchModel.getShortName();

            toolbarFragment.setLeftTitle(shortName);

            tv_timer_time.setText(matchModel.getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(matchModel.getTimerColor3()));

            // The timer icon is hidden in both cases. GONE releases its space for fixtures, while
            // INVISIBLE keeps the space for other matches.
            if (matchModel.isFixtureMatch()) {
                updateViewVisibitity(iv_match_timer, View.GONE);
            } else {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }


    /**
     * Fixtures never show the score card. Other matches show it only once a score has arrived, and
     * hide it while scoreModel is null.
     */
    private void setupScoreBoard() {

        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(ll_score_card, View.GONE);
                return;
            }

            if (scoreModel != null) {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());

                loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
                loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);

                updateViewVisibitity(ll_score_card, View.VISIBLE);

                // The notes line is shown only when the score has non-empty notes; otherwise it is
                // removed from the layout.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }
                // Runs after the team rows so the mini scorecard follows the same score object.
                setupShortScorecard(scoreModel.getShort_score());

            } else {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }


    /**
     * The mini scorecard appears only for an in-progress match whose short score lists at least
     * one batsman. In every other case the whole block is hidden.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmenModals = shortScorecardModal.getBatsmen();

        if (batsmenModals == null || batsmenModals.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        List<ScoreboardRunningBallModal> scoreboardRunningBallModals = shortScorecardModal.getRunning_over_balls();

        // With no balls in the current over, the ball row becomes INVISIBLE rather than GONE, so
        // the block keeps its height.
        if (scoreboardRunningBallModals == null || scoreboardRunningBallModals.size() == 0) {

            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);


        } else {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, scoreboardRunningBallModals);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }



        // Only the first two batsmen in the list get rows. The text is "runs (balls)": for example
        // 45 runs off 30 balls shows "45 (30)".
        if (batsmenModals.size() > 0) {

            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(0);


            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");


            // The bat icon marks the batsman whose id equals the running-over batsman id.
            // INVISIBLE keeps both rows aligned whether or not the icon shows.
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }


        if (batsmenModals.size() > 1) {

            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(1);

            iv_player2_name.setText(scoreboardBatsmenModal.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");

            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }


            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // The third row shows the bowler whose id equals the running-over bowler id, as
        // "wickets/runs (overs)"; for example 2 wickets for 34 runs in 4 overs shows "2/34 (4)".
        // When no bowler matches, or the list is null, the row is hidden.
        List<ScoreboardBowlerModal> scoreboardBowlerModals = shortScorecardModal.getBowlers();

        if (scoreboardBowlerModals != null) {
            boolean isBowler = false;

            for (ScoreboardBowlerModal scoreboardBowlerModal : scoreboardBowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    isBowler = true;
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    break;
                }
            }


            if (isBowler) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }


    }


    /**
     * The contest card appears only for fixture matches. When it does, setContestData fills it in
     * and may hide it again if no contest has been loaded yet.
     */
    private void setupContestDetailView() {
        if (getMatchModel() != null) {
            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(cv_data, View.VISIBLE);
                setContestData();
            }

            else { // Live or completed match: hide the card
                updateViewVisibitity(cv_data, View.GONE);
            }
        }
        else {
            updateViewVisibitity(cv_data, View.GONE);
        }



    }


    /**
     * The team preview entry is offered only when the match is not a fixture, not live and not
     * abandoned. Its click listener is cleared in the other cases so a hidden view cannot be
     * tapped into onClick.
     */
    private void setDreamTeam() {

        if (getMatchModel() != null) {
            if (!getMatchModel().isFixtureMatch() && !getMatchModel().isLiveMatch() && !getMatchModel().isAbondentMatch()) {
                updateViewVisibitity(ll_dream_team, View.VISIBLE);
                ll_dream_team.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
        }

    }


    /**
     * Shows a short "Confirmed Contest" balloon under the tapped view. A new balloon is built on
     * every tap.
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
     * Sets the favourite icon from the first contest's flag. The favourite reply calls it after
     * the model is updated, so the icon follows the model.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel == null) {
            return;
        }

        ContestModel contestModel = contestCategoryModel.getContests().get(0);
        if (contestModel != null) {
            if (contestModel.isFavourite()) {
                iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
            } else {
                iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);

            }
        }

    }


    /**
     * Fills every part of the contest card from the first contest of the loaded category. It runs
     * again after each detail reply, so each branch sets both the shown and the hidden state and
     * nothing stays over from the last call.
     */
    private void setContestData() {
        if (contestCategoryModel != null) {

            final ContestModel contestModel = contestCategoryModel.getContests().get(0);

            if (contestModel != null) {


                ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmWinToolTip(v);
                    }
                });

                tv_join.setOnClickListener(this);
                updateFavouriteView();

                // Practice contests show the practice label instead of a prize pool, and tapping
                // the winners area does nothing. Other contests show a gadget name as the pool
                // when one is set, and otherwise the currency symbol plus the total prize.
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
                    if (isValidString(contestModel.getFirst_rank_gadget())) {
                        tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                    } else {
                        tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                    }
                }

                // When compression is allowed, iv_compress gets its own listener that shows the
                // prize-pool balloon. This replaces the activity as its click listener.
                if (contestModel.isCompressionAllow()) {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Balloon balloon = new Balloon.Builder(ContestDetailActivity.this)
                                    .setArrowOrientation(ArrowOrientation.TOP)
                                    .setArrowVisible(true)
                                    .setArrowPosition(.3f)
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



                // Bonus part is here
                String bonus = contestModel.getCashBonusValueString();
                String discount = contestModel.getDiscountValueString();

                // There are three cases. If a bonus or a discount exists, each row is shown only
                // when its own text is present. If neither exists, the bonus row is reused as a
                // plain "ENTRY FEE" label with the entry-fee icon, and the discount row is hidden.
                if (isValidString(bonus) || isValidString(discount)) {
                    if(isValidString(bonus)) {

                        updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                        tv_bonus_value.setText(bonus);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    }
                    else {
                        updateViewVisibitity(ll_bonus_lay,View.GONE);
                    }

                    if(isValidString(discount)){
                        updateViewVisibitity(ll_discount_lay,View.VISIBLE);
                        tv_discount_value.setText(discount);
                    }
                    else {
                        updateViewVisibitity(ll_discount_lay,View.GONE);
                    }

                } else {
                    updateViewVisibitity(ll_bonus_lay,View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay,View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }
                // bonus part ends here


                // entry price
                String more_entry = contestModel.getMoreEntryFeesText();
                // A higher reference fee, when present, is shown struck through next to the real
                // fee. Otherwise it is cleared and hidden.
                if (isValidString(more_entry)) {
                    tv_more_entry.setText(currency_symbol + more_entry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }


                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());

                // stagger bonus
                if (contestModel.getStagger_bonus() != null) {
                    try {
                        // The stagger data for the next team decides the final entry and bonus
                        // labels, overriding the bonus block above. A free entry shows "FREE", and
                        // shows the normal fee struck through unless a reference fee is already
                        // there. A positive bonus shows the bonus text from
                        // getCashBonusValueString2. Otherwise the label falls back to "ENTRY FEE".
                        // If reading the data throws, for example when a key is missing, the
                        // labels set earlier stay.
                        JSONObject joinedTeamStaggerData = contestModel.getNextJoinedTeamStaggerData();
                        double bonusVal = joinedTeamStaggerData.getDouble("bonus");
                        String bonusType = joinedTeamStaggerData.getString("bonusType");
                        String freeEntry = joinedTeamStaggerData.getString("freeEntry");
                        if (freeEntry.equals("Y")) {
                            tv_entry.setText("FREE");
                            if (tv_more_entry.getVisibility() != View.VISIBLE) {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else if (bonusVal > 0) {
                            String bonus_value = contestModel.getCashBonusValueString2(bonusVal, bonusType);
                            if (isValidString(bonus_value)) {
                                tv_bonus_value.setText(bonus_value);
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
                // stagger bonus end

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
                    iv_contest_share.setAlpha(.2f);
                    if (contestModel.isAtleastOneTeamJoin()) {
                        tv_join.setText("JOINED");
                    } else {
                        tv_join.setText("FULL");
                    }
                }

                // The bar shows filled slots out of the total. For example, 100 slots with 40 left
                // gives progress 60 and the texts "40 slots left" and "100 Slots".
                pb_teams.setMax(contestModel.getTotal_team());

                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
                tv_total_teams.setText(contestModel.getTotal_team() + " Slots");

                if (contestModel.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }

                // Multi-entry contests show "M" with the per-user team limit, such as "Upto 6".
                // Single-entry contests show "S" and no title.
                if (contestModel.isMultiJoinContest()) {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
                } else {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }


                tv_first_winner.setText(currency_symbol + contestModel.getFirst_rank_prize());


                // The winning-percentage row is hidden for practice contests and whenever the
                // percentage text is empty.
                if (contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent())) {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                } else {
                    tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                }

                if (contestModel.getStagger_bonus() != null) {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                    Shimmer shimmer = null;
                    // The Shimmer is stored in the view's tag, so repeated calls reuse the same
                    // animation. It is started only when it is not already running.
                    Object tag = tv_offer_entry.getTag(R.id.shimmer_text);


                    if (tag == null) {
                        shimmer = new Shimmer();
                    } else {
                        shimmer = (Shimmer) tag;
                    }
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
        } else {
            updateViewVisibitity(cv_data, View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        // Several cases return instead of breaking when required data is missing. That leaves
        // onClick at once, and nothing after the switch depends on it.
        switch (v.getId()) {

            // This case runs only while the activity is still iv_compress's listener. It swaps in
            // a listener that shows the prize-pool balloon, so the balloon appears from the
            // following tap on.
            case R.id.iv_compress:
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Balloon balloon = new Balloon.Builder(getBaseContext())
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(.3f)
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


            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }

                goToFullScoreboardActivity(null);


                break;

            // The winners area jumps to tab 0, which is Prize Breakup in both tab layouts. It does
            // nothing before the pager exists.
            case R.id.ll_winners:
                if (pagerAdapter == null) {
                    return;
                }
                viewpager_match.setCurrentItem(0, true);
                break;

            case R.id.iv_fav_contest:

                if (contestCategoryModel == null) {
                    return;
                }

                updateContestFavourite(contestCategoryModel.getContests().get(0));
                break;

            case R.id.ll_dream_team:
                // The preview dialog gets fixed arguments here, including the "FANWALL TEAM" title
                // under "DATA3". No team model is passed to it.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "FANWALL TEAM");

                openTeamPreviewDialog(bundle);
                break;


            case R.id.iv_contest_share:

                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    // The share dialog receives the contest id as a string under "DATA". Any
                    // exception while building the request is caught and ignored.
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);

                } catch (Exception e) {

                }
                break;

            case R.id.tv_join:
                if (contestCategoryModel == null) {
                    return;
                }

                // Joining stops silently when the contest is full, when no more entries are
                // allowed, before the detail reply has arrived, or when checkContestJoinAvailable
                // refuses.
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                if (contestModel.isContestFull()) {
                    return;
                }

                if (!contestModel.isMoreJoinAvailable()) {
                    return;
                }

                if (detailBean == null) {
                    return;
                }
                if (!checkContestJoinAvailable(contestModel)) {
                    return;
                }


                // With no teams, the user goes to team creation with the contest id under "DATA2".
                // Otherwise the team chooser receives the contest id under "DATA1", the joined
                // teams under "DATA2" and the multi-team flag under "DATA9".
                if (detailBean.getTotal_teams() == 0) {
                    bundle = new Bundle();
                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                    bundle.putString("DATA2", contestModel.getJoined_teams());
                    bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                    goToChooseTeamActivity(bundle);
                }


                break;

            case R.id.ll_sbbonus_lay:

                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestStagger = contestCategoryModel.getContests().get(0);
                    // The entry fee text is copied onto the stagger bonus model before the dialog
                    // opens, so the dialog can show it.
                    if (contestStagger.getStagger_bonus() != null) {
                        contestStagger.getStagger_bonus().setEntryFee(contestStagger.getEntryFeesText());
                        goToContestStaggerBonus(contestStagger.getStagger_bonus());
                    }
                } catch (Exception e) {

                }


                break;


            default:
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Adds a fade transition. It also runs when initializeComponent closes the screen for a
        // missing match or contest id.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }


    /**
     * The dialog gets an empty argument bundle; all of its data comes from the model set on it.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }


    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String customer_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Does nothing when either id is -1, the default that the result handlers use when an extra is
     * missing. Proceeding sends the join request. A low balance closes the dialog and opens the
     * add-cash screen with request code 106, whose result reopens this dialog.
     */
    private void openConfirmJoinContest(String entry_fees, long matchContestId, long teamId) {
        if (matchContestId == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, matchContestId, teamId);

            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel data) {
                confirmationJoinContestDialog.dismiss();

                Bundle bundle1 = new Bundle();
                // The pre-join data is passed to the add-cash screen as JSON under "DATA", with
                // the team, contest and fee under "DATA1" to "DATA3".
                bundle1.putString("DATA", new Gson().toJson(data));
                bundle1.putLong("DATA1", teamId);
                bundle1.putLong("DATA2", matchContestId);
                bundle1.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    /**
     * No score is requested for fixtures. For other matches the reply arrives in
     * onWebRequestResponse under the match-score id.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the refresh spinner first; the detail branch of onWebRequestResponse hides it when the
     * reply is handled.
     */
    private void getContestDetail() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
        }

    }

    /**
     * Shows the progress bar, which onWebRequestResponse dismisses for the join id. The fee is
     * added to the request only when it is a non-empty string.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);
        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = match_contest_id;

        if (isValidString(entry_fees)) {
            customerJoinContestRequestModel.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // 16: join contest, 84: favourite update
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        // Replies with status 401 or 412 get only the base class handling and none of the
        // per-request handling below.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE: // match score
                handleMatchScoreResponse(webRequest);
                break;

            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL: // match contest detail
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;

            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST: // join contest
                handleCustomerJoinContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: // favourite update
                handleUpdateFavContestResponse(webRequest);
                break;

            default:
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);

        if (appBaseResponseModel == null) {
            return;
        }

        if (!appBaseResponseModel.isError()) {

            if (isFinishing()) {
                return;
            }
            showCustomToast(appBaseResponseModel.getMessage());

            // The request carries the contest it changed as extra data under "DATA". The model is
            // updated and the icon redrawn only when the server reports no error.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");

            if (contestModel != null) {
                contestModel.updateFavourite();
                updateFavouriteView();
            }


        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(appBaseResponseModel.getMessage());

        }
    }


    /**
     * The score is stored even while the activity is finishing, but the views are redrawn only
     * while it is not.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }

        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);

        if (scoreResponseModel == null) {
            return;
        }

        if (!scoreResponseModel.isError()) {

            scoreModel = scoreResponseModel.getData();

            if (isFinishing()) {
                return;
            }

            setupScoreBoard();

        }
    }


    /**
     * On success the new detail data is stored first. The card is then redrawn, the pager is built
     * if it does not exist yet, and the score is requested, so each detail reload also brings a
     * fresh score.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);

        if (matchContestResponseModel == null) {
            return;
        }

        if (!matchContestResponseModel.isError()) {

            detailBean = matchContestResponseModel.getDetail();


            List<ContestCategoryModel> data = matchContestResponseModel.getData();

            // When the reply has no category, or its first category has no contests, the
            // previously loaded contest is kept. The card stays as it was, or stays hidden if
            // nothing was loaded.
            if (data != null && data.size() > 0) {
                if (data.get(0).getContests() != null && data.get(0).getContests().size() > 0) {
                    contestCategoryModel = data.get(0);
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
            showErrorMsg(matchContestResponseModel.getMessage());

        }
    }


    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {

            if (isFinishing()) {
                return;
            }

            showCustomToast(customerJoinContestResponseModel.getMessage());

            try {
                // The confirmation dialog is closed only if it is still showing. Any exception
                // from that check is caught and ignored.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            final UserModel userModel = getUserModel();
            // The wallet in the reply replaces the stored user's wallet and is saved to
            // preferences. The analytics event is sent on a separate thread so it does not block
            // the UI thread.
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, customerJoinContestResponseModel.getEventDataList());

                    }
                }).start();

                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();

            }

            // After a join, the contest card is reloaded and the Leaderboard tab at index 1
            // refreshes after its 500 ms delay.
            getContestDetail();
            callTabDataRefresh(1);


        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerJoinContestResponseModel.getMessage());

        }
    }


    @Override
    public void onMatchTimeUpdate() {
        // Each tick of the shared match timer refreshes the countdown in the header.
        setMatchData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 103, the contest id comes from "DATA2", the team from "DATA1", the fee from
        // "DATA5" and the wallet info from "DATA6". The confirmation dialog opens only when the
        // fee or the wallet info is empty.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();

                    if (bundle != null) {

                        long match_contest_id = bundle.getLong("DATA2", -1);
                        long customerTeamId = bundle.getLong("DATA1", -1);
                        String entryFess = bundle.getString("DATA4", "");
                        String entry_fess = bundle.getString("DATA5", "");
                        String walletInfo = bundle.getString("DATA6", "");
                        String confirmInfo = bundle.getString("DATA7", "");
                        String cashInfo = bundle.getString("DATA8", "");


                        if (!isValidString(entry_fess) || !isValidString(walletInfo)) {
                            openConfirmJoinContest(entry_fess, match_contest_id, customerTeamId);
                        }


                    }
                }

            }
        } else if (requestCode == 104) {
            // A successful result for request 104 reloads the card and the Leaderboard tab, the
            // same as after a join.
            if (resultCode == Activity.RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
            }
        } else if (requestCode == 106) {
            // Request 106 is the add-cash screen started by lowBalance. It returns the contest id
            // under "DATA", the team under "DATA1" and the fee under "DATA2", and the confirmation
            // dialog is then shown again for that team.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {

                Bundle extras = data.getExtras();
                long matchContestId = extras.getLong("DATA", -1);
                long customerTeamId = extras.getLong("DATA1", -1);
                String entryFees = extras.getString("DATA2", "");

                openConfirmJoinContest(entryFees, matchContestId, customerTeamId);


            }
        }
    }

    /**
     * Public hook that runs the same refresh as a successful join, reloading the contest and the
     * Leaderboard tab.
     */
    public void teamSwitchSuccessfully() {

        getContestDetail();
        callTabDataRefresh(1);

    }


    /**
     * Sends the favourite change for the given contest and shows the progress bar, which the reply
     * dismisses. Nothing is sent without a selected match or a web helper.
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

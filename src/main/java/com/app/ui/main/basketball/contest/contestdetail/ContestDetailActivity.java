/*
 * Shows one contest of the selected match. The match comes from the application singleton and the
 * contest id from the launching intent's "DATA1" extra, and the screen closes at once if either is
 * missing. initializeComponent binds the views, draws what the match alone allows, then requests
 * the contest detail. The detail response stores the contest data, redraws the contest card,
 * builds the tab pager once and chains a score request, whose reply redraws the scoreboard. Every
 * web reply enters through onWebRequestResponse and is routed by request id to one handler. A join
 * goes through other screens and onActivityResult to a confirmation dialog whose proceed step
 * posts the join.
 */
package com.app.ui.main.basketball.contest.contestdetail;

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
import com.app.ui.main.basketball.contest.contestdetail.fragments.LeaderboardFragment;
import com.app.ui.main.basketball.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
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

    CardView cv_data;
    LinearLayout ll_winners, ll_contest_share;
    ImageView iv_contest_share, iv_fav_contest;
    TextView tv_price_pool_title, tv_price_pool, tv_price_pool_practice;
    ImageView iv_compress;
    ProgressBar pb_teams;
    TextView tv_teams_left, tv_total_teams;
    ImageView iv_bouns;
    TextView tv_bonus_value, tv_timer_time;
    TextView tv_more_entry;
    TextView tv_entry;
    TextView tv_join, tv_single_multi_title, tv_single_multi, tv_first_winner;
    LinearLayout ll_multi_join, ll_first_rank_data;
    LinearLayout ll_teams_wing, ll_confirm_winning;
    TextView tv_teams_win;
    /**
     * Animated by a Shimmer instance that setContestData stores as a tag on this view, so the same
     * instance is reused on each redraw.
     */
    ShimmerTextView tv_offer_entry;
    LinearLayout ll_bonus_lay, ll_discount_lay;
    TextView tv_discount_value;
    LinearLayout ll_sbbonus_lay;
    ImageView iv_leaderboard;
    /**
     * Pull to refresh for the whole screen; the pager listener in initializeComponent turns it off
     * while the tabs are being swiped.
     */
    SwipeRefreshLayout swipe_layout;
    ImageView iv_match_timer;
    TextView tv_match_name;
    CircleImageView iv_team_one;
    TextView tv_team1;
    TextView tv_team1_score;
    TextView tv_team2;
    CircleImageView iv_team_two;
    TextView tv_team2_score, tv_win;
    ImageView iv_scorecard_small_bg;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ToolbarFragment toolbarFragment;
    /**
     * Stays null until the first successful detail response builds the pager; several methods
     * treat null as a sign that no tabs exist yet and return early.
     */
    ViewPagerAdapter adapter1;
    TextView tv_full_scoreboard;
    /**
     * ll_score_card is the outer score card, which setupScoreBoard removes for fixture matches and
     * keeps removed until a score arrives.
     */
    LinearLayout ll_score_card, ll_score_data;

    //second view for scroe board
    RelativeLayout rl_small_scorecard;
    /**
     * Holds the balls of the running over; initializeComponent gives it a horizontal, reversed
     * layout manager.
     */
    RecyclerView recycler_view_running_over;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay, ll_running_over_data;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    /**
     * Entry to the team preview dialog, offered only by setDreamTeam's match state check.
     */
    LinearLayout ll_dream_team;

    /**
     * Set only from a contest detail response whose first category has at least one contest; the
     * card and the click handlers read its first contest. It stays null until such a response
     * arrives, and the click paths return early while it is null.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Detail part of the last successful contest detail response; the join tap uses its team count
     * to choose between creating a team and picking one, and does nothing while it is null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Latest score from a successful match score response; setupScoreBoard keeps the score card
     * hidden while this is null.
     */
    ScoreModel scoreModel;

    /**
     * Kept as a field so the join response handler can close it after a successful join, and the
     * low balance callback can close it before opening the add cash screen.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Reads the selected match from the application singleton on each call, so every check below
     * sees the match selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * Returns the "DATA1" long extra, or -1 when there are no extras or the key is absent;
     * initializeComponent treats any value at or below zero as missing and leaves the screen.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getLong("DATA1", -1);
        }
        return -1;
    }

    /**
     * Registers for match timer ticks so onMatchTimeUpdate can refresh the countdown; onPause
     * removes the registration, so ticks arrive only while the screen is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Nothing can be loaded without a selected match and a positive contest id, so the screen
        // goes back and returns before any view is bound.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }

        // The toolbar fragment is set up before setMatchData runs further down, because
        // setMatchData writes the match short name into it.
        Fragment fragmentById2 = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragmentById2 instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentById2;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        // Bound first because the refresh helpers, the pager scroll listener and getContestDetail
        // all read swipe_layout.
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
        // The first rank row is hidden here, and no other code in this class changes its
        // visibility.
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

        // These three clicks are handled by this activity's onClick, which switches on the view
        // id.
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

        // Horizontal and reversed, so item 0 of the running over list sits at the end edge and
        // later balls are laid out toward the start edge.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        // The small scorecard background spans the full screen width, and its height is that width
        // times 0.281, rounded. On a 1080 pixel wide screen that gives 1080 × 0.281 = 303.48, so
        // 303 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round((float) layoutParams.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);

        // Stays hidden until setupShortScorecard receives a short score with batsmen for an
        // in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.GONE);


        // These first draws rely on the match model alone. scoreModel and contestCategoryModel are
        // still null, so the score card and the contest card start hidden and are filled in when
        // the responses arrive.
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();

        // The pager and the tabs must be bound before the detail response arrives, because its
        // handler builds the pager into them.
        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        getContestDetail();

        // Keeps pull to refresh and horizontal paging from fighting over the same gesture.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is the pager's idle state. Refresh is allowed only then, and during a
                // drag or settle it is turned off so a swipe between tabs does not also start a
                // refresh.
                if (i == 0) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", i + "");
            }
        });

    }

    /**
     * Builds the tabs on the first detail response and returns at once on later calls, so the tab
     * set chosen here stays for the life of the screen. Fixture matches get Prize Breakup and
     * Leaderboard. Other matches get those two plus a Player Stats tab. Each of the first two
     * fragments receives the contest id under "DATA1".
     */
    private void setupViewPager() {
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            Bundle b2 = new Bundle();
            b2.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(b2);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle b3 = new Bundle();
            b3.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(b3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        } else {
            Bundle b2 = new Bundle();
            b2.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(b2);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            Bundle b3 = new Bundle();
            b3.putLong("DATA1", getMatchContestId());
            LeaderboardFragment leaderboardFragment = new LeaderboardFragment();
            leaderboardFragment.setArguments(b3);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
            adapter1.addFragment(matchStatsFragment, "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();
        // A match that is not a fixture opens on the Leaderboard tab. No page listener is attached
        // yet, so that fragment's onPageSelected is called directly to make it load.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            AppBaseFragment item1 = adapter1.getItem(1);
            item1.onPageSelected();
        }

        //adding listener after some time
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Attached 500 ms later, so the setCurrentItem call above does not reach it. From
                // then on, each page the user moves to has its fragment's onPageSelected called to
                // load its data.
                viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        AppBaseFragment fragment = adapter1.getItem(position);
                        fragment.onPageSelected();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                });
            }
        }, 500);
    }

    /**
     * Gives each tab a custom view that shows the page title with an empty count line. It is
     * called only from setupViewPager after adapter1 is set, which is why the loop reads adapter1
     * without a null check.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++) {
            AppBaseFragment fragment = adapter1.getItem(i);
            CharSequence pageTitle = adapter1.getPageTitle(i);
            TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);
            if (tabAt != null) {

                View view = tabAt.getCustomView();
                // A tab freshly created by setupWithViewPager has no custom view, so one is
                // inflated here, and only the tab at index 0 starts in the activated state.
                if (view == null) {
                    LayoutInflater res = LayoutInflater.from(this);
                    view = res.inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }
                TextView tvTitle = view.findViewById(R.id.tv_player_type);
                TextView tvSubTitle = view.findViewById(R.id.tv_player_type_count);
                tvTitle.setText(pageTitle);
                tvSubTitle.setText("");

                tabAt.setCustomView(view);
            }
        }
    }

    /**
     * Returns the fragment on the pager's current page, or null before the first detail response
     * has built the pager.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }

        int currentItem = viewpager_match.getCurrentItem();
        AppBaseFragment item = adapter1.getItem(currentItem);
        return item;
    }

    /**
     * Asks the fragment at the given page index to reload by calling its onPageSelected after 500
     * ms, and does nothing before the pager exists. Any exception thrown inside the delayed call
     * is caught and ignored. The callers pass 1, which is the Leaderboard tab in both tab sets.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter1 == null) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AppBaseFragment fragment = adapter1.getItem(position);
                    fragment.onPageSelected();
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull reloads the contest detail and the score (getMatchScore returns early for fixture
        // matches) and, once the pager exists, the current tab's data. The spinner is cleared by
        // hideRefreshing when the detail response is routed.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();

                if (adapter1 != null) {
                    AppBaseFragment fragment = adapter1.getItem(viewpager_match.getCurrentItem());
                    fragment.onPageSelected();
                }
            }
        });
    }

    /**
     * The null checks in these three helpers cover calls made before setupSwipeLayout has bound
     * the layout.
     */
    public void updateSwipeLayoutState(boolean state) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(state);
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
     * Writes the match short name into the toolbar and the remaining time text and colour into the
     * timer. It runs at start and on every match timer tick. For fixture matches the timer icon is
     * removed from the layout; otherwise it is only made invisible, so it keeps its space.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            MatchModel matchModel = getMatchModel();
            toolbarFragment.setLeftTitle(matchModel.getShortName());
            tv_timer_time.setText(matchModel.getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(matchModel.getTimerColor3()));

            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(iv_match_timer, View.GONE);
            } else {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    /**
     * Fixture matches have no score card. Any other match shows the card once scoreModel is set,
     * with team names, scores and images, and shows the note line only when its text is valid. The
     * short scorecard is then handled by setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            //check live,completed or cancelled
            if (scoreModel != null) {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());

                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
                loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);

                updateViewVisibitity(ll_score_card, View.VISIBLE);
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

    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        // The mini scorecard is shown only for an in-progress match whose short score has at least
        // one batsman; every other case removes it and returns.
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = shortScorecardModal.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        List<ScoreboardRunningBallModal> running_over_balls = shortScorecardModal.getRunning_over_balls();
        // When there are no running over balls, the row is made invisible rather than removed, so
        // the scorecard keeps its height.
        if (running_over_balls == null || running_over_balls.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // Batsman rows are filled from the first two list entries, and any further entries are not
        // shown. The bat icon marks the batsman whose id equals the running over batsman id; for a
        // batsman who does not match, the icon is made invisible and keeps its space. Each row
        // reads as runs (balls), e.g. 34 (21).
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");
            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal = batsmen.get(1);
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

        // Without a bowler list the bowler row is removed and the method ends. Otherwise the loop
        // takes the first bowler whose id matches the running over bowler id.
        List<ScoreboardBowlerModal> bowlers = shortScorecardModal.getBowlers();
        if (bowlers == null) {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            return;
        }

        int bowler_visibility = View.GONE;
        for (ScoreboardBowlerModal scoreboardBowlerModal : bowlers) {
            if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                iv_player3_name.setText(scoreboardBowlerModal.getName());
                // Shown as wickets/runs conceded (overs): 2 wickets for 31 runs in 4 overs reads
                // 2/31 (4). The row stays removed when no bowler matches.
                String s = scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded();
                iv_player3_run_ball.setText(s + " (" + scoreboardBowlerModal.getOvers() + ")");
                bowler_visibility = View.VISIBLE;
                break;
            }
        }
        updateViewVisibitity(ll_player3_bat_lay, bowler_visibility);

    }

    /**
     * The contest card is shown only for fixture matches. For any other match it is hidden and
     * setContestData is not called.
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
     * The team preview entry is offered only when the match is none of fixture, live or
     * isAbondentMatch. Its click listener is cleared whenever the entry is hidden.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    /**
     * A new tooltip is built on every tap and shown below the tapped view, with its arrow pointing
     * up toward it.
     */
    private void showConfirmWinToolTip(View anchor) {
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
     * Sets the favourite icon from the first contest's flag. handleUpdateFavContestResponse calls
     * it again after the flag is flipped, so the icon follows the model.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel == null) {
            return;
        }
        List<ContestModel> contests = contestCategoryModel.getContests();
        ContestModel firstContestModel = contests.get(0);
        if (firstContestModel == null) {
            return;
        }

        if (firstContestModel.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }
    }

    /**
     * Fills the contest card from the first contest of contestCategoryModel, and hides the card
     * while there is no category or the first entry is null.
     */
    private void setContestData() {
        if (contestCategoryModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }
        List<ContestModel> contests = contestCategoryModel.getContests();
        final ContestModel firstContestModel = contests.get(0);
        if (firstContestModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }

        // The join and confirmed-contest taps are wired here, once there is a contest for them to
        // act on.
        ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmWinToolTip(v);
            }
        });
        tv_join.setOnClickListener(this);
        updateFavouriteView();

        // Practice contests show the practice prize label and drop the tap that jumps to the Prize
        // Breakup tab. Other contests show the first rank gadget text when it is valid, and
        // otherwise the currency symbol followed by the total prize text.
        if (firstContestModel.isPracticeContest()) {
            ll_winners.setOnClickListener(null);
            updateViewVisibitity(tv_price_pool_title, View.GONE);
            updateViewVisibitity(tv_price_pool, View.GONE);
            updateViewVisibitity(tv_price_pool_practice, View.VISIBLE);
        } else {
            ll_winners.setOnClickListener(this);
            updateViewVisibitity(tv_price_pool_practice, View.GONE);
            updateViewVisibitity(tv_price_pool_title, View.VISIBLE);
            updateViewVisibitity(tv_price_pool, View.VISIBLE);

            if (isValidString(firstContestModel.getFirst_rank_gadget())) {
                tv_price_pool.setText(firstContestModel.getFirst_rank_gadget());
            } else {
                tv_price_pool.setText(currency_symbol + firstContestModel.getTotalPriceText());
            }
        }
        // The prize pool tooltip icon is shown only for contests that allow compression. A tap on
        // it builds a fresh tooltip under the icon each time.
        if (firstContestModel.isCompressionAllow()) {
            updateViewVisibitity(iv_compress, View.VISIBLE);
            iv_compress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        // There are two outcomes. Either the bonus row, the discount row or both are shown, one
        // for each text that is valid. Or, when neither text is valid, the bonus row is reused
        // with the label ENTRY FEE and the entry fee icon, and the discount row is hidden.
        String bonusValueText = firstContestModel.getCashBonusValueString();
        String discountValueString = firstContestModel.getDiscountValueString();
        if (isValidString(bonusValueText) || isValidString(discountValueString)) {
            if (isValidString(bonusValueText)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                tv_bonus_value.setText(bonusValueText);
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

        // A valid more entry fee text is shown with a strike-through flag added to the paint;
        // otherwise the text is emptied and the view removed.
        String moreEntryValue = firstContestModel.getMoreEntryFeesText();
        if (isValidString(moreEntryValue)) {
            tv_more_entry.setText(currency_symbol + moreEntryValue);
            updateViewVisibitity(tv_more_entry, View.VISIBLE);
            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_more_entry.setText("");
            updateViewVisibitity(tv_more_entry, View.GONE);
        }

        tv_entry.setText(currency_symbol + firstContestModel.getEntryFeesText());
        // With a stagger bonus, the data for the next team to join can override the lines set
        // above. A freeEntry of "Y" shows FREE and, when no struck fee is visible yet, shows the
        // normal fee struck through. Otherwise a positive bonus is formatted by
        // getCashBonusValueString2, and ENTRY FEE is shown when that text is not valid or the
        // bonus is zero or less.
        if (firstContestModel.getStagger_bonus() != null) {
            try {
                JSONObject data = firstContestModel.getNextJoinedTeamStaggerData();
                double bonus = data.getDouble("bonus");
                String bonusType = data.getString("bonusType");
                String bonusFlag = data.getString("freeEntry");
                if (bonusFlag.equals("Y")) {
                    tv_entry.setText("FREE");
                    if (tv_more_entry.getVisibility() != View.VISIBLE) {
                        tv_more_entry.setText(currency_symbol + firstContestModel.getEntryFeesText());
                        updateViewVisibitity(tv_more_entry, View.VISIBLE);
                        tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else if (bonus > 0) {
                    String bonusValueString = firstContestModel.getCashBonusValueString2(bonus, bonusType);
                    if (isValidString(bonusValueString)) {
                        tv_bonus_value.setText(bonusValueString);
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


        // When the contest is not full, the label is JOIN+ if a team has joined and more joins are
        // open, JOIN if no team has joined, and JOINED once no more joins are allowed. A full
        // contest shows JOINED if a team has joined and FULL otherwise, and its share icon stops
        // taking taps and fades to 0.2 alpha.
        if (!firstContestModel.isContestFull()) {
            iv_contest_share.setOnClickListener(this);
            iv_contest_share.setAlpha(1.0f);

            if (firstContestModel.isMoreJoinAvailable()) {
                if (firstContestModel.isAtleastOneTeamJoin()) {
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
            if (firstContestModel.isAtleastOneTeamJoin()) {
                tv_join.setText("JOINED");
            } else {
                tv_join.setText("FULL");
            }
        }

        // The maximum is the total slot count and the progress is the number of slots taken. For
        // example, 100 total with 37 left gives progress 63 and the text "37 slots left".
        pb_teams.setMax(firstContestModel.getTotal_team());
        pb_teams.setProgress(firstContestModel.getTotal_team() - firstContestModel.getTotal_team_left());
        tv_teams_left.setText(firstContestModel.getTotal_team_left() + " slots left");
        tv_total_teams.setText(firstContestModel.getTotal_team() + " Slots");

        if (firstContestModel.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }


        // Multi-join contests show M with "Upto" and the per-user team limit, e.g. "Upto 6".
        // Single-join contests show S with an empty title.
        if (firstContestModel.isMultiJoinContest()) {
            String teamString = "M";
            tv_single_multi.setText(teamString);
            tv_single_multi_title.setText("Upto " + firstContestModel.getPer_user_team_allowed());
        } else {
            tv_single_multi.setText("S");
            tv_single_multi_title.setText("");
        }

        tv_first_winner.setText(currency_symbol + firstContestModel.getFirst_rank_prize());

        // The winning percent row appears only for paid contests with a valid percent text, e.g.
        // "45" is shown as 45%.
        if (!firstContestModel.isPracticeContest() && isValidString(firstContestModel.getTeamWinningPercent())) {
            tv_teams_win.setText(firstContestModel.getTeamWinningPercent() + "%");
            updateViewVisibitity(ll_teams_wing, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_teams_wing, View.GONE);
        }


        // The Shimmer is stored on the text view under R.id.shimmer_text, so each redraw after a
        // detail response reuses one instance and starts it only when it is not already animating.
        // Without a stagger bonus the row is made invisible.
        if (firstContestModel.getStagger_bonus() != null) {
            updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
            Object tag = tv_offer_entry.getTag(R.id.shimmer_text);
            Shimmer shimmer;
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


        if (firstContestModel.isConfirmWin()) {
            updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_confirm_winning, View.GONE);
        }

        // The share row appears only after the user has at least one team in this contest.
        if (firstContestModel.isAtleastOneTeamJoin()) {
            updateViewVisibitity(ll_contest_share, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_contest_share, View.GONE);
        }

        if (firstContestModel.isLeaderboardAvailable()) {
            updateViewVisibitity(iv_leaderboard, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_leaderboard, View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Most cases read the first contest of contestCategoryModel and return early while it is
        // null.
        switch (v.getId()) {
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                // Passes the contest id as a string under "DATA"; any exception thrown while doing
                // so is caught and the tap is ignored.
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle b1 = new Bundle();
                    b1.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(b1);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_join:
                if (contestCategoryModel == null) {
                    return;
                }

                // The guards run in order. A full contest, no joins left, no detail yet, or a
                // false result from checkContestJoinAvailable each end the tap here.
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

                // With zero teams the user is sent to create one, with the contest id under
                // "DATA2". Otherwise the user picks from existing teams, with the id under
                // "DATA1", the joined teams under "DATA2" and the multi-team flag under "DATA9".
                if (detailBean.getTotal_teams() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                    goToCreateTeamActivity(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                    bundle.putString("DATA2", contestModel.getJoined_teams());
                    bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                    goToChooseTeamActivity(bundle);
                }
                break;
            case R.id.ll_winners:
                if (adapter1 == null) {
                    return;
                }
                // Index 0 is the Prize Breakup tab in both tab sets built by setupViewPager.
                viewpager_match.setCurrentItem(0, true);
                break;
            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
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
            case R.id.ll_dream_team:
                // The preview opens with team id 0, -1 under "DATA2" and the title FANWALL TEAM;
                // openTeamPreviewDialog sets no customer team model.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "FANWALL TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    ContestModel contestModel2 = contestCategoryModel.getContests().get(0);
                    if (contestModel2.getStagger_bonus() != null) {
                        // The contest's entry fee text is written into its stagger bonus model
                        // before that model is handed to the dialog.
                        contestModel2.getStagger_bonus().setEntryFee(contestModel2.getEntryFeesText());
                        goToContestStaggerBonus(contestModel2.getStagger_bonus());
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.iv_fav_contest:
                if (contestCategoryModel == null) {
                    return;
                }

                ContestModel contestModel1 = contestCategoryModel.getContests().get(0);
                // Only sends the request here; the icon changes once a successful response has
                // flipped the model.
                updateContestFavourite(contestModel1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the fade animations. initializeComponent also comes through here when it has
        // nothing to load.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The bundle is empty; the stagger data reaches the dialog through
     * setContestStaggerBonusModel, which is called before show.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        final Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * The preview opens with no team model and a listener whose three callbacks are empty.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String customerId) {
            }


            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });

        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }


    /**
     * Does nothing when either id is -1, which is the default onActivityResult uses for a missing
     * extra. Otherwise it shows the confirmation dialog with the contest id under "DATA", the fee
     * under "DATA4" and the team id as a string under "DATA3".
     */
    private void openConfirmJoinContest(String entryFee, final long matchContestId, long teamId) {
        if (matchContestId == -1 || teamId == -1) {
            return;
        }

        final Bundle bundle1 = new Bundle();
        bundle1.putLong("DATA", matchContestId);
        bundle1.putString("DATA4", entryFee);
        bundle1.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle1);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceed posts the join with the same fee, contest and team that opened the
                // dialog.
                callJoinContest(entryFee, matchContestId, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                // On low balance the dialog closes and the add cash screen opens with request code
                // 106. It receives the pre-join data as JSON plus the team, contest and fee, and
                // its result returns to the 106 branch of onActivityResult.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", entryFee);
                goToAddCashActivity(bundle, 106);
            }
        });

        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Fixture matches have no score, so no request is sent for them; the reply is routed to
     * handleMatchScoreResponse.
     */
    private void getMatchScore() {
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    /**
     * Shows the refresh spinner, which is cleared when a detail response is routed below, whether
     * it succeeded or failed.
     */
    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    /**
     * Builds the join request from the team id as a string, the match id and the contest id, and
     * adds entry_fees only when the fee text is valid. The progress bar stays up until
     * onWebRequestResponse sees the join id.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {

        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel customerContestRequestModel = new CustomerJoinContestRequestModel();
        customerContestRequestModel.customer_team_id = String.valueOf(teamId);
        customerContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerContestRequestModel.match_contest_id = match_contest_id;
        if (isValidString(entry_fees)) {
            customerContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(customerContestRequestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 16: join contest, 84: update favourite contest
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            // The progress bars shown for join and favourite requests are dismissed before
            // anything else, so they close even for responses stopped below.
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        // After the base class has handled the response, a status of 401 or 412 stops here and
        // none of the handlers below run.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL:
                // The spinner is cleared before handling, so it also goes away when the detail
                // request reports an error.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }

    }

    /**
     * On success this shows the server message, flips the favourite flag of the ContestModel held
     * in the request's "DATA" extra, and redraws the icon. On error it shows the message. Nothing
     * is shown once the screen is finishing.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModelWr = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModelWr == null) {
            return;
        }
        if (!responseModelWr.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModelWr.getMessage());
            ContestModel contestModelp = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModelp != null) {
                contestModelp.updateFavourite();
                updateFavouriteView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModelWr.getMessage());
        }
    }

    /**
     * Stores the new score even when the screen is finishing, but redraws only when it is not.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel responseModelWr = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModelWr == null) {
            return;
        }
        if (!responseModelWr.isError()) {
            scoreModel = responseModelWr.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    /**
     * Stores the detail bean and replaces contestCategoryModel only when the first category has at
     * least one contest; otherwise the previous value stays. It then redraws the card, builds the
     * pager on the first success, and requests the score. So every detail load also refreshes the
     * score.
     */
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModelWr = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModelWr == null) {
            return;
        }

        if (!responseModelWr.isError()) {
            detailBean = responseModelWr.getDetail();

            List<ContestCategoryModel> categoryList = responseModelWr.getData();
            if (categoryList != null && categoryList.size() > 0) {
                if (categoryList.get(0).getContests() != null && categoryList.get(0).getContests().size() > 0) {
                    contestCategoryModel = categoryList.get(0);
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
            showErrorMsg(responseModelWr.getMessage());
        }
    }

    /**
     * On success this shows the message and closes the confirmation dialog if it is showing; any
     * exception from that step is caught and ignored. It then updates the wallet, reloads the
     * detail, and after 500 ms reloads the Leaderboard tab.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModelWr = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModelWr == null) {
            return;
        }

        if (!responseModelWr.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModelWr.getMessage());
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null) {
                    if (confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            } catch (Exception e) {

            }

            final UserModel userModel = getUserModel();
            // The wallet update and the joined event need both a wallet in the response and a
            // stored user model; if either is missing, both are skipped.
            if (responseModelWr.getData() != null && responseModelWr.getData().getWallet() != null) {
                if (userModel != null) {
                    // The analytics event is sent on its own thread, so the UI thread does not
                    // wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModelWr.getEventDataList());
                        }
                    }).start();

                    // The new wallet replaces the one on the user model and is written back to
                    // preferences.
                    userModel.setWallet(responseModelWr.getData().getWallet());
                    updateUserInPrefs();
                }
            }
            getContestDetail();
            callTabDataRefresh(1);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModelWr.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Timer tick from MyApplication, received only between onResume and onPause.
        setMatchData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 returns a chosen team and contest. The confirmation dialog opens unless both
        // the fee under "DATA5" and the free entry text under "DATA6" are valid. For example, fee
        // "25" with an empty free entry opens it, while both being set skips it.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    String entryFeeDisplay = bundle.getString("DATA4", "");
                    String entryFee = bundle.getString("DATA5", "");
                    String freeEntry = bundle.getString("DATA6", "");
                    String discountValFinal = bundle.getString("DATA7", "");
                    String bonusValFInal = bundle.getString("DATA8", "");
                    if (!isValidString(entryFee) || !isValidString(freeEntry)) {
                        openConfirmJoinContest(entryFee, match_contest_id, teamId);
                    }
                }
            }
        } else if (requestCode == 104) {
            // Request 104 with an OK result reloads the contest detail and, after 500 ms, the
            // Leaderboard tab.
            if (resultCode == Activity.RESULT_OK) {
                getContestDetail();
                callTabDataRefresh(1);
            }
        } else if (requestCode == 106) {
            // Request 106 is the code openConfirmJoinContest uses for the add cash screen. An OK
            // result reopens the confirmation dialog with the contest id from "DATA", the team id
            // from "DATA1" and the fee text from "DATA2".
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long teamId = bundle.getLong("DATA1", -1);
                    String entryFeeDisplay = bundle.getString("DATA2", "");

                    openConfirmJoinContest(entryFeeDisplay, match_contest_id, teamId);
                }
            }
        }
    }

    /**
     * Public hook that runs the same refresh as after a successful join: the detail reload, then
     * the Leaderboard tab after 500 ms.
     */
    public void teamSwitchSuccessfully() {
        getContestDetail();
        callTabDataRefresh(1);
    }

    /**
     * Skips when there is no selected match or no web helper. Otherwise it shows the progress bar,
     * which onWebRequestResponse dismisses for the favourite request id, and sends the update.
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

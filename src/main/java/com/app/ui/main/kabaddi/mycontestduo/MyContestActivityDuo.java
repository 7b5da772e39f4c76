/*
 * Shows a selected match's contest screen: a header with match name and countdown, a live score
 * card, and a one-tab pager hosting the running-contests fragment. initializeComponent binds the
 * views, fills the header, hides the score card and posts the score-polling runnable. The runnable
 * sends a score request with this activity as listener; onWebRequestResponse routes it to
 * handleMatchScoreResponse, which stores scoreModel, redraws the card and schedules the next poll
 * while the screen is resumed. The match-timer listener registered in onResume redraws the header,
 * and the contests fragment reports its count through setMy_contest_size, which relabels the tab.
 */
package com.app.ui.main.kabaddi.mycontestduo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.ScoreModel;
import com.app.model.ScoreboardBatsmenModal;
import com.app.model.ScoreboardBowlerModal;
import com.app.model.ScoreboardRunningBallModal;
import com.app.model.ShortScorecardModal;
import com.app.model.webresponsemodel.ScoreResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener {

    //Toolbar Fragment
    ToolbarFragment toolbarFragment;

    SwipeRefreshLayout swipe_layout;

    //My Matches
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    /**
     * Contest count shown as "(n)" beside the contests tab label; starts at 0 until
     * setMy_contest_size is called.
     */
    long my_contest_size = 0;

    LinearLayout ll_score_card;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;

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
    RecyclerView recycler_view_running_over;

    LinearLayout ll_dream_team;

    TextView tv_match_name, tv_timer_time, tv_full_scoreboard;
    ImageView iv_match_timer;

    /**
     * Last successful score payload; stays null until the first good response, which keeps the
     * score card hidden.
     */
    ScoreModel scoreModel;

    /**
     * True only between onResume and onPause; a late response after pausing sees false and does
     * not reschedule polling.
     */
    boolean screenResumed;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest_duo;
    }

    /**
     * Read from the application-wide selection on every call, so callers re-check it for null
     * rather than caching it.
     */
    public MatchModel getMatchModel() {

        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or an empty string when the intent has no extras or lacks
     * that key.
     */
    public String getOpenFrom() {
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            return "";
        }
        return extra.getString("DATA1", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and removing in onPause limits header timer updates to while the screen
        // is visible.
        MyApplication.getInstance().addMatchTimerListener(this);
        screenResumed = true;
        // Removing before posting keeps at most one pending poll, even though initializeComponent
        // has already posted the same runnable.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        screenResumed = false;
        // Cancels a pending poll so no request is started while paused.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without a selected match the screen closes immediately, and returning skips all view
        // binding, which assumes a match.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is bound only when the container holds an AppBaseFragment; setMatchData
        // later calls setLeftTitle on it.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        /*------------setup Top Score Board start-----------*/

        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);

        tv_team1 = findViewById(R.id.tv_team1);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2 = findViewById(R.id.tv_team2);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);

        rl_small_scorecard = (RelativeLayout) findViewById(R.id.rl_small_scorecard);
        iv_scorecard_small_bg = (ImageView) findViewById(R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay = (LinearLayout) findViewById(R.id.ll_player1_bat_lay);
        iv_player1_bat = (ImageView) findViewById(R.id.iv_player1_bat);
        iv_player1_name = findViewById(R.id.iv_player1_name);
        iv_player1_run_ball = findViewById(R.id.iv_player1_run_ball);

        ll_player2_bat_lay = (LinearLayout) findViewById(R.id.ll_player2_bat_lay);
        iv_player2_bat = (ImageView) findViewById(R.id.iv_player2_bat);
        iv_player2_name = findViewById(R.id.iv_player2_name);
        iv_player2_run_ball = findViewById(R.id.iv_player2_run_ball);

        ll_player3_bat_lay = (LinearLayout) findViewById(R.id.ll_player3_bat_lay);
        iv_player3_bat = (ImageView) findViewById(R.id.iv_player3_bat);
        iv_player3_name = findViewById(R.id.iv_player3_name);
        iv_player3_run_ball = findViewById(R.id.iv_player3_run_ball);

        ll_running_over_data = (LinearLayout) findViewById(R.id.ll_running_over_data);
        recycler_view_running_over = findViewById(R.id.recycler_view_running_over);
        tv_full_scoreboard = findViewById(R.id.tv_full_scoreboard);
        tv_full_scoreboard.setOnClickListener(this);

        // Reverse layout places item 0 at the end of the horizontal row rather than the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

        RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        scoreLayoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        // Height keeps a fixed 0.281 ratio to screen width, e.g. 1080 px wide gives round(303.48)
        // = 303 px tall.
        scoreLayoutParams.height = Math.round(scoreLayoutParams.width * 0.281F);
        iv_scorecard_small_bg.setLayoutParams(scoreLayoutParams);

        // The small scorecard starts hidden; only setupShortScorecard shows it, once batsmen data
        // arrives.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        /*------------setup Header Match Score Info start-----------*/
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(R.id.iv_match_timer);

        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        // setMatchData needs the header views and toolbar bound above; setupScoreBoard runs with a
        // null scoreModel here, so it just hides the card.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();
        /*------------setup Match Score Info End-----------*/

        handler.removeCallbacks(runnable);
        // First poll; getMatchScore itself skips fixture matches, so for them no request and no
        // repeat happens.
        handler.post(runnable);

        //My Matches
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        // Pulling to refresh restarts the poll at once and asks the visible page to reload its own
        // data.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null until setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) return null;

        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    public void showRefreshing() {
        if (swipe_layout == null) return;
        // Both spinner methods guard null because swipe_layout is bound only during
        // initializeComponent.
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout == null) return;
        swipe_layout.setRefreshing(false);

    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());
        // The pager holds a single page, the running-contests fragment titled "My Contests".
        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards page selection to the fragment so it can load when shown.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);//setting tab over viewpager

        // Swipe refresh is disabled while the pager is dragged or settling and re-enabled only
        // when idle, so horizontal paging gestures do not start a refresh.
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
            }
        });

        // -1 means build every tab and set the initial activated state.
        updateTabs(-1);
    }

    /**
     * Builds or refreshes custom tab views; -1 updates all tabs, any other index updates only that
     * tab. Existing custom views are reused, and activation (tab 0 on, others off) is set only on
     * views newly inflated during a full pass. Only the contests fragment's tab gets a count, e.g.
     * my_contest_size 3 gives "(3)"; other tabs get empty text.
     */
    private void updateTabs(int selection) {
        if (mymatches_tabs == null) return;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (selection != -1 && selection != i) continue;

            AppBaseFragment fragment = adapter1.getItem(i);
            CharSequence tabName = adapter1.getPageTitle(i);

            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            // getTabAt returns null for indices the TabLayout does not have, so such pages are
            // skipped.
            if (tab == null) continue;

            View tabView = tab.getCustomView();

            if (tabView == null) {
                tabView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);

                if (selection == -1) {
                    if (i == 0) {
                        tabView.setActivated(true);
                    } else {
                        tabView.setActivated(false);
                    }
                }
            }

            TextView tvTabName = tabView.findViewById(R.id.tv_player_type);
            TextView tvTabCount = tabView.findViewById(R.id.tv_player_type_count);

            tvTabName.setText(tabName);
            if (fragment instanceof MyRunningContestsFragmentDuo)
                tvTabCount.setText("(" + my_contest_size + ")");
            else
                tvTabCount.setText("");
            // Setting the view back is needed the first time; for reused views it reattaches the
            // same instance.
            tab.setCustomView(tabView);
        }
    }

    /**
     * Refreshes toolbar title, countdown text and its color from the match model; also runs on
     * every match-timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() == null) return;

        toolbarFragment.setLeftTitle(getMatchModel().getShortName());

        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));


        // The timer icon shows only for fixture matches; otherwise it is INVISIBLE, so its space
        // in the header is kept.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    /**
     * Hides the score card for fixture matches or when no score has arrived; otherwise fills both
     * team names and kabaddi scores, shows trimmed notes when valid, and passes the short
     * scorecard on.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        if (scoreModel == null) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        tv_team1.setText(scoreModel.getTeam1().getName(1));
        tv_team1_score.setText(scoreModel.getTeam1().getKabaddiScore());

        tv_team2.setText(scoreModel.getTeam2().getName(1));
        tv_team2_score.setText(scoreModel.getTeam2().getKabaddiScore());
        updateViewVisibitity(ll_score_card, View.VISIBLE);

        if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
            tv_win.setText(scoreModel.getScore_board_notes().trim());
            updateViewVisibitity(tv_win, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_win, View.GONE);
        }

        setupShortScorecard(scoreModel.getShort_score());
    }

    private void setupShortScorecard(ShortScorecardModal shortScore) {
        // The short scorecard shows only while the match is in progress and the payload has at
        // least one batsman.
        if (shortScore == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmen = shortScore.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        List<ScoreboardRunningBallModal> running_over_balls = shortScore.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            // INVISIBLE rather than GONE keeps the running-over row's space, so the card layout
            // does not shift when balls are absent.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            // A new adapter is built on each score refresh with the latest ball list.
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);

            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }


        //player 1 data
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(0);
            iv_player1_name.setText(batsmenModal.getName());

            // Shown as runs then balls faced, e.g. 34 runs off 20 balls reads "34 (20)".
            iv_player1_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            // The bat icon marks whichever listed batsman has the running over's batsman id; the
            // other gets INVISIBLE.
            if (shortScore.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // The second row appears only with two or more batsmen; with one, it is removed from
        // layout.
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal batsmenModal = batsmen.get(1);
            iv_player2_name.setText(batsmenModal.getName());

            iv_player2_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");
            if (shortScore.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        List<ScoreboardBowlerModal> bowlers = shortScore.getBowlers();
        if (bowlers != null) {
            // bowler row stays hidden unless the running over's bowler is found
            int bowlerVisibility = View.GONE;
            for (ScoreboardBowlerModal bowlerModal : bowlers) {
                if (shortScore.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                    iv_player3_name.setText(bowlerModal.getName());
                    // Shown as wickets/runs conceded then overs, e.g. "2/18 (3.4)"; the loop stops
                    // at the first matching bowler.
                    iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                    bowlerVisibility = View.VISIBLE;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, bowlerVisibility);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The row is set GONE in both branches; match state decides only whether taps on it open the
     * team preview, with no listener for fixture, live or abandoned matches.
     */
    private void setDreamTeam() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        // The dream-team row and full-scoreboard link are the two clicks routed here; other ids
        // fall through.
        switch (view.getId()) {
            case R.id.ll_dream_team:
                Bundle bundle = new Bundle();
                // The preview is opened with 0, -1 and the "STAR TEAM" label under the DATA1–DATA3
                // keys.
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "STAR TEAM");
                openTeamPreviewDialog(bundle);
                break;

            case R.id.tv_full_scoreboard:
                if (getMatchModel() == null) return;
                // Requires a selected match; the scoreboard screen is opened with a null argument.
                goToFullScoreboardActivity(null);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Replaces the default exit transition with a fade.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog fragment = TeamPreviewDialog.getInstance(bundle);
        // No team model is set, and each listener callback below is empty, so profile, share and
        // edit requests from the preview do nothing here.
        fragment.setCustomerTeamModel(null);
        fragment.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String lObjId) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel model) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel model) {

            }
        });
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    /**
     * Created at construction, so it posts to the looper of the thread that builds the activity;
     * runnable is the single poll task that handler schedules.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    /**
     * Polling quietly stops when the activity is finishing, no match is selected, or the match is
     * a fixture.
     */
    private void getMatchScore() {
        if (isFinishing()) return;

        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) return;

        // Passing this makes the response arrive in onWebRequestResponse with the match-score
        // request id.
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base handler runs first for every response; 401 and 412 are then not dispatched
        // further here.
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        // Parses the body into the score response type; a null result ends handling with no
        // redraw.
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);

        if (responseModel == null) return;

        // Error responses keep the previous scoreModel, so the card keeps showing the last good
        // score while polling continues.
        if (!responseModel.isError()) {
            scoreModel = responseModel.getData();

            if (!isFinishing()) {
                // Redrawing is skipped once finishing, since views may be going away.
                setupScoreBoard();
            }
        }

        if (!isFinishing() && screenResumed) {
            // Every completed score response while resumed schedules the next poll 5 s later, so this repost is
            // what keeps the score polling going. Returning earlier in this method or in
            // onWebRequestResponse ends the loop until something posts the runnable again.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
        }

    }

    @Override
    public void onMatchTimeUpdate() {
        // Called through the timer listener registered in onResume to refresh countdown text and
        // color.
        setMatchData();
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Only tab 0 is refreshed because it holds the contests fragment that shows this count.
        updateTabs(0);
    }
}

/*
 * Runs the basketball match screen that shows the user's contests, teams and player stats for the
 * match selected application-wide. initializeComponent binds the views, fills the timer header,
 * score card and dream-team button, starts score polling and then builds a three-page pager.
 * Polling is a loop: the runnable calls getMatchScore, the reply comes back through
 * onWebRequestResponse to handleMatchScoreResponse, which stores scoreModel, redraws the score
 * card and queues the runnable again. onResume and onPause start and stop both the polling and the
 * timer-listener registration, and isPaused stops a late reply from restarting the loop. The tab
 * labels show counts that arrive through setMy_contest_size and setMy_team_size.
 */
package com.app.ui.main.basketball.mycontest;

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
import com.app.ui.main.basketball.contest.fragments.MyTeamsFragment;
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.basketball.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Implementing MatchTimerListener lets the application call onMatchTimeUpdate, but only between
 * onResume (register) and onPause (unregister), so the countdown text refreshes only while the
 * screen is in front.
 */
public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;

    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_score_card;
    CircleImageView iv_team_one, iv_team_two;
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
    TextView tv_full_scoreboard;

    TextView tv_match_name, tv_timer_time;
    ImageView iv_match_timer;
    LinearLayout ll_dream_team;

    /**
     * Counts shown in brackets on the first two tab labels; they start at 0, so those tabs read
     * "(0)" until a setter supplies a real value.
     */
    long my_contest_size = 0;
    long my_team_size = 0;
    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;


    /**
     * Last score taken from a reply without the error flag; it stays null until the first such
     * reply, and setupScoreBoard hides the card while it is null.
     */
    ScoreModel scoreModel;

    /**
     * Checked after every score reply so that a reply arriving after onPause does not queue
     * another request.
     */
    private boolean isPaused = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the runnable may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Each run sends a single score request; the repeat comes only from the delayed re-post in
     * handleMatchScoreResponse.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };


    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_my_constest;
    }


    /**
     * Read fresh from the application on every call instead of being cached, which is why each
     * caller checks it for null again.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns an empty string when the intent has no extras or no "DATA1" entry.
     */
    public String getOpenFrom() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA1", "") : "";
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        MyApplication.getInstance().addMatchTimerListener(this);
        // Removing any queued copy first keeps at most one pending runnable, so repeated resumes
        // cannot stack parallel polling loops; posting without delay fetches the score at once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Removing the callbacks cancels only the next queued poll; a request already in flight
        // still reaches handleMatchScoreResponse, where isPaused stops it from rescheduling.
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Nothing on this screen can be drawn without a selected match, so the activity leaves at
        // once through the fade-out back path.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The cast assumes that the fragment in the toolbar slot is a ToolbarFragment.
        // setMatchData uses toolbarFragment without a null check, so it needs this block to have
        // set it.
        Fragment toolbarfragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (toolbarfragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarfragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        ll_score_card = (LinearLayout) findViewById(com.R.id.ll_score_card);
        tv_team1 = (TextView) findViewById(com.R.id.tv_team1);
        tv_team1_score = (TextView) findViewById(com.R.id.tv_team1_score);
        tv_team2 = (TextView) findViewById(com.R.id.tv_team2);
        tv_team2_score = (TextView) findViewById(com.R.id.tv_team2_score);
        tv_win = (TextView) findViewById(com.R.id.tv_win);

        iv_team_one = (CircleImageView) findViewById(com.R.id.iv_team_one);
        iv_team_two = (CircleImageView) findViewById(com.R.id.iv_team_two);

        rl_small_scorecard = (RelativeLayout) findViewById(com.R.id.rl_small_scorecard);
        iv_scorecard_small_bg = (ImageView) findViewById(com.R.id.iv_scorecard_small_bg);
        ll_player1_bat_lay = (LinearLayout) findViewById(com.R.id.ll_player1_bat_lay);
        iv_player1_bat = (ImageView) findViewById(com.R.id.iv_player1_bat);
        iv_player1_name = (TextView) findViewById(com.R.id.iv_player1_name);
        iv_player1_run_ball = (TextView) findViewById(com.R.id.iv_player1_run_ball);

        ll_player2_bat_lay = (LinearLayout) findViewById(com.R.id.ll_player2_bat_lay);
        iv_player2_bat = (ImageView) findViewById(com.R.id.iv_player2_bat);
        iv_player2_name = (TextView) findViewById(com.R.id.iv_player2_name);
        iv_player2_run_ball = (TextView) findViewById(com.R.id.iv_player2_run_ball);

        ll_player3_bat_lay = (LinearLayout) findViewById(com.R.id.ll_player3_bat_lay);
        iv_player3_bat = (ImageView) findViewById(com.R.id.iv_player3_bat);
        iv_player3_name = (TextView) findViewById(com.R.id.iv_player3_name);
        iv_player3_run_ball = (TextView) findViewById(com.R.id.iv_player3_run_ball);

        ll_running_over_data = (LinearLayout) findViewById(com.R.id.ll_running_over_data);
        recycler_view_running_over = (RecyclerView) findViewById(com.R.id.recycler_view_running_over);
        tv_full_scoreboard = (TextView) findViewById(com.R.id.tv_full_scoreboard);

        tv_full_scoreboard.setOnClickListener(this);

        // With a horizontal reversed layout, item 0 sits at the right-hand end and later balls
        // extend toward the left.
        LinearLayoutManager mlayout = new LinearLayoutManager(this);
        mlayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mlayout.setReverseLayout(true);
        recycler_view_running_over.setLayoutManager(mlayout);

        // Scales the background to the full screen width at a fixed ratio; for example, a width of
        // 1080 px gives a height of round(1080 × 0.281) = round(303.48) = 303 px. The cast
        // requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round((float) layoutParams.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);

        // The small scorecard stays hidden until setupShortScorecard finds an in-progress match
        // with at least one batsman.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        tv_match_name = (TextView) findViewById(com.R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(com.R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(com.R.id.iv_match_timer);
        ll_dream_team = (LinearLayout) findViewById(com.R.id.ll_dream_team);

        // These render methods need the views bound above; setMatchData also needs
        // toolbarFragment. The removeCallbacks before post keeps a single queued poll even if
        // onResume posts it again.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        handler.removeCallbacks(runnable);
        handler.post(runnable);

        // The pager is built last, so adapter1 stays null until then; getCurrentSelectedFragment
        // and the refresh listener check for that.
        viewpager_match = (ViewPager) findViewById(com.R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(com.R.id.mymatches_tabs);
        setupViewPager();
    }


    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(com.R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(com.R.color.colorOrange, com.R.color.colorPrimary);
        // Pull-to-refresh restarts the polling loop at once and asks the visible page to reload
        // through its onPageSelected hook. The spinner is not stopped here; showRefreshing and
        // hideRefreshing are public so other code can control it.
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
        if (adapter1 == null)
            return null;
        return adapter1.getItem(viewpager_match.getCurrentItem());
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
     * The order of the pages fixes their indexes: 0 contests, 1 teams, 2 stats. setMy_contest_size
     * calls updateTabs(0) and setMy_team_size calls updateTabs(1), which depends on this order.
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");

        // Tells the newly selected page to load its data each time the user switches to it.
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

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);


        // Turns off pull-to-refresh while the pager is being dragged or is settling, so that a
        // sideways swipe with some vertical movement does not start a refresh; it turns back on at
        // SCROLL_STATE_IDLE.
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

        // Passing -1 builds the custom views for every tab in one pass.
        updateTabs(-1);

    }

    /**
     * Redraws a tab's title and count: -1 covers every tab, any other value only that index.
     * mymatches_tabs is assigned just before setupViewPager creates adapter1, so once it is
     * non-null the adapter exists. For example, setMy_team_size(3) calls updateTabs(1), and tab 1
     * then shows "(3)".
     */
    private void updateTabs(int pos) {
        if (mymatches_tabs == null) {
            return;
        }
        TabLayout.Tab tab = null;
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (pos != -1 && pos != i) {
                continue;
            }
            AppBaseFragment fragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            tab = mymatches_tabs.getTabAt(i);
            // getTabAt returns null for an index past the last tab, so that index is skipped.
            if (tab == null) {
                continue;
            }
            View view = tab.getCustomView();
            // The custom view is inflated once per tab and reused afterward, so later calls change
            // only its text. The activated state is set only on this first full build, where tab 0
            // starts as the highlighted one.
            if (view == null) {
                view = LayoutInflater.from(this).inflate(com.R.layout.include_create_teat_tab_no_background, null);
                if (pos == -1) {
                    if (i == 0) {
                        view.setActivated(true);
                    } else {
                        view.setActivated(false);
                    }
                }
            }
            TextView textView_title = (TextView) view.findViewById(com.R.id.tv_player_type);
            TextView textView_count = (TextView) view.findViewById(com.R.id.tv_player_type_count);
            textView_title.setText(title);
            if (fragment instanceof MyRunningContestsFragment) {
                textView_count.setText("(" + my_contest_size + ")");
            } else if (fragment instanceof MyTeamsFragment) {
                textView_count.setText("(" + my_team_size + ")");
            } else {
                textView_count.setText("");
            }

            tab.setCustomView(view);
        }


    }

    /**
     * Sets the toolbar title, the remaining-time text and its colour. The timer icon shows only
     * for fixture matches; INVISIBLE keeps its space in the layout. This runs at startup and again
     * on every timer tick.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());

        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    /**
     * Fixture matches never send a score request, so for them the card is simply hidden. Otherwise
     * the card waits for the first score, then fills in names, scores and logos, the optional
     * notes and the short scorecard.
     */
    private void setupScoreBoard() {

        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        if (scoreModel == null) {
            updateViewVisibitity(ll_score_card, View.GONE);
            return;
        }

        tv_team1.setText(scoreModel.getTeam1().getName(1));
        tv_team1_score.setText(scoreModel.getTeam1().getBasketballScore());
        tv_team2.setText(scoreModel.getTeam2().getName(1));
        tv_team2_score.setText(scoreModel.getTeam2().getBasketballScore());

        loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), com.R.mipmap.ic_launcher);
        loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), com.R.mipmap.ic_launcher);

        updateViewVisibitity(ll_score_card, View.VISIBLE);

        // Notes appear trimmed only when isValidString accepts them; otherwise the line is removed
        // from the layout.
        if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
            tv_win.setText(scoreModel.getScore_board_notes().trim());
            updateViewVisibitity(tv_win, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_win, View.GONE);
        }

        setupShortScorecard(scoreModel.getShort_score());
    }

    /**
     * The strip needs an in-progress match and a non-empty batsmen list. The running-over row uses
     * INVISIBLE when it has no balls, so the rows around it keep their places.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {

        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmenModalList = shortScorecardModal.getBatsmen();
        if (batsmenModalList == null || batsmenModalList.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        List<ScoreboardRunningBallModal> running_over_balls = shortScorecardModal.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter adapter1 = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter1);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        // Only the first two batsmen fill rows 1 and 2, and any more are ignored; with a single
        // batsman, row 2 is GONE. The bat icon marks the batsman whose id equals the running
        // batsman id, and INVISIBLE keeps the name column lined up.
        if (batsmenModalList.size() > 0) {
            ScoreboardBatsmenModal batsmenModal = batsmenModalList.get(0);
            iv_player1_name.setText(batsmenModal.getName());
            iv_player1_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");

            if (shortScorecardModal.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }
        if (batsmenModalList.size() > 1) {
            ScoreboardBatsmenModal batsmenModal = batsmenModalList.get(1);
            iv_player2_name.setText(batsmenModal.getName());
            iv_player2_run_ball.setText(batsmenModal.getRuns() + " (" + batsmenModal.getBalls_faced() + ")");

            if (shortScorecardModal.getRunning_over_batsman_id().equals(batsmenModal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // Row 3 shows the first bowler whose id equals the running bowler id, formatted as
        // wickets/runs (overs); for example, 2 wickets, 31 runs and 4.0 overs give "2/31 (4.0)". A
        // null list or no matching bowler removes the row.
        List<ScoreboardBowlerModal> bowlerModalList = shortScorecardModal.getBowlers();
        if (bowlerModalList == null) {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            return;
        }

        boolean bowlerDataFound = false;
        for (ScoreboardBowlerModal bowlerModal : bowlerModalList) {
            if (shortScorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
                bowlerDataFound = true;
                iv_player3_name.setText(bowlerModal.getName());
                iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
                break;
            }
        }
        if (bowlerDataFound) {
            updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The button and its click handler appear only when the match is none of fixture, live or
     * isAbondentMatch; clearing the listener when hidden keeps clicks in step with visibility.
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
     * The dream-team click opens the preview with the fixed extras 0, -1 and "FANWALL TEAM". The
     * scoreboard click needs a selected match and passes null to goToFullScoreboardActivity.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.R.id.ll_dream_team) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", 0);
            bundle.putLong("DATA2", -1);
            bundle.putString("DATA3", "FANWALL TEAM");
            openTeamPreviewDialog(bundle);
        } else if (id == com.R.id.tv_full_scoreboard) {
            if (getMatchModel() == null) {
                return;
            }
            goToFullScoreboardActivity(null);
        }
    }

    /**
     * The fade pair is applied after the superclass handles the back press so that it replaces the
     * default transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(com.R.anim.enter_alpha, com.R.anim.exit_alpha);
    }

    /**
     * With a null team model and empty callbacks, the profile, edit and share actions from this
     * dialog do nothing.
     */
    private void openTeamPreviewDialog(Bundle bundle) {
        final TeamPreviewDialog previewDialog = TeamPreviewDialog.getInstance(bundle);
        previewDialog.setCustomerTeamModel(null);
        previewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String referral_code) {
            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }
        });
        previewDialog.show(getFm(), previewDialog.getClass().getSimpleName());
    }


    /**
     * A queued runnable can still fire after finish() has been called, and the isFinishing check
     * turns that into a no-op. The activity itself is passed as the callback, so the reply comes
     * back through onWebRequestResponse.
     */
    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }
        if (getMatchModel() != null && !getMatchModel().isFixtureMatch()) {
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * The superclass sees every reply first. Replies with the 401 and 412 codes stop here, and of
     * the request ids only ID_MATCH_SCORE is handled.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    /**
     * When the reply carries the error flag, the earlier scoreModel and the card stay as they
     * were, but polling still reschedules below.
     */
    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) {
            return;
        }
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }
        if (!isFinishing() && !isPaused) {
            // This reschedule is what keeps score polling alive: each response received while the
            // activity is not paused queues the next request 5 seconds later, replacing any queued
            // one. A null response body, a 401 or 412 code, or a fixture match (which sends no
            // request) ends the chain until resume or pull-to-refresh posts the runnable again.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Called by the application timer while this screen is registered; it redraws only the header
     * countdown.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * Stores the count and redraws only tab 0, the contests tab.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Stores the count and redraws only tab 1, the teams tab.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }


}

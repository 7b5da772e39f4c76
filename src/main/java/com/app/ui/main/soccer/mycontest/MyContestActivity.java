/*
 * Displays one selected match: a header with its name and countdown, a score card with both teams'
 * names, scores and images, a short batting and bowling summary with the balls of the current
 * over, and three tabbed pages for contests, teams and player stats. The match is read from the
 * application-wide selection, not from the intent, and the screen closes at once if none is set.
 * While resumed, a Handler posts a Runnable that requests the score for a non-fixture match; each
 * parsed response redraws the card when successful and queues the next request five seconds later.
 * The size setters relabel the first two tabs with counts, and the application match timer
 * refreshes the header between onResume and onPause.
 */
package com.app.ui.main.soccer.mycontest;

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
import com.app.ui.main.soccer.contest.fragments.MyTeamsFragment;
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.soccer.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {


    /**
     * Latest score data from the last successful score response; it stays null until one arrives,
     * which keeps the score card hidden for a non-fixture match.
     */
    ScoreModel scoreModel;

    ToolbarFragment toolbarFragment;

    TextView tv_team1, tv_team1_score;
    TextView tv_team2, tv_team2_score;
    TextView tv_win;
    CircleImageView iv_team_one, iv_team_two;
    LinearLayout ll_score_card;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player2_name, iv_player3_name;
    TextView iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
    TextView tv_full_scoreboard;
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;

    TextView tv_match_name;
    TextView tv_timer_time;
    ImageView iv_match_timer;
    LinearLayout ll_dream_team;

    SwipeRefreshLayout swipe_layout;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    /**
     * Counts shown in brackets on the first two tabs; they start at zero, so those tabs read "(0)"
     * until a setter reports a count.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        // Without a selected match nothing can be drawn, so the screen closes and returns before
        // any view lookup; later methods re-check because getMatchModel reads shared application
        // state on every call.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        // The toolbar fragment is set up here, before setMatchData runs, because setMatchData
        // writes the match short name into it.
        Fragment toolbarfrag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarfrag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarfrag;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();


        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        tv_team1 = (TextView) findViewById(R.id.tv_team1);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);

        tv_team2 = (TextView) findViewById(R.id.tv_team2);
        tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);

        tv_win = (TextView) findViewById(R.id.tv_win);
        iv_team_one = (CircleImageView) findViewById(R.id.iv_team_one);
        iv_team_two = (CircleImageView) findViewById(R.id.iv_team_two);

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
        // Clicks go to this activity's onClick, which opens the full scoreboard for this view id.
        tv_full_scoreboard.setOnClickListener(this);


        // Setup Running Over Balls
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // With horizontal reverse layout, the adapter's first ball sits at the end edge and later
        // items fill back toward the start.
        layoutManager.setReverseLayout(true);
        recycler_view_running_over.setLayoutManager(layoutManager);


        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        relativeLayoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        // Height is a fixed fraction of the screen width; for a 1080 px wide screen,
        // Math.round(1080 * 0.281) = Math.round(303.48) = 303 px.
        relativeLayoutParams.height = Math.round(relativeLayoutParams.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(relativeLayoutParams);

        // Kept hidden until setupShortScorecard finds an in-progress match with batting data.
        updateViewVisibitity(rl_small_scorecard, View.GONE);


        // Data view on Mid Header
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(R.id.iv_match_timer);
        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);

        setMatchData();
        // On this first pass scoreModel is still null, so a non-fixture match shows no score card
        // until the first score response arrives.
        setupScoreBoard();
        setDreamTeam();

        // Removing before posting makes a repeated post replace a pending poll instead of starting
        // a second chain; the post runs the poll on a later pass of the message loop, not inline.
        handler.removeCallbacks(runnable);
        handler.post(runnable);


        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts the score poll at once and asks the visible page's fragment to
                // reload through its onPageSelected.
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
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    public void showRefreshing() {
        // Guards calls that arrive before setupSwipeLayout has found the view.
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

    private void setupViewPager() {
        // The page order is fixed; updateTabs(0) and updateTabs(1) in the size setters rely on
        // contests at index 0 and teams at index 1.
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page tells its fragment to load, which is also how a swipe refresh
                // reloads the current page.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager_match.setAdapter(adapter1);
        // Tabs are created from the adapter's titles here, which must happen before updateTabs
        // asks for them with getTabAt.
        mymatches_tabs.setupWithViewPager(viewpager_match);

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager's idle state; pull-to-refresh is disabled while pages are
                // dragging or settling so a sideways drag is not taken as a refresh.
                if (state == 0) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", "" + state);
            }
        });
        // Passing -1 builds every tab's custom view on first setup.
        updateTabs(-1);
    }

    /**
     * A position of -1 updates every tab, any other value only that index; a tab's custom view is
     * inflated once and reused, while its title and count text are rewritten on each call.
     * Example: setMy_contest_size(3) calls updateTabs(0), which sets tab 0's count to "(3)"; the
     * stats tab always gets an empty count.
     */
    private void updateTabs(int position) {
        // The tab layout is assigned just before adapter1 is built, and nothing calls this in
        // between, so this check also covers an unset adapter.
        if (mymatches_tabs == null) {
            return;
        }

        for (int index = 0; index < adapter1.getCount(); index++) {
            if (position == -1 || position == index) {
                AppBaseFragment appBaseFragment = adapter1.getItem(index);
                CharSequence title_text = adapter1.getPageTitle(index);

                TabLayout.Tab select_tab = mymatches_tabs.getTabAt(index);
                if (select_tab != null) {
                    View tab_view = select_tab.getCustomView();

                    if (tab_view == null) {
                        tab_view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                        // Only the first full build marks activation, leaving the first tab
                        // activated and the others not; a single-tab update keeps whatever state
                        // the reused view already has.
                        if (position == -1) {
                            if (index == 0) {
                                tab_view.setActivated(true);
                            } else {
                                tab_view.setActivated(false);
                            }
                        }
                    }

                    TextView tv_player_type = (TextView) tab_view.findViewById(R.id.tv_player_type);
                    TextView tv_player_type_count = (TextView) tab_view.findViewById(R.id.tv_player_type_count);

                    tv_player_type.setText(title_text);

                    if (appBaseFragment instanceof MyRunningContestsFragment) {
                        tv_player_type_count.setText("(" + my_contest_size + ")");
                    } else if (appBaseFragment instanceof MyTeamsFragment) {
                        tv_player_type_count.setText("(" + my_team_size + ")");
                    } else {
                        tv_player_type_count.setText("");
                    }

                    // Setting the same reused view again is harmless and attaches a freshly
                    // inflated one the first time.
                    select_tab.setCustomView(tab_view);
                }
            }
        }

    }


    /**
     * Each call reads the current application-wide selection, so callers always see whichever
     * match is selected at that moment.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    /**
     * Returns the "DATA1" intent extra, or an empty string when there are no extras or the key is
     * absent.
     */
    public String getOpenFrom() {
        String open_form = "";
        Bundle args = getIntent().getExtras();
        if (args != null) {
            open_form = args.getString("DATA1", "");
        }
        return open_form;
    }

    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }

        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        // The timer icon shows only for fixtures; INVISIBLE for other matches keeps its space so
        // the header layout does not shift.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }
        // A fixture hides the whole score card whatever scoreModel holds, so no score data is
        // shown before the match starts.
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {


                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getSoccerScore());

                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getSoccerScore());

                loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
                loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);

                updateViewVisibitity(ll_score_card, View.VISIBLE);
                // Notes are trimmed before display, and the notes line is hidden when
                // isValidString rejects them.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                // The short scorecard is rebuilt from each new score update, so its rows follow
                // the latest data.
                setupShortScorecard(scoreModel.getShort_score());

            } else {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }

    }

    /**
     * The whole small card is hidden unless short score data exists, the match is in progress and
     * at least one batsman is listed. The first two batsmen fill rows one and two, with the bat
     * icon shown beside the one whose id equals the running-over batsman id; row three shows the
     * first bowler whose id equals the running-over bowler id. Example: a one-batsman list shows
     * row one and removes row two.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        if (shortScorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> scoreboardBatsmenModalList = shortScorecardModal.getBatsmen();
        if (scoreboardBatsmenModalList == null || scoreboardBatsmenModalList.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);

        List<ScoreboardRunningBallModal> scoreboardRunningBallModals = shortScorecardModal.getRunning_over_balls();
        // A new adapter is attached on every update; an empty or absent ball list leaves the strip
        // INVISIBLE so the card keeps its height.
        if (scoreboardRunningBallModals != null && scoreboardRunningBallModals.size() != 0) {
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, scoreboardRunningBallModals);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }

        if (scoreboardBatsmenModalList.size() > 0) {
            ScoreboardBatsmenModal scoreboardBatsmenModal1 = scoreboardBatsmenModalList.get(0);
            // Write Details
            iv_player1_name.setText(scoreboardBatsmenModal1.getName());
            // Runs followed by balls faced, e.g. 45 runs off 30 balls reads "45 (30)".
            iv_player1_run_ball.setText(scoreboardBatsmenModal1.getRuns() + " (" + scoreboardBatsmenModal1.getBalls_faced() + ")");

            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal1.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }

            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }


        // With fewer than two batsmen the second row is GONE rather than showing stale text from
        // an earlier update.
        if (scoreboardBatsmenModalList.size() > 1) {
            ScoreboardBatsmenModal scoreboardBatsmenModal2 = scoreboardBatsmenModalList.get(1);
            // Write Details
            iv_player2_name.setText(scoreboardBatsmenModal2.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal2.getRuns() + " (" + scoreboardBatsmenModal2.getBalls_faced() + ")");

            if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal2.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        List<ScoreboardBowlerModal> scoreboardBowlerModals = shortScorecardModal.getBowlers();
        if (scoreboardBowlerModals != null) {
            boolean found_bowler = false;
            for (ScoreboardBowlerModal scoreboardBowlerModal : scoreboardBowlerModals) {
                if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                    iv_player3_name.setText(scoreboardBowlerModal.getName());
                    // Wickets, runs conceded, then overs, e.g. 2 wickets for 31 runs in 4 overs
                    // reads "2/31 (4)".
                    iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                    found_bowler = true;
                    break;
                }
            }
            // If no bowler id matches, the bowler row is removed even though the list is
            // non-empty.
            if (found_bowler) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }

    }

    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }

        // Dream team is only offered once the match is no longer upcoming, live or abandoned
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            // Dropping the listener keeps the hidden view from reacting to clicks.
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_dream_team:
                // These fixed argument values are passed to TeamPreviewDialog.getInstance, which
                // reads them under the same keys.
                Bundle args = new Bundle();
                args.putLong("DATA1", 0);
                args.putLong("DATA2", -1);
                args.putString("DATA3", "FANWALL TEAM");
                openTeamPreviewDialog(args);
                break;

            case R.id.tv_full_scoreboard:
                // Returns out of onClick so no scoreboard screen opens without a selected match.
                if (getMatchModel() == null) {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade transition is set after super so it applies to the closing of this screen.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        // No team model is set, and the listener callbacks are empty, so profile, edit and share
        // requests from the dialog do nothing on this screen.
        dialog.setCustomerTeamModel(null);
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needGoToProfile(String match_id) {

            }

            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }
        });
        // The dialog is shown with its class's simple name as the fragment tag.
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer listener is registered only while resumed, so onMatchTimeUpdate does not
        // redraw the header in the background.
        MyApplication.getInstance().addMatchTimerListener(this);
        // The paused flag is cleared before posting so the coming score response is allowed to
        // queue the next poll.
        isScreenPaused = false;
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        // Stops the poll chain while paused; a response that arrives later does not repost it,
        // since the score handler also checks the paused state.
        isScreenPaused = true;
        handler.removeCallbacks(runnable);
    }


    /**
     * Created with no looper argument, it binds to the thread that builds the activity, so the
     * poll runs on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    private boolean isScreenPaused = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    /**
     * A fixture match never sends a request, so no response arrives and the poll chain ends there
     * until a refresh or resume posts again.
     */
    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }

        if (getMatchModel() == null) {
            return;
        }

        if (!getMatchModel().isFixtureMatch()) {
            // The result comes back through onWebRequestResponse, since this activity is passed as
            // the callback.
            getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A 401 or 412 returns after the base handling without reaching the score handler, so no
        // next poll is queued and polling stops until a refresh or resume.
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        // Only the match score request is handled here; other responses get just the base class
        // handling.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        // An unparseable body returns before rescheduling, which also ends polling until a refresh
        // or resume.
        if (scoreResponseModel == null) {
            return;
        }
        // An error response keeps the previous scoreModel on screen but still queues the next poll
        // below.
        if (!scoreResponseModel.isError()) {
            this.scoreModel = scoreResponseModel.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }
        if (!isFinishing() && !isScreenPaused) {
            // The next poll is queued only after a response arrives, and any queued poll is
            // replaced, so only one polling chain runs.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
        }

    }


    @Override
    public void onMatchTimeUpdate() {
        // Called by the application's match timer while registered, so the countdown text and its
        // colour are redrawn on each tick.
        setMatchData();
    }

    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        // Relabels only the contests tab at index 0.
        updateTabs(0);
    }

    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        // Relabels only the teams tab at index 1.
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}

/*
 * Shows one selected match: a toolbar title with countdown, a score card with a compact live
 * scorecard, a dream-team button, and a three-tab pager of contests, teams and player stats. The
 * match is read from MyApplication's selected match on each use, and the activity backs out during
 * setup if there is none. A single Runnable drives score polling: onResume posts it, getMatchScore
 * sends the request, and handleMatchScoreResponse stores scoreModel, redraws the score board and
 * re-posts the Runnable five seconds later while the screen is resumed. The contest and team
 * counts shown in the first two tab labels are set through the public setters, which redraw only
 * the affected tab.
 */
package com.app.ui.main.kabaddi.mycontest;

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
import com.app.ui.main.kabaddi.contest.fragments.MyTeamsFragment;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.kabaddi.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Implements MatchTimerListener so onMatchTimeUpdate refreshes the countdown, but only while
 * registered, between onResume and onPause.
 */
public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {
    SwipeRefreshLayout swipe_layout;
    ToolbarFragment toolbarFragment;

    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    ViewPager viewpager_match;

    /**
     * Counts shown in parentheses on the first two tabs; both read 0 until the setters at the end
     * of the class are called.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity, where the views are updated.
     */
    Handler handler = new Handler();
    /**
     * Gates re-arming of the poll in handleMatchScoreResponse, so a response that arrives after
     * onPause does not restart polling.
     */
    boolean screenResumed;
    /**
     * The one poll task; every post of it is preceded by removeCallbacks, so at most one copy is
     * ever queued.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    /**
     * Latest score data; null until the first successful response, and while null setupScoreBoard
     * hides the score card.
     */
    ScoreModel scoreModel;

    LinearLayout ll_score_card;
    TextView tv_team1;
    TextView tv_team1_score;
    TextView tv_team2;
    TextView tv_team2_score;
    TextView tv_win;
    CircleImageView iv_team_one;
    CircleImageView iv_team_two;

    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
    TextView tv_full_scoreboard;
    LinearLayout ll_player1_bat_lay;
    ImageView iv_player1_bat;
    TextView iv_player1_name;
    TextView iv_player1_run_ball;
    LinearLayout ll_player2_bat_lay;
    ImageView iv_player2_bat;
    TextView iv_player2_name;
    TextView iv_player2_run_ball;
    LinearLayout ll_player3_bat_lay;
    ImageView iv_player3_bat;
    TextView iv_player3_name;
    TextView iv_player3_run_ball;
    RecyclerView recycler_view_running_over;
    LinearLayout ll_running_over_data;

    TextView tv_match_name;
    TextView tv_timer_time;
    ImageView iv_match_timer;
    LinearLayout ll_dream_team;

    /**
     * Not cached: each call reads the app-wide selection, which is why the methods below re-check
     * it for null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or an empty string when the intent has no extras or lacks
     * that key.
     */
    public String getOpenFrom() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return "";
        }

        return bundle.getString("DATA1", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so timer callbacks only reach a
        // visible screen.
        MyApplication.getInstance().addMatchTimerListener(this);
        screenResumed = true;

        // Removing before posting means a resume never leaves two poll chains running, and each
        // resume fetches the score at once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        screenResumed = false;

        // Drops any queued poll; a request already in flight still delivers its response, but
        // screenResumed is false so it will not re-arm.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match there is nothing to render, so the activity closes and returns
        // before any view lookup.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }

        Fragment fragment1 = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment1 instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment1;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        ll_score_card = findViewById(R.id.ll_score_card);
        tv_team1 = findViewById(R.id.tv_team1);
        tv_team1_score = findViewById(R.id.tv_team1_score);
        tv_team2 = findViewById(R.id.tv_team2);
        tv_team2_score = findViewById(R.id.tv_team2_score);
        tv_win = findViewById(R.id.tv_win);
        iv_team_one = findViewById(R.id.iv_team_one);
        iv_team_two = findViewById(R.id.iv_team_two);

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

        // reverseLayout is true, so items are laid out from the end edge of the horizontal list
        // rather than the start.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        // Scales the background to the full screen width with a fixed aspect: on a 1080 px wide
        // screen the height is round(1080 × 0.281) = round(303.48) = 303 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round(layoutParams.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);

        // Stays hidden until setupShortScorecard decides there is an in-progress scorecard with
        // batsmen to show.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_match_timer = findViewById(R.id.iv_match_timer);
        ll_dream_team = findViewById(R.id.ll_dream_team);

        // These need the views bound above; at this point scoreModel is still null, so
        // setupScoreBoard hides the score card until the first response.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        // Starts polling during setup; onResume posts the same Runnable again, and removeCallbacks
        // there keeps a single queued copy.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        viewpager_match = findViewById(R.id.viewpager_match);
        mymatches_tabs = findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull both re-fetches the score immediately and asks the visible page to reload through
        // its onPageSelected hook.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                if (adapter1 != null) {
                    AppBaseFragment baseFragment = adapter1.getItem(viewpager_match.getCurrentItem());
                    baseFragment.onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null before setupViewPager has run.
     */
    public AppBaseFragment getCurrentSelectedFragment() {
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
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
     * Page order fixes the indices used elsewhere: 0 is contests, 1 is teams, 2 is stats, and the
     * count setters update tabs 0 and 1 by index.
     */
    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");

        // Forwards each page selection to that page's fragment so it can load its data when shown.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                adapter1.getItem(i).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // setupWithViewPager builds the tabs from the adapter's titles; it must run before
        // updateTabs, which reads them through getTabAt.
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // A second listener keeps pull-to-refresh disabled while the pager is being dragged or is
        // settling, so horizontal swipes are not taken as refresh gestures.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // pull-to-refresh only while the pager is not being dragged
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }

                printLog("state", "" + i);
            }
        });

        // -1 builds a custom view for every tab, marking the first one as activated.
        updateTabs(-1);
    }

    /**
     * needUpdate of -1 updates all tabs, any other value updates only that index; an existing
     * custom view is reused, so later calls only rewrite its title and count text.
     */
    private void updateTabs(int needUpdate) {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            {
                if (needUpdate == -1 || needUpdate == i) {
                    AppBaseFragment fragment = adapter1.getItem(i);
                    CharSequence playerTitle = adapter1.getPageTitle(i);

                    TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

                    if (tab != null) {
                        View customeView = tab.getCustomView();
                        if (customeView == null) {

                            LayoutInflater inflter = LayoutInflater.from(this);
                            customeView = inflter.inflate(R.layout.include_create_teat_tab_no_background, null);

                            // Activation is set only on the full build; a view inflated during a
                            // single-tab update keeps its inflated default.
                            if (needUpdate == -1) {
                                if (i == 0) {
                                    customeView.setActivated(true);
                                } else {
                                    customeView.setActivated(false);
                                }
                            }
                        }

                        TextView tv_player_type = customeView.findViewById(R.id.tv_player_type);
                        TextView tv_player_type_count = customeView.findViewById(R.id.tv_player_type_count);

                        tv_player_type.setText(playerTitle);

                        // The count is chosen by fragment type, e.g. my_contest_size 3 gives "(3)"
                        // on the contests tab, while the stats tab gets an empty count.
                        if (fragment instanceof MyRunningContestsFragment) {
                            tv_player_type_count.setText("(" + my_contest_size + ")");
                        } else if (fragment instanceof MyTeamsFragment) {
                            tv_player_type_count.setText("(" + my_team_size + ")");
                        } else {
                            tv_player_type_count.setText("");
                        }

                        tab.setCustomView(customeView);
                    }
                }
            }
        }
    }

    /**
     * Runs on setup and on every timer tick; the timer icon shows only for fixture matches, and
     * INVISIBLE rather than GONE keeps its space so the layout does not shift.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            if (getMatchModel().isFixtureMatch()) {
                updateViewVisibitity(iv_match_timer, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    /**
     * Three cases: a fixture match hides the card, a loaded scoreModel fills and shows it, and
     * otherwise it stays hidden.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }

        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else if (scoreModel != null) {
            tv_team1.setText(scoreModel.getTeam1().getName(1));
            tv_team1_score.setText(scoreModel.getTeam1().getKabaddiScore());
            tv_team2.setText(scoreModel.getTeam2().getName(1));
            tv_team2_score.setText(scoreModel.getTeam2().getKabaddiScore());
            loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
            loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);

            updateViewVisibitity(ll_score_card, View.VISIBLE);

            // Notes that pass isValidString are shown trimmed; otherwise the line is removed from
            // the layout.
            if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                tv_win.setText(scoreModel.getScore_board_notes().trim());
                updateViewVisibitity(tv_win, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_win, View.GONE);
            }

            setupShortScorecard(scoreModel.getShort_score());
        } else {
            updateViewVisibitity(ll_score_card, View.GONE);
        }
    }

    /**
     * showView becomes true only when a short scorecard exists, the match is in progress and the
     * batsmen list is non-empty; every other case hides the whole compact card.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal) {
        boolean showView = false;
        if (shortScorecardModal != null && getMatchModel() != null && getMatchModel().isInProgressMatch()) {
            List<ScoreboardBatsmenModal> batsmenModalList = shortScorecardModal.getBatsmen();
            if (batsmenModalList == null || batsmenModalList.size() == 0) {
                showView = false;
            } else {
                showView = true;

                List<ScoreboardRunningBallModal> scoreboardRunningBallModals = shortScorecardModal.getRunning_over_balls();
                if (scoreboardRunningBallModals == null || scoreboardRunningBallModals.size() == 0) {
                    // INVISIBLE keeps the space of the running-over strip, so the card height does
                    // not change when no balls are listed.
                    updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
                } else {
                    RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, scoreboardRunningBallModals);
                    recycler_view_running_over.setAdapter(adapter);
                    updateViewVisibitity(ll_running_over_data, View.VISIBLE);
                }

                // The first two list entries fill the two batsman rows; with a single batsman, row
                // one is shown and row two is removed.
                if (batsmenModalList.size() > 0) {
                    ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModalList.get(0);
                    iv_player1_name.setText(scoreboardBatsmenModal.getName());
                    iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns() + " (" + scoreboardBatsmenModal.getBalls_faced() + ")");

                    // The bat icon marks the batsman whose id equals the running-over batsman id;
                    // INVISIBLE keeps the row's text aligned when it is hidden.
                    if (shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())) {
                        updateViewVisibitity(iv_player1_bat, View.VISIBLE);
                    } else {
                        updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
                    }
                    updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
                } else {
                    updateViewVisibitity(ll_player1_bat_lay, View.GONE);
                }

                if (batsmenModalList.size() > 1) {
                    ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModalList.get(1);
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

                // Linear search for the first bowler whose id equals the running-over bowler id;
                // with no match, or no bowler list, the third row is removed.
                List<ScoreboardBowlerModal> bowlers = shortScorecardModal.getBowlers();
                if (bowlers != null) {
                    boolean bowlerFound = false;
                    for (ScoreboardBowlerModal scoreboardBowlerModal : bowlers) {
                        if (shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())) {
                            iv_player3_name.setText(scoreboardBowlerModal.getName());
                            // Formatted as wickets/runs conceded (overs); for example 2 wickets,
                            // 30 runs and 4 overs reads "2/30 (4)".
                            iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets() + "/" + scoreboardBowlerModal.getRuns_conceded() + " (" + scoreboardBowlerModal.getOvers() + ")");
                            bowlerFound = true;
                            break;
                        }
                    }
                    updateViewVisibitity(ll_player3_bat_lay, bowlerFound ? View.VISIBLE : View.GONE);
                } else {
                    updateViewVisibitity(ll_player3_bat_lay, View.GONE);
                }
            }
        }
        if (!showView) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
        } else {
            updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
        }
    }

    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }

        // The button is shown, with a click listener, only when none of isFixtureMatch,
        // isLiveMatch or isAbondentMatch holds; when hidden, the listener is cleared as well.
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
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
                // These keys and values are what this screen passes to
                // TeamPreviewDialog.getInstance when opening the dream-team preview.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1);
                bundle.putString("DATA3", "FANWALL TEAM");
                openTeamPreviewDialog(bundle);
                break;
            case R.id.tv_full_scoreboard:
                // The full scoreboard needs a selected match; null is passed as the argument.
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

        // The alpha transition is applied after super so it replaces the default exit animation.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        // No customer team is set, and all listener callbacks are empty, so profile, edit and
        // share actions in the dialog do nothing here.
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

    private void getMatchScore() {
        if (isFinishing()) {
            return;
        }
        // Fixture matches and a missing match send no request, so no response arrives to re-arm
        // the poll and the chain stops.
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
            return;
        }

        // Passing this as the callback routes the reply to onWebRequestResponse below.
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get only the base handling, so for those the score is not
        // updated and polling is not re-armed.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
        } else {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_MATCH_SCORE:
                    handleMatchScoreResponse(webRequest);
                    break;
            }
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        // An unparseable response returns early without re-arming, so polling then waits for the
        // next resume or pull-to-refresh.
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);

        if (responseModel == null) {
            return;
        }

        // On an error response the previous scoreModel and display are kept.
        if (!responseModel.isError()) {
            scoreModel = responseModel.getData();
            if (!isFinishing()) {
                setupScoreBoard();
            }
        }

        // poll the score again
        if (!isFinishing() && screenResumed) {
            // This is the only place that re-arms polling while resumed; any queued poll is
            // replaced, so one chain runs. An error response still re-arms it.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick rewrites the countdown text, its colour and the timer icon visibility.
        setMatchData();
    }

    /**
     * Redraws only tab 0, the contests tab, whose count shows this value.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Redraws only tab 1, the teams tab, whose count shows this value.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }
}

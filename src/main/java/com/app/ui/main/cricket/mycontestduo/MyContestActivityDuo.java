/*
 * Shows the application's selected match with its header, live score card and a tabbed pager of
 * the user's contests, and keeps the score fresh by polling while the screen is visible. A single
 * Runnable asks for the match score, and handleMatchScoreResponse stores the result in scoreModel,
 * redraws the scoreboard and posts the Runnable again 5 seconds later while the activity is
 * resumed and not finishing. Every post is preceded by removeCallbacks, so at most one poll is
 * queued. onResume and onPause register and unregister this activity for match timer ticks, which
 * redraw the header through setMatchData, and start or stop the polling. The contests fragment
 * reports its count through setMy_contest_size, which relabels the first tab.
 */
package com.app.ui.main.cricket.mycontestduo;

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
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements
        MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_full_scoreboard;
    LinearLayout ll_score_card,ll_running_over_data,ll_dream_team;
    TextView tv_team1,tv_team1_score,tv_team2,tv_team2_score,tv_match_name,tv_win,tv_timer_time;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg,iv_player1_bat,iv_player2_bat,iv_player3_bat,iv_match_timer;
    LinearLayout ll_player1_bat_lay,ll_player2_bat_lay,ll_player3_bat_lay;
    TextView iv_player1_name,iv_player1_run_ball,iv_player2_name,iv_player2_run_ball,iv_player3_name,iv_player3_run_ball;

    RecyclerView recycler_view_running_over;
    SwipeRefreshLayout swipe_layout;
    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    ViewPager viewpager_match;
    Handler handler = new Handler();
    /**
     * Latest score from a successful score response; it stays null until the first one arrives,
     * and while null setupScoreBoard hides the score card.
     */
    ScoreModel scoreModel;
    /**
     * Count shown in brackets on the contests tab; it starts at 0 and changes only through
     * setMy_contest_size.
     */
    long my_contest_size = 0;
    /**
     * True between onResume and onPause; a response that returns after onPause sees false and does
     * not schedule another poll.
     */
    boolean screenResumed = false;

    /**
     * Reads the application-wide selected match on every call instead of caching it, so callers
     * always see the current value, which may be null.
     */
    public MatchModel getMatchModel () {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns the "DATA1" string extra, or an empty string when the intent has no extras or lacks
     * that key.
     */
    public String getOpenFrom() {
        String openFrom = "";
        Bundle bundle =getIntent().getExtras();
        if (null != bundle) {
            openFrom = bundle.getString("DATA1","");

        }
        return openFrom;
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest_duo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the first post so that the response to this poll is allowed to reschedule the
        // next one.
        screenResumed = true;
        MyApplication.getInstance().addMatchTimerListener(this);
        // Removing any queued run before posting keeps exactly one poll pending even though
        // initializeComponent also posts one.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

    }

    @Override
    public void onPause() {
        super.onPause();
        screenResumed = false;
        // Cancelling the queued run stops the polling chain; a request already in flight can still
        // return, but it won't reschedule because screenResumed is now false.
        MyApplication.getInstance().removeMatchTimerListener(this);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match there is nothing to show, so the activity closes, and the
        // return skips all view lookups that later methods depend on.
        if(getMatchModel() == null){
            onBackPressed();
            return;
        }
        Fragment toolbar = getFm().findFragmentById(R.id.fragment_toolbar);
        if(toolbar instanceof AppBaseFragment){
            toolbarFragment = (ToolbarFragment) toolbar;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        tv_team1 = (TextView) findViewById(R.id.tv_team1);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
        tv_team2 = (TextView) findViewById(R.id.tv_team2);
        tv_team2_score  = (TextView) findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);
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
        // Horizontal layout with reverseLayout true, so the first ball in the list is drawn at the
        // right-hand end.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,true));
        // Scales the scorecard background to the full screen width with a height of 0.281 times
        // that width; for a 1080 px wide screen the height is round(303.48) = 303 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round(layoutParams.width*0.281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);
        // The small scorecard starts hidden and is shown only by setupShortScorecard once an
        // in-progress score with batsmen arrives.
        updateViewVisibitity(rl_small_scorecard,RelativeLayout.GONE);
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(R.id.iv_match_timer);
        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);
        // Views must already be found here; setupScoreBoard runs with scoreModel still null, so
        // the score card starts hidden (or stays hidden for a fixture) until a response arrives.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();
        // Starts the first score request right away instead of waiting for a timer tick.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();

    }

    /**
     * On a pull, the score is requested immediately and the current page is asked to reload
     * through its onPageSelected, the same hook the pager calls when a page is chosen.
     */
    private void setupSwipeLayout(){
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                if(adapter1!=null){
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null until setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment(){
        if(adapter1==null){
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }
    /**
     * Null-guarded so a call made before setupSwipeLayout has run is ignored.
     */
    public void showRefreshing(){
        if(swipe_layout==null){
            return;
        }
        swipe_layout.setRefreshing(true);
    }
    public void hideRefreshing(){
        if(swipe_layout==null){
            return;
        }
        swipe_layout.setRefreshing(false);
    }
    /**
     * Builds a pager with a single contests tab; the first listener forwards page selection to the
     * chosen fragment's onPageSelected so it can load its data.
     */
    private void setupViewPager(){
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppBaseFragment baseFragment = adapter1.getItem(position);
                baseFragment.onPageSelected();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        // Pull-to-refresh is only allowed while the pager is idle
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Disabling the swipe layout while the pager is dragging or settling keeps a pull
                // from starting in the middle of a horizontal page swipe.
                if(state==ViewPager.SCROLL_STATE_IDLE){
                    swipe_layout.setEnabled(true);
                }else{
                    swipe_layout.setEnabled(false);
                }
            }
        });
        // Runs after setupWithViewPager, because the TabLayout tabs only exist once it is linked
        // to the adapter.
        updateTabs(-1);


    }

    // tabIdx -1 updates every tab, otherwise only the tab at that position
    private void updateTabs(int tabIdx) {
        if (mymatches_tabs == null) {
            return;
        }
        // Walks every adapter position but skips all except tabIdx when a single tab is requested.
        for (int position = 0; position < adapter1.getCount(); position++) {
            if (tabIdx != -1) {
                if ((tabIdx != position)) {
                    continue;
                }
            }
            AppBaseFragment fragment = adapter1.getItem(position);
            CharSequence title = adapter1.getPageTitle(position);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(position);
            if (tab != null) {
                View customView = tab.getCustomView();
                // A tab's custom view is inflated once and reused afterwards; only a fresh inflate
                // during a full update sets the activated state, marking position 0 as active.
                if (customView == null) {
                    customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (tabIdx == -1) {
                        if(position==0){
                            customView.setActivated(true);
                        }else{
                            customView.setActivated(false);
                        }
                    }
                }
                TextView tv_player_type = (TextView) customView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) customView.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(title);
                // Only the contests fragment shows a count; with my_contest_size 3 the count label
                // reads "(3)", and any other fragment gets an empty label.
                if(fragment instanceof MyRunningContestsFragmentDuo){
                    tv_player_type_count.setText("("+my_contest_size+")");
                }else{
                    tv_player_type_count.setText("");
                }
                tab.setCustomView(customView);
            }
        }
    }

    /**
     * Runs at startup and on every match timer tick; the timer icon stays visible only for fixture
     * matches, and INVISIBLE rather than GONE keeps its space in the layout otherwise.
     */
    private void setMatchData () {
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
     * Fixture matches never show a score card; for other matches the card appears once scoreModel
     * is set, and the notes line appears only when isValidString accepts them, shown trimmed.
     */
    private void setupScoreBoard(){
        if(getMatchModel() ==null){
            return;
        }
        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(ll_score_card,View.GONE);
        }else {
            if(scoreModel!=null){
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                updateViewVisibitity(ll_score_card,View.VISIBLE);
                if(scoreModel.isValidString(scoreModel.getScore_board_notes())){
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win,View.VISIBLE);
                }else{
                    updateViewVisibitity(tv_win,View.GONE);
                }
                setupShortScorecard(scoreModel.getShort_score());
            }else{
                updateViewVisibitity(ll_score_card,View.GONE);
            }
        }
    }

    /**
     * Fills the small live scorecard only for in-progress matches with at least one batsman,
     * showing up to two batsman rows and one bowler row taken from the short scorecard.
     */
    private void setupShortScorecard(ShortScorecardModal scorecardModal){
        if(scorecardModal==null||getMatchModel()==null||!getMatchModel().isInProgressMatch()){
            updateViewVisibitity(rl_small_scorecard,RelativeLayout.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmens = scorecardModal.getBatsmen();
        if(batsmens==null||batsmens.size()==0){
            updateViewVisibitity(rl_small_scorecard,RelativeLayout.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard,RelativeLayout.VISIBLE);
        List<ScoreboardRunningBallModal> running_over_balls = scorecardModal.getRunning_over_balls();
        if (running_over_balls != null && running_over_balls.size() != 0) {
            RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this,running_over_balls);
            recycler_view_running_over.setAdapter(runningOverBallAdapter);
            updateViewVisibitity(ll_running_over_data,View.VISIBLE);
        }else{
            // INVISIBLE keeps the running-over row's space so the card's height doesn't jump when
            // no balls are listed.
            updateViewVisibitity(ll_running_over_data,View.INVISIBLE);
        }
        if(batsmens.size()>0){
            ScoreboardBatsmenModal bat1 = batsmens.get(0);
            iv_player1_name.setText(bat1.getName());
            // Runs with balls faced in brackets, e.g. 45 runs off 30 balls reads "45 (30)".
            iv_player1_run_ball.setText(bat1.getRuns()+" ("+bat1.getBalls_faced()+")");
            // The bat icon marks whichever batsman's id equals the running-over batsman id;
            // INVISIBLE keeps the row aligned for the other one.
            if(scorecardModal.getRunning_over_batsman_id().equals(bat1.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay,View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player1_bat_lay,View.GONE);
        }
        // A second batsman row is shown only when the list has two or more entries; any entries
        // past the second are not displayed.
        if(batsmens.size()>1){
            ScoreboardBatsmenModal bat2 = batsmens.get(1);
            iv_player2_name.setText(bat2.getName());
            iv_player2_run_ball.setText(bat2.getRuns()+" ("+bat2.getBalls_faced()+")");
            if(scorecardModal.getRunning_over_batsman_id().equals(bat2.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay,View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player2_bat_lay,View.GONE);
        }
        List<ScoreboardBowlerModal> bowlers = scorecardModal.getBowlers();
        if(bowlers==null){
            updateViewVisibitity(ll_player3_bat_lay,View.GONE);
            return;
        }else{
            boolean playing = false;
            // Takes the first bowler whose id equals the running-over bowler id and shows
            // wickets/runs conceded (overs), e.g. 2 wickets for 31 in 4 overs reads "2/31 (4)" if
            // overs is 4; with no match the row is hidden.
            for (ScoreboardBowlerModal bowlerModal:bowlers){
                if(scorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())){
                    playing = true;
                    iv_player3_name.setText(bowlerModal.getName());
                    iv_player3_run_ball.setText(bowlerModal.getWickets() +"/"+bowlerModal.getRuns_conceded()+" ("+bowlerModal.getOvers()+")");
                    break;
                }
            }
            if(playing) {
                updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
            }else{
                updateViewVisibitity(ll_player3_bat_lay,View.GONE);
            }
        }
    }

    /**
     * The dream-team row is set to GONE in both branches; the match state decides only whether
     * taps on it are handled, with no listener for fixture, live or abandoned matches.
     */
    private void setDreamTeam(){
        if(getMatchModel() ==null){
            return;
        }
        if(getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch()||getMatchModel().isAbondentMatch()){
            updateViewVisibitity(ll_dream_team,View.GONE);
            ll_dream_team.setOnClickListener(null);
        }else{
            updateViewVisibitity(ll_dream_team,View.GONE);
            ll_dream_team.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.tv_full_scoreboard:
                if(getMatchModel()==null){
                    return;
                }
                // Needs a selected match; the full scoreboard is opened with a null argument.
                goToFullScoreboardActivity(null);
                break;
            case R.id.ll_dream_team:
                // Preview arguments are DATA1 = 0, DATA2 = -1 and DATA3 = "STAR TEAM", passed
                // unchanged to TeamPreviewDialog.getInstance.
                Bundle args = new Bundle();
                args.putLong("DATA1", 0);
                args.putLong("DATA2", -1);
                args.putString("DATA3", "STAR TEAM");
                openTeamPreviewDialog(args);
                break;

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default back transition with the fade animations.
        overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }
    /**
     * Shows the team preview with no customer team set and a listener whose edit, share and
     * profile callbacks do nothing; the dialog is tagged with its class's simple name.
     */
    private void openTeamPreviewDialog(Bundle args){
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(args);
        teamPreviewDialog.setCustomerTeamModel(null);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String user_id) {

            }
        });
        teamPreviewDialog.show(getFm(),teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * One shared instance, so removeCallbacks(runnable) always matches whatever was previously
     * posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };

    private void getMatchScore() {
        if(isFinishing()){
            return;
        }
        // Fixture matches are never polled; since no response arrives, nothing reschedules the
        // Runnable and polling stops until a resume or a pull to refresh.
        if(getMatchModel()==null||getMatchModel().isFixtureMatch()){
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(),this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // After the base class has handled the response, 401 and 412 responses are dropped here,
        // which also ends the polling chain because no reschedule happens.
        if(webRequest.getResponseCode()==401 || webRequest.getResponseCode()==412){
            return;
        }
        switch (webRequest.getWebRequestId()){
            case WebRequestConstants.ID_MATCH_SCORE: handleMatchScoreResponse(webRequest); break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        // A response that can't be parsed returns early without rescheduling; an error response
        // keeps the previous scoreModel but still schedules the next poll.
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if(scoreResponseModel==null){
            return;
        }else{
            if(!scoreResponseModel.isError()){
                scoreModel = scoreResponseModel.getData();
                if(!isFinishing()){
                    setupScoreBoard();
                }
            }
        }
        // Poll the score again while the activity is alive and resumed, keeping one pending poll
        if(!isFinishing() && screenResumed) {
            handler.removeCallbacks(runnable);
            // Next score request after 5000 ms, i.e. every 5 seconds while visible.
            handler.postDelayed(runnable, 5000);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Called with the contests count; only tab 0 is redrawn, since it is the only tab that shows a
     * count.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }
}

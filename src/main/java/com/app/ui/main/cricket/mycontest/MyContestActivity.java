/*
 * Shows the contest screen for the match selected app-wide: a header with a countdown, a live
 * score card, and a pager with three tabs for contests, teams and player stats. A Handler runs a
 * score poll, posted on init, on resume and on pull-to-refresh; it sends a request, and the
 * response replaces scoreModel, redraws the score card and reposts the poll 5 seconds later while
 * the activity is resumed. Fixture matches never send the request, so their score card stays
 * hidden. Tab labels show counts that arrive through setters, and each setter rebuilds only its
 * own tab. Timer ticks from the application refresh the header while the activity is registered as
 * a listener.
 */
package com.app.ui.main.cricket.mycontest;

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
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontest.fragments.MatchStatsFragment;
import com.app.ui.main.cricket.mycontest.fragments.MyRunningContestsFragment;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyContestActivity extends AppBaseActivity implements MatchTimerListener {
    /**
     * Taken from the toolbar fragment container in initializeComponent and used by setMatchData
     * for the title, so it must be assigned before setMatchData runs.
     */
    ToolbarFragment toolbarFragment;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    /**
     * Holds the three pager fragments in the fixed order 0 contests, 1 teams, 2 stats;
     * setMy_contest_size and setMy_team_size depend on this order. It stays null until
     * setupViewPager, which is why the getters check it.
     */
    ViewPagerAdapter adapter1;
    SwipeRefreshLayout swipe_layout;


    /**
     * Counts shown in brackets in the first two tab labels, for example "(3)". They are updated
     * through the setters at the end of the class.
     */
    long my_contest_size = 0;
    long my_team_size = 0;

    LinearLayout ll_score_card;
    TextView tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg, iv_player1_bat, iv_player2_bat, iv_player3_bat,iv_match_timer;
    TextView iv_player1_name, iv_player1_run_ball;
    TextView iv_player2_name, iv_player2_run_ball;
    TextView iv_player3_name, iv_player3_run_ball;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay, ll_running_over_data;
    RecyclerView recycler_view_running_over;
    TextView tv_full_scoreboard;

    TextView tv_match_name,tv_timer_time;
    LinearLayout ll_dream_team;
    CircleImageView iv_team_one, iv_team_two;

    /**
     * Latest score payload, null until the first successful score response and replaced on each
     * later one. setupScoreBoard hides the card while it is null.
     */
    ScoreModel scoreModel;

    /**
     * Reads the application-wide selected match on every call rather than caching it, so every
     * method sees whatever match is selected at that moment. Callers check for null.
     */
    public MatchModel getMatchModel(){
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_constest;
    }

    /**
     * Returns the "DATA1" string extra, or an empty string when the intent has no extras or no
     * such key.
     */
    public String getOpenFrom() {
        String openFrom="";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openFrom = bundle.getString("DATA1", "");
        }
        return openFrom;
    }

    @Override
    public void onResume() {
        // Registers for timer ticks and marks the activity as resumed so score responses can
        // reschedule the poll. Removing pending callbacks before posting keeps a single poll chain
        // instead of stacking a second one on top of a delayed post.
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
        resumed = true;
        handler.removeCallbacks(runnable);
        handler.post(runnable);

    }

    @Override
    public void onPause() {
        // Clearing resumed and removing the callback stops the poll loop. A response still in
        // flight will not reschedule, because handleMatchScoreResponse checks resumed.
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
        resumed = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent(){
        super.initializeComponent();
        // Without a selected match nothing is bound and the screen closes itself through
        // onBackPressed.
        if(getMatchModel()!=null){
            Fragment fragment=getFm().findFragmentById(R.id.fragment_toolbar);
            if(fragment instanceof AppBaseFragment){
                toolbarFragment=(ToolbarFragment)fragment;
                toolbarFragment.initializeComponent();
                toolbarFragment.setToolbarView(this);
            }
            setupSwipeLayout();
            ll_score_card=findViewById(R.id.ll_score_card);
            tv_team1= findViewById(R.id.tv_team1);
            tv_team1_score= findViewById(R.id.tv_team1_score);
            tv_team2= findViewById(R.id.tv_team2);
            tv_team2_score= findViewById(R.id.tv_team2_score);
            tv_win= findViewById(R.id.tv_win);

            rl_small_scorecard=findViewById(R.id.rl_small_scorecard);
            iv_scorecard_small_bg=findViewById(R.id.iv_scorecard_small_bg);
            ll_player1_bat_lay=findViewById(R.id.ll_player1_bat_lay);
            iv_player1_bat= findViewById(R.id.iv_player1_bat);
            iv_player1_name= findViewById(R.id.iv_player1_name);
            iv_player1_run_ball= findViewById(R.id.iv_player1_run_ball);
            ll_player2_bat_lay=findViewById(R.id.ll_player2_bat_lay);
            iv_player2_bat= findViewById(R.id.iv_player2_bat);
            iv_player2_name= findViewById(R.id.iv_player2_name);
            iv_player2_run_ball= findViewById(R.id.iv_player2_run_ball);
            ll_player3_bat_lay=findViewById(R.id.ll_player3_bat_lay);
            iv_player3_bat= findViewById(R.id.iv_player3_bat);
            iv_player3_name= findViewById(R.id.iv_player3_name);
            iv_player3_run_ball= findViewById(R.id.iv_player3_run_ball);
            ll_running_over_data=findViewById(R.id.ll_running_over_data);
            recycler_view_running_over=findViewById(R.id.recycler_view_running_over);
            tv_full_scoreboard=findViewById(R.id.tv_full_scoreboard);
            // The activity is the click handler; onClick tells the views apart by id.
            tv_full_scoreboard.setOnClickListener(this);
            // The third argument turns on reverse layout, so the first ball in the adapter sits at
            // the end edge of the horizontal strip.
            recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

            // Scale the small scorecard background to the screen width with a fixed aspect ratio
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)iv_scorecard_small_bg.getLayoutParams();
            // Example: a width of 1080 px gives a height of round(1080 * 0.281) = round(303.48) =
            // 303 px.
            layoutParams.width= DeviceScreenUtil.getInstance().getWidth();
            layoutParams.height=Math.round((float)layoutParams.width*0.281F);
            iv_scorecard_small_bg.setLayoutParams(layoutParams);
            // The small scorecard starts hidden and only appears once setupShortScorecard finds an
            // in-progress match with batsmen.
            updateViewVisibitity(rl_small_scorecard,View.GONE);

            tv_match_name=findViewById(R.id.tv_match_name);

            tv_timer_time=findViewById(R.id.tv_timer_time);

            iv_match_timer=findViewById(R.id.iv_match_timer);

            ll_dream_team=findViewById(R.id.ll_dream_team);
            iv_team_one=findViewById(R.id.iv_team_one);
            iv_team_two=findViewById(R.id.iv_team_two);

            // The order matters: setMatchData needs toolbarFragment and the timer views bound
            // above. setupScoreBoard runs while scoreModel is still null, so the card starts
            // hidden until the first poll answers.
            setMatchData();
            setupScoreBoard();
            setDreamTeam();

            // Starts the first score poll at once. onResume posts it as well, and removeCallbacks
            // keeps the two from doubling up.
            handler.removeCallbacks(runnable);
            handler.post(runnable);

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
            setupViewPager();
        }else{
            onBackPressed();
        }

    }

    private void setupSwipeLayout(){
        swipe_layout=findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull re-runs the score poll immediately and asks the visible page to reload through
        // its onPageSelected hook. Hiding the spinner again is left to hideRefreshing.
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
     * Returns null until the pager has been set up; after that it returns the fragment for the
     * page currently shown.
     */
    public AppBaseFragment getCurrentSelectedFragment(){
        if(adapter1==null){
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * The null guard covers calls that arrive before setupSwipeLayout, or when no match was
     * selected and the layout was never bound.
     */
    public void showRefreshing() {
        if(swipe_layout==null){
            return;
        }
        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if(swipe_layout==null){
            return;
        }
        swipe_layout.setRefreshing(false);
    }

    private void setupViewPager() {
        adapter1 = new ViewPagerAdapter(getFm());

        adapter1.addFragment(new MyRunningContestsFragment(), "My Contests");
        adapter1.addFragment(new MyTeamsFragment(), "My Teams");
        adapter1.addFragment(new MatchStatsFragment(), "Player Stats");
        // Forwards each page selection to the chosen fragment so it can load its data when it
        // becomes visible.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager_match.setAdapter(adapter1);
        // setupWithViewPager creates the tabs from the adapter titles, so custom tab views can
        // only be attached afterwards, in the updateTabs(-1) call below.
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
                // Only allow pull-to-refresh while the pager is idle
                if (state == 0) {
                    swipe_layout.setEnabled(true);
                } else {
                    swipe_layout.setEnabled(false);
                }
                printLog("state", state + "");
            }
        });
        // Passing -1 builds custom views for every tab on first setup.
        updateTabs(-1);

    }



    /**
     * A position of -1 updates all tabs; any other value updates only that index. An existing
     * custom view is reused, so only the text changes. On a first build from -1, tab 0 is marked
     * activated and the others are not. Example: setMy_team_size(4) calls updateTabs(1), which
     * changes the second tab to "My Teams" with "(4)".
     */
    private void updateTabs(int position) {
        if(mymatches_tabs==null){
            return;
        }
        // Reaching here implies setupViewPager has run, because mymatches_tabs is assigned right
        // before it, so adapter1 is set.
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (position == -1 || position == i) {
                AppBaseFragment fragment = adapter1.getItem(i);
                CharSequence charSequence = adapter1.getPageTitle(i);

                TabLayout.Tab tab = mymatches_tabs.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                View view = tab.getCustomView();

                if (view == null) {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);

                    if (position == -1) {
                        if (i == 0) {
                            view.setActivated(true);
                        } else {
                            view.setActivated(false);
                        }
                    }
                }
                TextView tv_player_type = view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = view.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(charSequence);

                // The count is chosen by fragment type: contests and teams get their bracketed
                // counts, and any other tab, such as stats, gets an empty count.
                if (fragment instanceof MyRunningContestsFragment) {
                    tv_player_type_count.setText("(" + my_contest_size + ")");
                } else if (fragment instanceof MyTeamsFragment) {
                    tv_player_type_count.setText("(" + my_team_size + ")");
                }
                else {
                    tv_player_type_count.setText("");
                }

                tab.setCustomView(view);

            }
        }
    }


    /**
     * Sets the toolbar title, the remaining-time text and the timer colour from the current match.
     * It runs at init and on every timer tick.
     */
    private void setMatchData(){
        if(getMatchModel()==null){
            return;
        }
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the timer text does
        // not shift between states.
        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(iv_match_timer,View.VISIBLE);
        }else{
            updateViewVisibitity(iv_match_timer,View.INVISIBLE);
        }

    }

    /**
     * Binds the big score card from scoreModel and then the short scorecard. Fixture matches and a
     * missing score keep the card hidden. It runs at init and after each successful poll.
     */
    private void setupScoreBoard(){
        if(getMatchModel()==null){
            return;
        }

        if(getMatchModel().isFixtureMatch()){
            updateViewVisibitity(ll_score_card,View.GONE);
            return;
        }
        if(scoreModel==null){
            updateViewVisibitity(ll_score_card,View.GONE);
            return;
        }

        tv_team1.setText(scoreModel.getTeam1().getName(1));
        tv_team1_score.setText(scoreModel.getTeam1().getScore());
        tv_team2.setText(scoreModel.getTeam2().getName(1));
        tv_team2_score.setText(scoreModel.getTeam2().getScore());

        // Both team images are loaded with the launcher icon resource passed as the fallback
        // drawable.
        loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher);
        loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher);

        updateViewVisibitity(ll_score_card,View.VISIBLE);

        // The notes line is shown trimmed only when isValidString accepts it; otherwise the row is
        // removed from the layout.
        if(scoreModel.isValidString(scoreModel.getScore_board_notes())){
            tv_win.setText(scoreModel.getScore_board_notes().trim());
            updateViewVisibitity(tv_win,View.VISIBLE);
        }else{
            updateViewVisibitity(tv_win,View.GONE);
        }



        setupShortScorecard(scoreModel.getShort_score());
    }

    /**
     * The short scorecard is shown only for an in-progress match with at least one batsman. Inside
     * it, the running-over strip, two batsman rows and one bowler row are each shown or hidden on
     * their own.
     */
    private void setupShortScorecard(ShortScorecardModal shortScorecardModal){
        if(shortScorecardModal==null ||  getMatchModel() == null || !getMatchModel().isInProgressMatch()){
            updateViewVisibitity(rl_small_scorecard,View.GONE);
            return;
        }

        List<ScoreboardBatsmenModal> batsmenList= shortScorecardModal.getBatsmen();
        if(batsmenList==null || batsmenList.size()==0){
            updateViewVisibitity(rl_small_scorecard,View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard,View.VISIBLE);

        List<ScoreboardRunningBallModal> ScoreboardRunningBallModalList= shortScorecardModal.getRunning_over_balls();
        // An empty over leaves the strip INVISIBLE, which keeps its height so the card does not
        // jump between balls. A new adapter is built on each poll.
        if(ScoreboardRunningBallModalList==null || ScoreboardRunningBallModalList.size()==0){
            updateViewVisibitity(ll_running_over_data,View.INVISIBLE);
        }else{
            RunningOverBallAdapter adapter=new RunningOverBallAdapter(this,ScoreboardRunningBallModalList);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data,View.VISIBLE);
        }

        // The list is known to be non-empty here, so the first row is always filled. The bat icon
        // marks the batsman whose id matches the running-over batsman id. Example: 31 runs from 24
        // balls shows "31 (24)".
        if(batsmenList.size()>0){
            ScoreboardBatsmenModal scoreboardBatsmenModal=batsmenList.get(0);
            iv_player1_name.setText(scoreboardBatsmenModal.getName());
            iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns()+" ("+scoreboardBatsmenModal.getBalls_faced()+")");
            if(shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())){
                updateViewVisibitity(iv_player1_bat,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player1_bat,View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // The second row appears only when a second batsman exists, for example after a wicket
        // before the new batsman is listed.
        if(batsmenList.size()>1){
            ScoreboardBatsmenModal scoreboardBatsmenModal=batsmenList.get(1);
            iv_player2_name.setText(scoreboardBatsmenModal.getName());
            iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns()+" ("+scoreboardBatsmenModal.getBalls_faced()+")");
            if(shortScorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id())){
                updateViewVisibitity(iv_player2_bat,View.VISIBLE);
            }else{
                updateViewVisibitity(iv_player2_bat,View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // A null bowler list ends the method early with the bowler row hidden.
        List<ScoreboardBowlerModal> bowlerList= shortScorecardModal.getBowlers();
        if(bowlerList==null){
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
            return;
        }
        // The bowler row is filled from the first bowler whose id matches the running-over bowler
        // id. Example: 2 wickets, 34 runs and 4.0 overs shows "2/34 (4.0)". With no match the row
        // is hidden.
        boolean ballFound=false;
        for(ScoreboardBowlerModal scoreboardBowlerModal:bowlerList){
            if(shortScorecardModal.getRunning_over_bowler_id().equals(scoreboardBowlerModal.getBowler_id())){
                iv_player3_name.setText(scoreboardBowlerModal.getName());
                iv_player3_run_ball.setText(scoreboardBowlerModal.getWickets()+"/"+scoreboardBowlerModal.getRuns_conceded()+" ("+scoreboardBowlerModal.getOvers()+")");
                ballFound=true;
                break;
            }
        }
        if(ballFound){
            updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
        }else{
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The dream-team entry is offered only when the match is not a fixture, not live and not
     * abandoned. The click listener is removed whenever it is hidden, so a stale tap cannot open
     * the dialog.
     */
    private void setDreamTeam(){
        if(getMatchModel()==null){
            return;
        }
        if(getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()){
            updateViewVisibitity(ll_dream_team,View.GONE);
            ll_dream_team.setOnClickListener(null);
        }else{
            updateViewVisibitity(ll_dream_team,View.VISIBLE);
            ll_dream_team.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dream_team:
                // Opens the team preview with fixed values under the keys DATA1, DATA2 and DATA3
                // and no customer team attached.
                Bundle bundle1 = new Bundle();
                bundle1.putLong("DATA1", 0);
                bundle1.putLong("DATA2",-1);
                bundle1.putString("DATA3","FANWALL TEAM");
                openTeamPreviewDialog(bundle1);
                break;
            case R.id.tv_full_scoreboard:
                if(getMatchModel()==null){
                    return;
                }
                goToFullScoreboardActivity(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the fade transition after the base back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(Bundle bundle) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
        teamPreviewDialog.setCustomerTeamModel(null);
        // All three callbacks are empty, so edit, share and profile actions from the preview do
        // nothing on this screen.
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {

            }

            @Override
            public void needGoToProfile(String profBotName) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * Only true between onResume and onPause; handleMatchScoreResponse checks it before
     * rescheduling.
     */
    private boolean resumed = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * poll runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMatchScore();
        }
    };



    /**
     * Each pass is one step of the poll loop. For a finishing activity or a fixture match it sends
     * nothing, so no response comes back and no repost happens; the chain stops until the next
     * resume or refresh posts it again.
     */
    private void getMatchScore() {
        if(isFinishing()){
            return;
        }
        if(getMatchModel()==null || getMatchModel().isFixtureMatch()){
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // 401 and 412 responses are dropped after the base class has seen them, so they do not
        // reschedule the poll.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if(webRequest.getWebRequestId()== WebRequestConstants.ID_MATCH_SCORE){
            handleMatchScoreResponse(webRequest);
        }
    }


    private void handleMatchScoreResponse(WebRequest webRequest) {
        // When the body cannot be parsed, the method returns before rescheduling, which also ends
        // the poll chain.
        ScoreResponseModel scoreResponseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (scoreResponseModel == null) {
            return;
        }
        // An error response keeps the previous scoreModel on screen but still falls through to the
        // repost below.
        if (!scoreResponseModel.isError()) {
            scoreModel = scoreResponseModel.getData();
            if(!isFinishing()) {
                setupScoreBoard();
            }
        }
        // Poll the score again after a delay
        if(!isFinishing() && resumed) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }


    /**
     * Index 0 is the contests tab given the order in setupViewPager.
     */
    public void setMy_contest_size(long my_contest_size) {
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }

    /**
     * Index 1 is the teams tab given the order in setupViewPager.
     */
    public void setMy_team_size(long my_team_size) {
        this.my_team_size = my_team_size;
        updateTabs(1);
    }

    public long getMy_team_size() {
        return my_team_size;
    }


}

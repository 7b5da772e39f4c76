/*
 * Shows the selected match's header, a live score card and a one-tab pager of the user's contests
 * for that match. initializeComponent finds the views, fills match data and starts score polling
 * by posting runnable on handler. getMatchScore sends the request, and onWebRequestResponse passes
 * it to handleMatchScoreResponse, which stores scoreModel, redraws the score card and queues the
 * next poll. onResume and onPause start and stop polling and register the match timer listener,
 * whose ticks call setMatchData. setMy_contest_size stores a contest count and relabels the first
 * tab.
 */
package com.app.ui.main.basketball.mycontestduo;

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
import com.app.ui.main.basketball.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.basketball.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener
{
    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    LinearLayout ll_score_card;
    TextView tv_team1;
    TextView tv_team1_score;
    TextView tv_team2;
    TextView tv_team2_score;
    TextView tv_win;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg;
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
    LinearLayout ll_running_over_data;
    RecyclerView recycler_view_running_over;
    TextView tv_full_scoreboard;
    TextView tv_match_name;
    TextView tv_timer_time;
    ImageView iv_match_timer;
    LinearLayout ll_dream_team;

    /**
     * Shown in the first tab's label as "(n)". It starts at 0, so the tab reads "(0)" until
     * setMy_contest_size is called.
     */
    long my_contest_size = 0;
    /**
     * Latest score from a successful response. It stays null until one arrives, and
     * setupScoreBoard hides the card while it is null.
     */
    ScoreModel scoreModel;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so polls
     * run on the main thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * True only between onResume and onPause. handleMatchScoreResponse queues the next poll only
     * while it is true, so polling stops when the screen is paused.
     */
    private boolean isScreenResumed = false;

    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;

    public MatchModel getMatchModel()
    {
        // The match is read from the application-wide selection on every call, not from the
        // intent, which is why each caller repeats its own null check.
        return MyApplication.getInstance().getSelectedMatch();
    }

    public String getOpenFrom()
    {
        // Returns the "DATA1" string extra, or "" when there are no extras or the key is absent.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set before posting so the response to this poll is allowed to queue the next one.
        isScreenResumed = true;
        MyApplication.getInstance().addMatchTimerListener(this);

        // Removing first keeps a single poll chain when a poll was already queued by
        // initializeComponent or an earlier response.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isScreenResumed = false;
        // Stops timer ticks from calling setMatchData while the screen is not visible.
        MyApplication.getInstance().removeMatchTimerListener(this);

        // A request already in flight still returns, but its response will not reschedule because
        // isScreenResumed is now false.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        // With no selected match there is nothing to show. Returning also skips every view lookup
        // below.
        if(getMatchModel() == null)
        {
            onBackPressed();
            return;
        }
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment)
        {
            toolbarFragment = (ToolbarFragment) fragment;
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
        // Horizontal with reverseLayout true, so item 0 is laid out at the right end of the row.
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        // Scale the scorecard background to the screen width, keeping its aspect ratio
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        params.width = DeviceScreenUtil.getInstance().getWidth();
        // Example: a 1080 px wide screen gives 1080 × 0.281 = 303.48, rounded to 303 px high.
        params.height = Math.round(params.width * 0.281f);
        iv_scorecard_small_bg.setLayoutParams(params);
        // Hidden until setupShortScorecard finds at least one batsman for an in-progress match.
        updateViewVisibitity(rl_small_scorecard, View.GONE);

        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        iv_match_timer = findViewById(R.id.iv_match_timer);
        ll_dream_team = findViewById(R.id.ll_dream_team);

        // These run after all lookups because they write into the views found above. With no score
        // yet, setupScoreBoard hides the card.
        setMatchData();
        setupScoreBoard();
        setDreamTeam();

        // The first poll runs right away. onResume removes and reposts it, so only one stays
        // queued.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        setupViewPager();
    }

    private void setupSwipeLayout()
    {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh replaces any delayed poll with an immediate one.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                if(adapter1 != null)
                {
                    // Also asks the visible page to reload its own data through onPageSelected.
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Returns null until setupViewPager has created the adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment()
    {
        if(adapter1 == null)
        {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    public void showRefreshing()
    {
        if(swipe_layout == null)
        {
            return;
        }

        swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing()
    {
        if(swipe_layout == null)
        {
            return;
        }

        swipe_layout.setRefreshing(false);
    }

    private void setupViewPager()
    {

        // The pager holds a single page.
        adapter1 = new ViewPagerAdapter(getFm());
        adapter1.addFragment(new MyRunningContestsFragmentDuo(), "My Contests");

        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Lets the newly shown page load or refresh itself.
                adapter1.getItem(position).onPageSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);

        // Disables pull-to-refresh while the pager is dragging or settling, so a sideways swipe is
        // not taken as a pull. Refresh is enabled again once scrolling is idle.
        viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                if(state == ViewPager.SCROLL_STATE_IDLE)
                {
                    swipe_layout.setEnabled(true);
                }
                else
                {
                    swipe_layout.setEnabled(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

            }
        });

        // -1 builds every tab and marks tab 0 as activated.
        updateTabs(-1);
    }

    /**
     * changePosition -1 updates all tabs; any other value updates only that index. Example:
     * setMy_contest_size(3) calls updateTabs(0), which sets tab 0's count text to "(3)".
     */
    private void updateTabs(int changePosition)
    {
        // Returns quietly if it is called before the tab layout has been looked up.
        if(mymatches_tabs == null)
        {
            return;
        }

        for(int i = 0; i < adapter1.getCount(); i++)
        {
            if(changePosition != -1 && changePosition != i)
            {
                continue;
            }

            AppBaseFragment fragment = adapter1.getItem(i);

            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            if(tab == null)
            {
                continue;
            }

            View customView = tab.getCustomView();

            if(customView == null)
            {
                // The custom view is inflated only the first time and reused afterwards.
                // Activation is set only on the full build, so later single-tab updates keep each
                // tab's current state.
                customView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
                if(changePosition == -1)
                {
                    if(i == 0)
                    {
                        customView.setActivated(true);
                    }
                    else
                    {
                        customView.setActivated(false);
                    }
                }
            }
            TextView tv_player_type = customView.findViewById(R.id.tv_player_type);
            TextView tv_player_type_count = customView.findViewById(R.id.tv_player_type_count);
            tv_player_type.setText(title);
            // Only the contest page shows a count; any other page's count text is cleared.
            if((fragment instanceof MyRunningContestsFragmentDuo))
            {
                tv_player_type_count.setText("(" + my_contest_size + ")");
            }
            else
            {
                tv_player_type_count.setText("");
            }

            tab.setCustomView(customView);
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_my_constest_duo;
    }

    /**
     * Also runs on every timer tick through onMatchTimeUpdate, refreshing the countdown text and
     * colour. INVISIBLE keeps the timer icon's space so the header does not shift.
     */
    private void setMatchData()
    {
        if (getMatchModel() != null)
        {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            if (getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(iv_match_timer, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the card for fixtures and while no score has arrived. Otherwise it fills team names
     * and scores, shows the trimmed notes only when they are valid, and then builds the short
     * scorecard.
     */
    private void setupScoreBoard()
    {
        if(getMatchModel() != null)
        {
            if(getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
            else if(scoreModel != null)
            {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getBasketballScore());
                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getBasketballScore());
                updateViewVisibitity(ll_score_card, View.VISIBLE);
                if(scoreModel.isValidString(scoreModel.getScore_board_notes()))
                {
                    tv_win.setText(scoreModel.getScore_board_notes().trim());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(tv_win, View.GONE);
                }
                setupShortScorecard(scoreModel.getShort_score());
            }
            else
            {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }

    private void setupShortScorecard(ShortScorecardModal short_score)
    {
        // The short card appears only for an in-progress match with at least one batsman.
        if(short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch())
        {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();
        if(batsmen == null || batsmen.size() == 0)
        {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        if(running_over_balls == null || running_over_balls.size() == 0)
        {
            // INVISIBLE rather than GONE keeps the row's height, so the card does not jump between
            // polls.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        }
        else
        {
            // A new adapter is set on every poll that has balls.
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }

        if(batsmen.size() > 0)
        {
            ScoreboardBatsmenModal batsmen_data = batsmen.get(0);
            iv_player1_name.setText(batsmen_data.getName());
            // Example: 34 runs off 27 balls shows "34 (27)".
            iv_player1_run_ball.setText(batsmen_data.getRuns() + " (" + batsmen_data.getBalls_faced() + ")");
            // The bat icon marks the batsman whose id matches the running-over batsman id.
            if(short_score.getRunning_over_batsman_id().equals(batsmen_data.getBatsman_id()))
            {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        }
        else
        {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }

        // A second batsman row appears only when the list has two or more entries.
        if(batsmen.size() > 1)
        {
            ScoreboardBatsmenModal batsmen_data = batsmen.get(1);
            iv_player2_name.setText(batsmen_data.getName());
            iv_player2_run_ball.setText(batsmen_data.getRuns() + " (" + batsmen_data.getBalls_faced() + ")");
            if(short_score.getRunning_over_batsman_id().equals(batsmen_data.getBatsman_id()))
            {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        }
        else
        {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }

        // Shows only the bowler whose id matches the running-over bowler id. The first match fills
        // the row and returns. Example: 2 wickets, 18 runs and 3.4 overs give "2/18 (3.4)". If no
        // bowler matches, the row is hidden.
        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if(bowlers != null)
        {
            for(ScoreboardBowlerModal bowlers_data : bowlers)
            {
                if(short_score.getRunning_over_bowler_id().equals(bowlers_data.getBowler_id()))
                {
                    iv_player3_name.setText(bowlers_data.getName());
                    iv_player3_run_ball.setText(bowlers_data.getWickets() + "/" + bowlers_data.getRuns_conceded() + " (" + bowlers_data.getOvers() + ")");
                    updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                    return;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
        else
        {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    private void setDreamTeam()
    {
        if (getMatchModel() != null)
        {
            // Both branches leave the row GONE. Only whether a click listener is attached depends
            // on whether the match is a fixture, live or abandoned.
            if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch())
            {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(null);
            }
            else
            {
                updateViewVisibitity(ll_dream_team, View.GONE);
                ll_dream_team.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_dream_team:
                // Values passed to the preview dialog: DATA1 0, DATA2 -1 and DATA3 the "STAR TEAM"
                // label.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", 0);
                bundle.putLong("DATA2", -1L);
                bundle.putString("DATA3", "STAR TEAM");
                openTeamPreviewDialog(bundle);
                break;

            case R.id.tv_full_scoreboard:
                // Without a match the click does nothing.
                if(getMatchModel() == null)
                {
                    return;
                }
                goToFullScoreboardActivity(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void openTeamPreviewDialog(Bundle bundle)
    {
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.setCustomerTeamModel(null);
        // The callbacks are empty, so edit, profile and share requests from the dialog are ignored
        // here.
        dialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener()
        {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel)
            {

            }

            @Override
            public void needGoToProfile(String customer_id)
            {
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel)
            {

            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    // Polls the match score; rescheduled after each score response
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            getMatchScore();
        }
    };

    private void getMatchScore()
    {
        // A finishing screen sends no request. Because nothing then comes back to reschedule, the
        // poll chain ends.
        if(isFinishing())
        {
            return;
        }

        // Fixtures are never polled. For them the chain ends at the first run.
        if(getMatchModel() == null || getMatchModel().isFixtureMatch())
        {
            return;
        }

        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        super.onWebRequestResponse(webRequest);

        // After the base handling, 401 and 412 responses return without rescheduling, so polling
        // stops until onResume or a pull-to-refresh posts again.
        if(webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
        {
            return;
        }

        switch(webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;

            default:
                break;
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest)
    {
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);

        // An unparsable response also queues no next poll.
        if(responseModel == null)
        {
            return;
        }

        // An error response keeps the previous scoreModel but still falls through to reschedule
        // below.
        if(!responseModel.isError())
        {
            scoreModel = responseModel.getData();
            if(!isFinishing())
            {
                setupScoreBoard();
            }
        }

        if(!isFinishing() && isScreenResumed)
        {
            // The next poll is queued only after a response and replaces any queued one, so a
            // single chain runs; the interval is 5000 ms plus the request time, e.g. a 600 ms
            // reply gives a 5.6 s cycle.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);
        }
    }

    @Override
    public void onMatchTimeUpdate()
    {
        // Called on each match timer tick while the listener is registered, between onResume and
        // onPause.
        setMatchData();
    }

    public void setMy_contest_size(long my_contest_size)
    {
        // updateTabs(0) relabels only the first tab, which is the contest page.
        this.my_contest_size = my_contest_size;
        updateTabs(0);
    }
}

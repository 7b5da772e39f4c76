/*
 * Shows one duo contest of the currently selected match. It loads the contest detail from the
 * server, then fills a contest card (prize, fee, bonus, slots, join label) for fixture matches or
 * a live score board for started matches, and hosts tabs below it. The match comes from the
 * application singleton and the contest id from the launching intent. initializeComponent binds
 * the views and starts the detail request; its response stores contestCategoryModel, redraws the
 * card, builds the tabs once and then requests the score. Joining runs callContestJoin →
 * openConfirmJoinContest → confirmation dialog → callJoinContest, and a successful join reloads
 * the detail and refreshes tabs.
 */
package com.app.ui.main.cricket.contestduo.contestdetail;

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
import com.app.ui.main.cricket.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.cricket.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.cricket.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.cricket.mycontestduo.fragments.MatchStatsFragmentDuo;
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

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is the click listener for several views, and onClick tells them apart by view id.
 * It is also the callback for every web request it sends, so all responses arrive in
 * onWebRequestResponse. It receives timer ticks through MatchTimerListener.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener
{
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time, tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win,
            tv_single_multi, tv_full_scoreboard;
    ImageView iv_match_timer, iv_scorecard_small_bg, iv_bouns;
    CircleImageView iv_team_one, iv_team_two;
    LinearLayout ll_dream_team, ll_score_card, ll_score_data;
    ViewPager viewpager_match;
    TabLayout mymatches_tabs;
    ViewPagerAdapter adapter1;
    TextView tv_price_pool_title, tv_price_pool, tv_teams_left, tv_total_teams, tv_bonus_value,
            tv_more_entry, tv_entry, tv_join, tv_single_multi_title, tv_first_winner, tv_teams_win,
            tv_discount_value;
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_winners, ll_confirm_winning,ll_teams_wing,ll_contest_share,
            ll_first_rank_data,ll_multi_join,ll_bonus_lay,ll_discount_lay;
    RelativeLayout rl_small_scorecard;
    ImageView iv_player1_bat,iv_player2_bat,iv_player3_bat,iv_leaderboard;
    ImageView iv_compress,iv_contest_share,iv_fav_contest;
    TextView iv_player1_name,iv_player2_name,iv_player3_name;
    TextView iv_player1_run_ball,iv_player2_run_ball,iv_player3_run_ball;
    LinearLayout ll_player1_bat_lay,ll_player2_bat_lay,ll_player3_bat_lay;
    LinearLayout ll_running_over_data, ll_sbbonus_lay;
    RecyclerView recycler_view_running_over;
    ProgressBar pb_teams;
    CardView cv_data;

    /**
     * Latest score from the match score request. It is null until the first successful response,
     * and setupScoreBoard hides the score card while it is null.
     */
    ScoreModel scoreModel;
    
    /**
     * Kept in a field so the low-balance callback and the join response handler can dismiss the
     * same dialog instance that was shown.
     */
    ConfirmationJoinContestDuoDialog confirmationJoinContestDuoDialog;

    /**
     * Reads the match from the application singleton on every call instead of caching it, so each
     * check here sees whatever match is selected there at that moment. It may return null, which
     * makes initializeComponent close the screen.
     */
    public MatchModel getMatchModel()
    {
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        return matchModel;
    }

    /**
     * First category of the latest successful detail response that holds at least one contest.
     * Every contest action in this class works on its first contest. It stays null until such a
     * response arrives.
     */
    ContestCategoryModel contestCategoryModel;

    public ContestCategoryModel getContestCategoryModel()
    {
        return contestCategoryModel;
    }

    /**
     * Returns the long stored under extra "DATA1" of the launching intent, or -1 when there are no
     * extras or the key is absent. initializeComponent treats zero or below as invalid and leaves
     * the screen.
     */
    public long getMatchContestId()
    {
        long matchContestId = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            matchContestId = bundle.getLong("DATA1", matchContestId);
        }
        return matchContestId;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registering only while resumed means onMatchTimeUpdate, which writes to views, is not
        // called while the screen is in the background. The matching removal is in onPause.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_contest_detail;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
     
        // Without a selected match or a positive contest id there is nothing to request, so the
        // screen closes itself. All view binding is in the else branch, so no view field is set in
        // that case.
        if (getMatchModel() == null || getMatchContestId() <= 0)
        {
            onBackPressed();
        }
        else
        {
            Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
            // The toolbar is a fragment declared in the layout and is initialized by hand here.
            // setMatchData later writes the match title through this field.
            if (fragment instanceof AppBaseFragment)
            {
                toolbarFragment = (ToolbarFragment) fragment;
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
            iv_compress = findViewById(R.id.iv_compress);
            pb_teams = findViewById(R.id.pb_teams);
            tv_teams_left = findViewById(R.id.tv_teams_left);
            tv_total_teams = findViewById(R.id.tv_total_teams);
            iv_bouns = findViewById(R.id.iv_bouns);
            tv_bonus_value = findViewById(R.id.tv_bonus_value);
            tv_more_entry = findViewById(R.id.tv_more_entry);
            tv_entry = findViewById(R.id.tv_entry);
            tv_join = findViewById(R.id.tv_join);
            // The join label starts hidden; setContestData only changes its text.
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
           
            // These views use the activity as listener, so their taps reach onClick, which
            // switches on the view id.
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

            // Horizontal with reverse layout, so the list is laid out from the end edge: the first
            // ball of the running-over list sits at the far end of the strip.
            recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
            // Sizes the scorecard background to the full screen width with a fixed height ratio of
            // 0.281. For example, a 1080 px wide screen gives a height of round(1080 × 0.281) =
            // round(303.48) = 303 px.
            relativeLayoutParams.width = DeviceScreenUtil.getInstance().getWidth();
            relativeLayoutParams.height = Math.round((float) relativeLayoutParams.width * 0.281f);
            iv_scorecard_small_bg.setLayoutParams(relativeLayoutParams);
            // Stays hidden until setupShortScorecard finds batsmen for a match in progress.
            updateViewVisibitity(rl_small_scorecard, View.GONE);

            // These run before any response arrives. The score board hides itself because
            // scoreModel is still null. For fixtures the contest card is hidden by setContestData
            // because contestCategoryModel is still null. The detail request below fills both in
            // later.
            setMatchData();
            setupScoreBoard();
            setupContestDetailView();
            setDreamTeam();

            viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
            mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);

            // Starts the first detail request. Its response builds the tabs, so the ViewPager has
            // no adapter until then.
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
                    // Pull-to-refresh is disabled while the pager is being dragged or settling, so
                    // a horizontal swipe between tabs is not taken as a refresh pull. It is
                    // enabled again once the pager is idle.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        swipe_layout.setEnabled(true);
                    } else {
                        swipe_layout.setEnabled(false);
                    }

                    printLog("state",state+"");
                }
            });
        }
    }

   
    private void setupViewPager()
    {
        // Runs after each successful detail response but builds the tabs only once. Later
        // refreshes keep the existing adapter and fragments, so tab contents update through
        // onPageSelected instead.
        if (adapter1 != null)
        {
            return;
        }

        adapter1 = new ViewPagerAdapter(getFm());

        // Fixture matches get Select Player, Prize Breakup and Leaderboard tabs. Other matches get
        // Prize Breakup, Leaderboard and Player Stats. Every fragment except the stats one
        // receives the contest id under "DATA1".
        if (getMatchModel().isFixtureMatch())
        {
            // Each fragment gets its own arguments bundle rather than sharing one instance.
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            AppBaseFragment selectPlayerFragment = new SelectPlayerFragment();
            selectPlayerFragment.setArguments(bundle);
            adapter1.addFragment(selectPlayerFragment, "Select Player");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            AppBaseFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            AppBaseFragment leaderboardFragment= new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            AppBaseFragment winnerBreakupFragment = new WinnerBreakupFragment();
            winnerBreakupFragment.setArguments(bundle);
            adapter1.addFragment(winnerBreakupFragment, "Prize Breakup");

            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            AppBaseFragment leaderboardFragment= new LeaderboardFragmentDuo();
            leaderboardFragment.setArguments(bundle);
            adapter1.addFragment(leaderboardFragment, "Leaderboard");

            adapter1.addFragment(new MatchStatsFragmentDuo(), "Player Stats");
        }

        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();

        // For started matches the Leaderboard tab (index 1) opens first. Its onPageSelected is
        // called directly here because the page listener that forwards selections is only attached
        // later.
        if(!getMatchModel().isFixtureMatch())
        {
            viewpager_match.setCurrentItem(1,true);
            adapter1.getItem(1).onPageSelected();
        }

        // The forwarding listener is attached after 500 ms, so the setCurrentItem call above does
        // not reach it; that is why onPageSelected was called by hand there. From then on every
        // page the user selects gets its onPageSelected called.
        viewpager_match.postDelayed(new Runnable() {
            @Override
            public void run() {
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
            }
        },500);

    }

    /**
     * Gives each tab a custom view inflated from include_create_teat_tab_no_background, holding
     * the page title and an empty count. Only the first tab's newly inflated view starts
     * activated. An existing custom view is reused, so the activated state is set only when a view
     * is first created.
     */
    private void updateTabs()
    {
        if (mymatches_tabs == null)
        {
            return;
        }

        for (int i = 0; i < adapter1.getCount(); i++)
        {
            AppBaseFragment appBaseFragment = adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);

            TabLayout.Tab tabLayout = mymatches_tabs.getTabAt(i);
            if (tabLayout != null)
            {
                View view = tabLayout.getCustomView();
                if (view == null)
                {
                    view = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);

                    if(i ==0)
                    {
                        view.setActivated(true);
                    }
                    else
                    {
                        view.setActivated(false);
                    }
                }

                TextView tab_text = (TextView) view.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) view.findViewById(R.id.tv_player_type_count);
                tab_text.setText(title);
                tv_player_type_count.setText("");
                tabLayout.setCustomView(view);
            }
        }
    }
    /**
     * Returns the fragment of the visible page, or null before setupViewPager has built the
     * adapter.
     */
    public AppBaseFragment getCurrentSelectedFragment()
    {
        if(adapter1 == null)
        {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }
    /**
     * Asks the fragment at the given position to reload after 500 ms. Any exception from the
     * lookup or the reload is swallowed, so a bad position does nothing visible. Nothing happens
     * before the tabs exist.
     */
    private void callTabDataRefresh(final int position)
    {
        if (adapter1 == null)
        {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    adapter1.getItem(position).onPageSelected();
                }
                catch (Exception e)
                {
                    
                }
            }
        }, 500);
    }

    private void setupSwipeLayout()
    {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the contest detail, the score (getMatchScore skips fixtures) and
                // the visible tab's data. The spinner is cleared when the detail response arrives.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null)
                {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Public toggle for pull-to-refresh. It is ignored until setupSwipeLayout has bound
     * swipe_layout.
     */
    public void updateSwipeLayoutState(boolean refreshEnabled)
    {
        if (swipe_layout == null)
        {
            return;
        }
        swipe_layout.setEnabled(refreshEnabled);
    }

    /**
     * Shows the refresh spinner. It is ignored while swipe_layout is unbound.
     */
    public void showRefreshing()
    {
        if (swipe_layout == null)
        {
            return;
        }
        swipe_layout.setRefreshing(true);
    }

    /**
     * Clears the refresh spinner. It is ignored while swipe_layout is unbound.
     */
    public void hideRefreshing()
    {
        if (swipe_layout == null)
        {
            return;
        }
        swipe_layout.setRefreshing(false);
    }

    /**
     * Called at startup and on every timer tick. It rewrites the toolbar title and the
     * remaining-time text and colour from the match. The timer icon is GONE for fixtures and
     * INVISIBLE otherwise, so this method never shows it, though it keeps its space once the match
     * has started.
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
                updateViewVisibitity(iv_match_timer, View.GONE);
            }
            else
            {
                updateViewVisibitity(iv_match_timer, View.INVISIBLE);
            }
        }
    }

    /**
     * Fills team names, scores, logos and the result note from scoreModel, then draws the mini
     * scorecard. Fixture matches never show the score card, and a null scoreModel hides it.
     */
    private void setupScoreBoard()
    {
        if (getMatchModel() != null)
        {
            if (getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(ll_score_card, View.GONE);
                return;
            }

            if (scoreModel != null)
            {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());

                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());

                loadImage(this, iv_team_one, null, scoreModel.getTeam1().getImage(), R.mipmap.ic_launcher_notification);
                loadImage(this, iv_team_two, null, scoreModel.getTeam2().getImage(), R.mipmap.ic_launcher_notification);

                updateViewVisibitity(ll_score_card, View.VISIBLE);

                // The result note line appears only when the server sent a non-empty note.
                if (scoreModel.isValidString(scoreModel.getScore_board_notes()))
                {
                    tv_win.setText(scoreModel.getScore_board_notes());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(tv_win, View.GONE);
                }

                // The mini scorecard gets its own checks; it can stay hidden even while the main
                // score card is shown.
                setupShortScorecard(scoreModel.getShort_score());
            }
            else
            {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }

    private void setupShortScorecard(ShortScorecardModal scorecardModal)
    {
        // The mini scorecard is drawn only for an in-progress match that has at least one batsman.
        // With no running-over balls the ball strip becomes INVISIBLE and keeps its space, while
        // the batsman and bowler rows still show.
        if (scorecardModal == null || getMatchModel() == null || !getMatchModel().isInProgressMatch())
        {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
        }
        else
        {
            List<ScoreboardBatsmenModal> batsmenModals = scorecardModal.getBatsmen();
            if (batsmenModals == null || batsmenModals.size() == 0)
            {
                updateViewVisibitity(rl_small_scorecard,View.GONE);
                return;
            }
            updateViewVisibitity(rl_small_scorecard,View.VISIBLE);

            List<ScoreboardRunningBallModal> runningBallModals = scorecardModal.getRunning_over_balls();
            if (runningBallModals == null || runningBallModals.size() == 0)
            {
                updateViewVisibitity(ll_running_over_data,View.INVISIBLE);
            }
            else
            {
                RunningOverBallAdapter runningOverBallAdapter = new RunningOverBallAdapter(this,runningBallModals);
                recycler_view_running_over.setAdapter(runningOverBallAdapter);
                updateViewVisibitity(ll_running_over_data,View.VISIBLE);
            }

            // The first two batsmen fill rows one and two; any further batsmen are not shown. A
            // bat icon marks the batsman whose id equals the running-over batsman id. Each line
            // reads runs then balls faced, so 45 runs off 30 balls gives "45 (30)".
            if (batsmenModals.size() > 0)
            {
                ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(0);
                iv_player1_name.setText(scoreboardBatsmenModal.getName());
                iv_player1_run_ball.setText(scoreboardBatsmenModal.getRuns()+" ("+scoreboardBatsmenModal.getBalls_faced()+")");
                if (scorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id()))
                {
                    updateViewVisibitity(iv_player1_bat,View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(iv_player1_bat,View.INVISIBLE);
                }

                updateViewVisibitity(ll_player1_bat_lay,View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(ll_player1_bat_lay,View.GONE);
            }

            if (batsmenModals.size() > 1)
            {
                ScoreboardBatsmenModal scoreboardBatsmenModal = batsmenModals.get(1);
                iv_player2_name.setText(scoreboardBatsmenModal.getName());
                iv_player2_run_ball.setText(scoreboardBatsmenModal.getRuns()+" ("+scoreboardBatsmenModal.getBalls_faced()+")");
                if (scorecardModal.getRunning_over_batsman_id().equals(scoreboardBatsmenModal.getBatsman_id()))
                {
                    updateViewVisibitity(iv_player2_bat,View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(iv_player2_bat,View.INVISIBLE);
                }

                updateViewVisibitity(ll_player2_bat_lay,View.VISIBLE);
            }
            else
            {
                updateViewVisibitity(ll_player2_bat_lay,View.GONE);
            }

            List<ScoreboardBowlerModal> scoreboardBowlerModals = scorecardModal.getBowlers();
            if (scoreboardBowlerModals == null)
            {
                updateViewVisibitity(ll_player3_bat_lay,View.GONE);
            }
            else
            {
                // Row three shows the first bowler whose id matches the running-over bowler id,
                // formatted as wickets/runs (overs). For example, 2 wickets for 31 runs in 4 overs
                // gives "2/31 (4)". The row is hidden when the list is null or no bowler matches.
                boolean isBowlerShow = false;
                for (ScoreboardBowlerModal bowlerModal : scoreboardBowlerModals)
                {
                    if(scorecardModal.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id()))
                    {
                        iv_player3_name.setText(bowlerModal.getName());
                        iv_player3_run_ball.setText(bowlerModal.getWickets()+"/"+bowlerModal.getRuns_conceded()+" ("+bowlerModal.getOvers()+")");
                        isBowlerShow = true;
                        break;
                    }
                }

                if (isBowlerShow)
                {
                    updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(ll_player3_bat_lay,View.GONE);
                }
            }
        }
    }

    private void setupContestDetailView()
    {
        // The contest card is shown only for fixture matches and is hidden for any other match or
        // when no match is selected. For fixtures, setContestData can still hide it again when no
        // contest is loaded yet.
        if (getMatchModel() != null)
        {
            if (getMatchModel().isFixtureMatch())
            {
                updateViewVisibitity(cv_data, View.VISIBLE);
                setContestData();
            }
            else
            {
                updateViewVisibitity(cv_data, View.GONE);
            }
        }
        else
        {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    private void setDreamTeam()
    {
        if (getMatchModel() == null)
        {
            return;
        }

        // Once a match is present, the dream-team row is hidden and loses its click handler in
        // every case.
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch())
        {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else
        {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        }
    }

    /**
     * Shows a "Confirmed Contest" tooltip below the tapped view. A new balloon is built on each
     * tap.
     */
    private void showConfirmWinToolTip(View view) {
        Balloon balloon = new Balloon.Builder(ContestDetailActivityDuo.this)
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
     * Sets the heart icon from the first contest's favourite flag. It runs again after a favourite
     * request succeeds. It relies on getContests() holding at least one element, which
     * handleContestDetailResponse checks before storing the category.
     */
    private void updateFavouriteView()
    {
        if (contestCategoryModel != null)
        {
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null)
            {
                if (contestModel.isFavourite())
                {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                }
                else
                {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
            }
        }
    }

    /**
     * Fills the contest card from the first contest of contestCategoryModel and hides the card
     * when nothing is loaded. It is reached only through setupContestDetailView for fixture
     * matches, at startup and after each successful detail response.
     */
    private void setContestData()
    {
        if (contestCategoryModel != null)
        {
            final ContestModel contestModel = contestCategoryModel.getContests().get(0);

            if (contestModel != null)
            {
                ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmWinToolTip(view);
                    }
                });

                updateFavouriteView();

                // Practice contests show a label instead of a prize amount and drop the tap that
                // jumps to the prize tab. Paid contests show the gadget prize text if one is set,
                // otherwise the currency symbol plus the total prize text.
                if(contestModel.isPracticeContest())
                {
                    tv_price_pool_title.setText("");
                    tv_price_pool.setText("Practice Contest");
                    ll_winners.setOnClickListener(null);
                }
                else
                {
                    ll_winners.setOnClickListener(this);
                    tv_price_pool_title.setText("Prize Pool");
                    if(isValidString(contestModel.getFirst_rank_gadget()))
                    {
                        tv_price_pool.setText(contestModel.getFirst_rank_gadget());
                    }
                    else
                    {
                        tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
                    }
                }

                // The info icon appears only when compression is allowed. Its tap shows a tooltip
                // explaining that the prize pool varies with how full the contest gets.
                if (contestModel.isCompressionAllow())
                {
                    updateViewVisibitity(iv_compress, View.VISIBLE);
                    iv_compress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                }
                else
                {
                    updateViewVisibitity(iv_compress, View.GONE);
                }

                String strCashBonus = contestModel.getCashBonusValueString();
                String strDiscount = contestModel.getDiscountValueString();
                // When there is neither bonus nor discount, the bonus row is shown with the entry
                // fee label and icon, and the discount row is hidden.
                if (!isValidString(strCashBonus) && !isValidString(strDiscount))
                {
                    updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                    updateViewVisibitity(ll_discount_lay, View.GONE);
                    tv_bonus_value.setText("ENTRY FEE");
                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                }
                else
                {
                    // Otherwise the bonus and discount rows are decided independently, each shown
                    // only when its own text is non-empty.
                    if (isValidString(strCashBonus))
                    {
                        updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                        tv_bonus_value.setText(strCashBonus);
                        iv_bouns.setImageResource(R.drawable.bonus_new);
                    }
                    else
                    {
                        updateViewVisibitity(ll_bonus_lay, View.GONE);
                    }

                    if (isValidString(strDiscount))
                    {
                        updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                        tv_discount_value.setText(strDiscount);
                    }
                    else
                    {
                        updateViewVisibitity(ll_discount_lay, View.GONE);
                    }
                }

                String strMoreEntry = contestModel.getMoreEntryFeesText();
                // A non-empty more-entry text is shown struck through beside the actual fee. For
                // example, texts "50" and "40" show the symbol plus 50 crossed out and the symbol
                // plus 40 as the entry fee.
                if (isValidString(strMoreEntry))
                {
                    this.tv_more_entry.setText(currency_symbol + strMoreEntry);
                    updateViewVisibitity(tv_more_entry, View.VISIBLE);
                    this.tv_more_entry.setPaintFlags(this.tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else
                {
                    this.tv_more_entry.setText("");
                    updateViewVisibitity(tv_more_entry, View.GONE);
                }
                tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());

                // For staggered-bonus contests the next join's tier overrides what was set above.
                // freeEntry "Y" turns the fee into FREE and, if no crossed-out fee is showing yet,
                // strikes through the normal fee. Otherwise a positive bonus replaces the bonus
                // text, and zero or an empty result falls back to the ENTRY FEE label. A parsing
                // exception, such as a missing key, is swallowed.
                if(contestModel.getStagger_bonus() != null)
                {
                    try
                    {
                        JSONObject jsonObject = contestModel.getNextJoinedTeamStaggerData();
                        double bonusPer = jsonObject.getDouble("bonus");

                        String bonusType = jsonObject.getString("bonusType");
                        String free = jsonObject.getString("freeEntry");
                        if(free.equals("Y"))
                        {
                            tv_entry.setText("FREE");
                            if(tv_more_entry.getVisibility() != View.VISIBLE)
                            {
                                tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                                updateViewVisibitity(tv_more_entry, View.VISIBLE);
                                tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }
                        else
                        {
                            if(bonusPer > 0)
                            {
                                String bonusText = contestModel.getCashBonusValueString2(bonusPer,bonusType);

                                if (isValidString(bonusText))
                                {
                                    tv_bonus_value.setText(bonusText);
                                    iv_bouns.setImageResource(R.drawable.bonus_new);
                                }
                                else
                                {
                                    tv_bonus_value.setText("ENTRY FEE");
                                    iv_bouns.setImageResource(R.drawable.img_entry_fee);
                                }
                            }
                            else
                            {
                                tv_bonus_value.setText("ENTRY FEE");
                                iv_bouns.setImageResource(R.drawable.img_entry_fee);
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                // Open contests show JOIN+ when the user already has a team in them and more joins
                // are allowed, JOIN when none is joined yet, and JOINED when no more joins are
                // allowed. Full contests show JOINED if the user is in and FULL otherwise. Sharing
                // is disabled and dimmed to 20% opacity once the contest is full.
                if (!contestModel.isContestFull())
                {
                    iv_contest_share.setOnClickListener(this);
                    iv_contest_share.setAlpha(1f);
                    if (contestModel.isMoreJoinAvailable())
                    {
                        if(contestModel.isAtleastOneTeamJoin())
                        {
                            tv_join.setText("JOIN+");
                        }
                        else
                        {
                            tv_join.setText("JOIN");
                        }
                    }
                    else
                    {
                        tv_join.setText("JOINED");
                    }
                }
                else
                {
                    iv_contest_share.setOnClickListener(null);
                    iv_contest_share.setAlpha(0.2f);

                    if(contestModel.isAtleastOneTeamJoin())
                    {
                        tv_join.setText("JOINED");
                    }
                    else
                    {
                        tv_join.setText("FULL");
                    }
                }

                // The bar counts filled slots. For example, 100 total slots with 35 left gives a
                // max of 100 and a progress of 65.
                pb_teams.setMax(contestModel.getTotal_team());
                pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());

                tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
                tv_total_teams.setText(contestModel.getTotal_team() + " Slots");

                if (contestModel.isFavourite())
                {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                }
                else
                {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }

                // Multi-entry contests show M with the per-user team limit, for example "Upto 6".
                // Single-entry contests show S with no subtitle.
                if (contestModel.isMultiJoinContest())
                {
                    tv_single_multi.setText("M");
                    tv_single_multi_title.setText("Upto "+contestModel.getPer_user_team_allowed());
                }
                else
                {
                    tv_single_multi.setText("S");
                    tv_single_multi_title.setText("");
                }

                tv_first_winner.setText(currency_symbol + contestModel.getFirst_rank_prize());

                // The winning-teams percentage is hidden for practice contests and when the text
                // is empty. Otherwise a text of "55" shows as "55%".
                if(contestModel.isPracticeContest() || !isValidString(contestModel.getTeamWinningPercent()))
                {
                    updateViewVisibitity(ll_teams_wing, View.GONE);
                }
                else
                {
                    tv_teams_win.setText(contestModel.getTeamWinningPercent()+"%");
                    updateViewVisibitity(ll_teams_wing, View.VISIBLE);
                }

                // The staggered-bonus entry keeps its space (INVISIBLE) when there is no bonus,
                // unlike the rows around it, which are removed.
                if(contestModel.getStagger_bonus() != null)
                {
                    updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
                }

                if(contestModel.isConfirmWin())
                {
                    updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(ll_confirm_winning, View.GONE);
                }

                // The share row appears only after the user has joined at least one team.
                if(contestModel.isAtleastOneTeamJoin())
                {
                    updateViewVisibitity(ll_contest_share, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(ll_contest_share, View.GONE);
                }

                // The leaderboard icon follows the contest's own availability flag; the
                // Leaderboard tab is added regardless.
                if (contestModel.isLeaderboardAvailable())
                {
                    updateViewVisibitity(iv_leaderboard, View.VISIBLE);
                }
                else
                {
                    updateViewVisibitity(iv_leaderboard, View.GONE);
                }

            }
            else
            {
                updateViewVisibitity(cv_data, View.GONE);
            }
        }
        else
        {
            updateViewVisibitity(cv_data, View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        	case R.id.tv_full_scoreboard:
                if(getMatchModel() == null)
                {
                    return;
                }
                // Opens the full scoreboard screen with no extra arguments.
                goToFullScoreboardActivity(null);
                break;
            case R.id.ll_winners:
                if (adapter1 == null || getMatchModel() == null)
                {
                    return;
                }
                // Jumps to the Prize Breakup tab. It is at index 1 for fixtures, after Select
                // Player, and at index 0 otherwise. Nothing happens before the tabs are built.
                viewpager_match.setCurrentItem(getMatchModel().isFixtureMatch() ? 1 : 0, true);
                break;
            case R.id.ll_sbbonus_lay:
                try
                {
                    ContestCategoryModel contestCategoryModel = getContestCategoryModel();
                    if (contestCategoryModel == null) 
                        return;

                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    if(contestModel.getStagger_bonus() != null)
                    {
                        // The entry fee text is stored on the stagger model before the model is
                        // handed to the dialog. Exceptions, such as an empty contest list, are
                        // swallowed.
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                }
                catch (Exception e)
                {

                }
                break;
            case R.id.iv_compress:
                // This case runs only while the activity is still the icon's listener, before
                // setContestData replaces it. It swaps in a listener that shows the tooltip on
                // later taps.
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            case R.id.iv_contest_share:
                // Returns early when nothing is loaded. Otherwise it sends the contest id as text
                // under "DATA" to the share dialog, and lookup failures are swallowed.
                if(contestCategoryModel == null)
                {
                    return;
                }
                try {
                    ContestCategoryModel contestCategoryModel = getContestCategoryModel();
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);

                    Bundle bundle = new Bundle();
                    bundle.putString("DATA",String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                }
                catch (Exception e)
                {

                }

                break;
            case R.id.iv_fav_contest:
                if(contestCategoryModel == null)
                {
                    return;
                }
                // Requests a favourite toggle for the first contest; the icon changes only when
                // the server response arrives.
                ContestCategoryModel contestCategoryModel = getContestCategoryModel();
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                updateContestFavourite(contestModel);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Every exit, including the early one from initializeComponent, uses the fade transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel)
    {
        // Shows the staggered-bonus tiers in a dialog tagged with its class name.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(final String entryfees, final long match_contest_id, final long teamID, final int duo_comb_id) {
        // Rejects the -1 values that onActivityResult uses for missing extras. The bundle carries
        // the contest id under "DATA", the entry fee under "DATA4", the team id as text under
        // "DATA3" and the duo combination id under "DATA8".
        if (match_contest_id == -1 || teamID == -1) 
            return;

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entryfees);
        bundle.putString("DATA3", String.valueOf(teamID));
        bundle.putInt("DATA8", duo_comb_id);

        confirmationJoinContestDuoDialog = ConfirmationJoinContestDuoDialog.getInstance(bundle);
        confirmationJoinContestDuoDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDuoDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed()
            {
                // Proceed sends the join request with the same values the dialog was opened with.
                callJoinContest(entryfees, match_contest_id, teamID,duo_comb_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel)
            {
                // On low balance the dialog closes and the add-cash screen opens with request code
                // 106. It carries the pre-join data as JSON, the team id, the contest id and the
                // entry fee, and onActivityResult reads that screen's result extras.
                confirmationJoinContestDuoDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamID);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entryfees);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDuoDialog.show(getFm(), confirmationJoinContestDuoDialog.getClass().getSimpleName());
    }

    private void getMatchScore() {
        // Fixture matches have no score, so no request is sent. The response is handled in
        // handleMatchScoreResponse.
        if (getMatchModel() == null || getMatchModel().isFixtureMatch()) 
            return;
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    private void getContestDetail() {
        if (getMatchModel() != null) {
            // Shows the spinner first; hideRefreshing runs when the ID_MATCH_CONTESTS_DETAIL
            // response comes back. Nothing is requested without a selected match.
            showRefreshing();
            getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
        } 
    }

    private void callJoinContest(String entryFees, long matchContestId, long teamID, int duo_comb_id)
    {
        if (getMatchModel() != null)
        {
            // The progress bar shown here is dismissed when an ID_CUSTOMER_JOIN_CONTEST response
            // arrives. The entry fee is sent only when non-empty, and callContestJoin always
            // passes an empty one.
            displayProgressBar(false);

            CustomerJoinContestRequestModel formData = new CustomerJoinContestRequestModel();
            formData.customer_team_id = String.valueOf(teamID);
            formData.match_unique_id = getMatchModel().getMatch_id();
            formData.match_contest_id = matchContestId;
            formData.duo_comb_id = duo_comb_id;
            if(isValidString(entryFees))
            {
                formData.entry_fees = entryFees;
            }

            getWebRequestHelper().customerJoinContestDuo(formData, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // Progress bars for join and favourite requests are dismissed first, before the base
        // handling, so they close whatever the response code. After the base handling, 401 and 412
        // responses stop here.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST)
        {
            dismissProgressBar();
        }
        else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST)
        {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
        {
            return;
        }
        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL:
                // Only the detail response clears the pull-to-refresh spinner.
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;

            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest)
    {
        // On success the ContestModel attached to the request under "DATA" is updated through
        // updateFavourite and the icon is redrawn. The detail is not reloaded.
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null)
        {
            return;
        }
        if (!responseModel.isError())
        {
            // The isFinishing checks stop UI work when a response arrives after the activity has
            // begun closing.
            if (isFinishing())
            {
                return;
            }
            showCustomToast(responseModel.getMessage());
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null)
            {
                contestModel.updateFavourite();
                updateFavouriteView();
            }
        }
        else
        {
            if (isFinishing())
            {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest)
    {
        // This assumes a selected match. The score is stored before the finishing check, so it is
        // kept even when the screen is closing.
        if (getMatchModel().isFixtureMatch())
        {
            return;
        }

        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModel == null)
        {
            return;
        }
        if (!responseModel.isError())
        {
            scoreModel = responseModel.getData();
            if (isFinishing())
            {
                return;
            }
            setupScoreBoard();
        }
    }
    MatchContestResponseModel.DetailBean detailBean;
    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);

        if (responseModel == null) 
            return;

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> contestCategoryModels = responseModel.getData();
            // The first category is stored only when it holds at least one contest, so the get(0)
            // calls elsewhere find an element. A response without one leaves the previous value in
            // place.
            if (contestCategoryModels != null && contestCategoryModels.size() > 0 && contestCategoryModels.get(0).getContests() != null && contestCategoryModels.get(0).getContests().size() > 0) {
                contestCategoryModel = contestCategoryModels.get(0);
            }

            if (isFinishing()) 
                return;

            // The card is drawn, the tabs are built (only the first time), and only then is the
            // score requested, so a score request follows every successful detail load.
            setupContestDetailView();
            setupViewPager();

            getMatchScore();
        } else {
            if (isFinishing()) 
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (responseModel == null) return;

        // On success the handler shows a toast, closes the confirmation dialog if it is showing,
        // stores and persists the returned wallet, then reloads the detail and refreshes tabs.
        if (!responseModel.isError())
        {
            if (isFinishing()) 
                return;

            showCustomToast(responseModel.getMessage());

            try {
                if(confirmationJoinContestDuoDialog != null && confirmationJoinContestDuoDialog.getDialog() != null && confirmationJoinContestDuoDialog.getDialog().isShowing())
                {
                    confirmationJoinContestDuoDialog.dismiss();
                }
            }catch (Exception e){
            }

            UserModel userModel = getUserModel();
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null)
            {
                // The joined event is sent on a new background thread, so this handler does not
                // wait for it. The wallet update below runs right away.
                new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel,responseModel.getEventDataList());
                    }
                }).start();
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }

            getContestDetail();
            // Tabs 0 and 2 are refreshed after 500 ms and tab 1 is not. For fixtures these are
            // Select Player and Leaderboard; for other matches they are Prize Breakup and Player
            // Stats.
            callTabDataRefresh(0);
            callTabDataRefresh(2);
        }
        else
        {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Timer tick from the application, delivered only while resumed. It redraws the remaining
        // time and the timer colour.
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 106 is the add-cash screen opened on low balance. A successful return
        // reopens the join confirmation with the returned contest id, team id and entry fee, using
        // the loaded contest's duo combination id. Missing ids default to -1, which
        // openConfirmJoinContest rejects.
        if (requestCode == 106 && resultCode == RESULT_OK && data != null)
        {
            Bundle bundle = data.getExtras();
            if (bundle != null)
            {
                long match_contest_id = bundle.getLong("DATA", -1);
                long teamID = bundle.getLong("DATA1", -1);
                String entryfees = bundle.getString("DATA2", "");

                if(contestCategoryModel == null)
                {
                    return;
                }
                openConfirmJoinContest(entryfees,match_contest_id,teamID,contestCategoryModel.getContests().get(0).getDuo_comb_id());
            }
        }
    }

    /**
     * Skips the request when no match is selected or no request helper is available. The progress
     * bar it shows is dismissed when an ID_UPDATE_FAV_CONTEST response arrives.
     */
    public void updateContestFavourite(ContestModel joinedModel)
    {
        if (getMatchModel() == null)
        {
            return;
        }

        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null)
        {
            return;
        }
        displayProgressBar(false);
        webRequestHelper.updateContestFav(joinedModel, this);
    }

    /**
     * Starts a join with the chosen player. It does nothing unless a contest is loaded, not full,
     * open to more joins and accepted by checkContestJoinAvailable. The player id string is parsed
     * as the team id, so a non-numeric id throws NumberFormatException. No entry fee is passed, so
     * none is sent.
     */
    public void callContestJoin(PlayerModel selectedPlayer)
    {
        if (contestCategoryModel == null)
        {
            return;
        }

        ContestModel joinedModel = contestCategoryModel.getContests().get(0);
        if (joinedModel.isContestFull())
        {
            return;
        }

        if (!joinedModel.isMoreJoinAvailable())
        {
            return;
        }

        if (!checkContestJoinAvailable(joinedModel))
        {
            return;
        }

        openConfirmJoinContest("", joinedModel.getMatch_contest_id(), Long.parseLong(selectedPlayer.getPlayer_id()),joinedModel.getDuo_comb_id());
    }
}

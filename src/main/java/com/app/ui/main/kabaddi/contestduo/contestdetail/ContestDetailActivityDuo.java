/*
 * Shows one duo contest of the match currently selected in the application. For fixture matches it
 * shows a contest card with prize pool, entry fee, bonus and slot counts; for other matches it
 * shows a score card with a short batting and bowling summary; a tabbed pager of fragments sits
 * below either one. initializeComponent binds the views and sends the contest-detail request. That
 * response stores the first contest category, fills the card, builds the pager once and then
 * requests the match score, whose response fills the score card. Joining runs from callContestJoin
 * through a confirmation dialog to the join request; on low balance it detours through the
 * add-cash screen, whose result reopens the dialog.
 */
package com.app.ui.main.kabaddi.contestduo.contestdetail;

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
import com.app.ui.main.kabaddi.contest.contestdetail.fragments.WinnerBreakupFragment;
import com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.LeaderboardFragmentDuo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.fragment.SelectPlayerFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDuoDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.kabaddi.mycontestduo.fragments.MatchStatsFragmentDuo;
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
 * Registers as a MatchTimerListener only between onResume and onPause, so timer ticks refresh the
 * header only while the screen is in the foreground. Each WebRequestHelper call passes this
 * activity as its callback, so every response comes back through onWebRequestResponse.
 */
public class ContestDetailActivityDuo extends AppBaseActivity implements MatchTimerListener {
    /**
     * Pager adapter, null until the first successful contest-detail response. setupViewPager
     * returns early once it is set, so the tabs are built only once, and several methods treat
     * null as meaning the pager is not ready yet.
     */
    ViewPagerAdapter adapter1;
    TabLayout mymatches_tabs;
    SwipeRefreshLayout swipe_layout;
    ViewPager viewpager_match;
    ToolbarFragment toolbarFragment;
    CardView cv_data;
    LinearLayout ll_contest_share;
    LinearLayout ll_multi_join, ll_first_rank_data,
            ll_teams_wing, ll_confirm_winning;
    TextView tv_more_entry, tv_entry,
            tv_join, tv_price_pool_title, tv_price_pool, tv_first_winner, tv_teams_win,
            tv_single_multi, tv_single_multi_title;
    ImageView iv_compress, iv_contest_share, iv_fav_contest, iv_leaderboard, iv_bouns;
    ProgressBar pb_teams;
    TextView tv_bonus_value, tv_discount_value, tv_total_teams, tv_teams_left;
    LinearLayout ll_winners, ll_bonus_lay, ll_discount_lay, ll_sbbonus_lay;
    /**
     * First category from the detail response, kept only when it has at least one contest;
     * wherever it is read, the contest shown is getContests().get(0). Stays null until such a
     * response arrives.
     */
    ContestCategoryModel contestCategoryModel;
    /**
     * Kept in a field so that the lowBalance callback and the join-success handler can dismiss the
     * dialog that was opened last.
     */
    ConfirmationJoinContestDuoDialog confirmationJoinContestDuoDialog;
    MatchContestResponseModel.DetailBean detailBean;
    LinearLayout ll_dream_team;
    CircleImageView iv_team_one, iv_team_two;
    RelativeLayout rl_small_scorecard;
    ImageView iv_scorecard_small_bg, iv_match_timer;
    ImageView iv_player1_bat, iv_player2_bat, iv_player3_bat;
    TextView iv_player1_name, iv_player1_run_ball,
            iv_player2_name, iv_player2_run_ball,
            iv_player3_name, iv_player3_run_ball,
            tv_full_scoreboard;
    LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
    LinearLayout ll_running_over_data;
    /**
     * Holds the balls of the running over, filled by setupShortScorecard with a fresh adapter on
     * each score update.
     */
    RecyclerView recycler_view_running_over;
    //score data
    LinearLayout ll_score_card, ll_score_data;
    TextView tv_match_name, tv_timer_time, tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;
    /**
     * Last score from a successful match-score response. While it is null, setupScoreBoard hides
     * the score card.
     */
    ScoreModel scoreModel;

    /**
     * Read from the application on every call rather than cached, so each check sees the currently
     * selected match. It may return null, and most methods here check for that before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public ContestCategoryModel getContestCategoryModel() {
        return contestCategoryModel;
    }

    /**
     * The match contest id arrives as the long extra "DATA1" and falls back to -1 when the intent
     * has no extras or no such key. initializeComponent closes the screen for any value <= 0;
     * otherwise the id is passed unchanged to the detail request and to the tab fragments.
     */
    public long getMatchContestId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the application does not call onMatchTimeUpdate
        // while this screen is paused.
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
        // Without a selected match or a positive contest id there is nothing to load, so the
        // screen backs out before any view is bound. The return is needed because the rest of the
        // method uses both values.
        if (getMatchModel() == null || getMatchContestId() <= 0) {
            onBackPressed();
            return;
        }
        Fragment fragment1 = getFm().findFragmentById(R.id.fragment_toolbar);
        // Checked as AppBaseFragment but cast to ToolbarFragment. setMatchData calls
        // toolbarFragment directly, so it relies on this assignment having happened.
        if (fragment1 instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment1;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        // The swipe layout is bound first because getContestDetail, called further down, shows its
        // refresh spinner through it.
        setupSwipeLayout();
        cv_data = (CardView) findViewById(R.id.cv_data);
        ll_contest_share = (LinearLayout) findViewById(R.id.ll_contest_share);
        iv_contest_share = (ImageView) findViewById(R.id.iv_contest_share);
        tv_price_pool_title = (TextView) findViewById(R.id.tv_price_pool_title);
        ll_winners = (LinearLayout) findViewById(R.id.ll_winners);
        tv_price_pool = (TextView) findViewById(R.id.tv_price_pool);
        iv_compress = (ImageView) findViewById(R.id.iv_compress);
        pb_teams = (ProgressBar) findViewById(R.id.pb_teams);
        tv_teams_left = (TextView) findViewById(R.id.tv_teams_left);
        tv_total_teams = (TextView) findViewById(R.id.tv_total_teams);
        iv_bouns = (ImageView) findViewById(R.id.iv_bouns);
        tv_bonus_value = (TextView) findViewById(R.id.tv_bonus_value);
        tv_more_entry = (TextView) findViewById(R.id.tv_more_entry);
        tv_entry = (TextView) findViewById(R.id.tv_entry);
        tv_join = (TextView) findViewById(R.id.tv_join);
        // The join button is hidden here, and nothing in this class makes it visible again.
        // setContestData still writes its label, and joining is started through callContestJoin.
        updateViewVisibitity(tv_join, View.GONE);
        iv_fav_contest = (ImageView) findViewById(R.id.iv_fav_contest);
        ll_multi_join = (LinearLayout) findViewById(R.id.ll_multi_join);
        tv_single_multi = (TextView) findViewById(R.id.tv_single_multi);
        tv_single_multi_title = (TextView) findViewById(R.id.tv_single_multi_title);
        ll_first_rank_data = (LinearLayout) findViewById(R.id.ll_first_rank_data);
        tv_first_winner = (TextView) findViewById(R.id.tv_first_winner);
        ll_teams_wing = (LinearLayout) findViewById(R.id.ll_teams_wing);
        tv_teams_win = (TextView) findViewById(R.id.tv_teams_win);
        ll_confirm_winning = (LinearLayout) findViewById(R.id.ll_confirm_winning);
        ll_sbbonus_lay = (LinearLayout) findViewById(R.id.ll_sbbonus_lay);
        iv_leaderboard = (ImageView) findViewById(R.id.iv_leaderboard);
        ll_bonus_lay = (LinearLayout) findViewById(R.id.ll_bonus_lay);
        ll_discount_lay = (LinearLayout) findViewById(R.id.ll_discount_lay);
        tv_discount_value = (TextView) findViewById(R.id.tv_discount_value);
        //clickListers
        ll_sbbonus_lay.setOnClickListener(this);
        iv_compress.setOnClickListener(this);
        iv_fav_contest.setOnClickListener(this);
        //match score views
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        iv_match_timer = (ImageView) findViewById(R.id.iv_match_timer);
        iv_team_one = (CircleImageView) findViewById(R.id.iv_team_one);
        iv_team_two = (CircleImageView) findViewById(R.id.iv_team_two);
        ll_dream_team = (LinearLayout) findViewById(R.id.ll_dream_team);
        ll_score_card = (LinearLayout) findViewById(R.id.ll_score_card);
        ll_score_data = (LinearLayout) findViewById(R.id.ll_score_data);
        tv_team1 = (TextView) findViewById(R.id.tv_team1);
        tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
        tv_team2 = (TextView) findViewById(R.id.tv_team2);
        tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);
        tv_win = (TextView) findViewById(R.id.tv_win);
        tv_single_multi = (TextView) findViewById(R.id.tv_single_multi);
        iv_bouns = (ImageView) findViewById(R.id.iv_bouns);
        //small scorecard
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
        //scorecard set up
        recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        // The small-scorecard background is stretched to the full screen width with a fixed aspect
        // ratio: height is width times 0.281, rounded. A 1080-pixel-wide screen gives
        // round(303.48) = 303 pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
        layoutParams.height = Math.round(layoutParams.width * .281f);
        iv_scorecard_small_bg.setLayoutParams(layoutParams);
        // Hidden until a score response with at least one batsman arrives for an in-progress
        // match; see setupShortScorecard.
        updateViewVisibitity(rl_small_scorecard, View.GONE);
        //set data
        setMatchData();
        setupScoreBoard();
        setupContestDetailView();
        setDreamTeam();
        viewpager_match = (ViewPager) findViewById(R.id.viewpager_match);
        mymatches_tabs = (TabLayout) findViewById(R.id.mymatches_tabs);
        // The pager and tab views are bound before this request because its response calls
        // setupViewPager, which uses both.
        getContestDetail();
        // This first listener only controls pull-to-refresh. While a horizontal page drag or
        // settle is in progress the swipe layout is disabled, so the drag cannot also start a
        // refresh; it is enabled again when the pager reaches SCROLL_STATE_IDLE.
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
    }

    /**
     * Builds the tabs once, from the first successful detail response. Fixture matches get Select
     * Player, Prize Breakup and Leaderboard at indexes 0 to 2; other matches get Prize Breakup,
     * Leaderboard and Player Stats. Every fragment except the stats one receives the contest id as
     * "DATA1". The ll_winners click and the join handler's callTabDataRefresh calls rely on these
     * index positions.
     */
    private void setupViewPager() {
        if (adapter1 != null) {
            return;
        }
        adapter1 = new ViewPagerAdapter(getFm());
        if (getMatchModel().isFixtureMatch()) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            SelectPlayerFragment fragment = new SelectPlayerFragment();
            fragment.setArguments(bundle);
            adapter1.addFragment(fragment, "Select Player");
            //winnersbreak up tab
            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment fragmentWinner = new WinnerBreakupFragment();
            fragmentWinner.setArguments(bundle);
            adapter1.addFragment(fragmentWinner, "Prize Breakup");
            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragmentDuo1 = new LeaderboardFragmentDuo();
            leaderboardFragmentDuo1.setArguments(bundle);
            adapter1.addFragment(leaderboardFragmentDuo1, "Leaderboard");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            WinnerBreakupFragment fragmentWinner = new WinnerBreakupFragment();
            fragmentWinner.setArguments(bundle);
            adapter1.addFragment(fragmentWinner, "Prize Breakup");
            bundle = new Bundle();
            bundle.putLong("DATA1", getMatchContestId());
            LeaderboardFragmentDuo leaderboardFragmentDuo = new LeaderboardFragmentDuo();
            leaderboardFragmentDuo.setArguments(bundle);
            adapter1.addFragment(leaderboardFragmentDuo, "Leaderboard");
            MatchStatsFragmentDuo statsFragment = new MatchStatsFragmentDuo();
            adapter1.addFragment(statsFragment, "Player Stats");
        }
        viewpager_match.setAdapter(adapter1);
        mymatches_tabs.setupWithViewPager(viewpager_match);
        updateTabs();
        // Non-fixture matches open on index 1, the Leaderboard tab. That fragment's onPageSelected
        // is called directly here because the listener that forwards page changes to fragments is
        // only attached later.
        if (!getMatchModel().isFixtureMatch()) {
            viewpager_match.setCurrentItem(1, true);
            adapter1.getItem(1).onPageSelected();
        }
        // Until this delayed runnable runs, page changes do not call onPageSelected on the
        // fragments. After 500 ms the listener is attached, and from then on the fragment of each
        // newly selected page is told to load.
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
        }, 500);
    }

    /**
     * Gives each tab the custom layout, showing the adapter's title and an empty count. Only tab 0
     * starts activated. A tab that already has a custom view keeps it and only has its title
     * rewritten. Returns at once when the TabLayout is not bound.
     */
    private void updateTabs() {
        if (mymatches_tabs == null) {
            return;
        }
        for (int i = 0; i < adapter1.getCount(); i++) {
            adapter1.getItem(i);
            CharSequence title = adapter1.getPageTitle(i);
            TabLayout.Tab tab = mymatches_tabs.getTabAt(i);

            if (tab != null) {
                View selectedView = tab.getCustomView();
                if (selectedView == null) {
                    selectedView = LayoutInflater.from(this)
                            .inflate(R.layout.include_create_teat_tab_no_background, null);
                    if (i == 0) {
                        selectedView.setActivated(true);
                    } else {
                        selectedView.setActivated(false);
                    }
                }
                TextView tv_player_type = (TextView) selectedView.findViewById(R.id.tv_player_type);
                TextView tv_player_type_count = (TextView) selectedView.findViewById(R.id.tv_player_type_count);
                tv_player_type.setText(title);
                tv_player_type_count.setText("");
                tab.setCustomView(selectedView);
            }
        }
    }

    //get current selected fragment
    public AppBaseFragment getCurrentSelectedFragment() {
        // Returns null until setupViewPager has created the adapter, so callers have to check the
        // result.
        if (adapter1 == null) {
            return null;
        }
        return adapter1.getItem(viewpager_match.getCurrentItem());
    }

    /**
     * Asks the fragment at a fixed tab index to reload after 500 ms. An index beyond the tab
     * count, or any exception thrown by the fragment, is caught here and never reaches the caller.
     * Nothing happens before the pager exists.
     */
    private void callTabDataRefresh(final int position) {
        if (adapter1 == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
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
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // One pull reloads three things together: the contest detail, the match score
                // (skipped inside getMatchScore for fixture matches) and the tab currently shown.
                // In this class only the detail response turns the spinner off again, through
                // hideRefreshing.
                swipe_layout.setRefreshing(true);
                getContestDetail();
                getMatchScore();
                if (adapter1 != null) {
                    adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
                }
            }
        });
    }

    /**
     * Public. It writes the same enabled flag as the page-scroll listener in initializeComponent,
     * so whichever of the two runs last decides whether pull-to-refresh works.
     */
    public void updateSwipeLayoutState(boolean allow) {
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setEnabled(allow);
    }

    /**
     * This method and hideRefreshing return quietly if called before setupSwipeLayout has bound
     * the layout.
     */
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
     * Refreshes the header from the shared match: toolbar title, remaining-time text and its
     * colour. It runs at start and on every timer tick through onMatchTimeUpdate. The timer icon
     * is GONE for fixtures and INVISIBLE otherwise, so in the second case it still keeps its space
     * in the layout.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(iv_match_timer, View.GONE);
        } else {
            updateViewVisibitity(iv_match_timer, View.INVISIBLE);
        }
    }

    /**
     * Fixture matches never show the score card. For other matches the card appears only once a
     * match-score response has set scoreModel, and is hidden while it is null. The notes line is
     * shown only when the notes string is valid. The compact batting and bowling summary is
     * delegated to setupShortScorecard.
     */
    private void setupScoreBoard() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch()) {
            updateViewVisibitity(ll_score_card, View.GONE);
        } else {
            if (scoreModel != null) {
                tv_team1.setText(scoreModel.getTeam1().getName(1));
                tv_team1_score.setText(scoreModel.getTeam1().getScore());
                tv_team2.setText(scoreModel.getTeam2().getName(1));
                tv_team2_score.setText(scoreModel.getTeam2().getScore());
                loadImage(this, iv_team_one, null,
                        scoreModel.getTeam1().getImage(),
                        R.mipmap.ic_launcher_notification);
                loadImage(this, iv_team_two, null,
                        scoreModel.getTeam2().getImage(),
                        R.mipmap.ic_launcher_notification);
                updateViewVisibitity(ll_score_card, View.VISIBLE);
                if (scoreModel.isValidString(scoreModel.getScore_board_notes())) {
                    tv_win.setText(scoreModel.getScore_board_notes());
                    updateViewVisibitity(tv_win, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_win, View.GONE);
                }
                //small scorecard
                setupShortScorecard(scoreModel.getShort_score());
            } else {
                updateViewVisibitity(ll_score_card, View.GONE);
            }
        }
    }

    /**
     * Shows the compact live scorecard only for an in-progress match that has at least one
     * batsman. Up to two batsmen fill rows 1 and 2, and any further entries are ignored. The bat
     * icon marks the batsman whose id equals the running-over batsman id. Row 3 shows the bowler
     * whose id equals the running-over bowler id, and is hidden when none matches.
     */
    private void setupShortScorecard(ShortScorecardModal short_score) {
        if (short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        List<ScoreboardBatsmenModal> batsmen = short_score.getBatsmen();
        if (batsmen == null || batsmen.size() == 0) {
            updateViewVisibitity(rl_small_scorecard, View.GONE);
            return;
        }
        updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
        List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
        if (running_over_balls == null || running_over_balls.size() == 0) {
            // INVISIBLE rather than GONE, so the running-over row keeps its space in the layout
            // when there are no balls yet.
            updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
        } else {
            RunningOverBallAdapter adapter = new RunningOverBallAdapter(this, running_over_balls);
            recycler_view_running_over.setAdapter(adapter);
            updateViewVisibitity(ll_running_over_data, View.VISIBLE);
        }
        //score setup
        //first batsman
        if (batsmen.size() > 0) {
            ScoreboardBatsmenModal modal = batsmen.get(0);
            iv_player1_name.setText(modal.getName());
            // Runs followed by balls faced in brackets; 45 runs off 30 balls shows as "45 (30)".
            iv_player1_run_ball.setText(modal.getRuns() + " (" + modal.getBalls_faced() + ")");
            // equals is called on the running-over batsman id, so that id must be non-null
            // whenever batsmen are present.
            if (short_score.getRunning_over_batsman_id().equals(modal.getBatsman_id())) {
                updateViewVisibitity(iv_player1_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player1_bat_lay, View.GONE);
        }
        //second batsman
        if (batsmen.size() > 1) {
            ScoreboardBatsmenModal modal = batsmen.get(1);
            iv_player2_name.setText(modal.getName());
            iv_player2_run_ball.setText(modal.getRuns() + " (" + modal.getBalls_faced() + ")");
            if (short_score.getRunning_over_batsman_id().equals(modal.getBatsman_id())) {
                updateViewVisibitity(iv_player2_bat, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
            }
            updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_player2_bat_lay, View.GONE);
        }
        //bowler setup
        List<ScoreboardBowlerModal> bowlers = short_score.getBowlers();
        if (bowlers != null) {
            boolean found3rd = false;
            // Stops at the first bowler whose id matches; found3rd records whether any bowler
            // matched.
            for (ScoreboardBowlerModal bowler : bowlers) {
                if (short_score.getRunning_over_bowler_id().equals(bowler.getBowler_id())) {
                    iv_player3_name.setText(bowler.getName());
                    // Wickets, then runs conceded, then overs in brackets; 2 wickets for 30 runs
                    // in 4 overs shows as "2/30 (4)".
                    iv_player3_run_ball.setText(bowler.getWickets() + "/" + bowler.getRuns_conceded() + " (" + bowler.getOvers() + ")");
                    found3rd = true;
                    break;
                }
            }
            updateViewVisibitity(ll_player3_bat_lay, found3rd ? View.VISIBLE : View.GONE);
        } else {
            updateViewVisibitity(ll_player3_bat_lay, View.GONE);
        }
    }

    /**
     * The contest card appears only for fixture matches, and then only if setContestData finds a
     * contest to show. It is hidden for every other match and when there is no match.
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

    private void setDreamTeam() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        } else {
            updateViewVisibitity(ll_dream_team, View.GONE);
            ll_dream_team.setOnClickListener(null);
        }
    }

    /**
     * Builds a new tooltip on every tap and anchors it below the tapped view, with the arrow
     * pointing up at it.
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
     * Sets the heart icon from the first contest's favourite flag and does nothing until
     * contestCategoryModel is set. It runs after handleUpdateFavContestResponse flips the flag on
     * the model carried with the request, so the icon changes without a new detail request.
     */
    private void updateFavouriteView() {
        if (contestCategoryModel != null) {
            ContestModel contestModel = contestCategoryModel.getContests().get(0);
            if (contestModel != null) {
                if (contestModel.isFavourite()) {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
                } else {
                    iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
                }
            }
        }
    }

    /**
     * Fills the whole contest card from the first contest of contestCategoryModel, or hides the
     * card when there is none. It runs again after every detail response and overwrites the card's
     * views in place.
     */
    private void setContestData() {
        if (contestCategoryModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }
        final ContestModel contestModel = contestCategoryModel.getContests().get(0);
        if (contestModel == null) {
            updateViewVisibitity(cv_data, View.GONE);
            return;
        }
        ll_confirm_winning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmWinToolTip(v);
            }
        });
        updateFavouriteView();
        // Practice contests show no prize-pool title and remove the winners click, which otherwise
        // jumps to the Prize Breakup tab through onClick.
        if (contestModel.isPracticeContest()) {
            tv_price_pool_title.setText("");
            tv_price_pool.setText("Practice Contest");
            ll_winners.setOnClickListener(null);
        } else {
            ll_winners.setOnClickListener(this);
            tv_price_pool_title.setText("Prize Pool");
            // When a first-rank gadget text is present it replaces the currency amount as the
            // prize pool.
            if (isValidString(contestModel.getFirst_rank_gadget())) {
                tv_price_pool.setText(contestModel.getFirst_rank_gadget());
            } else {
                tv_price_pool.setText(currency_symbol + contestModel.getTotalPriceText());
            }
        }
        if (contestModel.isCompressionAllow()) {
            updateViewVisibitity(iv_compress, View.VISIBLE);
            iv_compress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Balloon balloon = new Balloon.Builder(ContestDetailActivityDuo.this)
                            .setArrowOrientation(ArrowOrientation.TOP)
                            .setArrowVisible(true)
                            .setArrowPosition(0.3f)
                            .setCornerRadius(4f)
                            .setText("The Actual prize pool shown may vary (Decrease or Increase)" +
                                    " If the contest does not fill or exceeds the spot limit.")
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
        // Three cases. A bonus string shows the bonus row, and a discount string shows the
        // discount row, each independently of the other. When neither is present, the bonus row is
        // relabelled "ENTRY FEE" with the entry-fee icon and the discount row is hidden.
        String cash_bonus_value_string = contestModel.getCashBonusValueString();
        String discount_value_string = contestModel.getDiscountValueString();
        if (isValidString(cash_bonus_value_string) || isValidString(discount_value_string)) {
            //cash bonus setup
            if (isValidString(cash_bonus_value_string)) {
                updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
                tv_bonus_value.setText(cash_bonus_value_string);
                iv_bouns.setImageResource(R.drawable.bonus_new);
            } else {
                updateViewVisibitity(ll_bonus_lay, View.GONE);
            }
            //discount setup
            if (isValidString(discount_value_string)) {
                updateViewVisibitity(ll_discount_lay, View.VISIBLE);
                tv_discount_value.setText(discount_value_string);
            } else {
                updateViewVisibitity(ll_discount_lay, View.GONE);
            }
        } else {
            updateViewVisibitity(ll_bonus_lay, View.VISIBLE);
            updateViewVisibitity(ll_discount_lay, View.GONE);
            tv_bonus_value.setText("ENTRY FEE");
            iv_bouns.setImageResource(R.drawable.img_entry_fee);
        }
        // When the more-entry-fee text is present it is shown struck through, with the currency
        // symbol, next to the entry fee; otherwise that view is cleared and hidden.
        String moreEntryFeesText = contestModel.getMoreEntryFeesText();
        if (isValidString(moreEntryFeesText)) {
            tv_more_entry.setText(currency_symbol + moreEntryFeesText);
            updateViewVisibitity(tv_more_entry, View.VISIBLE);
            tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_more_entry.setText("");
            updateViewVisibitity(tv_more_entry, View.GONE);
        }
        tv_entry.setText(currency_symbol + contestModel.getEntryFeesText());
        //check staggered bouns data
        if (contestModel.getStagger_bonus() != null) {
            try {
                JSONObject next_data = contestModel.getNextJoinedTeamStaggerData();
                double bonus = next_data.getDouble("bonus");
                String bonusType = next_data.getString("bonusType");
                String freeEntry = next_data.getString("freeEntry");
                if (freeEntry.equals("Y")) {
                    tv_entry.setText("FREE");
                    if (tv_more_entry.getVisibility() != View.VISIBLE) {
                        tv_more_entry.setText(currency_symbol + contestModel.getEntryFeesText());
                        updateViewVisibitity(tv_more_entry, View.VISIBLE);
                        tv_more_entry.setPaintFlags(tv_more_entry.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else if (bonus > 0) {
                    // Formats the bonus according to its type. An empty result also falls back to
                    // the "ENTRY FEE" label and icon.
                    String bonusTxt = contestModel.getCashBonusValueString2(bonus, bonusType);
                    if (isValidString(bonusTxt)) {
                        tv_bonus_value.setText(bonusTxt);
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
        //join text with teams left
        if (!contestModel.isContestFull()) {
            iv_contest_share.setOnClickListener(this);
            iv_contest_share.setAlpha(1.0f);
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
            iv_contest_share.setAlpha(0.2f);
            if (contestModel.isAtleastOneTeamJoin()) {
                tv_join.setText("JOINED");
            } else {
                tv_join.setText("FULL");
            }
        }

        // The bar counts filled slots: max is the total and progress is total minus slots left.
        // 100 slots with 35 left gives a progress of 65.
        pb_teams.setMax(contestModel.getTotal_team());
        pb_teams.setProgress(contestModel.getTotal_team() - contestModel.getTotal_team_left());
        tv_teams_left.setText(contestModel.getTotal_team_left() + " slots left");
        tv_total_teams.setText(contestModel.getTotal_team() + " Slots");
        //favourite setup
        if (contestModel.isFavourite()) {
            iv_fav_contest.setImageResource(R.drawable.img_fav_selected);
        } else {
            iv_fav_contest.setImageResource(R.drawable.img_fav_notselected);
        }
        //multi join setup
        if (contestModel.isMultiJoinContest()) {
            tv_single_multi.setText("M");
            tv_single_multi_title.setText("Upto " + contestModel.getPer_user_team_allowed());
        } else {
            tv_single_multi.setText("S");
            tv_single_multi_title.setText("");
        }
        //first rank prize setup
        tv_first_winner.setText(currency_symbol + contestModel.getFirst_rank_prize());
        //teams win percent
        if (contestModel.isPracticeContest()) {
            updateViewVisibitity(ll_teams_wing, View.GONE);
        } else if (isValidString(contestModel.getTeamWinningPercent())) {
            tv_teams_win.setText(contestModel.getTeamWinningPercent() + "%");
            updateViewVisibitity(ll_teams_wing, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_teams_wing, View.GONE);
        }

        //staggered data
        if (contestModel.getStagger_bonus() != null) {
            updateViewVisibitity(ll_sbbonus_lay, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_sbbonus_lay, View.INVISIBLE);
        }
        //confirm win
        if (contestModel.isConfirmWin()) {
            updateViewVisibitity(ll_confirm_winning, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_confirm_winning, View.GONE);
        }

        // The share row is shown only once the user has at least one team in the contest.
        if (contestModel.isAtleastOneTeamJoin()) {
            updateViewVisibitity(ll_contest_share, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_contest_share, View.GONE);
        }
        //leaderboard used
        if (contestModel.isLeaderboardAvailable()) {
            updateViewVisibitity(iv_leaderboard, View.VISIBLE);
        } else {
            updateViewVisibitity(iv_leaderboard, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contest_share:
                if (contestCategoryModel == null) {
                    return;
                }
                try {
                    ContestModel contestModel = contestCategoryModel.getContests().get(0);
                    Bundle bundle = new Bundle();
                    // Passes the match contest id as a string under "DATA". Any failure, such as
                    // an empty contest list, ends the click silently.
                    bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                    goToSharePrivateContestDialog(bundle);
                } catch (Exception e) {
                    return;
                }
                break;
            case R.id.iv_fav_contest:
                if (contestCategoryModel == null) {
                    return;
                }
                ContestModel contestModel = contestCategoryModel.getContests().get(0);
                updateContestFavourite(contestModel);
                break;
            case R.id.ll_sbbonus_lay:
                try {
                    if (contestCategoryModel == null) {
                        return;
                    }
                    contestModel = contestCategoryModel.getContests().get(0);
                    if (contestModel.getStagger_bonus() != null) {
                        // The entry fee text is written into the stagger bonus model before the
                        // dialog opens, so the dialog receives it together with the model.
                        contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                        goToContestStaggerBonus(contestModel.getStagger_bonus());
                    }
                } catch (Exception e) {
                    return;
                }
                break;
            case R.id.iv_compress:
                // Replaces this view's click listener with one that shows the prize-pool tooltip.
                // When setContestData has already installed its own listener, because compression
                // is allowed, this branch is not reached.
                iv_compress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Balloon balloon = new Balloon.Builder(getBaseContext())
                                .setArrowOrientation(ArrowOrientation.TOP)
                                .setArrowVisible(true)
                                .setArrowPosition(0.3f)
                                .setCornerRadius(4f)
                                .setText("The Actual prize pool shown may vary (Decrease or Increase)" +
                                        " If the contest does not fill or exceeds the spot limit.")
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
                // Opens the full scoreboard with no bundle; the match is available to it through
                // the application's selected match.
                goToFullScoreboardActivity(null);
                break;
            case R.id.ll_winners:
                if (adapter1 == null || getMatchModel() == null) {
                    return;
                }
                // Jumps to the Prize Breakup tab, whose index follows the tab order set in
                // setupViewPager: 1 for fixture matches, 0 otherwise.
                viewpager_match.setCurrentItem(getMatchModel().isFixtureMatch() ? 1 : 0, true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the alpha fade animations to every exit, including the early exit from
        // initializeComponent.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog gets an empty bundle; its data comes only from the model set on the next
        // line.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long teamId, final int duo_comb_id) {
        // -1 in either id means no valid join, so no dialog opens.
        if (match_contest_id == -1 || teamId == -1) {
            return;
        }

        // Opens the join confirmation with the contest id under "DATA", the fee under "DATA4", the
        // team id as a string under "DATA3" and the duo combination id under "DATA8". The listener
        // captures the same values: proceeding sends the join request, and low balance closes the
        // dialog and opens add-cash with request code 106, whose result onActivityResult turns
        // back into this dialog.
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));
        bundle.putInt("DATA8", duo_comb_id);
        confirmationJoinContestDuoDialog = ConfirmationJoinContestDuoDialog.getInstance(bundle);
        confirmationJoinContestDuoDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDuoDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId, duo_comb_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDuoDialog.dismiss();
                Bundle bundle = new Bundle();
                // The add-cash screen receives the pre-join data as JSON under "DATA", with the
                // team id, contest id and fee under "DATA1", "DATA2" and "DATA3".
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDuoDialog.show(getFm(), confirmationJoinContestDuoDialog.getClass().getSimpleName());
    }

    private void getMatchScore() {
        if (getMatchModel() == null) {
            return;
        }
        // Fixture matches have no score, so no request is made for them.
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
    }

    private void getContestDetail() {
        if (getMatchModel() == null) {
            return;
        }
        // Shows the pull-to-refresh spinner; the ID_MATCH_CONTESTS_DETAIL branch in
        // onWebRequestResponse hides it again.
        showRefreshing();
        getWebRequestHelper().getMatchContestDetail(getMatchContestId(), getMatchModel().getMatch_id(), this);
    }

    private void callJoinContest(String entry_fees, long match_contest_id, long teamId, int duo_comb_id) {
        if (getMatchModel() == null) {
            return;
        }
        // Shows the progress bar before the join request goes out.
        displayProgressBar(false);
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(teamId);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = match_contest_id;
        requestModel.duo_comb_id = duo_comb_id;
        // The fee is set only when it is non-empty, so the empty fee passed by callContestJoin
        // leaves the field unset here.
        if (isValidString(entry_fees)) {
            requestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContestDuo(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Progress bars for join and favourite requests are dismissed before the base class
        // handles the response and before the status check, so they close even on 401 or 412 and
        // on error responses.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST) {
            dismissProgressBar();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_FAV_CONTEST) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // 401 unauthorized, 412 precondition failed
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        // Each request id is routed to its own handler; the detail branch also stops the refresh
        // spinner before parsing.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_CONTESTS_DETAIL:
                hideRefreshing();
                handleContestDetailResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_SCORE:
                handleMatchScoreResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // On success the handler shows the message and flips the favourite flag on the
        // ContestModel attached to the request as "DATA", then redraws the heart. An error
        // response only shows its message. Nothing is shown once the activity is finishing.
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            final ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
                updateFavouriteView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchScoreResponse(WebRequest webRequest) {
        // The match is re-read here, so a match that is a fixture by now ignores late score
        // responses.
        if (getMatchModel().isFixtureMatch()) {
            return;
        }
        ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // scoreModel is stored before the finishing check, so a late response still updates
            // the field even when the views are not redrawn.
            scoreModel = responseModel.getData();
            if (isFinishing()) {
                return;
            }
            setupScoreBoard();
        }
    }

    private void handleContestDetailResponse(WebRequest webRequest) {
        // Keeps the first category only if it has contests, so getContests().get(0) can be read
        // wherever contestCategoryModel is used. An empty list, or a first category without
        // contests, leaves the previous value in place. It then redraws the card, builds the pager
        // on the first success and only then asks for the score, so in this flow the score request
        // always follows a successful detail load.
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            List<ContestCategoryModel> list = responseModel.getData();
            //for 1 contest
            if (list != null && list.size() > 0) {
                if (list.get(0).getContests() != null && list.get(0).getContests().size() > 0) {
                    contestCategoryModel = list.get(0);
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
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // On success: shows a toast, closes the confirmation dialog if it is still showing, sends
        // the join event on a background thread and saves the returned wallet in the stored user,
        // then reloads the contest detail and two tabs. The event and wallet update need the
        // response data, its wallet and a user model; if any is missing, both are skipped.
        final CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            //dismiss dialog while success
            try {
                if (confirmationJoinContestDuoDialog != null && confirmationJoinContestDuoDialog.getDialog() != null && confirmationJoinContestDuoDialog.getDialog().isShowing()) {
                    confirmationJoinContestDuoDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            final UserModel userModel = getUserModel();
            if (responseModel.getData() != null &&
                    responseModel.getData().getWallet() != null &&
                    userModel != null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel,
                                responseModel.getEventDataList());
                    }
                });
                thread.start();
                // The wallet is written into the user model and saved to preferences on the UI
                // thread, while the event thread reads the same user model.
                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }
            // Reloading the detail updates the join label and slot counts. setupViewPager returns
            // early because the adapter already exists, and the score is requested again after the
            // detail arrives.
            getContestDetail();
            // Indexes 0 and 2 are Select Player and Leaderboard for a fixture match, and Prize
            // Breakup and Player Stats otherwise.
            callTabDataRefresh(0);
            callTabDataRefresh(2);
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called by the application's match timer while this screen is registered. Only the header
        // is refreshed, not the contest card or the score.
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // add cash result
            case 106:
                // Reopens the confirmation dialog with the contest id, team id and fee handed back
                // by add-cash under "DATA", "DATA1" and "DATA2". A missing id comes back as -1,
                // which openConfirmJoinContest rejects. The duo combination id is taken from the
                // current contest, not from the result.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle bundle = data.getExtras();
                        long match_contest_id = bundle.getLong("DATA", -1);
                        long teamId = bundle.getLong("DATA1", -1);
                        String entry_fees = bundle.getString("DATA2", "");
                        if (contestCategoryModel == null) {
                            return;
                        }
                        openConfirmJoinContest(entry_fees, match_contest_id, teamId, contestCategoryModel.getContests().get(0).getDuo_comb_id());
                    }
                }
                break;
        }
    }

    /**
     * Sends the favourite toggle for the given contest model and shows the progress bar. The
     * response handler flips that model's flag on success. Nothing is sent without a selected
     * match or a request helper.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webHelper = getWebRequestHelper();
        if (webHelper == null) {
            return;
        }
        displayProgressBar(false);
        webHelper.updateContestFav(contestModel, this);
    }

    /**
     * Public entry point for joining with a player. Nothing happens until the contest is loaded,
     * or when it is full, when no more joins are allowed, or when checkContestJoinAvailable
     * rejects it. The player id is parsed as a long and sent in the team-id slot with an empty
     * fee; a non-numeric id throws NumberFormatException.
     */
    public void callContestJoin(PlayerModel playerModel) {
        if (contestCategoryModel == null) {
            return;
        }
        ContestModel contestModel = contestCategoryModel.getContests().get(0);
        if (contestModel.isContestFull()) {
            return;
        }
        if (!contestModel.isMoreJoinAvailable()) {
            return;
        }
        if (!checkContestJoinAvailable(contestModel)) {
            return;
        }
        openConfirmJoinContest("", contestModel.getMatch_contest_id(), Long.parseLong(playerModel.getPlayer_id()), contestModel.getDuo_comb_id());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_detail;
    }
}

/*
 * Shows the match chosen in the application singleton with a toolbar title, a countdown, a live
 * scoreboard and a pager holding one running-contests fragment. initializeComponent binds the
 * views, fills them and sets up the pager, or leaves the screen at once when no match is selected.
 * A single Handler runnable drives score polling: getMatchScore sends the request, and
 * handleMatchScoreResponse stores scoreModel, redraws the scoreboard and queues the next poll 5
 * seconds later. That re-queue happens only while scorePollingActive is true, which onResume sets
 * and onPause clears. Timer ticks from the application redraw the header, and the fragment reports
 * its contest count through setMy_contest_size.
 */
package com.app.ui.main.soccer.mycontestduo;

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
import com.app.ui.main.soccer.mycontest.adapter.RunningOverBallAdapter;
import com.app.ui.main.soccer.mycontestduo.fragments.MyRunningContestsFragmentDuo;
import com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog;
import com.google.android.material.tabs.TabLayout;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.util.List;

public class MyContestActivityDuo extends AppBaseActivity implements MatchTimerListener {

	/**
	 * Assigned in initializeComponent from the fragment_toolbar container. setMatchData writes the
	 * match short name into it.
	 */
	ToolbarFragment  toolbarFragment;

	ViewPagerAdapter adapter1;
	ViewPager        viewpager_match;
	TabLayout        mymatches_tabs;
	/**
	 * Holds the data from the last successful score response and stays null until then. While it
	 * is null, setupScoreBoard keeps the score card hidden.
	 */
	ScoreModel       scoreModel;
	SwipeRefreshLayout swipe_layout;

	LinearLayout ll_score_card, ll_dream_team;
	TextView     tv_team1, tv_team1_score, tv_team2, tv_team2_score, tv_win;
	ImageView iv_scorecard_small_bg;

	LinearLayout ll_player1_bat_lay, ll_player2_bat_lay, ll_player3_bat_lay;
	ImageView    iv_player1_bat, iv_player2_bat, iv_player3_bat;
	TextView     iv_player1_name, iv_player2_name, iv_player3_name, iv_player1_run_ball, iv_player2_run_ball, iv_player3_run_ball;
	LinearLayout ll_running_over_data;
	RecyclerView recycler_view_running_over;
	RelativeLayout rl_small_scorecard;
	TextView     tv_full_scoreboard;

	TextView     tv_match_name, tv_timer_time;
	ImageView    iv_match_timer;
	/**
	 * Count shown in brackets on the contests tab label. It starts at 0 and is replaced through
	 * setMy_contest_size.
	 */
	long my_contest_size = 0;

	/**
	 * Reads the application-wide selection on every call rather than caching it. Each rendering
	 * method checks it for null first.
	 */
	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}

	/**
	 * Returns the "DATA1" string extra, or an empty string when there are no extras or the key is
	 * absent.
	 */
	public String getOpenFrom(){
		Bundle data = getIntent().getExtras();
		if (data != null) {
			return data.getString("DATA1", "");
		}
		return "";
	}

	/**
	 * Created during field initialisation, so it posts to the looper of the thread that builds the
	 * activity.
	 */
	Handler handler = new Handler();
	/**
	 * Gates only the re-queue in handleMatchScoreResponse, so a response that arrives after
	 * onPause does not restart polling.
	 */
	private boolean scorePollingActive = false;
	/**
	 * One shared instance lets every caller run removeCallbacks before posting, so polls never
	 * pile up in the queue.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			getMatchScore();
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getInstance().addMatchTimerListener(this);
		scorePollingActive = true;
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyApplication.getInstance().removeMatchTimerListener(this);
		scorePollingActive = false;
		handler.removeCallbacks(runnable);
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();

		if (getMatchModel() != null) {
			Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
			if (fragment instanceof AppBaseFragment) {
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
			// The last argument reverses the layout, so the first ball item sits at the right-hand
			// end of the horizontal row.
			recycler_view_running_over.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

			// Sizes the background to the full screen width at a 0.281 height ratio. For example,
			// a width of 1080 px gives round(303.48), which is 303 px.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_scorecard_small_bg.getLayoutParams();
			layoutParams.width = DeviceScreenUtil.getInstance().getWidth();
			layoutParams.height = Math.round(layoutParams.width * 0.281f);
			iv_scorecard_small_bg.setLayoutParams(layoutParams);

			// Stays hidden until setupShortScorecard finds batsmen for an in-progress match.
			updateViewVisibitity(rl_small_scorecard, View.GONE);

			tv_match_name = findViewById(R.id.tv_match_name);
			tv_timer_time = findViewById(R.id.tv_timer_time);
			iv_match_timer = findViewById(R.id.iv_match_timer);

			ll_dream_team = findViewById(R.id.ll_dream_team);

			setMatchData();
			setupScoreBoard();
			setDreamTeam();

			// Fetches the score right away. The 5-second cycle then continues from the response
			// handler.
			handler.removeCallbacks(runnable);
			handler.post(runnable);

			// The pager is set up last because its scroll listener toggles swipe_layout, which
			// setupSwipeLayout has already bound.
			viewpager_match = findViewById(R.id.viewpager_match);
			mymatches_tabs = findViewById(R.id.mymatches_tabs);
			setupViewPager();
		} else {
			onBackPressed();
		}
	}

	/**
	 * Pull-to-refresh triggers an immediate score fetch and asks the current page's fragment to
	 * reload through onPageSelected. adapter1 stays null until setupViewPager runs.
	 */
	private void setupSwipeLayout(){
		swipe_layout = findViewById(R.id.swipe_layout);

		swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				handler.removeCallbacks(runnable);
				handler.post(runnable);
				if (adapter1 != null){
					adapter1.getItem(viewpager_match.getCurrentItem()).onPageSelected();
				}
			}
		});
	}

	/**
	 * Returns null before the pager adapter exists.
	 */
	public AppBaseFragment getCurrentSelectedFragment(){
		if (adapter1 == null){
			return null;
		}
		return adapter1.getItem(viewpager_match.getCurrentItem());
	}

	/**
	 * Does nothing if called before setupSwipeLayout has bound the layout.
	 */
	public void showRefreshing(){
		if (swipe_layout == null){
			return ;
		}
		swipe_layout.setRefreshing(true);
	}

	public void hideRefreshing(){
		if (swipe_layout == null){
			return;
		}
		swipe_layout.setRefreshing(false);
	}

	/**
	 * Creates a single "My Contests" page. The first listener passes page selection on to the
	 * fragment's onPageSelected. The second listener allows pull-to-refresh only while the pager
	 * is idle, so a horizontal drag cannot start a refresh.
	 */
	private void setupViewPager() {
		adapter1 = new ViewPagerAdapter(getFm());

		MyRunningContestsFragmentDuo myRunningContestsFragment = new MyRunningContestsFragmentDuo();
		adapter1.addFragment(myRunningContestsFragment, "My Contests");

		viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				adapter1.getItem(position).onPageSelected();
			}

			@Override
			public void onPageScrolled(int positionOffset, float positionOffsetPixels, int i1) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		viewpager_match.setAdapter(adapter1);
		mymatches_tabs.setupWithViewPager(viewpager_match);

		viewpager_match.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int positionOffset, float positionOffsetPixels, int i1) {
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
		// Runs after setupWithViewPager has created the tabs, so every tab gets its custom view.
		updateTabs(-1);
	}

	/**
	 * A position of -1 relabels every tab; any other value relabels only that index. The custom
	 * view is inflated once and then reused. Only an inflation during a -1 call marks tab 0 as
	 * activated. The contests tab shows its count in brackets, so a count of 3 gives "(3)".
	 */
	private void updateTabs(int position) {
		if (mymatches_tabs == null) {
			return;
		}
		for (int i = 0; i < adapter1.getCount(); i++) {
			if (position == -1 || position == i) {
				AppBaseFragment fragment = adapter1.getItem(i);
				CharSequence    title         = adapter1.getPageTitle(i);

				TabLayout.Tab tabAt = mymatches_tabs.getTabAt(i);
				if (tabAt != null) {
					View tabView = tabAt.getCustomView();
					if (tabView == null) {
						tabView = LayoutInflater.from(this).inflate(R.layout.include_create_teat_tab_no_background, null);
						if (position == -1) {
							if (i == 0) {
								tabView.setActivated(true);
							} else {
								tabView.setActivated(false);
							}
						}
					}
					TextView tv_team_header          = tabView.findViewById(R.id.tv_player_type);
					TextView tv_total_selected_count = tabView.findViewById(R.id.tv_player_type_count);
					tv_team_header.setText(title);
					if (fragment instanceof MyRunningContestsFragmentDuo) {
						tv_total_selected_count.setText("(" + my_contest_size + ")");
					} else {
						tv_total_selected_count.setText("");
					}
					tabAt.setCustomView(tabView);
				}
			}
		}
	}

	/**
	 * Runs at start-up and again on every timer tick. The timer icon shows only for fixture
	 * matches; otherwise INVISIBLE keeps its space in the layout.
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
	 * Fixture matches never show the score card. Any other match shows it only once scoreModel
	 * exists, and the notes line is hidden when isValidString rejects the notes.
	 */
	private void setupScoreBoard() {
		if (getMatchModel() != null) {
			if (getMatchModel().isFixtureMatch()) {
				updateViewVisibitity(ll_score_card, View.GONE);
			} else {
				if (scoreModel != null) {
					tv_team1.setText(scoreModel.getTeam1().getName(1));
					tv_team1_score.setText(scoreModel.getTeam1().getSoccerScore());
					tv_team2.setText(scoreModel.getTeam2().getName(1));
					tv_team2_score.setText(scoreModel.getTeam2().getSoccerScore());
					updateViewVisibitity(ll_score_card, View.VISIBLE);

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
		}
	}

	/**
	 * The small scorecard appears only for an in-progress match whose short score has at least one
	 * batsman. The first two batsmen fill rows 1 and 2. The bat icon marks the one whose id equals
	 * running_over_batsman_id, and any further batsmen are not shown.
	 */
	private void setupShortScorecard(ShortScorecardModal short_score) {
		if (short_score == null || getMatchModel() == null || !getMatchModel().isInProgressMatch()) {
			updateViewVisibitity(rl_small_scorecard, View.GONE);
		} else {
			List<ScoreboardBatsmenModal> batsmenModalList = short_score.getBatsmen();
			if (batsmenModalList == null || batsmenModalList.size() == 0) {
				updateViewVisibitity(rl_small_scorecard, View.GONE);
				return;
			}
			updateViewVisibitity(rl_small_scorecard, View.VISIBLE);
			//Setup running overs data
			List<ScoreboardRunningBallModal> running_over_balls = short_score.getRunning_over_balls();
			if (running_over_balls == null || running_over_balls.size() == 0) {
				// INVISIBLE keeps the row's height, so the scorecard does not shift when the
				// current over has no balls yet.
				updateViewVisibitity(ll_running_over_data, View.INVISIBLE);
			} else {
				RunningOverBallAdapter shortScoreAdapter = new RunningOverBallAdapter(this, running_over_balls);
				recycler_view_running_over.setAdapter(shortScoreAdapter);
				updateViewVisibitity(ll_running_over_data, View.VISIBLE);
			}

			if (batsmenModalList.size() > 0) {
				ScoreboardBatsmenModal batsmenModal1 = batsmenModalList.get(0);
				iv_player1_name.setText(batsmenModal1.getName());
				// For example, 34 runs from 20 balls reads "34 (20)".
				iv_player1_run_ball.setText(batsmenModal1.getRuns() + " (" + batsmenModal1.getBalls_faced() + ")");
				if (short_score.getRunning_over_batsman_id().equals(batsmenModal1.getBatsman_id())) {
					updateViewVisibitity(iv_player1_bat, View.VISIBLE);
				} else {
					updateViewVisibitity(iv_player1_bat, View.INVISIBLE);
				}
				updateViewVisibitity(ll_player1_bat_lay, View.VISIBLE);
			} else {
				updateViewVisibitity(ll_player1_bat_lay, View.GONE);
			}
			if (batsmenModalList.size() > 1) {
				ScoreboardBatsmenModal batsmenModal2 = batsmenModalList.get(1);
				iv_player2_name.setText(batsmenModal2.getName());
				iv_player2_run_ball.setText(batsmenModal2.getRuns() + " (" + batsmenModal2.getBalls_faced() + ")");
				if (short_score.getRunning_over_batsman_id().equals(batsmenModal2.getBatsman_id())) {
					updateViewVisibitity(iv_player2_bat, View.VISIBLE);
				} else {
					updateViewVisibitity(iv_player2_bat, View.INVISIBLE);
				}
				updateViewVisibitity(ll_player2_bat_lay, View.VISIBLE);
			} else {
				updateViewVisibitity(ll_player2_bat_lay, View.GONE);
			}

			List<ScoreboardBowlerModal> bowlerModalList = short_score.getBowlers();
			if(bowlerModalList!=null) {
				// The first bowler whose id equals running_over_bowler_id fills row 3; for
				// example, 2 wickets, 25 runs and "4" overs read "2/25 (4)". The return ends the
				// method there. When no bowler matches or the list is null, row 3 is hidden.
				for (ScoreboardBowlerModal bowlerModal : bowlerModalList) {
					if (short_score.getRunning_over_bowler_id().equals(bowlerModal.getBowler_id())) {
						iv_player3_name.setText(bowlerModal.getName());
						iv_player3_run_ball.setText(bowlerModal.getWickets() + "/" + bowlerModal.getRuns_conceded() + " (" + bowlerModal.getOvers() + ")");
						updateViewVisibitity(ll_player3_bat_lay, View.VISIBLE);
						return;
					}
				}
				updateViewVisibitity(ll_player3_bat_lay, View.GONE);
			}else {
				updateViewVisibitity(ll_player3_bat_lay, View.GONE);
			}
		}

	}

	/**
	 * The row is hidden in both branches. The click listener is attached only when the match is
	 * neither fixture, live nor abandoned.
	 */
	private void setDreamTeam() {
		if (getMatchModel() != null) {
			if (getMatchModel().isFixtureMatch() || getMatchModel().isLiveMatch() || getMatchModel().isAbondentMatch()) {
				updateViewVisibitity(ll_dream_team, View.GONE);
				ll_dream_team.setOnClickListener(null);
			} else {
				updateViewVisibitity(ll_dream_team, View.GONE);
				ll_dream_team.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ll_dream_team: {
				Bundle bundle = new Bundle();
				bundle.putLong("DATA1", 0);
				bundle.putLong("DATA2", -1);
				bundle.putString("DATA3", "STAR TEAM");
				openTeamPreviewDialog(bundle);
			}
			break;

			case R.id.tv_full_scoreboard: {
				if (getMatchModel() == null) {
					return;
				}
				goToFullScoreboardActivity(null);
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}

	/**
	 * Opens the preview with no team model. The listener callbacks are empty, so profile, edit and
	 * share requests do nothing on this screen.
	 */
	private void openTeamPreviewDialog(Bundle bundle) {
		TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
		teamPreviewDialog.setCustomerTeamModel(null);
		teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
			@Override
			public void needGoToProfile(String customerId) {
			}

			@Override
			public void needTeamEdit(CustomerTeamModel teamModel) {
			}

			@Override
			public void needTeamShare(CustomerTeamModel teamModel) {
			}

		});
		teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
	}

	/**
	 * Nothing is queued on the early returns, so polling stops until onResume or pull-to-refresh
	 * posts again. Fixture matches are never polled.
	 */
	private void getMatchScore() {
		if (isFinishing()) {
			return;
		}
		if (getMatchModel() == null || getMatchModel().isFixtureMatch()) {
			return;
		}
		getWebRequestHelper().getMatchScore(getMatchModel().getMatch_id(), this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		super.onWebRequestResponse(webRequest);
		if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
			return;
		}
		// 48: match score request
		if (webRequest.getWebRequestId() == WebRequestConstants.ID_MATCH_SCORE) {
			handleMatchScoreResponse(webRequest);
		}
	}

	/**
	 * A null body returns without queuing, which ends polling. An error response keeps the
	 * previous scoreModel but still queues the next poll 5000 ms later.
	 */
	private void handleMatchScoreResponse(WebRequest webRequest) {
		ScoreResponseModel responseModel = webRequest.getResponsePojo(ScoreResponseModel.class);
		if (responseModel == null) {
			return;
		}
		if (!responseModel.isError()) {
			scoreModel = responseModel.getData();
			if (!isFinishing()) {
				setupScoreBoard();
			}
		}
		if (!isFinishing() && scorePollingActive) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 5000);
		}
	}

	@Override
	public void onMatchTimeUpdate() {
		setMatchData();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_my_constest_duo;
	}

	/**
	 * Relabels only tab 0, the running-contests tab, with the new count.
	 */
	public void setMy_contest_size(long my_contest_size) {
		this.my_contest_size = my_contest_size;
		updateTabs(0);
	}
}

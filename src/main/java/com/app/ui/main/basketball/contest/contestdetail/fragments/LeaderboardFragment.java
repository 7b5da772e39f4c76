/*
 * Shows the contest leaderboard as a paged list of teams and lets the user open profiles, switch
 * teams, preview or compare teams, and download the contest PDF. Pages are fetched one at a time
 * through WebRequestHelper. onWebRequestResponse routes each reply: page 1 replaces the shared
 * list, and later pages are appended to it. The fields currentPages, totalPages, loadingNextData
 * and refreshPending are shared by refreshData, loadMoreData, the scroll listener and the response
 * handler, and together they keep at most one page request in flight. After page 1, a pulsing
 * edit-team-name banner is shown when the first row is the signed-in user's team in a fixture
 * match.
 */
package com.app.ui.main.basketball.contest.contestdetail.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestTeamModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestPdfResponseModel;
import com.app.model.webresponsemodel.ContestTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestdetail.adapter.ContestDetailAdapter;
import com.app.ui.main.basketball.myteam.compare.TeamCompareActivity;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.basketball.myteam.switchteam.SwitchTeamActivity;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.ConnectionDetector;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Page requests and PDF requests report back through onWebRequestResponse, and clicks arrive
 * through onClick, both handled by this fragment.
 */
public class LeaderboardFragment extends AppBaseFragment{
	
	RelativeLayout rl_team_name_edit;
	TextView tv_team_name;
	ImageView iv_edit_team_name;
	LinearLayout ll_view_teams;
	LinearLayout ll_view_teams_download;
	TextView tv_all_teams_title;
	TextView tv_all_rank_title;
	ImageView iv_compare_teams; 
	TextView tv_team_compare_msg;
	
	RecyclerView recycler_view;
	ContestDetailAdapter adapter;
	/**
	 * The adapter holds this same list instance, so it is only ever cleared and refilled in place,
	 * never reassigned.
	 */
	List<ContestTeamModel> contestTeamModels = new ArrayList<>();
	/**
	 * Upper bound for paging; it stays at this value until a page with fewer than 10 rows lowers
	 * it to the current page number.
	 */
	private int totalPages = 1000;
	/**
	 * Number of the page last requested; 0 means nothing has been requested since the last reset,
	 * and loadMoreData then asks for page 1.
	 */
	private int currentPages = 0;
	/**
	 * True from dispatching a teams request until its response arrives; the scroll listener and
	 * refreshData both check it to avoid a second request.
	 */
	private boolean loadingNextData = false;
	/**
	 * Set when a refresh is asked for while a later page is loading; the refresh then runs once
	 * that page's response has been handled.
	 */
	private boolean refreshPending = false;
	
	
	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}
	
	public long getMatchContestId(){
		Bundle bundle = getArguments();
		// Falls back to -1 when there are no arguments or no "DATA1" entry.
		return bundle!=null ? bundle.getLong("DATA1", -1) : -1;
	}
	
	public ContestCategoryModel getContestDetail(){
		if(getActivity()==null) return null;
		// Assumes the host activity is a ContestDetailActivity; any other host would fail at this
		// cast.
		return ((ContestDetailActivity)getActivity()).getContestCategoryModel();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// reuse the already created view
		if(getView()!=null){
			// Returning the existing view keeps the already bound views and loaded list when the
			// fragment's view is requested again.
			return getView();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		
		// All these lookups depend on getView() already being non-null when this method runs.
		tv_team_compare_msg = (TextView) getView().findViewById(R.id.tv_team_compare_msg);
		iv_compare_teams = (ImageView) getView().findViewById(R.id.iv_compare_teams);
		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		rl_team_name_edit = (RelativeLayout)getView().findViewById(R.id.rl_team_name_edit);
		tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
		iv_edit_team_name = (ImageView)getView().findViewById(R.id.iv_edit_team_name);
		updateViewVisibitity(rl_team_name_edit, View.GONE);
		ll_view_teams = (LinearLayout) getView().findViewById(R.id.ll_view_teams);
		ll_view_teams_download = (LinearLayout) getView().findViewById(R.id.ll_view_teams_download);
		tv_all_teams_title = (TextView) getView().findViewById(R.id.tv_all_teams_title);
		tv_all_rank_title = (TextView) getView().findViewById(R.id.tv_all_rank_title);
		
		setViewTeams();
		// The adapter and scroll listener are set up before the first refreshData, so
		// setLoadingNextData and addData find an adapter when page 1 comes back.
		initializeRecyclerView();
		
		ll_view_teams_download.setOnClickListener(this);
		iv_compare_teams.setOnClickListener(this);
		refreshData();
		
		//rank title and team compare are hidden for fixture matches
		if(getMatchModel()!=null){
			if(getMatchModel().isFixtureMatch()){
				updateViewVisibitity(tv_all_rank_title, View.INVISIBLE);
				updateViewVisibitity(iv_compare_teams, View.GONE);
			}else{
				updateViewVisibitity(tv_all_rank_title, View.VISIBLE);
				updateViewVisibitity(iv_compare_teams, View.VISIBLE);
			}
		}
	}
	
	ObjectAnimator animation;
	/**
	 * The banner is shown only when all of these hold: the match is a fixture, the list is not
	 * empty, a user exists, the first row's customer id equals the user's id, and isTeamChange is
	 * false. In every other case the click listener is removed, the banner is hidden and the pulse
	 * is stopped.
	 */
	private void setupEditTeamNameView(){
		if(getMatchModel().isFixtureMatch() && this.contestTeamModels!=null 
				&& this.contestTeamModels.size()!=0){
			UserModel userModel = getUserModel();
			ContestTeamModel teamModel = this.contestTeamModels.get(0);
			if(userModel==null || (userModel.getId() != teamModel.getCustomer_id() 
					|| userModel.isTeamChange())){
				iv_edit_team_name.setOnClickListener(null);
				updateViewVisibitity(rl_team_name_edit, View.GONE);
				animateEditTeamNameView(false);
				return;
			}
			// If the banner is already showing, the method returns here, so the click listener and
			// the animation are not set up again on each page 1 reload.
			if(rl_team_name_edit.getVisibility()==View.VISIBLE) return;
			tv_team_name.setText(userModel.getTeam_name());
			iv_edit_team_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToEditTeamNameActivity(null);
				}
			});
		    updateViewVisibitity(rl_team_name_edit, View.VISIBLE);
			animateEditTeamNameView(true);
			return;
		}
		iv_edit_team_name.setOnClickListener(null);
		updateViewVisibitity(rl_team_name_edit, View.GONE);
		animateEditTeamNameView(false);
	}
	
	/**
	 * A single animator is created and then reused. It scales the banner's X to 1.1 over 1000 ms
	 * and reverses forever. end() before start() restarts the animator if it is already running.
	 */
	private void animateEditTeamNameView(boolean animate){
		if(animate){
			if(animation!=null){
				animation.end();
			}
			if(animation==null){
				animation = ObjectAnimator.ofFloat(rl_team_name_edit, "scaleX", 1.1f);
		        animation.setDuration(1000);
		        animation.setInterpolator(new AccelerateInterpolator());
		        animation.setRepeatCount(ObjectAnimator.INFINITE);
		        animation.setRepeatMode(ObjectAnimator.REVERSE);
			}
	        animation.start();
		}else{
			if(animation!=null){
				animation.end();
			}
		}
		
	}
	
	private void goToEditTeamNameActivity(Bundle bundle){
		// Does nothing when the user's isTeamChange flag is set; the result comes back under
		// request code 102 in onActivityResult.
		if(getUserModel().isTeamChange()) return;
		Intent intent = new Intent(getActivity(), EditTeamNameActivity.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		if(isFinishing()) return;
		startActivityForResult(intent, 102);
		if(getActivity()==null) return;
	    getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_leaderboard;
	}

	@Override
	public void onPageSelected() {
		refreshData();
	}
	
	public void refreshData(){
		// A refresh is skipped while page 1 is still loading and deferred while a later page is
		// loading; otherwise paging is reset so loadMoreData requests page 1 again.
		if(loadingNextData){
			// Example: while page 1 loads, a refresh is dropped, because that response already
			// gives fresh data. While page 3 loads, refreshPending is set, and
			// onWebRequestResponse calls refreshData after page 3 has been merged.
			if(currentPages!=1) refreshPending = true;
			return;
		}
		refreshPending = false;
		currentPages = 0;
		totalPages = 1000;
		loadMoreData();
	}
	
	
	private void initializeRecyclerView(){
		// The overrides feed the adapter the current match progress and user from this fragment,
		// and a 30 dp margin below the last row.
		adapter = new ContestDetailAdapter(getActivity(), contestTeamModels){
			@Override
			public int getLastItemBottomMargin() {
				return DeviceScreenUtil.getInstance().convertDpToPixel(30);
			}
			
			@Override
			public String getMatchProgress() {
				if(LeaderboardFragment.this.getMatchModel() != null){
					return LeaderboardFragment.this.getMatchModel().getMatch_progress();
				}
				return super.getMatchProgress();
			}
			
			@Override
			public UserModel getUserModel() {
				return LeaderboardFragment.this.getUserModel();
			}
		};
		// With no item animator, rows appended by notifyItemRangeInserted appear without
		// animation.
		recycler_view.setItemAnimator(null);
		recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
		recycler_view.setAdapter(adapter);
		new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
				// The position indexes contestTeamModels directly. Any exception, such as a stale
				// position after a reload, is swallowed, so the click does nothing.
				try {
					final ContestTeamModel contestTeamModel = contestTeamModels.get(position);
					switch (v.getId()) {
						case R.id.rl_player_image:
							if(!adapter.isCompareTeamActive()){
								Bundle bundle = new Bundle();
								bundle.putString("DATA", String.valueOf(contestTeamModel.getCustomer_id()));
								goToUserProfile(bundle);
							}
							break;
						case R.id.iv_switch_team:
							if(!adapter.isCompareTeamActive()){
								if(getContestDetail()==null){
									return;
								}
								// Switching uses the first contest of the category that the host
								// activity holds.
								ContestModel contestModel = getContestDetail().getContests().get(0);
								Bundle bundle = new Bundle();
								bundle.putString("DATA", getMatchModel().getMatch_id());
								bundle.putLong("DATA1", contestModel.getMatch_contest_id());
								bundle.putString("DATA2", contestModel.getJoined_teams());
								bundle.putString("DATA3", String.valueOf(contestTeamModel.getTeam_id()));
								goToSwitchTeamActivity(bundle);
							}
							break;
						default:
							MatchModel matchModel = getMatchModel();
							if(matchModel==null){
								return;
							}
							// Before the deadline of a fixture match, only the user's own teams
							// can be previewed; tapping another player's team shows an error.
							if(matchModel.isFixtureMatch()){
								if(!contestTeamModel.isMyTeam(adapter.getUserModel().getId())){
									showErrorMsg("You can't view the teams of other players before deadline.");
									return;
								}
							}
							
							if(!adapter.isCompareTeamActive()){
								//open team preview dialog
								Bundle bundle = new Bundle();
								bundle.putLong("DATA1", contestTeamModel.getTeam_id());
								// Rank is passed to the preview only once the match is no longer a
								// fixture.
								if(!matchModel.isFixtureMatch()){
									bundle.putLong("DATA2", contestTeamModel.getNew_rank());
								}
								bundle.putString("DATA3", contestTeamModel.getFullTeamName());
								bundle.putString("DATA9", String.valueOf(contestTeamModel.getCustomer_id()));
								openTeamPreviewDialog(bundle);
							}else{
								// In compare mode, row 0 is the base team for the comparison, so
								// tapping it does nothing. Any other row is compared against
								// adapter.getPositionData(0).
								if(position==0) return;
								try {
									tv_team_compare_msg.clearAnimation();
									updateViewVisibitity(tv_team_compare_msg, View.GONE);
								} catch (Exception e) {
								}
								
								if(getContestDetail()==null){
									return;
								}
								//open team compare page
								ContestTeamModel myContestTeamModel = adapter.getPositionData(0);
								if(myContestTeamModel!=null){
									ContestModel contestModel = getContestDetail().getContests().get(0);
									Bundle bundle = new Bundle();
									bundle.putLong("DATA", myContestTeamModel.getTeam_id());
									bundle.putLong("DATA1", contestTeamModel.getTeam_id());
									bundle.putLong("DATA2", contestModel.getMatch_contest_id());
									bundle.putString("DATA3", contestTeamModel.getCustomer_teamname());
									bundle.putString("DATA4", contestTeamModel.getImage());
									openTeamCompareActivity(bundle);
								}
							}
						break;
					}
				} catch (Exception e) {
				}
			}
		});
		setupPagination();
	}
	
	
	private void setViewTeams(){
		if(getMatchModel()!=null){
			if(getMatchModel().isFixtureMatch()){
				// Half alpha dims the view-teams control while downloads are refused for fixture
				// matches.
				ll_view_teams.setAlpha(0.5f);
			}else{
				ll_view_teams.setAlpha(1f);
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.ll_view_teams_download:
				handleViewTeamsClick();
				break;

			case R.id.iv_compare_teams:
				try {
					// Toggles compare mode. The icon and the bouncing hint follow the new state;
					// the hint is hidden again once a compare target is tapped.
					adapter.setCompareTeamActive(!adapter.isCompareTeamActive());
					if(adapter.isCompareTeamActive()){
						iv_compare_teams.setImageResource(R.drawable.compare_team_active2);
						updateViewVisibitity(tv_team_compare_msg, View.VISIBLE);
						tv_team_compare_msg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_team_compare));
					}else{
						iv_compare_teams.setImageResource(R.drawable.compare_team_inactive);
						tv_team_compare_msg.clearAnimation();
						updateViewVisibitity(tv_team_compare_msg, View.GONE);
					}
				} catch (Exception e) {
				}
				break;
		}
	}

	private void goToUserProfile(Bundle bundle){
		UserModel userModel = getUserModel();
		String customerId = bundle.getString("DATA", "");

		// The customer id string is compared with the signed-in user's id, so that one's own team
		// opens the own-profile screen and any other team opens the other user's profile.
		if (userModel != null && customerId.equals(String.valueOf(userModel.getId()))) {
			((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
		} else {
			((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
		}
	}

	/**
	 * This method is used to handle recycleView pagination
	 */
	private void setupPagination(){
		recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(recycler_view.getLayoutManager()==null) return;
				if(getActivity()==null) return;
				//disable or enable swipe layout
				int firstVisiblePosition  = ((LinearLayoutManager)recycler_view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
				// Swipe-to-refresh is enabled only when the first row is fully visible or nothing
				// is visible (-1, for example with an empty list).
				if(firstVisiblePosition==0 || firstVisiblePosition==-1){
					((ContestDetailActivity)getActivity()).updateSwipeLayoutState(true);
				}else{
					((ContestDetailActivity)getActivity()).updateSwipeLayoutState(false);
				}
				int itemTotalCount = recycler_view.getLayoutManager().getItemCount();
				int itemLastVisiblePosition = ((LinearLayoutManager)recycler_view.getLayoutManager()).findLastVisibleItemPosition();
				// Prefetches near the end of the list: with 20 items and the last visible position
				// 17, 17+3 >= 20 triggers the next page.
				if(!loadingNextData&&(itemLastVisiblePosition+3)>=itemTotalCount){
					loadMoreData();
				}
			}
		});
	}
	
	public void loadMoreData(){
		// Example: after a reset, currentPages 0 becomes 1. Later calls step through 2, 3 and so
		// on until a short page sets totalPages equal to currentPages, after which nothing more is
		// requested.
		if(currentPages==0){
			currentPages = 1;
			totalPages = 1000;
			getContestTeams();
		}else if(totalPages>currentPages){
			currentPages++;
			getContestTeams();
		}
	}
	
	private void setLoadingNextData(boolean value){
		if(adapter!=null){
			// Keeps the adapter's load-more state in step with the flag the paging logic reads.
			adapter.setLoadMore(value);
		}
		loadingNextData = value;
	}

	
	private void handleViewTeamsClick(){
		MatchModel matchModel = getMatchModel();
		if(matchModel==null) return;
		
		// For fixture matches, the PDF is refused with a message and no request is made.
		if(matchModel.isFixtureMatch()){
			//check validation
			showErrorMsg("Hang on! You'll be able to download teams after the deadline.");
		}else{
			//download pdf
			getContestPdf();
		}
	}
	
	private void openTeamPreviewDialog(Bundle bundle){
		TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(bundle);
		// Passing a null model makes the dialog work from the ids in the bundle.
		teamPreviewDialog.setCustomerTeamModel(null);
		teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
			@Override
			public void needTeamEdit(CustomerTeamModel customerTeamModel) {
				Bundle bundle = new Bundle();
				bundle.putLong("DATA1", customerTeamModel.getId());
				bundle.putString("DATA", new Gson().toJson(customerTeamModel));
				((AppBaseActivity)getActivity()).goToCreateTeamActivity(bundle);
			}

			@Override
			public void needTeamShare(CustomerTeamModel customerTeamModel) {
				Bundle bundle = new Bundle();
				bundle.putString("DATA", new Gson().toJson(customerTeamModel));
				((AppBaseActivity)getActivity()).goToShareTeamActivity(bundle);
			}

			@Override
			public void needGoToProfile(String customerId) {
				Bundle bundle = new Bundle();
				bundle.putString("DATA", customerId);
				goToUserProfile(bundle);
			}
		});
		// The dialog uses the child fragment manager, so it belongs to this fragment.
		teamPreviewDialog.show(getChildFm(), teamPreviewDialog.getClass().getSimpleName());
	}
	
	
	private void openTeamCompareActivity(Bundle bundle){
		Intent intent = new Intent(getActivity(), TeamCompareActivity.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	private void goToSwitchTeamActivity(Bundle bundle){
		Intent intent = new Intent(getActivity(), SwitchTeamActivity.class);
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		// Request code 105 is handled in onActivityResult.
		startActivityForResult(intent, 105);
	}

	/**
	 * Method is use to get all team of contest
	 */
	private void getContestTeams(){

		if(getMatchModel()!=null){

			//get webRequestHelper
			WebRequestHelper webRequestHelper = getWebRequestHelper();
			// The loading flag is set only after a helper is available, so a missing helper cannot
			// leave paging locked.
			if(webRequestHelper == null) return;
			setLoadingNextData(true);
			webRequestHelper.getContestTeams(getMatchModel().getMatch_id(), getMatchContestId(), currentPages, this);
		}
	}

	/**
	 * Method is use to get contest team pdf
	 */
	private void getContestPdf(){

		if(getMatchModel()!=null){

			//get webRequestHelper
			WebRequestHelper webRequestHelper = getWebRequestHelper();
			if(webRequestHelper == null) return;
			// The progress bar shown here is dismissed in onWebRequestResponse when the PDF
			// response arrives.
			displayProgressBar(false);
			webRequestHelper.getMatchContestPdf(getMatchContestId(), getMatchModel().getMatch_id(), this);
		}
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		if(webRequest.getWebRequestId()==WebRequestConstants.ID_CONTEST_TEAMS){
			// The flag and the progress bar are cleared before the 401/412 early return, so failed
			// responses still unlock paging and remove the spinner.
			setLoadingNextData(false);
		}
		if(webRequest.getWebRequestId()==WebRequestConstants.ID_CONTEST_PDF){
			dismissProgressBar();
		}
		super.onWebRequestResponse(webRequest);

		if(webRequest.getResponseCode()==401
				|| webRequest.getResponseCode()==412){
			return;
		}

		switch (webRequest.getWebRequestId()) {
			case WebRequestConstants.ID_CONTEST_TEAMS:
				handleContestTeamsResponse(webRequest);
				// A refresh deferred by refreshData is run only after this page's rows are in the
				// list, so the reset does not drop a response that is still in flight.
				if(refreshPending){
					refreshData();
				}
			break;

			case WebRequestConstants.ID_CONTEST_PDF:
				handleContestPdfResponse(webRequest);
			break;
		}
	}

	/**
	 * This method is handle contest teams response
	 * @param webRequest
	 */
	private void handleContestTeamsResponse(final WebRequest webRequest){
		ContestTeamsResponseModel responsePojo = webRequest.getResponsePojo(ContestTeamsResponseModel.class);
		if(responsePojo==null){
			return;
		}
		
		if(!responsePojo.isError()){
			List<ContestTeamModel> list = responsePojo.getData();
			// A page of fewer than 10 items is taken as the last one; setting totalPages to the
			// current page makes loadMoreData stop, e.g. page 3 with 7 rows leaves totalPages = 3.
			if(list==null || list.size()<10){
				totalPages = currentPages;
			}
			// Page 1 replaces the list, sets the total-teams title and re-evaluates the edit-name
			// banner. Later pages are appended.
			if(currentPages==1){
				tv_all_teams_title.setText("All Teams ("+String.valueOf(responsePojo.getTotal_teams())+")");
				addData(list);
				setupEditTeamNameView();
			}else{
				updateData(list);
			}
		}
	}

	/**
	 * Method is use to add data
	 * @param list
	 */
	private void addData(List<ContestTeamModel> list){
		// Clearing and refilling in place keeps the adapter's reference to the list valid.
		contestTeamModels.clear();
		if(list!=null){
			contestTeamModels.addAll(list);
		}
		if(!isFinishing() && adapter!=null){
			// The list is hidden while the full rebind happens and shown again afterwards.
			updateViewVisibitity(recycler_view,  View.GONE);
			adapter.notifyDataSetChanged();
			updateViewVisibitity(recycler_view,  View.VISIBLE);
		}
		
	}

	/**
	 * Method is use to update existing data list
	 * @param list
	 */
	private void updateData(List<ContestTeamModel> list){
		// Example: with 10 rows and a new page of 10, row 9 is rebound and rows 10 to 19 are
		// inserted. Rebinding the former last row lets its look, such as the last-row bottom
		// margin or load-more state, update.
		int currentDataSize = contestTeamModels.size();
		if(list!=null && list.size()>0){
			contestTeamModels.addAll(list);
			int newDataSize = contestTeamModels.size();
			if(!isFinishing()){
				if(adapter!=null && currentDataSize<newDataSize){
					adapter.notifyItemChanged(currentDataSize-1);
					adapter.notifyItemRangeInserted(currentDataSize, list.size());
				}
			}
		}else{
			adapter.notifyItemChanged(currentDataSize-1);
		}
	}

	/**
	 * This method is handle contest contest pdf response
	 * @param webRequest
	 */
	private void handleContestPdfResponse(final WebRequest webRequest){
		ContestPdfResponseModel responsePojo = webRequest.getResponsePojo(ContestPdfResponseModel.class);
		if(responsePojo==null){
			return;
		}

		if(!responsePojo.isError() && responsePojo.getData()!=null){
			ContestModel contestModel = responsePojo.getData();
			// A non-empty PDF URL starts a download; otherwise the server's message is shown.
			if(isValidString(contestModel.getContest_pdf())){
				startFileDownload(contestModel.getContest_pdf());
			}else{
				if(isFinishing()) return;
				showErrorMsg(responsePojo.getMessage());
			}
		}else{
			if(isFinishing()) return;
			showErrorMsg(responsePojo.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		// The pulse repeats forever, so it is ended here so it does not keep running after the
		// fragment is gone.
		if(animation!=null){
			animation.end();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result of OK from either the switch-team screen (105) or the edit-name screen (102) is
		// reported to the host through teamSwitchSuccessfully.
		if (requestCode == 105) {
			if(resultCode==Activity.RESULT_OK){
				if(getActivity()!=null && getActivity() instanceof ContestDetailActivity){
					((ContestDetailActivity)getActivity()).teamSwitchSuccessfully();
				}
			}
		}else if(requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				if(getActivity()!=null && getActivity() instanceof ContestDetailActivity){
					((ContestDetailActivity)getActivity()).teamSwitchSuccessfully();
				}
			}
		}
	}

	/**
	 * Method is use to download file from server
	 * @param url
	 */
	private void startFileDownload(String url){
		ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
		// Without a connection, the host's network error is shown and nothing is enqueued.
		if(!connectionDetector.isConnectingToInternet()){
			((AppBaseActivity)getActivity()).showNetWorkErrorMessage();
			return;
		}
		showCustomToast("Contest pdf downloading...");
		Uri uri = Uri.parse(url);
		// The file is named after the URL's last path segment, and "File" is used when the URL has
		// none.
		String fileName = uri.getLastPathSegment();
		if(fileName==null){
			fileName = "File";
		}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDescription("Downloading - "+fileName);
		request.setTitle(fileName);
		request.allowScanningByMediaScanner();
		// The system DownloadManager runs the download in the background and shows a notification
		// when it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);

	}

}

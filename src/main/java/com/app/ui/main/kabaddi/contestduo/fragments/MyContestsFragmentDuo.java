/*
 * Loads the contests the user has joined for the selected match and shows them by category in a
 * RecyclerView, with an empty-state layout when there are none. A fetch starts on resume, on page
 * selection and on swipe-to-refresh. Each fetch shows the spinner, and onWebRequestResponse hides
 * it and hands the reply to handleCustomerMatchContestResponse. That handler updates the server
 * date, the joined count on ContestActivity1Duo and the selected match's dates and note, then
 * refills contestCategoryModels, the list given to the adapter. Clicks on child views of a contest
 * open share, winner breakup or stagger bonus dialogs, or the contest detail screen.
 */
package com.app.ui.main.kabaddi.contestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragmentDuo extends AppBaseFragment {

	SwipeRefreshLayout swipe_layout;

	public MatchModel getMatchModel() {
		return MyApplication.getInstance().getSelectedMatch();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the existing view keeps the swipe layout and list set up by initializeComponent
		// when the view is asked for again.
		if (getView() != null) {
			return getView();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	TextView tv_join_contest, tv_no_item, tv_no_item2;
	@Override
	public void onResume() {
		super.onResume();
		// Every resume triggers a fresh fetch, so coming back to this screen reloads the list from
		// the server.
		getCustomerMatchContest();
	}
	
	@Override
	public void onPageSelected() {
		super.onPageSelected();
		// Selecting this page fetches again, in addition to the fetch made on resume.
		getCustomerMatchContest();
	}
	
	private void setupSwipeLayout() {
		swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
		swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is set here because the same request path clears it again in
				// onWebRequestResponse.
				swipe_layout.setRefreshing(true);
				getCustomerMatchContest();
			}
		});
	}

	public void showRefreshing(){
		// Both spinner helpers ignore calls made before setupSwipeLayout has assigned
		// swipe_layout.
		if(swipe_layout!=null){
			swipe_layout.setRefreshing(true);
		}
	}

	public void hideRefreshing(){
		if(swipe_layout!=null){
			swipe_layout.setRefreshing(false);
		}
	}

	@Override
	public void initializeComponent() {
		super.initializeComponent();
		setupSwipeLayout();
		recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
		initializeRecyclerView();
		ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
		iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
		iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
		tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
		tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
		tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
		// The empty-state layout starts hidden and is shown only by updateNoDataView, after a
		// successful reply with no categories.
		updateViewVisibitity(ll_no_item, View.GONE);
	}

	RecyclerView recycler_view;
	ContestCategoryAdapter adapter;
	List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
	ImageView iv_no_data;
	LinearLayout ll_no_item;

	private void initializeRecyclerView() {
		// The adapter subclass turns on view-more for every category id, hides the view-more
		// option and gives the last item a 20dp bottom margin.
		adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {

			@Override
			public boolean isViewMoreEnable(long contestCatId) {
				return true;
			}

			@Override
			public boolean isShowViewMoreOption() {
				return false;
			}

			@Override
			public int getLastItemBottomMargin() {
				return DeviceScreenUtil.getInstance().convertDpToPixel(20);
			}
		};
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
		recycler_view.setAdapter(adapter);
		//-----------------click listener------------------//
		new ItemClickSupport(recycler_view) {
			@Override
			public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int groupItemPosition, View v) {
				int viewId = v.getId();
				// Any exception here, such as a position that is no longer in the list after a
				// refresh, is logged and the click does nothing.
				try {
					if (viewId == R.id.iv_contest_share) {
						if (getActivity() == null) {
							return;
						}
						// The positions index first the category and then the contest inside it,
						// so the list must still hold the data the click was made on.
						ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(groupItemPosition);
						Bundle data = new Bundle();
						// The share dialog receives the contest id as a string under DATA, while
						// the other targets receive it as a long.
						data.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
						((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(data);
						
					} else if(viewId == R.id.ll_winners){
						ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(groupItemPosition);
						// The breakup dialog opens only when the contest has at least one winner;
						// it gets the id under DATA and the total prize under DATA1.
						if(model.getTotal_winners() > 0){
							Bundle data = new Bundle();
							data.putLong("DATA", model.getMatch_contest_id());
							data.putDouble("DATA1", model.getTotal_price());
							goToContestWinnerBreakup(data);
						}
					} else if(viewId == R.id.ll_sbbonus_lay){
						ContestModel model = contestCategoryModels.get(groupPosition).getContests().get(groupItemPosition);
						if(model.getStagger_bonus() != null){
							// The entry fee text is copied onto the bonus model before the dialog
							// is shown, so the dialog gets it through the model it is handed.
							model.getStagger_bonus().setEntryFee(model.getEntryFeesText());
							goToContestStaggerBonus(model.getStagger_bonus());
						}
					} else {
						ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(groupItemPosition);
						Bundle data = new Bundle();
						data.putLong("DATA1", contestModel.getMatch_contest_id());
						// Any other clicked child opens the detail screen with the contest id
						// under DATA1 and this class's simple name under DATA2.
						data.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
						goToContestDetailActivityDuo(data);
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			// Whole-row clicks do nothing; only clicks on child views are handled above.
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
			}
		});
		
	}
	
	private void goToContestWinnerBreakup(Bundle data) {
		WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(data);
		dialog.show(getChildFm(), dialog.getClass().getSimpleName());
	}
	
	private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
		StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
		dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
		dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
	}

	
	private void goToContestDetailActivityDuo(Bundle data) {
		Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
	}
	
	private void getCustomerMatchContest() {
		WebRequestHelper getWebRequestHelper = getWebRequestHelper();
		// Without a request helper nothing is sent and the spinner is left as it was.
		if (getWebRequestHelper == null) {
			return;
		}
		showRefreshing();
		getWebRequestHelper.getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
	}

	@Override
	public void onWebRequestResponse(WebRequest webRequest) {
		super.onWebRequestResponse(webRequest);
		// For response codes 401 and 412 only the spinner is cleared and the reply is not parsed.
		if(webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
			hideRefreshing();
			return;
		}

		int req_id = webRequest.getWebRequestId();
		if (req_id == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
			hideRefreshing();
			handleCustomerMatchContestResponse(webRequest);
		} 
	}

	private void handleCustomerMatchContestResponse(WebRequest webRequest) {
		MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
		if(responseModel == null)
			return;

		if (!responseModel.isError()) {
			// The server date is stored before the activity check, so it is kept even when the
			// fragment has been detached by the time the reply arrives.
			MyApplication.getInstance().setServerDate(responseModel.getServer_date());
			MatchContestResponseModel.DetailBean detail = responseModel.getDetail();

			// After this check the activity is cast to ContestActivity1Duo, so this fragment must
			// be hosted by that activity to report the joined count.
			if (getActivity() == null) {
				return;
			}
			((ContestActivity1Duo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());

			MatchModel match_data = responseModel.getMatch_data();
			// Only the close date, match date and note are copied onto the shared selected match;
			// its other fields keep their values.
			if (match_data != null && getMatchModel() != null) {
				MatchModel mm = getMatchModel();
				mm.setClose_date(match_data.getClose_date());
				mm.setMatch_date(match_data.getMatch_date());
				mm.setNote(match_data.getNote());
			}
			
			List<ContestCategoryModel> contestsList = responseModel.getData();

			// The list is cleared and refilled in place, never reassigned; a null or empty data
			// list leaves it empty, and updateNoDataView then shows the empty state.
			contestCategoryModels.clear();
			if (contestsList != null && contestsList.size() > 0) {
				contestCategoryModels.addAll(contestsList);
			}
			if (getActivity() == null) {
				return;
			}
			updateNoDataView();
			adapter.notifyDataSetChanged();
		} else {
			if (getActivity() == null) {
				return;
			}
			showErrorMsg(responseModel.getMessage());
		}
	}
	
	private void updateNoDataView() {
		// All three empty-list branches give the same result: the no-item layout shows, while
		// tv_no_item2 and tv_join_contest stay hidden.
		if (contestCategoryModels.size() > 0) {
			updateViewVisibitity(ll_no_item, View.GONE);
		} else {
			MatchModel matchModel = getMatchModel();
			if(matchModel != null){
				if(matchModel.isFixtureMatch()){
					updateViewVisibitity(ll_no_item, View.VISIBLE);
					updateViewVisibitity(tv_no_item2, View.GONE);
					updateViewVisibitity(tv_join_contest, View.GONE);	
				} else {
					updateViewVisibitity(ll_no_item, View.VISIBLE);
					updateViewVisibitity(tv_no_item2, View.GONE);
					updateViewVisibitity(tv_join_contest, View.GONE);	
				}
			} else {
				updateViewVisibitity(ll_no_item, View.VISIBLE);
				updateViewVisibitity(tv_no_item2, View.GONE);
				updateViewVisibitity(tv_join_contest, View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_my_contests_duo;
	}
}

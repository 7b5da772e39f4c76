/*
 * Lists the contests the user has joined for the selected match, grouped by contest category in a
 * RecyclerView. The list is fetched on resume, when the pager selects this page, and on
 * pull-to-refresh. The swipe spinner shows during each request and is hidden when the reply or a
 * 401/412 arrives. A successful reply refills the shared category list in place, pushes the
 * joined-contest count to the host activity, copies close date, match date and note onto the
 * application's selected match, and then updates the empty-state view. Tapping a contest row opens
 * the share dialog, the winner breakup, the stagger bonus dialog or the contest detail screen,
 * depending on the child view tapped.
 */
package com.app.ui.main.cricket.contestduo.fragments;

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
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contestduo.ContestActivity1Duo;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    /**
     * This same list instance is handed to the adapter. Replies must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old one.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    ContestCategoryAdapter adapter;
    SwipeRefreshLayout swipe_layout;
    ImageView iv_no_data;
    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * Returns the match MyApplication holds at call time. That match object is shared, so the
     * response handler's edits to it are visible to every caller.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is returned instead of being inflated again, so the bound fields and
        // adapter stay in use across re-attachment.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here and in onPageSelected reloads the list each time the screen returns to the
        // foreground or its tab is shown.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set before the request starts. showRefreshing inside
                // getCustomerMatchContest sets the same state again.
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * Both spinner helpers check swipe_layout for null, so a request or reply that comes before
     * initializeComponent has bound the layout does not throw here.
     */
    public void showRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The swipe layout is bound first, so spinner calls from later requests find it set.
        setupSwipeLayout();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        // The empty-state picture comes from MyApplication's current game rather than being fixed
        // in the layout.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        // The empty-state block starts hidden. updateNoDataView shows it only after a successful
        // reply with no categories.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // The adapter adds a 20 dp bottom margin after the last item, shows no view-more option,
        // and reports view-more as enabled for every category id.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long contestCategoryId) {
                return true;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View view) {
                int id = view.getId();
                // A stale position throws IndexOutOfBoundsException, which is caught and logged
                // here, so the click does nothing.
                try {
                    if (id == R.id.iv_contest_share) {

                        if (getActivity() == null)
                            return;

                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle = new Bundle();
                        // The share dialog gets the match contest id as a string under DATA.
                        bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                        ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                    } else if (id == R.id.ll_winners) {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        // The winner breakup opens only when the contest has at least one winner.
                        // It receives the contest id under DATA and the total prize under DATA1.
                        if (contestModel.getTotal_winners() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                        }
                    } else if (id == R.id.ll_sbbonus_lay) {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        if (contestModel.getStagger_bonus() != null) {
                            // The contest's entry-fee text is written onto its stagger bonus model
                            // before the dialog shows it, which changes the model held in the
                            // list.
                            contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                            goToContestStaggerBonus(contestModel.getStagger_bonus());
                        }
                    } else {
                        ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                        Bundle bundle = new Bundle();
                        // The detail screen gets the contest id under DATA1 and this class's
                        // simple name, MyContestsFragmentDuo, under DATA2 as the caller's name.
                        bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                        bundle.putString("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                        goToContestDetailActivityDuo(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog is given an empty Bundle, and its data comes through
        // setContestStaggerBonusModel instead.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // A null bundle starts the detail activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // Without a request helper the method returns before showing the spinner, so nothing is
        // left spinning.
        if (webRequestHelper == null)
            return;

        showRefreshing();
        // Both the match's id and its match_id are sent. The reply comes back through
        // onWebRequestResponse and is recognised by its request id.
        webRequestHelper.getCustomerMatchContestDuo(getMatchModel().getId(),getMatchModel().getMatch_id(),this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // Only request id 22 is handled. A 401 or 412 response only stops the spinner.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
        } else if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
            // The spinner is hidden before parsing, so it stops even when the body cannot be read.
            hideRefreshing();
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel response = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (response == null) {
            return;
        }

        if (response.isError() == false) {
            // The server date is stored globally first, before the check for a detached fragment.
            MyApplication.getInstance().setServerDate(response.getServer_date());
            MatchContestResponseModel.DetailBean detailBean = response.getDetail();
            // The host activity is then cast to ContestActivity1Duo to receive the joined-contest
            // count, so this fragment expects that host.
            if (getActivity() == null)
                return;

            ((ContestActivity1Duo) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());

            // Only close date, match date and note are copied onto the shared selected match,
            // updating it in place. Its other fields keep their current values.
            MatchModel matchModel = response.getMatch_data();
            if (matchModel != null) {
                if (getMatchModel() != null) {
                    MatchModel ownerMatchModel = getMatchModel();
                    ownerMatchModel.setClose_date(matchModel.getClose_date());
                    ownerMatchModel.setMatch_date(matchModel.getMatch_date());
                    ownerMatchModel.setNote(matchModel.getNote());
                }
            }

            // This local list shadows the field. The field is cleared on every successful reply,
            // so a null or empty data list leaves it empty and the empty-state view appears.
            List<ContestCategoryModel> contestCategoryModels = response.getData();
            this.contestCategoryModels.clear();
            if (contestCategoryModels != null) {
                if (contestCategoryModels.size() > 0) {
                    this.contestCategoryModels.addAll(contestCategoryModels);
                }
            }

            if (getActivity() == null)
                return;

            // The empty-state view is updated before notifyDataSetChanged, and both read the
            // refilled list.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null)
                return;
            // An error reply shows its message only while the fragment is attached to an activity,
            // and the current list is left unchanged.
            showErrorMsg(response.getMessage());
        }
    }

    private void updateNoDataView() {
        // A non-empty list hides the empty state. With no categories, every branch below ends in
        // the same state: the block is shown with tv_no_item2 and tv_join_contest hidden, whether
        // the match is a fixture, not a fixture, or null.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel matchModel = getMatchModel();
            if (matchModel != null) {
                if (matchModel.isFixtureMatch()) {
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
}

/*
 * Shows the customer's contests for the match currently selected in the application singleton,
 * grouped by category in a RecyclerView with pull-to-refresh. A reload runs on resume, on page
 * selection, on swipe, and after a successful result for request 104. The response handler refills
 * the single contestCategoryModels list that the adapter also reads, pushes the joined-contest and
 * team counts to the hosting ContestActivity1, and copies some match fields into the selected
 * match. It then toggles the empty-state layout and notifies the adapter. Taps on child views are
 * dispatched by view id to share, stagger bonus, winner breakup, join or detail screens, each
 * looking the contest up by category and contest index.
 */
package com.app.ui.main.cricket.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment {

    TextView tv_no_item, tv_no_item2, tv_join_contest;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    RecyclerView recycler_view;
    /**
     * The adapter is built with this same list instance, so it is always cleared and refilled in
     * place; assigning a new list here would leave the adapter showing stale data.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    ContestCategoryAdapter adapter;
    SwipeRefreshLayout swipe_layout;

    /**
     * Read fresh on every call from the application singleton rather than cached, and it may be
     * null, which is why callers check it before use.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the fragment already has a view, that view is returned instead of inflating a new one
        // through the base class.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so contests joined elsewhere show up on return.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getCustomerMatchContest();
            }
        });
    }

    /**
     * Both refresh helpers check for null because swipe_layout is only assigned in
     * setupSwipeLayout, and a request may be started before or without it.
     */
    public void showRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        setupSwipeLayout();
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        // The empty-state image depends on which game the application currently has selected.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // The empty state starts hidden; only updateNoDataView, after a successful response,
        // decides whether to show it.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        // Anonymous adapter subclass that adds a 20dp bottom margin after the last item and turns
        // off the view-more option for every category.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20f);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return false;
            }

            @Override
            public boolean isViewMoreEnable(long match_contest_type) {
                return true;
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);

        recycler_view.setAdapter(adapter);
        // Child clicks report both the category index and the contest index within it; every
        // branch resolves the contest as
        // contestCategoryModels[categoryPosition].getContests()[contestPosition], and any
        // exception raised in a branch, such as an out-of-range index or a failed cast, is caught
        // and printed.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int categoryPosition, int contestPosition, View v) {
                int viewId = v.getId();
                try {
                    switch (viewId) {
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) return;
                            ContestModel contestModel = contestCategoryModels.get(categoryPosition).getContests().get(contestPosition);
                            Bundle bundle = new Bundle();
                            // The share dialog gets the contest id as a String under "DATA", while
                            // the other targets receive it as a long under their own keys.
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                        }
                        break;
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(categoryPosition).getContests().get(contestPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // Writes the entry fee text into the stagger bonus model itself
                                // before it is handed to the dialog, so the change stays on the
                                // contest's model.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        }
                        break;
                        case R.id.ll_winners: {
                            ContestModel contestModel = contestCategoryModels.get(categoryPosition).getContests().get(contestPosition);
                            // The winner breakup opens only when there is at least one winner; it
                            // receives the contest id and total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;
                        case R.id.tv_join: {
                            ContestModel contestModel = contestCategoryModels.get(categoryPosition).getContests().get(contestPosition);
                            // Join guards run in order: contest full, no further joins allowed,
                            // fragment detached, then the host activity's own availability check;
                            // any failure ends the click silently.
                            if (contestModel.isContestFull()) return;
                            if (!contestModel.isMoreJoinAvailable()) return;
                            if (getActivity() == null) return;
                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel)) {
                                return;
                            }

                            // The team count comes from the host, where the last successful
                            // response stored it. With zero teams the user goes to team creation
                            // with the contest id under "DATA2"; otherwise team choice gets the
                            // id, the joined teams string and the multi-team flag.
                            if(((ContestActivity1)getActivity()).getMy_team_size()==0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyContestsFragment.this, bundle);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(MyContestsFragment.this, bundle);
                            }
                        }
                        break;
                        // Any other clicked id, including the row body, opens the contest detail
                        // with the contest id and this class's simple name under "DATA2".
                        default: {
                            ContestModel contestModel = contestCategoryModels.get(categoryPosition).getContests().get(contestPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                v.getId();
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        // The bundle is optional; without it the detail activity starts with no extras.
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Does nothing without a request helper; without a selected match it only stops the spinner.
     * Otherwise it shows the spinner and requests with both the match's id and match_id, and the
     * reply returns through onWebRequestResponse.
     */
    private void getCustomerMatchContest() {
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }
        showRefreshing();
        webRequestHelper.getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The base class handles the response first, before the status checks below.
        super.onWebRequestResponse(webRequest);
        // Responses coded 401 or 412 end after the base handler; they only stop the spinner.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        // Only the customer match contest reply is handled here; any other request id falls
        // through with the spinner untouched.
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST: // customer match contest request
                // The spinner is stopped before parsing, so it ends even when the response body
                // cannot be read.
                hideRefreshing();
                handleCustomerMatchContestResponse(webRequest);
                break;
        }

    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responsePojo = webRequest.getResponsePojo(MatchContestResponseModel.class);
        // An unreadable body leaves the list and the empty state as they were.
        if (responsePojo == null) return;

        if (!responsePojo.isError()) {
            // The server date is stored before the activity check, so it updates even if the
            // fragment has been detached.
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            // The casts below require the host to be ContestActivity1; a detached fragment stops
            // here and skips the list update entirely.
            if (getActivity() == null) return;
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            MatchModel tempMatchModel = responsePojo.getMatch_data();
            // Only close date, match date and note are copied, in place, onto the selected match
            // object; its other fields keep their local values.
            if (tempMatchModel != null && getMatchModel() != null) {
                MatchModel matchModel = getMatchModel();
                matchModel.setClose_date(tempMatchModel.getClose_date());
                matchModel.setMatch_date(tempMatchModel.getMatch_date());
                matchModel.setNote(tempMatchModel.getNote());
            }

            List<ContestCategoryModel> contestCategoryModels = responsePojo.getData();
            // Cleared even when the response has no data, so stale contests disappear: a reply
            // with zero categories leaves size 0, and updateNoDataView then shows ll_no_item.
            this.contestCategoryModels.clear();
            if (contestCategoryModels != null && contestCategoryModels.size() > 0) {
                this.contestCategoryModels.addAll(contestCategoryModels);
            }
            if (getActivity() == null) return;
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) return;
            showErrorMsg(responsePojo.getMessage());
        }

    }

    private void updateNoDataView() {
        // Every empty-list branch, fixture or not, with or without a match, shows ll_no_item and
        // hides tv_no_item2 and tv_join_contest.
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
        // Only request code 104 with RESULT_OK reloads the list and asks the host to show its
        // congratulation dialog; any other result is ignored here.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            getCustomerMatchContest();
            ((AppBaseActivity) getActivity()).showCongratulationDialog();
        }
    }
}

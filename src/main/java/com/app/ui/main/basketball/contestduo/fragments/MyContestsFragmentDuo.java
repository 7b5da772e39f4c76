/*
 * A successful reply also copies the close date, match date and note into the selected match.
 * Every fetch, whether from a resume, a page change or a swipe, shows the swipe spinner. The
 * spinner stops on the contest-list reply or on a 401 or 412 reply. Taps inside a contest row are
 * routed by the id of the tapped view to sharing, the winner breakup, the stagger bonus, or the
 * contest detail screen.
 */
package com.app.ui.main.basketball.contestduo.fragments;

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
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contestduo.ContestActivity1Duo;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The Duo lobby's My Contests tab: the Duo contests joined for the selected match, grouped by
 * category; reloads on resume, on page selection and on swipe, and gives the count to the lobby.
 */
public class MyContestsFragmentDuo extends AppBaseFragment {

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    ImageView iv_no_data;
    TextView tv_no_item2, tv_join_contest;
    ContestCategoryAdapter adapter;
    /**
     * The adapter was built over this same list, which is cleared and refilled in place so that
     * notifyDataSetChanged shows the new data.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An already built view is handed back, keeping the list, adapter and listeners that
        // initializeComponent set up.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_contests_duo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, in addition to the reloads on page selection and
        // swipe.
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCustomerMatchContest();
            }
        });
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        // The empty-state picture is whatever the application returns for the current game.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // The empty state starts hidden until a reply shows the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public boolean isViewMoreEnable(long categoryId) {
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
        // Child clicks arrive with the category position and the contest's position inside that
        // category.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View v) {
                // A position no longer in the list after a refresh is logged and ignored.
                try {
                    ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                    if (v.getId() == R.id.iv_contest_share) {
                        // The share dialog gets the contest id as a String under "DATA".
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                        ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                    } else if (v.getId() == R.id.ll_winners) {
                        // The breakup dialog opens only for contests with at least one winner. It
                        // gets the id as a long and the total prize as a double.
                        if (contestModel.getTotal_winners() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
                            dialog.show(getChildFm(), dialog.getClass().getSimpleName());
                        }
                    } else if (v.getId() == R.id.ll_sbbonus_lay) {
                        if (contestModel.getStagger_bonus() != null) {
                            // The contest's entry fee text is set on the bonus model before the
                            // dialog is given it.
                            contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                            StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
                            dialog.setContestStaggerBonusModel(contestModel.getStagger_bonus());
                            dialog.show(getChildFm(), dialog.getClass().getSimpleName());
                        }
                    } else {
                        // Any other view in the row opens the detail screen with the contest id
                        // and this fragment's class name.
                        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
                        intent.putExtra("DATA1", contestModel.getMatch_contest_id());
                        intent.putExtra("DATA2", MyContestsFragmentDuo.this.getClass().getSimpleName());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void getCustomerMatchContest() {
        // Nothing is sent without a match or a request helper, and the spinner is then not
        // started.
        if (getMatchModel() == null || getWebRequestHelper() == null) {
            return;
        }
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(true);
        }
        // Both the match's id and its match id are sent with the request.
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            if (swipe_layout != null) {
                swipe_layout.setRefreshing(false);
            }
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
            if (swipe_layout != null) {
                swipe_layout.setRefreshing(false);
            }
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // The server date is stored before the activity check, so it is kept even when the
            // fragment has no activity.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            // Past this check the host, cast to ContestActivity1Duo, receives the reply's total of
            // joined contests.
            if (getActivity() == null) {
                return;
            }
            ((ContestActivity1Duo) getActivity()).setMy_contest_size(responseModel.getDetail().getTotal_joined_contest());
            MatchModel matchData = responseModel.getMatch_data();
            // Only these three fields are taken from the reply's match data.
            if (matchData != null && getMatchModel() != null) {
                getMatchModel().setClose_date(matchData.getClose_date());
                getMatchModel().setMatch_date(matchData.getMatch_date());
                getMatchModel().setNote(matchData.getNote());
            }
            // Cleared even when the reply has no data, so an empty reply empties the list.
            contestCategoryModels.clear();
            if (responseModel.getData() != null) {
                contestCategoryModels.addAll(responseModel.getData());
            }
            // The empty state shows only its first line.
            if (contestCategoryModels.size() > 0) {
                updateViewVisibitity(ll_no_item, View.GONE);
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
            // Runs after the empty state is set, in both the filled case and the empty case.
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }
            // Error replies keep the previous list on screen and only show the message.
            showErrorMsg(responseModel.getMessage());
        }
    }
}

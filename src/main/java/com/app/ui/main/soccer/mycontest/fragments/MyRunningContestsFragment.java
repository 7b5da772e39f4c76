/*
 * Shows the current user's contests for the match selected in the application, grouped by
 * category, and reloads them each time the fragment resumes or its page is selected.
 * getCustomerMatchContest starts the request and shows the host's refresh indicator.
 * onWebRequestResponse hides that indicator and passes the result to
 * handleCustomerMatchContestResponse, which refills the shared contestCategoryModels list, sends
 * joined-contest and team counts to the host, and toggles the empty view. Taps on a contest row
 * open the stagger bonus dialog, the winner breakup dialog or the contest detail screen. The host
 * activity is cast to MyContestActivity throughout, so it must be one.
 */
package com.app.ui.main.soccer.mycontest.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontest.adapter.MyContestCategoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_dream_team,ll_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * The adapter is built with this same list instance, so it is cleared and refilled in place
     * and never reassigned.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    MyContestCategoryAdapter adapter;

    public MyRunningContestsFragment() {
    }

    /**
     * Read from the application on every call rather than cached, so it can be null; callers check
     * before using it.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When a view already exists it is returned as is, instead of letting the base class build
        // a new one.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPageSelected request the list, so a resume and a page selection each
        // send their own request.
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

        // This relies on getView() being non-null, so it only works once the fragment's view has
        // been created.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        // Looked up in the activity, not the fragment; its height feeds the last item's bottom
        // margin.
        ll_dream_team = (LinearLayout) getActivity().findViewById(R.id.ll_dream_team);
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        // The empty view stays hidden until a response decides whether there is anything to show.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // For example, if ll_dream_team is 150 px tall and 60 dp converts to 180 px on a
                // 3x screen, the last item gets a 330 px bottom margin.
                int bottom_margin = ll_dream_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(60);
                return bottom_margin;
            }

            @Override
            public String getMatchProgress() {
                // With no selected match, the adapter's own default is used.
                if (getMatchModel() != null)
                    return getMatchModel().getMatch_progress();

                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentItemPosition, int childItemPosition, View v) {
                int viewId = v.getId();
                // Positions index straight into the shared list, so a position that no longer fits
                // after a refill, or any other failure, is logged here instead of crashing.
                try {
                    switch (viewId){
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModels = contestCategoryModels.get(parentItemPosition).getContests().get(childItemPosition);
                            if (contestModels.getStagger_bonus() != null) {
                                // The entry fee text is written into the contest's own stagger
                                // bonus model before the dialog shows it, so the model is changed
                                // in place.
                                contestModels.getStagger_bonus().setEntryFee(contestModels.getEntryFeesText());
                                goToContestStaggerBonus(contestModels.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModel = contestCategoryModels.get(parentItemPosition).getContests().get(childItemPosition);
                            // A contest with zero winners opens nothing.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                // Here "DATA" is the contest id and "DATA1" the total prize, while
                                // the detail screen below reads the id from "DATA1"; each receiver
                                // must read its own keys.
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        default:
                            ContestModel parentModel = contestCategoryModels.get(parentItemPosition).getContests().get(childItemPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", parentModel.getMatch_contest_id());
                            // The detail screen receives this class's simple name as the opening
                            // screen.
                            bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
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
        // The dialog is shown in a child fragment manager and tagged with its class name.
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The arguments bundle stays empty; the model is handed over through the setter instead.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        // A response or page event can arrive after the fragment is detached, and the host cast
        // below needs an activity. Nothing is requested while no match is selected.
        if (getActivity() == null || getMatchModel() == null) {
            return;
        }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Passing this as the listener routes the result back to onWebRequestResponse.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // A response that arrives after the fragment is detached is dropped before any host cast.
        if (getActivity() == null) {
            return;
        }

        // The indicator is hidden only when this page is the selected one, so a response for a
        // page that is not on screen leaves the visible page's indicator alone.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);

        // The base class sees every response first; for 401 and 412 nothing further happens here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // customer match contest request
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel matchContestResponse = webRequest.getResponsePojo(MatchContestResponseModel.class);

        // A null model ends handling without touching the list, the counts or the empty view.
        if (matchContestResponse == null) {
            return;
        }

        if (!matchContestResponse.isError()) {
            MatchContestResponseModel.DetailBean detailBean = matchContestResponse.getDetail();

            if (getActivity() == null) {
                return;
            }

            ((MyContestActivity) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            List<ContestCategoryModel> contestModels = matchContestResponse.getData();

            // Null or empty data leaves the list empty, so updateNoDataView then shows the empty
            // layout.
            contestCategoryModels.clear();
            if (contestModels != null && contestModels.size() > 0) {
                contestCategoryModels.addAll(contestModels);
            }
            if (getActivity() == null) {
                return;
            }
            // The empty view is updated before the adapter is told to redraw from the refilled
            // list.
            updateNoDataView();
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() == null) {
                return;
            }

            // On an error response the previous list stays on screen, and only the message is
            // shown.
            showErrorMsg(matchContestResponse.getMessage());
        }
    }

    private void updateNoDataView() {
        // Every empty-list branch below gives the same result: the empty layout shown, with its
        // second text line and the join text hidden. Only a non-empty list hides the empty layout.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            MatchModel matchModel = getMatchModel();
            if(matchModel != null) {
                if(matchModel.isFixtureMatch()){
                    updateViewVisibitity(ll_no_item, View.VISIBLE);

                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);

                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            }else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);

                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        // This layout must hold every id looked up from the fragment view in initializeComponent;
        // ll_dream_team comes from the activity instead.
        return R.layout.fragment_my_running_contests;
    }
}

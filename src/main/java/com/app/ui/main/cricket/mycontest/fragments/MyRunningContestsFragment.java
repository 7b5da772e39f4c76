/*
 * Shows the contests the user has joined for the currently selected match, grouped by category, in
 * a list filled from a web request. The request runs on every resume and every page selection. The
 * host must be a MyContestActivity, because the code casts to it for the refresh indicator and the
 * joined-contest and team counters. Each successful response refills the shared
 * contestCategoryModels list in place, updates the empty-state views and notifies the adapter.
 * Item clicks read back from that same list by group and child position to open the stagger bonus
 * dialog, the winner breakup dialog or the contest detail screen.
 */
package com.app.ui.main.cricket.mycontest.fragments;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragment extends AppBaseFragment {

    MyContestCategoryAdapter adapter;
    RecyclerView recycler_view;

    private ImageView iv_no_data;
    LinearLayout ll_no_item, ll_dream_team;
    TextView tv_no_item, tv_no_item2, tv_join_contest;

    /**
     * This same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll rather than reassigned, or the adapter keeps drawing the old list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();


    /**
     * Read from the application singleton on each call rather than cached, so it can return null
     * when no match is selected; callers check for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If this fragment already has a view, it is returned as is instead of being inflated
        // again through the base class.
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both resume and page selection fetch, so showing the page can send the request twice.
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
        recycler_view = getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();

        // Looked up in the activity's layout, not the fragment's, because the adapter uses its
        // height for the last item's margin.
        ll_dream_team = getActivity().findViewById(R.id.ll_dream_team);
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // The empty state stays hidden until the first response decides whether any contests
        // exist.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public int getLastItemBottomMargin() {
                // The last row gets the bar's height plus 60dp in pixels below it, so it can
                // scroll clear of that bar; for example, a 150px bar where 60dp is 180px gives
                // 330px.
                return ll_dream_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(60f);
            }

            @Override
            public String getMatchProgress() {
                MatchModel matchModel = MyRunningContestsFragment.this.getMatchModel();
                if (matchModel != null) {
                    return matchModel.getMatch_progress();
                } else {
                    // With no selected match, the adapter's own default progress is used.
                    return super.getMatchProgress();
                }

            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragment.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);
        // In child clicks, groupPosition selects the category and childPosition selects the
        // contest inside it; the clicked view's id picks the action.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {
                ContestModel contestModel;
                try {
                    switch (v.getId()) {

                        case R.id.ll_sbbonus_lay:
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // The dialog receives only the bonus model, so the contest's entry
                                // fee text is copied onto it first.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            // The winner breakup opens only when the contest has at least one
                            // winner; it passes the contest id under DATA and the total prize
                            // under DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        // Any other view opens contest detail. Here DATA1 carries the contest id
                        // rather than a prize, and DATA2 carries this fragment's simple class
                        // name.
                        default:
                            contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                    }
                } catch (Exception e) {
                    // positions may be stale after the list was refreshed
                    e.printStackTrace();
                }


            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {

                }
            }
        });
    }


    private void goToContestWinnerBreakup(Bundle bundle) {
        // The dialog is shown through the child fragment manager and tagged with its simple class
        // name.
        WinnerBreakupDialog breakupFragment = WinnerBreakupDialog.getInstance(bundle);
        breakupFragment.show(getChildFm(), breakupFragment.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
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


    /**
     * Skipped when detached or when no match is selected.
     */
    private void getCustomerMatchContest() {
        if (getActivity() == null || getMatchModel() == null) {
            return;
        }
        ((MyContestActivity) getActivity()).showRefreshing();
        // Sends both the selected match's id and its match_id, with this fragment as the callback.
        getWebRequestHelper().getCustomerMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        // The refresh indicator is hidden only while this fragment is the selected page, so a late
        // response does not clear the indicator of another page.
        if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragment) {
            ((MyContestActivity) getActivity()).hideRefreshing();
        }
        // The base class handles the response first; after that, 401 and 412 stop here and leave
        // the list as it was.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {
        // If the response cannot be parsed, the list and empty state stay unchanged.
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() == false) {
            MatchContestResponseModel.DetailBean detailBean = responseModel.getDetail();
            if (getActivity() == null) {
                return;
            }
            ((MyContestActivity) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((MyContestActivity) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            List<ContestCategoryModel> contestCategoryModels = responseModel.getData();
            // The list is cleared before copying, so null or empty data leaves it empty and shows
            // the empty state.
            this.contestCategoryModels.clear();
            if (contestCategoryModels != null && contestCategoryModels.size() > 0) {
                this.contestCategoryModels.addAll(contestCategoryModels);
            }
            // The activity is checked again before touching views and the adapter.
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

    /**
     * The empty view is hidden when any category exists. Otherwise every branch (fixture match,
     * other match or no selected match) shows ll_no_item and hides the second message and the join
     * button.
     */
    private void updateNoDataView() {
        if (this.contestCategoryModels.size() > 0) {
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


}

/*
 * Lists the contests the user joined for the selected match, grouped by category, and reloads them
 * on every onResume and onPageSelected. getCustomerMatchContest shows the host
 * MyContestActivityDuo's refreshing indicator and sends the request; onWebRequestResponse hides
 * it. A successful response updates the host's joined-contest count and refills
 * contestCategoryModels, which the adapter shares, then toggles the empty-state layout. Taps on a
 * contest row open a winner breakup dialog, a stagger bonus dialog or the duo contest detail
 * screen, depending on which child view was tapped.
 */
package com.app.ui.main.cricket.mycontestduo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.cricket.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    MyContestCategoryAdapter adapter;
    /**
     * Same list instance the adapter was built with; responses clear and refill it in place so the
     * adapter sees the change.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    LinearLayout ll_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item,
            tv_no_item2;
    TextView tv_join_contest;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * When the fragment already has a view, that view is returned again instead of asking the base
     * class to create a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getView() != null) {
            return getView();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both onResume and onPageSelected send a request, so each of these events reloads the joined
     * contests.
     */
    @Override
    public void onResume() {
        super.onResume();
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

        ll_no_item = getView().findViewById(R.id.ll_no_item);

        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        tv_no_item = getView().findViewById(R.id.tv_no_item);

        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);

        // The empty-state layout starts hidden; updateNoDataView decides its visibility after each
        // successful response.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView() {

        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }

            // Uses the selected match's progress when a match is selected, otherwise falls back to
            // the base adapter's value.
            @Override
            public String getMatchProgress() {

                if (MyRunningContestsFragmentDuo.this.getMatchModel() != null)
                    return MyRunningContestsFragmentDuo.this.getMatchModel().getMatch_progress();

                return super.getMatchProgress();
            }

            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child taps are routed by view id. ll_winners opens the breakup only when the contest has
        // more than zero winners, passing the contest id as DATA and the total price as DATA1.
        // ll_sbbonus_lay copies the entry fee text into the stagger bonus model before showing it,
        // if one exists. Any other view opens contest detail with the contest id in DATA1 and this
        // class's simple name in DATA2. Exceptions such as bad indexes are caught, so the tap has
        // no effect.
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int groupPosition, int childPosition, View v) {

                int viewId = v.getId();
                try {

                    switch (viewId) {

                        case R.id.ll_winners:
                            ContestModel winnerModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (winnerModel.getTotal_winners() > 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA", winnerModel.getMatch_contest_id());
                                args.putDouble("DATA1", winnerModel.getTotal_price());
                                goToContestWinnerBreakup(args);
                            }
                            break;

                        case R.id.ll_sbbonus_lay:
                            ContestModel bonusModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            if (bonusModel.getStagger_bonus() != null) {
                                bonusModel.getStagger_bonus().setEntryFee(bonusModel.getEntryFeesText());
                                goToContestStaggerBonus(bonusModel.getStagger_bonus());
                            }
                            break;

                        default:
                            ContestModel contestModel = contestCategoryModels.get(groupPosition).getContests().get(childPosition);
                            Bundle args = new Bundle();
                            args.putLong("DATA1", contestModel.getMatch_contest_id());
                            args.putString("DATA2",
                                    MyRunningContestsFragmentDuo.this.getClass().getSimpleName());

                            goToContestDetailActivity(args);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Whole-row taps are handled by an empty listener, so only the child views above
            // respond.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

            }
        });
    }

    private void goToContestWinnerBreakup(Bundle args) {

        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(args);
        winnerBreakupDialog.show(getChildFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {

        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(),
                staggerBonusDialog.getClass().getSimpleName());
    }

    /**
     * Extras are copied onto the intent only when args is non-null.
     */
    private void goToContestDetailActivity(Bundle args) {

        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        if (args != null)
            intent.putExtras(args);

        startActivity(intent);
    }

    /**
     * Uses the selected match's id and match_id for the request, and casts the host to
     * MyContestActivityDuo to show its refreshing indicator before sending.
     */
    private void getCustomerMatchContest() {
        if (getActivity() == null)
            return;

        ((MyContestActivityDuo) getActivity()).showRefreshing();
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(),
                getMatchModel().getMatch_id(), this);
    }

    /**
     * The refreshing indicator is hidden only when this fragment is the host's current page. Codes
     * 401 and 412 return after base handling, and only ID_GET_CUSTOMER_MATCH_CONTEST is processed.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (getActivity() == null)
            return;

        Fragment mFragment = ((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment();
        if (mFragment instanceof MyRunningContestsFragmentDuo)
            ((MyContestActivityDuo) getActivity()).hideRefreshing();

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401)
            return;

        if (webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                handleCustomerMatchContestResponse(webRequest);
                break;

        }
    }

    /**
     * On success the host receives the total joined-contest count from the detail, and the shared
     * list is cleared and refilled, staying empty for null or empty data, before the empty view
     * and the adapter are updated. On error the server message is shown while the fragment is
     * still attached.
     */
    private void handleCustomerMatchContestResponse(WebRequest webRequest) {

        MatchContestResponseModel mMatchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (mMatchContestResponseModel == null)
            return;

        if (!mMatchContestResponseModel.isError()) {

            MatchContestResponseModel.DetailBean detailModel = mMatchContestResponseModel.getDetail();

            if(getActivity()==null)
                return;

            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detailModel.getTotal_joined_contest());

            List<ContestCategoryModel> contestCategoryModelList = mMatchContestResponseModel.getData();
            contestCategoryModels.clear();
            if (contestCategoryModelList != null && contestCategoryModelList.size() > 0) {
                contestCategoryModels.addAll(contestCategoryModelList);
            }

            if (getActivity() == null)
                return;

            updateNoDataView();

            adapter.notifyDataSetChanged();

        } else {

            if (getActivity() == null)
                return;

            showErrorMsg(mMatchContestResponseModel.getMessage());
        }
    }

    /**
     * Any category hides ll_no_item. An empty list shows ll_no_item with tv_no_item2 and
     * tv_join_contest hidden in every branch, so the fixture check and a missing match do not
     * change the outcome.
     */
    private void updateNoDataView() {

        if (contestCategoryModels.size() > 0)
            updateViewVisibitity(ll_no_item, View.GONE);
        else {

            MatchModel mMatchModel = getMatchModel();
            if (mMatchModel != null) {
                if (mMatchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                } else {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2,View.GONE);
                    updateViewVisibitity(tv_join_contest,View.GONE);
                }
            } else {
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2,View.GONE);
                updateViewVisibitity(tv_join_contest,View.GONE);
            }
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_my_running_contests;
    }


}

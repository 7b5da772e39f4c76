/*
 * Lists the duo contests returned for the selected match, grouped by category. Taps on a contest
 * open a winner breakup dialog, a stagger bonus dialog or the contest detail screen. Each resume
 * or page selection requests the contests. The response replaces contestCategoryModels, passes the
 * joined count to the host activity, toggles the empty panel and redraws the adapter that shares
 * the list. The host activity is cast to MyContestActivityDuo for the refresh indicator and the
 * count, so the fragment expects that host.
 */
package com.app.ui.main.soccer.mycontestduo.fragments;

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
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.app.ui.main.soccer.mycontest.adapter.MyContestCategoryAdapter;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyRunningContestsFragmentDuo extends AppBaseFragment {

    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    MyContestCategoryAdapter adapter;
    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    private ImageView iv_no_data;
    TextView tv_no_item;
    TextView tv_no_item2;
    TextView tv_join_contest;


    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the already built view when one exists, so the fields bound in
        // initializeComponent keep pointing at the shown hierarchy.
        if (getView() != null)
            return getView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onPageSelected fetch, so becoming visible can issue the request twice.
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

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        initializeRecyclerView();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        {
            // The empty-state image comes from the application, chosen per game, rather than from
            // the layout.
            iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        }
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = (TextView) getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);

        // The empty panel starts hidden; updateNoDataView decides its visibility once data
        // arrives.
        updateViewVisibitity(ll_no_item, View.GONE);

    }

    private void initializeRecyclerView() {
        adapter = new MyContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public String getMatchProgress() {
                // Falls back to the base adapter's value when no match is selected.
                if (getMatchModel() != null)
                    return getMatchModel().getMatch_progress();

                return super.getMatchProgress();
            }

            @Override
            public UserModel getUserModel() {
                return MyRunningContestsFragmentDuo.this.getUserModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        //to handle child click
        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int position, int childPostion, View v) {
                int viewid = v.getId();
                try {
                    switch (viewid) {
                        case R.id.ll_winners: {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPostion);

                            // The breakup dialog opens only for contests with at least one winner.
                            // It receives the contest id under DATA and the total prize under
                            // DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPostion);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text into the bonus model before
                                // showing it, because the dialog receives only that model.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        }
                        default: {
                            ContestModel contestModel = contestCategoryModels.get(position).getContests().get(childPostion);
                            Bundle bundle = new Bundle();
                            // The detail screen receives the contest id under DATA1 and this
                            // class's simple name under DATA2. These keys differ from the ones the
                            // breakup dialog uses.
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", MyRunningContestsFragmentDuo.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Whole-row clicks only read the view id and take no action; navigation comes from
                // the child handler above.
                v.getId();
            }
        });
    }



    private void goToContestWinnerBreakup(Bundle bundle)
    {
        WinnerBreakupDialog dialog=WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }



    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel)
    {
        // The dialog gets an empty bundle; its data is set through the setter on the next line.
        StaggerBonusDialog dialog=StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(),dialog.getClass().getSimpleName());
    }



    private void goToContestDetailActivity(Bundle bundle) {

        Intent intent = new Intent(getActivity(), ContestDetailActivityDuo.class);
        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getCustomerMatchContest() {
        if (getActivity() == null)
            return;

        ((MyContestActivityDuo) getActivity()).showRefreshing();
        // The selected match must be non-null here, since both ids are read from it.
        getWebRequestHelper().getCustomerMatchContestDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (getActivity() == null)
            return;

        // The refresh indicator is hidden only while this fragment is the selected page, so a
        // response arriving for a background page leaves the indicator alone.
        if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MyRunningContestsFragmentDuo)
            ((MyContestActivityDuo) getActivity()).hideRefreshing();

        super.onWebRequestResponse(webRequest);

        //handling false response code
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.getResponseCode() == 412) {
            return;
        }

        // Only the customer match contest request is handled; other request ids are ignored.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST) {
            handleCustomerMatchContestResponse(webRequest);
        }
    }

    private void handleCustomerMatchContestResponse(WebRequest webRequest) {

        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null)
            return;


        if (!responseModel.isError()) {

            // detail carries the total joined contest count, which is passed to the host activity
            // before the list is rebuilt.
            MatchContestResponseModel.DetailBean detail = responseModel.getDetail();


            if (getActivity() == null)
                return;

            ((MyContestActivityDuo) getActivity()).setMy_contest_size(detail.getTotal_joined_contest());


            List<ContestCategoryModel> list = responseModel.getData();
            // The list is cleared before adding, so a null or empty data field shows the empty
            // panel instead of stale rows.
            contestCategoryModels.clear();
            if (list != null && list.size() > 0)
                contestCategoryModels.addAll(list);


            if (getActivity() == null)
                return;

            // Panel visibility is set from the new list before the adapter redraws.
            updateNoDataView();

            adapter.notifyDataSetChanged();

        } else {
            if (getActivity() == null)
                return;

            showErrorMsg(responseModel.getMessage());
        }


    }


    private void updateNoDataView() {
        // Any category counts as data and hides the panel, even one whose contest list is empty.
        if (contestCategoryModels.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
            return;
        }

        MatchModel matchModel = getMatchModel();
        // Each branch shows ll_no_item and hides tv_no_item2 and tv_join_contest, so a missing
        // match, a fixture match or any other match gives the same result.
        if (matchModel == null) {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
            updateViewVisibitity(tv_no_item2, View.GONE);
            updateViewVisibitity(tv_join_contest, View.GONE);
        } else if (matchModel.isFixtureMatch()) {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
            updateViewVisibitity(tv_no_item2, View.GONE);
            updateViewVisibitity(tv_join_contest, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
            updateViewVisibitity(tv_no_item2, View.GONE);
            updateViewVisibitity(tv_join_contest, View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        // Supplies fragment_my_running_contests as the layout the base fragment inflates.
        return R.layout.fragment_my_running_contests;
    }

}

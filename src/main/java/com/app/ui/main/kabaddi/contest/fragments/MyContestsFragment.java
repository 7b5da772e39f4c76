/*
 * Shows the contests the user has joined for the currently selected match, grouped into
 * categories, in a pull-to-refresh list. getCustomerMatchContest sends the request; it runs on
 * resume, on page selection, on swipe, and when a request with code 104 returns OK.
 * onWebRequestResponse passes the answer to handleCustomerMatchContestResponse, which stops the
 * spinner, copies timing fields onto the shared selected match, writes joined-contest and team
 * counts into the host activity and refills the list in place. Taps on child views inside a
 * contest row go by view id to join, winner breakup, stagger bonus, share or contest detail. The
 * host is cast to ContestActivity1 to read and write team counts, so the fragment depends on that
 * activity.
 */
package com.app.ui.main.kabaddi.contest.fragments;

import android.app.Activity;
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
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class MyContestsFragment extends AppBaseFragment
{
    RecyclerView recycler_view;
    ContestCategoryAdapter adapter;
    /**
     * Passed to the adapter at construction; the response handler clears and refills this same
     * instance before notifyDataSetChanged instead of assigning a new list, so keep it a single
     * instance.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    ImageView iv_no_data;
    LinearLayout ll_no_item;
    TextView tv_no_item, tv_no_item2;
    TextView tv_join_contest;
    SwipeRefreshLayout swipe_layout;

    /**
     * Read from the application singleton on every call rather than cached, so it always reflects
     * the match selected right now and may be null.
     */
    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // If getView() already returns a view, that view is handed back instead of asking the base
        // class for a new one.
        View root_view = getView();
        if (root_view != null)
        {
            return root_view;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCustomerMatchContest();
    }

    @Override
    public void onPageSelected()
    {
        super.onPageSelected();
        getCustomerMatchContest();
    }

    private void setupSwipeLayout()
    {
        /**
         * Swipe Layout
         */
        swipe_layout = getView().findViewById(R.id.swipe_layout);

        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        // getCustomerMatchContest also shows the spinner, and hides it again when
                        // no match is selected.
                        swipe_layout.setRefreshing(true);
                        getCustomerMatchContest();
                    }
                }
        );
    }

    public void showRefreshing()
    {
        // swipe_layout is only assigned in setupSwipeLayout, so before that both show and hide do
        // nothing.
        if (swipe_layout != null)
        {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing()
    {
        if (swipe_layout != null)
        {
            swipe_layout.setRefreshing(false);
        }
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        // recycler_view must be looked up before initializeRecyclerView, which sets its layout
        // manager and adapter.
        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);

        initializeRecyclerView();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        tv_no_item2 = getView().findViewById(R.id.tv_no_item2);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        // The no-data block starts hidden; only updateNoDataView shows it, after a successful
        // response.
        updateViewVisibitity(ll_no_item, View.GONE);
    }

    private void initializeRecyclerView()
    {
        // Adds a 20 dp bottom margin after the last item and enables view-more for every position,
        // while the view-more option itself is hidden.
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                int margin = DeviceScreenUtil.getInstance().convertDpToPixel(20);
                return margin;
            }
            @Override
            public boolean isViewMoreEnable(long position) {
                return true;
            }
            @Override
            public boolean isShowViewMoreOption()
            {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

         /**
         * Item Click Or Child Item Click
         */
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view)
        {
            @Override
            public void onChildItemClicked(RecyclerView recycler_view, final int group_position, final int child_position, View v)
            {
                // Java matches case labels regardless of where default sits, so any view id not
                // listed below, such as the row body, opens contest detail.
                switch (v.getId())
                {
                    default:
                        try {
                            // group_position picks the category and child_position the contest in
                            // it; an index out of range throws and is caught and printed below.
                            ContestModel contestModel = contestCategoryModels.get(group_position).getContests().get(child_position);

                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            // DATA1 is the match contest id and DATA2 the simple class name of
                            // this fragment.
                            bundle.putString("DATA2", MyContestsFragment.this.getClass().getSimpleName());

                            goToContestDetailActivity(bundle);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    // Guards run in order: full contest, no more joins allowed, detached fragment,
                    // then the activity's own join check; each failure returns without action.
                    case R.id.tv_join:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(group_position).getContests().get(child_position);

                            if(contestModel.isContestFull()){
                                return;
                            }

                            if(!contestModel.isMoreJoinAvailable())
                            return;

                            if (getActivity() == null) {
                                return;
                            }

                            if(!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel))
                            return;

                            // Set by handleCustomerMatchContestResponse from total_teams; a host
                            // that is not ContestActivity1 throws ClassCastException, which the
                            // catch below prints.
                            long team_count = ((ContestActivity1) getActivity()).getMy_team_size();

                            // With no teams the user goes to team creation with the contest id
                            // under DATA2; otherwise to team choice with the id under DATA1,
                            // joined teams under DATA2 and the multi-team flag under DATA9.
                            if(team_count == 0){
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(MyContestsFragment.this, bundle);
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(MyContestsFragment.this,bundle);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case R.id.ll_winners:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(group_position).getContests().get(child_position);

                            // A contest with zero or fewer winners opens no dialog.
                            if(contestModel.getTotal_winners()<=0)
                                return;

                            Bundle bundle = new Bundle();
                            // The winner dialog gets the contest id under DATA and the total prize
                            // under DATA1.
                            bundle.putLong("DATA", contestModel.getMatch_contest_id());
                            bundle.putDouble("DATA1", contestModel.getTotal_price());
                            goToContestWinnerBreakup(bundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case R.id.ll_sbbonus_lay:
                        try {
                            ContestModel contestModel = contestCategoryModels.get(group_position).getContests().get(child_position);

                            if(contestModel.getStagger_bonus()!=null) {
                                // Writes the contest's entry fee text into its stagger bonus model
                                // before showing it, so the model held in the list is changed too;
                                // a null bonus does nothing.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                    case R.id.iv_contest_share:
                        try {
                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModelShare = contestCategoryModels.get(group_position).getContests().get(child_position);

                            Bundle shareBundle = new Bundle();
                            // The contest id is sent as a string, not a long, under DATA.
                            shareBundle.putString("DATA", String.valueOf(contestModelShare.getMatch_contest_id()));
                            ((AppBaseActivity)getActivity()).goToSharePrivateContestDialog(shareBundle);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;

                }
            }
        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // Only the default branch exists and it does nothing, so taps are acted on only
                // through the child handler above.
                switch (v.getId())
                {
                    default:

                        break;
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle)
    {
        WinnerBreakupDialog fragment = WinnerBreakupDialog.getInstance(bundle);
        fragment.show(getChildFm(), fragment.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel)
    {
        // The bundle is empty; the bonus model reaches the dialog through its setter instead.
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(contestStaggerBonusModel);
        fragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        // A null bundle starts the detail activity with no extras.
        if (bundle != null)
        {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private void getCustomerMatchContest()
    {
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
        {
            // Without a helper the method returns before touching the spinner, so a spinner
            // already showing stays on.
            return;
        }
        // Without a selected match nothing is requested and the spinner is stopped.
        MatchModel matchModel = getMatchModel();
        if (matchModel == null)
        {
            hideRefreshing();
            return;
        }

        showRefreshing();
        // Sends both the match's id and its match_id; this fragment is the callback, so the answer
        // arrives in onWebRequestResponse.
        helper.getCustomerMatchContest(matchModel.getId(),matchModel.getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest apiRequest)
    {
        super.onWebRequestResponse(apiRequest);
        // The base handler runs first; for these two codes only the spinner is stopped and the
        // body is not read.
        if (apiRequest.getResponseCode() == 401 || apiRequest.getResponseCode() == 412)
        {
            hideRefreshing();
            return;
        }

        // Only the match-contest request is handled here; other request ids fall through with no
        // effect.
        switch (apiRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_GET_CUSTOMER_MATCH_CONTEST:
                hideRefreshing();
                handleCustomerMatchContestResponse(apiRequest);
                break;

        }
    }

    private void handleCustomerMatchContestResponse(WebRequest apiRequest)
    {
        MatchContestResponseModel contestResponseModel = apiRequest.getResponsePojo(MatchContestResponseModel.class);
        // A response that cannot be parsed leaves the list and the no-data view as they were.
        if (contestResponseModel == null)
        {
            return;
        }

        if(!contestResponseModel.isError())
        {
            // Stored before the attached check, so the server date is updated even when the
            // fragment has left its activity.
            MyApplication.getInstance().setServerDate(contestResponseModel.getServer_date());

            MatchContestResponseModel.DetailBean detail = contestResponseModel.getDetail();

            if (getActivity() == null) {
                return;
            }

            ((ContestActivity1)getActivity()).setMy_contest_size(detail.getTotal_joined_contest());
            ((ContestActivity1)getActivity()).setMy_team_size(detail.getTotal_teams());



            // Only close date, match date and note are copied onto the shared selected match, and
            // only when both the response and the selection have a match.
            MatchModel matchModel2 = contestResponseModel.getMatch_data();
            if((matchModel2 !=null) && (getMatchModel() !=null))
            {
                MatchModel matchModel1 = getMatchModel();
                matchModel1.setClose_date(matchModel2.getClose_date());
                matchModel1.setMatch_date(matchModel2.getMatch_date());
                matchModel1.setNote(matchModel2.getNote());
            }

            //contests
            List<ContestCategoryModel> contestCategoryModelsTemp = contestResponseModel.getData();


            // Cleared before the check, so a null or empty data list empties the screen; for
            // example zero categories leaves size 0 and updateNoDataView shows the empty block.
            contestCategoryModels.clear();

            if (contestCategoryModelsTemp != null && contestCategoryModelsTemp.size() > 0)
            {
                contestCategoryModels.addAll(contestCategoryModelsTemp);
            }

            // If the fragment detached here, the list is already refilled but the adapter is not
            // notified.
            if (getActivity() == null)
            {
                return;
            }

            updateNoDataView();
            adapter.notifyDataSetChanged();
        }
        else
        {
            if (getActivity() == null)
            {
                return;
            }
            // The list is left unchanged on an error; only the message is shown.
            showErrorMsg(contestResponseModel.getMessage());
        }
    }

    private void updateNoDataView()
    {
        // Any category at all hides the empty block; contests inside a category are not counted.
        if(contestCategoryModels.size()>0){
            updateViewVisibitity(ll_no_item, View.GONE);
        }else{
            // Every empty case shows ll_no_item with tv_no_item2 and tv_join_contest hidden; the
            // fixture, non-fixture and no-match branches set the same visibilities, so changing
            // one case means editing its own branch.
            MatchModel matchModel = getMatchModel();
            if(matchModel != null) {
                if (matchModel.isFixtureMatch()) {
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }else{
                    updateViewVisibitity(ll_no_item, View.VISIBLE);
                    updateViewVisibitity(tv_no_item2, View.GONE);
                    updateViewVisibitity(tv_join_contest, View.GONE);
                }
            }
            else{
                updateViewVisibitity(ll_no_item, View.VISIBLE);
                updateViewVisibitity(tv_no_item2, View.GONE);
                updateViewVisibitity(tv_join_contest, View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 104 with RESULT_OK reloads the contests and shows the congratulation
        // dialog; any other result leaves the list as is.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK)
        {
            getCustomerMatchContest();
            ((AppBaseActivity) getActivity()).showCongratulationDialog();
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_my_contests;
    }
}

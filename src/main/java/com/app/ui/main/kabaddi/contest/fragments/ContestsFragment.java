/*
 * Shows the contest categories for the match currently selected in the application, and handles
 * joining, favouriting, sharing and browsing them. Contests are fetched from the server on resume,
 * on page selection and on pull-to-refresh. Each successful reply replaces contestCategoryModels,
 * rebuilds the adapter and writes the user's team and joined-contest counts into the host
 * ContestActivity1, which later decides between creating and choosing a team. Row taps are routed
 * by view id to dialogs or other screens. Joining runs through an activity result carrying team
 * and contest ids, a confirmation dialog, an optional add-cash step using request code 106, and a
 * join request whose success refreshes the wallet, prefs and contest list.
 */
package com.app.ui.main.kabaddi.contest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.kabaddi.contest.ContestActivity1;
import com.app.ui.main.kabaddi.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestfav.ContestFavActivity;
import com.app.ui.main.kabaddi.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.melrorex.MyFirebaseEventManager;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Casts getActivity() to ContestActivity1 wherever it reads or writes the team and joined-contest
 * counts, so it expects to be hosted by that activity.
 */
public class ContestsFragment extends AppBaseFragment {

    private TextView tv_no_item, tv_create_new_team;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;

    private ContestCategoryAdapter adapter;
    /**
     * Click handlers index this list by parent and child position, and handleMatchContestResponse
     * replaces it, so positions are only meaningful against the latest fetched data.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    /**
     * Kept so a successful join reply can dismiss the dialog that started the request.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    private LinearLayout ll_enter_invite_code,ll_create_contest,ll_enter_free,ll_contest_size;
    private RelativeLayout rl_favrita;

    /**
     * Row of the favourite tap awaiting its server reply; handleUpdateFavContestResponse redraws
     * only this row. Only one pair is held, so a second tap before the first reply overwrites it.
     */
    int favParentPosition = 0;
    int favChildPosition = 0;

    /**
     * Reads the application-wide selected match on every call; when it is null no contests are
     * fetched, no favourite or join request is sent and the create-team button is left as it is.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view when there is one instead of inflating the layout again.
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from team creation, contest details or add cash
        // shows up-to-date counts and contest states.
        getMatchContest();
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Switching to this page also triggers a fresh fetch, so both callbacks may request the
        // same data.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);


        // Binds the initially empty list so the RecyclerView has an adapter before the first
        // reply; each successful fetch calls this again with the new list.
        initializeRecyclerView(contestCategoryModels);


        ll_enter_invite_code = getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        // Stays hidden until setCreateTeamButton compares the team count with the match limit
        // after a fetch.
        updateViewVisibitity(tv_create_new_team, View.GONE);

        ll_enter_free = getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);
        ll_contest_size = getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);

        rl_favrita = getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);


    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange
                , R.color.colorPrimary);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off in onWebRequestResponse, either for the contest reply
                // or on a 401 or 412 response code.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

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

    /**
     * Creates a new adapter and a new ItemClickSupport bound to recycler_view each time it runs,
     * so the listeners always close over the current contestCategoryModels field.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> list) {
        adapter = new ContestCategoryAdapter(getActivity(), list) {
            @Override
            public int getLastItemBottomMargin() {
                // Extra space below the last row equals the create-team button's height plus 60 dp
                // in pixels, e.g. a 150 px button gives 150 plus the pixel size of 60 dp. While
                // the button is GONE its height is expected to be 0.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(60);
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long contest_category_id) {
                return false;
            }
        };
        RecyclerView.LayoutManager layoutManager = getVerticalLinearLayoutManager();
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);


        // Child clicks arrive with the category index and the contest index inside that category;
        // the clicked view's id selects the action.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
                final int itemId = view.getId();
                try {
                    switch (itemId) {
                        case R.id.tv_join: {
                            // Any exception in a row click is caught and logged, so a failed
                            // lookup makes the tap do nothing.
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // Three guards in order: a full contest, a contest where this user
                            // cannot join more entries, and the activity's own join check. Any of
                            // them ends the tap without navigation.
                            if (contestModel.isContestFull()) {
                                break;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                break;
                            }

                            if (!((AppBaseActivity)getActivity()).checkContestJoinAvailable(contestModel)) {
                                break;
                            }
                            // The team count is the one stored by the last contest fetch; with no
                            // teams the user must create one first, otherwise they pick from
                            // existing teams.
                            if(((ContestActivity1)getActivity()).getMy_team_size()==0){
                                Bundle bundle = new Bundle();
                                // The contest id goes under DATA2 here but under DATA1 when
                                // choosing a team; onActivityResult for request 103 reads the
                                // contest id from DATA2 and the team id from DATA1.
                                bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity)getActivity()).goToCreateTeamActivity(ContestsFragment.this, bundle);
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                // DATA2 holds the joined teams value as given by the model and
                                // DATA9 whether several teams may enter, letting the team picker
                                // limit the choice.
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(ContestsFragment.this, bundle);
                            }
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            if(contestModel.getStagger_bonus()!=null){
                                // Writes the entry fee text into the contest's stagger bonus model
                                // before the dialog reads it, so the shared model is changed in
                                // place.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        }
                        case R.id.ll_winners: {
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The winner breakup opens only when the contest has at least one
                            // winner; it receives the contest id and the total prize.
                            if(contestModel.getTotal_winners()>0){
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        case R.id.iv_fav_contest: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // Positions are recorded before the request so the reply handler knows
                            // which row to redraw.
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;

                            updateContestFavourite(contestModel);
                            break;
                        }
                        case R.id.iv_contest_share: {
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            // Sharing passes the contest id as a string, unlike the long ids in
                            // the other bundles.
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                            break;
                        }
                        default: {
                            // Any other view in a contest row opens the contest details.
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            // The simple class name tells the detail screen which screen opened
                            // it.
                            bundle.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Parent-level clicks only act on the view-more control, passing the category's
                // id, name, images, image size, description and discount flag to the filter
                // screen.
                if (v.getId() == R.id.tv_view_more) {
                    ContestCategoryModel model = contestCategoryModels.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(model.getId()));
                    bundle.putString("DATA1", model.getName());
                    bundle.putString("DATA2", model.getImage());
                    bundle.putString("DATA3", model.getDiscount_image());
                    bundle.putInt("DATA4", model.getDiscount_image_width());
                    bundle.putInt("DATA5", model.getDiscount_image_height());
                    bundle.putString("DATA6", model.getDescription());
                    bundle.putBoolean("DATA7", model.isDiscounted());
                    // DATA8 is 2 here and for the contest-size button, and 1 for the free-entry
                    // button.
                    bundle.putInt("DATA8", 2);
                    goToContestFilterActivity(bundle);
                }
            }
        });
    }

    private void goToContestWinnerBreakup(Bundle bundle){

        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }
    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel){
        // The dialog gets an empty argument bundle and receives its data through the setter
        // instead.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(bonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFavActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void updateNoDataView() {
        // Uses the adapter's data count, so this must run after initializeRecyclerView has bound
        // the new list.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getActivity()==null) {
                return;
            } else if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enter_invite_code: {
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;
            }
            case R.id.tv_create_new_team: {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(ContestsFragment.this, null);
                break;
            }
            case R.id.ll_create_contest:
                if (getActivity()==null)
                    return;
                ((AppBaseActivity)getActivity()).goToCreateContestActivity(null);
                break;
            case R.id.ll_enter_free:{
                Bundle bundle=new Bundle();
                // Both filter shortcuts send category id "0" and differ only in DATA8.
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8",1);
                goToContestFilterActivity(bundle);

                break;
            }
            case R.id.ll_contest_size:{
                Bundle bundle=new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8",2);
                goToContestFilterActivity(bundle);
                break;
            }
            // Opens the favourite contests screen with an empty bundle.
            case R.id.rl_favrita:{
                Bundle bundle=new Bundle();
                goToFavContestActivity(bundle);
                break;
            }


        }
    }

    /**
     * Does nothing when no match is selected or no request helper is available.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null) {
                return;
            }

            showRefreshing();
            // Sends both the match's id and its match_id; the reply arrives as ID_MATCH_CONTESTS.
            helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        }
    }

    public void updateContestFavourite(ContestModel model) {
        if(getMatchModel()!=null){

            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null) {
                return;
            }
            // The progress bar is dismissed in onWebRequestResponse when the ID_UPDATE_FAV_CONTEST
            // reply arrives.
            displayProgressBar(false);

            helper.updateContestFav(model, this);
        }
    }



    //#############################handle server response #############################

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // 401 and 412 replies are not parsed into a typed model here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Converts the body into the typed model the handlers cast getResponsePojo() to; the join
        // reply is parsed later in its own handler with getResponsePojo(Class).
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS: {
                MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;
            }
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // Join and favourite requests show a progress bar, so it is dismissed before any other
        // handling, including 401 and 412 replies.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST ==webRequest.getWebRequestId()){
            dismissProgressBar();
        }
        else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()){
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);

        // On 401 or 412 only the refresh spinner is cleared and no handler runs.
        if (webRequest.getResponseCode() == 401 ||  webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Only the contest fetch uses the pull-to-refresh spinner, so only this case hides it.
            case WebRequestConstants.ID_MATCH_CONTESTS: {
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            }
            case  WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                handleUpdateFavContestResponse(webRequest);
                break;
            }
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST: {
                handleCustomerJoinContestResponse(webRequest);
                break;
            }
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();

        if (responseModel == null) {
            return;
        } else if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        } else {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responseModel.getMessage());


            // The updated contest model is read back from the request's extra data and its
            // favourite state is updated in place.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel!=null){
                contestModel.updateFavourite();
            }
            if (adapter!=null){
                // Redraws just the recorded row instead of the whole list.
                adapter.notifyChildView(favParentPosition,favChildPosition);
            }
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = (MatchContestResponseModel) webRequest.getResponsePojo();

        if (responseModel == null) {
            return;
        } else if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        } else {
            if (getActivity() == null) {
                return;
            }
            // Stores the server's date application-wide before touching the match data.
            MyApplication.getInstance().setServerDate(responseModel.getServer_date());
            MatchModel matchModel = responseModel.getMatch_data();
            // Copies the close date, match date and note into the shared selected match object in
            // place, so anything else holding that object sees the new values.
            if (matchModel != null && getMatchModel() != null) {
                MatchModel originalMatch = getMatchModel();
                originalMatch.setClose_date(matchModel.getClose_date());
                originalMatch.setMatch_date(matchModel.getMatch_date());
                originalMatch.setNote(matchModel.getNote());
            }

            // The counts are written into the host activity before setCreateTeamButton and later
            // join taps read the team count back from it.
            MatchContestResponseModel.DetailBean detailBean=responseModel.getDetail();
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            // Replaces the list reference, then rebuilds the adapter so it and the click listeners
            // use the new list.
            contestCategoryModels = responseModel.getData();

            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // Runs last so the button reflects the team count just stored.
            setCreateTeamButton();
        }
    }






    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (responseModel == null) {
            return;
        } else if (responseModel.isError()) {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        } else {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            try {
                // The dialog may already be closed or detached, so every check is made and any
                // exception while dismissing is ignored.
                if (confirmationJoinContestDialog !=null && confirmationJoinContestDialog.getDialog()!=null
                        && confirmationJoinContestDialog.getDialog().isShowing()){
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }
            final UserModel userModel = getUserModel();
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                // The analytics event is sent on a separate thread so the UI handling continues
                // straight away.
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModel.getEventDataList());
                    }
                });
                th.start();
                // The wallet in the user model is replaced with the one returned by the join and
                // then saved through the activity.
                userModel.setWallet(responseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();

            }
            // Refetches contests so entry counts, full states and the team and contest totals
            // reflect the join.
            getMatchContest();

            ((AppBaseActivity) getActivity()).showCongratulationDialog();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 103 carries the chosen team and the contest; missing ids default to -1, which
        // openConfirmJoinContest rejects.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long matchContestId = bundle.getLong("DATA2", -1L);
                long teamId = bundle.getLong("DATA1", -1L);
                String contest = bundle.getString("DATA4", "");
                String entry_fees = bundle.getString("DATA5", "");
                String entry_type = bundle.getString("DATA6", "");
                String contest_category_name = bundle.getString("DATA7", "");
                String channel = bundle.getString("DATA8", "");
                if (!isValidString(entry_fees) || !isValidString(entry_type)) {

                    openConfirmJoinContest(entry_fees, matchContestId, teamId);
                }
            }
        }
        else if (requestCode == 104) {
            // Request 104 with a successful result only shows the congratulation dialog.
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity()==null)
                    return;
                ((AppBaseActivity) getActivity()).showCongratulationDialog();
            }
        }
        else if (requestCode == 106) {
            // Request 106 is the code lowBalance passes to the add-cash screen; a successful
            // return reopens the confirmation with the returned contest id, team id and fee.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                long matchContestId = bundle.getLong("DATA", -1L);
                long teamId = bundle.getLong("DATA1", -1L);
                String entry_fees = bundle.getString("DATA2", "");
                openConfirmJoinContest(entry_fees, matchContestId, teamId);
            }
        }

    }

    private void openConfirmJoinContest(String entry_fees, long matchContestId, long teamId) {
        // Either id left at its -1 default stops here, so no dialog opens for incomplete results.
        if (matchContestId == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        // The listener captures the fee and ids, so proceeding or topping up always refers to the
        // contest and team that opened this dialog.
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, matchContestId, teamId);
            }

            @Override
            public void lowBalance(final CustomerJoinContestResponseModel.PreJoinedModel preJoinData) {
                // Closes the confirmation before leaving for add cash; the new dialog is built
                // again when request 106 returns.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                // The pre-join data is passed as JSON text because the bundle cannot carry the
                // model object directly.
                bundle.putString("DATA", new Gson().toJson(preJoinData));
                bundle.putLong("DATA1", teamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", entry_fees);
                if(getActivity()==null) {
                    return;
                } else {
                    ((AppBaseActivity)getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
                }
            }
        });
        // Stored in the field before the join request is sent, so the join reply can find and
        // dismiss it.
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Requires a selected match; the join reply is handled by handleCustomerJoinContestResponse
     * through onWebRequestResponse.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if(getMatchModel()!=null){

            displayProgressBar(false);
            CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
            model.customer_team_id = String.valueOf(teamId);
            model.match_unique_id = getMatchModel().getMatch_id();
            model.match_contest_id = match_contest_id;
            // The entry fee is sent only when it is a valid string; otherwise the request model
            // keeps its default value.
            if (isValidString(entry_fees)) {
                model.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(model, this);
        }
    }

}

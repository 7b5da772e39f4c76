/*
 * Lists the contest categories of the match held in application-wide state and runs every action
 * started from that list. The list is fetched again on resume, on page selection, on
 * pull-to-refresh and after a successful join, and each reply rebuilds the adapter around the new
 * category list. Taps on a contest row lead to one of these: toggling its favourite, starting the
 * join flow, sharing it, opening the winner breakup or stagger bonus dialog, or opening its detail
 * screen. The join flow goes from team creation or selection through onActivityResult to a
 * confirmation dialog, then callJoinContest, whose reply updates the wallet and fetches the list
 * again. The host activity is cast to ContestActivity1 to read and store team and contest counts.
 */
package com.app.ui.main.basketball.contest.fragments;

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
import com.app.ui.main.basketball.contest.ContestActivity1;
import com.app.ui.main.basketball.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfav.ContestFavActivity;
import com.app.ui.main.basketball.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * Views are looked up in initializeComponent, so click and response handling that touches them
 * depends on that method having run.
 */
public class ContestsFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private TextView tv_no_item;
    private LinearLayout ll_enter_invite_code, ll_create_contest, ll_enter_free;
    private LinearLayout ll_contest_size;
    private RelativeLayout rl_favrita;
    private TextView tv_create_new_team;

    /**
     * Each category holds its contests, and the click handlers index it as category
     * parentPosition, contest childPosition. A new reply replaces the whole list rather than
     * changing it in place.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private ContestCategoryAdapter adapter;

    private SwipeRefreshLayout swipe_layout;

    /**
     * Row of the contest whose favourite toggle was last tapped, saved so the reply can redraw
     * only that child row. A second tap before the first reply overwrites both values.
     */
    int favParentPosition = 0;
    int favChildPosition = 0;

 /**
  * Kept so a successful join reply can dismiss the confirmation dialog; openConfirmJoinContest
  * reassigns it each time it shows a new one.
  */
 ConfirmationJoinContestDialog confirmationJoinContestDialog;




    /**
     * Read from application-wide state on every call, so it can be null; every method here that
     * sends a request returns early when it is.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (getView() == null) {
            v = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            v = getView();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMatchContest();
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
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

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        // Binds the still-empty list so the RecyclerView has an adapter and click handling before
        // any server data arrives.
        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = (LinearLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = (LinearLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = (TextView) getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        updateViewVisibitity(tv_create_new_team, View.GONE);

        ll_enter_free = (LinearLayout) getView().findViewById(R.id.ll_enter_free);
        ll_enter_free.setOnClickListener(this);

        ll_contest_size = (LinearLayout) getView().findViewById(R.id.ll_contest_size);
        ll_contest_size.setOnClickListener(this);

        rl_favrita = (RelativeLayout) getView().findViewById(R.id.rl_favrita);
        rl_favrita.setOnClickListener(this);

    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getMatchContest turns the spinner on as well. It is turned off by the
                // ID_MATCH_CONTESTS reply or by a 401/412 reply.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * The null checks let these run before setupSwipeLayout has assigned the view.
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


    /**
     * Creates a new adapter and click support on every call. The handlers read the field
     * contestCategoryModels, not the parameter, so they see whichever list
     * handleMatchContestResponse assigned last.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> favouriteContestModels) {
        adapter = new ContestCategoryAdapter(getActivity(), favouriteContestModels) {

            @Override
            public int getLastItemBottomMargin() {
                // Gap below the last item is the create-team label's height plus 60dp in pixels.
                // For example, a 120px label on a screen where 60dp is 180px gives 300px.
                return tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(60);

            }

            @Override
            public boolean isShowViewMoreOption() {
                // View more is offered for every category but reported as disabled for every
                // contest, whatever its invite id.
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long contest_invite_id) {
                return false;
            }

        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View view) {
                int viewId = view.getId();

                // Any exception here is logged, so a stale position, an empty category or a
                // host activity that is not ContestActivity1 makes the tap do nothing instead of
                // crashing.
                try {
                    switch (viewId) {
                        case R.id.iv_fav_contest:
                            if (getActivity() == null) {
                                return;
                            }

                            // parentPosition picks the category and childPosition picks the
                            // contest inside it.
                            ContestModel favouriteContestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // Saved before the request so handleUpdateFavContestResponse knows
                            // which row to redraw.
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;

                            updateContestFavourite(favouriteContestModel);
                            break;
                        case R.id.tv_join: {

                            final ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // A full contest, no joins left, or a failed availability check on the
                            // host each end the tap silently, with no message from this method.
                            if (contestModel.isContestFull()) {
                                return;
                            }

                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }

                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel)) {
                                return;
                            }

                            // With zero teams the user is sent to create a team, with the contest
                            // id under DATA2. Otherwise team selection gets the id, the joined
                            // teams and the multi-team flag.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(ContestsFragment.this, bundle2);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle.putString("DATA2", contestModel.getJoined_teams());
                                bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(ContestsFragment.this, bundle);
                            }

                            break;
                        }
                        case R.id.iv_contest_share: {

                            if (getActivity() == null) {
                                return;
                            }

                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            Bundle bundle1 = new Bundle();
                            // The share dialog takes the contest id as a string, while the other
                            // screens here take it as a long.
                            bundle1.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle1);

                            break;
                        }
                        case R.id.ll_winners: {
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            // The breakup dialog opens only when the contest has at least one
                            // winner. The contest id and total prize go with it.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());

                                bundle.putDouble("DATA1", contestModel.getTotal_price());

                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);


                            // The entry fee text is copied onto the bonus model before showing it,
                            // because the dialog receives only that model. The copy changes the
                            // model held in the list.
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        }
                        default: {
                            // Any other tapped view in a contest row opens the detail screen, with
                            // the contest id and this class's simple name.
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);

                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());

                            bundle.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());

                            goToContestDetailActivity(bundle);

                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                        // Only the view-more button of a category header does anything. DATA8 is
                        // set to 2, the same value the contest-size entry point sends.
                        if (view.getId() == R.id.tv_view_more) {
                            ContestCategoryModel contestCategoryModel = contestCategoryModels.get(position);

                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestCategoryModel.getId()));
                            bundle.putString("DATA1", contestCategoryModel.getName());
                            bundle.putString("DATA2", contestCategoryModel.getImage());

                            bundle.putString("DATA3", contestCategoryModel.getDiscount_image());
                            bundle.putInt("DATA4", contestCategoryModel.getDiscount_image_width());
                            bundle.putInt("DATA5", contestCategoryModel.getDiscount_image_height());

                            bundle.putString("DATA6", contestCategoryModel.getDescription());
                            bundle.putBoolean("DATA7", contestCategoryModel.isDiscounted());

                            bundle.putInt("DATA8", 2);
                            goToContestFilterActivity(bundle);
                        }
                    }
                });
    }


    private void goToContestWinnerBreakup(Bundle bundle) {
        // Shown on the child fragment manager and tagged with the dialog's class name.
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getChildFragmentManager(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // Built with an empty bundle, because the model arrives through the setter, which has to
        // be called before show.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());

        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getChildFragmentManager(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        // A null bundle starts the screen without extras. The transition is applied to the host
        // straight after, so getActivity() must be non-null here.
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle bundle) {
        // Same launch pattern as the detail screen. Callers choose the filter through DATA and
        // DATA8.
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivity(Bundle bundle) {
        // Opened from the favourites row with an empty bundle.
        Intent intent = new Intent(getActivity(), ContestFavActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void updateNoDataView() {
        // The adapter is non-null once initializeRecyclerView has run, and initializeComponent
        // calls it before any reply arrives.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getActivity() == null) {
                return;
            }

            // Shows the label while the team count is below the match limit. For example, 3 teams
            // against a limit of 6 shows it, and 6 of 6 hides it. With no selected match nothing
            // changes.
            if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Filter shortcuts both send category "0". They differ only in DATA8: 2 for contest size
        // and 1 for free entry.
        switch (v.getId()) {
            case R.id.ll_enter_invite_code:
                if (getActivity() == null) {
                    return;
                }
                Bundle bundle2 = new Bundle();
                // The invite screen is opened with DATA set to false.
                bundle2.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle2);
                break;

            case R.id.rl_favrita:
                goToFavContestActivity(new Bundle());
                break;

            case R.id.ll_contest_size: {

                Bundle bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 2);

                goToContestFilterActivity(bundle);
                break;
            }
            case R.id.ll_enter_free: {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                goToContestFilterActivity(bundle);
                break;
            }
            case R.id.ll_create_contest: {
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateContestActivity(null);
                break;
            }
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(this, null);
                break;
        }
    }

    public void getMatchContest() {
        // Returns without sending anything when there is no selected match or no request helper.
        // Otherwise it turns on the spinner and sends the match's id and match_id, with this
        // fragment receiving the callbacks.
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }

        showRefreshing();
        helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    public void updateContestFavourite(ContestModel favouriteContestModel) {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }

        // The progress bar shown here is dismissed in onWebRequestResponse for
        // ID_UPDATE_FAV_CONTEST. The reply handler reads a ContestModel from the request's extra
        // data under DATA.
        displayProgressBar(false);
        helper.updateContestFav(favouriteContestModel, this);

    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Match contest list
            case WebRequestConstants.ID_MATCH_CONTESTS:
                MatchContestResponseModel objMatchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (objMatchContestResponseModel != null) {
                    webRequest.setResponsePojo(objMatchContestResponseModel);
                }
                break;

            // Update favourite contest
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel objAppBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (objAppBaseResponseModel != null) {
                    webRequest.setResponsePojo(objAppBaseResponseModel);
                }
                break;

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {


        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar(); // For update favourite close loader
        }

        super.onWebRequestResponse(webRequest);

        // On 401 or 412 only the spinner is hidden and no handler runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // Join contest
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_MATCH_CONTESTS:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;

        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // Null when parsing in onWebRequestPreResponse produced nothing.
        AppBaseResponseModel objResponsePojo = (AppBaseResponseModel) webRequest.getResponsePojo();

        if (objResponsePojo == null) {
            return;
        }

        // For Valid Response
        if (!objResponsePojo.isError()) {

            if (getActivity() == null) {
                return;
            }

            showCustomToast(objResponsePojo.getMessage());

            // Flips the favourite state on the model, then redraws only the row saved at tap time,
            // not the whole list.
            ContestModel favouriteContestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (favouriteContestModel != null) {
                favouriteContestModel.updateFavourite();
            }

            if (adapter != null) {
                adapter.notifyChildView(favParentPosition, favChildPosition);
            }
        }

        // For InValid Response
        else {
            // The error message is shown only while the host is not finishing.
            if (isFinishing()) {
                return;
            }

            showErrorMsg(objResponsePojo.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel objResponsePojo = (MatchContestResponseModel) webRequest.getResponsePojo();

        if (objResponsePojo == null) {
            return;
        }

        // For Valid Response
        if (!objResponsePojo.isError()) {

            if (getActivity() == null) {
                return;
            }


            // Stores the server date application-wide and copies close date, match date and note
            // into the selected match, so anything reading that match later sees the values from
            // this reply.
            MyApplication.getInstance().setServerDate(objResponsePojo.getServer_date());


            MatchModel matchModel = objResponsePojo.getMatch_data();

            if (matchModel != null && getMatchModel() != null) {
                getMatchModel().setClose_date(matchModel.getClose_date());
                getMatchModel().setMatch_date(matchModel.getMatch_date());
                getMatchModel().setNote(matchModel.getNote());
            }


            // The counts have to be set on the host before setCreateTeamButton runs, because it
            // compares that team count against the match limit.
            MatchContestResponseModel.DetailBean detailBean = objResponsePojo.getDetail();

            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            // Rebuilding the adapter around the new list, instead of updating the old one, keeps
            // the adapter and the click handlers on the same list object.
            this.contestCategoryModels = objResponsePojo.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            setCreateTeamButton();

        }

        // For InValid Response
        else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(objResponsePojo.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // Parsed here rather than in onWebRequestPreResponse, because that method has no case for
        // this request id.
        CustomerJoinContestResponseModel objResponsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);

        if (objResponsePojo == null) {
            return;
        }

        // For Valid Response
        if (!objResponsePojo.isError()) {

            if (getActivity() == null) {
                return;
            }

            showCustomToast(objResponsePojo.getMessage());

            try {
                // The dialog may already be closed or detached, so any exception from dismissing
                // it is ignored.
                if ((confirmationJoinContestDialog != null) && (confirmationJoinContestDialog.getDialog() != null) && (confirmationJoinContestDialog.getDialog().isShowing())) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }

            UserModel userModel = getUserModel();

            // Only a reply that carries a wallet, with a user loaded, updates the stored wallet.
            // The analytics event is sent on a new thread so it does not block the UI thread, and
            // the host then saves the user to preferences.
            if ((objResponsePojo.getData() != null) && (objResponsePojo.getData().getWallet() != null) && userModel != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel,objResponsePojo.getEventDataList());
                    }
                }).start();


                userModel.setWallet(objResponsePojo.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            getMatchContest(); // For update My team and My Contest size on Match Header

            if (getActivity() == null) {
                return;
            }
            ((AppBaseActivity) getActivity()).showCongratulationDialog();


        }

        // For InValid Response
        else {
            if (getActivity() == null) {
                return;
            }

            showErrorMsg(objResponsePojo.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Team screen result: contest id from DATA2 and team id from DATA1, each defaulting to -1.
        // The confirmation opens only when entry_fee or prize_pool fails isValidString, and it is
        // passed entry_fee.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();

                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String enterFee = bundle.getString("DATA4", "");

                     String entry_fee = bundle.getString("DATA5","");
                     String prize_pool = bundle.getString("DATA6","");
                     String size = bundle.getString("DATA7","");
                     String filled = bundle.getString("DATA8","");

                    if (!isValidString(entry_fee) || !isValidString(prize_pool)) {
                        openConfirmJoinContest(entry_fee, match_contest_id, customer_team_id);
                    }

                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                ((AppBaseActivity) getActivity()).showCongratulationDialog();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String enterFee = bundle.getString("DATA2", "");

                    openConfirmJoinContest(enterFee, match_contest_id, customer_team_id);
                }
            }
        }
    }


    private void openConfirmJoinContest(String enterFee, long match_contest_id, long customer_team_id) {

        // A -1 in either id means that extra was missing, and then no dialog is shown. For
        // example, a result without DATA1 gives customer_team_id -1 and nothing happens.
        if (match_contest_id != -1 && customer_team_id != -1) {

            Bundle bundle = new Bundle();
            bundle.putLong("DATA", match_contest_id);
            bundle.putString("DATA4", enterFee);
            bundle.putString("DATA3", String.valueOf(customer_team_id));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
            // Proceed sends the join. Low balance closes the dialog and opens add cash with
            // request code 106, carrying the pre-join data as JSON plus the team, contest and fee
            // that onActivityResult reads back.
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    callJoinContest(enterFee, match_contest_id, customer_team_id);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();

                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", new Gson().toJson(preJoinedModel));

                    bundle.putLong("DATA1", customer_team_id);
                    bundle.putLong("DATA2", match_contest_id);
                    bundle.putString("DATA3", enterFee);

                    if (getActivity() == null) {
                        return;
                    }
                    ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
                }
            });
            confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }


    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        // Sends the join as ID_CUSTOMER_JOIN_CONTEST. The progress bar shown here is dismissed in
        // onWebRequestResponse.
        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);

        CustomerJoinContestRequestModel objRequestModel = new CustomerJoinContestRequestModel();
        objRequestModel.customer_team_id = String.valueOf(customer_team_id);
        objRequestModel.match_unique_id = getMatchModel().getMatch_id();
        objRequestModel.match_contest_id = match_contest_id;

        // entry_fees is set only when it is a valid string. Otherwise the field keeps the request
        // model's default.
        if (isValidString(entry_fees)) {
            objRequestModel.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(objRequestModel, this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }
}

/*
 * Shows the contest categories of the match selected in MyApplication as a swipe-to-refresh list,
 * and runs the join and favourite flows from that list. getMatchContest fetches the list on
 * resume, on page selection and on swipe. onWebRequestPreResponse parses each reply into a typed
 * model, and onWebRequestResponse routes it to a handler that rebuilds the adapter, redraws one
 * favourite cell or finishes a join. Joining goes through the host activity's team screens and
 * comes back through onActivityResult. That opens ConfirmationJoinContestDialog and then
 * callJoinContest, and on low balance the add-cash screen is started with request code 106, whose
 * result reopens the same dialog. The host is cast to ContestActivity1: the list handler writes
 * its team and joined-contest counts, and the join tap and the create-team button read them.
 */
package com.app.ui.main.soccer.contest.fragments;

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
import com.app.ui.main.soccer.contest.ContestActivity1;
import com.app.ui.main.soccer.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestfav.ContestFavActivity;
import com.app.ui.main.soccer.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.soccer.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * Inherits the request helper, progress bar, message, toast and visibility helpers used
 * throughout, and overrides the web request callbacks that the base class delivers.
 */
public class ContestsFragment extends AppBaseFragment {

    private LinearLayout ll_enter_invite_code, ll_create_contest, ll_enter_free, ll_contest_size;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private ContestCategoryAdapter adapter;
    /**
     * Categories shown by the adapter. Each contest tap reads its contest by category index and
     * then contest index from this field, and every successful load replaces it with the server's
     * list.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private TextView tv_create_new_team, tv_no_item;

    private RelativeLayout rl_favrita;

    /**
     * Kept so that a successful join reply can dismiss the dialog that started the join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Category and contest indices of the last favourite tap. Only one pair is held, so the
     * favourite reply redraws the cell that was tapped last.
     */
    int favParentPosition = 0, favChildPosition = 0;

    /**
     * Reads the selection from MyApplication on each call, so every null check below sees the
     * current match.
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
        // When a view already exists it is handed back as is, so the base class does not inflate
        // the layout a second time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and the team and joined counts are fetched again
        // each time the screen comes back.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Also reloads when the pager selects this page; each selection sends its own request,
        // independent of resume.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Runs before the list setup so that showRefreshing, which skips a null layout, can show
        // the indicator on later loads.
        setupSwipeLayout();

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        // Binds the adapter to the current list, which is empty at first;
        // handleMatchContestResponse builds a fresh adapter for every loaded list.
        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);
        // Starts hidden; setCreateTeamButton shows it once the team count and the match limit are
        // known.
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
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator stays on until onWebRequestResponse hides it for the contest
                // reply.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both indicator helpers do nothing until setupSwipeLayout has assigned the layout.
     */
    public void showRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }


    /**
     * Creates a new adapter over the given list and a new ItemClickSupport on the recycler view on
     * each call. It runs once at setup and again after each loaded list.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> contestCategoryList) {
        adapter = new ContestCategoryAdapter(getActivity(), contestCategoryList) {
            @Override
            public int getLastItemBottomMargin() {
                // Pads the last card by 60 dp in pixels plus the create-team button's height,
                // leaving room for that button. Before the button is laid out its height is 0, so
                // only the 60 dp remains.
                int margin = DeviceScreenUtil.getInstance().convertDpToPixel(60) + tv_create_new_team.getHeight();
                return margin;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

            @Override
            public boolean isViewMoreEnable(long adapterDataCount) {
                return false;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int childPosition, int adapterPosition, View childView) {
                // childPosition picks the category and adapterPosition the contest inside it,
                // since every case below indexes contestCategoryModels that way.
                int viewId = childView.getId();
                // Any exception here is logged, so the tap does nothing. This covers an index
                // out of range after the list was replaced, and a host activity of another type
                // failing a cast.
                try {
                    switch (viewId) {

                        case R.id.iv_contest_share:
                            if (getActivity() == null)
                                return;

                            // The contest id goes to the share dialog as a string under DATA.
                            ContestModel contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(bundle);
                            break;

                        case R.id.iv_fav_contest:
                            if (getActivity() == null)
                                return;

                            contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            // Saved before the request so that handleUpdateFavContestResponse
                            // knows which cell to redraw.
                            favParentPosition = childPosition;
                            favChildPosition = adapterPosition;
                            updateContestFavourite(contestModel);
                            break;

                        case R.id.ll_sbbonus_lay:
                            contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            if (contestModel.getStagger_bonus() != null) {
                                // The dialog receives the bonus model through a setter rather than
                                // a bundle, so the contest's entry fee text is copied onto the
                                // model first.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;

                        case R.id.ll_winners:
                            contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            // Skipped when the contest has no winners. For example, 0 winners does
                            // nothing, while 3 winners opens the breakup with the contest id and
                            // the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle extras = new Bundle();
                                extras.putLong("DATA", contestModel.getMatch_contest_id());
                                extras.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(extras);
                            }
                            break;

                        case R.id.tv_join:
                            contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            // The checks run in order: a full contest, no further joins available,
                            // then the host activity's own check. The first one that fails ends
                            // the tap silently.
                            if (contestModel.isContestFull()) {
                                return;
                            }

                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }

                            if (!((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel)) {
                                return;
                            }

                            // With no teams yet, the user is sent to create one and the contest id
                            // is carried under DATA2. Otherwise the choose-team screen gets the
                            // contest id, the teams already joined and whether several teams may
                            // join.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle extras = new Bundle();
                                extras.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(ContestsFragment.this, extras);
                                return;
                            }

                            Bundle extras = new Bundle();
                            extras.putLong("DATA1", contestModel.getMatch_contest_id());
                            extras.putString("DATA2", contestModel.getJoined_teams());
                            extras.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                            ((AppBaseActivity) getActivity()).goToChooseTeamActivity(ContestsFragment.this, extras);
                            break;

                        default:
                            // Any other tapped view in a contest row opens the detail screen, with
                            // this fragment's simple class name under DATA2 as the caller.
                            contestModel = contestCategoryModels.get(childPosition).getContests().get(adapterPosition);
                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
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
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                int id = view.getId();

                // Only the category's view-more view reacts; position here is the category index.
                if (id == R.id.tv_view_more) {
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
                    // DATA8 is 2 here, the same value the contest-size button sends, and the
                    // free-entry button sends 1; the filter screen receives these values as they
                    // are.
                    bundle.putInt("DATA8", 2);
                    goToContestFilterActivity(bundle);
                }
            }
        });


    }

    private void goToContestWinnerBreakup(Bundle extras) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(extras);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        // Replaces the default transition with the alpha fade; it must follow startActivity to
        // take effect.
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), ContestFavActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);

        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Uses the adapter's own data count, so it must run after the adapter has been rebuilt with
     * the new list.
     */
    private void updateNoDataView() {
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * Shown only while the user has fewer teams than the match allows: 3 teams with a limit of 6
     * shows it, and 6 of 6 hides it. The count comes from ContestActivity1 and is set by
     * handleMatchContestResponse just before this runs.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
            updateViewVisibitity(tv_create_new_team, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_create_new_team, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.ll_enter_invite_code:
                if (getActivity() == null)
                    return;

                Bundle bundle = new Bundle();
                // The false under DATA is passed as it is to the invite screen.
                bundle.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(bundle);
                break;

            case R.id.ll_create_contest:
                if (getActivity() == null)
                    return;


                ((AppBaseActivity) getActivity()).goToCreateContestActivity(null);
                break;

            case R.id.tv_create_new_team:
                if (getActivity() == null)
                    return;

                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(this, null);
                break;

            case R.id.ll_enter_free:
                bundle = new Bundle();
                // DATA is "0" for both filter buttons, while DATA8 is 1 here and 2 for the size
                // button.
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 1);
                goToContestFilterActivity(bundle);
                break;

            case R.id.ll_contest_size:
                bundle = new Bundle();
                bundle.putString("DATA", "0");
                bundle.putInt("DATA8", 2);
                goToContestFilterActivity(bundle);
                break;

            case R.id.rl_favrita:
                bundle = new Bundle();
                goToFavContestActivity(bundle);
                break;

        }
    }


    /**
     * Does nothing when no match is selected or no request helper is available. Otherwise it shows
     * the indicator first, so loads from resume and page selection show it too, and it sends the
     * match's id and match_id with this fragment as the callback.
     */
    public void getMatchContest() {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
            return;

        showRefreshing();
        helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null)
            return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null)
            return;

        // This progress bar is closed in onWebRequestResponse for the favourite reply, before any
        // other handling.
        displayProgressBar(false);

        helper.updateContestFav(contestModel, this);
    }


    @Override
    public void onWebRequestPreResponse(WebRequest request) {
        super.onWebRequestPreResponse(request);
        // Replies with codes 401 and 412 are not parsed here and are not routed to handlers in
        // onWebRequestResponse.
        if (request.getResponseCode() != 401 && request.getResponseCode() != 412) {
            switch (request.getWebRequestId()) {

                case WebRequestConstants.ID_MATCH_CONTESTS:
                    // Parses the body and stores the model back on the request, because the
                    // handlers cast getResponsePojo() to this type without a class; a null parse
                    // result is not stored.
                    MatchContestResponseModel matchContestResponseModel = request.getResponsePojo(MatchContestResponseModel.class);
                    if (matchContestResponseModel == null)
                        break;

                    request.setResponsePojo(matchContestResponseModel);
                    break;

                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                    AppBaseResponseModel appBaseResponseModel = request.getResponsePojo(AppBaseResponseModel.class);
                    if (appBaseResponseModel == null)
                        break;

                    request.setResponsePojo(appBaseResponseModel);
                    break;


            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {

        // Both progress bars are closed before the base class runs, whatever the response code, so
        // neither stays open after a 401 or 412 reply.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == request.getWebRequestId())
            dismissProgressBar();
        else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == request.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(request);
        if (request.getResponseCode() != 401 && request.getResponseCode() != 412) {

            switch (request.getWebRequestId()) {

                case WebRequestConstants.ID_MATCH_CONTESTS:
                    // The swipe indicator is stopped for request 10 replies here, and for 401 and
                    // 412 replies below.
                    hideRefreshing();
                    handleMatchContestResponse(request);
                    break;

                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                    handleUpdateFavContestResponse(request);
                    break;

                case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                    // The join reply is parsed inside its handler, since onWebRequestPreResponse
                    // has no case for it.
                    handleCustomerJoinContestResponse(request);
                    break;
            }
        } else {
            hideRefreshing();
        }
    }

    private void handleUpdateFavContestResponse(WebRequest request) {
        // The cast relies on the type stored by onWebRequestPreResponse; null means nothing was
        // stored for this reply.
        AppBaseResponseModel appBaseResponseModel = (AppBaseResponseModel) request.getResponsePojo();
        if (appBaseResponseModel == null)
            return;

        if (appBaseResponseModel.isError()) {
            // The error message is shown only while the host is not finishing.
            if (isFinishing())
                return;
            showErrorMsg(appBaseResponseModel.getMessage());
        } else {
            if (getActivity() == null)
                return;

            showCustomToast(appBaseResponseModel.getMessage());
            // The tapped contest travels on the request as extra DATA. Updating it in place and
            // redrawing the saved cell avoids reloading the whole list.
            ContestModel contestModel = (ContestModel) request.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                adapter.notifyChildView(favParentPosition, favChildPosition);
            }

        }
    }

    private void handleMatchContestResponse(WebRequest request) {
        MatchContestResponseModel matchContestResponseModel = (MatchContestResponseModel) request.getResponsePojo();
        if (matchContestResponseModel == null)
            return;

        if (matchContestResponseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(matchContestResponseModel.getMessage());
        } else {
            if (getActivity() == null)
                return;

            // The server date is stored app-wide before the list is rebuilt.
            MyApplication.getInstance().setServerDate(matchContestResponseModel.getServer_date());

            MatchModel matchModel = matchContestResponseModel.getMatch_data();
            if (matchModel != null && getMatchModel() != null) {
                // Only the close date, match date and note are copied onto the selected match; its
                // other fields keep their values.
                MatchModel selectedmatchModel = getMatchModel();
                selectedmatchModel.setClose_date(matchModel.getClose_date());
                selectedmatchModel.setMatch_date(matchModel.getMatch_date());
                selectedmatchModel.setNote(matchModel.getNote());
            }


            // Both counts are set on the host before setCreateTeamButton reads the team count, and
            // the join tap reads that count as well.
            MatchContestResponseModel.DetailBean detailBean = matchContestResponseModel.getDetail();
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());

            // Replaces the list that the click handlers index and then builds a new adapter over
            // it, so the positions from taps refer to this list.
            contestCategoryModels = matchContestResponseModel.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            // Runs after the new adapter exists, so the empty message matches the fresh data.
            updateNoDataView();
            setCreateTeamButton();
        }
    }


    private void handleCustomerJoinContestResponse(WebRequest request) {

        // Parses here with an explicit class, because no model is stored earlier for this request.
        CustomerJoinContestResponseModel responseModel = request.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null)
            return;

        if (responseModel.isError()) {
            if (getActivity() == null)
                return;

            showErrorMsg(responseModel.getMessage());
        } else {
            if (getActivity() == null)
                return;

            showCustomToast(responseModel.getMessage());

            // Any exception from closing the confirmation dialog is ignored, so the wallet update
            // and reload below still run.
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            // Runs only when the reply holds a wallet and a user is stored. The analytics event is
            // sent on a separate thread so it does not hold the main thread, while the wallet is
            // set and saved to prefs right away.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel,(responseModel.getEventDataList()));
                    }
                });
                thread.start();

                userModel.setWallet(responseModel.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            // Reloads the list so that join counts and the host's counts include the new entry;
            // the congratulation dialog follows.
            getMatchContest();

            ((AppBaseActivity) getActivity()).showCongratulationDialog();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 reads the contest id from DATA2 and the team id from DATA1, each -1 when
        // absent. The confirmation dialog opens only when isValidString rejects the entry or the
        // winning amount, so with both valid nothing happens here.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        long matchContestId = bundle.getLong("DATA2", -1);
                        long matchTeamId = bundle.getLong("DATA1", -1);
                        String contestType = bundle.getString("DATA4", "");
                        String entry = bundle.getString("DATA5", "");
                        String winningAmount = bundle.getString("DATA6", "");
                        String spots = bundle.getString("DATA7", "");
                        String isVerified = bundle.getString("DATA8", "");
                        if (!isValidString(entry) || !isValidString(winningAmount)) {
                            openConfirmJoinContest(entry, matchContestId, matchTeamId);
                        }
                    }
                }
            }
        } else if (requestCode == 104) {
            // A success result for 104 only shows the congratulation dialog.
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null)
                    return;
                ((AppBaseActivity) getActivity()).showCongratulationDialog();

            }
        } else if (requestCode == 106) {
            // 106 is the request code given to goToAddCashActivity in lowBalance. This branch
            // reads the contest id from DATA, the team id from DATA1 and the fee from DATA2, then
            // reopens the confirmation.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        long matchContestId = bundle.getLong("DATA", -1);
                        long customerTeamId = bundle.getLong("DATA1", -1);
                        String entryFee = bundle.getString("DATA2", "");
                        openConfirmJoinContest(entryFee, matchContestId, customerTeamId);
                    }
                }
            }
        }
    }

    private void openConfirmJoinContest(String entry, long matchContestId, long matchTeamId) {
        // A -1 id is the default when an extra was absent, and it stops the flow. For example,
        // DATA2 missing from a 103 result leaves matchContestId at -1, so no dialog opens.
        if (matchContestId == -1 || matchTeamId == -1)
            return;

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", entry);
        // The team id goes as a string under DATA3, while the contest id stays a long under DATA.
        bundle.putString("DATA3", String.valueOf(matchTeamId));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the join request with the same entry and ids that the dialog
                // was opened with.
                callJoinContest(entry, matchContestId, matchTeamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                // On low balance the dialog closes and the pre-join data is passed as JSON to the
                // add-cash screen with request code 106. Its result returns to onActivityResult,
                // which reopens this dialog.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", matchTeamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", entry);
                if (getActivity() == null)
                    return;

                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, bundle, 106);
            }

        });
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void callJoinContest(String entry, long matchContestId, long matchTeamId) {
        if (getMatchModel() == null)
            return;

        displayProgressBar(false);

        CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
        // The team id is sent as a string and the contest id as a number.
        customerJoinContestRequestModel.customer_team_id = String.valueOf(matchTeamId);
        customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        customerJoinContestRequestModel.match_contest_id = matchContestId;
        // The fee is set only when isValidString accepts it; otherwise the field keeps its
        // default.
        if (isValidString(entry)) {
            customerJoinContestRequestModel.entry_fees = entry;
        }

        // The reply reaches onWebRequestResponse, which closes the progress bar opened above and
        // then calls handleCustomerJoinContestResponse.
        getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);

    }


}

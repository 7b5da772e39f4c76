/*
 * Shows the contest categories for the match that MyApplication holds as the selected match, and
 * lets the user join, favourite, share, inspect or filter contests. getMatchContest sends the
 * contest request on resume, on page selection, on swipe refresh and after a join.
 * onWebRequestPreResponse turns raw bodies into typed models, and handleMatchContestResponse then
 * replaces contestCategoryModels, rebuilds the adapter and copies the joined-contest and team
 * counts into the host activity. Joining goes through other screens: their results reach
 * onActivityResult, which opens ConfirmationJoinContestDialog, and the dialog's proceed callback
 * sends the join request. Several paths cast the host to ContestActivity1 without a check, so the
 * fragment must live in that activity.
 */
package com.app.ui.main.cricket.contest.fragments;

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
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.adapter.ContestCategoryAdapter;
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfav.ContestFavActivity;
import com.app.ui.main.cricket.contest.contestfilter.ContestFilterActivity;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.melrorex.MyFirebaseEventManager;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class ContestsFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private TextView tv_no_item;
    /**
     * Kept so handleCustomerJoinContestResponse can close the dialog after a successful join.
     * openConfirmJoinContest replaces it each time it runs, so only the latest dialog is tracked.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    private LinearLayout ll_enter_invite_code;
    private TextView tv_create_new_team;
    private SwipeRefreshLayout swipe_layout;
    private ContestCategoryAdapter adapter;
    /**
     * Starts empty so the first adapter has a list to wrap. Each successful contest response
     * points this field at a new list rather than filling the old one, and every click handler
     * reads the field at tap time.
     */
    List<ContestCategoryModel> contestCategoryModels = new ArrayList<>();
    private LinearLayout ll_create_contest;
    private LinearLayout ll_enter_free;
    private LinearLayout ll_contest_size;
    private RelativeLayout rl_favrita;
    /**
     * Hold the category and contest indexes of the last favourite tap. The favourite response
     * carries no positions, so handleUpdateFavContestResponse rebinds the cell at these indexes. A
     * second tap before the first response arrives overwrites both values.
     */
    int favParentPosition = 0;
    int favChildPosition = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_contests;
    }

    /**
     * Read on every call rather than cached, so later requests see whatever match the application
     * currently holds. A null result makes the request methods send nothing.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getView is null on the first call, which falls through to the base inflation. Later
        // calls return the existing view, so the layout and the references found in
        // initializeComponent are kept.
        View v = getView();
        if (v != null)
            return v;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so join state and team counts reflect what was done on other
        // screens.
        getMatchContest();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Sends a second, separate fetch when this hook runs, in addition to the one in onResume.
        getMatchContest();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initializeComponent() {
        // The swipe layout and recycler view are looked up before initializeRecyclerView uses
        // recycler_view. tv_create_new_team is found later, but the adapter only reads its height
        // inside getLastItemBottomMargin, after creation.
        super.initializeComponent();
        setupSwipeLayout();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);

        initializeRecyclerView(contestCategoryModels);

        ll_enter_invite_code = (LinearLayout) getView().findViewById(R.id.ll_enter_invite_code);
        ll_enter_invite_code.setOnClickListener(this);

        ll_create_contest = (LinearLayout) getView().findViewById(R.id.ll_create_contest);
        ll_create_contest.setOnClickListener(this);

        tv_create_new_team = (TextView) getView().findViewById(R.id.tv_create_new_team);
        tv_create_new_team.setOnClickListener(this);

        // Hidden until a contest response reports the team count. setCreateTeamButton then decides
        // whether to show it.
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
        // Pull-to-refresh reuses the normal fetch. onWebRequestResponse stops the spinner for a
        // contest response and also for any 401 or 412 response.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }


    public void showRefreshing() {
        // The null check covers calls that come before setupSwipeLayout has found the view.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }


    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    /**
     * Builds a new adapter over the given list and attaches it, replacing any earlier adapter.
     * This runs once at setup with the empty list and again for each successful contest response,
     * and each call also creates a new ItemClickSupport on the same recycler view.
     */
    private void initializeRecyclerView(List<ContestCategoryModel> categoryModels) {
        adapter = new ContestCategoryAdapter(getActivity(), categoryModels) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves room under the last card for tv_create_new_team plus 60 dp. If the button
                // is 144 px tall and 60 dp converts to 180 px, the margin is 324 px. Before the
                // button is laid out its height is 0, so only the 60 dp part remains.
                int margin = tv_create_new_team.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(60);
                return margin;
            }

            @Override
            public boolean isViewMoreEnable(long total) {
                return false;
            }

            @Override
            public boolean isShowViewMoreOption() {
                return true;
            }

        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setAdapter(adapter);

        // Child clicks give the category index as parentPosition and the contest index inside that
        // category as childPosition. The id of the tapped child view chooses the action.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view) {
            @Override
            public void onChildItemClicked(RecyclerView recyclerView, int parentPosition, int childPosition, View childView) {
                int itemId = childView.getId();
                try {
                    switch (itemId) {
                        case R.id.tv_join:
                            // Positions index the current contestCategoryModels field, which each
                            // response replaces. An index outside the list throws, the catch at
                            // the end logs it, and the tap does nothing.
                            ContestModel contestModel = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // Three gates run in order: a full contest, a contest the user cannot
                            // join again, and the host activity's checkContestJoinAvailable. If
                            // any one fails, the tap ends here with no navigation.
                            if (contestModel.isContestFull()) {
                                return;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }

                            if (!(((AppBaseActivity) getActivity()).checkContestJoinAvailable(contestModel))) {
                                return;
                            }


                            // A user with no teams is sent to create one, with the contest id
                            // under DATA2. Anyone else goes to choose a team, with the contest id
                            // under DATA1, the teams already joined under DATA2 and the multi-team
                            // flag under DATA9. Both calls pass this fragment as the caller.
                            if (((ContestActivity1) getActivity()).getMy_team_size() == 0) {
                                Bundle data = new Bundle();
                                data.putLong("DATA2", contestModel.getMatch_contest_id());
                                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(ContestsFragment.this, data);
                            } else {
                                Bundle data = new Bundle();
                                data.putLong("DATA1", contestModel.getMatch_contest_id());
                                data.putString("DATA2", contestModel.getJoined_teams());
                                data.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                ((AppBaseActivity) getActivity()).goToChooseTeamActivity(ContestsFragment.this, data);
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModelWin = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. With zero winners the tap does nothing.
                            if (contestModelWin.getTotal_winners() > 0) {
                                Bundle data1 = new Bundle();
                                data1.putLong("DATA", contestModelWin.getMatch_contest_id());
                                data1.putDouble("DATA1", contestModelWin.getTotal_price());
                                goToContestWinnerBreakup(data1);
                            }

                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModelBnus = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            // The contest's entry fee text is written into the stagger bonus
                            // object in place before the dialog gets it, so the dialog has the fee
                            // without the contest model. Contests with no bonus object ignore the
                            // tap.
                            if (contestModelBnus.getStagger_bonus() != null) {
                                contestModelBnus.getStagger_bonus().setEntryFee(contestModelBnus.getEntryFeesText());
                                goToContestStaggerBonus(contestModelBnus.getStagger_bonus());
                            }

                            break;
                        case R.id.iv_fav_contest:
                            // Checked before any indexing, so a tap that arrives after the
                            // fragment has left its activity does nothing.
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModelFav = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            favParentPosition = parentPosition;
                            favChildPosition = childPosition;
                            updateContestFavourite(contestModelFav);
                            break;

                        case R.id.iv_contest_share:
                            if (getActivity() == null) {
                                return;
                            }
                            ContestModel contestModelShare = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle data = new Bundle();
                            data.putString("DATA", String.valueOf(contestModelShare.getMatch_contest_id()));
                            ((AppBaseActivity) getActivity()).goToSharePrivateContestDialog(data);
                            break;

                        default:
                            // Any other child view opens the contest detail. DATA2 carries this
                            // class's simple name, ContestsFragment, as the caller's name.
                            ContestModel contestModelDetail = contestCategoryModels.get(parentPosition).getContests().get(childPosition);
                            Bundle data1 = new Bundle();
                            data1.putLong("DATA1", contestModelDetail.getMatch_contest_id());
                            data1.putString("DATA2", ContestsFragment.this.getClass().getSimpleName());
                            goToContestDetailActivity(data1);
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
                // Only a category's view-more link reacts, and position here is the category
                // index. The bundle copies the category id, name, image, discount image with its
                // width and height, description and discount flag. DATA8 is 2, the same value the
                // contest-size shortcut in onClick sends.
                if (v.getId() == R.id.tv_view_more) {
                    ContestCategoryModel model = contestCategoryModels.get(position);
                    Bundle data1 = new Bundle();
                    data1.putString("DATA", String.valueOf(model.getId()));
                    data1.putString("DATA1", model.getName());
                    data1.putString("DATA2", model.getImage());
                    data1.putString("DATA3", model.getDiscount_image());
                    data1.putInt("DATA4", model.getDiscount_image_width());
                    data1.putInt("DATA5", model.getDiscount_image_height());
                    data1.putString("DATA6", model.getDescription());
                    data1.putBoolean("DATA7", model.isDiscounted());
                    data1.putInt("DATA8", 2);
                    goToContestFilterActivity(data1);
                }
            }
        });

    }


    private void goToContestWinnerBreakup(Bundle data1) {
        // Using the child fragment manager ties the dialog to this fragment rather than to the
        // activity.
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(data1);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel data1) {
        // The bonus model is set on the dialog object directly, and the arguments bundle stays
        // empty.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(data1);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }


    /**
     * The three goTo helpers share one shape: copy the bundle into the intent when there is one,
     * start the activity, then apply the alpha enter and exit animations. getActivity must not be
     * null when they run.
     */
    private void goToContestDetailActivity(Bundle data1) {
        Intent intent = new Intent(getActivity(), ContestDetailActivity.class);
        if (data1 != null) {
            intent.putExtras(data1);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToContestFilterActivity(Bundle data1) {
        Intent intent = new Intent(getActivity(), ContestFilterActivity.class);
        if (data1 != null) {
            intent.putExtras(data1);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToFavContestActivity(Bundle data1) {
        Intent intent = new Intent(getActivity(), ContestFavActivity.class);
        if (data1 != null) {
            intent.putExtras(data1);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void updateNoDataView() {
        // Called after each successful contest response. A response with no categories leaves the
        // adapter with zero items and shows tv_no_item.
        if (adapter.getDataCount() == 0) {
            updateViewVisibitity(tv_no_item, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_no_item, View.GONE);
        }
    }

    /**
     * Shows the button while the host's team count is below the match limit. With a limit of 6, a
     * count of 5 shows it and a count of 6 hides it. Nothing changes when no match is selected or
     * the fragment is detached.
     */
    private void setCreateTeamButton() {
        if (getMatchModel() != null) {
            if (getActivity() == null) {
                return;
            }
            // Reads the count that handleMatchContestResponse stored just before, so the two calls
            // must stay in that order.
            if (((ContestActivity1) getActivity()).getMy_team_size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(tv_create_new_team, View.VISIBLE);

            } else {
                updateViewVisibitity(tv_create_new_team, View.GONE);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Handles the header shortcuts that initializeComponent registers on this fragment.
        switch (v.getId()) {
            case R.id.ll_enter_invite_code:
                if (getActivity() == null) {
                    return;
                }
                Bundle data = new Bundle();
                // The invite screen gets DATA set to false.
                data.putBoolean("DATA", false);
                ((AppBaseActivity) getActivity()).goToContestInviteActivity(data);

                break;
            case R.id.ll_create_contest:
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateContestActivity(null);

                break;
            case R.id.tv_create_new_team:
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToCreateTeamActivity(this, null);

                break;
            // The free-entry and contest-size shortcuts both open the filter screen for category
            // "0". They differ only in DATA8, which is 1 for free entry and 2 for contest size.
            case R.id.ll_enter_free:
                Bundle data1 = new Bundle();
                data1.putString("DATA", "0");
                data1.putInt("DATA8", 1);
                goToContestFilterActivity(data1);

                break;
            case R.id.ll_contest_size:
                Bundle data2 = new Bundle();
                data2.putString("DATA", "0");
                data2.putInt("DATA8", 2);
                goToContestFilterActivity(data2);

                break;
            case R.id.rl_favrita:
                // The favourite screen is started with an empty bundle.
                Bundle data3 = new Bundle();
                goToFavContestActivity(data3);

                break;
        }
    }

    //Contest Api Calling
    public void getMatchContest() {
        // Sends nothing when no match is selected or the base class has no request helper. The
        // match's id and its match_id both go into the request, and the reply comes back under
        // ID_MATCH_CONTESTS.
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null)
                return;
            // The spinner starts before sending, and onWebRequestResponse stops it.
            showRefreshing();
            helper.getMatchContest(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        }

    }


    /**
     * Shows the blocking progress bar and sends the toggle for one contest. The response handler
     * looks for the contest in the request's extra data under DATA and flips its flag only if it
     * is found there.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null)
                return;
            displayProgressBar(false);
            helper.updateContestFav(contestModel, this);
        }

    }

    /**
     * Parses the raw body into the typed model for contest and favourite requests and stores it
     * back on the request, so the handlers can cast getResponsePojo directly. Bodies with code 401
     * or 412 are left unparsed, which matches the early return in onWebRequestResponse.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_CONTESTS:
                MatchContestResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
                if (matchContestResponseModel != null) {
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (appBaseResponseModel != null) {
                    webRequest.setResponsePojo(appBaseResponseModel);
                }
                break;
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The join and favourite progress bars are closed before anything else, so they close even
        // when the code is 401 or 412.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // For these two codes only the refresh spinner is stopped, and no handler runs.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            hideRefreshing();
            return;
        }
        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_MATCH_CONTESTS:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            // The join case parses its own model inside its handler, because
            // onWebRequestPreResponse has no case for it.
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    /**
     * On success, the contest stored with the request flips its favourite flag and only the cell
     * at the saved positions is rebound. On error, the message is shown unless the screen is
     * finishing.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responsePojo = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            if (getActivity() == null) {
                return;
            }
            showCustomToast(responsePojo.getMessage());

            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null)
                contestModel.updateFavourite();
            if (adapter != null)
                adapter.notifyChildView(favParentPosition, favChildPosition);


        } else {


            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());

        }
    }

    /**
     * On success, stores the server date in the application and copies close date, match date and
     * note into the selected match object in place. It then passes the joined-contest and team
     * totals to the host activity and replaces the list and adapter. On error, the message is
     * shown unless the screen is finishing.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestResponseModel responsePojo = (MatchContestResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            if (getActivity() == null) {
                return;
            }
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            MatchModel match_data = responsePojo.getMatch_data();
            if (match_data != null && getMatchModel() != null) {
                MatchModel matchModel = getMatchModel();
                matchModel.setClose_date(match_data.getClose_date());
                matchModel.setMatch_date(match_data.getMatch_date());
                matchModel.setNote(match_data.getNote());
            }
            // getDetail is used without a null check, so a success response must include the
            // detail block.
            MatchContestResponseModel.DetailBean detailBean = responsePojo.getDetail();
            ((ContestActivity1) getActivity()).setMy_contest_size(detailBean.getTotal_joined_contest());
            ((ContestActivity1) getActivity()).setMy_team_size(detailBean.getTotal_teams());
            // The field is set before the adapter is rebuilt, so click handlers index the same
            // list the new adapter shows.
            contestCategoryModels = responsePojo.getData();
            initializeRecyclerView(contestCategoryModels);
            adapter.notifyDataSetChanged();
            updateNoDataView();
            // Runs last because it reads the team count set a few lines above.
            setCreateTeamButton();

        } else {


            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());

        }
    }


    /**
     * On success, closes the confirmation dialog if it is still showing, updates the stored
     * wallet, refetches the contests and shows the congratulation dialog. On error, the message is
     * shown while the fragment is attached.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (getActivity() == null) {
                return;
            }
            showCustomToast(responsePojo.getMessage());
            try {
                // Any exception from dismissing is ignored, so the rest of the success path still
                // runs.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null &&
                        confirmationJoinContestDialog.getDialog().isShowing())
                    confirmationJoinContestDialog.dismiss();
            } catch (Exception e) {

            }
            UserModel userModel = getUserModel();
            // The wallet and the analytics event are both skipped when the response has no data or
            // wallet, or when no user is stored.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {
                // The analytics event runs on its own background thread. The wallet update and the
                // prefs save below run straight away on the calling thread and do not wait for it.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responsePojo.getEventDataList());

                    }
                });
                thread.start();
                userModel.setWallet(responsePojo.getData().getWallet());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            // The refetch refreshes join counts and the team count after the new entry.
            getMatchContest();
            ((AppBaseActivity) getActivity()).showCongratulationDialog();


        } else {
            if (getActivity() == null) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 106 is the one lowBalance passes to the add-cash screen, and its result
        // reopens the confirmation with the amount under DATA2. Code 103 results carry team and
        // contest details. Code 104 only shows the congratulation dialog.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // -1 is the value when an id extra is missing, and openConfirmJoinContest
                    // stops on it.
                    long customer_team_id = bundle.getLong("DATA2", -1);
                    long match_id = bundle.getLong("DATA1", -1);
                    String team_name = bundle.getString("DATA4", "");
                    String entry_fees = bundle.getString("DATA5", "");
                    String captain = bundle.getString("DATA6", "");
                    String vice_captain = bundle.getString("DATA7", "");
                    String team_preview_path = bundle.getString("DATA8", "");
                    if (!isValidString(entry_fees) || !isValidString(captain)) {
                        openConfirmJoinContest(entry_fees, customer_team_id, match_id);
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
                    long team_id = bundle.getLong("DATA", -1);
                    long match_id = bundle.getLong("DATA1", -1);
                    String feed = bundle.getString("DATA2", "");
                    openConfirmJoinContest(feed, team_id, match_id);

                }


            }

        }
    }

    /**
     * Stops when either id is -1. Both dialog callbacks capture these arguments. onProceed sends
     * the join request. lowBalance closes the dialog and opens add cash with request code 106, so
     * a successful top-up comes back through onActivityResult and this method opens the dialog
     * again.
     */
    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long teamId) {

        if (match_contest_id == -1 || teamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(teamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {

            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                confirmationJoinContestDialog.dismiss();
                Bundle data = new Bundle();
                // The pre-join model goes into the bundle as a Gson JSON string.
                data.putString("DATA", new Gson().toJson(model));
                data.putLong("DATA1", teamId);
                data.putLong("DATA2", match_contest_id);
                data.putString("DATA3", entry_fees);
                if (getActivity() == null) {
                    return;
                }
                ((AppBaseActivity) getActivity()).goToAddCashActivity(ContestsFragment.this, data, 106);
            }
        });
        // The reference kept in confirmationJoinContestDialog lets a later join response dismiss
        // this dialog.
        confirmationJoinContestDialog.show(getChildFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    /**
     * The progress bar shown here is closed in onWebRequestResponse for ID_CUSTOMER_JOIN_CONTEST.
     * Nothing is sent when no match is selected.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
            customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = match_contest_id;
            // entry_fees is set on the request only when isValidString accepts it; otherwise the
            // field is left unset.
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, this);
        }

    }
}

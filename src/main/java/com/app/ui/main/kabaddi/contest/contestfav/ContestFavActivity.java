/*
 * Shows the selected match's favourite contests in a list, with a live match timer,
 * pull-to-refresh and three sort toggles. initializeComponent wires the views, picks a default
 * sort, builds the adapter over contestModelList and requests the contests. Each list response is
 * sorted in onWebRequestPreResponse and then copied into that shared list by
 * handleMatchContestResponse. Sort state lives in currentSortBy and currentSortType; onClick
 * changes it, and updateSortArrow applies it through the filter and listSorter. Row taps open
 * details, sharing, winner or stagger-bonus dialogs, toggle a favourite, or start a join flow that
 * runs through team choice, onActivityResult, a confirmation dialog and callJoinContest, then
 * reloads.
 */
package com.app.ui.main.kabaddi.contest.contestfav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestfav.adapter.ContestFavAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContestFavActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time;
    SwipeRefreshLayout swipe_layout;
    TextView tv_contest_cat_name, tv_contest_cat_des;
    RecyclerView recycler_view;
    ImageView iv_discount_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    /**
     * The single list instance that the adapter, the sort filter and every response handler work
     * on. It is cleared and refilled in place, never reassigned.
     */
    List<ContestModel> contestModelList = new ArrayList<>();

    ContestFavAdapter adapter;
    RelativeLayout rl_cat_image;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    /**
     * Holds one of the three sort-arrow ImageViews (not the clickable layouts) to mark the active
     * sort key. Null means no key is chosen, which hides all three arrows.
     */
    View currentSortBy = null;
    /**
     * Sort direction for listSorter: 1 sorts descending, any other value (0 is used) sorts
     * ascending. updateSortArrow also turns the arrow 180 degrees when this is 0.
     */
    int currentSortType = 0;



    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    public Filter getFilter() {
        return filter;
    }


    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    /**
     * publishResults dereferences currentSortBy without a null check. It is only reached from
     * updateSortArrow, which calls filter() after ruling out a null currentSortBy.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No FilterResults are returned because contestModelList is the same list the adapter
            // holds; publishResults sorts it on the UI thread and redraws it.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Maps the arrow view to a listSorter tag: 1 is total prize, 2 is entry fee, 3 is
            // winner count. Any other id leaves the order as it is.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                case R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                case R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, currentSortType);
                    break;
                default:
                    break;
            }
            // Skipped once the activity is finishing, so a late sort does not redraw a list that
            // is going away.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Kept in a field so handleCustomerJoinContestResponse can dismiss the dialog after a
     * successful join, and lowBalance can close it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Stays null until the first successful list response. The join path returns early while it is
     * null, and its team count decides between creating a team and choosing one.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Base comparator holding the sort key (tag) and direction for a single sort pass. Only
     * listSorter's override does any comparing.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel model, ContestModel t1) {
            return 1;
        }
    }

    /**
     * Shared by every sortContest call. With currentSortType 1 the arguments are swapped, giving
     * descending order. For example, with prices 100 and 500, compare(100, 500) returns
     * Double.compare(500, 100) = 1, so 500 sorts first. Entry fee and prize compare as doubles;
     * winner count compares as a long.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel model, ContestModel t1) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(t1.getTotal_price(), model.getTotal_price());
                }
                else {
                    return Double.compare(model.getTotal_price(), t1.getTotal_price());
                }
            }
            else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(t1.getEntry_fees(), model.getEntry_fees());
                } else {
                    return Double.compare(model.getEntry_fees(), t1.getEntry_fees());
                }

            }
            else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(t1.getTotal_winners(), model.getTotal_winners());
                } else {
                    return Long.compare(model.getTotal_winners(), t1.getTotal_winners());
                }

            }

            return 1;
        }
    };


    /**
     * Synchronized because setTag, setSortType and the sort all use the one shared listSorter.
     * Without the lock, two overlapping calls could sort with each other's key or direction.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int sortBy, int sortType) {
        // A null or empty list is left alone, so nothing on the comparator changes.
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(sortBy);
            listSorter.setSortType(sortType);
            // Sorts the given list in place. The filter passes contestModelList, while the
            // pre-response step passes the freshly parsed response data.
            Collections.sort(contestModelList, listSorter);
        }
    }

    /**
     * Looked up from the application each time, so every caller sees the currently selected match,
     * which may be null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in the foreground, so onMatchTimeUpdate stops between onPause and
        // onResume.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar must be set here before setMatchData runs further down, because setMatchData
        // writes the match name into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty-state view starts hidden; updateNoDataView shows it after a response leaves
        // the list empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);
        rl_cat_image = (RelativeLayout) findViewById(R.id.rl_cat_image);


        iv_contest_cat = (ImageView) findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = (ProgressBar) findViewById(R.id.pb_iv_contest_cat);
        tv_contest_cat_name = (TextView) findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = (TextView) findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);
        ll_filters_lay = (LinearLayout) findViewById(R.id.ll_filters_lay);

        ll_sort_winnings = (LinearLayout) findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);

        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);
        // 1 selects entry fee ascending and 2 selects total winnings descending. Any other value
        // leaves currentSortBy null, so all arrows are hidden and responses sort by prize
        // descending.
        int sort_type = getDefaultSortBy();
        if (sort_type == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (sort_type == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }
        setMatchData();
        // false, because the adapter does not exist yet; this call only sets the arrows'
        // visibility and rotation.
        updateSortArrow(false);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter has to exist before the request below, since handleMatchContestResponse
        // calls notifyDataSetChanged on it without a null check.
        initializeRecyclerView();
        getMatchFavContest();

    }

    /**
     * Public and returns 1, so by default the screen opens sorted by entry fee, ascending.
     */
    public int getDefaultSortBy() {
        return 1;
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The pull gesture reloads the same list as the initial load.
                        // hideRefreshing is called when the list response arrives, or at once when
                        // no match is selected.
                        swipe_layout.setRefreshing(true);
                        getMatchFavContest();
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
     * Called at start-up and on each timer tick, so the remaining-time text and its colour stay
     * current. It re-runs the expiry check each time the match counts as expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }

    }

    private void initializeRecyclerView() {


        // The anonymous subclass adds 20dp of space below the last row.
        adapter = new ContestFavAdapter(ContestFavActivity.this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // ItemClickSupport reports the tapped child view, so the switch below goes by that child's
        // id. A tap anywhere else in the row falls to default and opens the contest detail.
        new ItemClickSupport(recycler_view).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {

                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Any exception inside the switch is caught and only printed, so a bad
                        // position or missing data leaves the screen as it was.
                        int id = v.getId();
                        try {
                            switch (id) {
                                case R.id.iv_fav_contest:
                                    ContestModel favModel = contestModelList.get(position);
                                    // Remembered as the row tapped last; the response removes
                                    // the row of the contest it carries.
                                    favChildPosition = position;
                                    updateContestFavourite(favModel);
                                    break;
                                case R.id.iv_contest_share:
                                    ContestModel shareModel = contestModelList.get(position);
                                    Bundle bundleShare = new Bundle();
                                    // The contest id is passed as a string here, unlike the long
                                    // values used by the other targets.
                                    bundleShare.putString("DATA", String.valueOf(shareModel.getMatch_contest_id()));
                                    goToSharePrivateContestDialog(bundleShare);
                                    break;
                                case R.id.ll_winners:
                                    ContestModel model = contestModelList.get(position);
                                    // The winner breakup only opens when the contest has at least
                                    // one winner. It receives the contest id and the total prize.
                                    if (model.getTotal_winners() > 0) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putLong("DATA", model.getMatch_contest_id());
                                        bundle1.putDouble("DATA1", model.getTotal_price());
                                        goToContestWinnerBreakup(bundle1);
                                    }


                                    break;
                                case R.id.ll_sbbonus_lay:
                                    ContestModel staggerModel = contestModelList.get(position);
                                    if (staggerModel.getStagger_bonus() != null) {
                                        // Copies the contest's entry-fee text onto the bonus model
                                        // before it is handed to the dialog.
                                        staggerModel.getStagger_bonus().setEntryFee(staggerModel.getEntryFeesText());
                                        goToContestStaggerBonus(staggerModel.getStagger_bonus());
                                    }

                                    break;
                                case R.id.tv_join:
                                    ContestModel contestModel = contestModelList.get(position);
                                    // Each guard returns without any message: a full contest, no
                                    // more joins allowed, a failed availability check, or contest
                                    // details not yet loaded.
                                    if (contestModel.isContestFull()) {
                                        return;
                                    }
                                    if (!contestModel.isMoreJoinAvailable())
                                        return;
                                    if (!checkContestJoinAvailable(contestModel)) {
                                        return;
                                    }

                                    if (detailBean == null)
                                        return;
                                    // A total_teams of 0 sends the user to create a team, with the
                                    // contest id under DATA2. Otherwise the team chooser gets the
                                    // contest id, the already joined teams and the multi-team
                                    // flag.
                                    if (detailBean.getTotal_teams() == 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                        goToCreateTeamActivity(bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                        bundle.putString("DATA2", contestModel.getJoined_teams());
                                        bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                        goToChooseTeamActivity(bundle);
                                    }
                                    break;
                                default:
                                    ContestModel contestModelDetail = contestModelList.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("DATA1", contestModelDetail.getMatch_contest_id());
                                    bundle.putString("DATA2", ContestFavActivity.this.getClass().getSimpleName());
                                    goToContestDetailActivity(bundle);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonus) {
        Bundle bundle0 = new Bundle();
        // The dialog gets its data through the setter rather than the bundle, which is left empty.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle0);
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonus);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle1) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle1);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(ContestFavActivity.this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active key's arrow; with no key set, all three are hidden. When isAnimateSort
     * is true and the adapter exists, it also re-sorts the list through the filter.
     */
    private void updateSortArrow(boolean isAnimateSort) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings:
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);

                    break;

                case R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);

                    break;
                case R.id.iv_sort_winners:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
            }
            // Example: entry fee ascending (type 0) turns that arrow 180 degrees, while winnings
            // descending (type 1) leaves it at 0.
            if (currentSortType == 0)
                currentSortBy.setRotation(180);
            else
                currentSortBy.setRotation(0);

            if (isAnimateSort && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /**
     * Only stops the spinner when no match is selected.
     */
    public void getMatchFavContest() {
        // Sends both the match's id and its match_id to the request.
        if (getMatchModel() != null) {
            showRefreshing();
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            webRequestHelper.getMatchFavContests(getMatchModel().getId(), getMatchModel().getMatch_id(), this);

        } else {
            hideRefreshing();
        }

    }

    /**
     * Set on each favourite tap. The favourite response locates its row through the ContestModel
     * it carries, not through this value.
     */
    int favChildPosition = 0;

    public void updateContestFavourite(ContestModel favModel) {
        if (getMatchModel() != null) {
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            // Returns silently when there is no helper or no selected match, with no progress bar
            // shown.
            if (webRequestHelper == null)
                return;
            // The progress bar shown here is dismissed in onWebRequestResponse once the favourite
            // request finishes.
            displayProgressBar(false);
            webRequestHelper.updateContestFav(favModel, this);
        }

    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For 401 and 412 the base class's handling is the only handling; nothing is parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }


        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // Sorting happens here, before the response handler runs. The result is stored
                // back on the request, and handleMatchContestResponse reads it by casting
                // getResponsePojo.
                MatchContestFilterResponseModel responsePojo = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responsePojo != null) {
                    if (responsePojo.getData() != null && responsePojo.getData().size() > 0) {
                        if (adapter != null) {
                            View currentSortBy = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            // With no active key, the data is sorted by total prize, descending.
                            // This matches nothing the arrows show, since they are all hidden.
                            if(currentSortBy==null){
                                sortContest(responsePojo.getData(), 1, 1);
                            }else{
                                switch (currentSortBy.getId()) {
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(responsePojo.getData(), 2, currentSortType);
                                        break;
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(responsePojo.getData(), 1, currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(responsePojo.getData(), 3, currentSortType);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }
                    // Stored even when the data is empty, so the handler still receives the parsed
                    // model.
                    webRequest.setResponsePojo(responsePojo);
                }


                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel myResponse = webRequest.getResponsePojo(AppBaseResponseModel.class);

                if (myResponse != null) {
                    // Stored so handleUpdateFavContestResponse can cast getResponsePojo instead of
                    // parsing the response again.
                    webRequest.setResponsePojo(myResponse);
                }

                break;


        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before the base call and the 401/412 check, so these two
        // requests never leave it on screen.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }


        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }


        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The swipe spinner is stopped for any list response that gets past the 401/412
                // check, success or error.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;


        }


    }

    /**
     * After a successful favourite toggle, the model's flag is flipped and its row, if still
     * listed, is removed.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {

        AppBaseResponseModel responsePojo = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responsePojo.getMessage());
            // The tapped ContestModel travels with the request under the key DATA. Its favourite
            // flag is flipped locally only after the server reports success.
            ContestModel myFav = (ContestModel) webRequest.getExtraData("DATA");
            if (myFav != null)
                myFav.updateFavourite();

            if (adapter != null) {
                // indexOf goes by equals. A row already gone, such as after a reload, gives -1 and
                // nothing is removed.
                int index = contestModelList.indexOf(myFav);
                if (index >= 0) {
                    adapter.removeView(index);
                }
                updateNoDataView();
            }

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());

        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responsePojo = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {

            // Only a successful response replaces detailBean, so an error keeps the previous
            // details for the join checks.
            this.detailBean = responsePojo.getDetail();

            // The list is refilled in place so the field keeps the same instance that was passed
            // to the adapter. Null data leaves the list empty.
            contestModelList.clear();
            if (responsePojo.getData() != null)
                contestModelList.addAll(responsePojo.getData());


            // The list is already updated at this point; only the view refresh is skipped when the
            // activity is finishing.
            if (isFinishing()) {
                return;
            }

            adapter.notifyDataSetChanged();

            updateNoDataView();

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());

        }
    }

    private void updateNoDataView() {
        // Shows the empty-state view when the list has no rows, for example after the last
        // favourite is removed.
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);

        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel responsePojo = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responsePojo.getMessage());
            try {
                if (confirmationJoinContestDialog != null) {
                    // Only dismissed if it is still showing; any exception from the dismiss is
                    // swallowed.
                    if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }
                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();
            // The wallet is only updated when the response has data with a wallet and a user is
            // logged in.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null && userModel != null) {

                // The analytics event is sent on a separate thread, so the UI thread does not wait
                // for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responsePojo.getEventDataList());
                    }
                }).start();

                userModel.setWallet(responsePojo.getData().getWallet());
                updateUserInPrefs();

            }
            if (isFinishing()) {
                return;
            }
            // Reloads the list after a successful join so the contest's counts reflect the new
            // entry.
            getMatchFavContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from team selection: contest id under DATA2, team id under DATA1. If both entry
        // fees and joined teams are non-empty strings, no dialog opens; otherwise the confirmation
        // dialog opens.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                long contest_id = extras.getLong("DATA2", -1);
                long team_id = extras.getLong("DATA1", -1);
                extras.getString("DATA4", "");

                String entry_fees = extras.getString("DATA5", "");
                String joined_teams = extras.getString("DATA6", "");
                extras.getString("DATA7", "");
                extras.getString("DATA8", "");
                if (isValidString(entry_fees) && isValidString(joined_teams)) {
                    return;
                }
                openConfirmJoinContest(entry_fees, contest_id, team_id);

            }
        } else if (requestCode == 104) {
            // A successful 104 result only triggers a reload of the list.
            if (resultCode == Activity.RESULT_OK) {
                getMatchFavContest();
            }
        } else if (requestCode == 106) {
            // 106 is the same code this activity passes to goToAddCashActivity from lowBalance.
            // The result carries the contest id, team id and entry fee, so the confirmation dialog
            // opens again.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                long contest_id = extras.getLong("DATA", -1);
                long team_id = extras.getLong("DATA1", -1);
                String entry_fees = extras.getString("DATA2", "");
                openConfirmJoinContest(entry_fees, contest_id, team_id);

            }
        }
    }

    private void openConfirmJoinContest(String entry_fees, long contest_id, long team_id) {
        // -1 is the getLong default used by onActivityResult, so a missing contest or team id
        // means no dialog is shown.
        if (contest_id == -1 || team_id == -1)
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(team_id));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the join request with the same fee, contest and team that
                // opened the dialog.
                callJoinContest(entry_fees, contest_id, team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel data) {
                // On low balance the dialog closes and the pre-join data is passed on as JSON,
                // together with team, contest and fee. The add-cash result then returns through
                // request code 106.
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(data));
                bundle.putLong("DATA1", team_id);
                bundle.putLong("DATA2", contest_id);
                bundle.putString("DATA3", entry_fees);
                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(bundle, 106);

            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());


    }

    private void callJoinContest(String entry_fees, long match_contest_id, long team_id) {
        if (getMatchModel() != null) {
            // Nothing is sent when no match is selected. The progress bar is dismissed when the
            // join response arrives.
            displayProgressBar(false);
            CustomerJoinContestRequestModel customerMatchPlayerRequestPojo = new CustomerJoinContestRequestModel();
            customerMatchPlayerRequestPojo.customer_team_id = String.valueOf(team_id);
            customerMatchPlayerRequestPojo.match_unique_id = getMatchModel().getMatch_id();
            customerMatchPlayerRequestPojo.match_contest_id = match_contest_id;

            // The entry fee is set only when it is a valid string; otherwise that request field is
            // left at its default.
            if (isValidString(entry_fees)) {
                customerMatchPlayerRequestPojo.entry_fees = entry_fees;
            }
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            webRequestHelper.customerJoinContest(customerMatchPlayerRequestPojo, this);

        }

    }


    @Override
    public void onMatchTimeUpdate() {
        // Called by the application's match timer while this screen is registered between onResume
        // and onPause.
        setMatchData();
    }






    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

            case R.id.ll_sort_winnings:
                // Switching to a new key resets its direction: winnings and winners start
                // descending (1), and entry fee starts ascending (0). Tapping the active key again
                // flips the direction. For example, a second tap on winnings changes 1 to 0, and
                // the list becomes ascending.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;

                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;

                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                // true, so the arrows update and the list is re-sorted through the filter.
                updateSortArrow(true);

                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            default:
                break;
        }

    }
}

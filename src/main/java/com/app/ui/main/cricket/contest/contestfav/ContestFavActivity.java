/*
 * Shows the favourite contests of the currently selected match and lets the user sort them,
 * unfavourite them, open their details, and join them. initializeComponent binds the views, picks
 * the default sort and asks the server for the list. Each response passes through
 * onWebRequestPreResponse, which parses it, stores the typed model and pre-sorts contest data.
 * onWebRequestResponse then hands that model to one handler per request id. The current sort
 * column and direction live in currentSortBy and currentSortType. The column click handlers, the
 * Filter and the pre-response sort all read them. Joining runs through team screens, a
 * confirmation dialog and, on low balance, an add-cash screen, whose results come back to
 * onActivityResult.
 */
package com.app.ui.main.cricket.contest.contestfav;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfav.adapter.ContestFavAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers itself as the match timer listener while resumed, so the countdown text refreshes on
 * every tick. It is also the click listener for the three sort headers.
 */
public class ContestFavActivity extends AppBaseActivity implements MatchTimerListener {

    TextView tv_match_name, tv_timer_time, tv_contest_cat_name, tv_contest_cat_des;

    /**
     * Built in initializeRecyclerView over contestModelList. Until then it is null, and the sort
     * paths check for that.
     */
    ContestFavAdapter adapter;
    /**
     * The list object is never reassigned. Refreshes clear and refill it, and unfavouriting
     * removes rows through the adapter, so row positions from click events index straight into it.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Kept so that a successful join response can dismiss the dialog that started it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    SwipeRefreshLayout swipe_layout;
    /**
     * The arrow ImageView of the active sort column, not its clickable LinearLayout. Its view id
     * chooses the sort key, and null means no column is active.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and 1 sorts descending. It also sets the arrow rotation in
     * updateSortArrow.
     */
    int currentSortType = 0;
    /**
     * Filled only by a successful contest list response. The join tap does nothing while it is
     * still null.
     */
    MatchContestResponseModel.DetailBean detailBean;
    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    int favChildPosition = 0;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;

    ProgressBar pb_iv_contest_cat;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    /**
     * Gives outside code the same Filter instance that the sort headers trigger.
     */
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
     * Used only to re-sort the list already on screen after a sort header click. It filters
     * nothing out.
     */
    Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs performFiltering on a worker thread and publishResults on the
            // main thread, so contestModelList is sorted in place in publishResults, on the main
            // thread, just before the adapter is told. The constraint string is ignored; the sort
            // key comes from currentSortBy, which must be non-null there, and updateSortArrow only
            // calls filter() in its non-null branch.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // Maps the active arrow's id to the comparator tag: winnings is 1, entry fee is 2, and
            // winners is 3. Any other id leaves the order untouched but still notifies the
            // adapter.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings: {
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                }
                case R.id.iv_sort_entry_fee: {
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                }
                case R.id.iv_sort_winners: {
                    sortContest(contestModelList, 3, currentSortType);
                    break;
                }
            }
            // Skipped if the activity is closing, so no redraw is posted to a view that is being
            // torn down.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Synchronized because listSorter is a single shared comparator. Its tag and direction must
     * not change between the two setter calls and Collections.sort.
     */
    private synchronized void sortContest(List<ContestModel> list, int tag, int sorType) {
        // A null or empty list returns before the shared comparator is touched.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Both values are set on every call, so a sort never reuses the key or direction of an
        // earlier call.
        listSorter.setTag(tag);
        listSorter.setSortType(sorType);
        Collections.sort(list, listSorter);
    }

    // tag: 1 = total prize, 2 = entry fee, 3 = winners; sort type 1 sorts descending
    ContestFilter listSorter = new ContestFilter() {
        // Inside this anonymous subclass, tag and currentSortType resolve to the fields inherited
        // from ContestFilter, not to the activity's fields. The values passed to sortContest are
        // therefore what count. For example, with tag 2 and type 0, entry fees 50, 10 and 25 sort
        // to 10, 25, 50. With type 1 they sort to 50, 25, 10.
        @Override
        public int compare(ContestModel lhs, ContestModel rhs) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(rhs.getTotal_price(), lhs.getTotal_price());
                } else {
                    return Double.compare(lhs.getTotal_price(), rhs.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(rhs.getEntry_fees(), lhs.getEntry_fees());
                } else {
                    return Double.compare(lhs.getEntry_fees(), rhs.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(rhs.getTotal_winners(), lhs.getTotal_winners());
                } else {
                    return Long.compare(lhs.getTotal_winners(), rhs.getTotal_winners());
                }
            }
            // Only reached for a tag other than 1 to 3. sortContest's callers in this class never
            // pass such a tag.
            return 1;
        }
    };

    /**
     * Base comparator that only holds the sort key and direction through its setters. Its own
     * compare always answers 1, so every real ordering comes from the listSorter override.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int currentSortType;
        int tag;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel lhs, ContestModel rhs) {
            return 1;
        }
    }

    /**
     * Read fresh from the application on each call, so a change of selected match shows up in the
     * next request or timer tick.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The listener is added here and removed in onPause, so timer updates reach this screen only
     * while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * The order of steps matters here. The sort arrows must be bound before the default sort is
     * picked, and the adapter must exist before the first fetch's response can be shown.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is wired only when the fragment is found and passes the instanceof check.
        // setMatchData relies on toolbarFragment when a match is selected.
        Fragment toolbarFrag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFrag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarFrag;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();
        ll_no_item = findViewById(R.id.ll_no_item);
        iv_no_data = findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        updateViewVisibitity(ll_no_item, View.GONE);
        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);

        rl_cat_image = findViewById(R.id.rl_cat_image);
        iv_contest_cat = findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = findViewById(R.id.pb_iv_contest_cat);
        tv_contest_cat_name = findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = findViewById(R.id.iv_discount_image);

        ll_filters_lay = findViewById(R.id.ll_filters_lay);
        ll_sort_winnings = findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);
        iv_sort_total_winnings = findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = findViewById(R.id.iv_sort_winners);

        // The default of 1 makes entry fee ascending the starting order, with the arrow rotated
        // 180 degrees. A value of 2 would start on total winnings descending, and any other value
        // would leave the list unsorted.
        int defSort = getDefaultSortBy();
        if (defSort == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defSort == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }
        setMatchData();
        // Passing false only shows the arrow. The adapter does not exist yet, and the fetched data
        // is sorted in onWebRequestPreResponse instead.
        updateSortArrow(false);
        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchFavContest();
    }

    /**
     * A pull gesture sets the spinner and re-requests the favourites. The spinner is cleared by
     * the list response or by getMatchFavContest when no match is selected.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
     * Refreshes the title, countdown text and colour from the selected match. Because
     * onMatchTimeUpdate calls it, the expiry check runs on every timer tick as well as at
     * start-up.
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


    /**
     * Item clicks are dispatched on the id of the view that was tapped inside the row. Any tap not
     * listed in the switch opens the contest details.
     */
    private void initializeRecyclerView() {
        adapter = new ContestFavAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20dp of space under the last row.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewId = v.getId();
                // An exception thrown while handling a tap, for example from a stale position, is
                // printed and dropped instead of crashing the screen.
                try {
                    switch (viewId) {
                        case R.id.iv_fav_contest: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            // The adapter position is stored here, but the favourite response
                            // finds its row again with indexOf.
                            favChildPosition = position;
                            updateContestFavourite(selContest);
                            break;
                        }
                        case R.id.iv_contest_share: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(selContest.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            if (selContest.getStagger_bonus() != null) {
                                // The bonus model is given the contest's entry fee text before the
                                // dialog shows it.
                                selContest.getStagger_bonus().setEntryFee(selContest.getEntryFeesText());
                                goToContestStaggerBonus(selContest.getStagger_bonus());
                            }

                            break;
                        }
                        case R.id.ll_winners: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            // A contest with no winners opens no breakup dialog. Otherwise the
                            // dialog receives the contest id and total prize.
                            if (selContest.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", selContest.getMatch_contest_id());
                                bundle.putDouble("DATA1", selContest.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        case R.id.tv_join: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            // Each guard ends the click silently. The checks are: contest full, no
                            // further joins allowed, the join check fails, or the list response
                            // has not filled detailBean yet.
                            if (selContest.isContestFull()) {
                                return;
                            }
                            if (!selContest.isMoreJoinAvailable()) {
                                return;
                            }
                            if (!checkContestJoinAvailable(selContest)) {
                                return;
                            }
                            if (detailBean == null) {
                                return;
                            }
                            // A user with no teams for this match goes to team creation with the
                            // contest id. Otherwise the team chooser receives the contest id, the
                            // teams already joined and whether several teams are allowed.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", selContest.getMatch_contest_id());
                                goToCreateTeamActivity(bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", selContest.getMatch_contest_id());
                                bundle.putString("DATA2", selContest.getJoined_teams());
                                bundle.putBoolean("DATA9", selContest.isMultiTeamAllowed());
                                goToChooseTeamActivity(bundle);
                            }
                            break;
                        }
                        default: {
                            ContestModel selContest = contestModelList
                                    .get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", selContest.getMatch_contest_id());
                            // The details screen receives this activity's simple class name
                            // alongside the contest id.
                            bundle.putString("DATA2", ContestFavActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog is built with an empty bundle and gets its data through the setter before it is
     * shown.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel bonus) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(bonus);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent contestDetailIntent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            contestDetailIntent.putExtras(bundle);
        }
        startActivity(contestDetailIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows the arrow only on the active column and hides the other two. INVISIBLE rather than
     * GONE keeps the header layout from shifting.
     */
    private void updateSortArrow(boolean dofilter) {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings: {
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                }
                case R.id.iv_sort_entry_fee: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                    break;
                }
                case R.id.iv_sort_winners: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                    break;
                }
            }
            // Ascending (type 0) turns the arrow by 180 degrees, and descending leaves it at 0.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180f);
            } else {
                currentSortBy.setRotation(0f);
            }
            if (dofilter && adapter != null && !isFinishing()) {
                // The constraint string is only the view id. The Filter reads currentSortBy
                // directly when it publishes.
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    /**
     * Public so that the default column can be chosen by overriding. See initializeComponent for
     * how 1 and 2 map to columns.
     */
    public int getDefaultSortBy() {
        return 1;
    }


    /**
     * Only stops the spinner when no match is selected. Otherwise the spinner is shown until the
     * response comes back.
     */
    public void getMatchFavContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchFavContests(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        } else {
            hideRefreshing();
        }
    }

    /**
     * Does nothing without a selected match or a request helper. Otherwise it shows the progress
     * bar, which the matching response dismisses in onWebRequestResponse.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null) {
                return;
            }
            displayProgressBar(false);
            helper.updateContestFav(contestModel, this);
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 are neither parsed nor stored here, and
        // onWebRequestResponse returns early for the same codes.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                AppBaseResponseModel responseModel = webRequest
                        .getResponsePojo(AppBaseResponseModel.class);
                if (responseModel == null) {
                    return;
                }
                webRequest.setResponsePojo(responseModel);
                break;
            }
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                MatchContestFilterResponseModel responseModel = webRequest
                        .getResponsePojo(MatchContestFilterResponseModel.class);
                if (responseModel == null) {
                    return;
                }
                // The fresh data is sorted before handleMatchContestResponse copies it into the
                // list. A refresh therefore keeps the chosen order without running the Filter.
                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                    if (adapter != null) {

                        View currSortBy = getCurrentSortBy();
                        int currSortType = getCurrentSortType();
                        // With no active column, the data falls back to total prize descending
                        // (tag 1, type 1) without changing the arrows.
                        if (currSortBy == null) {
                            sortContest(responseModel.getData(), 1, 1);
                        } else {
                            switch (currSortBy.getId()) {
                                case R.id.iv_sort_total_winnings: {
                                    sortContest(responseModel.getData(), 1, currSortType);
                                    break;
                                }
                                case R.id.iv_sort_entry_fee: {
                                    sortContest(responseModel.getData(), 2, currSortType);
                                    break;
                                }
                                case R.id.iv_sort_winners: {
                                    sortContest(responseModel.getData(), 3, currSortType);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Stored even when the data is empty or the adapter is still null, so the handler
                // always finds a model to cast.
                webRequest.setResponsePojo(responseModel);
                break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                handleUpdateFavContestResponse(webRequest);
                break;
            }
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST: {
                handleCustomerJoinContestResponse(webRequest);
                break;
            }
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // Only the list fetch uses the swipe spinner, so only its response clears it.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            }
        }
    }

    /**
     * On success the stored model's message is shown as a toast, the contest's favourite flag is
     * flipped, and its row is removed. On error only the message is shown.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            // The contest is taken from the request's extra data under DATA, not from the list, so
            // the flag is flipped even if the row has already gone.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }
            if (adapter != null) {
                // On success the toggled contest's row, if still listed, is removed from this list
                // rather than the whole list being reloaded.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.removeView(index);
                }
                // Removing the last favourite switches the screen to the empty-state view.
                updateNoDataView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * On success the list is replaced with the server's already-sorted data. On error the old rows
     * stay visible and an error message is shown.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // Stored even when the activity is finishing, because later join taps read it.
            detailBean = responseModel.getDetail();
            // Cleared and refilled in place so the list object itself stays the same. A null data
            // field leaves the list empty.
            contestModelList.clear();
            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }
            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
            updateNoDataView();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * The empty-state view is shown exactly when contestModelList has no rows.
     */
    private void updateNoDataView() {
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    /**
     * Unlike the other handlers, this one parses the body itself, because onWebRequestPreResponse
     * stores no model for the join request.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        final CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());

            // A failure while dismissing the dialog is swallowed, so the wallet update and refresh
            // that follow still happen.
            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }
            final UserModel userModel = getUserModel();
            if (responseModel.getData() != null) {
                if (responseModel.getData().getWallet() != null) {
                    if (userModel != null) {

                        // The analytics event is sent on a separate thread so the wallet update
                        // and refresh here do not wait for it. The event and the wallet update
                        // happen only when the response carries a wallet and a user is available.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModel.getEventDataList());
                            }
                        });
                        thread.start();

                        userModel.setWallet(responseModel.getData().getWallet());
                        updateUserInPrefs();
                    }
                }
            }
            if (isFinishing()) {
                return;
            }
            // Refetches the favourites so that joined counts and join availability reflect the new
            // entry.
            getMatchFavContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Missing longs default to -1, which openConfirmJoinContest treats as a reason
                    // not to open the dialog.
                    long match_contest_id = bundle.getLong("DATA2", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String reason = bundle.getString("DATA4", "");
                    String alertmsg = bundle.getString("DATA5", "");
                    String notEligible = bundle.getString("DATA6", "");
                    String deductbal = bundle.getString("DATA7", "");
                    String entry_fees = bundle.getString("DATA8", "");


                    // The confirmation opens only when alertmsg or notEligible fails
                    // isValidString. alertmsg is passed into the entry-fee parameter.
                    if (!isValidString(alertmsg) || !isValidString(notEligible)) {
                        openConfirmJoinContest(alertmsg, match_contest_id, customer_team_id);
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful 104 result simply reloads the favourites list.
                getMatchFavContest();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // After adding cash, the contest, team and entry fee come back so the
                    // confirmation dialog can be shown again for the same join.
                    long match_contest_id = bundle.getLong("DATA", -1);
                    long customer_team_id = bundle.getLong("DATA1", -1);
                    String entry_fees = bundle.getString("DATA2", "");
                    openConfirmJoinContest(entry_fees, match_contest_id, customer_team_id);
                }
            }
        }
    }

    /**
     * The entry fee, contest and team are captured by the listener, so the dialog's callbacks act
     * on the join that opened it.
     */
    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long customer_team_id) {

        // Returns without showing anything if the contest id or the team id is -1.
        if (match_contest_id == -1 || customer_team_id == -1) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(customer_team_id));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Confirming sends the actual join request.
                callJoinContest(entry_fees, match_contest_id, customer_team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                final Bundle bundle1 = new Bundle();
                // The pre-join details are passed on as JSON text, serialised with Gson.
                bundle1.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle1.putLong("DATA1", customer_team_id);
                bundle1.putLong("DATA2", match_contest_id);
                bundle1.putString("DATA3", entry_fees);
                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(bundle1, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Silently skipped if no match is selected. Otherwise it shows the progress bar and sends the
     * join, and the response handler dismisses the bar.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (getMatchModel() != null) {
            displayProgressBar(false);
            CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
            requestModel.customer_team_id = String.valueOf(customer_team_id);
            requestModel.match_unique_id = getMatchModel().getMatch_id();
            requestModel.match_contest_id = match_contest_id;
            // The entry fee is sent only when it passes isValidString. Otherwise the field is left
            // unset on the request.
            if (isValidString(entry_fees)) {
                requestModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(requestModel, this);
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_winnings: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        // The toggle flips between 0 and 1. Any other value would become 0.
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                // Passing true re-sorts the rows already shown through the Filter, not with a new
                // request.
                updateSortArrow(true);
                break;
            }
            case R.id.ll_sort_entry_fee: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;
            }
            case R.id.ll_sort_winners: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            }
        }
    }
}

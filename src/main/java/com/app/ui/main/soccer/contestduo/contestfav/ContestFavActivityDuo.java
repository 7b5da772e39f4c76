/*
 * Loads the favourite contests of the selected match for the id passed in the launching intent,
 * lets the user re-sort them by total prize, entry fee or winner count, and turns taps on a row
 * into a bonus dialog, a winner-breakup dialog, a share dialog, a detail screen or removal from
 * favourites. initializeComponent binds the views, sets the default sort, builds the adapter over
 * contestModelList and sends the request. onWebRequestPreResponse sorts the parsed list by the
 * current column, and then onWebRequestResponse copies that list into contestModelList.
 * currentSortBy and currentSortType are shared by the click handler, the arrow update, the Filter
 * and the response sorting. The match header is refreshed on each timer tick while the screen is
 * resumed.
 */
package com.app.ui.main.soccer.contestduo.contestfav;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.contest.contestfav.adapter.ContestFavAdapter;
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContestFavActivityDuo extends AppBaseActivity implements MatchTimerListener {
    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    LinearLayout ll_no_item;
    ImageView iv_no_data;
    TextView tv_match_name;
    TextView tv_timer_time;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name;
    TextView tv_contest_cat_des;
    ImageView iv_discount_image;
    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings;
    LinearLayout ll_sort_entry_fee;
    LinearLayout ll_sort_winners;
    ImageView iv_sort_total_winnings;
    ImageView iv_sort_entry_fee;
    ImageView iv_sort_winners;

    ToolbarFragment toolbarFragment;

    ContestFavAdapter adapter;
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Passed to the adapter when it is created. Responses clear and refill this list and sorting
     * reorders it, so the same list object stays the one the adapter was given and is never
     * replaced.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * The arrow view of the active sort column. Its id picks the comparator tag: winnings 1, entry
     * fee 2, winners 3. Null means no column is active; then all arrows are hidden and responses
     * fall back to total prize, largest first.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and draws the arrow rotated 180 degrees. 1 sorts descending and draws it
     * with no rotation.
     */
    int currentSortType = 0;
    int favChildPosition = 0;


    /**
     * performFiltering runs on the Filter's worker thread and does nothing; it returns no results
     * because the list itself is reordered. publishResults then runs on the UI thread, sorts
     * contestModelList in place and refreshes the adapter.
     */
    Filter filter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // No background work is done, so publishResults receives null results and must not
            // read them.
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // currentSortBy must be non-null here, and updateSortArrow only calls filter() inside
            // its non-null branch. An id other than the three arrows leaves the list unsorted, but
            // the adapter is still refreshed.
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
            // The publish step arrives after filter() has returned, so the activity may be closing
            // by then; the refresh is skipped in that case.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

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
     * Reads the int extra "DATA" from the launching intent, and 0 when the intent has no extras at
     * all. getMatchFavContest sends it as the third argument of the favourites request.
     */
    public int getDuoCombId() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getInt("DATA", 0) : 0;
    }

    /**
     * The single comparator instance that sortContest reconfigures before each sort. Inside this
     * subclass, tag and currentSortType resolve to the inherited ContestFilter fields set by
     * setTag and setSortType, not to the activity's field. Tag 1 compares total price, tag 2 entry
     * fee and tag 3 total winners, and sort type 1 puts larger values first. Example: entry fees
     * 50, 10, 25 with tag 2 and type 0 sort to 10, 25, 50; with type 1 they sort to 50, 25, 10.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel m1, ContestModel m2) {

            if (this.tag == 1) {
                if (currentSortType == 1)
                    return Double.compare(m2.getTotal_price(), m1.getTotal_price());
                else
                    return Double.compare(m1.getTotal_price(), m2.getTotal_price());

            } else if (this.tag == 2) {
                if (currentSortType == 1)
                    return Double.compare(m2.getEntry_fees(), m1.getEntry_fees());
                else
                    return Double.compare(m1.getEntry_fees(), m2.getEntry_fees());

            } else if (this.tag == 3) {
                if (currentSortType == 1)
                    return Long.compare(m2.getTotal_winners(), m1.getTotal_winners());
                else
                    return Long.compare(m1.getTotal_winners(), m2.getTotal_winners());

            }

            // This class's callers pass only tags 1 to 3.
            return 1;
        }

    };

    /**
     * Base comparator that holds the column tag and the direction as mutable state. Its own
     * compare returns 1 for every pair, so all real ordering comes from the listSorter subclass.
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
        public int compare(ContestModel m1, ContestModel m2) {
            return 1;
        }
    }

    /**
     * Sorts the given list in place with listSorter. The parameters shadow the fields, so this can
     * sort either contestModelList or a freshly parsed response list. The second argument is
     * stored as the comparator's column tag and the third as its direction. Being synchronized,
     * one call's tag and direction cannot be reset by another call before its sort ends. Null or
     * empty lists return without touching the comparator. Collections.sort is stable, so equal
     * values keep their previous relative order.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int ascending, int currentSortType) {
        if (null != contestModelList && contestModelList.size() > 0) {
            listSorter.setTag(ascending);
            listSorter.setSortType(currentSortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    /**
     * Each use re-reads the app-wide selected match. Null means no match is selected, and the
     * request, header and favourite-update methods then skip their work.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so onMatchTimeUpdate refreshes the header only while
        // the screen is resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    /**
     * Read by initializeComponent: 1 selects entry fee ascending and 2 selects total prize
     * descending. Any other value leaves currentSortBy null.
     */
    public int getDefaultSortBy() {
        //entry fee sort
        return 1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            // setMatchData sets the toolbar title through this field, so it relies on this
            // assignment having been made.
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        ll_no_item = findViewById(R.id.ll_no_item);
        iv_no_data = findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty-state view starts hidden; updateNoDataView shows it when a response leaves the
        // list empty.
        updateViewVisibitity(ll_no_item, ViewGroup.GONE);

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
        // The three sort headers send their clicks to onClick in this activity. The arrow image
        // views below only show the current sort.
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);
        iv_sort_total_winnings = findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = findViewById(R.id.iv_sort_winners);

        // This must run before updateSortArrow and before the request, because both the arrow
        // display and the response sorting read currentSortBy and currentSortType.
        if (getDefaultSortBy() == 1) {
            //entry sort
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (getDefaultSortBy() == 2) {
            //winning sort
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();
        // Passes false because the adapter does not exist yet and the list is still empty, so
        // there is nothing to re-sort.
        updateSortArrow(false);

        recycler_view = findViewById(R.id.recycler_view);
        // The adapter must exist before getMatchFavContest runs, because onWebRequestPreResponse
        // sorts the response only when adapter is non-null.
        initializeRecyclerView();
        getMatchFavContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                // A pull reloads the whole list. The indicator stays on until the response handler
                // or getMatchFavContest turns it off.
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
     * Runs at start-up and on every timer tick. It sets the toolbar title, the remaining-time text
     * and its colour, and shows the expiry dialog when the match time has expired. It does nothing
     * when no match is selected.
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
        adapter = new ContestFavAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20 dp of space below the last row, converted to pixels for the current
                // screen.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // The id of v picks the action. Any id other than the four listed falls to the
                // default branch, which opens the contest detail.
                int id = v.getId();
                // Any exception from a click, such as a position that no longer exists in the
                // list, is logged and the tap does nothing.
                try {
                    switch (id) {
                        case R.id.ll_sbbonus_lay: {
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the formatted entry-fee text into the bonus model before
                                // the dialog reads it. Tapping a row that has no bonus does
                                // nothing.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }

                            break;
                        }

                        case R.id.ll_winners: {
                            ContestModel contestModel = contestModelList.get(position);
                            // The breakup opens only for contests with at least one winner. It
                            // receives the contest id as a long under "DATA" and the total prize
                            // as a double under "DATA1".
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }

                        case R.id.iv_contest_share: {
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The share dialog takes the contest id as a String under "DATA".
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        }

                        case R.id.iv_fav_contest: {
                            ContestModel contestModel = contestModelList.get(position);
                            // Recorded as the row tapped last; the success handler removes the
                            // row of the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(contestModel);
                            break;
                        }

                        default: {
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            // "DATA2" carries this class's simple name, next to the contest id
                            // under "DATA1".
                            bundle.putString("DATA2", ContestFavActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(final ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active column's arrow, or hides all three when no column is active, and
     * rotates that arrow by direction. When asked, it also re-sorts the current list through the
     * Filter. Rotation is set only on the active arrow; the hidden arrows keep whatever rotation
     * they last had.
     */
    private void updateSortArrow(boolean isFilterRequired) {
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

            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (isFilterRequired && adapter != null && !isFinishing()) {
                // The filter text is the arrow id, but publishResults reads currentSortBy rather
                // than this text.
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    public void getMatchFavContest() {
        // With no selected match, no request is sent and the refresh indicator is stopped.
        if (getMatchModel() != null) {
            showRefreshing();
            // Sends the match's id and match_id plus the int from getDuoCombId, with this activity
            // passed as the callback for the response.
            getWebRequestHelper().getMatchFavContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(),getDuoCombId(),  this);
        } else {
            hideRefreshing();
        }
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            // With no match or no helper, the method returns before showing any progress.
            if (helper == null) {
                return;
            }

            // The progress bar stays up until onWebRequestResponse dismisses it for this request
            // id.
            displayProgressBar(false);
            helper.updateContestFav(contestModel, this);
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // For 401 and 412 responses, processing stops after the base class call; nothing is parsed
        // or stored on the request here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // update favourite contest
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                // Stores the parsed body back on the request so that
                // handleUpdateFavContestResponse can cast getResponsePojo without parsing again. A
                // null parse leaves nothing stored here.
                AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (appBaseResponseModel != null) {
                    webRequest.setResponsePojo(appBaseResponseModel);
                }
                break;
            }
            // favourite contests of the match
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // The favourites list is parsed and sorted here, before handleMatchContestResponse
                // copies it into contestModelList. The list therefore arrives already in the
                // current sort order.
                MatchContestFilterResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (matchContestResponseModel != null) {
                    // Sorting is skipped when the data is empty or the adapter does not exist yet;
                    // the data is then stored in its parsed order.
                    if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0 && adapter != null) {
                        View currentSortBy = getCurrentSortBy();
                        int currentSortType = getCurrentSortType();
                        if (currentSortBy == null) {
                            // With no active column, the list falls back to total prize, largest
                            // first.
                            sortContest(matchContestResponseModel.getData(), 1, 1);
                        } else {
                            switch (currentSortBy.getId()) {
                                case R.id.iv_sort_total_winnings: {
                                    sortContest(matchContestResponseModel.getData(), 1, currentSortType);
                                    break;
                                }
                                case R.id.iv_sort_entry_fee: {
                                    sortContest(matchContestResponseModel.getData(), 2, currentSortType);
                                    break;
                                }
                                case R.id.iv_sort_winners: {
                                    sortContest(matchContestResponseModel.getData(), 3, currentSortType);
                                    break;
                                }
                            }
                        }
                    }
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the base call and before the 401/412 check, so the progress bar closes
        // whatever the outcome of the favourite update.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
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
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // Stops the refresh indicator for any favourites response that passes the status
                // check, whether it is a success or an error.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            }
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // Reads the object that onWebRequestPreResponse stored. When it is null, nothing happens
        // and no message is shown.
        AppBaseResponseModel fundWalletAddBalanceResponseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (fundWalletAddBalanceResponseModel == null) {
            return;
        }
        if (!fundWalletAddBalanceResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(fundWalletAddBalanceResponseModel.getMessage());
            // The contest sent with the request, read back from the request's "DATA" extra. The
            // same object is searched for in the list below.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                // Updates the model's own favourite state before its row is removed.
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                // Removes the row of contestModel, if still listed.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.removeView(index);
                }
                // Shows the empty view when contestModelList is empty after the removal.
                updateNoDataView();
            }


        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(fundWalletAddBalanceResponseModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel matchContestResponseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }
        if (!matchContestResponseModel.isError()) {
            detailBean = matchContestResponseModel.getDetail();
            // The list is cleared and refilled even when the activity is finishing; only the view
            // updates below are skipped then. Null data leaves the list empty, which then shows
            // the empty view.
            contestModelList.clear();
            if (matchContestResponseModel.getData() != null) {
                contestModelList.addAll(matchContestResponseModel.getData());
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

            showErrorMsg(matchContestResponseModel.getMessage());
        }
    }

    private void updateNoDataView() {
        // Hides the empty-state view when at least one contest is listed and shows it otherwise.
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, ViewGroup.GONE);
        } else {
            updateViewVisibitity(ll_no_item, ViewGroup.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called on each timer tick between onResume and onPause, so the remaining time and its
        // colour stay current.
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        // Tapping a new column switches to it with that column's default direction: winnings and
        // winners start descending (1), and entry fee starts ascending (0). Tapping the active
        // column flips its direction. Example: with entry fee active at 0, tapping entry fee gives
        // 1; tapping winners then gives winners at 1. Each branch ends by updating the arrows and
        // re-sorting.
        switch (v.getId()) {
            case R.id.ll_sort_winnings: {
                if (currentSortBy != null) {
                    // Columns are matched by view id, so currentSortBy must always be one of the
                    // three arrow views.
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                updateSortArrow(true);
                break;
            }
            case R.id.ll_sort_entry_fee: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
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
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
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

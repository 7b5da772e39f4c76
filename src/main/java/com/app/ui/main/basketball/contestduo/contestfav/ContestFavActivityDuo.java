/*
 * Shows the favourite contests of the selected match for one duo combination, lets the user sort
 * them by total prize, entry fee or winner count, toggle a row's favourite flag, or open a row's
 * dialogs and detail screen. initializeComponent wires the views, picks the default sort column,
 * then asks the server for the list. onWebRequestPreResponse parses and pre-sorts that reply, and
 * onWebRequestResponse copies it into contestModelList, which the adapter displays. Sort header
 * taps update currentSortBy and currentSortType, and updateSortArrow then runs the Filter, whose
 * publishResults re-sorts the list in place through the shared listSorter comparator. The match
 * timer listener is registered only between onResume and onPause and refreshes the countdown text.
 */
package com.app.ui.main.basketball.contestduo.contestfav;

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
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.basketball.contest.contestfav.adapter.ContestFavAdapter;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * Also serves as the click listener for the three sort headers through onClick, and as the
 * callback for both web requests it sends.
 */
public class ContestFavActivityDuo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    ContestFavAdapter adapter;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    TextView tv_timer_time;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_match_name, tv_contest_cat_name, tv_contest_cat_des;

    /**
     * Clickable sort headers. onClick maps each one to the arrow ImageView below it, and that
     * arrow becomes currentSortBy.
     */
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners,ll_filters_lay;
    /**
     * Only the arrow of the active column is visible, and its rotation shows the sort direction.
     */
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    SwipeRefreshLayout swipe_layout;
    /**
     * Detail part of the last successful contest reply.
     */
    MatchContestResponseModel.DetailBean detailBean;


    /**
     * Calling filter() on this Filter runs publishResults, which re-sorts the shown list with the
     * current sort state.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Both getters are read by onWebRequestPreResponse, so a fresh reply is ordered the same way
     * as the list on screen.
     */
    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }



    /**
     * Backing list passed to ContestFavAdapter at construction. It is cleared and refilled on each
     * successful fetch and sorted in place, so the adapter must be notified after every change.
     */
    List<ContestModel> contestModelList = new ArrayList<>();


    /**
     * Duo combination id sent with the fetch. It is read from the int extra "DATA", and is 0 when
     * the intent has no extras or no such key.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null)
            return bundle.getInt("DATA",0);
        else
            return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }


    /**
     * Sorts the given list in place. tag picks the column (1 total prize, 2 entry fee, 3 total
     * winners) and currentSortType the direction (1 high to low, 0 low to high). A null or empty
     * list is left untouched. The tag and direction are written into the single shared listSorter
     * just before sorting. synchronized keeps another thread's call from changing those settings
     * while this sort is running.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int tag, int currentSortType){

        if (contestModelList!=null && contestModelList.size()>0) {
            listSorter.setTag(tag);
            listSorter.setSortType(currentSortType);

            Collections.sort(contestModelList, listSorter);
        }
    }


    /**
     * Arrow ImageView of the active sort column, identified by its view id; null means no column
     * is chosen.
     */
    View currentSortBy = null;
    /**
     * Sort direction: 1 sorts high to low and 0 sorts low to high, as read by listSorter.
     */
    int currentSortType = 0;
    int favChildPosition = 0;


    // sorts the contest list by the selected column, then refreshes the adapter
    Filter filter = new Filter() {

        // No filtering is done here. Filter.filter still runs this step off the main thread, then
        // calls publishResults on the main thread, which does the actual sort.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Skips the sort when the list view isn't built yet or the activity is closing.
            if (adapter == null || isFinishing()) {
                return;
            }

            // The query text is ignored; the column comes from currentSortBy, which
            // updateSortArrow has already set to a non-null arrow before calling filter.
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

            }

            // A full refresh, because every row may have moved.
            adapter.notifyDataSetChanged();
        }
    };



    /**
     * The match comes from the application-wide selection rather than this activity's intent, and
     * may be null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the screen is visible, so timer ticks do not update a paused
        // screen; onPause removes it again.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


    /**
     * Order matters here. The sort arrow is set before the adapter exists, so
     * updateSortArrow(false) only draws the arrow. The fetch comes last, so adapter is non-null
     * when the reply arrives and onWebRequestPreResponse can pre-sort the data.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is used only when the fragment in the toolbar slot is an AppBaseFragment; it
        // is then cast to ToolbarFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        // The empty-state picture depends on the current game.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Stays hidden until a fetch completes and the list turns out to be empty.
        updateViewVisibitity(ll_no_item, View.GONE);



        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        rl_cat_image = findViewById(R.id.rl_cat_image);
        iv_contest_cat = findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = findViewById(R.id.pb_iv_contest_cat);
        tv_contest_cat_name = findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = findViewById(R.id.iv_discount_image);


        ll_filters_lay =  findViewById(R.id.ll_filters_lay);

        ll_sort_winnings = (LinearLayout) findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);

        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);


        // With the default of 1, the list starts ordered by entry fee, low to high (type 0). A
        // value of 2 would start by total prize, high to low. Any other value leaves currentSortBy
        // null and hides all three arrows.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();

        updateSortArrow(false);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();

        getMatchFavContest();

    }

    /**
     * Pull-to-refresh repeats the startup fetch. The spinner stops in onWebRequestResponse when
     * the contest reply arrives, or at once when no match is selected.
     */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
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
        if (null != swipe_layout) {
            swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (null != swipe_layout) {
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Shows the match short name, its countdown text and its timer colour. It runs at start and on
     * every timer tick, so once the match time has expired, every call requests the expiry dialog.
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

        // The adapter holds this same list object, so changes to contestModelList show up after
        // notify calls. The override adds a 20dp bottom margin under the last row, converted to
        // pixels for this screen.
        adapter = new ContestFavAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel((float) 20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // Taps are routed by the id of the tapped child view. Any other id, such as the row
        // itself, opens the contest detail screen.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(final RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Any exception from a tap, such as a position no longer in the list, is logged,
                // and the tap does nothing.
                try {

                    switch (id) {

                        case R.id.iv_fav_contest:
                            ContestModel contestModel = contestModelList.get(position);
                            // Remembered as the row tapped last.
                            favChildPosition = position;
                            // Sends the favourite toggle. The row changes only after the server
                            // answers, in handleUpdateFavContestResponse.
                            updateContestFavourite(contestModel);

                            break;
                        case R.id.ll_winners:

                            ContestModel contestModelWinner = contestModelList.get(position);
                            // The breakup dialog opens only for contests with at least one winner.
                            // It receives the contest id as "DATA" and the total prize as "DATA1".
                            if (contestModelWinner.getTotal_winners() > 0) {
                                Bundle bundleWinner = new Bundle();
                                bundleWinner.putLong("DATA", contestModelWinner.getMatch_contest_id());
                                bundleWinner.putDouble("DATA1", contestModelWinner.getTotal_price());
                                goToContestWinnerBreakup(bundleWinner);

                            }
                            break;

                        case R.id.ll_sbbonus_lay:

                            ContestModel contestModelsts = contestModelList.get(position);
                            if (contestModelsts.getStagger_bonus()!=null) {
                                // The contest's entry fee text is copied onto the bonus model that
                                // the dialog receives. Contests without a stagger bonus ignore the
                                // tap.
                                contestModelsts.getStagger_bonus().setEntryFee(contestModelsts.getEntryFeesText());
                                goToContestStaggerBonus(contestModelsts.getStagger_bonus());
                            }
                            break;

                        case R.id.iv_contest_share:


                            ContestModel model = contestModelList.get(position);

                            Bundle shareMatchBundle = new Bundle();
                            // The share dialog receives the contest id, as a string, under "DATA".
                            shareMatchBundle.putString("DATA", String.valueOf(model.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareMatchBundle);

                            break;

                        default:

                            ContestModel contestModel1 = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The detail screen gets the contest id as a long in "DATA1" and this
                            // activity's simple class name in "DATA2".
                            bundle.putLong("DATA1", contestModel1.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFavActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog is created with an empty bundle; all of its data comes through
        // setContestStaggerBonusModel.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }

    /**
     * Shared comparator whose tag and direction fields are set by sortContest before each sort.
     * For example, with tag 1 and type 1, prizes 500 and 1000 compare as Double.compare(1000, 500)
     * > 0, so 1000 sorts first. Winner counts are compared as longs.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel model1, ContestModel model2) {

            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(model2.getTotal_price(), model1.getTotal_price());
                } else {
                    return Double.compare(model1.getTotal_price(), model2.getTotal_price());
                }
            } else if (tag == 2) {

                if (currentSortType == 1) {
                    return Double.compare(model2.getEntry_fees(), model1.getEntry_fees());
                } else {
                    return Double.compare(model1.getEntry_fees(), model2.getEntry_fees());
                }
            } else if (tag == 3) {

                if (currentSortType == 1) {
                    return Long.compare(model2.getTotal_winners(), model1.getTotal_winners());
                } else {
                    return Long.compare(model1.getTotal_winners(), model2.getTotal_winners());
                }
            }

            // Reached only for a tag other than 1, 2 or 3, and no caller in this class passes such
            // a tag.
            return 1;
        }
    };

    /**
     * Base comparator that carries the column tag and direction. listSorter overrides compare, so
     * this base compare is not the one used for sorting here.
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
        public int compare(ContestModel model1, ContestModel model2) {
            return 1;
        }
    }

    /**
     * Shows the winner breakup dialog with the bundle built from the tapped row.
     */
    private void goToContestWinnerBreakup(Bundle bundle) {

        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());

    }


    /**
     * Opens the duo contest detail screen with the enter_alpha and exit_alpha animations.
     */
    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shows only the active column's arrow and rotates it: 180 degrees for low to high (type 0),
     * and 0 degrees for high to low. isClick is true only when called from onClick, and only then
     * is the list re-sorted; the call from initializeComponent just draws the arrow.
     */
    private void updateSortArrow(boolean isClick) {

        // With no active column, all arrows are hidden and nothing is sorted.
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);

        } else {

            switch (currentSortBy.getId()) {

                case R.id.iv_sort_entry_fee:
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);


                    break;
                case R.id.iv_sort_total_winnings:
                    updateViewVisibitity(iv_sort_total_winnings, View.VISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);

                    break;

                case R.id.iv_sort_winners:

                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);

                    break;

            }

            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }


            if (isClick && adapter != null && !isFinishing()) {
                // The filter text is the arrow id, but publishResults reads currentSortBy
                // directly.
                filter.filter(String.valueOf(currentSortBy.getId()));
            }

        }

    }


    /*--------------------API CALLING----------------------------------*/

    public void getMatchFavContest() {
        // Without a selected match, no request is sent and the refresh spinner is stopped.
        if (null != getMatchModel()) {


            // The spinner is shown for both the startup fetch and the pull-to-refresh fetch.
            showRefreshing();
            WebRequestHelper webRequestHelper = getWebRequestHelper();

            // Sends the match's id and match_id along with the duo combination id. The contest
            // list reply is handled under ID_GET_MATCH_CATEGORY_CONTEST in both callbacks.
            webRequestHelper.getMatchFavContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);

        } else {
            hideRefreshing();
        }
    }


    /**
     * Does nothing when there is no selected match or no request helper. The progress bar shown
     * before sending is dismissed in onWebRequestResponse.
     */
    public void updateContestFavourite(ContestModel contestModel) {

        if (null != getMatchModel()) {
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }

            displayProgressBar(false);
            webRequestHelper.updateContestFav(contestModel, this);

        }
    }

    /**
     * Runs before onWebRequestResponse. It parses the body into a model and stores it back with
     * setResponsePojo, and the handle methods later cast that model. For the contest list it also
     * sorts the data by the current column, so the list arrives already ordered.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // to stop the parsing from going further
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // invalid session case
            return;
        }

        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {

                MatchContestFilterResponseModel responseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (null == responseModel)
                    return;

                if (responseModel != null && responseModel.getData() != null && responseModel.getData().size() > 0) {


                    if (adapter != null) {
                        //After click sorting order
                        View currentSortByTemp = getCurrentSortBy();
                        int currentSortTypeTemp = getCurrentSortType();

                        // With no active column, the reply is ordered by total prize, high to low.
                        if (currentSortByTemp == null) {
                            sortContest(responseModel.getData(), 1, 1);
                        } else {
                            switch (currentSortByTemp.getId()) {

                                case R.id.iv_sort_entry_fee:
                                    sortContest(responseModel.getData(), 2, currentSortTypeTemp);

                                    break;
                                case R.id.iv_sort_total_winnings:
                                    sortContest(responseModel.getData(), 1, currentSortTypeTemp);
                                    break;

                                case R.id.iv_sort_winners:

                                    sortContest(responseModel.getData(), 3, currentSortTypeTemp);
                                    break;
                            }
                        }
                    }
                }
                // Stored even when the data list is empty, so handleMatchContestResponse can still
                // clear the screen and show the empty view.
                webRequest.setResponsePojo(responseModel);
                break;
            }

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {

                // Only the common error flag and message are needed from the favourite reply.
                AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (null == responseModel)
                    return;

                webRequest.setResponsePojo(responseModel);
                break;
            }

        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The progress bar from updateContestFavourite is dismissed before the session-code check,
        // so it also closes on a 401 or 412 reply.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        // to stop the parsing from going further
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // invalid session case
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // Stops the pull-to-refresh spinner before the reply is checked, so it stops for
                // error replies too.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            }
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                handleUpdateFavContestResponse(webRequest);
                break;
            }


        }
    }

    /**
     * On success, shows the server message, updates the favourite state of the contest stored on
     * the request under "DATA", and removes that contest's row if it is still in contestModelList.
     * On error, only the message is shown.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (null == responseModel) {
            return;
        }

        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());

            //Adding and Removing fav in temp list also
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (null != contestModel) {
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                // An index of -1 means the contest is not in the list, and then no row is removed.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.removeView(index);
                }
                // updateNoDataView uses the size of contestModelList to show or hide the empty
                // view.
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
     * Replaces the whole list with the reply's data, which onWebRequestPreResponse has already
     * sorted; null data leaves the list empty. The list is refilled even when the activity is
     * closing, but the adapter and empty view are not touched in that case.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (null == responseModel) {
            return;
        }

        if (!responseModel.isError()) {

            detailBean = responseModel.getDetail();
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
     * An empty list shows the no-data layout, and any row hides it.
     */
    private void updateNoDataView() {
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 1, so initializeComponent starts the list sorted by entry fee, low to high.
     */
    public int getDefaultSortBy() {
        return 1;
    }


    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Each header tap either switches columns or flips the direction. A new column starts low to
     * high for entry fee, and high to low for winners and total prize; tapping the active column
     * again flips between 0 and 1. For example, with winners active at 1, a tap sets 0 and turns
     * the arrow 180 degrees; tapping entry fee next makes entry fee active at 0.
     */
    @Override
    public void onClick(final View v) {

        int id = v.getId();

        // The new direction is staged here and copied into currentSortType only after the column
        // is settled. Ids other than the three headers change nothing.
        int currentSortTypeTemp = 0;
        switch (id) {

            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    //new sort by
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortTypeTemp = 0;
                    }
                    //same sortby now change order
                    else {
                        if (currentSortType == 0) {
                            currentSortTypeTemp = 1;
                        } else {
                            currentSortTypeTemp = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortTypeTemp = 0;
                }
                currentSortType = currentSortTypeTemp;
                updateSortArrow(true);
                break;

            case R.id.ll_sort_winners:

                if (currentSortBy != null) {
                    //new sort by
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortTypeTemp = 1;
                    }
                    //same sortby now change order
                    else {
                        if (currentSortType == 0) {
                            currentSortTypeTemp = 1;
                        } else {
                            currentSortTypeTemp = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortTypeTemp = 1;
                }
                currentSortType = currentSortTypeTemp;
                updateSortArrow(true);
                break;

            case R.id.ll_sort_winnings:

                if (currentSortBy != null) {
                    //new sort by
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortTypeTemp = 1;
                    }
                    //same sortby now change order
                    else {
                        if (currentSortType == 0) {
                            currentSortTypeTemp = 1;
                        } else {
                            currentSortTypeTemp = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortTypeTemp = 1;
                }
                currentSortType = currentSortTypeTemp;
                updateSortArrow(true);

                break;
        }
    }

}

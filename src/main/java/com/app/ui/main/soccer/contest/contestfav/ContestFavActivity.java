/*
 * Shows the selected match's favourite contests in a swipe-refreshable list, with a header timer
 * and three sortable columns, and turns row taps into join, unfavourite, share, prize-breakup or
 * detail actions. getMatchFavContest sends the fetch. onWebRequestPreResponse parses the list and
 * sorts it by the active column, and handleMatchContestResponse then copies it into
 * contestModelList and refreshes the adapter. The sort state in currentSortBy and currentSortType
 * is shared by onClick, updateSortArrow, the filter and that pre-response sort. Joining starts
 * from activity results with request code 103 or 106, goes through a confirmation dialog to
 * callJoinContest, and may detour through add cash on low balance before returning to the
 * confirmation. initializeComponent must run first: it binds the views, sets the default sort and
 * builds the adapter before the first fetch.
 */
package com.app.ui.main.soccer.contest.contestfav;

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
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestfav.adapter.ContestFavAdapter;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered as a MatchTimerListener only between onResume and onPause, so header timer updates
 * arrive only while the screen is in the foreground.
 */
public class ContestFavActivity extends AppBaseActivity implements MatchTimerListener {


    /**
     * Re-sorts contestModelList in place. Android's Filter runs performFiltering on a worker
     * thread and publishResults on the main thread, so the list is sorted and the adapter is
     * only notified from the latter. The text passed in is ignored; the column comes from
     * currentSortBy.
     */
    Filter filter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            // No FilterResults are produced; the list is sorted in publishResults.
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // currentSortBy holds the arrow ImageView of the active column, so its id selects the
            // comparator tag: entry fee gives 2, total winnings 1, winners 3. updateSortArrow only
            // triggers the filter inside its non-null branch, so currentSortBy is set whenever
            // this runs.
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

            // The activity may be closing by the time this main-thread callback runs; the adapter
            // refresh is skipped then, though the list has already been re-sorted.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    public Filter getFilter() {
        return filter;
    }


    /**
     * Response detail from the last successful fetch. The join click uses its team count to choose
     * between creating a first team and choosing an existing one, and does nothing while it is
     * null.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * One list shared by the adapter, the filter and the response handlers; it is mutated in place
     * and never reassigned.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    ContestFavAdapter adapter;

    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_no_item;
    ImageView iv_no_data;
    RecyclerView recycler_view;

    TextView tv_match_name, tv_timer_time;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name, tv_contest_cat_des;
    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    /**
     * The arrow ImageView of the active sort column, not the clickable row around it; null means
     * no column is active and every arrow is hidden.
     */
    View currentSortBy = null;
    int currentSortType = 0;// 0 for ascending, 1 for descending
    ToolbarFragment toolbarFragment;


    public View getCurrentSortBy() {
        return currentSortBy;
    }


    public int getCurrentSortType() {
        return currentSortType;
    }


    /**
     * Kept so that a successful join response can dismiss the dialog that started the join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;


    int favChildPosition = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }


    /**
     * Returns 1, which initializeComponent maps to the entry-fee column in ascending order; 2
     * would map to total winnings descending, and any other value leaves no column active.
     */
    public int getDefaultSortBy() {
        return 1;
    }


    /* tag: 1 for total winnings, 2 for entry fees, 3 for winners */
    public class ContestFilter implements Comparator<ContestModel> {
        /**
         * Mutable comparator state. sortContest sets both fields right before each sort, so one
         * instance serves all three columns.
         */
        int tag;
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel place1, ContestModel place2) {
            return 1;
        }

    }


    /**
     * The single shared comparator. For tag 1 with currentSortType 1, totals 500 and 1000 give
     * compare(500, 1000) = Double.compare(1000, 500) = 1, so 1000 sorts first; with
     * currentSortType 0 the argument order flips and 500 comes first.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel place1, ContestModel place2) {

            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(place2.getTotal_price(), place1.getTotal_price());
                } else {
                    return Double.compare(place1.getTotal_price(), place2.getTotal_price());
                }

            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(place2.getEntry_fees(), place1.getEntry_fees());
                } else {
                    return Double.compare(place1.getEntry_fees(), place2.getEntry_fees());
                }

            } else if (tag == 3) {
                // Winner counts are compared as long values, with the same argument swap selecting
                // descending order.
                if (currentSortType == 1) {
                    return Long.compare(place2.getTotal_winners(), place1.getTotal_winners());
                } else {
                    return Long.compare(place1.getTotal_winners(), place2.getTotal_winners());
                }
            }


            return 1;
        }

    };


    /**
     * Synchronized because it writes tag and sort type into the one shared listSorter and then
     * sorts; without it, two callers could interleave and sort with each other's settings. Null or
     * empty lists are left untouched. Collections.sort is stable, so contests equal on the chosen
     * column keep their previous relative order.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int sortType, int sortOrderType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(sortType);
            listSorter.setSortType(sortOrderType);
            Collections.sort(contestModelList, listSorter);
        }
    }


    /**
     * The match comes from the application-wide selection rather than from intent extras and may
     * be null; several methods below return early when it is.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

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

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The toolbar is a fragment declared in the layout. It is only wired up when found, and
        // setMatchData later writes the match's short name into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);


        if (fragment instanceof AppBaseFragment) {
            this.toolbarFragment = (ToolbarFragment) fragment;
            this.toolbarFragment.initializeComponent();
            this.toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();
        this.ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);
        this.iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        // The empty-state image depends on the current game and is supplied by the application
        // object.
        this.iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Hidden until a response arrives; updateNoDataView shows it again whenever the list ends
        // up empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        this.tv_match_name = findViewById(R.id.tv_match_name);
        this.tv_timer_time = findViewById(R.id.tv_timer_time);

        this.rl_cat_image = findViewById(R.id.rl_cat_image);
        this.iv_contest_cat = findViewById(R.id.iv_contest_cat);
        this.pb_iv_contest_cat = findViewById(R.id.pb_iv_contest_cat);
        this.tv_contest_cat_name = findViewById(R.id.tv_contest_cat_name);
        this.tv_contest_cat_des = findViewById(R.id.tv_contest_cat_des);
        this.iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);

        this.ll_filters_lay = findViewById(R.id.ll_filters_lay);
        this.ll_sort_winnings = findViewById(R.id.ll_sort_winnings);
        // All three sort rows use this activity as their click listener, and onClick tells them
        // apart by view id.
        ll_sort_winnings.setOnClickListener(this);

        this.ll_sort_entry_fee = findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        this.ll_sort_winners = findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        this.iv_sort_total_winnings = findViewById(R.id.iv_sort_total_winnings);
        this.iv_sort_entry_fee = findViewById(R.id.iv_sort_entry_fee);
        this.iv_sort_winners = findViewById(R.id.iv_sort_winners);

        int defaultSortBy = getDefaultSortBy();

        if (defaultSortBy == 1) {
            this.currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            this.currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();

        // With false only the arrows and their rotation are set, because the adapter does not
        // exist yet; the first fetched list is sorted in onWebRequestPreResponse instead.
        updateSortArrow(false);


        this.recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter must exist before the first fetch, since both the pre-response sort and
        // handleMatchContestResponse depend on it.
        initializeRecyclerView();

        getMatchFavContest();

    }


    private void setupSwipeLayout() {
        this.swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        this.swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        this.swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getMatchFavContest stops this spinner at once if no match is selected; otherwise
                // the list response stops it.
                swipe_layout.setRefreshing(true);
                getMatchFavContest();
            }
        });
    }

    public void showRefreshing() {
        if (this.swipe_layout != null) {
            this.swipe_layout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (this.swipe_layout != null) {
            this.swipe_layout.setRefreshing(false);
        }
    }

    /**
     * Called at creation and again on every timer tick through onMatchTimeUpdate, so the timer
     * text and colour follow the remaining time, and an expired match triggers
     * showMatchExpireDialog.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }

        this.toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        this.tv_timer_time.setText(getMatchModel().getRemainTimeText());
        this.tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }
    }

    private void initializeRecyclerView() {

        // Subclassed only to give the last row a 20 dp bottom margin, converted to pixels for the
        // current screen.
        adapter = new ContestFavAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };


        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The listener reports which child view was tapped. Its id picks the action, and a
                // tap on any other part of the row opens the contest detail.
                int viewId = v.getId();
                try {

                    switch (viewId) {

                        case R.id.ll_sbbonus_lay:

                            // Before the bonus dialog opens, the contest's formatted entry fee is
                            // copied into its stagger bonus model; contests without a bonus do
                            // nothing.
                            ContestModel contestModel = contestModelList.get(position);

                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }


                            break;
                        case R.id.tv_join:


                            contestModel = contestModelList.get(position);

                            // Joining stops silently at the first failed check: the contest is
                            // full, no more joins are allowed, checkContestJoinAvailable refuses,
                            // or no detail has been loaded yet.
                            if (contestModel.isContestFull()) {
                                return;
                            }
                            if (!contestModel.isMoreJoinAvailable()) {
                                return;
                            }

                            if (!checkContestJoinAvailable(contestModel)) {
                                return;
                            }

                            if (detailBean == null) {
                                return;
                            }

                            // With no teams for the match, the user goes to create one with the
                            // contest id under DATA2. Otherwise the user goes to choose a team,
                            // with the contest id under DATA1, the joined teams under DATA2 and
                            // the multi-team flag under DATA9.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle extras = new Bundle();
                                extras.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(extras);
                            } else {
                                Bundle extras = new Bundle();
                                extras.putLong("DATA1", contestModel.getMatch_contest_id());
                                extras.putString("DATA2", contestModel.getJoined_teams());
                                extras.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(extras);
                            }
                            break;

                        case R.id.iv_fav_contest:
                            contestModel = contestModelList.get(position);
                            // The tap only sends an update request; the row is removed later, and
                            // only when handleUpdateFavContestResponse receives a success.
                            favChildPosition = position;
                            updateContestFavourite(contestModel);
                            break;

                        case R.id.iv_contest_share:
                            contestModel = contestModelList.get(position);

                            Bundle extras = new Bundle();
                            // The share dialog receives the contest id as a string, not as a long.
                            extras.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(extras);
                            break;

                        case R.id.ll_winners:
                            contestModel = contestModelList.get(position);
                            // The breakup dialog opens only when the contest has at least one
                            // winner, and it receives the contest id and the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                extras = new Bundle();
                                extras.putLong("DATA", contestModel.getMatch_contest_id());
                                extras.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(extras);
                            }
                            break;

                        default:

                            contestModel = contestModelList.get(position);

                            extras = new Bundle();
                            extras.putLong("DATA1", contestModel.getMatch_contest_id());
                            // This activity's simple class name is passed to the detail screen
                            // under DATA2.
                            extras.putString("DATA2", ContestFavActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(extras);
                            break;

                    }
                } catch (Exception e) {
                    // Any exception, such as a position no longer in the list after a refresh, is
                    // printed and the click is dropped.
                    e.printStackTrace();
                }
            }
        });
    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel data) {
        // The bonus model is handed over by setter; the bundle passed to getInstance is empty.
        StaggerBonusDialog fragment = StaggerBonusDialog.getInstance(new Bundle());
        fragment.setContestStaggerBonusModel(data);
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }


    private void goToContestWinnerBreakup(Bundle extras) {
        WinnerBreakupDialog fragment = WinnerBreakupDialog.getInstance(extras);
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }


    private void goToContestDetailActivity(Bundle extras) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * With isSort false only the arrows are updated. With true the current list is also re-sorted
     * through the filter, which requires an adapter and an activity that is not finishing.
     */
    private void updateSortArrow(boolean isSort) {
        if (this.currentSortBy == null) {
            updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
            updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
            updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
        } else {
            switch (this.currentSortBy.getId()) {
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


            // Ascending (0) turns the arrow 180 degrees, and descending (1) leaves it at 0.
            if (currentSortType == 0) {
                this.currentSortBy.setRotation(180);
            } else {

                this.currentSortBy.setRotation(0);
            }

            if (isSort && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(this.currentSortBy.getId()));
            }
        }
    }


    /**
     * Without a selected match nothing is requested and the spinner is stopped. Otherwise the
     * spinner is shown and onWebRequestResponse hides it for request 80.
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
     * Nothing is sent without a selected match or a request helper. Otherwise a progress bar is
     * shown, which onWebRequestResponse dismisses for the favourite-update id.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() == null) {
            return;
        }

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        displayProgressBar(false);
        helper.updateContestFav(contestModel, this);

    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 and 412 are left to the base class, and nothing is parsed for
        // them here.
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.getResponseCode() == 412) {
            return;
        }

        int webResponseId = webRequest.getWebRequestId();

        switch (webResponseId) {
            // match favourite contests
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The list response is parsed and sorted by the active column before the main
                // handler copies it in, so a fresh list appears already ordered. With no column
                // active it falls back to total winnings descending, and sorting is skipped while
                // the adapter is null.
                MatchContestFilterResponseModel responsePojo1 = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responsePojo1 != null) {

                    if (responsePojo1.getData() != null && responsePojo1.getData().size() > 0 && adapter != null) {
                        View sortBy = getCurrentSortBy();
                        int sortType = getCurrentSortType();
                        if (sortBy == null) {
                            sortContest(responsePojo1.getData(), 1, 1);

                        } else {
                            switch (sortBy.getId()) {
                                case R.id.iv_sort_entry_fee:
                                    sortContest(responsePojo1.getData(), 2, sortType);
                                    break;


                                case R.id.iv_sort_total_winnings:
                                    sortContest(responsePojo1.getData(), 1, sortType);
                                    break;


                                case R.id.iv_sort_winners:
                                    sortContest(responsePojo1.getData(), 3, sortType);
                                    break;


                            }
                        }
                    }
                    // The parsed model is stored back on the request, so
                    // handleMatchContestResponse can cast getResponsePojo() instead of parsing
                    // again.
                    webRequest.setResponsePojo(responsePojo1);
                }

                break;


            // update favourite contest
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel responsePojo3 = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responsePojo3 != null) {
                    // Stored for handleUpdateFavContestResponse, which reads it back by cast.
                    webRequest.setResponsePojo(responsePojo3);
                }
                break;


        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Progress bars shown for joins and favourite updates are dismissed before the base
        // handler runs, even for 401 or 412 responses. The list fetch uses the swipe spinner
        // instead.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        } else if (webRequest.getResponseCode() == 412) {
            return;
        }

        int webResponseId = webRequest.getWebRequestId();
        switch (webResponseId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The spinner stops before handleMatchContestResponse checks for an error, so it
                // also stops on error responses.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // Depends on onWebRequestPreResponse having stored the parsed AppBaseResponseModel;
        // without it this method does nothing.
        AppBaseResponseModel responsePojo = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responsePojo.getMessage());

            // The contest sent with the request travels as extra data under DATA, and
            // updateFavourite is applied to it once the server reports success.
            ContestModel model = (ContestModel) webRequest.getExtraData("DATA");
            if (model != null) {
                model.updateFavourite();
            }


            if (adapter != null) {
                // A successful update removes a row from this favourites list. The row removed is
                // the one currently holding the model sent with the request, if still shown.
                int index = contestModelList.indexOf(model);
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

            // detailBean is replaced on each successful fetch and feeds the team-count check in
            // the join click.
            this.detailBean = responsePojo.getDetail();

            // The list is cleared and refilled in place, so the object given to the adapter's
            // constructor and sorted by the filter stays the same. A null data list leaves it
            // empty, and the no-data view then shows.
            contestModelList.clear();
            if (responsePojo.getData() != null) {
                contestModelList.addAll(responsePojo.getData());
            }


            // The list has already been updated at this point; only the view refresh is skipped
            // while the activity is closing.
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

    /**
     * Called after each list change so that the empty-state view follows the list size.
     */
    private void updateNoDataView() {
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // Parsed here directly because onWebRequestPreResponse does not handle the join id.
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
                // The dialog may already be gone or detached, so any failure while dismissing it
                // is ignored.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }


            UserModel userModel = getUserModel();

            // Wallet and analytics are updated only when the response carries a wallet and a user
            // is loaded. The analytics event is sent on a new thread, then the user's wallet is
            // replaced and saved to preferences.
            if (responsePojo.getData() != null && responsePojo.getData().getWallet() != null
                    && userModel != null) {
                Runnable targetRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responsePojo.getEventDataList());
                    }
                };
                Thread myThread = new Thread(targetRunnable);
                myThread.start();

                userModel.setWallet(responsePojo.getData().getWallet());
                updateUserInPrefs();
            }

            if (isFinishing()) {
                return;
            }

            // After a successful join the favourites list is fetched again.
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
        // A 103 result carries the contest id in DATA2, the team id in DATA1 and the entry fee in
        // DATA5. Missing ids become -1, which openConfirmJoinContest rejects.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();

                    long match_contest_id = extras.getLong("DATA2", -1);
                    long teamId = extras.getLong("DATA1", -1);
                    String groupName = extras.getString("DATA4", "");
                    String entry_fees = extras.getString("DATA5", "");
                    String lockFrom = extras.getString("DATA6", "");
                    String promoCode = extras.getString("DATA7", "");
                    String redeemCode = extras.getString("DATA8", "");

                    if (isValidString(entry_fees) && isValidString(lockFrom)) {
                        return;
                    }

                    openConfirmJoinContest(entry_fees, match_contest_id, teamId);

                }
            }
        } else if (requestCode == 104) {
            // A successful 104 result only reloads the list.
            if (resultCode == Activity.RESULT_OK) {
                getMatchFavContest();
            }
        } else if (requestCode == 106) {
            // 106 is the code lowBalance uses to open add cash. Its result carries the contest id
            // in DATA, the team id in DATA1 and the entry fee in DATA2, and reopens the
            // confirmation so the join can be retried.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle creatTeambundle = data.getExtras();
                    long match_contest_id = creatTeambundle.getLong("DATA", -1);
                    long teamId = creatTeambundle.getLong("DATA1", -1);
                    String entry_fees = creatTeambundle.getString("DATA2", "");

                    openConfirmJoinContest(entry_fees, match_contest_id, teamId);
                }
            }
        }

    }

    private void openConfirmJoinContest(String entry_fees, long match_contest_id, long teamId) {
        // -1 is the default onActivityResult uses for a missing id, so if either id is absent the
        // join is cancelled.
        if (match_contest_id == -1 || teamId == -1) {
            return;
        }


        Bundle b = new Bundle();
        b.putLong("DATA", match_contest_id);
        b.putString("DATA4", entry_fees);
        b.putString("DATA3", String.valueOf(teamId));

        this.confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(b);
        // onProceed sends the join request. lowBalance closes the dialog and opens add cash with
        // request code 106, whose result comes back through onActivityResult to this method again.
        this.confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, teamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel data) {
                confirmationJoinContestDialog.dismiss();

                Bundle extraBundle = new Bundle();
                // The pre-join data is sent as JSON under DATA, together with the team id, contest
                // id and entry fee.
                extraBundle.putString("DATA", new Gson().toJson(data));
                extraBundle.putLong("DATA1", teamId);
                extraBundle.putLong("DATA2", match_contest_id);
                extraBundle.putString("DATA3", entry_fees);

                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(extraBundle, 106);
            }
        });
        this.confirmationJoinContestDialog.show(getFm(), this.confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Requires a selected match for its unique id. Example: team 42 and contest 7 send
     * customer_team_id "42" and match_contest_id 7, and entry_fees is set only when isValidString
     * accepts the passed value.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long teamId) {
        if (getMatchModel() == null) {
            return;
        }

        displayProgressBar(false);
        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(teamId);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = match_contest_id;


        if (isValidString(entry_fees)) {
            requestModel.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(requestModel, this);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick refreshes the header's text and colour and may show the expire dialog.
        setMatchData();
    }


    @Override
    public void onClick(View v) {
        // Tapping a new column selects it with its default order: descending for winnings and
        // winners, ascending for entry fee. Tapping the active column again flips between 0 and 1.
        // Example: with entry fee ascending, a tap on entry fee sets the order to 1 and re-sorts
        // the list descending.
        switch (v.getId()) {

            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    // Arrow ids are compared because currentSortBy stores the arrow, not the
                    // tapped row.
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


        }

    }

}

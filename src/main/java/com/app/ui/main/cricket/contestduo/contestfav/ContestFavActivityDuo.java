/*
 * Shows the favourite contests of the selected match for one duo combination. Users can sort them
 * by entry fee, total winnings or winner count, and a contest is removed from the list once its
 * favourite flag is toggled. initializeComponent binds the views, picks the default sort, builds
 * the adapter over contestModelList and then requests the list. A non-empty response is sorted by
 * the current key in onWebRequestPreResponse, and handleMatchContestResponse then copies it into
 * contestModelList. Sort taps change currentSortBy and currentSortType, rotate the arrow and run
 * the Filter to re-sort in place, while the match timer listener keeps the countdown current only
 * between onResume and onPause.
 */
package com.app.ui.main.cricket.contestduo.contestfav;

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
import com.app.ui.main.cricket.contest.contestfav.adapter.ContestFavAdapter;
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * Implements MatchTimerListener so the application can push countdown ticks to onMatchTimeUpdate
 * while this screen is registered.
 */
public class ContestFavActivityDuo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time, tv_contest_cat_name, tv_contest_cat_des;
    ImageView iv_contest_cat, iv_discount_image, iv_sort_total_winnings, iv_sort_winners, iv_sort_entry_fee;
    ProgressBar pb_iv_contest_cat;
    RelativeLayout rl_cat_image;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    LinearLayout ll_no_item;
    RecyclerView recycler_view;
    ImageView iv_no_data;
    SwipeRefreshLayout swipe_layout;
    ContestFavAdapter adapter;
    /**
     * Set from each successful list response in handleMatchContestResponse and not read anywhere
     * else in this class.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * The list handed to the adapter at construction; loading, sorting and removal all change this
     * list in place and then notify the adapter instead of replacing the reference.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Holds one of the three sort arrow ImageViews. Its view id picks the comparator key: entry
     * fee is 2, total winnings is 1, winners is 3. It is also the view whose rotation shows the
     * direction.
     */
    View currentSortBy = null;
    int currentSortType = 0;//0->asc 1->desc
    /**
     * Row index of the last favourite tap, used only when the update response carries no contest
     * to look up.
     */
    int favChildPosition = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    /**
     * performFiltering, which android.widget.Filter calls on a worker thread, only returns null.
     * publishResults then runs on the UI thread, reorders contestModelList in place and refreshes
     * the adapter. The constraint string is ignored; currentSortBy must be
     * non-null here, which updateSortArrow checks before it calls filter().
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (adapter == null || isFinishing()) {
                return;
            }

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
            adapter.notifyDataSetChanged();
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
     * With 1 returned, initializeComponent starts the screen sorted by entry fee ascending, so the
     * second default branch there is not reached.
     */
    public int getDefaultSortBy() {
        return 1;
    }

    /**
     * Reads the int extra "DATA" from the launching intent and falls back to 0 when the intent has
     * no extras; the value is sent with the favourite list request.
     */
    public int getDuoCombId() {
        int duoCombId = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            duoCombId = bundle.getInt("DATA", 0);
        }
        return duoCombId;
    }

    /**
     * Comparator keyed by tag (1 total price, 2 entry fees, 3 total winners), where
     * currentSortType 1 gives descending order by swapping the arguments. For example, prices 100,
     * 500 and 50 with tag 1 and type 1 sort as 500, 100, 50. With type 0 they sort as 50, 100,
     * 500.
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
        public int compare(ContestModel obj1, ContestModel obj2) {
            if (tag == 1) {
                //winning price

                if (currentSortType == 1) {
                    //desc
                    return Double.compare(obj2.getTotal_price(), obj1.getTotal_price());
                } else {
                    //asc
                    return Double.compare(obj1.getTotal_price(), obj2.getTotal_price());
                }
            } else if (tag == 2) {
                //entry fee

                if (currentSortType == 1) {
                    return Double.compare(obj2.getEntry_fees(), obj1.getEntry_fees());
                } else {
                    //asc
                    return Double.compare(obj1.getEntry_fees(), obj2.getEntry_fees());
                }

            } else if (tag == 3) {
                //winners
                if (currentSortType == 1) {
                    return Long.compare(obj2.getTotal_winners(), obj1.getTotal_winners());
                } else {
                    //asc
                    return Long.compare(obj1.getTotal_winners(), obj2.getTotal_winners());
                }

            }
            // Reached only for a tag other than 1, 2 or 3, in which case every pair compares as 1.
            return 1;
        }
    }

    /**
     * One shared comparator instance whose tag and direction are rewritten before every sort.
     */
    ContestFilter listSorter = new ContestFilter();

    /**
     * Synchronized because it sets the shared listSorter fields and then sorts. It runs both from
     * response handling and from publishResults, so without the lock one caller could change the
     * tag or direction while another sort is in progress. Null or empty lists are left untouched.
     */
    private synchronized void sortContest(List<ContestModel> list, int tag, int currentSortType) {
        if (list != null && list.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(currentSortType);
            Collections.sort(list, listSorter);
        }
    }

    public MatchModel getMatchModel() {
        // Every match-dependent method re-reads the selected match from the application singleton
        // instead of caching it, and each returns early when it is null.
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to the resumed state so timer ticks only update views while the
        // screen is in the foreground; onPause removes it again.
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
        // The toolbar is only wired when the fragment in R.id.fragment_toolbar is found;
        // setMatchData later uses toolbarFragment directly.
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

        // The empty state starts hidden and is shown only by updateNoDataView once a response or a
        // removal leaves the list empty.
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

        // The default sort has to be chosen after the arrow views are bound, because currentSortBy
        // holds one of those views.
        if (getDefaultSortBy() == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (getDefaultSortBy() == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();
        // Passing false only positions and rotates the arrow; no filtering runs because the list
        // is still empty and the adapter is not yet created.
        updateSortArrow(false);


        // The adapter is built before getMatchFavContest so it exists when the response arrives;
        // handleMatchContestResponse calls notifyDataSetChanged on it without a null check.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchFavContest();
    }


    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getMatchFavContest also shows and hides the spinner, so a pull with no selected
                // match ends with the spinner stopped.
                swipe_layout.setRefreshing(true);
                getMatchFavContest();
            }
        });
    }

    /**
     * Null-checked because swipe_layout is only assigned once setupSwipeLayout has run.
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
     * Refreshes the toolbar title, countdown text and colour from the selected match. It runs on
     * setup and on every timer tick, and each run with an expired match time calls
     * showMatchExpireDialog.
     */
    private void setMatchData() {
        if (getMatchModel() == null) {
            return;
        }
        toolbarFragment.setLeftTitle(getMatchModel().getShortName());
        tv_timer_time.setText(getMatchModel().getRemainTimeText());
        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        if (getMatchModel().isMatchTimeExpire()) {
            showMatchExpireDialog();
        }

    }

    private void initializeRecyclerView() {
        adapter = new ContestFavAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20 dp, converted to pixels, below the last row.
                return DeviceScreenUtil.getInstance().convertDpToPixel((20.0f));
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // implement setOnItemClickListener event on item view.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                final int id = v.getId();
                try {

                    // Dispatches on the id of the tapped child view; any id not listed, such as
                    // the row itself, opens the contest detail screen.
                    switch (id) {
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null){
                                // The stagger bonus model gets the contest's entry fee text before
                                // the dialog is shown, so the dialog can display it; contests
                                // without a stagger bonus ignore the tap.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            contestModel = contestModelList.get(position);
                            {
                                // The winner breakup opens only for contests with at least one
                                // winner. It receives the contest id as long "DATA" and the total
                                // prize as double "DATA1".
                                if (contestModel.getTotal_winners() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("DATA", contestModel.getMatch_contest_id());
                                    bundle.putDouble("DATA1", contestModel.getTotal_price());
                                    goToContestWinnerBreakup(bundle);
                                }
                            }
                            break;

                        case R.id.iv_contest_share:
                            ContestModel shareContest = contestModelList.get(position);
                            {
                                Bundle bundle = new Bundle();

                                // The share dialog receives the contest id as a String under
                                // "DATA", unlike the long ids passed to the other screens.
                                bundle.putString("DATA", String.valueOf(shareContest.getMatch_contest_id()));
                                goToSharePrivateContestDialog(bundle);
                            }
                            break;

                        case R.id.iv_fav_contest:
                            ContestModel favContest = contestModelList.get(position);
                            // Kept as the row tapped last; the response removes the row of the
                            // contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(favContest);
                            break;
                        default:
                            ContestModel contestModel1 = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel1.getMatch_contest_id());
                            // "DATA2" carries this activity's simple class name so the detail
                            // screen can tell which list opened it.
                            bundle.putString("DATA2", ContestFavActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                            break;


                    }
                } catch (Exception e) {
                    // Any exception from a tap, such as a position no longer in contestModelList,
                    // is only printed, and the tap does nothing further.
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog is created with an empty Bundle; its data comes only from
        // setContestStaggerBonusModel.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(),staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent contestDetailIntent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null) {
            contestDetailIntent.putExtras(bundle);
        }

        startActivity(contestDetailIntent);
        // Replaces the default activity transition with the alpha enter and exit animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Choosing a new key sets its starting direction: winnings and winners start
            // descending (1), entry fee starts ascending (0). Tapping the key already selected
            // flips 0 and 1. For example, tapping winnings twice from an entry fee sort gives
            // descending and then ascending.
            case R.id.ll_sort_winnings:
                //sort by winning

                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;//desc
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
                //sort by entry fee

                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;// asc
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
                //sort by winners

                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;//desc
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


    /**
     * Shows only the arrow of the current key and rotates it: 180 degrees for ascending (0), 0
     * degrees for descending (1). When isFilter is true and the adapter exists, it re-sorts
     * through the Filter, which passes the arrow id as a constraint that publishResults ignores.
     */
    private void updateSortArrow(boolean isFilter) {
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
            if (currentSortType == 0) {
                //asc
                currentSortBy.setRotation(180);
            } else {
                //desc

                currentSortBy.setRotation(0);
            }
            if (isFilter) {
                if (adapter == null || isFinishing()) {
                    return;
                }
                // Filter.filter runs asynchronously, so the re-sort happens later in
                // publishResults on the UI thread, reading currentSortBy and currentSortType as
                // they are at that moment.
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }


    /**
     * Only stops the spinner without a selected match. Otherwise it shows the spinner, which is
     * hidden when request 80 returns.
     */
    public void getMatchFavContest() {
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }
        showRefreshing();
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        // Sends the match's record id, its match_id and the duo combination id from the intent,
        // with this activity as the callback.
        webRequestHelper.getMatchFavContestsDuo(getMatchModel().getId(),getMatchModel().getMatch_id(),getDuoCombId(), this);
    }

    public void updateContestFavourite(ContestModel favContest) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper webRequestHelper = getWebRequestHelper();
        if (webRequestHelper == null) {
            return;
        }

        // The progress bar shown here is dismissed in onWebRequestResponse before any other
        // handling, including 401 and 412 responses.
        displayProgressBar(false);
        webRequestHelper.updateContestFav(favContest, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // 401 and 412 responses skip parsing; the base class call above runs for them first.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int request_id = webRequest.getWebRequestId();

        switch (request_id) {
            // update favourite contest
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                // The parsed model is stored back on the request so the response handlers can cast
                // getResponsePojo() to the typed model.
                AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;

            // favourite contests of the match
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                MatchContestFilterResponseModel matchContestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (matchContestResponseModel != null) {

                    // The list is sorted by the current key here, before
                    // handleMatchContestResponse copies it, so new data appears in the chosen
                    // order. This happens only when the response has data and the adapter exists.
                    if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0 && adapter != null) {
                        View view = getCurrentSortBy();
                        int sortOrder = getCurrentSortType();
                        if (view == null) {
                            // With no key selected, the response is ordered by total winnings,
                            // descending.
                            sortContest(matchContestResponseModel.getData(), 1, 1);
                        } else {
                            switch (view.getId()) {
                                case R.id.iv_sort_total_winnings:
                                    //sort by winning
                                    sortContest(matchContestResponseModel.getData(), 1, sortOrder);
                                    break;


                                case R.id.iv_sort_entry_fee:
                                    //sort by entry fee
                                    sortContest(matchContestResponseModel.getData(), 2, sortOrder);
                                    break;

                                case R.id.iv_sort_winners:
                                    //sort by winners
                                    sortContest(matchContestResponseModel.getData(), 3, sortOrder);
                                    break;

                            }
                        }

                    }
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the super call and the 401/412 check so the blocking progress bar from
        // updateContestFavourite is always closed.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int request_id = webRequest.getWebRequestId();
        switch (request_id) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;

            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The spinner stops before parsing, so it also stops when the response model is
                // null or reports an error.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // Relies on onWebRequestPreResponse having stored an AppBaseResponseModel for this request
        // id.
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());

            // The contest sent with the update is read back from the request extra "DATA"; when
            // present, updateFavourite flips its favourite state and indexOf finds its current
            // row.
            ContestModel contest = (ContestModel) webRequest.getExtraData("DATA");
            if (contest != null) {
                contest.updateFavourite();
            }

            if (adapter != null) {
                // This screen lists only favourites, so a successful toggle removes the row of the
                // toggled contest.
                int removePosition = contest != null ? contestModelList.indexOf(contest) : favChildPosition;
                // indexOf returns -1 when the contest is no longer in the list, for example after
                // a reload replaced the rows, and then no row is removed. Example: rows A, B, C
                // with B toggled gives index 1, and row 1 is removed.
                if (removePosition >= 0) {
                    adapter.removeView(removePosition);
                }
                updateNoDataView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            // The list is cleared and refilled even when the activity is finishing; only the
            // adapter refresh and empty-state update are skipped then.
            contestModelList.clear();
            // A successful response with no data leaves the list empty, so updateNoDataView shows
            // the empty state.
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
     * Reads contestModelList, so it reflects loads and removals only after they have changed that
     * list.
     */
    private void updateNoDataView() {
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);

        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    //BACK RESPONSE
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen adds no handling for results from screens
        // it started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick re-runs the whole match header update, including the expiry check.
        setMatchData();
    }
}

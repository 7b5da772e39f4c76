/*
 * Shows the favourite contests of the selected match for one duo combination, whose id comes from
 * the intent extra DATA, and lets the user sort them, open them, or unfavourite them.
 * getMatchFavContest sends the list request. onWebRequestPreResponse sorts the incoming data by
 * the current sort column, and handleMatchContestResponse then copies it into contestModelList,
 * the list the adapter shows. A tap on a sort header changes currentSortBy and currentSortType,
 * turns the arrows, and runs the Filter, which re-sorts contestModelList in place. A favourite tap
 * sends updateContestFav, and a successful reply removes that contest's row. The activity listens
 * to the match timer only between onResume and onPause.
 */
package com.app.ui.main.kabaddi.contestduo.contestfav;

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
import com.app.ui.main.kabaddi.contest.contestfav.adapter.ContestFavAdapter;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("all")
public class ContestFavActivityDuo extends AppBaseActivity implements MatchTimerListener {

    // Fragments
    ToolbarFragment toolbarFragment;

    //
    // VIEWS
    //

    // Match
    TextView tv_match_name, tv_timer_time;

    // IV
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    // Header
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;

    // IV
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;

    // RL
    RelativeLayout rl_cat_image;

    // TV
    TextView tv_contest_cat_name, tv_contest_cat_des;

    // RV
    RecyclerView recycler_view;
    ContestFavAdapter adapter;

    // Layouts
    LinearLayout ll_no_item;

    // Data
    List<ContestModel> contestModelList = new ArrayList<>();
    MatchContestResponseModel.DetailBean detailBean;

    SwipeRefreshLayout swipe_layout;

    // No Data
    ImageView iv_no_data;

    // Filter
    View currentSortBy = null;
    /**
     * Works with currentSortBy, which holds one of the three arrow ImageViews; that arrow's id
     * picks the sort key. The pair drives both the arrow rotation and the comparator direction. A
     * null currentSortBy means no column is selected.
     */
    int currentSortType = 0; // 0->asc, 1->DESC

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
     * Returns the int stored under the extra DATA. It returns 0 when the intent has no extras or
     * no such key, and that value is passed as the duo combination id in getMatchFavContest.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getInt("DATA", 0);
        return 0;
    }

    /**
     * Returns 1, so initializeComponent starts the screen sorted by entry fee, ascending.
     */
    public int getDefaultSortBy() {
        return 1;
    }

    /**
     * Holds the sort key (tag) and direction (currentSortType) that sortContest sets before each
     * sort. The comparison itself is supplied by the anonymous subclass listSorter.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        public void setSortType(int sortType) {
            this.currentSortType = sortType;
        }

        int currentSortType;
        int tag;

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel contestModel, ContestModel t1) {
            return 1;
        }
    }

    // Filter
    ContestFilter listSorter = new ContestFilter() {
        // Tag 1 compares total prize, tag 2 entry fee and tag 3 total winners. Sort type 1 swaps
        // the arguments to give descending order; any other value gives ascending. For example,
        // with tag 2 and type 0, fees 50, 10 and 25 come out as 10, 25, 50.
        @Override
        public int compare(ContestModel contestModel, ContestModel t1) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(t1.getTotal_price(), contestModel.getTotal_price());
                } else {
                    return Double.compare(contestModel.getTotal_price(), t1.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(t1.getEntry_fees(), contestModel.getEntry_fees());
                } else {
                    return Double.compare(contestModel.getEntry_fees(), t1.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(t1.getTotal_winners(), contestModel.getTotal_winners());
                } else {
                    return Long.compare(contestModel.getTotal_winners(), t1.getTotal_winners());
                }
            } else {
                return 1;
            }
        }
    };

    /**
     * Shares the single listSorter, so the tag and sort type are written just before
     * Collections.sort. The method is synchronized on the activity, which stops two callers from
     * interleaving those writes. A null or empty list is left untouched. Collections.sort is
     * stable, so contests with equal keys keep their previous relative order.
     */
    private synchronized void sortContest(List<ContestModel> list, int tag, int currentSortType) {
        if (list == null || list.size() <= 0)
            return;

        listSorter.setTag(tag);
        listSorter.setSortType(currentSortType);

        Collections.sort(list, listSorter);
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The
     * sort is done in place on contestModelList in publishResults, on the UI thread, because the
     * adapter also holds that list, so no FilterResults are needed and null is returned. The
     * constraint string is ignored; the key and direction come from currentSortBy and
     * currentSortType.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // currentSortBy is non-null here, because filter.filter is only called from the
            // non-null branch of updateSortArrow.
            switch (getCurrentSortBy().getId()) {
                case R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, getCurrentSortType());
                    break;
                case R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, getCurrentSortType());
                    break;
                case R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, getCurrentSortType());
                    break;
            }
            // The adapter holds contestModelList itself, so a full refresh is enough to show the
            // new order. It is skipped once the activity is finishing.
            if (adapter != null && !ContestFavActivityDuo.this.isFinishing())
                adapter.notifyDataSetChanged();
        }
    };

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    // Lifecycle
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
     * The order of steps matters. The toolbar must be set before setMatchData uses it.
     * currentSortBy must be chosen before updateSortArrow. The adapter must exist before
     * getMatchFavContest, because the pre-response sorting only runs when the adapter is non-null.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Toolbar Fragment
        Fragment baseFragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (baseFragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) baseFragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        // Layouts
        ll_no_item = (LinearLayout) findViewById(R.id.ll_no_item);

        // IV
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        updateViewVisibitity(ll_no_item, View.GONE);

        // Match
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        // RL
        rl_cat_image = (RelativeLayout) findViewById(R.id.rl_cat_image);

        // IV
        iv_contest_cat = (ImageView) findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = (ProgressBar) findViewById(R.id.pb_iv_contest_cat);

        // TV
        tv_contest_cat_name = (TextView) findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = (TextView) findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);

        // Root views
        ll_filters_lay = (LinearLayout) findViewById(R.id.ll_filters_lay);

        // LL
        ll_sort_winnings = (LinearLayout) findViewById(R.id.ll_sort_winnings);
        ll_sort_winnings.setOnClickListener(this);

        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        // IV
        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);

        // Default Filter Set
        if (getDefaultSortBy() == 1) {
            // Entry fee starts ascending (0), while total winnings starts descending (1). These
            // match the directions onClick picks when a column is first selected.
            this.currentSortBy = iv_sort_entry_fee;
            this.currentSortType = 0;
        } else if (getDefaultSortBy() == 2) {
            this.currentSortBy = iv_sort_total_winnings;
            this.currentSortType = 1;
        }

        // Also called on every timer tick through onMatchTimeUpdate, so the toolbar title and
        // timer text stay current.
        setMatchData();

        // Passing false only sets which arrow is visible and how it is rotated. No sort runs,
        // since the list is still empty and the request sorts the data itself.
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchFavContest();
    }

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on only when a match is selected, because getMatchFavContest
                // sends no request otherwise.
                swipe_layout.setRefreshing(getMatchModel() != null);
                getMatchFavContest();
            }
        });
    }

    public void showRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    /**
     * Does nothing when no match is selected. Otherwise it fills the toolbar title and the timer
     * text and colour from the selected match.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            // Add Data to Match Item Views
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            // Runs on every call while the match time has expired, including each timer tick.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        // The adapter is given contestModelList itself. This is why clear/addAll in
        // handleMatchContestResponse and the in-place sort in the Filter only need a notify to
        // show up. The last row gets a 20 dp bottom margin.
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
                // The clicked child view's id decides the action, and any other id falls to the
                // default case, which opens the contest detail. Each branch reads the row from
                // contestModelList by position, so a stale position throws an exception, which is
                // caught below.
                int id = v.getId();
                Bundle bundle = null;
                try {
                    switch (id) {
                        case R.id.ll_winners:
                            ContestModel contestModel_winner = contestModelList.get(position);
                            // The winner breakup opens only for contests with at least one winner.
                            // It gets the match contest id under DATA and the total prize under
                            // DATA1.
                            if (contestModel_winner.getTotal_winners() > 0) {
                                bundle = new Bundle();
                                bundle.putLong("DATA", contestModel_winner.getMatch_contest_id());
                                bundle.putDouble("DATA1", contestModel_winner.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel_staggerbonus = contestModelList.get(position);
                            if (contestModel_staggerbonus.getStagger_bonus() != null) {
                                // The row's entry fee text is copied into the stagger bonus model
                                // before it is handed to the dialog.
                                contestModel_staggerbonus.getStagger_bonus().setEntryFee(contestModel_staggerbonus.getEntryFeesText());
                                goToContestStaggerBonus(contestModel_staggerbonus.getStagger_bonus());
                            }
                            break;
                        case R.id.iv_contest_share:

                            ContestModel contestModel_share = contestModelList.get(position);

                            bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel_share.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        case R.id.iv_fav_contest:
                            ContestModel contestModel_fav = contestModelList.get(position);
                            // Kept as the row tapped last; the response removes the row of the
                            // contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(contestModel_fav);
                            break;
                        default:
                            ContestModel contestModel_detail = contestModelList.get(position);

                            bundle = new Bundle();
                            bundle.putLong("DATA1", contestModel_detail.getMatch_contest_id());
                            // DATA2 carries this activity's simple class name, and DATA1 carries
                            // the match contest id as a long.
                            bundle.putString("DATA2", ContestFavActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                    }


                } catch (Exception e) {
                    // Any exception in a click, such as an index out of range, is printed and the
                    // click is ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent contestDetailActivity = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null)
            contestDetailActivity.putExtras(bundle);

        startActivity(contestDetailActivity);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the arrow of the selected column; the other two become INVISIBLE, so the header
     * keeps its layout. When no column is selected, all three are hidden.
     */
    private void updateSortArrow(boolean isSort) {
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

            // An ascending sort (0) turns the arrow by 180 degrees, and a descending sort (1)
            // leaves it at 0.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // Only user taps pass isSort true. The filter constraint is the arrow id as text, but
            // publishResults ignores it.
            if (isSort && adapter != null && !ContestFavActivityDuo.this.isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }
    }

    // Web API Call
    public void getMatchFavContest() {
        // With no selected match, no request is sent and the spinner is not shown. The request
        // carries the match's getId, its getMatch_id and the duo combination id.
        if (getMatchModel() != null) {
            showRefreshing();
            WebRequestHelper helper = getWebRequestHelper();
            helper.getMatchFavContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getDuoCombId(), this);
        }
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null)
                return;

            // The progress bar shown here is dismissed in onWebRequestResponse when the
            // ID_UPDATE_FAV_CONTEST reply arrives.
            displayProgressBar(false);

            helper.updateContestFav(contestModel, this);
        }
    }

    int favChildPosition = 0;

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        int requestCode = webRequest.getResponseCode();

        // After the base class has seen it, a response with code 401 or 412 is not parsed further
        // here.
        if (requestCode == 401 || requestCode == 412) {
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        Object object = null;

        switch (webRequestId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                object = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (object != null) {
                    MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) object;

                    // Sorts the incoming data before handleMatchContestResponse copies it, so a
                    // refreshed list arrives in the order the header shows. This only happens when
                    // the response has at least one contest and the adapter exists.
                    if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                        if (adapter != null) {

                            View currentSortId = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();

                            // With no column selected, the fallback is total prize, descending
                            // (tag 1, type 1).
                            if (currentSortId == null) {
                                sortContest(responseModel.getData(), 1, 1);
                            } else {
                                switch (currentSortId.getId()) {
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(responseModel.getData(), 1, currentSortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(responseModel.getData(), 2, currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(responseModel.getData(), 3, currentSortType);
                                        break;
                                }
                            }
                        }
                    }

                    // Stores the parsed and sorted model back on the request, so
                    // handleMatchContestResponse can read it without parsing again.
                    webRequest.setResponsePojo(responseModel);

                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                object = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (object != null) {
                    AppBaseResponseModel responseModel = (AppBaseResponseModel) object;
                    webRequest.setResponsePojo(responseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // This runs before super and before the 401/412 check, so the favourite progress bar is
        // dismissed whatever the response code.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        int requestCode = webRequest.getResponseCode();
        if (requestCode == 401 || requestCode == 412) {
            return;
        }

        int webRequestId = webRequest.getWebRequestId();

        switch (webRequestId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // Stops the pull-to-refresh spinner that getMatchFavContest or the swipe listener
                // turned on.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        Object object = webRequest.getResponsePojo();
        AppBaseResponseModel responseModel = (AppBaseResponseModel) object;

        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            if (ContestFavActivityDuo.this.isFinishing())
                return;
            showCustomToast(responseModel.getMessage());

            // The ContestModel stored on the request under the extra key DATA is updated by its
            // own updateFavourite. It is then looked up in contestModelList to find the row to
            // remove.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null)
                contestModel.updateFavourite();

            if (adapter != null) {
                // A successful toggle drops the row of the toggled contest, if still listed.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0)
                    adapter.removeView(index);
                updateNoDataView();
            }

        } else {
            if (ContestFavActivityDuo.this.isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        Object object = webRequest.getResponsePojo();
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) object;
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();

            // The old list is cleared even when the reply has no data. This way an empty reply
            // empties the screen, and updateNoDataView then shows the no-data layout.
            contestModelList.clear();
            if (responseModel.getData() != null)
                contestModelList.addAll(responseModel.getData());

            if (ContestFavActivityDuo.this.isFinishing())
                return;

            // adapter is set in initializeRecyclerView before the first request is sent.
            adapter.notifyDataSetChanged();

            updateNoDataView();

        } else {
            if (ContestFavActivityDuo.this.isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * The no-data layout is visible only when contestModelList is empty. It is called after a list
     * load and after a favourite removal.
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called only while this activity is registered, between onResume and onPause.
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        // Tapping a different column selects it with its default direction: winnings descending,
        // entry fee ascending, winners descending. Tapping the current column flips the direction.
        // For example, from the starting entry fee ascending, one tap on entry fee gives
        // descending, and a tap on winners then gives winners descending.
        switch (v.getId()) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        // Toggles between 0 and 1, so the direction values stay within the two
                        // that the comparator and arrow rotation understand.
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

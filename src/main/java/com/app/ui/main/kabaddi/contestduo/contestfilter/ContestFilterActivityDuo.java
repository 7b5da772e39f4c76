/*
 * Shows the contests of one category for the selected match in a pull-to-refresh list, which can
 * be sorted by total winnings, entry fee or number of winners. Intent extras DATA to DATA9 choose
 * the category, its header content, a default sort and a duo combination id. initializeComponent
 * binds the views and applies the default sort, then requests the contests. Each response is
 * parsed and pre-sorted in onWebRequestPreResponse, then copied into contestModelList in
 * onWebRequestResponse; taps on a sort column go through the Filter, whose publishResults re-sorts
 * that list in place. Taps on a row share the contest, show its bonus or winner breakup, toggle
 * its favourite or open its detail screen.
 */
package com.app.ui.main.kabaddi.contestduo.contestfilter;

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
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.ContestStaggerBonusModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestFilterResponseModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.contest.contestfilter.adapter.ContestFilterAdapter;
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

/**
 * Timer ticks reach onMatchTimeUpdate only between onResume, which registers this activity with
 * the application, and onPause, which removes it.
 */
public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time, tv_contest_cat_name, tv_contest_cat_des;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    RelativeLayout rl_cat_image;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;
    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_layout;

    /**
     * Backing list for the adapter. It is cleared and refilled in place on each contests response
     * and re-sorted in place by the filter, so the object handed to the adapter stays the same.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    ContestFilterAdapter adapter;
    /**
     * Detail block from the latest successful contests response.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Arrow ImageView of the active sort column (iv_sort_total_winnings, iv_sort_entry_fee or
     * iv_sort_winners), matched by view id. Null means no column is chosen, and then all three
     * arrows are hidden.
     */
    View currentSortBy = null;
    /**
     * Read by updateSortArrow for the arrow rotation and passed to sortContest as the direction.
     */
    int currentSortType = 0;//0 for asc 1 for desc
    int favChildPosition = 0;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }


    /**
     * Each getter below reads one extra from the launching intent on every call, under the keys
     * DATA through DATA9. With no extras bundle it returns an empty string, 0 or false, the same
     * defaults used for a missing key. The DATA value "0" selects the all-contests header in
     * setupCategoryData.
     */
    public String getCategoryId() {
        String data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA", "");
            return data;
        }
        return "";
    }

    public String getCategoryName() {
        String data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA1", "");
            return data;
        }
        return "";
    }

    public String getCategoryImage() {
        String data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA2", "");
            return data;
        }
        return "";
    }

    public String getCategoryDiscountImage() {
        String data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA3", "");
            return data;
        }
        return "";
    }

    public int getCategoryDiscountImageWidth() {
        int data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA4", 0);
            return data;
        }
        return 0;
    }

    public int getCategoryDiscountImageHeight() {
        int data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA5", 0);
            return data;
        }
        return 0;
    }

    public String getCategoryDesc() {
        String data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA6", "");
            return data;
        }
        return "";
    }

    public boolean isCategoryDiscounted() {
        boolean data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getBoolean("DATA7", false);
            return data;
        }
        return false;
    }

    /**
     * Read once in initializeComponent: 1 starts with entry fee ascending, 2 starts with total
     * winnings descending, and any other value leaves no column chosen.
     */
    public int getDefaultSortBy() {
        int data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA8", 0);
            return data;
        }
        return 0;
    }

    /**
     * Sent with the contests request as the duo combination id; it is 0 when the extra is absent.
     */
    public int getDuoCombId() {
        int data;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA9", 0);
            return data;
        }
        return 0;
    }

    /**
     * Sort requests go through this filter. performFiltering returns null, and publishResults
     * ignores both of its arguments: it re-sorts contestModelList by the column in currentSortBy
     * and then refreshes the adapter.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Sorting runs here on the UI thread, where the list is also read and refilled.
            switch (currentSortBy.getId()) {
                // Column ids map to comparator tags as winnings 1, entry fee 2 and winners 3, the
                // same mapping used in onWebRequestPreResponse.
                case R.id.iv_sort_total_winnings: {
                    sortContest(contestModelList, 1, currentSortType);
                }
                break;
                case R.id.iv_sort_entry_fee: {
                    sortContest(contestModelList, 2, currentSortType);
                }
                break;
                case R.id.iv_sort_winners: {
                    sortContest(contestModelList, 3, currentSortType);
                }
                break;
            }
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
     * Comparator shared by every sortContest call. Inside it, tag and currentSortType resolve to
     * the fields inherited from ContestFilter, not to the activity's fields, so both must be set
     * before a sort. Type 1 sorts descending by swapping the operands, and any other value sorts
     * ascending. For example, tag 2 with type 0 orders entry fees 50, 10 and 25 as 10, 25, 50.
     */
    ContestFilter listSorter = new ContestFilter() {

        @Override
        public int compare(ContestModel item1, ContestModel item2) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(item2.getTotal_price(), item1.getTotal_price());
                } else {
                    return Double.compare(item1.getTotal_price(), item2.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(item2.getEntry_fees(), item1.getEntry_fees());
                } else {
                    return Double.compare(item1.getEntry_fees(), item2.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(item2.getTotal_winners(), item1.getTotal_winners());
                } else {
                    return Long.compare(item1.getTotal_winners(), item2.getTotal_winners());
                }
            } else {
                return 1;
            }
        }
    };

    /**
     * Carries the column tag and direction that a comparator reads; listSorter replaces this base
     * compare.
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
        public int compare(ContestModel item1, ContestModel item2) {
            return 1;
        }

    }

    /**
     * Sets up and runs the shared listSorter in one synchronized step, so the tag and direction
     * one caller sets cannot be changed by another caller before Collections.sort finishes. This
     * covers both the response list in onWebRequestPreResponse and contestModelList from the
     * filter. A null or empty list returns without touching the sorter.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int tag, int currentSortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(currentSortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    /**
     * Selected match held by the application. It can be null, and setMatchData, getMatchContest
     * and updateContestFavourite check for that before using it.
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

        // The toolbar is wired only when the fragment in R.id.fragment_toolbar is an
        // AppBaseFragment, and the cast then expects a ToolbarFragment. setMatchData calls
        // toolbarFragment without a null check.
        Fragment mFragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (mFragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) mFragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }


        setupSwipeLayout();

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
        // The three sort rows share onClick; the arrows inside them are the views that
        // currentSortBy points to.
        ll_sort_winnings.setOnClickListener(this);

        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);

        // Default sort from DATA8: 1 sets entry fee ascending, 2 sets total winnings descending,
        // and otherwise currentSortBy stays null.
        int sortByValue = getDefaultSortBy();
        if (sortByValue == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (sortByValue == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }
        // Header and arrows are set up before the recycler and adapter exist.
        // updateSortArrow(false) therefore only places the arrows, and no sort runs until contests
        // arrive.
        setMatchData();
        setupCategoryData();
        updateSortArrow(false);


        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is created before getMatchContest. The response path sorts only when the
        // adapter is set, and handleMatchContestResponse calls it without a null check.
        initializeRecyclerView();
        getMatchContest();
    }

    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            // Runs from initializeComponent before any fetch, so the list is empty here and the
            // plain title is shown; with 12 contests loaded this branch would read "All Contests
            // (12)".
            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size()+")");
            }
        } else {
            String catName = getCategoryName();
            String catDesc = getCategoryDesc();
            final String catImage = getCategoryImage();
            tv_contest_cat_name.setText(catName);
            tv_contest_cat_des.setText(catDesc);
            // A category image is shown and loaded only for a non-empty DATA2 value; otherwise its
            // container is gone.
            if (catImage != null && !catImage.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(ContestFilterActivityDuo.this, iv_contest_cat, pb_iv_contest_cat, catImage, R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }
            // For a discounted category, the discount image is sized from the DATA4 and DATA5
            // extras through ContestCategoryModel, with index 0 used as the width and index 1 as
            // the height, and then loaded. The cast requires the view's parent to be a
            // LinearLayout. Both branches finish by setting the view to GONE.
            if (isCategoryDiscounted()) {
                int scaledValues[] = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                params.width = scaledValues[0];
                params.height = scaledValues[1];
                iv_discount_image.setLayoutParams(params);
                final String catDiscountImage = getCategoryDiscountImage();
                loadImage(ContestFilterActivityDuo.this, iv_discount_image, null, catDiscountImage, R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.GONE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }


        }
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // Pull-to-refresh sends the contests request again. The spinner stops through
        // hideRefreshing when the category response arrives, or at once when no match is selected.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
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
     * Refreshes the toolbar title, the remaining-time text and its colour from the selected match.
     * It runs at startup and on every timer tick, and shows the expiry dialog whenever the match
     * time has expired at that moment.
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

        // The adapter is given contestModelList itself, which is why later updates refill that
        // same object rather than replace it.
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Dispatch uses the id of the tapped child view, so any view without one of the listed ids
        // opens the contest detail. Any exception, such as one from a stale position, is caught
        // and printed rather than ending the activity.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewId = v.getId();
                try {
                    switch (viewId) {
                        case R.id.iv_fav_contest: {
                            ContestModel modelCallBack = contestModelList.get(position);
                            // Remembered as the row tapped last; the favourite reply redraws the
                            // row of the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(modelCallBack);
                            break;
                        }
                        case R.id.iv_contest_share: {
                            ContestModel modelCallBack = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The share dialog receives the contest id as a string under DATA.
                            bundle.putString("DATA", String.valueOf(modelCallBack.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                            break;
                        }
                        case R.id.ll_sbbonus_lay: {
                            ContestModel ContestModel = contestModelList.get(position);
                            // The bonus model gets the contest's entry-fee text before the dialog
                            // shows it; a contest with no bonus ignores the tap.
                            if (ContestModel.getStagger_bonus() != null) {
                                ContestModel.getStagger_bonus().setEntryFee(ContestModel.getEntryFeesText());
                                goToContestStaggerBonus(ContestModel.getStagger_bonus());
                            }
                            break;
                        }
                        case R.id.ll_winners: {
                            ContestModel ContestModel = contestModelList.get(position);
                            // The breakup dialog opens only for contests with at least one winner,
                            // and receives the contest id under DATA and the prize pool under
                            // DATA1.
                            if (ContestModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", ContestModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", ContestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                            break;
                        }
                        default: {
                            ContestModel ContestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The detail screen receives the contest id under DATA1 and this
                            // activity's simple class name under DATA2.
                            bundle.putLong("DATA1", ContestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Each call builds a new dialog from an empty bundle and hands it the model directly; the
     * fragment manager tags it with the dialog's class name.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel staggerBonusModel) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(staggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * Starts the detail screen with the given extras and an alpha transition in both directions.
     */
    private void goToContestDetailActivityDuo(Bundle bundle) {
        Intent mIntent = new Intent(this, ContestDetailActivityDuo.class);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Makes only the arrow of the active column visible, then turns it for the current direction.
     * With isUpdate true and an adapter present, it posts a filter request whose publishResults
     * re-sorts the list; the id string passed as the constraint is never read.
     */
    private void updateSortArrow(boolean isUpdate) {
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
                }
                break;
                case R.id.iv_sort_entry_fee: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.VISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.INVISIBLE);
                }
                break;
                case R.id.iv_sort_winners: {
                    updateViewVisibitity(iv_sort_total_winnings, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_entry_fee, View.INVISIBLE);
                    updateViewVisibitity(iv_sort_winners, View.VISIBLE);
                }
                break;
            }
            if (currentSortType == 0) {//asc order->180 deg
                currentSortBy.setRotation(180);
            } else {//desc order->0 deg
                currentSortBy.setRotation(0);
            }
            if (isUpdate && adapter != null && !isFinishing()) {
                filter.filter(String.valueOf(currentSortBy.getId()));
            }
        }

    }

    //get all category contests
    public void getMatchContest() {
        // With no selected match, no request is sent and the refresh indicator is stopped.
        if (getMatchModel() != null) {
            showRefreshing();
            // The request carries the match's id and match_id, the category id from DATA and the
            // duo combination id from DATA9. Its reply comes back through onWebRequestPreResponse
            // and then onWebRequestResponse.
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(),
                    getMatchModel().getMatch_id(), getCategoryId(), getDuoCombId(), this);
        } else {
            hideRefreshing();
        }
    }

    //favourite click
    public void updateContestFavourite(ContestModel modelCallBack) {
        // Nothing is sent when no match is selected or there is no request helper. The progress
        // bar shown here is dismissed in onWebRequestResponse for the favourite request id.
        if (getMatchModel() != null) {
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }
            displayProgressBar(false);
            webRequestHelper.updateContestFav(modelCallBack, this);
        }
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Replies with code 401 or 412 are left to the base class and not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int apiId = webRequest.getWebRequestId();
        switch (apiId) {
            // category contests
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // The parsed pojo is stored back on the request so onWebRequestResponse can cast
                // getResponsePojo directly. Sorting happens here, before the list reaches the
                // adapter, with the same column-to-tag mapping as the filter. With no column
                // chosen, the data is ordered by total winnings descending. The sort is skipped
                // for empty data or while the adapter is unset.
                MatchContestFilterResponseModel responsePojo = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responsePojo != null) {
                    if (responsePojo.getData() != null && responsePojo.getData().size() > 0 && adapter != null) {
                        View currentSortBy = getCurrentSortBy();
                        int currentSortType = getCurrentSortType();
                        if (currentSortBy == null) {
                            sortContest(responsePojo.getData(), 1, 1);
                        } else {
                            switch (currentSortBy.getId()) {
                                case R.id.iv_sort_total_winnings: {
                                    sortContest(responsePojo.getData(), 1, currentSortType);
                                }
                                break;
                                case R.id.iv_sort_entry_fee: {
                                    sortContest(responsePojo.getData(), 2, currentSortType);
                                }
                                break;
                                case R.id.iv_sort_winners: {
                                    sortContest(responsePojo.getData(), 3, currentSortType);
                                }
                                break;
                            }
                        }
                    }
                    webRequest.setResponsePojo(responsePojo);
                }
            }
            break;
            // contest favourite update
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                AppBaseResponseModel responsePojo = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responsePojo != null) {
                    webRequest.setResponsePojo(responsePojo);
                }
            }
            break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The favourite spinner is dismissed before the base call and before the 401/412 return,
        // so it clears on every favourite reply.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        int apiId = webRequest.getWebRequestId();
        switch (apiId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // Stops the pull-to-refresh spinner for every contests reply, whether it succeeded
                // or failed.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
            }
            break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                handleUpdateFavContestResponse(webRequest);
            }
            break;
        }
    }

    //update fav contest response handle
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // On success, shows the server message, flips the favourite state on the model stored with
        // the request, and redraws its row. On error, shows the message instead. Nothing is shown
        // once the activity is finishing.
        AppBaseResponseModel appBaseResponseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (appBaseResponseModel == null) {
            return;
        } else if (!appBaseResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(appBaseResponseModel.getMessage());
            // The tapped contest is read back from the request's extra data under "DATA". Its row
            // is redrawn if still listed.
            ContestModel modelCallBack = (ContestModel) webRequest.getExtraData("DATA");
            if (modelCallBack != null) {
                modelCallBack.updateFavourite();
            }
            if (adapter != null) {
                // indexOf compares with ContestModel.equals; if no element matches, the index is
                // -1 and no row is redrawn.
                int index = contestModelList.indexOf(modelCallBack);
                if (index >= 0) {
                    adapter.notifyView(index);
                }
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(appBaseResponseModel.getMessage());
        }
    }

    /**
     * On success, keeps the detail bean, then empties the list and refills it from the response,
     * which onWebRequestPreResponse has already sorted, and refreshes the whole adapter. An error
     * shows the server message. A finishing activity still has its list replaced but gets no
     * refresh and no message.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel model = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (model == null) {
            return;
        } else if (!model.isError()) {
            detailBean = model.getDetail();
            contestModelList.clear();
            if (model != null && model.getData() != null) {
                contestModelList.addAll(model.getData());
            }

            if (isFinishing()) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick redraws the match header and checks again for expiry.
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
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                updateSortArrow(true);
            }
            break;
            case R.id.ll_sort_entry_fee: {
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
            }
            break;
            case R.id.ll_sort_winners: {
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
            }
            break;
        }
    }

}

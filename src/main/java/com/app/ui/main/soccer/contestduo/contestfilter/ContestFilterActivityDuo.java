/*
 * Shows the contests of one category for the selected match, loaded from the server into a
 * RecyclerView that the user can sort by total winnings, entry fee or number of winners. Intent
 * extras DATA to DATA9 supply the category id, its header details, the default sort and a
 * combination id that is sent with the request. contestModelList is shared with the adapter and
 * refilled in place on each response. Fresh server data is sorted in onWebRequestPreResponse
 * before handleMatchContestResponse copies it in, and later header taps re-sort the visible list
 * through filter and the shared listSorter. currentSortBy and currentSortType hold the active
 * column and direction for both paths, and the match header is redrawn on every timer tick while
 * the screen is resumed.
 */
package com.app.ui.main.soccer.contestduo.contestfilter;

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
import com.app.ui.main.soccer.contest.contestfilter.adapter.ContestFilterAdapter;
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

public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    //match header views
    TextView tv_match_name, tv_timer_time;

    //contest cat views
    RelativeLayout rl_cat_image;
    ImageView iv_discount_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name;
    TextView tv_contest_cat_des;

    //filters LL
    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    //list
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;
    /**
     * The adapter receives this same instance, so the list is only cleared and refilled and never
     * reassigned in this class; a new list object would leave the adapter showing the old one.
     */
    List<ContestModel> contestModelList = new ArrayList<ContestModel>();

    //global data
    MatchContestResponseModel.DetailBean detailBean;

    //adapter filter
    View currentSortBy = null;
    /**
     * Works with currentSortBy, which is one of the three sort-arrow ImageViews (its id picks the
     * sort key) or null when no column is chosen. In listSorter, 1 means descending and any other
     * value ascending; onClick only ever stores 0 or 1.
     */
    int currentSortType = 0;//0=asc/1=desc

    int favChildPosition = 0;

    /**
     * Each extra getter reads one key from the launch intent and returns the default ("", 0 or
     * false) when the intent has no extras or lacks that key.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("DATA", "");
        return "";
    }

    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("DATA1", "");
        return "";
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("DATA2", "");
        return "";
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("DATA3", "");
        return "";
    }

    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getInt("DATA4", 0);
        return 0;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getInt("DATA5", 0);
        return 0;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getString("DATA6", "");
        return "";
    }

    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getBoolean("DATA7", false);
        return false;
    }

    /**
     * DATA8 of 1 starts the screen on entry fee ascending and 2 on total winnings descending. Any
     * other value, including the default 0, leaves no column selected (see initializeComponent).
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getInt("DATA8", 0);
        return 0;
    }

    /**
     * Passed unchanged as the last query argument of getMatchCategoryContestsDuo, and 0 when
     * absent.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            return bundle.getInt("DATA9", 0);
        return 0;
    }

    /**
     * Used only to re-sort contestModelList in place. The constraint text is ignored and no
     * results are returned. performFiltering runs on a worker thread and does nothing, while
     * publishResults sorts the list on the main thread, where the adapter is refreshed.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // currentSortBy is non-null whenever this runs, because updateSortArrow only calls
            // filter after its null check. The arrow id maps to the sort key: winnings 1, entry
            // fee 2, winners 3.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_total_winnings:
                    sortContest(contestModelList, 1, currentSortType);
                    break;
                case R.id.iv_sort_entry_fee:
                    sortContest(contestModelList, 2, currentSortType);
                    break;
                case R.id.iv_sort_winners:
                    sortContest(contestModelList, 3, currentSortType);
                    break;
            }

            if (adapter != null && !isFinishing())
                adapter.notifyDataSetChanged();
        }
    };

    public Filter getFilter() {
        return filter;
    }

    /**
     * Read by onWebRequestPreResponse so that fresh data is ordered the same way as the list on
     * screen.
     */
    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    ContestFilter listSorter = new ContestFilter() {

        @Override
        public int compare(ContestModel aContestModel, ContestModel bContestModel) {
            // Inside compare, currentSortType is the ContestFilter field set by setSortType, which
            // hides the activity field of the same name. The two agree because sortContest is
            // always handed the activity's value or a fixed one.
            if (tag == 1) {
                // Example with prices 50, 200 and 100: type 1 gives 200, 100, 50, and type 0 gives
                // 50, 100, 200.
                if (currentSortType == 1) {
                    return Double.compare(bContestModel.getTotal_price(), aContestModel.getTotal_price());
                } else {
                    return Double.compare(aContestModel.getTotal_price(), bContestModel.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(bContestModel.getEntry_fees(), aContestModel.getEntry_fees());
                } else {
                    return Double.compare(aContestModel.getEntry_fees(), bContestModel.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    // Winner counts compare as longs, and prices and fees as doubles.
                    // Collections.sort is stable, so contests with equal values keep their
                    // previous relative order.
                    return Long.compare(bContestModel.getTotal_winners(), aContestModel.getTotal_winners());
                } else {
                    return Long.compare(aContestModel.getTotal_winners(), bContestModel.getTotal_winners());
                }
            }
            // Only reached for a tag outside 1 to 3, and this class only passes 1, 2 or 3 to
            // sortContest.
            return 1;
        }
    };

    /**
     * Carries the sort key and direction for one sort. This base compare returns 1 for every pair,
     * so real ordering comes from the override in listSorter.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        int currentSortType;

        public void setSortType(int type) {
            currentSortType = type;
        }

        public void setTag(int aTag) {
            tag = aTag;
        }

        @Override
        public int compare(ContestModel aContestModel, ContestModel bContestModel) {
            return 1;
        }
    }

    /**
     * listSorter is one shared instance whose tag and type are set before each sort. The lock
     * keeps another call from changing them while Collections.sort is still using them.
     */
    private synchronized void sortContest(List<ContestModel> contestModels, int tag, int sortType) {
        // A null or empty list is left as it is, and the comparator settings are not touched.
        if (contestModels != null && contestModels.size() > 0) {
            listSorter.setTag(tag);
            listSorter.setSortType(sortType);
            Collections.sort(contestModels, listSorter);
        }
    }

    public MatchModel getMatchModel() {
        // Reads the app-wide selected match on every call, so callers always see the current one.
        // It may be null, which every caller here checks.
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is resumed, so onMatchTimeUpdate
        // reaches these views only then. onPause removes it again.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // setMatchData calls toolbarFragment directly, so the toolbar has to be looked up here
        // before that call runs.
        Fragment fm = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fm instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fm;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();

        //match header views
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        //contest cat views
        rl_cat_image = (RelativeLayout) findViewById(R.id.rl_cat_image);
        iv_contest_cat = (ImageView) findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = (ProgressBar) findViewById(R.id.pb_iv_contest_cat);
        tv_contest_cat_name = (TextView) findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = (TextView) findViewById(R.id.tv_contest_cat_des);
        iv_discount_image = (ImageView) findViewById(R.id.iv_discount_image);

        //filter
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

        // Example: DATA8 = 2 selects the winnings arrow with type 1 (descending). DATA8 = 0 leaves
        // currentSortBy null, and all three arrows stay invisible.
        int sortById = getDefaultSortBy();
        if (sortById == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (sortById == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        // The match header and category header only need the views found above. The list itself is
        // filled later, when the request started by getMatchContest answers.
        setMatchData();
        setupCategoryData();
        // Passes false because the adapter does not exist yet. The first ordering is applied to
        // the fetched data in onWebRequestPreResponse instead.
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        //setup list
        initializeRecyclerView();

        getMatchContest();
    }

    private void setupCategoryData() {
        // Category id "0" hides the image, description and discount views and titles the screen
        // All Contests. A count suffix is added only when contestModelList has items, and at this
        // call the list is still empty.
        if (getCategoryId().equalsIgnoreCase("0")) {
            //hide cat info
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);

            if (contestModelList.size() == 0) {
                tv_contest_cat_name.setText("All Contests");
            } else {
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
            }

        } else {

            String name = getCategoryName();
            String desc = getCategoryDesc();
            String image = getCategoryImage();

            tv_contest_cat_name.setText(name);
            tv_contest_cat_des.setText(desc);

            // An empty or missing image extra hides the whole image container rather than showing
            // the placeholder.
            if (image != null && !image.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(this,
                        iv_contest_cat, pb_iv_contest_cat, image, R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }

            //Discount Category
            if (isCategoryDiscounted()) {
                // The discount view is sized from the DATA4/DATA5 extras through
                // ContestCategoryModel, and the DATA3 image is loaded into it. The view is set
                // GONE in both branches.
                int[] discountImageSize = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                layoutParams.width = discountImageSize[0];
                layoutParams.height = discountImageSize[1];
                iv_discount_image.setLayoutParams(layoutParams);

                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.GONE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the same request as startup. getMatchContest turns the spinner
                // off itself when no match is selected, and hideRefreshing in onWebRequestResponse
                // stops it once the response arrives.
                swipe_layout.setRefreshing(true);
                getMatchContest();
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

    private void setMatchData() {

        // Runs at startup and on every timer tick, so the remaining-time text and its colour
        // follow the match model each time.
        if (getMatchModel() != null) {

            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            // The expire dialog is requested as soon as any call finds the match time has passed.
            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Leaves 20 dp of space below the last row, converted to pixels for the current
                // screen.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {

                // Taps are routed by the id of the child view that was touched. A tap anywhere
                // else on the row falls through to the default case and opens the contest detail.
                int id = view.getId();
                // Any exception, such as a position no longer in the list, is logged and the
                // tap is ignored.
                try {
                    switch (id) {
                        case R.id.ll_winners: {
                            ContestModel dataModel = contestModelList.get(position);
                            // The breakup dialog opens only when the contest has at least one
                            // winner. It receives the contest id as DATA and the total prize as
                            // DATA1.
                            if (dataModel.getTotal_winners() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA", dataModel.getMatch_contest_id());
                                bundle.putDouble("DATA1", dataModel.getTotal_price());
                                goToContestWinnerBreakup(bundle);
                            }
                        }
                        break;

                        case R.id.ll_sbbonus_lay: {
                            ContestModel dataModel = contestModelList.get(position);
                            if (dataModel.getStagger_bonus() != null) {
                                // The contest's entry fee text is copied onto the bonus model
                                // before the dialog gets it.
                                dataModel.getStagger_bonus().setEntryFee(dataModel.getEntryFeesText());
                                goToContestStaggerBonus(dataModel.getStagger_bonus());
                            }
                        }
                        break;

                        case R.id.iv_fav_contest: {
                            ContestModel dataModel = contestModelList.get(position);
                            // Remembered as the row tapped last; the favourite response refreshes
                            // the row of the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(dataModel);
                        }
                        break;

                        case R.id.iv_contest_share: {
                            ContestModel dataModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // Here the contest id is sent as a string, while the other bundles
                            // carry it as a long.
                            bundle.putString("DATA", String.valueOf(dataModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle);
                        }
                        break;

                        default: {
                            ContestModel dataModel = contestModelList.get(position);

                            Bundle bundle = new Bundle();
                            bundle.putLong("DATA1", dataModel.getMatch_contest_id());
                            // DATA2 tells the detail screen which activity opened it, by simple
                            // class name.
                            bundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(bundle);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel bonusModel) {
        // The bundle is empty; the bonus model reaches the dialog through the setter instead.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(bonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle aBundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(aBundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle aBundle) {
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (aBundle != null) {
            intent.putExtras(aBundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the arrow of the active column and turns it to show the direction. When
     * callFilter is true it also re-sorts and redraws the visible list.
     */
    private void updateSortArrow(boolean callFilter) {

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

            // rotate View
            if (currentSortType == 0) {
                // Ascending (0) rotates the arrow by 180 degrees, and descending leaves it at 0.
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (callFilter) {

                if (adapter != null && !isFinishing()) {
                    // filter ignores the constraint string. The call only queues publishResults,
                    // which sorts contestModelList and refreshes the adapter on the main thread.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    /*======================= Service Implementation =======================*/

    public void getMatchContest() {

        // Nothing is requested, and the spinner is stopped, when no match is selected.
        if (getMatchModel() != null) {

            showRefreshing();
            // The request is answered through this activity's callbacks: onWebRequestPreResponse
            // parses and sorts the data, then onWebRequestResponse hands it to
            // handleMatchContestResponse.
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), getDuoCombId(), this);
        } else {
            hideRefreshing();
        }
    }

    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {

            WebRequestHelper helper = getWebRequestHelper();

            // Without a helper nothing is sent, and no progress bar is shown.
            if (helper == null)
                return;

            // This progress bar is dismissed at the start of onWebRequestResponse for the
            // favourite request id.
            displayProgressBar(false);
            helper.updateContestFav(contestModel, this);
        }
    }

    /*======================= Service Implementation=======================*/

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // For 401 and 412 responses nothing is parsed or sorted here; only the base class handles
        // them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int webId = webRequest.getWebRequestId();
        switch (webId) {

            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {

                MatchContestFilterResponseModel responseModel =
                        webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responseModel != null) {

                    if (responseModel.getData() != null && responseModel.getData().size() > 0) {

                        // Sorting is skipped while adapter is null, that is before
                        // initializeRecyclerView has run.
                        if (adapter != null) {

                            View _currentSortBy = getCurrentSortBy();
                            int _currentSortType = getCurrentSortType();

                            if (_currentSortBy == null) {
                                // With no column selected, fresh data is still ordered by total
                                // winnings descending, even though no arrow is shown. For example,
                                // prizes 10, 500, 100 arrive as 500, 100, 10.
                                sortContest(responseModel.getData(), 1, 1); //Sort by Total Winnings & Desc
                            } else {
                                switch (_currentSortBy.getId()) {

                                    case R.id.iv_sort_total_winnings:
                                        sortContest(responseModel.getData(), 1, _currentSortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(responseModel.getData(), 2, _currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(responseModel.getData(), 3, _currentSortType);
                                        break;
                                }
                            }
                        }
                    }

                    // Stores the parsed model on the request so that handleMatchContestResponse
                    // can cast getResponsePojo() without parsing it again.
                    webRequest.setResponsePojo(responseModel);
                }
            }
            break;

            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: {
                AppBaseResponseModel responseModel =
                        webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
            }
            break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // This runs before super and before the 401/412 return, so every response to the favourite
        // request clears the progress bar shown by updateContestFavourite.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int webId = webRequest.getWebRequestId();
        switch (webId) {

            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: {
                // The swipe spinner stops before the data is handled, including when the response
                // is an error.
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

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        // The cast relies on onWebRequestPreResponse having stored an AppBaseResponseModel for
        // this request id.
        AppBaseResponseModel resModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (resModel == null) {
            return;
        }
        if (!resModel.isError()) {

            if (isFinishing())
                return;

            showCustomToast(resModel.getMessage());
            // The DATA extra is read back as the ContestModel that the favourite request was made
            // for.
            ContestModel dataModel = (ContestModel) webRequest.getExtraData("DATA");
            if (dataModel != null) {
                dataModel.updateFavourite();
            }
            if (adapter != null) {
                // Refreshes the row whose position is looked up from dataModel in the current list.
                int index = contestModelList.indexOf(dataModel);
                // When indexOf finds no element equal to dataModel, for example after a refresh
                // has replaced the list's objects, no row is redrawn.
                if (index >= 0) {
                    adapter.notifyView(index);
                }
            }
        } else {

            if (isFinishing())
                return;

            showErrorMsg(resModel.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {

            // The response's detail object is kept in detailBean.
            detailBean = responseModel.getDetail();
            // The list is cleared and refilled in place because the adapter holds this same list.
            // A response whose data is null leaves it empty.
            contestModelList.clear();

            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }

            // The list is updated even while the activity is finishing; only the adapter refresh
            // and the messages are skipped.
            if (isFinishing())
                return;

            // adapter is set in initializeComponent before getMatchContest is first called, so it
            // exists whenever a contest response arrives.
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;

            showErrorMsg(responseModel.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick rewrites the remaining time and colour, and repeats the expiry check.
        setMatchData();
    }

    /*======================= Click Listeners=======================*/

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            // Tapping a different column selects it in its default direction: winnings 1, entry
            // fee 0, winners 1. Tapping the active column flips the direction, so winnings at 1
            // becomes 0 and its arrow turns 180 degrees.
            case R.id.ll_sort_winnings: {

                //rotate winnings sorting according to previous clicked state
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        // Toggles between 0 and 1. Any other stored value would become 0.
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }

                // Passes true so the visible list is re-sorted and redrawn immediately.
                updateSortArrow(true);
            }
            break;
            case R.id.ll_sort_entry_fee: {

                //rotate entry fee sorting according to previous clicked state
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        // Entry fee starts ascending, while winnings and winners start descending.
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
                //rotate winners sorting according to previous clicked state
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

                // Same flow as the other two columns: updateSortArrow shows this arrow and runs
                // filter to re-sort by tag 3.
                updateSortArrow(true);
            }
            break;
        }
    }
}

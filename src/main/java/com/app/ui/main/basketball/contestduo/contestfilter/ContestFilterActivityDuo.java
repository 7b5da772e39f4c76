/*
 * Lists the contests of one category for the match held in MyApplication and lets the user reorder
 * them by total winnings, entry fee or number of winners. The contests are requested with a
 * category id and a duo combination id taken from the launching intent. initializeComponent reads
 * the intent extras, picks the default sort, builds the header and the RecyclerView, then sends
 * the request; pull-to-refresh sends it again. onWebRequestPreResponse sorts the response by the
 * current column, and handleMatchContestResponse copies it into contestModelList, which the
 * adapter shares. Sort taps change currentSortBy and currentSortType, redraw the arrows and run
 * the Filter, whose publishResults sorts contestModelList in place and refreshes the adapter; row
 * taps open details or dialogs, or change a favourite through a second request.
 */
package com.app.ui.main.basketball.contestduo.contestfilter;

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
import com.app.ui.main.basketball.contest.contestfilter.adapter.ContestFilterAdapter;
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
 * Implements MatchTimerListener so the timer header can be refreshed while the screen is
 * registered for ticks between onResume and onPause.
 */
public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time, tv_contest_cat_name, tv_contest_cat_des;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;

    /**
     * Tappable sort headers; each one routes to onClick, which chooses the column and direction.
     */
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee,
            ll_sort_winners;
    /**
     * Arrow icons for the three sort columns. Only the one held in currentSortBy is shown, its
     * rotation shows the direction, and its view id selects the sort key.
     */
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    RecyclerView recycler_view;
    SwipeRefreshLayout swipe_layout;

    /**
     * Each getter reads the intent extras on every call. With no extras this returns "", which
     * does not equal "0", so setupCategoryData then takes the named-category branch.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("DATA", "");
        }
        return value;
    }

    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("DATA1", "");
        }
        return value;
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("DATA2", "");
        }
        return value;
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("DATA3", "");
        }
        return value;
    }

    /**
     * Width and height sent with the discount image; both feed
     * ContestCategoryModel.getDiscountImageSizeForCategory, and 0 is returned when the extra is
     * absent.
     */
    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        int value = 0;
        if (bundle != null) {
            value = bundle.getInt("DATA4", 0);
        }
        return value;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        int value = 0;
        if (bundle != null) {
            value = bundle.getInt("DATA5", 0);
        }
        return value;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        String value = "";
        if (bundle != null) {
            value = bundle.getString("DATA6", "");
        }
        return value;
    }

    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        boolean value = false;
        if (bundle != null) {
            value = bundle.getBoolean("DATA7", false);
        }
        return value;
    }

    /**
     * 1 selects entry fee ascending and 2 selects total winnings descending; any other value,
     * including the default 0, leaves no column selected (see initializeComponent).
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        int value = 0;
        if (bundle != null) {
            value = bundle.getInt("DATA8", 0);
        }
        return value;
    }

    /**
     * Sent with the contest request in getMatchContest.
     */
    public int getDuoCombId() {
        Bundle bundle = getIntent().getExtras();
        int value = 0;
        if (bundle != null) {
            value = bundle.getInt("DATA9", 0);
        }
        return value;
    }

    /**
     * Shared with the adapter, so it is cleared and refilled in place and never reassigned;
     * sorting it in place reorders the rows the adapter shows.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    MatchContestResponseModel.DetailBean detailBean;
    ContestFilterAdapter adapter;

    /**
     * Used only as a hook to run the sort. Android's Filter calls performFiltering on a worker
     * thread and then calls publishResults on the thread that called filter(), here the main
     * thread. No filtering work is done, and the null results are never read.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Skipped before initializeRecyclerView has created the adapter, and once the activity
            // is finishing. updateSortArrow calls filter() only after currentSortBy is set.
            if (adapter != null && !isFinishing()) {
                // The arrow's view id maps to the comparator tag: winnings 1, entry fee 2, winners
                // 3.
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
                // Full refresh, because every row may have moved.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Calling filter() on this re-sorts contestModelList using the current column and direction.
     */
    public Filter getFilter() {
        return filter;
    }

    // tag: 1 = total winnings, 2 = entry fee, 3 = winners; sort type 1 = descending, otherwise ascending
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Inside this subclass, tag and currentSortType resolve to the fields inherited from
            // ContestFilter, which sortContest sets just before Collections.sort, not to the
            // activity's currentSortType. Example: with tag 2 and type 1, o2's entry fee is
            // compared to o1's, so a contest with a fee of 50 comes before one with a fee of 10.
            if (tag == 1) {
                if (currentSortType == 1)
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                else
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
            } else if (tag == 2) {
                if (currentSortType == 1)
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                else
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
            } else if (tag == 3) {
                if (currentSortType == 1)
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                else
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
            } else {
                return 1;
            }
        }
    };
    /**
     * Comparator that keeps its key and direction in fields, so the single listSorter instance is
     * reconfigured before each sort.
     */
    public class ContestFilter implements Comparator<ContestModel> {

        int tag, currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            return 1;
        }
    }

    View currentSortBy = null;
    int currentSortType = 0;

    /**
     * Synchronized because listSorter's tag and direction are shared; without it, two sorts could
     * interleave their setters and compare by the wrong key. Null or empty lists are left
     * untouched. Collections.sort is stable and sorts in place, so contests with equal values keep
     * their server order.
     */
    private synchronized void sortContest(List<ContestModel> contests, int sortType, int currentSortType) {
        if (contests != null && contests.size() > 0) {
            listSorter.setTag(sortType);
            listSorter.setSortType(currentSortType);
            Collections.sort(contests, listSorter);
        }
    }

    /**
     * Read by onWebRequestPreResponse so that the response is ordered by the column chosen at that
     * moment.
     */
    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    /**
     * Order matters. The swipe layout exists before getMatchContest calls showRefreshing, and the
     * default sort is chosen before updateSortArrow(false) draws the arrows. The adapter is
     * created before the request, so onWebRequestPreResponse, which sorts only when adapter is
     * non-null, orders the first result.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // When the toolbar fragment is found it is initialized here, because setMatchData writes
        // the match name into it.
        Fragment toolbar = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbar instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbar;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        setupSwipeLayout();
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
        // The activity itself is the click listener; see onClick.
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);

        ll_sort_winners = findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = findViewById(R.id.iv_sort_winners);


        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            // Entry fee starts ascending (0) and total winnings descending (1), the same
            // directions onClick uses when a column is first chosen.
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }


        setMatchData();
        setupCategoryData();
        // With false, only the arrows are drawn; no sort runs because the adapter does not exist
        // yet.
        updateSortArrow(false);

        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();

        getMatchContest();
    }

    /**
     * Category id "0" shows the all-contests header and hides the image, description and discount
     * views. The count is added only when contestModelList is non-empty; for example, 12 contests
     * give "All Contests (12)". Any other id shows the name, description and image taken from the
     * intent.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            if (contestModelList.size() == 0)
                tv_contest_cat_name.setText("All Contests");
            else
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size() + ")");
        } else {
            String catName = getCategoryName();
            String catDes = getCategoryDesc();
            String catImage = getCategoryImage();

            tv_contest_cat_name.setText(catName);
            tv_contest_cat_des.setText(catDes);
            // Without an image URL the whole image container is set to GONE, so it takes no space.
            if (catImage != null && !catImage.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(this, iv_contest_cat, pb_iv_contest_cat, catImage, R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }

            if (isCategoryDiscounted()) {
                // The size comes from the width and height extras. Element [0] of the returned
                // array is used as the width and [1] as the height, and the cast expects the
                // view's layout params to be LinearLayout params.
                int[] contestDiscountDimensions = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(),
                        getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams discountImageLayoutParams = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                discountImageLayoutParams.width = contestDiscountDimensions[0];
                discountImageLayoutParams.height = contestDiscountDimensions[1];
                iv_discount_image.setLayoutParams(discountImageLayoutParams);
                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.GONE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /**
     * Pull-to-refresh repeats the full contest request. The spinner stops in onWebRequestResponse
     * for the contest request, or at once in getMatchContest when no match is selected.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both methods check swipe_layout for null, so calling them before setupSwipeLayout does
     * nothing.
     */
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
     * The match is not passed in the intent; it is read from the application on every call, so it
     * can be null, and the callers here check for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so the header stops updating once onPause removes the
        // listener.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Refreshes the toolbar title and the countdown text and colour. onMatchTimeUpdate calls this
     * on every tick, so the expiry check and its dialog are re-evaluated on each tick.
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
     * The anonymous subclass only sets a 20 dp bottom margin, converted to pixels, for the last
     * row.
     */
    private void initializeRecyclerView() {
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        // The id of the tapped child view chooses the action; taps anywhere else in the row fall
        // to default and open the contest detail.
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int id = v.getId();
                // Any exception while handling a tap, including a position outside
                // contestModelList, is logged and the tap does nothing.
                try {
                    switch (id) {
                        case R.id.iv_fav_contest:
                            ContestModel favContest = contestModelList.get(position);
                            // Only one position is kept; the favourite response looks up the
                            // row from the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(favContest);
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel bonusContest = contestModelList.get(position);
                            if (bonusContest.getStagger_bonus() != null) {
                                // The entry fee text is copied onto the bonus model before the
                                // dialog receives it.
                                bonusContest.getStagger_bonus().setEntryFee(bonusContest.getEntryFeesText());
                                goToContestStaggerBonus(bonusContest.getStagger_bonus());
                            }
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModel = contestModelList.get(position);
                            // The breakup dialog opens only for contests with at least one winner.
                            // It receives the contest id as DATA and the total prize as DATA1.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle winBreakUpBundle = new Bundle();
                                winBreakUpBundle.putLong("DATA", contestModel.getMatch_contest_id());
                                winBreakUpBundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(winBreakUpBundle);
                            }
                            break;
                        case R.id.iv_contest_share:
                            ContestModel contestShareModel = contestModelList.get(position);
                            Bundle shareBundle = new Bundle();
                            // Here the contest id is sent as a string, unlike the long used for
                            // the detail and breakup screens.
                            shareBundle.putString("DATA", String.valueOf(contestShareModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareBundle);
                            break;
                        default:
                            ContestModel contestDetaiModel = contestModelList.get(position);

                            Bundle contestDetailBundle = new Bundle();
                            contestDetailBundle.putLong("DATA1", contestDetaiModel.getMatch_contest_id());
                            // DATA2 carries the simple name of this activity's class.
                            contestDetailBundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(contestDetailBundle);
                            break;
                    }
                } catch (
                        Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    int favChildPosition = 0;

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog gets an empty bundle; its data is set directly through
        // setContestStaggerBonusModel before it is shown.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle winBreakUpBundle) {
        WinnerBreakupDialog contestWinnerBreakup = WinnerBreakupDialog.getInstance(winBreakUpBundle);
        contestWinnerBreakup.show(getFm(), contestWinnerBreakup.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle contestDetailBundle) {
        Intent intent = new Intent(this, ContestDetailActivityDuo.class);
        if (contestDetailBundle != null) {
            intent.putExtras(contestDetailBundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the selected column's arrow, or no arrow when currentSortBy is null. Ascending
     * (0) rotates the arrow 180 degrees and descending (1) sets it to 0. When sort is true and the
     * adapter exists, it then runs the filter, which re-sorts and redraws the list.
     */
    private void updateSortArrow(boolean sort) {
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
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (sort) {
                if (adapter != null && !isFinishing()) {
                    // The constraint string is not used; publishResults reads currentSortBy
                    // itself.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    /**
     * Nothing is requested, and the refresh spinner is stopped, when no match is selected. The
     * request carries the category id and duo combination id from the intent.
     */
    public void getMatchContest() {
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContestsDuo
                    (getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), getDuoCombId(), this);
        } else {
            hideRefreshing();
        }
    }

    /**
     * Returns without a request when no match is selected or there is no helper. Otherwise the
     * progress bar is shown, and onWebRequestResponse dismisses it when the favourite response
     * arrives.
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

        // For 401 and 412, nothing is parsed and no response object is set on the request by this
        // method.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        Object response = null;
        AppBaseResponseModel responseModel = null;

        int id = webRequest.getWebRequestId();
        switch (id) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The contest list is sorted here, before handleMatchContestResponse copies it,
                // using the column and direction current at this moment. With no column selected
                // it is ordered by total winnings, descending, while no arrow is shown.
                MatchContestFilterResponseModel matchContestFilterResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (matchContestFilterResponseModel != null) {
                    if (matchContestFilterResponseModel.getData() != null && matchContestFilterResponseModel.getData().size() > 0) {
                        if (adapter != null) {
                            View currentSortBy = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            if (currentSortBy == null) {
                                sortContest(matchContestFilterResponseModel.getData(), 1,
                                        1);
                            } else {
                                switch (currentSortBy.getId()) {
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(matchContestFilterResponseModel.getData(),
                                                1, currentSortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(matchContestFilterResponseModel.getData(),
                                                2, currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(matchContestFilterResponseModel.getData(),
                                                3, currentSortType);
                                        break;
                                }

                            }
                        }
                    }
                    response = matchContestFilterResponseModel;
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    response = responseModel;
                }
                break;
        }
        // Parsed models are stored back on the request, so the handlers below read them with
        // getResponsePojo() instead of parsing again.
        if (response != null) {
            webRequest.setResponsePojo(response);
        }
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the base handler and before the 401/412 return, so the progress bar
        // closes for every favourite response.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        int id = webRequest.getWebRequestId();
        switch (id) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The spinner stops for every contest response that is not 401 or 412, including
                // error and unparsed ones.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
        }
    }

    /**
     * On success, the ContestModel stored as the request's "DATA" extra is updated through
     * updateFavourite, and its row is redrawn if indexOf still finds it in the list. On error,
     * only the message is shown.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            // The toast and row update are skipped once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }
            if (adapter != null) {
                // The row refreshed is looked up from the returned model, if still in the list.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.notifyView(index);
                }
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    /**
     * On success, detailBean is stored and the list is replaced with the already sorted data. On
     * error, the previous list stays and the server message is shown.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            // Cleared even when data is null, so an empty response empties the screen.
            contestModelList.clear();
            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }

            if (isFinishing()) {
                return;
            }
            // The list has already been updated even when the activity is finishing; only the
            // redraw is skipped.
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Choosing a new column sets its starting direction: winnings and winners descending, entry
     * fee ascending. Tapping the current column flips the direction. Example: with winners
     * descending, tapping winners gives type 0, the arrow turns 180 degrees and the list sorts
     * fewest winners first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    // Compared by view id, so tapping the selected column toggles the direction
                    // instead of resetting it.
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortType = 1;
                        currentSortBy = iv_sort_total_winnings;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortType = 1;
                    currentSortBy = iv_sort_total_winnings;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortType = 0;
                        currentSortBy = iv_sort_entry_fee;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortType = 0;
                    currentSortBy = iv_sort_entry_fee;
                }
                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        currentSortType = 1;
                        currentSortBy = iv_sort_winners;
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortType = 1;
                    currentSortBy = iv_sort_winners;
                }
                updateSortArrow(true);
                break;
        }
    }
}

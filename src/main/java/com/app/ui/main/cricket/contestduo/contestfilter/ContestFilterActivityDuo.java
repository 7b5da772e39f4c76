/*
 * Shows one match's contests for a single category, or for every category when the category id is
 * "0", and lets the user sort them by prize pool, entry fee or winner count. initializeComponent
 * reads the category header from Intent extras, picks the starting sort column, builds the list
 * and requests contests. Each response is sorted in onWebRequestPreResponse by the current column
 * and then copied into contestModelList, the list the adapter shares. A column tap changes
 * currentSortBy and currentSortType, turns the arrow and runs the Filter, which re-sorts that list
 * in place. Row taps open favourite, share, winner, bonus or detail flows, and while resumed the
 * activity follows the match timer.
 */
package com.app.ui.main.cricket.contestduo.contestfilter;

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
import com.app.ui.main.cricket.contest.contestfilter.adapter.ContestFilterAdapter;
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

public class ContestFilterActivityDuo extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name,tv_contest_cat_des;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    /**
     * Header detail from the last successful contest response. handleMatchContestResponse replaces
     * it on every refresh.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * One list instance is handed to the adapter and never reassigned. Refreshes clear and refill
     * it, and sorting reorders it in place, so the adapter sees every change once it is notified.
     */
    List<ContestModel> contestModelList = new ArrayList<>();

    TextView tv_match_name, tv_timer_time;
    SwipeRefreshLayout swipe_layout;

    /**
     * Written on every favourite tap. Nothing else in this class reads it.
     */
    int favChildPosition = 0;

    /**
     * This getter and the ones below read the launch extras "DATA" to "DATA9". Each falls back to
     * "", 0 or false when the Intent has no extras, so a category id of "" is sent to the server
     * in that case.
     */
    public String getCategoryId() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getString("DATA", "");
        else
            return "";
    }

    public String getCategoryName() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getString("DATA1", "");
        else
            return "";
    }

    public String getCategoryImage() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getString("DATA2", "");
        else
            return "";
    }

    public String getCategoryDiscountImage() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getString("DATA3", "");
        else
            return "";
    }

    public int getCategoryDiscountImageWidth() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getInt("DATA4", 0);
        else
            return 0;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getInt("DATA5", 0);
        else
            return 0;
    }

    public String getCategoryDesc() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getString("DATA6", "");
        else
            return "";
    }

    public boolean isCategoryDiscounted() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getBoolean("DATA7", false);
        else
            return false;
    }
    /**
     * Read once in initializeComponent: 1 starts on entry fee ascending, 2 starts on prize pool
     * descending, and any other value leaves no column selected.
     */
    public int getDefaultSortBy() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getInt("DATA8", 0);
        else
            return 0;
    }

    /**
     * Passed through unchanged as the combination argument of the contest request in
     * getMatchContest.
     */
    public int getDuoCombId() {
        Bundle b = getIntent().getExtras();
        if (b != null)
            return b.getInt("DATA9", 0);
        else
            return 0;
    }
    //===============================================================================filter implementation

    Filter filter = new Filter() {
        // Android runs this on a worker thread, so it leaves contestModelList alone. The
        // constraint string is ignored: the column comes from currentSortBy and the direction
        // from currentSortType, and contestModelList is sorted in place in publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // No FilterResults are needed because the list itself is reordered on the UI thread.
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The adapter can still be null here, and the activity may already be finishing when
            // this runs. In either case nothing is sorted or redrawn.
            if (adapter != null && !isFinishing()) {
                // The arrow ImageView's id picks the sort key: prize pool is 1, entry fee is 2 and
                // winners is 3. The direction always comes from currentSortType. Any other id
                // falls through, and the list is only redrawn.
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
                    default:
                        break;
                }
                // A full redraw is needed because a sort can move every row.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the same Filter instance each time. Calling filter() on it is how updateSortArrow
     * starts a re-sort.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds one of the three arrow ImageViews, or null when no column is chosen. Its id selects
     * the sort key here, in the Filter and in the pre-response sort.
     */
    View currentSortBy = null;
    int currentSortType = 0; //0=asc, 1=desc

    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }


    /**
     * A single shared comparator. sortContest writes the key and direction into it before each
     * sort, so it must be configured before any use. Doubles are compared for prize pool and entry
     * fee, and longs for winners. For example, fees 10, 25 and 5 sorted ascending give 5, 10, 25,
     * and descending give 25, 10, 5.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel m1, ContestModel m2) {
            // Here tag and currentSortType are the fields inherited from ContestFilter, not the
            // activity's currentSortType. Inherited members hide the enclosing ones, so only what
            // setTag and setSortType stored is used.
            if (tag == 1) {
                if (currentSortType == 1)   //desc
                    return Double.compare(m2.getTotal_price(), m1.getTotal_price());
                else        //asc
                    return Double.compare(m1.getTotal_price(), m2.getTotal_price());
            } else if (tag == 2) {
                if (currentSortType == 1)   //desc
                    return Double.compare(m2.getEntry_fees(), m1.getEntry_fees());
                else        //asc
                    return Double.compare(m1.getEntry_fees(), m2.getEntry_fees());
            } else if (tag == 3) {
                if (currentSortType == 1)   //desc
                    return Long.compare(m2.getTotal_winners(), m1.getTotal_winners());
                else        //asc
                    return Long.compare(m1.getTotal_winners(), m2.getTotal_winners());
            }
            // The callers in this class only pass keys 1, 2 or 3, so this line is not reached
            // through sortContest.
            return 1;
        }
    };

    /**
     * The base comparator only carries the sort key and direction through its setters. Real
     * ordering comes from the listSorter subclass.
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
        public int compare(ContestModel m1, ContestModel m2) {
            return 1;
        }
    }

    /**
     * Sorts the given list in place, and does nothing for a null or empty list. The method is
     * synchronized on the activity, so another sortContest call cannot change the key and
     * direction on the shared listSorter while Collections.sort is running.
     */
    private synchronized void sortContest(List<ContestModel> list, int sortedBy, int sortType) {
        if (list != null && list.size() > 0) {
            listSorter.setTag(sortedBy);            //sorted by filter: 1-pricePool, 2-entryFees, 3-winners
            listSorter.setSortType(sortType);     //sort type: 0-asc, 1-desc
            Collections.sort(list, listSorter);
        }

    }
    //==================================================== implementation to get match model

    public MatchModel getMatchModel() {
        // The match is taken from application-wide state rather than from the Intent, so every use
        // below checks it for null.
        return MyApplication.getInstance().getSelectedMatch();
    }

    //===================------------------------------------------------------------------------implement match timer callback

    @Override
    public void onResume() {
        super.onResume();
        // While the activity is resumed it receives onMatchTimeUpdate ticks. onPause removes it
        // again, so a background activity does not keep updating its views.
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

        // The toolbar is set up only when the fragment found is an AppBaseFragment. setMatchData
        // later uses toolbarFragment without a null check.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        setupSwipeLayout();

        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        //category data binding
        rl_cat_image = (RelativeLayout) findViewById(R.id.rl_cat_image);
        iv_contest_cat = (ImageView) findViewById(R.id.iv_contest_cat);
        pb_iv_contest_cat = (ProgressBar) findViewById(R.id.pb_iv_contest_cat);
        tv_contest_cat_name = (TextView) findViewById(R.id.tv_contest_cat_name);
        tv_contest_cat_des = (TextView) findViewById(R.id.tv_contest_cat_des);
        iv_discount_image= (ImageView) findViewById(R.id.iv_discount_image);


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

        //to show default sort
        int defaultSortBy = getDefaultSortBy();
        // Starting sorts: entry fee starts ascending and prize pool starts descending. These match
        // the directions onClick uses when that column is first picked.
        if(defaultSortBy ==  1){
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0; //0=asc, 1=desc
        }else if(defaultSortBy ==  2){
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1; //0=asc, 1=desc
        }

        // The header is filled before the list exists. The arrow call passes false because there
        // is no adapter yet and nothing to sort.
        setMatchData();
        setupCategoryData();
        updateSortArrow(false);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();

        // Runs the first load. Its response is sorted by the default column set above, or by prize
        // pool descending when none was chosen.
        getMatchContest();
    }

    private void setupCategoryData() {
        // A category id of "0" means every category, so the image, description and discount views
        // are hidden.
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);

            // The count suffix is added only when the list already has items at the time this
            // runs. For example, 12 contests give "All Contests (12)".
            if(contestModelList.size() == 0){
                tv_contest_cat_name.setText("All Contests");
            }else{
                //show with all contest count " (number) "
                tv_contest_cat_name.setText("All Contests (" + contestModelList.size()+")");
            }

        } else {
            String cat_name = getCategoryName();
            String cat_desc = getCategoryDesc();
            String cat_image = getCategoryImage();
            tv_contest_cat_name.setText(cat_name);
            tv_contest_cat_des.setText(cat_desc);
            // With no image URL the whole image container is hidden, so the name and description
            // take its space.
            if (cat_image != null && !cat_image.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(ContestFilterActivityDuo.this,iv_contest_cat, pb_iv_contest_cat,
                        cat_image, R.mipmap.ic_launcher_round);
            } else
                updateViewVisibitity(rl_cat_image, View.GONE);

            // The discount image size comes from ContestCategoryModel, computed from the width and
            // height in the launch extras. That size is written into the view's LinearLayout
            // params before the image loads. The cast needs the view's parent to be a
            // LinearLayout.
            if(isCategoryDiscounted()){
                //category discount image
                int []discountWH = ContestCategoryModel.getDiscountImageSizeForCategory(
                        getCategoryDiscountImageWidth(),getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                params.width = discountWH[0];
                params.height = discountWH[1];
                iv_discount_image.setLayoutParams(params);
                loadImage(ContestFilterActivityDuo.this,iv_discount_image, null,
                        getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image,View.GONE);
            }else{
                updateViewVisibitity(iv_discount_image,View.GONE);
            }
        }
    }

    //======================================================swipe down to refresh

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // A pull-to-refresh reloads the list from the server. The spinner is stopped in
        // onWebRequestResponse, or right away by getMatchContest when no match is selected.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both spinner helpers check for null because getMatchContest can run before or without
     * setupSwipeLayout.
     */
    public void showRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);
    }

    //------------------------------------------------------swipe down to refresh

    private void setMatchData() {
        // Called on setup and on every timer tick. It refreshes the match title and the countdown
        // text and colour, and shows the expiry dialog whenever the match time has run out.
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            if(getMatchModel().isMatchTimeExpire()){
                showMatchExpireDialog();
            }
        }

    }



    private void initializeRecyclerView() {
        // The adapter gets contestModelList itself, not a copy. That is why refreshes and sorts
        // only need a notify call afterwards.
        adapter = new ContestFilterAdapter(ContestFilterActivityDuo.this, contestModelList){
            @Override
            public int getLastItemBottomMargin() {
                // Adds 20dp of space under the last row.
                return DeviceScreenUtil.getInstance().convertDpToPixel((float) 20.0);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewId = v.getId();
                try {
                    // The clicked view's id picks the action. Any exception, such as a position no
                    // longer in the list, is caught and printed so that a tap cannot crash the
                    // screen.
                    ContestModel contestModel = contestModelList.get(position);
                    switch (viewId) {
                        case R.id.iv_fav_contest:
                            // Remembered as the row tapped last; the favourite response redraws
                            // the row of the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(contestModel);
                            break;
                        case R.id.iv_contest_share:
                            Bundle b = new Bundle();
                            b.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(b);
                            break;
                        case R.id.ll_winners:
                            // The winner breakup dialog opens only for contests with at least one
                            // winner. It receives the contest id and the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle args = new Bundle();
                                args.putLong("DATA", contestModel.getMatch_contest_id());
                                args.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(args);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            // The contest's entry fee text is copied onto its bonus model first,
                            // so the dialog can show the fee next to the bonus.
                            if (contestModel.getStagger_bonus() != null) {
                                //set entry fees also
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        default:
                            Bundle cpBundle = new Bundle();

                            // A tap anywhere else on the row opens the detail screen with the
                            // contest id. This class's simple name goes with it so the detail
                            // screen can tell where it was opened from.
                            cpBundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            cpBundle.putString("DATA2", ContestFilterActivityDuo.this.getClass().getSimpleName());
                            goToContestDetailActivityDuo(cpBundle);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each call builds a new dialog with empty arguments. The bonus model is set on the dialog
     * object directly, not passed through the Bundle.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(),staggerBonusDialog.getClass().getSimpleName());
    }

    //-----------------------------------------------------------------------------------------

    private void goToContestWinnerBreakup(Bundle bundle) {
        // The Bundle built in the item click handler, holding the contest id and total prize, is
        // passed on as the dialog's arguments.
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivityDuo(Bundle bundle) {
        // A null bundle starts the detail activity with no extras. A cross-fade animation replaces
        // the default transition.
        Intent i = new Intent(ContestFilterActivityDuo.this, ContestDetailActivityDuo.class);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    /**
     * Shows only the arrow of the selected column, or hides all three when none is selected. Then
     * it turns that arrow: 180 degrees for ascending and 0 for descending. A re-sort runs through
     * the Filter only when doFilter is true and the adapter exists.
     */
    private void updateSortArrow(boolean doFilter) {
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
                default:
                    break;
            }

            if (currentSortType == 0) //asc
                currentSortBy.setRotation(180);
            else     //desc
                currentSortBy.setRotation(0);
            if (doFilter && adapter != null && !isFinishing())
                filter.filter(String.valueOf(currentSortBy.getId()));
        }
    }





    /**
     * Only stops the refresh spinner while no match is selected in MyApplication.
     */
    public void getMatchContest() {
        // The request carries the match's two ids, the category id and the combination id. Its
        // result comes back through the two web request callbacks below.
        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContestsDuo(getMatchModel().getId(),
                    getMatchModel().getMatch_id(),getCategoryId(),getDuoCombId(), ContestFilterActivityDuo.this);

        } else {
            hideRefreshing();
        }
    }

    /**
     * Does nothing when no match is selected or no request helper is available. Otherwise it shows
     * a progress bar, which onWebRequestResponse dismisses when the favourite reply arrives.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper webRequestHelper;
            if ((webRequestHelper = getWebRequestHelper()) == null)
                return;
            displayProgressBar(false);
            webRequestHelper.updateContestFav(contestModel, ContestFilterActivityDuo.this);
        }

    }

    //--------------------------------------------------------------------------------------------


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 get no parsing here, after the base class has seen them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                // The response is parsed into a model and stored back on the request. The later
                // handlers can then cast getResponsePojo() without parsing again.
                AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (responseModel != null) {
                    webRequest.setResponsePojo(responseModel);
                }
                break;
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                MatchContestFilterResponseModel contestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (contestResponseModel != null) {
                    // The fresh data is sorted here, before it reaches contestModelList, so a
                    // refresh keeps the column the user chose. With no column selected it is
                    // sorted by prize pool descending. This step is skipped while the adapter is
                    // null.
                    if (contestResponseModel.getData() != null && contestResponseModel.getData().size() > 0) {
                        //sort here before setting the list so that refreshed data arrives pre-sorted
                        if (adapter != null) {
                            View sortBy = getCurrentSortBy();
                            int sortType = getCurrentSortType();
                            if (sortBy == null)
                                sortContest(contestResponseModel.getData(), 1, 1);
                            else {
                                switch (sortBy.getId()) {
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(contestResponseModel.getData(), 1, sortType);
                                        break;
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(contestResponseModel.getData(), 2, sortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(contestResponseModel.getData(), 3, sortType);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }   //end sorting logic
                    webRequest.setResponsePojo(contestResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The favourite progress bar is dismissed before the base handler runs and before the
        // 401/412 return. It therefore closes for every favourite reply.
        if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId())
            dismissProgressBar();

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        int requestId = webRequest.getWebRequestId();
        switch (requestId) {
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
            // The refresh spinner stops on any parsed contest reply, whether it carries data or an
            // error.
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
        }
    }

    /**
     * The contest that was sent comes back as the request's "DATA" extra. On success its favourite
     * state is flipped in memory and its row is redrawn. Only the server message is shown on
     * error.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            if (isFinishing())
                return;

            showCustomToast(responseModel.getMessage());
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null)
                contestModel.updateFavourite();
            // Redraws the row of that contest, if still listed.
            if (adapter != null) {
                // indexOf depends on ContestModel's equals. If the list was refreshed while the
                // request was running, the contest may not be found and no row is redrawn.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0)
                    adapter.notifyView(index);
            }
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * On success the list is replaced as a whole, and a null data list leaves it empty. The data
     * is already sorted by onWebRequestPreResponse, so only a notify is needed. On error the old
     * list stays and the server message is shown.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            detailBean = responseModel.getDetail();
            contestModelList.clear();
            if (responseModel.getData() != null) {
                contestModelList.addAll(responseModel.getData());
            }

            // The list is updated before this check, but views are only touched while the activity
            // is not finishing.
            if (isFinishing())
                return;
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }

//-----------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    /**
     * Called by the match timer while the activity is resumed. It redraws the countdown and may
     * show the expiry dialog.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        // Each header picks its column. Choosing a different column starts it in that column's
        // default direction: prize pool and winners descending, entry fee ascending. Tapping the
        // current column again flips the direction. For example, winners descending becomes
        // ascending and the arrow turns to 180.
        switch (v.getId()) {
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {           //changed
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;            // for desc
                    } else {
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                // true makes updateSortArrow run the Filter, which re-sorts contestModelList and
                // redraws it.
                updateSortArrow(true);
                break;

            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;           //for asc
                    } else {
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    currentSortType = 0;
                }
                updateSortArrow(true);
                break;

            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {           //changed
                        currentSortBy = iv_sort_winners;
                        currentSortType = 1;
                    } else {
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    currentSortType = 1; //desc
                }
                updateSortArrow(true);
                break;
        }
    }

}

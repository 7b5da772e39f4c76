/*
 * Shows the favourite contests of the match currently selected in MyApplication. The user can sort
 * them by total winnings, entry fee or winner count, remove them from favourites, and join one
 * through a team and confirmation flow. initializeComponent wires the views, applies the default
 * sort and requests the list. onWebRequestPreResponse then parses and sorts each list response,
 * and onWebRequestResponse passes it to handlers that refill contestModelList, the list handed to
 * the adapter. The sort column and direction live in currentSortBy and currentSortType; the click
 * handler, the Filter that re-sorts the shown list and the pre-response sort of new data all share
 * them. Joining runs through onActivityResult: a request code 103 result carrying a contest and
 * team id opens ConfirmationJoinContestDialog, which either sends the join request or goes to add
 * cash and comes back under request code 106.
 */
package com.app.ui.main.basketball.contest.contestfav;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfav.adapter.ContestFavAdapter;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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

public class ContestFavActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Kept as a field so the join response handler can dismiss the dialog once the server accepts
     * the join, and so the low-balance callback can dismiss it before leaving for add cash.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;
    LinearLayout ll_no_item;
    ImageView iv_no_data;

    // Match Header
    TextView tv_match_name, tv_timer_time;

    // Filters
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    // List
    RecyclerView recycler_view;
    /**
     * Created in initializeRecyclerView over contestModelList; the sort paths and the favourite
     * handler check it for null before using it.
     */
    ContestFavAdapter adapter;
    /**
     * Passed to the adapter's constructor and afterwards only cleared, refilled, sorted, indexed
     * or shrunk in place, never reassigned, so every path here works on the same instance.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Detail part of the last successful list response. The join tap reads its team count to
     * choose between creating and choosing a team, and ignores taps while it is still null.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Holds the arrow ImageView of the active sort column, or null when none is active. Its view
     * id picks the comparator tag (winnings 1, entry fee 2, winners 3) in both sort paths and
     * decides which arrow is shown.
     */
    View currentSortBy = null;
    int currentSortType = 0; // Asc - 0, Desc - 1
    int favChildPosition = 0;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat, iv_discount_image;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name, tv_contest_cat_des;

    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    // Filteration
    Filter filter = new Filter() {
        // Android's Filter calls performFiltering on a worker thread and publishResults on the
        // main thread. The sort is done in place on contestModelList in publishResults and the
        // query text is ignored, so performFiltering returns null.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // getCurrentSortBy is not null here because updateSortArrow only calls filter() from
            // its non-null branch; the id string it passes to filter() is never read.
            switch (getCurrentSortBy().getId()) {
                case R.id.iv_sort_entry_fee:
                    // Entry fee is the 2nd tag
                    sortContest(contestModelList, 2,
                            currentSortType);
                    break;

                case R.id.iv_sort_total_winnings:
                    // Total winnings is the 1st tag
                    sortContest(contestModelList, 1,
                            currentSortType);
                    break;

                case R.id.iv_sort_winners:
                    // Winners is the 3rd tag
                    sortContest(contestModelList, 3,
                            currentSortType);
                    break;

                default:
                    break;
            }

            // Filtering is asynchronous, so the activity may be finishing by the time results are
            // published; in that case the sorted list is kept but the adapter is not refreshed.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Exposes the sorting Filter; calling filter() on it re-sorts contestModelList by the current
     * column and direction and then refreshes the adapter.
     */
    public Filter getFilter() {
        return this.filter;
    }

    public View getCurrentSortBy() {
        return this.currentSortBy;
    }

    public int getCurrentSortType() {
        return this.currentSortType;
    }

    /**
     * Comparator whose tag picks the field and whose sort type picks the direction: 0 ascending, 1
     * descending, done by swapping the arguments. Example with entry fees 50, 10, 25: tag 2 with
     * type 0 gives 10, 25, 50, and type 1 gives 50, 25, 10. One shared instance is reconfigured
     * before every sort, so both setters must run first.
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
        public int compare(ContestModel contestModel1, ContestModel contestModel2) {
            // Total winnings
            if (tag == 1) {
                // Descending order swaps the operands instead of negating the result;
                // Double.compare also gives a fixed order for NaN and for positive and negative
                // zero.
                if (currentSortType == 1) {
                    return Double.compare(contestModel2.getTotal_price(), contestModel1.getTotal_price());
                } else {
                    return Double.compare(contestModel1.getTotal_price(), contestModel2.getTotal_price());
                }
            }
            // Entry fee
            else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(contestModel2.getEntry_fees(), contestModel1.getEntry_fees());
                } else {
                    return Double.compare(contestModel1.getEntry_fees(), contestModel2.getEntry_fees());
                }
            }
            // Winners
            else if (tag == 3) {
                if (currentSortType == 1) {
                    // Winner counts go through Long.compare, which cannot overflow the way
                    // subtracting two counts could.
                    return Long.compare(contestModel2.getTotal_winners(), contestModel1.getTotal_winners());
                } else {
                    return Long.compare(contestModel1.getTotal_winners(), contestModel2.getTotal_winners());
                }
            }

            // The callers in this class only pass tags 1, 2 and 3, so they never reach this
            // return.
            return 1;
        }
    }

    /**
     * The single comparator reused by both sort paths; sortContest resets its tag and direction
     * before each sort.
     */
    ContestFilter listSorter = new ContestFilter();

    /**
     * Synchronized because listSorter is one shared object: holding the lock while setting the tag
     * and type and sorting keeps a second sort from reconfiguring the comparator mid-sort.
     * Collections.sort is stable, so contests with equal values keep their earlier relative order.
     * A null or empty list is left untouched.
     */
    private synchronized void sortContest(List<ContestModel> contestModelList, int currentSortBy, int currentSortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            listSorter.setTag(currentSortBy);
            listSorter.setSortType(currentSortType);
            Collections.sort(contestModelList, listSorter);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_fav;
    }

    /**
     * Reads the match from the application-wide selection on every call instead of caching it.
     * When this is null, the header update, favourite and join calls do nothing and the list fetch
     * only hides the spinner.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Listener

    @Override
    public void onResume() {
        super.onResume();
        // Timer ticks drive onMatchTimeUpdate, which refreshes the countdown header; registration
        // here is paired with removal in onPause, so the listener is only held while the screen is
        // in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // toolbarFragment must be assigned before setMatchData below, which sets the toolbar title
        // through it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        // The swipe layout is looked up before getMatchFavContest runs at the end, so
        // showRefreshing finds it and the spinner appears on first load.
        setupSwipeLayout();
        ll_no_item = findViewById(R.id.ll_no_item);
        iv_no_data = findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty view starts hidden and is only shown by updateNoDataView after a response or
        // removal leaves the list empty.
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

        // getDefaultSortBy returns 1, so the screen starts sorted by entry fee ascending. A value
        // of 2 would start with total winnings descending. Any other value leaves currentSortBy
        // null, which hides all arrows and makes list responses sort by total winnings descending.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }
        setMatchData();
        // false only sets arrow visibility and rotation; there is no list yet to re-sort, and the
        // adapter does not exist until initializeRecyclerView.
        updateSortArrow(false);

        recycler_view = findViewById(R.id.recycler_view);
        // Recycler
        initializeRecyclerView();
        // Runs last, after the adapter exists, because both the pre-response sort and the list
        // handler work through it.
        getMatchFavContest();
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange,
                R.color.colorPrimary);
        // Pull-to-refresh reloads the whole favourite list; the list response handler stops the
        // spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_layout.setRefreshing(true);
                getMatchFavContest();
            }
        });
    }

    /**
     * Does nothing if the swipe layout has not been looked up yet.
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

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    // Match Data
    private void setMatchData() {
        // Called at setup and on every timer tick. On each such call, when the match time has
        // expired, showMatchExpireDialog runs again.
        if (getMatchModel() != null) {
            // Update Toolbar Header
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());

            // Timer Handling
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // getTimerColor3 gives a colour resource id, which is resolved to a colour value here.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    // RecyclerView
    private void initializeRecyclerView() {
        // Subclasses the adapter to give the last row a 20 dp bottom margin, converted to pixels
        // for the current screen density.
        adapter = new ContestFavAdapter(ContestFavActivity.this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20.0F);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // ItemClickSupport reports the tapped child view, so its id, not just the row, picks the
        // action; any id not listed opens contest details. The try/catch also absorbs failures
        // such as a position no longer in the list.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewId = v.getId();

                try {
                    switch (viewId) {
                        case R.id.tv_join:
                            // ContestModel
                            ContestModel contestModel = contestModelList.get(position);
                            // Join taps are ignored when the contest is full, when no more teams
                            // may join, when checkContestJoinAvailable rejects it, or before a
                            // list response has set detailBean.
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

                            // Check if user has created team or not?
                            if (detailBean.getTotal_teams() == 0) {
                                // With no teams yet, the contest id goes as DATA2 to team
                                // creation. Otherwise DATA1 carries the id, DATA2 the joined-teams
                                // string and DATA9 the multi-team flag to team choice.
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(mBundle);
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA1", contestModel.getMatch_contest_id());
                                mBundle.putString("DATA2", contestModel.getJoined_teams());
                                mBundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(mBundle);
                            }
                            break;

                        case R.id.iv_fav_contest:
                            // ContestModel
                            contestModel = contestModelList.get(position);
                            // The position is remembered as the row tapped last; the favourite
                            // response removes the row of the contest model it carries.
                            favChildPosition = position;
                            updateContestFavourite(contestModel);
                            break;

                        case R.id.ll_winners:
                            // ContestModel
                            contestModel = contestModelList.get(position);
                            // The breakup dialog opens only when there is at least one winner; it
                            // receives the contest id and the total prize.
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle mBundle = new Bundle();
                                mBundle.putLong("DATA", contestModel.getMatch_contest_id());
                                mBundle.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(mBundle);
                            }
                            break;

                        case R.id.ll_sbbonus_lay:
                            // ContestModel
                            contestModel = contestModelList.get(position);
                            if (contestModel.getStagger_bonus() != null) {
                                // Copies the contest's entry fee text into its stagger bonus model
                                // before showing it, which changes the object held in the list.
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;

                        case R.id.iv_contest_share:
                            // ContestModel
                            contestModel = contestModelList.get(position);

                            Bundle mBundle = new Bundle();
                            // The contest id is sent as a string under DATA.
                            mBundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            goToSharePrivateContestDialog(mBundle);
                            break;

                        default:
                            contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The detail screen receives the contest id as DATA1 and this class's
                            // simple name as DATA2.
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFavActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        // The dialog is built from an empty bundle and is handed the bonus model through a setter.
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(new Bundle());
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle mBundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(mBundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle mBundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
        // Swaps the default activity transition for the enter and exit alpha animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shows only the arrow of the active column and hides the others with INVISIBLE, so the header
     * layout keeps its size. Rotation 180 marks ascending and 0 marks descending. When isSorted is
     * true and the adapter exists, the Filter re-sorts the shown list; with false only the arrows
     * change.
     */
    private void updateSortArrow(boolean isSorted) {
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

                default:
                    break;
            }

            if (currentSortType == 0) {
                // Only the active arrow is rotated; the other arrows keep the rotation they had
                // when last active, and they are hidden.
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (isSorted) {
                if (adapter != null && !isFinishing()) {
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Webservices

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // SHOW CONTEST

    // API call
    public void getMatchFavContest() {
        // Only stops the spinner without a selected match. The spinner shown here is hidden when
        // response 80 arrives.
        if (getMatchModel() != null) {
            // The spinner also appears when loading starts from setup or after a join, not only on
            // pull-to-refresh.
            showRefreshing();
            getWebRequestHelper().getMatchFavContests(getMatchModel().getId(), getMatchModel().getMatch_id(), this);
        } else {
            hideRefreshing();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // FAVOURITE


    public void updateContestFavourite(ContestModel contestModel) {
        // Shows a progress bar that onWebRequestResponse dismisses for this request id. If the
        // helper is missing, the method returns before showing any progress. The request is built
        // from the whole contest model.
        if (getMatchModel() != null) {
            WebRequestHelper helper = getWebRequestHelper();
            if (helper == null) {
                return;
            }
            displayProgressBar(false);
            helper.updateContestFav(contestModel, this);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // JOIN CONTEST

    @Override
    public void onWebRequestPreResponse(WebRequest mWebRequest) {
        // Parses each body into its model and stores it back with setResponsePojo, so the response
        // handlers can read getResponsePojo() without parsing again. Codes 401 and 412 are left to
        // the base class.
        super.onWebRequestPreResponse(mWebRequest);
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            // Already handled generic case.......
        } else {
            switch (mWebRequest.getWebRequestId()) {
                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                    AppBaseResponseModel model = mWebRequest.getResponsePojo(AppBaseResponseModel.class);
                    if (model != null) {
                        mWebRequest.setResponsePojo(model);
                    }
                    break;


                case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                    // Responses under this id are sorted before they reach the list, so a reload
                    // keeps the order the user chose.
                    MatchContestFilterResponseModel matchContestResponseModel = mWebRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                    if (matchContestResponseModel != null) {
                        // Sort data
                        if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0) {
                            // If the adapter has not been created yet, the data is stored
                            // unsorted.
                            if (adapter != null) {
                                View currentSortBy = getCurrentSortBy();
                                int currentSortType = getCurrentSortType();
                                // With no active column, new data is sorted by total winnings
                                // descending (tag 1, type 1); otherwise it is sorted by the active
                                // column and direction.
                                if (currentSortBy == null) {
                                    sortContest(matchContestResponseModel.getData(), 1, 1);
                                } else {
                                    switch (currentSortBy.getId()) {
                                        case R.id.iv_sort_entry_fee:
                                            // Entry fee is the 2nd tag
                                            sortContest(matchContestResponseModel.getData(), 2,
                                                    currentSortType);
                                            break;

                                        case R.id.iv_sort_total_winnings:
                                            // Total winnings is the 1st tag
                                            sortContest(matchContestResponseModel.getData(), 1,
                                                    currentSortType);
                                            break;

                                        case R.id.iv_sort_winners:
                                            // Winners is the 3rd tag
                                            sortContest(matchContestResponseModel.getData(), 3,
                                                    currentSortType);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        // The model is stored back even when its data is empty;
                        // handleMatchContestResponse casts getResponsePojo() to this type.
                        mWebRequest.setResponsePojo(matchContestResponseModel);
                    }
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // Only the join and favourite requests showed the progress bar, so only they dismiss it.
        // This runs before super and before the 401/412 check, so the bar also closes on those
        // codes.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == mWebRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == mWebRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(mWebRequest);
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            // Already handled generic case.......
        } else {
            switch (mWebRequest.getWebRequestId()) {
                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                    handleUpdateFavContestResponse(mWebRequest);
                    break;


                case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                    // Stops the spinner started by getMatchFavContest, whether the response is a
                    // success or an error.
                    hideRefreshing();
                    handleMatchContestResponse(mWebRequest);
                    break;


                case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                    handleCustomerJoinContestResponse(mWebRequest);
                    break;


                default:
                    break;
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void handleUpdateFavContestResponse(WebRequest mWebRequest) {
        // Reads the pojo stored in onWebRequestPreResponse. On success the favourite flag of the
        // model passed as extra "DATA" is toggled, and that model's row is removed if still
        // listed, then the empty view is rechecked.
        AppBaseResponseModel model = (AppBaseResponseModel) mWebRequest.getResponsePojo();
        // Null when the body did not parse into the response model.
        if (model == null) {
            return;
        }

        if (!model.isError()) {
            if (isFinishing()) {
                return;
            }

            showCustomToast(model.getMessage());
            ContestModel contestModel = (ContestModel) mWebRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }
            if (adapter != null) {
                // indexOf finds the contest by ContestModel equality. A contest that is no longer
                // listed, for example after a reload, gives -1 and nothing is removed, but the
                // empty view is still rechecked.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.removeView(index);
                }
                updateNoDataView();
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(model.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void handleMatchContestResponse(WebRequest mWebRequest) {
        MatchContestFilterResponseModel matchContestResponseModel = (MatchContestFilterResponseModel) mWebRequest.getResponsePojo();
        if (matchContestResponseModel == null) {
            return;
        }

        if (!matchContestResponseModel.isError()) {
            // Replaced only on success, so a failed reload keeps the previous team count for join
            // taps.
            detailBean = matchContestResponseModel.getDetail();
            // The list is cleared and refilled even when the activity is finishing; only the
            // adapter refresh and empty-view update are skipped then. A null data list leaves the
            // list empty, and the no-data view is shown.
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

    /**
     * The empty view is visible exactly when the list is empty. It is rechecked after a load and
     * after a favourite removal.
     */
    private void updateNoDataView() {
        if (contestModelList.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void handleCustomerJoinContestResponse(WebRequest mWebRequest) {
        // There is no pre-response case for the join id, so the body is parsed here directly.
        CustomerJoinContestResponseModel customerJoinContestResponseModel = mWebRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            showCustomToast(customerJoinContestResponseModel.getMessage());
            // Any exception from dismissing is ignored, so the wallet update and reload below
            // still run.
            try {
                if (confirmationJoinContestDialog != null &&
                        confirmationJoinContestDialog.getDialog() != null &&
                        confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {

            }

            // Update user wallet
            UserModel userModel = getUserModel();
            // The wallet is only updated when the response carries one and a user is stored. The
            // analytics event is sent from a separate thread, so this handler does not wait for
            // it.
            if (customerJoinContestResponseModel.getData() != null &&
                    customerJoinContestResponseModel.getData().getWallet() != null && userModel != null) {
                // Firebase Event
                final UserModel finalUserModel = userModel;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(finalUserModel,
                                customerJoinContestResponseModel.getEventDataList());
                    }
                }).start();

                // Update wallet
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            if (isFinishing()) {
                return;
            }
            // Reloads the favourite list after a successful join, with the spinner shown again.
            getMatchFavContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contest id (DATA2) and team id (DATA1) default to -1 when absent, and
        // openConfirmJoinContest treats -1 as nothing to join. When isValidString accepts both the
        // DATA5 and DATA6 strings, no dialog opens; otherwise the DATA5 string is passed as the
        // dialog's fee argument.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle mBundle = data.getExtras();
                    long match_contest_id = mBundle.getLong("DATA2", -1);
                    long customerTeamID = mBundle.getLong("DATA1", -1);
                    String teamName = mBundle.getString("DATA4", "");
                    String joined_teams = mBundle.getString("DATA5", "");
                    String max_team = mBundle.getString("DATA6", "");
                    String team1Name = mBundle.getString("DATA7", "");
                    String team2Name = mBundle.getString("DATA8", "");

                    if (isValidString(joined_teams) && isValidString(max_team)) {
                        // Contest Full
                    } else {
                        openConfirmJoinContest(joined_teams, match_contest_id, customerTeamID);
                    }
                }
            }
        } else if (requestCode == 104) {
            // A successful result under 104 only reloads the favourite list.
            if (resultCode == Activity.RESULT_OK) {
                getMatchFavContest();
            }
        } else if (requestCode == 106) {
            // 106 is the request code the low-balance callback passes to add cash. Its result
            // reopens the confirmation with DATA as the contest id argument, DATA1 as the team id
            // and DATA2 as the fee string.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Bundle mBundle = data.getExtras();
                long customerProcTransId = mBundle.getLong("DATA", -1);
                long customerTeamId = mBundle.getLong("DATA1", -1);
                String entryFees = mBundle.getString("DATA2", "");

                openConfirmJoinContest(entryFees, customerProcTransId, customerTeamId);
            }
        }
    }

    /**
     * -1 for either id means the result bundle lacked it, so no dialog opens. The bundle carries
     * DATA contest id, DATA4 fee string and DATA3 team id as a string. The listener captures the
     * three arguments, so both proceed and low-balance reuse them.
     */
    private void openConfirmJoinContest(String entryFees, long match_contest_id, long customerTeamID) {
        if (match_contest_id == -1 || customerTeamID == -1) {
            return;
        }

        Bundle mBundle = new Bundle();
        mBundle.putLong("DATA", match_contest_id);
        mBundle.putString("DATA4", entryFees);
        mBundle.putString("DATA3", String.valueOf(customerTeamID));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(mBundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entryFees, match_contest_id, customerTeamID);
            }


            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                // Dismisses the dialog, then packs the pre-join model as a Gson JSON string under
                // DATA, with the team id, contest id and fee under DATA1 to DATA3.
                confirmationJoinContestDialog.dismiss();
                Bundle mBundle = new Bundle();
                mBundle.putString("DATA", new Gson().toJson(preJoinedModel));
                mBundle.putLong("DATA1", customerTeamID);
                mBundle.putLong("DATA2", match_contest_id);
                mBundle.putString("DATA3", entryFees);
                // The bundle is built before the finishing check, so when the activity is
                // finishing the add-cash screen is simply not opened.
                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(mBundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void callJoinContest(String entry_fees, long match_contest_id, long customer_team_id) {
        if (getMatchModel() != null) {
            // Shows a progress bar that onWebRequestResponse dismisses for the join id.
            displayProgressBar(false);
            CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
            model.customer_team_id = String.valueOf(customer_team_id);
            model.match_unique_id = getMatchModel().getMatch_id();
            model.match_contest_id = match_contest_id;
            // The fee is only sent when isValidString accepts it; otherwise the request model
            // keeps its own default.
            if (isValidString(entry_fees)) {
                model.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(model, this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // MATCH TIMER
    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick refreshes the countdown text and colour and rechecks expiry.
        setMatchData();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // FILTERS

    @Override
    public void onClick(View view) {
        // Tapping a new column selects it with that column's own default direction: winnings and
        // winners descending, entry fee ascending. Tapping the active column flips its direction.
        // Example: entry fee is active and ascending; tapping entry fee makes it descending, then
        // tapping winners gives winners descending. Every branch re-sorts through
        // updateSortArrow(true).
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_sort_winnings:
                // Check
                if (currentSortBy != null) {
                    // Compared by view id, since currentSortBy always holds one of the three arrow
                    // views or null.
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
                // Check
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
                // Check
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


            default:
                break;
        }
    }

    /**
     * Public and overridable: 1 starts with entry fee ascending in initializeComponent, 2 with
     * total winnings descending, and any other value starts with no active column.
     */
    public int getDefaultSortBy() {
        return 1;
    }
}

/*
 * Shows the contests of one category for the app's selected match, lets the user sort them by
 * winnings, entry fee or winners, and starts the join, favourite, share, winner-breakup and bonus
 * dialogs from list rows. initializeComponent binds the views, applies the default sort from the
 * intent extras, fills the match header and category heading, creates the adapter and then
 * requests the contests. onWebRequestPreResponse sorts the fetched list by the current sort state
 * before onWebRequestResponse copies it into contestModelList and refreshes the adapter. The sort
 * state in currentSortBy and currentSortType is shared by onClick, updateSortArrow, the Filter and
 * the response handling. A join runs from a row tap to a team screen, then through
 * onActivityResult to the confirmation dialog, callJoinContest and a reload of the list.
 */
package com.app.ui.main.kabaddi.contest.contestfilter;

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
import com.app.model.ContestCategoryModel;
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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * The activity listens to the match timer only between onResume and onPause, so the header
 * countdown is refreshed only while the screen is in front.
 */
public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    SwipeRefreshLayout swipe_layout;

    TextView tv_match_name, tv_timer_time;

    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_des, tv_contest_cat_name, tv_contest_cat_nameone;
    ImageView iv_discount_image;

    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    RecyclerView recycler_view;
    ContestFilterAdapter adapter;
    /**
     * The adapter receives this same list instance, and responses refill it with clear and addAll
     * instead of reassigning it, so the adapter always sees the current data; the Filter sorts it
     * in place.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Summary from the last successful contest response. While it is null, join taps are ignored;
     * a total_teams value of 0 sends the user to team creation instead of team choice.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * The dialog opened last, kept so that a successful join can dismiss it.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Each getter below reads one intent extra keyed DATA to DATA8; missing extras give "", 0 or
     * false. A category id of "0" makes setupCategoryData show the all-contests heading.
     */
    public String getCategoryId() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getString("DATA", "") : "";
    }

    public String getCategoryName() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getString("DATA1", "") : "";
    }

    public String getCategoryImage() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getString("DATA2", "") : "";
    }

    public String getCategoryDiscountImage() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getString("DATA3", "") : "";
    }

    public int getCategoryDiscountImageWidth() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getInt("DATA4", 0) : 0;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getInt("DATA5", 0) : 0;
    }

    public String getCategoryDesc() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getString("DATA6", "") : "";
    }

    public boolean isCategoryDiscounted() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null && mBundle.getBoolean("DATA7", false);
    }

    /**
     * A value of 1 starts with entry fee ascending and 2 starts with total winnings descending;
     * any other value leaves no sort column chosen.
     */
    public int getDefaultSortBy() {
        Bundle mBundle = getIntent().getExtras();
        return mBundle != null ? mBundle.getInt("DATA8", 0) : 0;
    }


    /**
     * Filter is used only to re-sort. performFiltering runs off the main thread and does nothing,
     * ignoring the constraint. publishResults then runs on the main thread to sort contestModelList
     * in place and notify the adapter. currentSortBy must be non-null here; updateSortArrow only
     * filters after setting it.
     */
    Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returning null is enough because publishResults sorts the shared list in place.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The id of the current arrow view picks the comparator tag. An id outside the three
            // cases leaves the order as it is, but the adapter is still notified.
            switch (currentSortBy.getId()) {
                case R.id.iv_sort_entry_fee:
                    sortContest(ContestFilterActivity.this.contestModelList, 2, currentSortType);
                    break;
                case R.id.iv_sort_total_winnings:
                    sortContest(ContestFilterActivity.this.contestModelList, 1, currentSortType);
                    break;
                case R.id.iv_sort_winners:
                    sortContest(ContestFilterActivity.this.contestModelList, 3, currentSortType);
                    break;
            }
            // Both guards keep the adapter from being refreshed after the activity has started
            // finishing.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns the same Filter instance each time, the one updateSortArrow uses.
     */
    public Filter getFilter() {
        return filter;
    }


    /**
     * Holds one of the three arrow ImageViews, not the clickable layouts, so its id is compared
     * with the iv_sort ids; null means no column is chosen. currentSortType 0 means ascending and
     * 1 means descending.
     */
    View currentSortBy = null;
    int currentSortType = 0;
    int favChildPosition = 0;

    public View getCurrentSortBy() {
        return this.currentSortBy;
    }

    public int getCurrentSortType() {
        return this.currentSortType;
    }


    /**
     * Null or empty lists are skipped. listSorter keeps its tag and sort type in mutable fields
     * shared by every call, so setting them and sorting happen under one lock; this stops two
     * sorts, such as the pre-response sort and the Filter's, from changing each other's keys
     * mid-sort.
     */
    private void sortContest(List<ContestModel> contestModelList, int tag, int sortType) {
        if (contestModelList != null && contestModelList.size() > 0) {
            synchronized (listSorter) {
                listSorter.setTag(tag);
                listSorter.setSortType(sortType);
                Collections.sort(contestModelList, listSorter);
            }
        }
    }

    /**
     * Comparator that carries the column tag and direction set before each sort; listSorter
     * supplies the real compare.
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
        public int compare(ContestModel o1, ContestModel o2) {
            return 1;
        }
    }

    ;

    // tag: 1 = total winnings, 2 = entry fee, 3 = winners; sort type 1 sorts descending
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {

            // Example with tag 2 and fees 50, 10, 25: sort type 0 orders them 10, 25, 50 and sort
            // type 1 orders them 50, 25, 10. Prizes and fees compare as doubles, winners as longs.
            if (tag == 1) {
                return currentSortType == 1 ? Double.compare(o2.getTotal_price(), o1.getTotal_price()) : Double.compare(o1.getTotal_price(), o2.getTotal_price());
            } else if (tag == 2) {
                return currentSortType == 1 ? Double.compare(o2.getEntry_fees(), o1.getEntry_fees()) : Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
            } else if (tag == 3) {
                return currentSortType == 1 ? Long.compare(o2.getTotal_winners(), o1.getTotal_winners()) : Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
            }

            return 1;
        }
    };


    /**
     * Reads the application-wide selected match on every call; it may be null, so callers check
     * before using it.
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

        // The toolbar is set up only when the fragment is found; setMatchData later writes the
        // match short name into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(ContestFilterActivity.this);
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
        tv_contest_cat_nameone = (TextView) findViewById(R.id.tv_contest_cat_nameone);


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


        // The sort state is set before updateSortArrow(false) so that the right arrow shows with
        // the right rotation. false skips re-sorting because nothing has loaded yet.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        setMatchData();
        setupCategoryData();
        updateSortArrow(false);


        // The adapter exists before getMatchContest runs, because the pre-response sort and
        // handleMatchContestResponse both work through it.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchContest();
    }


    private void setupCategoryData() {

        // The all-contests category hides the image, description and discount views and shows "All
        // Contests", adding a count only when the list already holds items.
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);

            if (contestModelList.size() == 0) {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests");
            } else {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests (" + contestModelList.size() + ")");
            }

            return;
        }


        String category_name = getCategoryName();
        String category_des = getCategoryDesc();
        String category_img = getCategoryImage();


        // Splits only at the first space: "Mega Contest Pool" puts "Mega" in the first view and "
        // Contest Pool" in the second. A single word fills only the first view and clears the
        // second.
        String data = category_name;
        String[] cat_name = data.split(" ", 2);
        String nameone = "";
        String nametwo = "";
        if (cat_name.length > 1) {
            nameone = cat_name[0];
            nametwo = cat_name[1];
            tv_contest_cat_nameone.setText(nameone);
            tv_contest_cat_name.setText(" " + nametwo);
        } else {
            nameone = cat_name[0];
            tv_contest_cat_nameone.setText(nameone);
            tv_contest_cat_name.setText("");
        }

        tv_contest_cat_des.setText(category_des);

        // The image block is shown only for a valid image URL, with the launcher icon as the
        // fallback for loadImage.
        if (isValidString(category_img)) {
            updateViewVisibitity(rl_cat_image, View.VISIBLE);
            loadImage(ContestFilterActivity.this, iv_contest_cat, pb_iv_contest_cat, category_img, R.mipmap.ic_launcher_round);
        } else {
            updateViewVisibitity(rl_cat_image, View.GONE);
        }


        boolean isDiscounted = isCategoryDiscounted();
        if (isDiscounted) {
            // The width and height from the extras go through
            // ContestCategoryModel.getDiscountImageSizeForCategory, and the returned pair, width
            // first and height second, is written into the image's layout params.
            int dis_image_w = getCategoryDiscountImageWidth();
            int dis_image_h = getCategoryDiscountImageHeight();
            int[] dis_wh = ContestCategoryModel.getDiscountImageSizeForCategory(dis_image_w, dis_image_h);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
            layoutParams.width = dis_wh[0];
            layoutParams.height = dis_wh[1];
            iv_discount_image.setLayoutParams(layoutParams);

            loadImage(ContestFilterActivity.this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
            updateViewVisibitity(iv_discount_image, View.GONE);
        } else {
            updateViewVisibitity(iv_discount_image, View.GONE);
        }


    }


    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        // Pull-to-refresh requests the list again; the spinner stops in onWebRequestResponse for
        // the category contest request, or at once in getMatchContest when no match is selected.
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
     * Called at start and on every timer tick. It refreshes the title, the remaining-time text and
     * its colour, and it reaches showMatchExpireDialog on each call once the match time has
     * expired.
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

        // The adapter shares contestModelList and gets a 20dp bottom margin for the last row,
        // converted to pixels.
        adapter = new ContestFilterAdapter(ContestFilterActivity.this, contestModelList) {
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
                // The id of the tapped child view picks the action; any id not listed opens the
                // contest detail.
                int id = v.getId();
                try {

                    switch (id) {

                        case R.id.tv_join:

                            ContestModel tmpContestModel = contestModelList.get(position);

                            // A join tap does nothing when the contest is full, when no more joins
                            // are available, when checkContestJoinAvailable refuses, or when no
                            // detail has loaded yet.
                            if (tmpContestModel.isContestFull()) {
                                return;
                            } else if (!tmpContestModel.isMoreJoinAvailable()) {
                                return;
                            } else if (!checkContestJoinAvailable(tmpContestModel)) {
                                return;
                            } else if (detailBean == null) {
                                return;
                            } else if (detailBean.getTotal_teams() == 0) {

                                // With no teams yet, only the contest id is passed, under DATA2,
                                // to team creation.
                                Bundle mBundle1 = new Bundle();
                                mBundle1.putLong("DATA2", tmpContestModel.getMatch_contest_id());
                                goToCreateTeamActivity(mBundle1);

                                return;
                            }

                            // Team choice gets the contest id under DATA1, the joined teams under
                            // DATA2 and the multi-team flag under DATA9.
                            Bundle mBundle = new Bundle();
                            mBundle.putLong("DATA1", tmpContestModel.getMatch_contest_id());
                            mBundle.putString("DATA2", tmpContestModel.getJoined_teams());
                            mBundle.putBoolean("DATA9", tmpContestModel.isMultiTeamAllowed());
                            goToChooseTeamActivity(mBundle);

                            break;

                        case R.id.ll_sbbonus_lay:

                            ContestModel tmpContestModel7 = contestModelList.get(position);

                            // The entry fee text is copied onto the bonus model before the dialog
                            // shows it; contests without a bonus ignore the tap.
                            if (tmpContestModel7.getStagger_bonus() != null) {
                                tmpContestModel7.getStagger_bonus().setEntryFee(tmpContestModel7.getEntryFeesText());
                                goToContestStaggerBonus(tmpContestModel7.getStagger_bonus());
                            }

                            break;

                        case R.id.iv_contest_share:

                            ContestModel tmpContestModel1 = contestModelList.get(position);

                            Bundle shareBundle = new Bundle();
                            // The share dialog takes the contest id as a string.
                            shareBundle.putString("DATA", String.valueOf(tmpContestModel1.getMatch_contest_id()));
                            goToSharePrivateContestDialog(shareBundle);

                            break;

                        case R.id.ll_winners:

                            ContestModel tmpContestModel2 = contestModelList.get(position);
                            long winner = tmpContestModel2.getTotal_winners();

                            // The breakup opens only when the contest has at least one winner, and
                            // it receives the contest id and total prize.
                            if (winner > 0) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putLong("DATA", tmpContestModel2.getMatch_contest_id());
                                bundle2.putDouble("DATA1", tmpContestModel2.getTotal_price());
                                goToContestWinnerBreakup(bundle2);
                            }
                            break;

                        case R.id.iv_fav_contest:

                            ContestModel tmpContestModel5 = contestModelList.get(position);
                            // Remembered as the row tapped last; handleUpdateFavContestResponse
                            // refreshes the row of the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(tmpContestModel5);

                            break;

                        default:

                            ContestModel tmpContestModel6 = contestModelList.get(position);
                            Bundle detailBundle = new Bundle();
                            detailBundle.putLong("DATA1", tmpContestModel6.getMatch_contest_id());
                            // The caller's simple class name goes to the detail screen under
                            // DATA2.
                            detailBundle.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(detailBundle);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {

        // The dialog is built with an empty bundle because the bonus model is handed over through
        // the setter.
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(new Bundle());
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());


    }

    private void goToContestWinnerBreakup(Bundle bundle) {

        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());

    }


    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(ContestFilterActivity.this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Replaces the default activity transition with the alpha enter and exit animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    /**
     * Shows only the arrow of the current column and makes the other two INVISIBLE, so they keep
     * their layout space. Type 0 turns the arrow 180 degrees and type 1 sets it to 0. The list is
     * re-sorted only when isClickSort is true.
     */
    private void updateSortArrow(boolean isClickSort) {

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
                currentSortBy.setRotation(180f);
            } else {
                currentSortBy.setRotation(0f);
            }

            if (isClickSort && adapter != null && !isFinishing()) {
                // The constraint string is ignored; this only queues the Filter, whose
                // publishResults sorts and refreshes on the main thread.
                filter.filter("" + currentSortBy.getId());
            }
        }
    }


    /**
     * Only stops the spinner when no match is selected.
     */
    public void getMatchContest() {

        if (getMatchModel() != null) {
            showRefreshing();
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            // The request carries the match's id, its match_id and this screen's category id; the
            // response comes back to this activity's web request callbacks.
            webRequestHelper.getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), ContestFilterActivity.this);
        } else {
            hideRefreshing();
        }
    }


    /**
     * If there is no helper, the method returns before showing progress. Otherwise the progress
     * bar stays up until onWebRequestResponse dismisses it for ID_UPDATE_FAV_CONTEST.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }

            displayProgressBar(false);
            webRequestHelper.updateContestFav(contestModel, ContestFilterActivity.this);
        }
    }


    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);

        // Response codes 401 and 412 skip all per-request handling in this class.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
        } else {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:

                    // The contest list is sorted here, before onWebRequestResponse copies it, so
                    // it arrives in the current order. With no column chosen it is sorted by total
                    // winnings descending, tag 1 and type 1, without showing an arrow. Sorting
                    // happens only once the adapter exists.
                    MatchContestFilterResponseModel responseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);


                    if (responseModel != null) {

                        if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                            if (adapter != null) {

                                View sortView = getCurrentSortBy();
                                int sortType = getCurrentSortType();

                                if (sortView == null) {
                                    sortContest(responseModel.getData(), 1, 1);
                                } else {
                                    switch (sortView.getId()) {
                                        case R.id.iv_sort_total_winnings:
                                            sortContest(responseModel.getData(), 1, sortType);
                                            break;
                                        case R.id.iv_sort_entry_fee:
                                            sortContest(responseModel.getData(), 2, sortType);
                                            break;
                                        case R.id.iv_sort_winners:
                                            sortContest(responseModel.getData(), 3, sortType);
                                            break;
                                    }
                                }


                            }
                        }
                        // The parsed model is stored back so the response handlers can cast
                        // getResponsePojo without parsing again.
                        webRequest.setResponsePojo(responseModel);
                    }

                    break;
                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:

                    AppBaseResponseModel responseUpdateModel = webRequest.getResponsePojo(AppBaseResponseModel.class);

                    if (responseUpdateModel != null) {
                        webRequest.setResponsePojo(responseUpdateModel);
                    }

                    break;
            }
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {


        // Progress for joins and favourites is dismissed before super and before the status check,
        // so it clears for 401 and 412 as well.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                dismissProgressBar();
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                dismissProgressBar();
                break;
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
        } else {

            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                    // The refresh spinner stops only in this branch, so 401 and 412 replies do not
                    // reach it.
                    hideRefreshing();
                    handleMatchContestResponse(webRequest);
                    break;
                case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                    handleCustomerJoinContestResponse(webRequest);
                    break;
                case WebRequestConstants.ID_UPDATE_FAV_CONTEST:

                    handleUpdateFavContestResponse(webRequest);
                    break;
            }
        }

    }


    /**
     * updateFavourite flips the state on the model passed in as extra data "DATA", then that
     * model's row, if still listed, is redrawn.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel baseResponseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (baseResponseModel == null) return;

        if (!baseResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }


            showCustomToast(baseResponseModel.getMessage());
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                // indexOf matches through equals. The row is redrawn only if the model is still in
                // the current list, because a reload in between may have replaced it.
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.notifyView(index);
                }
            }

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(baseResponseModel.getMessage());
        }

    }


    /**
     * On success, detailBean is replaced and the list is cleared even when data is null, which
     * leaves the list empty. The list is changed before the isFinishing check, and only the
     * adapter refresh is skipped.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (responseModel == null) return;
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
        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
        }
    }


    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        // Parsed here, because the pre-response step does not handle join responses.
        CustomerJoinContestResponseModel responseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) return;
        if (!responseModel.isError()) {

            if (isFinishing()) {
                return;
            }
            showCustomToast(responseModel.getMessage());
            try {
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                        confirmationJoinContestDialog.dismiss();
                    }

                }
            } catch (Exception e) {

            }

            UserModel userModel = getUserModel();

            // The wallet is copied only when the response carries one and a user is present;
            // updateUserInPrefs then saves it. The analytics event is sent on a new background
            // thread.
            if (responseModel.getData() != null && responseModel.getData().getWallet() != null && userModel != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModel.getEventDataList());
                    }
                }).start();


                userModel.setWallet(responseModel.getData().getWallet());
                updateUserInPrefs();
            }

            if (isFinishing()) {
                return;
            }

            // Reloads the contests so that counts and join state reflect the new entry.
            getMatchContest();

        } else {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    Bundle mBundle = data.getExtras();

                    // Missing ids default to -1, and openConfirmJoinContest rejects -1.
                    long tourId = mBundle.getLong("DATA2", -1);
                    long teamId = mBundle.getLong("DATA1", -1);
                    String team_name = mBundle.getString("DATA4", "");
                    String team1 = mBundle.getString("DATA5", "");
                    String team2 = mBundle.getString("DATA6", "");
                    String team1color = mBundle.getString("DATA7", "");
                    String team2color = mBundle.getString("DATA8", "");


                    if (!isValidString(team1) || !isValidString(team2)) {
                        openConfirmJoinContest(team1, tourId, teamId);
                    }

                }
            }
        } else if (requestCode == 104) {

            // A successful result from request 104 reloads the contest list.
            if (resultCode == Activity.RESULT_OK) {
                getMatchContest();
            }

        } else if (requestCode == 106) {


            // 106 is the request code that lowBalance passes to goToAddCashActivity. A successful
            // return reopens the confirmation with the contest id, team id and entry fee from the
            // result.
            if (resultCode == Activity.RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    Bundle mBundle = data.getExtras();

                    long tourId = mBundle.getLong("DATA", -1);
                    long teamId = mBundle.getLong("DATA1", -1);
                    String entry_fees = mBundle.getString("DATA2", "");

                    openConfirmJoinContest(entry_fees, tourId, teamId);

                }
            }

        }
    }


    private void openConfirmJoinContest(String entry_fees, long tourId, long teamId) {

        // Both ids must differ from -1; otherwise no dialog opens.
        if (tourId != -1 && teamId != -1) {
            Bundle mBundle = new Bundle();
            mBundle.putLong("DATA", tourId);
            mBundle.putString("DATA4", entry_fees);
            // The team id goes to the dialog as a string under DATA3, and the contest id as a long
            // under DATA.
            mBundle.putString("DATA3", String.valueOf(teamId));


            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(mBundle);
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    // Proceeding sends the join with the values captured when the dialog opened.
                    callJoinContest(entry_fees, tourId, teamId);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel prejoinedModel) {

                    // On low balance, the dialog closes and the add-cash screen receives the
                    // pre-join data as Gson JSON plus the team id, contest id and fee. Its result
                    // comes back as request 106.
                    confirmationJoinContestDialog.dismiss();

                    Bundle mBundle1 = new Bundle();
                    mBundle1.putString("DATA", new Gson().toJson(prejoinedModel));
                    mBundle1.putLong("DATA1", teamId);
                    mBundle1.putLong("DATA2", tourId);
                    mBundle1.putString("DATA3", entry_fees);
                    if (!isFinishing()) {
                        goToAddCashActivity(mBundle1, 106);
                    }
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }


    private void callJoinContest(String entry_fees, long tourId, long teamId) {

        if (getMatchModel() != null) {

            // The progress bar stays up until onWebRequestResponse dismisses it for
            // ID_CUSTOMER_JOIN_CONTEST.
            displayProgressBar(false);

            CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();

            customerJoinContestRequestModel.customer_team_id = String.valueOf(teamId);
            customerJoinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
            customerJoinContestRequestModel.match_contest_id = tourId;

            // The fee is set only when it is a valid string; otherwise the request keeps its
            // default field value.
            if (isValidString(entry_fees)) {
                customerJoinContestRequestModel.entry_fees = entry_fees;
            }

            getWebRequestHelper().customerJoinContest(customerJoinContestRequestModel, ContestFilterActivity.this);

        }


    }


    @Override
    public void onMatchTimeUpdate() {
        // Each timer tick repaints the header through setMatchData.
        setMatchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // Choosing a new column sets its default direction: winnings and winners start
            // descending (1) and entry fee starts ascending (0). Tapping the active column toggles
            // it; for example, winnings at 1 becomes 0, so the list sorts ascending and the arrow
            // turns 180 degrees.
            case R.id.ll_sort_winnings:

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

    @Override
    public int getLayoutResourceId() {
        // Layout inflated for this screen; it must contain every view id that initializeComponent
        // looks up.
        return R.layout.activity_contest_filter;
    }

}

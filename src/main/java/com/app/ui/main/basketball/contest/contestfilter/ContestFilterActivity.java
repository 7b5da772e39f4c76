/*
 * Shows the contests of one category for the currently selected match in a pull-to-refresh list
 * that can be sorted by total winnings, entry fee or number of winners, and from which a contest
 * can be opened, shared, favourited or joined. Category details come from intent extras, while the
 * match comes from the application's selected match, whose timer refreshes the header while the
 * screen is resumed. The list response is sorted by the active column in the pre-response hook,
 * then copied into the list the adapter shares. Tapping a sort header changes the column or
 * direction, rotates its arrow and re-sorts the loaded list through a Filter. Joining goes through
 * screens that report back in onActivityResult, then a confirmation dialog and a join request; on
 * success the wallet is updated and the list reloaded.
 */
package com.app.ui.main.basketball.contest.contestfilter;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.contest.contestfilter.adapter.ContestFilterAdapter;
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

public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    /**
     * Set only when the toolbar slot holds an AppBaseFragment; setMatchData uses it to show the
     * match short name.
     */
    ToolbarFragment toolbarFragment;
    TextView tv_match_name, tv_timer_time;

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;

    /**
     * The adapter is built on this same instance, so every update clears and refills it in place
     * and then notifies the adapter; replacing the reference would leave the adapter showing the
     * old list.
     */
    List<ContestModel> contestModelList = new ArrayList<ContestModel>();
    ContestFilterAdapter adapter;
    /**
     * Taken from the latest successful list response; a join tap is ignored while it is null, and
     * its team count decides whether the user creates or chooses a team.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /**
     * Kept as a field so the join response handler can dismiss the dialog once the join succeeds.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    // Category data
    LinearLayout ll_filters_lay;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_nameone;
    TextView tv_contest_cat_name;
    TextView tv_contest_cat_des;
    ImageView iv_discount_image;

    // Sorting
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    /**
     * The three sort arrows; their view ids are also what currentSortBy is compared against to
     * tell which column is active.
     */
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    /**
     * Each getter below reads one intent extra and falls back to an empty string, 0 or false when
     * no extras were passed. The category id "0" stands for all contests.
     */
    public String getCategoryId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return "";
        String data = bundle.getString("DATA", "");
        return data;
    }

    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return "";
        String data = bundle.getString("DATA1", "");
        return data;
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return "";
        String data = bundle.getString("DATA2", "");
        return data;
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return "";
        String data = bundle.getString("DATA3", "");
        return data;
    }

    /**
     * Width and height are passed to ContestCategoryModel to size the discount image; both default
     * to 0 when absent.
     */
    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return 0;
        int data = bundle.getInt("DATA4", 0);
        return data;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return 0;
        int data = bundle.getInt("DATA5", 0);
        return data;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return "";
        String data = bundle.getString("DATA6", "");
        return data;
    }

    /**
     * Decides whether setupCategoryData sizes the discount image and loads it into its view.
     */
    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return false;
        boolean data = bundle.getBoolean("DATA7", false);
        return data;
    }

    /**
     * 1 starts the screen sorted by entry fee, low to high; 2 starts it sorted by total winnings,
     * high to low; any other value starts with no column chosen.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return 0;
        int data = bundle.getInt("DATA8", 0);
        return data;
    }

    // Sorting variables
    Filter filter = new Filter() {
        // Used only to re-sort the loaded list. performFiltering does no work and returns null,
        // and Android's Filter then calls publishResults on the main thread, where the list is
        // sorted and the adapter refreshed.
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The list is sorted and the adapter refreshed only while the activity is still live.
            if (adapter != null && !isFinishing()) {
                // Maps the arrow view to the comparator tag: 1 total winnings, 2 entry fee, 3
                // winners. The direction is read from currentSortType at the moment results are
                // published.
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
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * One of the three arrow views, or null when no column has been chosen; null hides all arrows,
     * and the list response then falls back to total winnings, high to low.
     */
    View currentSortBy = null;
    /**
     * 0 sorts low to high with the arrow rotated 180 degrees; 1 sorts high to low with the arrow
     * at 0 degrees.
     */
    int currentSortType = 0;
    int favChildPosition = 0;

    /**
     * getCurrentSortBy and getCurrentSortType let the pre-response hook sort new data by the same
     * column and direction the user sees.
     */
    public Filter getFilter() {
        return filter;
    }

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
     * The timer listener is registered only while the screen is resumed, so onMatchTimeUpdate
     * refreshes the header only while it is visible.
     */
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
        // The order below matters: the toolbar must be set before setMatchData writes its title,
        // the arrow views must exist before the default sort points at one of them, and the
        // adapter must exist before the request, because the pre-response sort and the response
        // handler both use it.
        super.initializeComponent();

        // The toolbar fragment is given this activity so it can build its view before titles are
        // set.
        Fragment fragmentById = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragmentById instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragmentById;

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
        tv_contest_cat_nameone = findViewById(R.id.tv_contest_cat_nameone);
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

        // Translates the DATA8 extra into the starting column and direction, so the arrows and the
        // first response's sort agree from the start.
        int defaultSortBy = getDefaultSortBy();
        if (defaultSortBy == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defaultSortBy == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        // When called here, the contest list is still empty, so the "all contests" heading has no
        // count yet.
        setMatchData();
        setupCategoryData();
        // Called with false so it only sets the arrows; the list is still empty and the adapter
        // does not exist yet.
        updateSortArrow(false);

        recycler_view = findViewById(R.id.recycler_view);
        initializeRecyclerView();
        // Starts the first load and shows the refresh indicator while it runs.
        getMatchContest();
    }

    private void setupCategoryData() {
        // For category "0" the image, description and discount views are hidden and a generic
        // heading is shown, with the contest count in brackets once the list has items, for
        // example "All Contests (12)".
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
        } else {
            String catName = getCategoryName();
            String catDesc = getCategoryDesc();
            String icon = getCategoryImage();
            // Splits the name at its first space so the first word and the rest can go in separate
            // text views. "Mega Contest Big" gives "Mega" and " Contest Big"; a single word or an
            // empty name gives one part, and the second view is cleared.
            String[] str = catName.split(" ", 2);
            if (str.length > 1) {
                String one = str[0];
                String two = str[1];
                tv_contest_cat_nameone.setText(one);
                tv_contest_cat_name.setText(" " + two);
            } else {
                String n = str[0];
                tv_contest_cat_nameone.setText(n);
                tv_contest_cat_name.setText("");
            }
            tv_contest_cat_des.setText(catDesc);
            // The image area is shown only when the icon extra holds a non-empty value; the
            // launcher icon is the fallback image passed to loadImage.
            if (icon != null && !icon.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(this, iv_contest_cat, pb_iv_contest_cat, icon, R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }
            if (isCategoryDiscounted()) {
                // The layout params are cast to LinearLayout.LayoutParams, so the discount image
                // must stay a direct child of a LinearLayout in the layout file.
                int[] discountImageSizeForCategory = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());
                LinearLayout.LayoutParams lpDiscountImage = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                lpDiscountImage.width = discountImageSizeForCategory[0];
                lpDiscountImage.height = discountImageSizeForCategory[1];
                iv_discount_image.setLayoutParams(lpDiscountImage);

                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.GONE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /**
     * Pull-to-refresh reloads the whole category list from the server, not just a re-sort of the
     * loaded rows.
     */
    private void setupSwipeLayout() {
        swipe_layout = findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getMatchContest() also shows the refresh indicator. It is hidden again when the
                // list response (80) arrives, or at once when no match is selected.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    /**
     * Both helpers check for null because a response can arrive before setupSwipeLayout has run or
     * after the view is gone.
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
     * Reads the selected match from the application on each call, so any change made elsewhere is
     * seen here on the next read; every caller checks for null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Runs at start-up and on every timer tick while resumed, so the remaining-time text and
     * colour follow the clock and the expiry check repeats on each tick.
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
     * Every row is built from contestModelList, so an index from a click maps straight to a list
     * entry.
     */
    private void initializeRecyclerView() {
        adapter = new ContestFilterAdapter(this, contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                // Gives the last row a 20dp bottom margin, converted to pixels for the current
                // screen.
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The id of the tapped view decides the action; any id not listed below, including
                // the row itself, falls to the default branch and opens the contest detail screen.
                int viewId = v.getId();

                // A stale position, for example a tap during a list reload, would throw here; the
                // exception is printed so the tap is dropped without crashing.
                try {
                    switch (viewId) {
                        default:
                            ContestModel contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            // The detail screen gets the contest id and this activity's simple
                            // class name as DATA2.
                            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle);
                            break;
                        case R.id.tv_join:
                            ContestModel contestModel1 = contestModelList.get(position);
                            // A join tap is ignored when the contest is full, when the user cannot
                            // join it again, when checkContestJoinAvailable refuses it, or before
                            // any list response has supplied detailBean.
                            if (contestModel1.isContestFull()) {
                                return;
                            }

                            if (!contestModel1.isMoreJoinAvailable()) {
                                return;
                            }

                            if (!checkContestJoinAvailable(contestModel1)) {
                                return;
                            }

                            if (detailBean == null) {
                                return;
                            }

                            // With no teams yet the user is sent to create one; otherwise to
                            // choose among existing teams, passing the teams already joined and
                            // whether several teams may join.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle bnd2 = new Bundle();
                                bnd2.putLong("DATA2", contestModel1.getMatch_contest_id());
                                goToCreateTeamActivity(bnd2);
                            } else {
                                Bundle bnd1 = new Bundle();
                                bnd1.putLong("DATA1", contestModel1.getMatch_contest_id());
                                bnd1.putString("DATA2", contestModel1.getJoined_teams());
                                bnd1.putBoolean("DATA9", contestModel1.isMultiTeamAllowed());
                                goToChooseTeamActivity(bnd1);
                            }
                            break;
                        // The contest id is passed to the share dialog as a string under DATA.
                        case R.id.iv_contest_share:
                            ContestModel contestModel2 = contestModelList.get(position);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("DATA", String.valueOf(contestModel2.getMatch_contest_id()));
                            goToSharePrivateContestDialog(bundle1);
                            break;
                        case R.id.ll_winners:
                            ContestModel contestModel3 = contestModelList.get(position);
                            // The winner breakup opens only for contests with at least one winner
                            // and carries the contest id and total prize.
                            if (contestModel3.getTotal_winners() > 0) {
                                Bundle bnd3 = new Bundle();
                                bnd3.putLong("DATA", contestModel3.getMatch_contest_id());
                                bnd3.putDouble("DATA1", contestModel3.getTotal_price());
                                goToContestWinnerBreakup(bnd3);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel contestModel4 = contestModelList.get(position);
                            // The contest's entry fee text is written onto its stagger bonus model
                            // before the dialog shows it.
                            if (contestModel4.getStagger_bonus() != null) {
                                contestModel4.getStagger_bonus().setEntryFee(contestModel4.getEntryFeesText());
                                goToContestStaggerBonus(contestModel4.getStagger_bonus());
                            }
                            break;
                        case R.id.iv_fav_contest:
                            ContestModel contestModel5 = contestModelList.get(position);
                            // The tapped position is kept; the favourite response looks up the
                            // row from the contest it carries.
                            favChildPosition = position;
                            updateContestFavourite(contestModel5);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog receives an empty bundle; its data is passed through the setter instead.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bnd = new Bundle();
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(bnd);
        dialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bnd) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bnd);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Adds the extras only when a bundle is given and fades between screens.
     */
    private void goToContestDetailActivity(Bundle bnd) {
        Intent in = new Intent(this, ContestDetailActivity.class);
        if (bnd != null) {
            in.putExtras(bnd);
        }
        startActivity(in);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the active column's arrow, sets its rotation from the direction, and re-sorts the
     * list only when isAnimate is true and the adapter exists, so the start-up call changes views
     * only.
     */
    private void updateSortArrow(boolean isAnimate) {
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

            // Only the active arrow is rotated; the other two are invisible, so their rotation
            // does not show.
            if (currentSortType == 0) {
                //Down
                currentSortBy.setRotation(180);
            } else {
                //Up
                currentSortBy.setRotation(0);
            }

            if (isAnimate) {
                if (adapter != null && !isFinishing()) {
                    // The constraint is only the arrow id as text; publishResults ignores it and
                    // reads currentSortBy and currentSortType directly.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    /**
     * The list is requested only while a match is selected; otherwise the refresh indicator is
     * stopped.
     */
    public void getMatchContest() {
        String catId = getCategoryId();

        if (getMatchModel() != null) {
            showRefreshing();
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), catId, this);
        } else {
            hideRefreshing();
        }
    }

    /**
     * Returns silently when no match is selected or no request helper is available; the progress
     * bar shown here is dismissed in onWebRequestResponse.
     */
    public void updateContestFavourite(ContestModel contestModel) {
        if (getMatchModel() != null) {
            WebRequestHelper webRequestHelper = getWebRequestHelper();
            if (webRequestHelper == null) {
                return;
            }

            displayProgressBar(false);
            webRequestHelper.updateContestFav(contestModel, this);
        }
    }

    /**
     * Parses each response into its model before onWebRequestResponse runs and stores it back on
     * the request, so the handlers below read the parsed object with getResponsePojo().
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Responses with code 401 or 412 are not parsed here.
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // New contest data is sorted here, before it is copied into the shared list, so it
                // appears in the order the arrows show. Sorting is skipped when the data is empty
                // or the adapter does not exist.
                MatchContestFilterResponseModel matchContestFilterResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (matchContestFilterResponseModel != null) {
                    if (matchContestFilterResponseModel.getData() != null && matchContestFilterResponseModel.getData().size() > 0) {
                        if (adapter != null) {
                            View currentSort = getCurrentSortBy();
                            int currentSortType = getCurrentSortType();
                            // With no column chosen, data is sorted by total winnings, high to
                            // low.
                            if (currentSort == null) {
                                //Default
                                sortContest(matchContestFilterResponseModel.getData(), 1, 1);
                            } else {
                                switch (currentSort.getId()) {
                                    case R.id.iv_sort_entry_fee:
                                        sortContest(matchContestFilterResponseModel.getData(), 2, currentSortType);
                                        break;
                                    case R.id.iv_sort_total_winnings:
                                        sortContest(matchContestFilterResponseModel.getData(), 1, currentSortType);
                                        break;
                                    case R.id.iv_sort_winners:
                                        sortContest(matchContestFilterResponseModel.getData(), 3, currentSortType);
                                        break;
                                }
                            }
                        }
                    }

                    // Stored even when the data is empty, so the response handler can still clear
                    // the list or show the server's error message.
                    webRequest.setResponsePojo(matchContestFilterResponseModel);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (appBaseResponseModel != null) {
                    webRequest.setResponsePojo(appBaseResponseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed before the 401/412 check below, so it closes for join and
        // favourite requests whatever the response code.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }

        int webRequestId = webRequest.getWebRequestId();
        switch (webRequestId) {
            // The refresh indicator is hidden before the list is handled, so it stops even when
            // the response reports an error.
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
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

    /**
     * Shows the server message in a toast on success or as an error otherwise, and does nothing
     * once the activity is finishing.
     */
    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        AppBaseResponseModel appBaseResponseModel = (AppBaseResponseModel) webRequest.getResponsePojo();
        if (appBaseResponseModel == null) {
            return;
        }

        if (!appBaseResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(appBaseResponseModel.getMessage());

            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if (contestModel != null) {
                contestModel.updateFavourite();
            }

            if (adapter != null) {
                // The favourite flag is toggled on the model carried as request extra data, and
                // that model's row is refreshed if it is still in the list.
                int index = contestModelList.indexOf(contestModel);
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
     * On success the list is replaced with the already-sorted data and detailBean updated; a null
     * data field leaves the list empty.
     */
    private void handleMatchContestResponse(WebRequest webRequest) {
        MatchContestFilterResponseModel matchContestFilterResponseModel = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (matchContestFilterResponseModel == null) {
            return;
        }

        if (!matchContestFilterResponseModel.isError()) {
            detailBean = matchContestFilterResponseModel.getDetail();

            // The list is refilled before the finishing check, so its contents match the latest
            // response even when no redraw follows.
            contestModelList.clear();
            if (matchContestFilterResponseModel.getData() != null) {
                contestModelList.addAll(matchContestFilterResponseModel.getData());
            }
            if (isFinishing()) {
                return;
            }

            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(matchContestFilterResponseModel.getMessage());
        }
    }

    /**
     * Parses the response itself with getResponsePojo(Class), because the pre-response hook does
     * not handle join requests.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(customerJoinContestResponseModel.getMessage());

            // Dismiss confirm contest dialog
            try {
                // Dismissal errors are ignored, since the dialog may already be closing.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ignored) {
            }

            UserModel userModel = getUserModel();
            // The wallet is updated, and the join event sent, only when the response carries a
            // wallet and a user is signed in.
            if (customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null
                    && userModel != null) {
                /*Firebase Request*/
                Thread thread = new Thread(new Runnable() {
                    // The event is sent on a separate thread so the main thread is not held up.
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, customerJoinContestResponseModel.getEventDataList());
                    }
                });
                thread.start();

                // The new wallet is put on the user model and then saved, so other screens read
                // the balance after the join.
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            if (isFinishing()) {
                return;
            }
            // The list is reloaded so the joined contest's counts and join state are current.
            getMatchContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 carries the chosen contest id in DATA2, the team id in DATA1, and fee and
        // info strings; ids default to -1 when missing.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bnd = data.getExtras();
                    long contestId = bnd.getLong("DATA2", -1);
                    long team_id = bnd.getLong("DATA1", -1);
                    String fees = bnd.getString("DATA5", "");
                    String info = bnd.getString("DATA6", "");

                    if (!isValidString(fees) || !isValidString(info)) {
                        openConfirmJoinContest(fees, contestId, team_id);
                    }
                }
            }
        } else
        if (requestCode == 104) {
            // Request 104 only reloads the list when the result is OK.
            if (resultCode == RESULT_OK) {
                getMatchContest();
            }
        } else
        if (requestCode == 106) {
            // Request 106 is the code passed to goToAddCashActivity on low balance; it returns the
            // contest id, team id and fee so the confirmation dialog can open again.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bnd = data.getExtras();
                    long contestId = bnd.getLong("DATA", -1);
                    long team_id = bnd.getLong("DATA1", -1);
                    String fees = bnd.getString("DATA2", "");

                    openConfirmJoinContest(fees, contestId, team_id);
                }
            }
        }
    }

    /**
     * Nothing is shown when either id is -1, the default used when an extra is missing.
     */
    private void openConfirmJoinContest(String fees, long contestId, long team_id) {
        if (team_id != -1 && contestId != -1) {
            Bundle arg = new Bundle();
            arg.putLong("DATA", contestId);
            arg.putString("DATA4", fees);
            arg.putString("DATA3", String.valueOf(team_id));
            confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(arg);

            // Proceeding sends the join request; on low balance the dialog closes and the pre-join
            // data, team, contest and fee go to the add-cash screen under request code 106.
            confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
                @Override
                public void onProceed() {
                    callJoinContest(fees, contestId, team_id);
                }

                @Override
                public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                    confirmationJoinContestDialog.dismiss();

                    Bundle bnd = new Bundle();
                    // The pre-join model is passed as JSON text made with Gson.
                    bnd.putString("DATA", new Gson().toJson(preJoinedModel));
                    bnd.putLong("DATA1", team_id);
                    bnd.putLong("DATA2", contestId);
                    bnd.putString("DATA3", fees);
                    if (isFinishing()) {
                        return;
                    }
                    goToAddCashActivity(bnd, 106);
                }
            });
            confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
        }
    }

    /**
     * Sends the join only while a match is selected; the progress bar shown here closes in
     * onWebRequestResponse.
     */
    private void callJoinContest(String entry_fees, long match_contest_id, long team_id) {
        if (getMatchModel() != null) {
            displayProgressBar(false);

            CustomerJoinContestRequestModel matchModel = new CustomerJoinContestRequestModel();
            matchModel.customer_team_id = String.valueOf(team_id);
            matchModel.match_unique_id = getMatchModel().getMatch_id();
            matchModel.match_contest_id = match_contest_id;
            // The entry fee is set on the request only when isValidString accepts it.
            if (isValidString(entry_fees)) {
                matchModel.entry_fees = entry_fees;
            }
            getWebRequestHelper().customerJoinContest(matchModel, this);
        }
    }

    /**
     * Called by the application's match timer while registered in onResume.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    /**
     * Orders contests by the field chosen in tag and the direction in currentSortType. Example,
     * tag 2 low to high with fees 50 and 10: Double.compare(50, 10) is positive, so the 10 contest
     * comes first.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int currentSortType; // 0 = Low to high | 1 = high to low
        int tag; // 1 = Total winnings | 2 = Entry Fee | 3 = Most winners

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * For winnings and entry fee, Double.compare is used; for winners, Long.compare. Reversing
         * the arguments gives the high-to-low order.
         */
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            if (tag == 1) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                } else {
                    return Double.compare(o1.getTotal_price(), o2.getTotal_price());
                }
            } else if (tag == 2) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                } else {
                    return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
                }
            } else if (tag == 3) {
                if (currentSortType == 1) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                } else {
                    return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Sorts the given list in place with Collections.sort; a null or empty list is left as it is.
     */
    private void sortContest(List<ContestModel> contestModels, int tag, int sortBy) {
        if (contestModels != null && contestModels.size() > 0) {
            ContestFilter contestFilter = new ContestFilter();
            contestFilter.setTag(tag);
            contestFilter.setSortType(sortBy);
            Collections.sort(contestModels, contestFilter);
        }
    }

    /**
     * Handles the three sort headers: tapping a new column picks that column with its own starting
     * direction, and tapping the active column flips the direction.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sort_winnings:
                // Total winnings and winners start high to low (1) and entry fee starts low to
                // high (0). For example, with entry fee active at 0, tapping winnings sets
                // winnings at 1 with the arrow at 0 degrees; tapping it again sets 0 and rotates
                // the arrow to 180 degrees.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        currentSortBy = iv_sort_total_winnings;
                        currentSortType = 1;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    currentSortType = 1;
                }
                // Passing true re-sorts the loaded list through the filter as well as moving the
                // arrows.
                updateSortArrow(true);
                break;
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        currentSortBy = iv_sort_entry_fee;
                        currentSortType = 0;
                    } else {
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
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
                        if (currentSortType == 0) {
                            currentSortType = 1;
                        } else {
                            currentSortType = 0;
                        }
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

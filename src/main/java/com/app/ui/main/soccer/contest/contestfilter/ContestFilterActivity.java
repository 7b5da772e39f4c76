/*
 * Shows one match's contests for a single category, or all contests when the category id is "0".
 * Users can sort them by total prize, entry fee or winner count, and a tapped row starts the
 * favourite, share, winner-breakup, stagger-bonus, detail or join flow. Category data and the
 * default sort come in as intent extras, and the contest list is fetched in initializeComponent,
 * on swipe, after a successful join and on some activity results. Each fetched list is sorted by
 * the current key in onWebRequestPreResponse, then copied into contestModelList, which the adapter
 * shares, in onWebRequestResponse. Joining runs team selection, a confirmation dialog and an
 * optional add-cash detour before the join request.
 */
package com.app.ui.main.soccer.contest.contestfilter;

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
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.contest.contestfilter.adapter.ContestFilterAdapter;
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

public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {
    ToolbarFragment toolbarFragment;

    TextView tv_match_name,tv_timer_time;
    RelativeLayout rl_cat_image;
    ImageView iv_contest_cat;
    ProgressBar pb_iv_contest_cat;
    TextView tv_contest_cat_name,tv_contest_cat_des;

    ImageView iv_discount_image;
    TextView tv_contest_cat_nameone;
    LinearLayout ll_filters_lay;
    LinearLayout ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    /**
     * These three ImageViews double as sort arrows and sort keys: currentSortBy points at one of
     * them, and its view id picks the key used for sorting.
     */
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners;

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;
    /**
     * The adapter is given this same list, so every clear, addAll or in-place sort of it must be
     * followed by an adapter notify on the main thread for the rows to change.
     */
    List<ContestModel> contestModelList = new ArrayList<>();
    /**
     * Detail block from the last successful contest fetch. A join tap does nothing while it is
     * null, and its team count decides between creating a team and choosing one.
     */
    MatchContestResponseModel.DetailBean detailBean;
    /**
     * Holds one of iv_sort_total_winnings, iv_sort_entry_fee or iv_sort_winners once a sort is
     * picked. Null means no sort chosen yet: the arrows stay hidden and fetched lists fall back to
     * total prize descending.
     */
    View currentSortBy = null;
    int currentSortType = 0;//0-Asc, 1=Desc

    /**
     * Kept so that a successful join response can dismiss the dialog that started it, and so that
     * lowBalance can dismiss it before leaving for add cash.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    /**
     * Row position of the last favourite-icon tap.
     */
    int favChildPosition=0;

    /**
     * Like the getters below, this reads the launching intent's extras on every call. It returns
     * an empty string, 0 or false when there are no extras or the key is absent.
     */
    public String getCategoryId() {
        String data = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA", "");
        }
        return data;
    }

    public String getCategoryName() {
        String data = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA1", "");
        }
        return data;
    }

    public String getCategoryImage() {
        String data = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA2", "");
        }
        return data;
    }

    public String getCategoryDiscountImage() {
        String data = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA3", "");
        }
        return data;
    }

    public int getCategoryDiscountImageWidth() {
        int data = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA4", 0);
        }
        return data;
    }

    public int getCategoryDiscountImageHeight() {
        int data = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA5", 0);
        }
        return data;
    }

    public String getCategoryDesc() {
        String data = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getString("DATA6", "");
        }
        return data;
    }

    public boolean isCategoryDiscounted() {
        boolean data = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getBoolean("DATA7", false);
        }
        return data;
    }

    /**
     * In initializeComponent, 1 selects entry fee ascending and 2 selects total winnings
     * descending. Any other value, including the default 0, leaves no sort selected.
     */
    public int getDefaultSortBy() {
        int data = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            data = bundle.getInt("DATA8", 0);
        }
        return data;
    }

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
     * android.widget.Filter runs performFiltering on a worker thread and publishResults on the
     * main thread. The list is therefore sorted in publishResults on the main thread, where the
     * adapter also reads it, and the adapter is refreshed right after.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // no filter results are produced; contestModelList is sorted in publishResults
            // A null result is accepted. publishResults receives it and does not read it.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // filter.filter is only called from the non-null branch of updateSortArrow, and
            // currentSortBy is never set back to null, so getId below always has a view. The
            // adapter and finishing checks skip the work when results arrive after teardown.
            if (adapter != null && !isFinishing()) {
                // sorts contestModelList in place
                switch (currentSortBy.getId()) {
                    // The arrow id maps to a sort tag: 1 is total prize, 2 is entry fee and 3 is
                    // total winners. currentSortType gives the direction.
                    case R.id.iv_sort_total_winnings:
                        sortContest(contestModelList ,1, currentSortType);
                        break;
                    case R.id.iv_sort_entry_fee:
                        sortContest(contestModelList, 2, currentSortType);
                        break;
                    case R.id.iv_sort_winners:
                        sortContest(contestModelList, 3,currentSortType);
                        break;

                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Shared comparator whose tag and direction sortContest sets before each sort. Inside this
     * anonymous subclass, tag and currentSortType resolve to the inherited ContestFilter fields,
     * not to the activity's field of the same name.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel o1, ContestModel o2) {
            // Type 1 swaps the operands to give descending order. For example, total prices 100,
            // 500 and 50 sort to 500, 100, 50 with type 1 and to 50, 100, 500 with type 0.
            if(tag==1) {
                if (currentSortType == 1) {
                    return Double.compare(o2.getTotal_price(), o1.getTotal_price());
                }
                return Double.compare(o1.getTotal_price(), o2.getTotal_price());
            }
            else if(tag==2){
                if (currentSortType == 1) {
                    return Double.compare(o2.getEntry_fees(), o1.getEntry_fees());
                }
                return Double.compare(o1.getEntry_fees(), o2.getEntry_fees());
            }
            else if(tag==3){
                if (currentSortType == 1) {
                    return Long.compare(o2.getTotal_winners(), o1.getTotal_winners());
                }
                return Long.compare(o1.getTotal_winners(), o2.getTotal_winners());
            }
            return 1;
        }
    };

    /**
     * Sorts the given list in place with listSorter and leaves null or empty lists untouched. It
     * is synchronized on the activity because tag and direction live in the shared comparator, so
     * one call's setTag and setSortType cannot change another call's order mid-sort. It is used
     * both on the fetched response list and on contestModelList.
     */
    private synchronized void sortContest(List<ContestModel> list,int sortTag, int type) {
        if (list != null && list.size() > 0) {
            listSorter.setTag(sortTag);
            listSorter.setSortType(type);
            Collections.sort(list, listSorter);
        }
    }

    /**
     * Comparator base that only carries a sort tag and a direction. Its own compare returns 1 for
     * every pair, and listSorter overrides it with the real ordering.
     */
    public class ContestFilter implements Comparator<ContestModel> {
        int currentSortType;
        int tag;

        public void setSortType(int type) {
            this.currentSortType = type;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel o1, ContestModel o2) {

            return 1;
        }

    }

    /**
     * The match is read from the application-wide selected match on each call, so it can be null,
     * and every caller in this class checks for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so that onMatchTimeUpdate refreshes the on-screen timer;
        // onPause removes the listener again.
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

        // The toolbar must be set up before setMatchData runs, because setMatchData writes the
        // match name into it.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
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

        int defSortby =getDefaultSortBy();

        //DataFilter
        if (defSortby == 1) {
            currentSortBy = iv_sort_entry_fee;
            currentSortType = 0;
        } else if (defSortby == 2) {
            currentSortBy = iv_sort_total_winnings;
            currentSortType = 1;
        }

        // Here updateSortArrow(false) only sets arrow visibility and rotation, since the list is
        // still empty. The fetched list is sorted by the same key later, in
        // onWebRequestPreResponse.
        setMatchData();
        setupCategoryData();
        updateSortArrow(false);

        // The adapter must exist before getMatchContest is called, because onWebRequestPreResponse
        // only sorts fetched data when adapter is non-null.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();
        getMatchContest();

    }

    /**
     * Fills the header from the intent extras. It is only called from initializeComponent, before
     * any fetch, so for category "0" contestModelList is still empty and the header reads "All
     * Contests" without a count.
     */
    private void setupCategoryData() {
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);
            if(contestModelList.size()==0) {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests");
            }
            else {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests (" + contestModelList.size() + ")");
            }
        }
        else {

        String catName = getCategoryName();
        String catDes = getCategoryDesc();
        String catImage = getCategoryImage();

            // The name is split at the first space only. "Mega Contest Pool" gives "Mega" and "
            // Contest Pool"; a name without a space fills the first view and clears the second.
            String[] parts = catName.split(" ", 2);
        if (parts.length > 1) {
            String p1 = parts[0];
            String p2 = parts[1];
            tv_contest_cat_nameone.setText(p1);
            tv_contest_cat_name.setText(" " + p2);
        } else {
            String p1 = parts[0];
            tv_contest_cat_nameone.setText(p1);
            tv_contest_cat_name.setText("");
        }
        tv_contest_cat_des.setText(catDes);
        // The category image block is shown only when an image URL is given. loadImage receives
        // the progress bar and the round launcher icon alongside the URL.
        if (catImage != null && !catImage.isEmpty()) {
            updateViewVisibitity(rl_cat_image, View.VISIBLE);
            loadImage(this, iv_contest_cat, pb_iv_contest_cat, catImage, R.mipmap.ic_launcher_round);
        } else {
            updateViewVisibitity(rl_cat_image, View.GONE);
        }

        if (isCategoryDiscounted()) {
            int dw = getCategoryDiscountImageWidth();
            int dh = getCategoryDiscountImageHeight();
            // The discount image is sized from the raw width and height extras through
            // ContestCategoryModel before it is loaded.
            int[] wh = ContestCategoryModel.getDiscountImageSizeForCategory(dw, dh);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
            params.width = wh[0];
            params.height = wh[1];
            iv_discount_image.setLayoutParams(params);
            loadImage(this, iv_discount_image, null,getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);
                updateViewVisibitity(iv_discount_image, View.GONE);

        } else {
            updateViewVisibitity(iv_discount_image, View.GONE);
        }
    }
    }

    //----------------------------------------------------------------------
//region SwipeLayout
    private void setupSwipeLayout() {
        // Pulling down turns the spinner on and refetches. The spinner is cleared in
        // onWebRequestResponse when the category-contest response arrives, or straight away in
        // getMatchContest when no match is selected.
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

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

//endregion

    private void setMatchData() {
        // Runs at start and on every timer tick from onMatchTimeUpdate. Each run rewrites the
        // toolbar title, the remaining-time text and its colour, and shows the expiry dialog
        // whenever the match time has run out.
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
        // The adapter receives contestModelList itself, so later changes to that list show up
        // after a notify. The last row gets a 20 dp bottom margin, converted to pixels.
        adapter = new ContestFilterAdapter(this,contestModelList) {
            @Override
            public int getLastItemBottomMargin() {
                return DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // Clicks are routed by the id of the tapped child view, so each case matches a view inside
        // a row. Any other view falls through to opening the contest detail.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                int viewId = v.getId();
                // position indexes contestModelList. Any exception, such as a stale position after
                // a refresh, is caught and logged, and the tap is ignored.
                try {
                    ContestModel contestModel = null;
                    switch (viewId) {
                        case R.id.iv_fav_contest:
                            contestModel = contestModelList.get(position);
                            favChildPosition=position;
                            updateContestFavourite(contestModel);
                            break;
                        case R.id.iv_contest_share:
                            contestModel = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(contestModel.getMatch_contest_id()));
                            // The share dialog receives the contest id as a string under DATA.
                            goToSharePrivateContestDialog(bundle);
                            break;
                        // The winner breakup opens only for contests with at least one winner, and
                        // it is passed the contest id and the total prize.
                        case R.id.ll_winners:
                            contestModel = contestModelList.get(position);
                            if (contestModel.getTotal_winners() > 0) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA", contestModel.getMatch_contest_id());
                                bundle1.putDouble("DATA1", contestModel.getTotal_price());
                                goToContestWinnerBreakup(bundle1);
                            }
                            break;
                        case R.id.ll_sbbonus_lay:
                            contestModel = contestModelList.get(position);
                            // The row's entry fee text is copied onto the stagger bonus model
                            // before the dialog shows it.
                            if (contestModel.getStagger_bonus() != null) {
                                contestModel.getStagger_bonus().setEntryFee(contestModel.getEntryFeesText());
                                goToContestStaggerBonus(contestModel.getStagger_bonus());
                            }
                            break;
                        case R.id.tv_join:
                            // for join button
                            contestModel = contestModelList.get(position);
                            // A join is attempted only when the contest is not full, more joins
                            // are allowed, checkContestJoinAvailable passes and the match detail
                            // has loaded. If any guard fails, the tap is ignored.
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

                            // With no teams yet, the user goes to team creation with the contest
                            // id. Otherwise the user goes to team choice with the contest id, the
                            // contest's joined teams and whether several teams may join.
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle bundleTeam = new Bundle();
                                bundleTeam.putLong("DATA2", contestModel.getMatch_contest_id());
                                goToCreateTeamActivity(bundleTeam);
                            } else {
                                Bundle bundle1 = new Bundle();
                                bundle1.putLong("DATA1", contestModel.getMatch_contest_id());
                                bundle1.putString("DATA2", contestModel.getJoined_teams());
                                bundle1.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
                                goToChooseTeamActivity(bundle1);
                            }
                            break;
                        default:
                            // Opens contest detail with the contest id and this activity's simple
                            // class name as the caller.
                            contestModel = contestModelList.get(position);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("DATA1", contestModel.getMatch_contest_id());
                            bundle1.putString("DATA2",ContestFilterActivity.this.getClass().getSimpleName());
                            goToContestDetailActivity(bundle1);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog is built from an empty bundle, and the bonus data is set directly on the
     * instance.
     */
    private void goToContestStaggerBonus(ContestStaggerBonusModel contestStaggerBonusModel) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog staggerBonusDialog = StaggerBonusDialog.getInstance(bundle);
        staggerBonusDialog.setContestStaggerBonusModel(contestStaggerBonusModel);
        staggerBonusDialog.show(getFm(), staggerBonusDialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog winnerBreakupDialog = WinnerBreakupDialog.getInstance(bundle);
        winnerBreakupDialog.show(getFm(), winnerBreakupDialog.getClass().getSimpleName());
    }

    /**
     * Extras are attached only when a bundle is given, and the transition uses the alpha fade
     * animations.
     */
    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the arrow of the current key and sets the others INVISIBLE, which keeps their
     * space in the row. With isSort false only the arrows change; with true the shared list is
     * also re-sorted through filter.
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

            // Ascending (type 0) turns the arrow 180 degrees, and descending leaves it at 0. For
            // example, a second tap on winnings flips type 1 to 0 and turns the arrow over.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            if (isSort) {
                if (adapter != null && !isFinishing()) {
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    //----------------------------------------------------------------------
//region Service Requests

    public void getMatchContest() {
        // Without a selected match, nothing is requested and the refresh spinner is stopped.
        if (getMatchModel() == null) {
            hideRefreshing();
            return;
        }

        showRefreshing();
        WebRequestHelper helper = getWebRequestHelper();
        // Results come back to this activity through onWebRequestPreResponse and
        // onWebRequestResponse under ID_GET_MATCH_CATEGORY_CONTEST.
        helper.getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(),getCategoryId(), this);
    }

    /**
     * Returns without a request when no match is selected or no helper is available. Otherwise the
     * progress bar shown here is dismissed when the ID_UPDATE_FAV_CONTEST response arrives, and
     * handleUpdateFavContestResponse reads the toggled model back from the request.
     */
    public void updateContestFavourite(ContestModel model) {
        if (getMatchModel() == null) {
            return;
        }
        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) {
            return;
        }
        displayProgressBar(false);
        helper.updateContestFav(model, this);
    }

//region Callbacks

    @Override
    public void onWebRequestPreResponse(WebRequest request) {
        // Parses each response into its model type and stores it back on the request, so the
        // handlers below can cast getResponsePojo. Responses with code 401 or 412 are left to
        // super and not parsed here.
        super.onWebRequestPreResponse(request);
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.getResponseCode() == 412) {
            return;
        }
        int responseId = request.getWebRequestId();
        switch (responseId) {

            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                MatchContestFilterResponseModel responseModel = request.getResponsePojo(MatchContestFilterResponseModel.class);
                if (responseModel == null) {
                    return;
                }
                // The fetched list is sorted in place before handleMatchContestResponse copies it
                // into contestModelList, so a fresh load already follows the current key. With no
                // key chosen, it falls back to total prize descending (tag 1, type 1).
                if (responseModel.getData() != null && responseModel.getData().size() > 0 && adapter != null) {

                        View sortBy = getCurrentSortBy();
                        int sortType = getCurrentSortType();
                        if (sortBy == null) {
                            sortContest(responseModel.getData(),1, 1);
                        } else {
                            switch (sortBy.getId()) {
                                case R.id.iv_sort_total_winnings:
                                    sortContest(responseModel.getData(), 1,sortType);
                                    break;
                                case R.id.iv_sort_entry_fee:
                                    sortContest(responseModel.getData(), 2,sortType);
                                    break;
                                case R.id.iv_sort_winners:
                                    sortContest(responseModel.getData(), 3,sortType);
                                    break;

                            }
                        }
                    }
                // Stored even when the data is empty, so handleMatchContestResponse still sees the
                // error flag and the detail block.
                request.setResponsePojo(responseModel);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                AppBaseResponseModel appBaseResponseModel = request.getResponsePojo(AppBaseResponseModel.class);
                if (appBaseResponseModel != null) {
                    request.setResponsePojo(appBaseResponseModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar for join and favourite requests is dismissed first, so it closes even
        // for the 401 and 412 responses that return early below.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == request.getWebRequestId()) {
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == request.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(request);
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.getResponseCode() == 412) {
            return;
        }

        int responseId = request.getWebRequestId();
        switch (responseId) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // Only this request id clears the swipe spinner.
                hideRefreshing();
                handleMatchContestResponse(request);
                break;
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(request);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(request);
                break;
            default:
                break;
        }
    }


    /**
     * On success, shows the server message and calls updateFavourite on the model that was sent.
     * If a refresh has replaced the list with new objects, indexOf finds no row and nothing is
     * redrawn.
     */
    private void handleUpdateFavContestResponse(WebRequest request) {
        AppBaseResponseModel baseResponseModel = (AppBaseResponseModel) request.getResponsePojo();
        if (baseResponseModel == null) {
            return;
        }
        if (!baseResponseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showCustomToast(baseResponseModel.getMessage());
            // The toggled model is the one attached to the request, and its row is refreshed if
            // still listed.
            ContestModel model = (ContestModel) request.getExtraData("DATA");
            if (model != null) {
                model.updateFavourite();
            }
            if (adapter != null) {
                int index = contestModelList.indexOf(model);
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
     * Replaces the shared list with the already sorted response data; a null data list leaves it
     * empty. detailBean is updated before the finishing check, so it is kept even when the
     * activity is closing.
     */
    private void handleMatchContestResponse(WebRequest request) {
        MatchContestFilterResponseModel responseModel = (MatchContestFilterResponseModel) request.getResponsePojo();
        if (responseModel == null) {
            return;
        }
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

    //----------------------------------------------------------------------
    private void handleCustomerJoinContestResponse(WebRequest request) {
        // On success, shows the message, closes the confirmation dialog if it is still showing
        // and, when both wallet and user exist, sends a join event on a background thread and
        // stores the new wallet. It then refetches the contest list.
        CustomerJoinContestResponseModel responseModel = request.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            showCustomToast(responseModel.getMessage());
            try {
                // Failures while dismissing are swallowed, so the wallet update and refetch still
                // run.
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null
                        && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception ignored) {
            }

            UserModel userModel = getUserModel();
            if (responseModel.getData() != null) {
                if (responseModel.getData().getWallet() != null && userModel != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyFirebaseEventManager.sendContestJoinedEvent(userModel, responseModel.getEventDataList());
                        }
                    }).start();
                    userModel.setWallet(responseModel.getData().getWallet());
                    updateUserInPrefs();
                }
            }
            if (isFinishing()) {
                return;
            }

            getMatchContest();
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    //endregion Callbacks

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 103 opens the join confirmation with the returned contest and team ids
        // unless both DATA5 and DATA6 pass isValidString. Code 104 with RESULT_OK refetches. Code
        // 106 is the return from the add-cash screen started by lowBalance, and it reopens the
        // confirmation with the returned ids.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // A missing id reads as -1, which openConfirmJoinContest treats as no join.
                    long matchContestId = bundle.getLong("DATA2", -1);
                    long customerTeamId = bundle.getLong("DATA1", -1);
                    bundle.getString("DATA4", "");
                    String confirmJoinPreJoinData = bundle.getString("DATA5", "");
                    String preJoinedModel = bundle.getString("DATA6", "");
                    bundle.getString("DATA7", "");
                    bundle.getString("DATA8", "");
                    if (!isValidString(confirmJoinPreJoinData) || !isValidString(preJoinedModel)) {
                        openConfirmJoinContest(confirmJoinPreJoinData, matchContestId, customerTeamId);
                    }
                }
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                getMatchContest();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    long matchContestId = bundle.getLong("DATA", -1);
                    long customerTeamId = bundle.getLong("DATA1", -1);
                    String confirmJoinPreJoinData = bundle.getString("DATA2", "");
                    openConfirmJoinContest(confirmJoinPreJoinData, matchContestId, customerTeamId);
                }
            }
        }
    }

    /**
     * Returns unless both ids are present, meaning neither is -1. The dialog's listener either
     * sends the join or, on low balance, closes the dialog and starts add cash with request code
     * 106, whose result comes back through onActivityResult and reopens this dialog.
     */
    private void openConfirmJoinContest(String contestWallet, long matchContestId, long customerTeamId) {
        if (matchContestId == -1 || customerTeamId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", matchContestId);
        bundle.putString("DATA4", contestWallet);
        bundle.putString("DATA3", String.valueOf(customerTeamId));
        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(contestWallet, matchContestId, customerTeamId);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                // The pre-join model is passed as a JSON string so that it fits in the bundle.
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putLong("DATA1", customerTeamId);
                bundle.putLong("DATA2", matchContestId);
                bundle.putString("DATA3", contestWallet);
                if (isFinishing()) {
                    return;
                }
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * entry_fees is set only when the passed string passes isValidString; otherwise the request
     * model keeps its default. The progress bar shown here is dismissed in onWebRequestResponse
     * for ID_CUSTOMER_JOIN_CONTEST.
     */
    private void callJoinContest(String entry_fees, long matchContestId, long customerTeamId) {
        if (getMatchModel() == null) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel model = new CustomerJoinContestRequestModel();
        model.customer_team_id = String.valueOf(customerTeamId);
        model.match_unique_id = getMatchModel().getMatch_id();
        model.match_contest_id = matchContestId;
        if (isValidString(entry_fees)) {
            model.entry_fees = entry_fees;
        }
        WebRequestHelper helper = getWebRequestHelper();
        helper.customerJoinContest(model, this);
    }

//endregion Service Requests

    //----------------------------------------------------------------------

    @Override
    public void onMatchTimeUpdate() {
        // Called by the application's match timer while this activity is registered, between
        // onResume and onPause.
        setMatchData();
    }

    /**
     * Each sort header selects its key with a fixed starting direction: winnings and winners start
     * descending (1) and entry fee starts ascending (0). Tapping the active header again toggles
     * the direction. For example, with entry fee ascending selected, tapping winners switches to
     * winners descending, and a second tap makes it ascending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
}

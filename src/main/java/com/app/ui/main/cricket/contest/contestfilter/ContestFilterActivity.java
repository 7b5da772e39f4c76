/*
 * Lists the contests of one category for the app's selected match and lets the user reorder them
 * by prize pool, entry fee or winner count. initializeComponent reads the category extras, picks a
 * default sort, binds the list to the adapter and requests the contests. onWebRequestPreResponse
 * parses and sorts the reply by the current sort state, and onWebRequestResponse then copies it
 * into contestModelList and redraws. The list, currentSortBy (the chosen arrow view) and
 * currentSortType (0 ascending, 1 descending) are shared by the click handler, the Filter, the
 * comparator and the response code. A join tap leads to team creation or selection. The returned
 * team then goes through onActivityResult to a confirmation dialog, whose proceed callback sends
 * the join request; a successful join updates the wallet and reloads the list.
 */
package com.app.ui.main.cricket.contest.contestfilter;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.contest.contestfilter.adapter.ContestFilterAdapter;
import com.app.ui.main.cricket.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.cricket.dialogs.staggerbounsdialog.StaggerBonusDialog;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.WinnerBreakupDialog;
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
 * The MatchTimerListener callback only refreshes the match header, and it is registered only
 * between onResume and onPause.
 */
public class ContestFilterActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;

    TextView tv_match_name, tv_timer_time, tv_contest_cat_name, tv_contest_cat_des;
    TextView tv_contest_cat_nameone;
    LinearLayout ll_filters_lay, ll_sort_winnings, ll_sort_entry_fee, ll_sort_winners;
    ImageView iv_sort_total_winnings, iv_sort_entry_fee, iv_sort_winners, iv_contest_cat, iv_discount_image;
    RelativeLayout rl_cat_image;
    ProgressBar pb_iv_contest_cat;

    SwipeRefreshLayout swipe_layout;
    RecyclerView recycler_view;
    ContestFilterAdapter adapter;
    /**
     * The adapter receives this same list instance, so it is always changed in place (clear,
     * addAll, Collections.sort) and never reassigned; a new list would no longer be the one the
     * adapter draws.
     */
    List<ContestModel> contestModelList = new ArrayList<>();

    /**
     * Replaced on every successful contest response; join taps are ignored until it is set, and
     * its total team count decides between creating and choosing a team.
     */
    MatchContestResponseModel.DetailBean detailBean;

    /* values */
    public String getCategoryId() {
        // Each getter reads the launching intent's extras on every call and falls back to "", 0 or
        // false when the bundle or key is missing. An id of "0" makes setupCategoryData show the
        // all-contests header, and the id is also sent unchanged in the contest request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    public String getCategoryName() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    public String getCategoryImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2", "");
        }
        return "";
    }

    public String getCategoryDiscountImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    public int getCategoryDiscountImageWidth() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA4", 0);
        }
        return 0;
    }

    public int getCategoryDiscountImageHeight() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA5", 0);
        }
        return 0;
    }

    public String getCategoryDesc() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA6", "");
        }
        return "";
    }

    public boolean isCategoryDiscounted() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA7", false);
        }
        return false;
    }

    /**
     * A missing or unknown value leaves currentSortBy null, and the first contest response then
     * sorts by winnings, descending.
     */
    public int getDefaultSortBy() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    // tag: 1 = winnings, 2 = entry fee, 3 = winners
    public class ContestFilter implements Comparator<ContestModel> {
        int tag;
        /**
         * Inside listSorter this inherited field hides the activity's field of the same name, so
         * it changes only through setSortType; sortContest sets it before every sort.
         */
        int currentSortType;

        public void setSortType(int currentSortType) {
            this.currentSortType = currentSortType;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int compare(ContestModel left, ContestModel right) {
            // Sorting always goes through listSorter below, which overrides this method.
            return 1;
        }
    }

    /**
     * Sorting is keyed off currentSortBy, not the filter text. performFiltering returns null, and
     * publishResults reorders the list in place and tells the adapter to redraw. Android runs
     * performFiltering on a worker thread and publishResults on the main thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Maps the selected arrow view to a comparator tag (entry fee 2, winnings 1, winners
            // 3) and sorts contestModelList in place; an id outside these cases leaves the order
            // as it was but still redraws.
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

            // The adapter is created in initializeRecyclerView; the check also skips redraws once
            // the activity is finishing.
            if (adapter != null && !isFinishing()) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public Filter getFilter() {
        return filter;
    }


    /**
     * A single shared comparator whose tag and order are set just before each sort. sortContest is
     * synchronized so that setting both fields and running the sort happen as one step.
     */
    ContestFilter listSorter = new ContestFilter() {
        @Override
        public int compare(ContestModel left, ContestModel right) {
            // 0 for ascending 1 for descending

            if(tag == 1){
                if(currentSortType == 1) {
                    return Double.compare(right.getTotal_price(), left.getTotal_price());
                }else{
                    return Double.compare(left.getTotal_price(), right.getTotal_price());
                }
            }else if(tag == 2){
                if(currentSortType == 1) {
                    return Double.compare(right.getEntry_fees(), left.getEntry_fees());
                }else{
                    return Double.compare(left.getEntry_fees(), right.getEntry_fees());
                }
            }else if(tag == 3){
                if(currentSortType == 1) {
                    // Winner counts use Long.compare; the two branches above compare fees and
                    // prizes as doubles.
                    return Long.compare(right.getTotal_winners(), left.getTotal_winners());
                }else{
                    return Long.compare(left.getTotal_winners(), right.getTotal_winners());
                }
            }

            // The callers in this class pass only tags 1, 2 and 3.
            return 1;
        }
    };

    /**
     * Holds one of the three arrow ImageViews, not the clickable layouts, and its view id doubles
     * as the sort key. null means no sort is chosen yet.
     */
    View currentSortBy = null;
    int currentSortType = 0;  // 0 for ascending 1 for descending


    public View getCurrentSortBy() {
        return currentSortBy;
    }

    public int getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Sorts the given list in place. A null or empty list is skipped, and the comparator's fields
     * are then left as they were.
     */
    private synchronized void sortContest(List<ContestModel> dataList, int tag, int sortType) {
        if (dataList != null) {
            if (dataList.size() > 0) {
                listSorter.setTag(tag);
                listSorter.setSortType(sortType);
                Collections.sort(dataList, listSorter);
            }
        }
    }

    /**
     * Read afresh from the application on every call and may be null; setMatchData,
     * getMatchContest, updateContestFavourite and callJoinContest each check for that.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Pairing the add here with the remove in onPause means timer ticks reach setMatchData only
     * while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        // add match timer listener
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // remove match timer listener
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Order matters here. The toolbar fragment must be bound before setMatchData sets its title.
     * The default sort must be chosen before updateSortArrow. The adapter must exist before
     * getMatchContest, because the response code sorts only when an adapter is present.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        /* fragments */
        Fragment toolbarFrag = getFm().findFragmentById(R.id.fragment_toolbar);
        if (toolbarFrag instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) toolbarFrag;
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
        // All three sort layouts share this activity as listener; onClick tells them apart by
        // layout id and then records the matching arrow view.
        ll_sort_winnings.setOnClickListener(this);
        ll_sort_entry_fee = (LinearLayout) findViewById(R.id.ll_sort_entry_fee);
        ll_sort_entry_fee.setOnClickListener(this);
        ll_sort_winners = (LinearLayout) findViewById(R.id.ll_sort_winners);
        ll_sort_winners.setOnClickListener(this);

        iv_sort_total_winnings = (ImageView) findViewById(R.id.iv_sort_total_winnings);
        iv_sort_entry_fee = (ImageView) findViewById(R.id.iv_sort_entry_fee);
        iv_sort_winners = (ImageView) findViewById(R.id.iv_sort_winners);

        tv_contest_cat_nameone = (TextView) findViewById(R.id.tv_contest_cat_nameone);

        // 1 = sort by entry fee, 2 = sort by winnings
        int defSortBy = getDefaultSortBy();
        // For example, DATA8 = 2 selects the winnings arrow, descending; any value other than 1 or
        // 2 leaves no sort selected.
        switch (defSortBy) {
            case 1:
                currentSortBy = iv_sort_entry_fee;
                currentSortType = 0;
                break;

            case 2:
                currentSortBy = iv_sort_total_winnings;
                currentSortType = 1;
                break;
        }

        setMatchData();
        setupCategoryData();

        // Passing false only updates the arrows, since the list is still empty and no sort is
        // needed yet.
        updateSortArrow(false);

        // setup recycler view
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initializeRecyclerView();

        getMatchContest();
    }

    private void setupCategoryData() {
        // On the first call from initializeComponent the list is still empty, so the header reads
        // "All Contests" without a count.
        if (getCategoryId().equalsIgnoreCase("0")) {
            updateViewVisibitity(rl_cat_image, View.GONE);
            updateViewVisibitity(tv_contest_cat_des, View.GONE);
            updateViewVisibitity(iv_discount_image, View.GONE);

            if (contestModelList.size() == 0) {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests");
            } else {
                tv_contest_cat_nameone.setText("All ");
                tv_contest_cat_name.setText("Contests " + "(" + contestModelList.size() + ")");
            }
        } else {
            String catname = getCategoryName();
            String catdetail = getCategoryDesc();
            String catimage = getCategoryImage();
            // Splits at the first space only: "Mega Contest Night" shows "Mega" and " Contest
            // Night". A one-word name, or an empty one (split gives [""]), puts it all in the
            // first view and clears the second.
            String[] tempnames = catname.split(" ", 2);

            if (tempnames.length > 1) {
                String name1 = tempnames[0];
                String name2 = tempnames[1];
                tv_contest_cat_nameone.setText(name1);
                tv_contest_cat_name.setText(" " + name2);
            } else {
                String name1 = tempnames[0];
                tv_contest_cat_nameone.setText(name1);
                tv_contest_cat_name.setText("");
            }

            tv_contest_cat_des.setText(catdetail);

            if (catimage != null && !catimage.isEmpty()) {
                updateViewVisibitity(rl_cat_image, View.VISIBLE);
                loadImage(this, iv_contest_cat, pb_iv_contest_cat, catimage, R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(rl_cat_image, View.GONE);
            }

            if (isCategoryDiscounted()) {
                // update where there is discount image
                int[] sizes = ContestCategoryModel.getDiscountImageSizeForCategory(getCategoryDiscountImageWidth(), getCategoryDiscountImageHeight());

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_discount_image.getLayoutParams();
                params.width = sizes[0];
                params.height = sizes[1];
                iv_discount_image.setLayoutParams(params);

                loadImage(this, iv_discount_image, null, getCategoryDiscountImage(), R.mipmap.ic_launcher_notification);

                // discount image stays hidden
                updateViewVisibitity(iv_discount_image, View.GONE);
            } else {
                updateViewVisibitity(iv_discount_image, View.GONE);
            }
        }
    }

    /* Swipe Layout */
    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getMatchContest calls showRefreshing again; the spinner stops in
                // onWebRequestResponse, or at once when no match is selected.
                swipe_layout.setRefreshing(true);
                getMatchContest();
            }
        });
    }

    public void showRefreshing() {
        if (swipe_layout != null) swipe_layout.setRefreshing(true);
    }

    public void hideRefreshing() {
        if (swipe_layout != null) swipe_layout.setRefreshing(false);
    }

    /**
     * Runs at start-up and on every timer tick, so the remaining-time text and colour stay
     * current. The expiry dialog is requested on each call while the match is expired.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());

            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            // getTimerColor3 supplies a colour resource id, which is resolved here through
            // getResources.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));

            if (getMatchModel().isMatchTimeExpire()) {
                showMatchExpireDialog();
            }
        }
    }

    private void initializeRecyclerView() {
        // The adapter draws contestModelList directly; the override adds 20 dp below the last row.
        adapter = new ContestFilterAdapter(this, contestModelList) {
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
                // ItemClickSupport passes the tapped child view, so its id picks the action. Any
                // id not listed falls to default and opens the contest detail screen.
                int vId = v.getId();

                try {
                    switch (vId) {
                        case R.id.tv_join: {
                            ContestModel model = contestModelList.get(position);

                            // The join checks run in order (contest full, join limit reached,
                            // checkContestJoinAvailable, details loaded), and any failure ends the
                            // tap silently.
                            if (model.isContestFull()) {
                                // team number is full
                                return;
                            }

                            if (!model.isMoreJoinAvailable()) {
                                // max contest join count reached
                                return;
                            }

                            if (!checkContestJoinAvailable(model)) {
                                return;
                            }

                            if (detailBean == null) return;

                            // if teams count is 0 then go to create team else go to choose team
                            if (detailBean.getTotal_teams() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA2", model.getMatch_contest_id());
                                goToCreateTeamActivity(bundle);
                            } else {

                                Bundle bundle = new Bundle();
                                bundle.putLong("DATA1", model.getMatch_contest_id());
                                bundle.putString("DATA2", model.getJoined_teams());
                                bundle.putBoolean("DATA9", model.isMultiTeamAllowed());

                                goToChooseTeamActivity(bundle);
                            }
                            break;
                        }
                        case R.id.iv_contest_share:
                            ContestModel model = contestModelList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(model.getMatch_contest_id()));

                            goToSharePrivateContestDialog(bundle);

                            break;
                        case R.id.iv_fav_contest:
                            ContestModel model1 = contestModelList.get(position);

                            // Only one position is kept; the favourite response looks up the
                            // row from the contest it carries.
                            favChildPosition = position;

                            // call update contest favourite
                            updateContestFavourite(model1);
                            break;
                        case R.id.ll_sbbonus_lay:
                            ContestModel model2 = contestModelList.get(position);
                            if (model2.getStagger_bonus() != null) {
                                // update the contest entry fee to stagger
                                model2.getStagger_bonus().setEntryFee(model2.getEntryFeesText());
                                goToContestStaggerBonus(model2.getStagger_bonus());
                            }
                            break;

                        case R.id.ll_winners:
                            ContestModel model3 = contestModelList.get(position);
                            // The breakup dialog opens only when the contest has at least one
                            // winner, and it is given the contest id and total prize.
                            if (model3.getTotal_winners() > 0) {
                                Bundle bundle3 = new Bundle();
                                bundle3.putLong("DATA", model3.getMatch_contest_id());
                                bundle3.putDouble("DATA1", model3.getTotal_price());
                                goToContestWinnerBreakup(bundle3);
                            }
                            break;
                        default:
                            ContestModel model4 = contestModelList.get(position);
                            Bundle bundle4 = new Bundle();
                            bundle4.putLong("DATA1", model4.getMatch_contest_id());
                            // The detail screen receives the contest id under DATA1 and this
                            // activity's simple class name under DATA2.
                            bundle4.putString("DATA2", ContestFilterActivity.this.getClass().getSimpleName());

                            goToContestDetailActivity(bundle4);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void goToContestStaggerBonus(ContestStaggerBonusModel model) {
        Bundle bundle = new Bundle();
        StaggerBonusDialog dialog = StaggerBonusDialog.getInstance(bundle);
        dialog.setContestStaggerBonusModel(model);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestWinnerBreakup(Bundle bundle) {
        WinnerBreakupDialog dialog = WinnerBreakupDialog.getInstance(bundle);
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void goToContestDetailActivity(Bundle bundle) {
        Intent intent = new Intent(this, ContestDetailActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);

        // Replaces the default activity transition with the fade animations.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Shows only the selected column's arrow, rotated 180 for ascending and 0 for descending. With
     * applyFilter set, it also runs the Filter, which re-sorts and redraws on the main thread.
     */
    private void updateSortArrow(boolean applyFilter) {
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
            }

            if (currentSortType == 0) {
                // means ascending
                currentSortBy.setRotation(180);
            } else {
                // means descending
                currentSortBy.setRotation(0);
            }

            // apply filter on list
            if (applyFilter) {
                if (adapter != null && !isFinishing()) {
                    // The text passed in is ignored; publishResults reads currentSortBy and
                    // currentSortType directly.
                    filter.filter(String.valueOf(currentSortBy.getId()));
                }
            }
        }
    }

    int favChildPosition = 0;

    // this will hit the web api
    public void getMatchContest() {

        // With no selected match, no request is sent and the refresh spinner is stopped.
        if (getMatchModel() != null) {
            showRefreshing();

            // The reply passes through onWebRequestPreResponse, which parses and sorts it, and
            // then through onWebRequestResponse, which fills the list, under
            // ID_GET_MATCH_CATEGORY_CONTEST.
            getWebRequestHelper().getMatchCategoryContests(getMatchModel().getId(), getMatchModel().getMatch_id(), getCategoryId(), this);
        } else {
            hideRefreshing();
        }
    }

    // Toggle contest fav
    public void updateContestFavourite(ContestModel model) {

        if (getMatchModel() == null) return;

        WebRequestHelper helper = getWebRequestHelper();
        if (helper == null) return;

        // The progress bar stays up until onWebRequestResponse dismisses it for this request id,
        // before that method checks the status code.
        displayProgressBar(false);
        helper.updateContestFav(model, this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {
        super.onWebRequestPreResponse(webRequest);
        // Replies with code 401 or 412 are not parsed, so no pojo is stored for them;
        // onWebRequestResponse returns on the same codes.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        AppBaseResponseModel responseModel;
        MatchContestFilterResponseModel matchContestResponseModel;
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST: // match category contests
                matchContestResponseModel = webRequest.getResponsePojo(MatchContestFilterResponseModel.class);
                if (null != matchContestResponseModel) {
                    // Sorting the parsed data here, before onWebRequestResponse copies it, means
                    // the list appears already in the chosen order. With no selection it sorts by
                    // winnings descending: prize pools 100, 5000 and 750 become 5000, 750, 100.
                    // The locals below hide the fields and are read through the getters.
                    if (matchContestResponseModel.getData() != null && matchContestResponseModel.getData().size() > 0 && adapter != null) {
                        View currentSortBy = getCurrentSortBy();
                        int currentSortType = getCurrentSortType();

                        if (currentSortBy == null) {
                            // apply default sorting
                            sortContest(matchContestResponseModel.getData(), 1, 1);
                        } else {
                            switch (currentSortBy.getId()) {
                                case R.id.iv_sort_entry_fee:
                                    sortContest(matchContestResponseModel.getData(), 2, currentSortType);
                                    break;
                                case R.id.iv_sort_total_winnings:
                                    sortContest(matchContestResponseModel.getData(), 1, currentSortType);
                                    break;
                                case R.id.iv_sort_winners:
                                    sortContest(matchContestResponseModel.getData(), 3, currentSortType);
                                    break;
                            }
                        }
                    }

                    // set state
                    webRequest.setResponsePojo(matchContestResponseModel);
                }
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST: // contest favourite update
                responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
                if (null != responseModel) {
                    // set state
                    webRequest.setResponsePojo(responseModel);
                }
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // 16 = customer join contest, 84 = contest favourite update
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId()) {
            // Both progress-bar requests are dismissed before the 401/412 return below, so the bar
            // never stays up on those codes.
            dismissProgressBar();
        } else if (WebRequestConstants.ID_UPDATE_FAV_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_MATCH_CATEGORY_CONTEST:
                // The spinner stops before the reply is handled, so it also stops on an error
                // reply.
                hideRefreshing();
                handleMatchContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_FAV_CONTEST:
                handleUpdateFavContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
        }
    }

    private void handleUpdateFavContestResponse(WebRequest webRequest) {
        final AppBaseResponseModel model = (AppBaseResponseModel) webRequest.getResponsePojo();
        // The model is null when parsing failed or was skipped for 401/412.
        if (model == null) return;
        if (!model.isError()) {
            if (isFinishing()) return;
            // show toast
            showCustomToast(model.getMessage());

            // The contest is toggled locally only after the server reports success. Its row, if
            // still listed, is then redrawn.
            ContestModel contestModel = (ContestModel) webRequest.getExtraData("DATA");
            if(contestModel!=null){
                contestModel.updateFavourite();
            }

            // notify the data set here
            if (adapter != null) {
                int index = contestModelList.indexOf(contestModel);
                if (index >= 0) {
                    adapter.notifyView(index);
                }
            }
        } else {

            if (isFinishing()) return;

            // show error message
            showErrorMsg(model.getMessage());
        }
    }

    private void handleMatchContestResponse(WebRequest webRequest) {
        final MatchContestFilterResponseModel model = (MatchContestFilterResponseModel) webRequest.getResponsePojo();
        if (model == null) return;
        if (!model.isError()) {
            // save detail model
            detailBean = model.getDetail();

            contestModelList.clear();
            if (model.getData() != null) {
                contestModelList.addAll(model.getData());
            }

            if (isFinishing()) return;
            adapter.notifyDataSetChanged();
        } else {

            if (isFinishing()) return;

            // show error message
            showErrorMsg(model.getMessage());
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        final CustomerJoinContestResponseModel model = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (model == null) return;
        if (!model.isError()) {
            if (isFinishing()) return;
            showCustomToast(model.getMessage());

            // dismiss if there any dialog is open
            try {
                // The confirmation dialog is dismissed only if it was created and is showing; any
                // exception from dismissing is swallowed so the rest of the success path still
                // runs.
                if (confirmationJoinContestDialog != null) {
                    if (confirmationJoinContestDialog.getDialog() != null) {
                        if (confirmationJoinContestDialog.getDialog().isShowing()) {
                            confirmationJoinContestDialog.dismiss();
                        }
                    }
                }
            } catch (Exception exception) {
            }

            // Track when user joined contest
            final UserModel userModel = getUserModel();

            // The joined event is sent on a new background thread. The wallet is updated and saved
            // only when the reply has data with a wallet and a user is loaded.
            if (model.getData() != null && model.getData().getWallet() != null && userModel != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, model.getEventDataList());
                    }
                }).start();

                // update user wallet
                userModel.setWallet(model.getData().getWallet());
                updateUserInPrefs();
            }

            if (isFinishing()) return;
            // Reloads the contests after a successful join, which re-sorts them by the current
            // selection.
            getMatchContest();
        } else {
            if (isFinishing()) return;

            // show error message
            showErrorMsg(model.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * If code 104 then it's result of add cash
         * If code 103 then it's result of choose team activity
         * If code 106 then it's result of add cash for joining a contest
         */

        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();

                        // -1 is the default for missing ids, and openConfirmJoinContest ignores a
                        // -1 contest or team id.
                        long pre_contest_id = bundle.getLong("DATA2", -1);
                        long team_id = bundle.getLong("DATA1", -1);
                        String teamTitle = bundle.getString("DATA4", "");
                        String entryFees = bundle.getString("DATA5", "");
                        String bonusInfo = bundle.getString("DATA6", "");
                        String noticeMassage = bundle.getString("DATA7", "");
                        String matchInfo = bundle.getString("DATA8", "");

                        // No dialog opens here when both the entry fee and the bonus info are
                        // non-empty; otherwise the join confirmation opens.
                        if (isValidString(entryFees) && isValidString(bonusInfo)) {
                            // if there is bonus info dont show dialog from here
                        } else {
                            openConfirmJoinContest(entryFees, pre_contest_id, team_id);
                        }
                    }
                }
            }
        } else if (requestCode == 104) {
            // require to get match contest on add cash result
            if (resultCode == RESULT_OK) {
                getMatchContest();
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bundle bundle = data.getExtras();

                        // The add-cash result for a join uses different keys: contest id under
                        // DATA, team under DATA1 and fee under DATA2.
                        long pre_contest_id = bundle.getLong("DATA", -1);
                        long team_id = bundle.getLong("DATA1", -1);
                        String entryFees = bundle.getString("DATA2", "");

                        openConfirmJoinContest(entryFees, pre_contest_id, team_id);
                    }
                }
            }
        }
    }

    /**
     * Kept as a field so the join response handler can dismiss it after a successful join.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;

    private void openConfirmJoinContest(final String entry_fees, final long match_contest_id, final long team_id) {

        // A missing contest or team id, given as -1, opens no dialog.
        if (match_contest_id == -1 || team_id == -1) return;

        Bundle bundle = new Bundle();
        bundle.putLong("DATA", match_contest_id);
        bundle.putString("DATA4", entry_fees);
        bundle.putString("DATA3", String.valueOf(team_id));

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(entry_fees, match_contest_id, team_id);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel model) {
                // close the dialog
                confirmationJoinContestDialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(model));
                bundle.putLong("DATA1", team_id);
                bundle.putLong("DATA2", match_contest_id);
                bundle.putString("DATA3", entry_fees);

                if (isFinishing()) return;
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void callJoinContest(final String entry_fees, final long match_contest_id, final long team_id) {
        if (getMatchModel() == null) return;

        // The progress bar is dismissed in onWebRequestResponse for ID_CUSTOMER_JOIN_CONTEST.
        displayProgressBar(false);

        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.customer_team_id = String.valueOf(team_id);
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = match_contest_id;

        // entry_fees is sent only when valid; otherwise the request model keeps its default for
        // that field.
        if (isValidString(entry_fees)) {
            requestModel.entry_fees = entry_fees;
        }

        getWebRequestHelper().customerJoinContest(requestModel, this);
    }

    /**
     * Called for each timer tick while registered.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    public void onClick(View view) {
        // Picking a different column resets the order: entry fee starts ascending (0), while
        // winnings and winners start descending (1). Tapping the current column again flips the
        // order. For example, winnings at 1 tapped again becomes 0, so its arrow turns to 180 and
        // the list is re-sorted ascending.
        switch (view.getId()) {
            case R.id.ll_sort_entry_fee:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_entry_fee.getId()) {
                        // different item is selected just change currently.. order
                        currentSortBy = iv_sort_entry_fee;
                        // 0 for ascending 1 for descending
                        currentSortType = 0;
                    } else {
                        // same item is selected. swap order
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_entry_fee;
                    // 0 for ascending 1 for descending
                    currentSortType = 0;
                }

                updateSortArrow(true);

                break;
            case R.id.ll_sort_winnings:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_total_winnings.getId()) {
                        // different item is selected just change currently.. order
                        currentSortBy = iv_sort_total_winnings;
                        // 0 for ascending 1 for descending
                        currentSortType = 1;
                    } else {
                        // same item is selected. swap order
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_total_winnings;
                    // 0 for ascending 1 for descending
                    currentSortType = 1;
                }

                updateSortArrow(true);
                break;
            case R.id.ll_sort_winners:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_winners.getId()) {
                        // different item is selected just change currently.. order
                        currentSortBy = iv_sort_winners;
                        // 0 for ascending 1 for descending
                        currentSortType = 1;
                    } else {
                        // same item is selected. swap order
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    }
                } else {
                    currentSortBy = iv_sort_winners;
                    // 0 for ascending 1 for descending
                    currentSortType = 1;
                }

                updateSortArrow(true);
                break;
        }
    }

    /**
     * The layout inflated by AppBaseActivity; its ids must match every findViewById and switch
     * case above.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_filter;
    }
}

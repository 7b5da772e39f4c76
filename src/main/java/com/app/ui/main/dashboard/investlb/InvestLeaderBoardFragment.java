/*
 * Shows an investment leaderboard screen: a spinner of available leaderboards, a three-slot
 * podium, the signed-in user's own rank and points, and a paged list of the remaining entries.
 * Startup asks for the available leaderboards; that reply fills the spinner, and each spinner
 * selection resets paging and requests page 1 of the chosen board. Further pages of 30 are
 * requested as the list scrolls near its end, guarded by a loading flag. A selection made while a
 * page is still in flight is deferred until that reply arrives. Page 1 replies rebuild the podium
 * and list, and later pages append to the list.
 */
package com.app.ui.main.dashboard.investlb;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.InvestLBDataModel;
import com.app.model.InvestLBModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.InvestLeaderBoardRequestModel;
import com.app.model.webresponsemodel.AvailableInvestLBResponseModel;
import com.app.model.webresponsemodel.InvestLBDataResponseModel;
import com.app.ui.dialogs.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.investlb.adapter.InvestLeaderBoardAdapter;
import com.app.ui.main.dashboard.investlb.serieswinnerbreakupdialog.InvestWinnerBreakupDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handling for podium, profile and info rows arrives through onClick, and the spinner
 * reports selections through onItemSelected.
 */
public class InvestLeaderBoardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener {

    private RecyclerView recycler_view;
    Spinner sp_series;
    TextView user_name, tv_nodata, tv_total_team, tv_player_rank, tv_player_points;
    InvestLeaderBoardAdapter adapter;

    LinearLayout ll_user_profile, ll_header_lay, ll_price_data, ll_tnc_data, ll_tnc;
    ImageView iv_player_image, iv_lb_bg, iv_dropdown, img_leaderboard_rank;
    AppBarLayout app_bar_layout;
    CollapsingToolbarLayout collapsingToolbar;
    LinearLayout rl_series_bg;

    LinearLayout ll_ranking_1, ll_ranking_2, ll_ranking_3;
    CircleImageView iv_ranking_1, iv_ranking_2, iv_ranking_3;
    TextView tv_ranking_1_points, tv_ranking_2_points, tv_ranking_3_points;
    TextView tv_ranking_1_name, tv_ranking_2_name, tv_ranking_3_name;

    /**
     * Available leaderboards in spinner order, so a spinner position indexes straight into this
     * list.
     */
    List<InvestLBModel> investlb_list = new ArrayList<>();
    /**
     * Rows shown by the adapter; the adapter receives this same list, so it is only ever cleared
     * and refilled in place, never reassigned.
     */
    List<InvestLBDataModel> dataModels = new ArrayList<>();
    /**
     * Podium slots for ranks 1 to 3, rebuilt on every page 1 reply; a slot holds null when there
     * is no entry for it.
     */
    List<InvestLBDataModel> newDataModels = new ArrayList<>();
    /**
     * Empty until a spinner selection is made, and getInvestLbData sends nothing while it is
     * empty.
     */
    String investlb_id = "";
    String investlb_name = "";
    InvestLBModel selectedInvestLb = null;
    InvestLBDataModel userselfModel;

    /**
     * Upper bound for paging, held at 1000 until an empty page arrives, which pins it to the last
     * page requested.
     */
    private int totalPages = 1000;
    /**
     * Last page requested for the current leaderboard; 0 means nothing has been requested yet, and
     * loadMoreData then restarts at page 1.
     */
    private int currentPages = 0;
    /**
     * True from the moment a page request is sent until its reply arrives; it blocks
     * scroll-triggered loads and makes selections wait.
     */
    private boolean loadingNextData = false;
    /**
     * Set when the selection changes while a page is in flight, so the reply for the old board is
     * dropped and page 1 of the new board is requested instead.
     */
    private boolean reloadAfterReply = false;

    @Override
    public void initializeComponent() {
        // Views are looked up from getView(), so this must run after the fragment's view exists.
        super.initializeComponent();
        ll_header_lay = (LinearLayout) getView().findViewById(R.id.ll_header_lay);
        ll_tnc = (LinearLayout) getView().findViewById(R.id.ll_tnc);
        ll_tnc_data = (LinearLayout) getView().findViewById(R.id.ll_tnc_data);
        ll_price_data = (LinearLayout) getView().findViewById(R.id.ll_price_data);
        ll_tnc_data.setOnClickListener(this);
        ll_price_data.setOnClickListener(this);

        iv_player_image = (ImageView) getView().findViewById(R.id.iv_player_image);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        tv_player_points = (TextView) getView().findViewById(R.id.tv_player_points);
        tv_player_rank = (TextView) getView().findViewById(R.id.tv_player_rank);
        ll_user_profile = (LinearLayout) getView().findViewById(R.id.ll_user_profile);
        tv_total_team = (TextView) getView().findViewById(R.id.tv_total_team);
        iv_dropdown = (ImageView) getView().findViewById(R.id.iv_dropdown);
        ll_user_profile.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);
        iv_dropdown.setOnClickListener(null);
        iv_lb_bg = (ImageView) getView().findViewById(R.id.iv_lb_bg);
        img_leaderboard_rank = (ImageView) getView().findViewById(R.id.img_leaderboard_rank);

        app_bar_layout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) getView().findViewById(R.id.collapsingToolbar);
        rl_series_bg = (LinearLayout) getView().findViewById(R.id.rl_series_bg);

        // Fades the collapsing toolbar out once the app bar has scrolled far enough that the
        // visible part is no larger than the header row.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int height = ll_header_lay.getHeight();
                // The left side is the visible fraction of the app bar; the right side is the
                // header's share plus 0.01. Example: bar height 600 and header 120 give a
                // threshold of 0.21, reached at an offset of about -474, where 1 - 474/600 = 0.21.
                if ((1 - (float) Math.abs(i) / appBarLayout.getHeight()) <= (float) (((float) Math.abs(height) / appBarLayout.getHeight()) + .01)) {
                    collapsingToolbar.setAlpha(0);
                    app_bar_layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    rl_series_bg.setBackgroundColor(getResources().getColor(R.color.bg_color));
                } else {
                    collapsingToolbar.setAlpha(1);
                    app_bar_layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    rl_series_bg.setBackgroundColor(getResources().getColor(R.color.bg_color));
                }
            }
        });

        // Scales both header images to the screen width. A width of 1080 gives a 1080x702
        // background and a rank image of 950x611 (1080*0.88 rounded, then 950*0.643 rounded).
        int width = DeviceScreenUtil.getInstance().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_lb_bg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = Math.round(width * .65f);
        iv_lb_bg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img_leaderboard_rank.getLayoutParams();
        layoutParams1.width = Math.round(width * .88f);
        layoutParams1.height = Math.round(layoutParams1.width * .643f);
        img_leaderboard_rank.setLayoutParams(layoutParams1);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        sp_series = (Spinner) getView().findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);
        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);

        iv_ranking_1 = (CircleImageView) getView().findViewById(R.id.iv_ranking_1);
        iv_ranking_2 = (CircleImageView) getView().findViewById(R.id.iv_ranking_2);
        iv_ranking_3 = (CircleImageView) getView().findViewById(R.id.iv_ranking_3);

        tv_ranking_1_points = (TextView) getView().findViewById(R.id.tv_ranking_1_points);
        tv_ranking_2_points = (TextView) getView().findViewById(R.id.tv_ranking_2_points);
        tv_ranking_3_points = (TextView) getView().findViewById(R.id.tv_ranking_3_points);

        tv_ranking_1_name = (TextView) getView().findViewById(R.id.tv_ranking_1_name);
        tv_ranking_2_name = (TextView) getView().findViewById(R.id.tv_ranking_2_name);
        tv_ranking_3_name = (TextView) getView().findViewById(R.id.tv_ranking_3_name);

        ll_ranking_1 = (LinearLayout) getView().findViewById(R.id.ll_ranking_1);
        ll_ranking_2 = (LinearLayout) getView().findViewById(R.id.ll_ranking_2);
        ll_ranking_3 = (LinearLayout) getView().findViewById(R.id.ll_ranking_3);

        iv_ranking_1.setOnClickListener(this);
        iv_ranking_2.setOnClickListener(this);
        iv_ranking_3.setOnClickListener(this);

        ll_ranking_1.setOnClickListener(this);
        ll_ranking_2.setOnClickListener(this);
        ll_ranking_3.setOnClickListener(this);

        // Passing null shows the placeholder points "0" and rank "-" until a page 1 reply supplies
        // the user's own entry.
        updateSelfData(null);
        // The adapter must exist before pagination starts, because setLoadingNextData writes to it
        // on every request.
        initializeRecyclerView();
        setupPagination();
        // Starts the flow by requesting the list of available leaderboards; page data is only
        // fetched after a spinner selection.
        onPageSelected();
    }

    /**
     * Fills the spinner with leaderboard names in the same order as investlb_list, keeping
     * positions aligned for onItemSelected. The spinner then reports its selection, which starts
     * the first page load.
     */
    private void setGenderAdapter() {
        List<String> string_list_genders = new ArrayList<>();
        for (InvestLBModel occupationModel : investlb_list) {
            string_list_genders.add(occupationModel.getName());
        }
        try {
            // Adapter creation needs a live activity; any failure here is swallowed and leaves the
            // spinner unchanged.
            ArrayAdapter adapter1 = new ArrayAdapter(getActivity(), R.layout.custom_spinner_item, string_list_genders);
            adapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            sp_series.setAdapter(adapter1);
        } catch (Exception ignore) {
        }
    }

    private void getAvailableInvestLb() {
        getWebRequestHelper().availableInvestmentLeaderboard(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the board's id and name as strings, because the id goes into the request model as
        // a string.
        selectedInvestLb = investlb_list.get(pos);
        investlb_id = String.valueOf(investlb_list.get(pos).getId());
        investlb_name = String.valueOf(investlb_list.get(pos).getName());
        // Resetting to 0 makes the next loadMoreData start over at page 1 and restore the page
        // bound.
        currentPages = 0;
        // A page still in flight belongs to the previous leaderboard; page 1 is requested once it
        // returns.
        if (loadingNextData) {
            reloadAfterReply = true;
        } else {
            loadMoreData();
        }
        // Updates the terms and prize rows straight away, without waiting for the page data.
        updateSelectedInvestTnc();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPageSelected() {
        getAvailableInvestLb();
    }

    /**
     * Requests the next page once the last visible row is within 3 of the item count.
     */
    private void setupPagination() {
        this.recycler_view.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        if (recycler_view.getLayoutManager() == null)
                            return;
                        int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                        int lastVisibleItemPosition = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                        // Example: 30 rows with row 27 as the last one visible gives 30 <= 30, so
                        // page 2 is requested unless a request is already in flight.
                        if (!loadingNextData && totalItemCount <= (lastVisibleItemPosition + 3)) {
                            loadMoreData();
                        }
                    }
                });
    }

    private void initializeRecyclerView() {
        // The adapter shares dataModels, so addData and updateData only need to notify it after
        // changing the list.
        adapter = new InvestLeaderBoardAdapter(getContext(), dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // Only taps on a row's player image act: they open the user's own profile when the row is
        // theirs, otherwise that user's page. Any exception, such as a stale position, is ignored.
        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    switch (v.getId()) {
                        case R.id.iv_player_image:
                            long userId = dataModels.get(position).getCustomerId();
                            UserModel userModel = getUserModel();
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", String.valueOf(userId));
                            // Compares the signed-in user's id with the row's customer id to pick
                            // the profile screen.
                            if (userModel.getId() == userId) {
                                ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                            } else {
                                ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                            }
                            break;
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Advances paging: page 0 restarts at page 1 and restores the bound, and later pages move on
     * only while below totalPages. After an empty page the bound equals the current page, so calls
     * do nothing until a reset.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            this.currentPages = 1;
            totalPages = 1000;
            getInvestLbData();
        } else if (totalPages > currentPages) {
            this.currentPages++;
            getInvestLbData();
        }
    }

    /**
     * Updates the adapter's load-more footer and the guard flag together, so the footer shows
     * exactly while a request is pending.
     */
    private void setLoadingNextData(boolean isLoading) {
        adapter.setLoadMore(isLoading);
        this.loadingNextData = isLoading;
    }

    /**
     * Builds the request for the current page of the selected board and sends it; the reply comes
     * back through onWebRequestResponse.
     */
    private void getInvestLbData() {
        if (investlb_list == null) {
            return;
        }
        if (TextUtils.isEmpty(investlb_id)) {
            return;
        }
        // Raised before the request is built, so the scroll listener cannot queue a second request
        // for the same page.
        setLoadingNextData(true);
        InvestLeaderBoardRequestModel requestModel = new InvestLeaderBoardRequestModel();
        // Pages are 30 entries long, so page 3 starts at entry 60 and page 1 at entry 0.
        requestModel.start_count = (currentPages - 1) * 30;
        requestModel.leaderboard_id = investlb_id;
        requestModel.page_size = 30;
        if (getActivity() == null) {
            return;
        }
        getWebRequestHelper().getInvestmentLeaderboard(requestModel, this);
    }

    /**
     * Opens the prize breakup dialog in the child fragment manager, tagged with its class name.
     */
    private void openWinningBreakup(Bundle data) {
        InvestWinnerBreakupDialog dialog = InvestWinnerBreakupDialog.getInstance(data);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Shows the terms text in a bottom sheet, passing the bundle as its arguments.
     */
    public void showBottomSheetDialogFragment(Bundle data) {
        TermsAndConditionsBottomSheetDialogFragment bottomSheetFragment = new TermsAndConditionsBottomSheetDialogFragment();
        bottomSheetFragment.setArguments(data);
        bottomSheetFragment.show(getChildFm(), bottomSheetFragment.getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // The player image opens the user's own profile, the podium images open the profile of the
        // ranked user, and the two info rows open the prize breakup or the terms.
        switch (v.getId()) {
            case R.id.iv_player_image:
                UserModel userModel = getUserModel();
                Bundle bundle1 = new Bundle();
                bundle1.putString("DATA", String.valueOf(userModel.getId()));
                ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle1);
                break;
            case R.id.iv_ranking_1:
                // Acts only if the podium slot exists and its entry reports rank "1"; the same
                // check with ranks 2 and 3 guards the next two cases.
                if (newDataModels.size() > 0 && newDataModels.get(0).getNewRank().equals("1")) {
                    long userId = newDataModels.get(0).getCustomerId();
                    UserModel userModel1 = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(userId));
                    if (userModel1.getId() == userId) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                    }
                }
                break;
            case R.id.iv_ranking_2:
                if (newDataModels.size() > 1 && newDataModels.get(1).getNewRank().equals("2")) {
                    long userId = newDataModels.get(1).getCustomerId();
                    UserModel userModel2 = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(userId));
                    if (userModel2.getId() == userId) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                    }
                }
                break;
            case R.id.iv_ranking_3:
                if (newDataModels.size() > 2 && newDataModels.get(2).getNewRank().equals("3")) {
                    long userId = newDataModels.get(2).getCustomerId();
                    UserModel userModel3 = getUserModel();
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", String.valueOf(userId));
                    if (userModel3.getId() == userId) {
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bundle);
                    } else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bundle);
                    }
                }
                break;
            case R.id.ll_ranking_1:
                if (newDataModels.size() > 0 && newDataModels.get(0).getNewRank().equals("1")) {

                }
                break;
            case R.id.ll_ranking_2:
                if (newDataModels.size() > 1 && newDataModels.get(1).getNewRank().equals("2")) {

                }
                break;
            case R.id.ll_ranking_3:
                if (newDataModels.size() > 2 && newDataModels.get(2).getNewRank().equals("3")) {

                }
                break;
            // Does nothing until a board is selected that has prize data.
            case R.id.ll_price_data:
                if (selectedInvestLb == null || selectedInvestLb.getPrice_json() == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    // The prize data is serialized to JSON with Gson under "DATA", and the total
                    // prize is passed as a double under "DATA1".
                    bundle.putString("DATA", new Gson().toJson(selectedInvestLb.getPrice_json()));
                    bundle.putDouble("DATA1", selectedInvestLb.getTotal_price());
                    openWinningBreakup(bundle);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_tnc_data:
                // Opens the bottom sheet only when the selected board has terms text that
                // isValidString accepts.
                if (selectedInvestLb == null || !isValidString(selectedInvestLb.getTnc())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", selectedInvestLb.getTnc());
                showBottomSheetDialogFragment(bundle);
                break;
            case R.id.ll_user_profile:
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_series_leaderboard;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 94: available leaderboards, 95: leaderboard page data
        boolean staleReply = false;
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_INVEST_LB) {
            // Clears the loading state before the stale check, so a deferred reload can set it
            // again for the new request.
            setLoadingNextData(false);
            // A reply requested for the previous leaderboard is dropped and page 1 of the selected
            // one is requested.
            if (reloadAfterReply) {
                reloadAfterReply = false;
                staleReply = true;
                // currentPages was reset to 0 by onItemSelected, so this requests page 1 of the
                // newly selected board.
                loadMoreData();
            }
        }
        // The progress bar is dismissed and the base handler runs for every reply, including stale
        // ones, before any handling specific to this screen.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies with HTTP status 401 or 412 stop after the base handler and are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_AVAILABLE_INVEST_LB:
                handleAvailableInvestLBResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_INVEST_LB:
                // A stale reply is skipped so rows from the old board never reach the list.
                if (!staleReply) {
                    handleInvestLBDataResponse(webRequest);
                }
                break;
        }

    }

    /**
     * Replaces the leaderboard list with the server's data and shows the no-data text when the
     * reply reports an error or an empty list.
     */
    private void handleAvailableInvestLBResponse(WebRequest webRequest) {
        AvailableInvestLBResponseModel availableInvestLBResponse = webRequest.getResponsePojo(AvailableInvestLBResponseModel.class);
        if (availableInvestLBResponse == null) {
            return;
        }
        if (!availableInvestLBResponse.isError()) {
            // Cleared before refilling, so a repeated request never duplicates spinner entries.
            investlb_list.clear();
            List<InvestLBModel> seriesLBModel = availableInvestLBResponse.getData();
            if (seriesLBModel != null && seriesLBModel.size() > 0) {
                investlb_list.addAll(seriesLBModel);
                // The list is updated even when the screen is finishing; only the view changes are
                // skipped.
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata, View.GONE);
                setGenderAdapter();
            } else {
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata, View.VISIBLE);
            }
        } else {
            if (isFinishing()) {
                return;
            }
            updateViewVisibitity(tv_nodata, View.VISIBLE);
        }
    }

    /**
     * Routes a page reply: page 1 rebuilds the podium, list and self row, while later pages are
     * appended. On an error the page counter steps back, so a failed page 1 returns to 0 and the
     * next load restarts with a fresh bound.
     */
    private void handleInvestLBDataResponse(WebRequest webRequest) {
        InvestLBDataResponseModel investLbDataResponse = webRequest.getResponsePojo(InvestLBDataResponseModel.class);
        if (investLbDataResponse == null) {
            return;
        }
        if (!investLbDataResponse.isError()) {
            List<InvestLBDataModel> gameLBDataModels = investLbDataResponse.getData();
            if (gameLBDataModels == null || gameLBDataModels.size() == 0) {
                // An empty or missing page fixes totalPages at the current page, which stops
                // loadMoreData from asking for more.
                totalPages = currentPages;
            }
            // Only page 1 carries the user's own entry into the podium and self row; later pages
            // just extend the list.
            if (currentPages == 1) {
                addData(gameLBDataModels, investLbDataResponse.getData_self());
                updateSelfData(investLbDataResponse.getData_self());
            } else {
                updateData(gameLBDataModels);
            }
        } else {
            // The failed page is requested again by the next load.
            if (currentPages > 0) currentPages--;
            if (isFinishing()) {
                return;
            }
            showErrorMsg(investLbDataResponse.getMessage());
        }
    }

    /**
     * Rebuilds the podium from the first page and puts the entries not used on the podium into the
     * list. If the user's own entry ranks 1, 2 or 3, it fills that slot and the first two list
     * entries fill the others.
     */
    private void addData(List<InvestLBDataModel> gameLBDataModels, InvestLBDataModel data_self) {
        dataModels.clear();
        newDataModels.clear();
        // An empty page leaves both lists cleared and hides all three podium slots in the branch
        // below.
        if (gameLBDataModels != null && gameLBDataModels.size() > 0) {
            InvestLBDataModel rank1 = null, rank2 = null, rank3 = null;

            int count = 0;
            // Example: own rank "2" with 30 entries gives list[0] as rank 1, the user as rank 2
            // and list[1] as rank 3, and count 1 marks that only two list entries were used.
            if (data_self != null && data_self.getNewRank().equals("1")) {
                rank1 = data_self;
                rank2 = gameLBDataModels.get(0);
                rank3 = gameLBDataModels.size() > 1 ? gameLBDataModels.get(1) : null;
                count++;
            } else if (data_self != null && data_self.getNewRank().equals("2")) {
                rank1 = gameLBDataModels.get(0);
                rank2 = data_self;
                rank3 = gameLBDataModels.size() > 1 ? gameLBDataModels.get(1) : null;
                count++;
            } else if (data_self != null && data_self.getNewRank().equals("3")) {
                rank1 = gameLBDataModels.get(0);
                rank2 = gameLBDataModels.size() > 1 ? gameLBDataModels.get(1) : null;
                rank3 = data_self;
                count++;
            } else {
                // With no own entry in the top three, the first three list entries fill the slots
                // in order, and missing ones stay null.
                if (gameLBDataModels.size() > 0) {
                    rank1 = gameLBDataModels.get(0);
                }
                if (gameLBDataModels.size() > 1) {
                    rank2 = gameLBDataModels.get(1);
                }
                if (gameLBDataModels.size() > 2) {
                    rank3 = gameLBDataModels.get(2);
                }
            }
            // Nulls are added too, so slot indexes 0 to 2 always match ranks 1 to 3 for the click
            // checks in onClick.
            this.newDataModels.add(rank1);
            this.newDataModels.add(rank2);
            this.newDataModels.add(rank3);

            // A filled slot shows image, points and team name; an empty slot is made INVISIBLE
            // rather than GONE, so the podium keeps its layout.
            if (rank1 != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_1, null, rank1.getImage(), R.mipmap.ic_launcher_round);
                tv_ranking_1_points.setText(rank1.getTotalPointstext());
                tv_ranking_1_name.setText(rank1.getCustomerTeamName());
                updateViewVisibitity(ll_ranking_1, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_ranking_1, View.INVISIBLE);
            }
            if (rank2 != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_2, null, rank2.getImage(), R.mipmap.ic_launcher_round);
                tv_ranking_2_points.setText(rank2.getTotalPointstext());
                tv_ranking_2_name.setText(rank2.getCustomerTeamName());
                updateViewVisibitity(ll_ranking_2, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_ranking_2, View.INVISIBLE);
            }
            if (rank3 != null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_3, null, rank3.getImage(), R.mipmap.ic_launcher_round);
                tv_ranking_3_points.setText(rank3.getTotalPointstext());
                tv_ranking_3_name.setText(rank3.getCustomerTeamName());
                updateViewVisibitity(ll_ranking_3, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_ranking_3, View.INVISIBLE);
            }

            // Remove the entries already shown on the podium
            if (count == 0) {
                // With 30 entries and no own top-three entry, the first 3 are removed and 27 rows
                // remain. The outer check ensures at least one entry, so removing one is always in
                // range.
                if (gameLBDataModels.size() > 2) {
                    gameLBDataModels.subList(0, 3).clear();
                } else if (gameLBDataModels.size() > 1) {
                    gameLBDataModels.subList(0, 2).clear();
                } else {
                    gameLBDataModels.subList(0, 1).clear();
                }
            } else {
                // When the user fills a slot, only two list entries were used, so 30 entries leave
                // 28 rows.
                if (gameLBDataModels.size() > 1) {
                    gameLBDataModels.subList(0, 2).clear();
                } else {
                    gameLBDataModels.subList(0, 1).clear();
                }
            }

            // Copies into the shared list instead of replacing it, so the adapter keeps seeing the
            // same list object.
            dataModels.addAll(gameLBDataModels);
        } else {
            updateViewVisibitity(ll_ranking_1, View.INVISIBLE);
            updateViewVisibitity(ll_ranking_2, View.INVISIBLE);
            updateViewVisibitity(ll_ranking_3, View.INVISIBLE);
        }

        // The lists have already been updated, so a finishing screen only skips the adapter
        // refresh.
        if (isFinishing()) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page. A null page changes nothing, and an empty page passes the size check
     * without any notification.
     */
    private void updateData(List<InvestLBDataModel> gameLBDataModels) {
        if (gameLBDataModels == null) {
            return;
        }

        int lastSize = dataModels.size();
        dataModels.addAll(gameLBDataModels);
        int currentSize = dataModels.size();

        if (isFinishing()) {
            return;
        }

        // Refreshes the previous last row, then announces the inserted range. Example: 27 rows
        // plus 30 new ones refresh row 26 and insert rows 27 to 56.
        if (adapter != null && lastSize < currentSize) {
            this.adapter.notifyItemChanged(lastSize - 1);
            this.adapter.notifyItemRangeInserted(lastSize, gameLBDataModels.size());
        }
    }

    /**
     * Stores the user's own entry and fills the self row: name and image come from the signed-in
     * user, while points and rank come from the entry or the placeholders "0" and "-".
     */
    private void updateSelfData(InvestLBDataModel investLBDataModel) {
        userselfModel = investLBDataModel;
        if (getActivity() == null) {
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel != null) {
            ((AppBaseActivity) getActivity()).loadImage(this, iv_player_image, null, userModel.getImage(), R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        } else {
            user_name.setText("");
        }

        // The rank is shown with a leading "#", for example "#12" for rank "12".
        if (investLBDataModel != null) {
            tv_player_points.setText(investLBDataModel.getTotalPointstext());
            tv_player_rank.setText("#" + investLBDataModel.getNewRank());
        } else {
            tv_player_points.setText("0");
            tv_player_rank.setText("-");
        }
    }

    /**
     * Shows the terms row when the board has valid terms text and the prize row when it has prize
     * data. Their shared container stays visible if either one is shown and is hidden when neither
     * is or nothing is selected.
     */
    private void updateSelectedInvestTnc() {
        if (selectedInvestLb != null) {
            boolean isGone = true;
            if (isValidString(selectedInvestLb.getTnc())) {
                updateViewVisibitity(ll_tnc_data, View.VISIBLE);
                isGone = false;
            } else {
                updateViewVisibitity(ll_tnc_data, View.GONE);
            }
            if (selectedInvestLb.getPrice_json() != null) {
                updateViewVisibitity(ll_price_data, View.VISIBLE);
                isGone = false;
            } else {
                updateViewVisibitity(ll_price_data, View.GONE);
            }
            // isGone stays true only when both rows were hidden above, so the container never
            // shows empty.
            if (isGone) {
                updateViewVisibitity(ll_tnc, View.GONE);
            } else {
                updateViewVisibitity(ll_tnc, View.VISIBLE);
            }
        } else {
            updateViewVisibitity(ll_tnc, View.GONE);
        }
    }
}

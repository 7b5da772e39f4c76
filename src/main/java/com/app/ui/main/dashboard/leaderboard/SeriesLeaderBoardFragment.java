/*
 * Shows a per-series leaderboard: on page selection it fetches the series list, fills the spinner,
 * and each spinner selection resets paging and requests page 1 of that series' leaderboard. Page 1
 * fills a three-slot podium, the user's own header row and the first list rows; later pages are
 * fetched as the list nears its end and are appended to the adapter's list. The fields
 * currentPages, totalPages, loadingNextData and reloadAfterReply coordinate paging between the
 * scroll listener, the spinner and the reply handler. A reply that arrives after the selection
 * changed is dropped, and page 1 of the new series is requested instead. Clicks on the podium,
 * header and rows open user stats or profile screens, and the terms and prize panels open dialogs.
 */
package com.app.ui.main.dashboard.leaderboard;

import android.app.Activity;
import android.content.Intent;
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
import com.app.model.SelfModel;
import com.app.model.SeriesModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.model.webresponsemodel.SeriesListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.leaderboard.adapter.SeriesLeaderBoardAdapter;
import com.app.ui.main.dashboard.leaderboard.serieswinnerbreakupdialog.SeriesWinnerBreakupDialog;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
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
 * Serves as the spinner's selection listener; views registered with setOnClickListener(this) are
 * handled in onClick.
 */
public class SeriesLeaderBoardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener{
    Spinner sp_series;
    TextView tv_nodata, tv_ranking_1_points, tv_ranking_2_points, tv_ranking_3_points, tv_ranking_1_name, tv_ranking_2_name,
            tv_ranking_3_name;
    LinearLayout ll_header_lay, ll_tnc_data, ll_price_data, ll_tnc;
    ImageView img_leaderboard_rank, iv_lb_bg, iv_dropdown, iv_player_image;
    TextView tv_player_points, tv_player_rank,user_name, tv_total_team;
    AppBarLayout app_bar_layout;
    LinearLayout rl_series_bg, ll_user_profile, ll_ranking_1, ll_ranking_2, ll_ranking_3;
    CollapsingToolbarLayout collapsingToolbar;
    CircleImageView iv_ranking_1, iv_ranking_2, iv_ranking_3;
    private RecyclerView recycler_view;
    SeriesLeaderBoardAdapter adapter;
    /**
     * Holds the series from the last successful series-list reply, in the same order as the
     * spinner entries built by setGenderAdapter, so onItemSelected can index it by spinner
     * position.
     */
    List<SeriesModel> series_list = new ArrayList<>();
    /**
     * The adapter is constructed over this exact list, so adding or clearing entries followed by a
     * notify call is what updates the RecyclerView; it never contains the page-1 podium entries.
     */
    List<SelfModel> dataModels = new ArrayList<>();
    /**
     * After a non-empty page 1 it holds exactly three podium slots, where index i is the candidate
     * for rank i+1 and may be null; onClick checks size and rank text before using a slot.
     */
    List<SelfModel> newDataModels = new ArrayList<>();
    /**
     * Stays empty until a series is selected, and getContestTeams sends nothing while it is empty.
     */
    String series_id = "";
    String series_name = "";
    /**
     * Null until the first spinner selection, which makes the terms and prize clicks do nothing.
     */
    SeriesModel selectedSeries = null;

    @Override
    public void initializeComponent() {
        // Every lookup below goes through getView(), so this must run after the fragment's view
        // exists.
        super.initializeComponent();


        ll_header_lay = (LinearLayout) getView().findViewById(R.id.ll_header_lay);
        ll_tnc = (LinearLayout) getView().findViewById(R.id.ll_tnc);
        ll_tnc_data = (LinearLayout) getView().findViewById(R.id.ll_tnc_data);
        ll_price_data = (LinearLayout) getView().findViewById(R.id.ll_price_data);
        ll_tnc_data.setOnClickListener(this);
        ll_price_data.setOnClickListener(this);

        iv_player_image = (ImageView) getView().findViewById(R.id.iv_player_image);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        tv_player_points = (TextView)getView().findViewById(R.id.tv_player_points);
        tv_player_rank = (TextView)getView().findViewById(R.id.tv_player_rank);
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
        // Hides the collapsing toolbar once the unscrolled fraction of the bar is no more than the
        // header's share plus 0.01. Example with bar height 600 and header 240 (share 0.4): at
        // offset -300 the alpha value is 0.5, 0.41 < 0.5, so the toolbar stays visible; at offset
        // -360 it is 0.4, 0.41 >= 0.4, so the toolbar alpha becomes 0.
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int totalScrollRange = ll_header_lay.getHeight();
                float alphaValue = 1 - (float)Math.abs(i)/appBarLayout.getHeight();
                float visibility = (float)Math.abs(totalScrollRange)/appBarLayout.getHeight();
                boolean isVisible = false;
                if ((float)(visibility+0.01)>=alphaValue){
                    isVisible = true;
                }
                if(isVisible) {
                    collapsingToolbar.setAlpha(0f);
                    app_bar_layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    rl_series_bg.setBackgroundColor(getResources().getColor(R.color.bg_color));
                } else {
                    collapsingToolbar.setAlpha(1f);
                    app_bar_layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    rl_series_bg.setBackgroundColor(getResources().getColor(R.color.bg_color));
                }
            }
        });


        int screenWidth = DeviceScreenUtil.getInstance().getWidth();
        // Scale the header images to the screen width
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) iv_lb_bg.getLayoutParams();
        // Both casts assume the images sit in a RelativeLayout. For a 1080-pixel screen the
        // background becomes 1080 by 702 (0.65 of the width).
        params.width = screenWidth;
        params.height = Math.round(0.65f * screenWidth);

        iv_lb_bg.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 =
                (RelativeLayout.LayoutParams) img_leaderboard_rank.getLayoutParams();
        // The rank image takes 0.88 of the width and keeps a 0.643 aspect ratio, e.g. 1080 gives a
        // width of 950 (950.4 rounded) and a height of 611 (610.85 rounded).
        params1.width = Math.round(screenWidth*0.88f);
        params1.height = Math.round(params1.width*0.643f);

        img_leaderboard_rank.setLayoutParams(params1);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);

        sp_series = (Spinner) getView().findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);
        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);

        iv_ranking_1= (CircleImageView) getView().findViewById(R.id.iv_ranking_1);
        iv_ranking_2= (CircleImageView) getView().findViewById(R.id.iv_ranking_2);
        iv_ranking_3= (CircleImageView) getView().findViewById(R.id.iv_ranking_3);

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

        // Shows the logged-in user's name and image with points "0" and rank "-" until page 1
        // supplies the user's own entry.
        updateSelfData(null);
        // The adapter must exist before any load, because setLoadingNextData calls it, and the
        // layout manager must be set before the scroll listener reads it; onPageSelected then
        // starts the series fetch.
        initializeRecyclerView();
        setupPagination();
        onPageSelected();
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_series_leaderboard;
    }

    /**
     * Builds the spinner entries from series_list in list order. Setting a new adapter makes the
     * spinner report its selection through onItemSelected, and that call starts the first
     * leaderboard load.
     */
    private void setGenderAdapter() {
        List<String> series_list_tmp = new ArrayList<>();
        for(SeriesModel model : series_list) {
            series_list_tmp.add(model.getName());
        }

        // If building or setting the adapter throws, the exception is swallowed and the spinner
        // keeps its previous entries.
        try {
            ArrayAdapter<String> sp_seriesAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.custom_spinner_item, series_list_tmp);
            sp_seriesAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            sp_series.setAdapter(sp_seriesAdapter);
        } catch (Exception e) {

        }
    }

    private void getMatchSeries() {
        // Nothing is requested while no game is current, and then the spinner stays empty.
        if(MyApplication.getInstance().getCurrentGame()==null){
            return;
        }
        getWebRequestHelper().getSeriesList(-1L, this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // The position indexes series_list, which matches the spinner order because
        // setGenderAdapter built the entries from it.
        selectedSeries = series_list.get(position);
        series_id = String.valueOf(series_list.get(position).getId());
        series_name = String.valueOf(series_list.get(position).getName());
        // Resetting to 0 makes loadMoreData treat the next load as page 1 and restore the page
        // cap.
        currentPages = 0;
        // A page still in flight belongs to the previous series; page 1 is requested once it
        // returns.
        if(loadingNextData){
            reloadAfterReply = true;
        }else {
            loadMoreData();
        }
        // The terms and prize panels follow the selection right away, without waiting for the
        // leaderboard reply.
        updateSelectedSeriesTnc();
    }

    @Override
    public void onPageSelected() {
        getMatchSeries();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Requests the next page when the last visible row is within three of the item count. Example:
     * 20 items with the last visible at position 17 gives 20 <= 20, so a load starts. The
     * loadingNextData check keeps repeated scroll events from requesting the same page again while
     * one is in flight.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recycler_view.getLayoutManager()==null){
                    return;
                }
                int countItem = recycler_view.getLayoutManager().getItemCount();
                // Casting to LinearLayoutManager relies on getVerticalLinearLayoutManager
                // returning one.
                int lastVisiblePosition =
                        ((LinearLayoutManager) recycler_view.getLayoutManager())
                                .findLastVisibleItemPosition();
                boolean loadMore =
                        !loadingNextData &&
                                countItem <= (lastVisiblePosition + 3);
                if (loadMore) {
                    loadMoreData();
                }
            }
        });
    }

    private void initializeRecyclerView() {
        // Row clicks index dataModels, which excludes the podium, so a position is not a rank.
        // Clicking a view with id iv_player_image opens the user's own profile when the row's user
        // id matches the logged-in user, and the other user's page otherwise. Any other click
        // opens user stats with the row as JSON plus the series id and name. Any exception in the
        // handler is swallowed, so that click does nothing.
        adapter = new SeriesLeaderBoardAdapter(getContext(), dataModels);
                recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
                recycler_view.setAdapter(adapter);
                final ItemClickSupport itemClickSupport =
                        new ItemClickSupport(recycler_view);
                itemClickSupport.setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                try{
                                    switch (v.getId()){
                                        case R.id.iv_player_image:
                                            long id = dataModels.get(position).getUser_detail().getId();
                                            UserModel userModel = getUserModel();
                                            Bundle b = new Bundle();
                                            b.putString("DATA",String.valueOf(id));
                                            if(userModel.getId()==id){
                                                ((AppBaseActivity) getContext()).gotoMyProfileActivity(b);
                                            }else {
                                                ((AppBaseActivity) getContext()).goToFollowingUserActivity(b);
                                            }
                                            break;
                                        default: {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("DATA",new Gson().toJson(dataModels.get(position)));
                                            bundle.putString("DATA1",series_id);
                                            bundle.putString("DATA2",series_name);
                                            goToUserStatsActivity(bundle);
                                        }
                                        break;
                                    }
                                }catch (Exception ex){

                                }
                            }
                        });
    }

    /**
     * Starts at 1000 and is lowered to the number of the page that came back empty, which stops
     * further requests.
     */
    private int totalPages = 1000;
    /**
     * The last page requested for the current series; 0 means none yet.
     */
    private int currentPages = 0;
    /**
     * True from sending a leaderboard request until its reply arrives.
     */
    private boolean loadingNextData = false;
    /**
     * Set when the series changes while a leaderboard request is in flight, so the reply handler
     * knows that reply is stale.
     */
    private boolean reloadAfterReply = false;

    /**
     * Example: with currentPages 0, page 1 is requested and the cap goes back to 1000. With
     * currentPages 3 and the cap at 1000, page 4 is requested. Once page 5 comes back empty the
     * cap becomes 5, and nothing more is requested.
     */
    public void loadMoreData() {
        if(currentPages==0){
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        }else {
            if (totalPages > currentPages) {
                currentPages++;
                getContestTeams();
            }
        }
    }

    private void setLoadingNextData(boolean loadingNextData){
        // Passes the loading state to the adapter and records it for the scroll listener and for
        // onItemSelected.
        adapter.setLoadMore(loadingNextData);
        this.loadingNextData = loadingNextData;
    }

    /**
     * Get contests teams.
     */
    private void getContestTeams(){
        // Sends the request for currentPages of series_id. The flag is raised before sending so
        // that scroll events and series changes during the request see it as in flight.
        if(series_list==null){
            return;
        }
        if(TextUtils.isEmpty(series_id)){
            return;
        }
        setLoadingNextData(true);
        SerieLeaderBoardRequestModel serieLeaderBoardRequestModel = new SerieLeaderBoardRequestModel();
        // The page number is sent as text, e.g. currentPages 2 becomes "2".
        serieLeaderBoardRequestModel.page_no = String.valueOf(currentPages);
        serieLeaderBoardRequestModel.series_id = series_id;
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        getWebRequestHelper().getSerieLeaderboard(serieLeaderBoardRequestModel, this);
    }

    private void openWinningBreakup(Bundle args) {
        // The dialog is shown in the child fragment manager, tagged with its class's simple name.
        SeriesWinnerBreakupDialog dialog =
                SeriesWinnerBreakupDialog.getInstance(args);

        dialog.show(getChildFm(),
                dialog.getClass().getSimpleName());
    }

    public void showBottomSheetDialogFragment(Bundle args) {
        // The terms text reaches the sheet under the "DATA" key; the dialog is shown in the child
        // fragment manager and tagged with its class's simple name.
        TermsAndConditionsBottomSheetDialogFragment bottomSheetDialogFragment = new TermsAndConditionsBottomSheetDialogFragment();
        bottomSheetDialogFragment.setArguments(args);
        bottomSheetDialogFragment.show(getChildFm(),
                bottomSheetDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens the terms sheet only when a series is selected and its terms text passes
            // isValidString.
            case R.id.ll_tnc_data:{
                if(selectedSeries==null){
                    return;
                }
                if(!isValidString(selectedSeries.getTnc())){
                    return;
                }
                Bundle b = new Bundle();
                b.putString("DATA",selectedSeries.getTnc());
                showBottomSheetDialogFragment(b);
                break;
            }
            // A podium slot opens user stats only when the entry at that index carries the
            // matching rank text, e.g. slot 1 needs an entry with rank "1" at index 0.
            case R.id.ll_ranking_1:
                if(newDataModels.size()>0 && newDataModels.get(0).getNew_rank().equals("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA",new Gson().toJson(newDataModels.get(0)));
                    bundle.putString("DATA1",series_id);
                    bundle.putString("DATA2",series_name);
                    goToUserStatsActivity(bundle);
                }
                break;
            case R.id.ll_ranking_2:
                if(newDataModels.size()>1 && newDataModels.get(1).getNew_rank().equals("2")){
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA",new Gson().toJson(newDataModels.get(1)));
                    bundle.putString("DATA1",series_id);
                    bundle.putString("DATA2",series_name);
                    goToUserStatsActivity(bundle);
                }
                break;
            case R.id.ll_ranking_3:
                if(newDataModels.size()>2 && newDataModels.get(2).getNew_rank().equals("3")){
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA",new Gson().toJson(newDataModels.get(2)));
                    bundle.putString("DATA1",series_id);
                    bundle.putString("DATA2",series_name);
                    goToUserStatsActivity(bundle);
                }
                break;
            // Passes the prize structure as JSON under "DATA" and the total prize as a double
            // under "DATA1"; a failure while serializing or opening is swallowed.
            case R.id.ll_price_data:{
                if(selectedSeries==null){
                    return;
                }
                if(selectedSeries.getPrize_json()==null){
                    return;
                }
                try {
                    Bundle b = new Bundle();
                    b.putString("DATA", new Gson().toJson(selectedSeries.getPrize_json()));
                    b.putDouble("DATA1",selectedSeries.getTotal_price());
                    openWinningBreakup(b);
                } catch (Exception e) {

                }
                break;
            }
            // Needs the user's own entry from page 1; before it arrives the header click does
            // nothing.
            case R.id.ll_user_profile: {
                if (userselfModel == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(userselfModel));
                bundle.putString("DATA1", series_id);
                bundle.putString("DATA2", series_name);
                goToUserStatsActivity(bundle);
            }
                break;
            // The header image always opens the logged-in user's own profile.
            case R.id.iv_player_image:
                UserModel userModel = getUserModel();
                Bundle b = new Bundle();
                b.putString("DATA",String.valueOf(userModel.getId()));
                ((AppBaseActivity) getContext()).gotoMyProfileActivity(b);
                break;
            // The avatar opens the user's own profile when the slot's user id equals the logged-in
            // user's id, and that user's page otherwise.
            case R.id.iv_ranking_1:
                if(newDataModels.size()>0 && newDataModels.get(0).getNew_rank().equals("1")){
                    long id = newDataModels.get(0).getUser_detail().getId();
                    UserModel userModelU = getUserModel();
                    Bundle bU = new Bundle();
                    bU.putString("DATA",String.valueOf(id));
                    if(userModelU.getId()==id){
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bU);
                    }else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bU);
                    }
                }
                break;
            case R.id.iv_ranking_2:
                if(newDataModels.size()>1 && newDataModels.get(1).getNew_rank().equals("2")){
                    long id = newDataModels.get(1).getUser_detail().getId();
                    UserModel userModelU = getUserModel();
                    Bundle bU = new Bundle();
                    bU.putString("DATA",String.valueOf(id));
                    if(userModelU.getId()==id){
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bU);
                    }else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bU);
                    }
                }
                break;
            case R.id.iv_ranking_3:
                if(newDataModels.size()>2 && newDataModels.get(2).getNew_rank().equals("3")){
                    long id = newDataModels.get(2).getUser_detail().getId();
                    UserModel userModelU = getUserModel();
                    Bundle bU = new Bundle();
                    bU.putString("DATA",String.valueOf(id));
                    if(userModelU.getId()==id){
                        ((AppBaseActivity) getContext()).gotoMyProfileActivity(bU);
                    }else {
                        ((AppBaseActivity) getContext()).goToFollowingUserActivity(bU);
                    }
                }
                break;
        }
    }

    /**
     * Callers fill "DATA" with a leaderboard entry as JSON, "DATA1" with the series id and "DATA2"
     * with the series name.
     */
    public void goToUserStatsActivity(Bundle passedData) {
        Intent intent = new Intent(getActivity(), UserStatsActivity.class);
        if(passedData!=null) {
            intent.putExtras(passedData);
        }
        startActivity(intent);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Marks a leaderboard reply that belongs to a previous series selection, so its data is
        // not shown.
        boolean staleReply = false;
        // The loading flag is cleared for every leaderboard reply, including 401 or 412 responses,
        // so paging never stays blocked. Example: page 2 of series A is in flight when B is
        // picked; this reply clears the flag, requests page 1 of B, and is dropped below.
        if(webRequest.getWebRequestId()== WebRequestConstants.ID_GET_SERIES_LEADERBORD){
            setLoadingNextData(false);
            // A reply requested for the previous series is dropped and page 1 of the selected
            // series is requested.
            if(reloadAfterReply){
                reloadAfterReply = false;
                staleReply = true;
                loadMoreData();
            }
        }
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // For 401 or 412 replies the base class still sees the reply, but neither handler runs.
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_SERIES:
                handleSeriesResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_SERIES_LEADERBORD:
                if(!staleReply) {
                    handleSeriesLeaderBordResponse(webRequest);
                }
                break;
        }
    }

    /**
     * A successful reply replaces series_list. A non-empty list rebuilds the spinner; an empty
     * list or an error shows the no-data text. View updates are skipped once the fragment is
     * finishing.
     */
    private void handleSeriesResponse(WebRequest webRequest) {
        SeriesListResponseModel responsePojo =
                webRequest.getResponsePojo(SeriesListResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            series_list.clear();
            List<SeriesModel> list = responsePojo.getData();
            if(list.size()>0){
                series_list.addAll(list);
                if (isFinishing()) {
                    return;
                }
                updateViewVisibitity(tv_nodata, View.GONE);
                setGenderAdapter();
            }else {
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
     * A page with no rows sets the cap to the current page so paging stops there. Page 1 rebuilds
     * the podium, rows and header; later pages are appended. On an error the page counter steps
     * back, e.g. a failed page 4 leaves currentPages at 3, so the next scroll asks for page 4
     * again.
     */
    private void handleSeriesLeaderBordResponse(WebRequest webRequest) {
        SeriesLeaderboardResponseModel responsePojo =
                webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        if (responsePojo == null) {
            return;
        }

        if (!responsePojo.isError()) {
            List<SelfModel> list = responsePojo.getData();
            if(list==null || list.size()==0){
                totalPages = currentPages;
            }
            if(currentPages==1) {
                addData(list, responsePojo.getData_self());
                updateSelfData(responsePojo.getData_self());
            }else {
                updateData(list);
            }
        } else {
            // The failed page is requested again by the next load.
            if (currentPages > 0) currentPages--;
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * The user's own entry from page 1; null until it arrives or when the reply has none.
     */
    SelfModel userselfModel;
    /**
     * Builds the podium from page 1 and puts the remaining rows in dataModels. The user's own
     * entry takes its podium slot when its rank is 1, 2 or 3, and the other two slots come from
     * the first two models. Otherwise the first three models fill the podium. A slot with no
     * entry left (fewer rows than the podium) stays empty and is hidden.
     */
    private void addData(List<SelfModel> models, SelfModel selfModel) {
        // Clearing both lists makes page 1 replace everything shown for the previous series.
        dataModels.clear();
        newDataModels.clear();
        if(models!=null && models.size()>0){
            SelfModel first =null;
            SelfModel second =null;
            SelfModel third =null;
            boolean isSelf = false;
            if(selfModel!=null && selfModel.getNew_rank().equals("1")){
                isSelf = true;
                //selfModel itself is first
                first = selfModel;
                second = models.get(0);
                third = models.size() > 1 ? models.get(1) : null;
            }else if(selfModel!=null && selfModel.getNew_rank().equals("2")){
                isSelf = true;
                first = models.get(0);
                second = selfModel;
                third = models.size() > 1 ? models.get(1) : null;
            }else if(selfModel!=null && selfModel.getNew_rank().equals("3")){
                isSelf = true;
                first = models.get(0);
                second = models.size() > 1 ? models.get(1) : null;
                third = selfModel;
            }else {
                first = models.get(0);
                second = models.size() > 1 ? models.get(1) : null;
                third = models.size() > 2 ? models.get(2) : null;
            }
            newDataModels.add(first);
            newDataModels.add(second);
            newDataModels.add(third);
            if(first!=null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_1, null,
                        first.getUser_detail().getImage(),
                        R.mipmap.ic_launcher_round);
                tv_ranking_1_points.setText(first.getTotalPointstext());
                tv_ranking_1_name.setText(first.getUser_detail().getFullName());
            }
            if(second!=null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_2, null,
                        second.getUser_detail().getImage(),
                        R.mipmap.ic_launcher_round);
                tv_ranking_2_points.setText(second.getTotalPointstext());
                tv_ranking_2_name.setText(second.getUser_detail().getFullName());
            }
            if(third!=null) {
                ((AppBaseActivity) getContext()).loadImage(this, iv_ranking_3, null,
                        third.getUser_detail().getImage(),
                        R.mipmap.ic_launcher_round);
                tv_ranking_3_points.setText(third.getTotalPointstext());
                tv_ranking_3_name.setText(third.getUser_detail().getFullName());
            }
            // The first slot is always shown when there are rows; the other two become INVISIBLE
            // rather than GONE when empty, so they keep their place in the layout.
            updateViewVisibitity(ll_ranking_1, View.VISIBLE);
            updateViewVisibitity(ll_ranking_2, second != null ? View.VISIBLE : View.INVISIBLE);
            updateViewVisibitity(ll_ranking_3, third != null ? View.VISIBLE : View.INVISIBLE);
            // Removes the entries moved to the podium from the reply's own list before the rest
            // become rows. Example: with [A,B,C,D] and the user's rank "2", the podium is A, the
            // user, B, and the rows are [C,D]. Without a podium self entry the podium is A, B, C
            // and the rows are [D]. Math.min keeps short lists from going out of range.
            if(isSelf == false) {
                models.subList(0, Math.min(3, models.size())).clear();
            }else {
                models.subList(0, Math.min(2, models.size())).clear();
            }
            dataModels.addAll(models);
        }else {
            updateViewVisibitity(ll_ranking_1, View.INVISIBLE);
            updateViewVisibitity(ll_ranking_2, View.INVISIBLE);
            updateViewVisibitity(ll_ranking_3, View.INVISIBLE);
        }
        // The whole list was replaced, so a full refresh is used instead of range updates.
        if (!isFinishing()) {
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a later page. Example: with 17 rows and 10 new ones, row 16 is refreshed and
     * positions 17 to 26 are inserted. Empty pages produce no notifications because of the
     * startIndex < endIndex check.
     */
    private void updateData(List<SelfModel> models) {
        if(models!=null){
            int startIndex = dataModels.size();
            dataModels.addAll(models);
            int endIndex = dataModels.size();
            if (!isFinishing()) {
                if(adapter!=null && startIndex<endIndex) {
                    adapter.notifyItemChanged(startIndex - 1);
                    adapter.notifyItemRangeInserted(startIndex, models.size());
                }
            }
        }
    }

    /**
     * Stores the entry for the header click before the activity check, so it is kept even when the
     * views are not updated. The name and image come from the logged-in user, while points and
     * rank come from the entry, with the rank prefixed by "#", e.g. "#12"; a null entry shows "0"
     * and "-".
     */
    private void updateSelfData(SelfModel selfModel) {
        userselfModel = selfModel;
        if(getActivity()==null){
            return;
        }
        UserModel userModel = getUserModel();
        if(userModel!=null) {
            ((AppBaseActivity) getActivity()).loadImage(SeriesLeaderBoardFragment.this, iv_player_image, null, userModel.getImage(),
                    R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        }else {
            user_name.setText("");
        }
        if(selfModel!=null){
            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#"+selfModel.getNew_rank());
        }else {
            tv_player_points.setText("0");
            tv_player_rank.setText("-");
        }
    }

    /**
     * Each of the terms and prize buttons is shown only when its data exists, and the surrounding
     * container is hidden when both are hidden or no series is selected.
     */
    private void updateSelectedSeriesTnc() {
        if(selectedSeries!=null){
            boolean isGone = true;
            if(isValidString(selectedSeries.getTnc())){
                updateViewVisibitity(ll_tnc_data,View.VISIBLE);
                isGone = false;
            }else {
                updateViewVisibitity(ll_tnc_data,View.GONE);
            }

            if(selectedSeries.getPrize_json()!=null){
                updateViewVisibitity(ll_price_data,View.VISIBLE);
                isGone = false;
            }else {
                updateViewVisibitity(ll_price_data,View.GONE);
            }

            if(isGone){
                updateViewVisibitity(ll_tnc, View.GONE);
            }else {
                updateViewVisibitity(ll_tnc, View.VISIBLE);
            }
        }else {
            updateViewVisibitity(ll_tnc, View.GONE);
        }
    }
}

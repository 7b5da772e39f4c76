/*
 * Shows a paged leaderboard of users for a chosen series and week, with the signed-in user's own
 * rank, points and trophy in a header. Each reply to the requests made here comes back through
 * onWebRequestResponse. That method routes the reply by request id to a handler, which fills one
 * of the shared lists (series_list, weekModels, dataModels) and fires the next request in the
 * chain. Paging state lives in currentPages, totalPages and loadingNextData; scroll events and
 * week taps both load rows through loadMoreData. A week tapped while a request is pending is
 * remembered in reloadSelectedWeek and loaded once the pending page reply arrives.
 */
package com.app.ui.main.dashboard.profile.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.SelfModel;
import com.app.model.SeriesModel;
import com.app.model.SeriesWeekModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.SerieLeaderBoardRequestModel;
import com.app.model.webrequestmodel.WeekSerieLeaderBoardRequestModel;
import com.app.model.webresponsemodel.SeriesLeaderboardResponseModel;
import com.app.model.webresponsemodel.SeriesLeaderboardWeekResponseModel;
import com.app.model.webresponsemodel.SeriesListResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.leaderboard.serieswinnerbreakupdialog.SeriesWinnerBreakupDialog;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.LeaderBoardAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.adapter.WeekAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaderboard for a chosen series. The flow runs series list, then spinner selection, then week
 * list, then paged leaderboard rows. Only response 73 carries leaderboard pages; responses 73 and
 * 81 clear the loading flag.
 */
public class LeaderBoardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * recycler_view lists the leaderboard rows held in dataModels; recycler_view_week is the
     * horizontal strip of weeks held in weekModels.
     */
    private RecyclerView recycler_view, recycler_view_week;
    /**
     * Spinner positions index this list directly, because setGenderAdapter adds the names in the
     * same order; onItemSelected depends on that.
     */
    List<SeriesModel> series_list = new ArrayList<>();
    Spinner sp_series;
    TextView tv_nodata, user_name, tv_player_points, tv_player_rank;
    ImageView iv_player_image, iv_trophy;
    LeaderBoardAdapter adapter;
    WeekAdapter weekAdapter;
    LinearLayout ll_user_profile, ll_tnc, ll_main, ll_winner_trophy, ll_price_data, ll_tnc_data;
    /**
     * Passed to LeaderBoardAdapter at construction; addData and updateData change it in place and
     * then notify the adapter.
     */
    List<SelfModel> dataModels = new ArrayList<>();
    List<SeriesWeekModel> weekModels = new ArrayList<>();
    /**
     * An empty series_id means no series is chosen yet, and getWeek and getContestTeams return
     * early while it stays empty.
     */
    String series_id = "", series_name = "";
    /**
     * The signed-in user's own row from the latest page reply; while it is null, tapping the
     * header does nothing.
     */
    SelfModel userselfModel;
    /**
     * The week whose terms and prize data drive the header links: the first week after a week list
     * arrives, then whichever week is tapped.
     */
    SeriesWeekModel selectedSeriesWeek;
    /**
     * Sent with every page request and passed on to the stats screen, so rows and stats refer to
     * the same week.
     */
    String searchdate = "";
    private TextView tv_total_team;
    /**
     * Acts as an open upper bound until a page comes back empty; then it is set to the current
     * page number and paging stops.
     */
    private int totalPages = 1000;
    /**
     * Last requested page number; 0 means nothing is loaded for the current selection, so the next
     * loadMoreData starts again at page 1 and replaces the rows.
     */
    private int currentPages = 0;
    /**
     * True while a week-list or page request is pending, which blocks scroll-triggered loads; it
     * is only assigned in setLoadingNextData, which keeps the adapter's load-more state in step.
     */
    private boolean loadingNextData = false;
    /**
     * Set when a week is tapped during a pending request, and consumed by the next
     * ID_GET_SERIES_LEADERBORD reply, which then restarts paging for the new week.
     */
    private boolean reloadSelectedWeek = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leader_board;
    }

    /**
     * Returns the existing view when one was already created, so the layout is not inflated a
     * second time.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        ll_tnc = (LinearLayout) getView().findViewById(R.id.ll_tnc);
        ll_tnc_data = (LinearLayout) getView().findViewById(R.id.ll_tnc_data);
        ll_price_data = (LinearLayout) getView().findViewById(R.id.ll_price_data);
        ll_tnc_data.setOnClickListener(this);
        ll_price_data.setOnClickListener(this);
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recycler_view_week = (RecyclerView) getView().findViewById(R.id.recycler_view_week);
        sp_series = (Spinner) getView().findViewById(R.id.sp_series);
        sp_series.setOnItemSelectedListener(this);
        tv_nodata = (TextView) getView().findViewById(R.id.tv_nodata);
        iv_player_image = (ImageView) getView().findViewById(R.id.iv_player_image);
        iv_trophy = (ImageView) getView().findViewById(R.id.iv_trophy);
        user_name = (TextView) getView().findViewById(R.id.user_name);
        tv_player_points = (TextView) getView().findViewById(R.id.tv_player_points);
        ll_winner_trophy = (LinearLayout) getView().findViewById(R.id.ll_winner_trophy);
        tv_player_rank = (TextView) getView().findViewById(R.id.tv_player_rank);
        ll_user_profile = (LinearLayout) getView().findViewById(R.id.ll_user_profile);
        tv_total_team = (TextView) getView().findViewById(R.id.tv_total_team);
        ll_main = (LinearLayout) getView().findViewById(R.id.ll_main);
        ll_user_profile.setOnClickListener(this);
        iv_player_image.setOnClickListener(this);
        // The adapters must exist before any reply arrives, because setLoadingNextData calls
        // adapter.setLoadMore without a null check.
        initializeRecyclerView();
        // The series list is requested here and again through onPageSelected; each reply clears
        // series_list before refilling it.
        getMatchSeries();
        setupPagination();
        onPageSelected();
        // The main layout stays hidden until handleSeriesResponse receives at least one series.
        updateViewVisibitity(ll_main,View.GONE);

    }

    @Override
    public void onPageSelected() {
        // Each time this page is selected, the whole chain restarts from the series list.
        getMatchSeries();
    }

    /**
     * Requests the next page once the last visible row is within three of the end. For example, 20
     * items with last visible index 17 gives 17 + 3 >= 20. The loadingNextData check keeps
     * repeated scroll events from sending the same page twice.
     */
    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recycler_view.getLayoutManager() == null) return;
                int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();
                if (!loadingNextData && (lastVisibleItem + 3) >= totalItemCount) {
                    loadMoreData();
                }
            }
        });
    }


    private void initializeRecyclerView() {
        adapter = new LeaderBoardAdapter(getActivity(), dataModels);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        new ItemClickSupport(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(@NonNull RecyclerView recyclerView, int position, @NonNull View v) {
                try {
                    // An avatar tap opens the user's own profile when the row's user id equals the
                    // signed-in user's id, and otherwise opens that user's profile; any other tap
                    // in the row opens the stats screen.
                    if (v.getId() == R.id.iv_player_image) {
                        long id = dataModels.get(position).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(id));
                        if (userModel.getId() == id) {
                            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                        } else {
                            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // The keys DATA to DATA3 match those the header tap sets in onClick, so
                        // UserStatsActivity gets one bundle shape from both paths.
                        bundle.putString("DATA", new Gson().toJson(dataModels.get(position)));
                        bundle.putString("DATA1", series_id);
                        bundle.putString("DATA2", series_name);
                        bundle.putString("DATA3", searchdate);
                        goToUserStatsActivity(bundle);
                    }
                } catch (Exception e) {

                }
            }
        });

        weekAdapter = new WeekAdapter(getActivity(), weekModels);
        recycler_view_week.setLayoutManager(getHorizentalLinearLayoutManager());
        recycler_view_week.setAdapter(weekAdapter);
        new ItemClickSupport(recycler_view_week).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(@NonNull RecyclerView recyclerView, int position, @NonNull View v) {
                selectedSeriesWeek = weekModels.get(position);
                searchdate = weekModels.get(position).getSearchdate();
                updateSelectedSeriesWeekTnc();
                weekAdapter.updatedSelectedPosition(position);
                // currentPages is reset before the loading check, so both the immediate load and
                // the deferred reload start at page 1 and replace the rows.
                currentPages = 0;
                // While a request is pending, the load is deferred instead of sending a second
                // page request; onWebRequestResponse picks it up through reloadSelectedWeek.
                if (loadingNextData) {
                    reloadSelectedWeek = true;
                    return;
                }
                loadMoreData();
            }
        });

    }

    private void getMatchSeries() {
        // Without a current game, no series list is requested and the screen stays hidden.
        if (MyApplication.getInstance().getCurrentGame() == null)
            return;
        getWebRequestHelper().getWeeklySeriesList(this);
    }

    private void getWeek() {
        if (series_list == null)
            return;
        if (TextUtils.isEmpty(series_id))
            return;
        // Raising the loading flag before the week list arrives stops scroll-triggered page loads
        // until a week has been picked.
        setLoadingNextData(true);
        SerieLeaderBoardRequestModel requestModel = new SerieLeaderBoardRequestModel();
        requestModel.series_id = series_id;
        if (MyApplication.getInstance().getCurrentGame() == null)
            return;
        getWebRequestHelper().getWeekLeaderboard(requestModel, this);
    }

    private void getContestTeams() {
        if (series_list == null)
            return;
        if (TextUtils.isEmpty(series_id))
            return;
        setLoadingNextData(true);
        WeekSerieLeaderBoardRequestModel requestModel = new WeekSerieLeaderBoardRequestModel();
        // page_no is taken from currentPages, so loadMoreData must move currentPages to the wanted
        // page before calling this.
        requestModel.page_no = String.valueOf(currentPages);
        requestModel.series_id = series_id;
        requestModel.searchdate = searchdate;
        MyApplication.getInstance().getCurrentGame();
        if (getActivity() == null)
            return;
        getWebRequestHelper().getWeekSerieLeaderboard(requestModel, this);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header opens the same stats screen as a row, using the self row from the latest
            // page reply.
            case R.id.ll_user_profile:
                if (userselfModel == null)
                    return;
                Bundle bundle2 = new Bundle();
                bundle2.putString("DATA", new Gson().toJson(userselfModel));
                bundle2.putString("DATA1", series_id);
                bundle2.putString("DATA2", series_name);
                bundle2.putString("DATA3", searchdate);
                goToUserStatsActivity(bundle2);
                break;
            case R.id.iv_player_image:
                UserModel userModel = getUserModel();
                Bundle bundle = new Bundle();
                bundle.putString("DATA", String.valueOf(userModel.getId()));
                break;

            case R.id.ll_tnc_data:
                // The terms sheet opens only when the selected week has non-empty terms text.
                if (selectedSeriesWeek == null || !isValidString(selectedSeriesWeek.getTnc()))
                    return;
                Bundle bundle3 = new Bundle();
                bundle3.putString("DATA", selectedSeriesWeek.getTnc());
                showBottomSheetDialogFragment(bundle3);
                break;
            case R.id.ll_price_data:
                // The breakup dialog gets the week's prize JSON under DATA and its total price
                // under DATA1.
                if (selectedSeriesWeek == null || selectedSeriesWeek.getPrize_json() == null)
                    return;

                try {
                    Bundle bundle_winning = new Bundle();
                    bundle_winning.putString("DATA", new Gson().toJson(selectedSeriesWeek.getPrize_json()));
                    bundle_winning.putDouble("DATA1",selectedSeriesWeek.getTotal_price());
                    openWinningBreakup(bundle_winning);
                } catch (Exception e) {

                }
                break;
        }
    }


    /**
     * With currentPages at 0, it sets page 1, resets totalPages to 1000 so the previous
     * selection's end marker does not block loading, and requests page 1. Otherwise it moves to
     * the next page while totalPages is still higher. Example: after page 3 it requests page 4; if
     * page 4 comes back empty, totalPages becomes 4 and 4 > 4 stops further requests.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else if (totalPages > currentPages) {
            currentPages++;
            getContestTeams();
        }
    }

    /**
     * Keeps the adapter's load-more indicator and the scroll gate in step.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        adapter.setLoadMore(loadingNextData);
        this.loadingNextData = loadingNextData;
    }

    /**
     * Spinner entries are series names in series_list order, so a spinner position picks the same
     * index in series_list.
     */
    private void setGenderAdapter() {
        List<String> categories = new ArrayList<String>();
        for (SeriesModel model : series_list) {
            categories.add(model.getName());
        }
        try {
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, categories);
            dataAdapter1.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            sp_series.setAdapter(dataAdapter1);
        } catch (Exception e) {

        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The loading flag is cleared before the 401/412 early return, so a rejected page
        // or week request does not leave scrolling blocked.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_SERIES_LEADERBORD || webRequest.getWebRequestId() == WebRequestConstants.ID_GET_WEEK_SERIES_LEADERBORD) {
            setLoadingNextData(false);
        }
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // A pending week change takes priority over the page that just arrived: that page is
        // dropped, and paging restarts at page 1 for the newly selected searchdate. This check
        // runs before the 401/412 return, so the reload also follows a rejected page.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_SERIES_LEADERBORD && reloadSelectedWeek) {
            reloadSelectedWeek = false;
            currentPages = 0;
            loadMoreData();
            return;
        }
        // Replies with 401 or 412 stop here, after the base class has already seen them.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_SERIES:
                handleSeriesResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_SERIES_LEADERBORD:
                handleSeriesLeaderBordResponse(webRequest);
                break;

            case WebRequestConstants.ID_GET_WEEK_SERIES_LEADERBORD:
                handleWeekSeriesLeaderBordResponse(webRequest);
                break;
        }
    }

    /**
     * A successful reply with at least one series shows the main layout and rebuilds the spinner.
     * An error reply hides the main layout and shows the no-data text.
     */
    private void handleSeriesResponse(WebRequest webRequest) {
        SeriesListResponseModel seriesListResponseModel = webRequest.getResponsePojo(SeriesListResponseModel.class);
        if (seriesListResponseModel == null)
            return;
        if (!seriesListResponseModel.isError()) {
            series_list.clear();
            List<SeriesModel> data = seriesListResponseModel.getData();
            if (data.size() > 0) {
                updateViewVisibitity(ll_main,View.VISIBLE);
                updateViewVisibitity(tv_nodata,View.GONE);
                series_list.addAll(data);
                setGenderAdapter();
            }
        } else {
            updateViewVisibitity(ll_main,View.GONE);
            updateViewVisibitity(tv_nodata,View.VISIBLE);
            if (isFinishing()) return;
        }
    }

    /**
     * A non-empty week list replaces weekModels, selects the first week and starts paging.
     * onItemSelected has already reset currentPages to 0, so this fetches page 1. An empty list
     * leaves the previous weeks in place.
     */
    private void handleWeekSeriesLeaderBordResponse(WebRequest webRequest) {
        SeriesLeaderboardWeekResponseModel seriesLeaderboardResponseModel = webRequest.getResponsePojo(SeriesLeaderboardWeekResponseModel.class);
        if (seriesLeaderboardResponseModel == null)
            return;
        if (!seriesLeaderboardResponseModel.isError()) {
            List<SeriesWeekModel> week_data = seriesLeaderboardResponseModel.getData();
            if (week_data.size() > 0) {
                weekModels.clear();
                weekModels.addAll(week_data);
                selectedSeriesWeek = weekModels.get(0);
                searchdate = weekModels.get(0).getSearchdate();
                updateSelectedSeriesWeekTnc();
                if (weekAdapter != null) {
                    weekAdapter.updatedSelectedPosition(0);
                }
                loadMoreData();
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(seriesLeaderboardResponseModel.getMessage());
        }
    }




    /**
     * Page 1 replaces the rows and later pages append to them. The header is refreshed from the
     * self row on every successful page.
     */
    private void handleSeriesLeaderBordResponse(WebRequest webRequest) {
        SeriesLeaderboardResponseModel seriesLeaderboardResponseModel = webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);
        if (seriesLeaderboardResponseModel == null)
            return;
        if (!seriesLeaderboardResponseModel.isError()) {
            List<SelfModel> data = seriesLeaderboardResponseModel.getData();
            userselfModel = seriesLeaderboardResponseModel.getData_self();
            // Example: if page 5 comes back empty, totalPages becomes 5, and loadMoreData's check
            // 5 > 5 fails, so no further pages are requested.
            if (data == null || data.size() == 0)
                totalPages = currentPages;
            if (currentPages == 1) {
                addData(data);
            } else {
                updateData(data);
            }
            UpdateUser(seriesLeaderboardResponseModel.getData_self());
            updateTeamData();
        } else {
            // The failed page is requested again by the next load.
            if (currentPages > 0) currentPages--;
            if (isFinishing()) return;
            showErrorMsg(seriesLeaderboardResponseModel.getMessage());
        }
    }

    /**
     * Replaces every row with the first page; a null page leaves the list empty.
     */
    private void addData(List<SelfModel> items) {
        dataModels.clear();
        if (items != null) {
            dataModels.addAll(items);
        }
        if (isFinishing()) return;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page. Example: with 20 rows held and 10 arriving, start is 20, positions 20
     * to 29 are reported as inserted, and row 19 is refreshed too.
     */
    private void updateData(List<SelfModel> items) {
        if (items != null) {
            int start = dataModels.size();
            dataModels.addAll(items);
            int end = dataModels.size();
            if (isFinishing()) return;
            if (adapter != null && start < end) {
                adapter.notifyItemChanged(start - 1);
                adapter.notifyItemRangeInserted(start, items.size());
            }
        }
    }

    /**
     * Counts the rows loaded so far, not a server total; two loaded pages of 20 rows show "Teams
     * (40)".
     */
    private void updateTeamData() {
        tv_total_team.setText("Teams (0)");
        if (dataModels != null && dataModels.size() > 0) {
            tv_total_team.setText("Teams (" + dataModels.size() + ")");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes series_list, since the spinner entries were built in the same order.
        series_id = String.valueOf(series_list.get(position).getId());
        series_name = String.valueOf(series_list.get(position).getName());
        // Resetting to 0 makes the first page of the new series replace the old rows rather than
        // append to them.
        currentPages = 0;
        getWeek();
    }


    /**
     * Any given bundle is copied into the intent extras before the stats screen starts.
     */
    public void goToUserStatsActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), UserStatsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The avatar and name come from the signed-in user model, while rank and points come from
     * data_self. Ranks "1", "2" and "3" show a matching trophy image. Any other rank makes the
     * trophy invisible, but it keeps its space in the layout.
     */
    private void UpdateUser(SelfModel data_self) {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            ((AppBaseActivity) getActivity()).loadImage(this, iv_player_image, null, userModel.getImage(), R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        } else {
            user_name.setText("");
        }
        if (data_self != null) {
            data_self.getUser_detail();
            // getResources needs the fragment to be attached, so an update that arrives after
            // detach stops here.
            if (getActivity() == null)
                return;
            if (data_self.getNew_rank().equals("1")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.img_first_rank));
            } else if (data_self.getNew_rank().equals("2")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.img_second_rank));
            } else if (data_self.getNew_rank().equals("3")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.img_third_rank));
            } else {
                updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);
            }
            tv_player_points.setText(data_self.getTotalPointstext());
            tv_player_rank.setText("#" + data_self.getNew_rank());
        } else {
            // With no self row, points and rank both show "0", and the rank has no "#" prefix.
            updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);
            tv_player_points.setText("0");
            tv_player_rank.setText("0");
        }
    }


    /**
     * The terms link shows when the week has non-empty terms, and the prize link shows when the
     * week has prize JSON. The outer ll_tnc container is hidden only when neither is present
     * (result stays true) or when no week is selected.
     */
    private void updateSelectedSeriesWeekTnc() {
        if (selectedSeriesWeek != null) {
            boolean result = true;

            if (isValidString(selectedSeriesWeek.getTnc())) {
                updateViewVisibitity(ll_tnc_data, View.VISIBLE);
                result = false;
            } else {
                updateViewVisibitity(ll_tnc_data, View.GONE);
            }

            if (selectedSeriesWeek.getPrize_json() != null) {
                updateViewVisibitity(ll_price_data, View.VISIBLE);
                result = false;
            } else {
                updateViewVisibitity(ll_price_data, View.GONE);
            }


            if (result) {
                updateViewVisibitity(ll_tnc, View.GONE);
            } else {
                updateViewVisibitity(ll_tnc, View.VISIBLE);
            }
        } else {
            updateViewVisibitity(ll_tnc, View.GONE);
        }
    }

    private void openWinningBreakup(Bundle bundle) {
        // The dialog is shown on the child fragment manager, tagged with its class's simple name.
        SeriesWinnerBreakupDialog fragment = SeriesWinnerBreakupDialog.getInstance(bundle);
        fragment.show(getChildFm(), fragment.getClass().getSimpleName());
    }

    public void showBottomSheetDialogFragment(Bundle bundle) {
        TermsAndConditionsBottomSheetDialogFragment bottomSheetDialogFragment
                = new TermsAndConditionsBottomSheetDialogFragment();
        // The bundle, with the terms text under DATA, becomes the sheet's arguments.
        bottomSheetDialogFragment.setArguments(bundle);
        bottomSheetDialogFragment.show(getChildFm(), bottomSheetDialogFragment.getClass().getSimpleName());
    }

}

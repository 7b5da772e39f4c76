/*
 * Shows a per-series leaderboard for one game, whose id arrives as the long argument "DATA". The
 * series list is fetched first and fills the spinner, and a spinner selection starts paged
 * leaderboard requests. Paging state lives in currentPages, totalPages and loadingNextData, which
 * the scroll listener, the spinner callback and onWebRequestResponse all share. A page number is
 * advanced before its request and stepped back when the request fails. Page 1 replaces the rows in
 * dataModels, the same list the adapter holds, while later pages append to it; each leaderboard
 * response also refreshes the current user's card and the team count.
 */
package com.app.ui.main.dashboard.more.affiliateuserlb;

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
import com.app.ui.main.dashboard.profile.leaderboard.adapter.LeaderBoardAdapter;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class AffiliateUserLeaderBoardFragment extends AppBaseFragment implements AdapterView.OnItemSelectedListener {

    LeaderBoardAdapter adapter;
    LinearLayout ll_winner_trophy;
    ImageView iv_trophy, iv_player_image;
    TextView user_name, tv_player_points, tv_player_rank;
    LinearLayout ll_user_profile, ll_main;
    TextView tv_nodata;
    Spinner sp_series;
    /**
     * Series shown in the spinner, in the same order, so a spinner position indexes straight into
     * this list.
     */
    List<SeriesModel> series_list = new ArrayList<>();
    private RecyclerView recycler_view;
    /**
     * Rows for the selected series; the adapter is built on this very list, so it is only cleared
     * and refilled, never replaced.
     */
    List<SelfModel> dataModels = new ArrayList<>();

    /**
     * Selected series, set in onItemSelected; an empty id makes getContestTeams send nothing.
     */
    String series_id = "", series_name = "";
    /**
     * Upper bound on pages; 1000 stands for "unknown" until an empty page sets it to the last page
     * requested.
     */
    private int totalPages = 1000;
    /**
     * Page last requested for the selected series; 0 means none yet, so the next load starts over
     * at page 1.
     */
    private int currentPages = 0;
    private TextView tv_total_team;
    /**
     * Current user's own row from the latest leaderboard response; while it is null, taps on the
     * profile card are ignored.
     */
    SelfModel userselfModel;
    /**
     * True from sending a leaderboard request until its response arrives, so neither scrolling nor
     * a spinner change sends a second one meanwhile.
     */
    private boolean loadingNextData = false;
    /**
     * Set when the series changes while a page is in flight. That response is then discarded and
     * the new series loads from page 1.
     */
    private boolean seriesChangedWhileLoading = false;


    /**
     * Returns the game id from the long argument "DATA", or -1 when there are no arguments or no
     * such key; the request methods send nothing on -1.
     */
    private long getGameId() {
        long gameId = -1;
        Bundle bundle = getArguments();
        if (null != bundle) {
            gameId = bundle.getLong("DATA", -1);
        }
        return gameId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view if one already exists instead of inflating the layout again.
        if (null != getView()) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_leader_board_affiliate_user;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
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

        initializeRecyclerView();
        setupPagination();
        onPageSelected();

        // The main area stays hidden until a non-empty series list arrives in
        // handleSeriesResponse.
        updateViewVisibitity(ll_main, View.GONE);
    }

    @Override
    public void onPageSelected() {
        // Only requests the series list; leaderboard pages are requested later, from
        // onItemSelected and from scrolling.
        getMatchSeries();
    }

    private void setupPagination() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positions cannot be read before a layout manager is set.
                if (null == recycler_view.getLayoutManager())
                    return;

                final int totalItemCount = recycler_view.getLayoutManager().getItemCount();
                final int lastVisibleItem = ((LinearLayoutManager) recycler_view.getLayoutManager()).findLastVisibleItemPosition();


                if (loadingNextData)
                    return;

                // Loads ahead when the last visible row is within three of the end, e.g. 20 items
                // with row 17 visible gives 20 <= 20.
                if (totalItemCount <= lastVisibleItem + 3) {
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
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Failures here, such as a position outside dataModels or no logged-in user, are
                // caught and the tap does nothing.
                try {
                    int id = v.getId();
                    // A tap on the avatar opens a profile, choosing the own-profile screen when
                    // the row's user id equals the logged-in user's; any other tap opens stats for
                    // that row.
                    if (id == R.id.iv_player_image) {
                        long id_player = dataModels.get(position).getUser_detail().getId();
                        UserModel userModel = getUserModel();
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", String.valueOf(id_player));
                        if (userModel.getId() == id_player) {
                            ((AppBaseActivity) getActivity()).gotoMyProfileActivity(bundle);
                        } else {
                            ((AppBaseActivity) getActivity()).goToFollowingUserActivity(bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // The row goes to the stats screen as JSON together with the selected
                        // series id and name, the same extras the profile card sends in onClick.
                        String result = new Gson().toJson(dataModels.get(position));
                        bundle.putString("DATA", result);
                        bundle.putString("DATA1", series_id);
                        bundle.putString("DATA2", series_name);
                        goToUserStatsActivity(bundle);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void getMatchSeries() {
        long gameId = getGameId();

        if (gameId == -1)
            return;

        getWebRequestHelper().getSeriesList(gameId, this);
    }

    /**
     * Requests the page held in currentPages for the selected series; it needs a non-empty series
     * id and a valid game id, and marks loading before sending so paging waits for the response.
     */
    private void getContestTeams() {

        if (series_list == null)
            return;

        if (TextUtils.isEmpty(series_id))
            return;

        long gameId = getGameId();

        if (gameId == -1)
            return;

        setLoadingNextData(true);
        SerieLeaderBoardRequestModel requestModel = new SerieLeaderBoardRequestModel();
        // The page number is sent as text, e.g. "1" for the first page.
        requestModel.page_no = String.valueOf(currentPages);
        requestModel.series_id = series_id;
        getWebRequestHelper().getSerieLeaderboardParent(gameId, requestModel, this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        int id = v.getId();
        // The card needs the self row from a leaderboard response; before one arrives the tap is
        // ignored.
        if (id == R.id.ll_user_profile) {
            if (userselfModel == null)
                return;

            bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(userselfModel));
            bundle.putString("DATA1", series_id);
            bundle.putString("DATA2", series_name);
            goToUserStatsActivity(bundle);
        } else if (id == R.id.iv_player_image) {
            UserModel userModel = getUserModel();
            Bundle bundle11 = new Bundle();
            bundle11.putString("DATA", String.valueOf(userModel.getId()));
        }


    }


    /**
     * Page 0 starts a fresh series at page 1 with the bound reset to 1000; otherwise the next page
     * is asked for only below the bound, e.g. once page 3 came back empty totalPages is 3 and
     * further scrolls send nothing. The counter moves before the request, and failures step it
     * back through rollBackPage.
     */
    public void loadMoreData() {
        if (currentPages == 0) {
            currentPages = 1;
            totalPages = 1000;
            getContestTeams();
        } else {
            if (totalPages > currentPages) {
                currentPages = currentPages + 1;
                getContestTeams();
            }
        }
    }

    /**
     * Keeps the adapter's load-more state in step with the flag the scroll listener checks.
     */
    private void setLoadingNextData(boolean loadingNextData) {
        adapter.setLoadMore(loadingNextData);
        this.loadingNextData = loadingNextData;
    }

    /**
     * Steps back to the last page that loaded, so the next load requests the same page again.
     */
    private void rollBackPage() {
        // Never goes below 0; stepping back from page 1 to 0 makes the next load start the series
        // over with the bound reset.
        if (currentPages > 0) {
            currentPages = currentPages - 1;
        }
    }

    /**
     * Fills the spinner with series names in series_list order, which onItemSelected relies on to
     * map a position back to a series.
     */
    private void setGenderAdapter() {
        List<String> stringList = new ArrayList<>();

        for (SeriesModel seasonModel : series_list) {
            stringList.add(seasonModel.getName());
        }

        try {
            ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.spinner_item, stringList);
            sp_series.setAdapter(aa);
        } catch (Exception e) {
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        boolean staleLeaderboard = false;
        // 73: series leaderboard request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_SERIES_LEADERBORD) {
            // Loading is cleared first so that any leaderboard response, failed or stale, lets
            // paging resume; the stale flag is read and reset at the same point.
            setLoadingNextData(false);
            staleLeaderboard = seriesChangedWhileLoading;
            seriesChangedWhileLoading = false;
        }

        dismissProgressBar();
        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_SERIES_LEADERBORD) {
                // A rejected page is stepped back so it can be asked for again.
                rollBackPage();
            }
            return;
        }

        // The response belongs to the previously selected series; load the current one instead.
        if (staleLeaderboard) {
            // onItemSelected already set currentPages to 0, so this requests page 1 of the newly
            // selected series.
            loadMoreData();
            return;
        }

        // Responses with other ids are only handled by the base class.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_SERIES:
                handleSeriesResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_SERIES_LEADERBORD:
                handleSeriesLeaderBordResponse(webRequest);
        }
    }

    private void handleSeriesResponse(final WebRequest webRequest) {
        final SeriesListResponseModel responsePojo = webRequest.getResponsePojo(SeriesListResponseModel.class);

        if (null == responsePojo)
            return;

        // On success the list is rebuilt; an empty list clears series_list but leaves the spinner
        // and the visibility as they were.
        if (!responsePojo.isError()) {
            series_list.clear();
            List<SeriesModel> seasonModels = responsePojo.getData();
            if (seasonModels.size() > 0) {
                updateViewVisibitity(ll_main, View.VISIBLE);
                updateViewVisibitity(tv_nodata, View.GONE);
                series_list.addAll(seasonModels);
                setGenderAdapter();
            }
        } else {
            // An error hides the leaderboard and shows the no-data message.
            updateViewVisibitity(ll_main, View.GONE);
            updateViewVisibitity(tv_nodata, View.VISIBLE);
            if (isFinishing()) {
                return;
            }
        }
    }

    private void handleSeriesLeaderBordResponse(final WebRequest webRequest) {
        final SeriesLeaderboardResponseModel responsePojo = webRequest.getResponsePojo(SeriesLeaderboardResponseModel.class);

        if (null == responsePojo) {
            rollBackPage();
            return;
        }

        if (!responsePojo.isError()) {

            List<SelfModel> selfModels = responsePojo.getData();
            userselfModel = responsePojo.getData_self();
            // An empty or missing page marks the current page as the last, so loadMoreData stops
            // asking; the empty page still passes through addData or updateData.
            if (null == selfModels || selfModels.size() == 0) {
                totalPages = currentPages;
            }

            // Page 1 replaces all rows, so switching series never mixes old and new rows; later
            // pages append.
            if (currentPages == 1) {
                addData(selfModels);
            } else {
                updateData(selfModels);
            }
            UpdateUser(responsePojo.getData_self());
            updateTeamData();
        } else {
            // The failed page is stepped back before the message so the next scroll asks for it
            // again.
            rollBackPage();
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * The parameter shadows the field: the field list is cleared and refilled in place so the
     * adapter keeps the same instance, and a null page leaves it empty.
     */
    private void addData(List<SelfModel> dataModels) {
        this.dataModels.clear();

        if (null != dataModels) {
            this.dataModels.addAll(dataModels);
        }

        if (!isFinishing()) {
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }
    }

    private void updateData(List<SelfModel> dataModels) {
        if (null == dataModels) {
            return;
        }
        // Appends and notifies only the new range, e.g. 20 rows plus 10 marks row 19 changed and
        // inserts positions 20 to 29; nothing is notified when the page added no rows.
        int lastCount = this.dataModels.size();
        this.dataModels.addAll(dataModels);
        int fromPosition = lastCount;
        int newCount = this.dataModels.size();
        if (!isFinishing()) {
            if (null != adapter && lastCount < newCount) {
                adapter.notifyItemChanged(lastCount - 1);
                adapter.notifyItemRangeInserted(fromPosition, dataModels.size());
            }
        }
    }

    /**
     * Counts only the rows loaded so far, so after two pages totalling 40 rows it shows "Teams
     * (40)".
     */
    private void updateTeamData() {

        if (null == dataModels || dataModels.size() <= 0) {
            tv_total_team.setText("Teams (" + 0 + ")");
        } else {

            tv_total_team.setText("Teams (" + dataModels.size() + ")");
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes series_list, which matches the spinner adapter's order.
        series_id = String.valueOf(series_list.get(position).getId());
        series_name = String.valueOf(series_list.get(position).getName());
        // Reset before the in-flight check so that both paths later start from page 1.
        currentPages = 0;
        // While a page is in flight, the load waits for its response, which is then discarded.
        if (loadingNextData) {
            seriesChangedWhileLoading = true;
            return;
        }
        loadMoreData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Opens the stats screen; a null bundle starts it with no extras.
     */
    public void goToUserStatsActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), UserStatsActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Fills the header card: name and photo come from the logged-in user, while points, rank and
     * trophy come from the self row of the leaderboard response.
     */
    private void UpdateUser(SelfModel selfModel) {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            ((AppBaseActivity) getActivity()).loadImage(AffiliateUserLeaderBoardFragment.this, iv_player_image, null, userModel.getImage(), R.drawable.no_image);
            user_name.setText(userModel.getFullName());
        } else {
            user_name.setText("");
        }


        if (selfModel != null) {
            selfModel.getUser_detail();
            // The drawables below are read through the fragment's resources, which need an
            // attached activity.
            if (getActivity() == null) {
                return;
            }
            // Ranks "1" to "3" each get their own trophy drawable; any other rank hides the trophy
            // with INVISIBLE, which keeps its space in the layout.
            if (selfModel.getNew_rank().equals("1")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.first_rank_lb));
            } else if (selfModel.getNew_rank().equals("2")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.second_rank_lb));
            } else if (selfModel.getNew_rank().equals("3")) {
                updateViewVisibitity(ll_winner_trophy, View.VISIBLE);
                iv_trophy.setBackground(getResources().getDrawable(R.drawable.therd_rank_lb));
            } else {
                updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);
            }

            tv_player_points.setText(selfModel.getTotalPointstext());
            tv_player_rank.setText("#" + selfModel.getNew_rank());


        } else {
            // Without a self row the card shows zeros and no trophy, and the rank has no "#"
            // prefix.
            updateViewVisibitity(ll_winner_trophy, View.INVISIBLE);
            tv_player_points.setText("0");
            tv_player_rank.setText("0");
        }
    }


}

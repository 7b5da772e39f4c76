/*
 * Shows per-player statistics for the match currently selected in MyApplication, sortable by the
 * selected_by value or by points. Sorting runs through a Filter whose publishResults sorts
 * playerStatsModels in place with listSorter and then refreshes the adapter. The column and
 * direction are kept in currentSortBy (the arrow ImageView of the chosen column) and
 * currentSortType. Stats are fetched at setup and again each time the page is selected. Each
 * response replaces the list and reapplies the current sort, or sorts by points descending on the
 * first load, and the host's refresh spinner is toggled only while this fragment is the selected
 * page.
 */
package com.app.ui.main.soccer.mycontest.fragments;

import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.soccer.matchstats.adapter.MatchStatsAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {

    /**
     * Shared list: the adapter displays it, the filter sorts it in place and the response handler
     * refills it.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    MatchStatsAdapter adapter;

    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players;

    RecyclerView recycler_view;

    LinearLayout ll_sort_players, ll_sort_points;

    ImageView iv_sort_players, iv_sort_points;

    /**
     * Arrow ImageView of the active column, which the code compares by view id; it stays null
     * until the first sort.
     */
    View currentSortBy = null;
    int currentSortType = 0;//1 sorts descending, 0 ascending

    /**
     * Used only to sort: the constraint is ignored and playerStatsModels is sorted in place.
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the sort is done in publishResults.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The sort runs before the checks, so the list is ordered even when there is no
            // adapter or activity to refresh.
            Collections.sort(playerStatsModels, listSorter);
            if (adapter == null || getActivity() == null)
                return;
            adapter.notifyDataSetChanged();

        }
    };

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match, no views are bound and no request is sent.
        if (getMatchModel() != null) {
            rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
            ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
            ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
            recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
            ll_sort_players = (LinearLayout) getView().findViewById(R.id.ll_sort_players);
            iv_sort_players = (ImageView) getView().findViewById(R.id.iv_sort_players);
            ll_sort_players.setOnClickListener(this);

            ll_sort_points = (LinearLayout) getView().findViewById(R.id.ll_sort_points);
            iv_sort_points = (ImageView) getView().findViewById(R.id.iv_sort_points);
            ll_sort_points.setOnClickListener(this);

            // Runs before initializeRecyclerView creates the adapter. This works because
            // currentSortBy is still null, so updateSortArrow hides both arrows and returns before
            // it reaches the adapter.
            updateSortArrow();

            initializeRecyclerView();
            setBottomLayData();
            getMatchPlayerStats();
        }
    }

    /**
     * Simulates a tap on the points header. From no sort this selects points descending, but when
     * points is already active the tap flips its direction.
     */
    public void performDefaultSort() {
        if (ll_sort_points != null) {
            ll_sort_points.performClick();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping a new column sorts it descending (type 1), and tapping the active column
            // again flips between 1 and 0. Example: tapping points, points, then players gives
            // points descending, points ascending, then players descending.
            case R.id.ll_sort_players: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 1;
                    } else
                        currentSortType = currentSortType == 0 ? 1 : 0;
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 1;
                }
                updateSortArrow();
                break;
            }
            case R.id.ll_sort_points: {
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 1;
                    } else
                        currentSortType = currentSortType == 0 ? 1 : 0;
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 1;
                }
                updateSortArrow();
                break;
            }

        }


    }

    /**
     * Sets the column (0 for players, 1 for points) and the direction directly, without onClick's
     * toggling, so a refresh keeps the chosen direction. Any other which_sort does nothing.
     */
    public void perFormFilter(int which_sort, int which_way) {

        if (getView() == null || adapter == null || getActivity() == null)
            return;
        switch (which_sort) {
            case 0: {
                currentSortBy = iv_sort_players;
                currentSortType = which_way;
                updateSortArrow();
            }
            break;
            case 1: {
                currentSortBy = iv_sort_points;
                currentSortType = which_way;
                updateSortArrow();
            }
            break;
        }


    }

    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
            return;
        }
        // Only the active column's arrow is visible; the other is set to INVISIBLE and keeps its
        // space.
        switch (currentSortBy.getId()) {
            case R.id.iv_sort_players:
                updateViewVisibitity(iv_sort_players, View.VISIBLE);
                updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                break;
            case R.id.iv_sort_points:
                updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                updateViewVisibitity(iv_sort_points, View.VISIBLE);
                break;

        }

        // For ascending order the arrow is rotated 180 degrees.
        if (currentSortType == 0) {
            currentSortBy.setRotation(180.0f);
        } else {
            currentSortBy.setRotation(0.0f);
        }

        // The filter ignores the constraint text; this call only starts the asynchronous sort and
        // refresh.
        adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));

    }

    /**
     * Orders players by the selected column, descending when the sort type is 1.
     */

    Comparator listSorter = new Comparator() {
        // Descending order swaps the arguments to Float.compare. With points 12 and 30 and type 1,
        // compare(12, 30) is positive, so 30 comes first.
        public int compare(Object o1, Object o2) {

            if (currentSortBy != null) {
                PlayerStatsModel playerStatsModel1 = (PlayerStatsModel) o1;
                PlayerStatsModel playerStatsModel2 = (PlayerStatsModel) o2;

                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_points:
                        if (currentSortType == 1)
                            return Float.compare(playerStatsModel2.getPoints(), playerStatsModel1.getPoints());
                        else
                            return Float.compare(playerStatsModel1.getPoints(), playerStatsModel2.getPoints());
                    case R.id.iv_sort_players:
                        if (currentSortType == 1)
                            return Float.compare(playerStatsModel2.getSelected_by(), playerStatsModel1.getSelected_by());
                        else
                            return Float.compare(playerStatsModel1.getSelected_by(), playerStatsModel2.getSelected_by());

                }
            }

            // With no column chosen, every pair compares equal, and the stable sort keeps the
            // current order.
            return 0;
        }
    };

    @Override
    public void onPageSelected() {
        // Fetches the stats again every time this page becomes visible.
        getMatchPlayerStats();

    }


    private void setBottomLayData() {
        if (getMatchModel() != null) {
            // The top-players section is shown only for past matches.
            if (getMatchModel().isPastMatch())
                updateViewVisibitity(ll_top_players, View.VISIBLE);
            else
                updateViewVisibitity(ll_top_players, View.GONE);

        }
    }

    private void initializeRecyclerView() {


        adapter = new MatchStatsAdapter(getActivity(), playerStatsModels) {

            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public int getLastItemBottomMargin() {
                // The last row's bottom margin is the bottom bar's height plus 20 dp converted to
                // pixels, so the row can scroll clear of that bar.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20.0f);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragment.this.getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // Any exception, such as a position outside the list, is swallowed and the
                    // click does nothing.
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception ex) {

                }

            }
        });

    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The dialog opens in the child fragment manager, tagged with its class name.
        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    //WEB SERVICES CALLINGS STARTS FROM HERE
    private void getMatchPlayerStats() {

        if (getMatchModel() != null) {

            if (getActivity() == null)
                return;

            // The spinner is shown only when this fragment is the selected page of
            // MyContestActivity or ContestDetailActivity; other hosts get no spinner.
            if (getActivity() instanceof MyContestActivity) {
                if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                    ((MyContestActivity) getActivity()).showRefreshing();
            } else if (getActivity() instanceof ContestDetailActivity) {
                if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                    ((ContestDetailActivity) getActivity()).showRefreshing();
            }

            // The response comes back to this fragment's onWebRequestResponse.
            getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // Hides the spinner under the same host and page check that was used to show it.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((MyContestActivity) getActivity()).hideRefreshing();
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((ContestDetailActivity) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        // For response codes 412 and 401, nothing is done beyond the super call.
        if (webRequest.getResponseCode() == 412 || webRequest.getResponseCode() == 401) {

        } else {
            switch (webRequest.getWebRequestId()) {
                case WebRequestConstants.ID_MATCH_PLAYERS_STATS:
                    handleMatchPlayersStatsResponse(webRequest);
                    break;
            }
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null)
            return;
        if (!playerStatsResponseModel.isError()) {
            List<PlayerStatsModel> players = playerStatsResponseModel.getData();

            // The list is cleared before copying, so a null or empty data set leaves the table
            // empty.
            playerStatsModels.clear();

            if (players != null && players.size() > 0)
                playerStatsModels.addAll(players);

            // Stops here when the activity is finishing, which skips the refresh and the sort.
            if (isFinishing())
                return;
            if (adapter != null)
                adapter.notifyDataSetChanged();


            // The first load sorts by points descending through performDefaultSort. Later loads
            // reapply the chosen column and direction through perFormFilter, which does not
            // toggle.
            if (currentSortBy == null)
                performDefaultSort();
            else if (currentSortBy.getId() == iv_sort_players.getId())
                perFormFilter(0, currentSortType);
            else if (currentSortBy.getId() == iv_sort_points.getId()) {
                perFormFilter(1, currentSortType);
            } else
                adapter.notifyDataSetChanged();

        } else {
            if (isFinishing())
                return;

            // An error response leaves the current list as it is and shows the server's message.
            showErrorMsg(playerStatsResponseModel.getMessage());

        }
    }
}

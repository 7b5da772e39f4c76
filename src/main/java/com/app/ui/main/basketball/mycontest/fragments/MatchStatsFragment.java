/*
 * Shows per-player statistics for the match selected in MyApplication, sortable by how many users
 * selected each player or by points, highest or lowest first. A click on a sort header updates
 * currentSortBy and currentSortType, then updateSortArrow shows and rotates the arrow and triggers
 * the shared Filter. The Filter's publishResults sorts playerStatsModels in place with listSorter
 * and refreshes the adapter. Stats are fetched on setup and again each time the page is selected.
 * Each response replaces the list and reapplies the current sort, or sorts by points, highest
 * first, if no sort has been chosen yet. Tapping a row opens a PlayerEventsDialog for that player.
 */
package com.app.ui.main.basketball.mycontest.fragments;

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
import com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.basketball.matchstats.adapter.MatchStatsAdapter;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment extends AppBaseFragment {


    RecyclerView recycler_view;
    MatchStatsAdapter adapter;
    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players, ll_sort_players;
    LinearLayout ll_sort_points;
    ImageView iv_sort_points, iv_sort_players;
    /**
     * Shared with the adapter and sorted in place. The same instance is cleared and refilled
     * rather than replaced, so the adapter keeps seeing the current data.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, no views are looked up and no request is made, so every view
        // field stays null.
        if (getMatchModel() != null) {

            rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
            ll_your_players = getView().findViewById(R.id.ll_your_players);
            ll_top_players = getView().findViewById(R.id.ll_top_players);
            recycler_view = getView().findViewById(R.id.recycler_view);

            ll_sort_players = getView().findViewById(R.id.ll_sort_players);
            iv_sort_players = getView().findViewById(R.id.iv_sort_players);
            ll_sort_players.setOnClickListener(this);

            ll_sort_points = getView().findViewById(R.id.ll_sort_points);
            iv_sort_points = getView().findViewById(R.id.iv_sort_points);
            ll_sort_points.setOnClickListener(this);
            // With currentSortBy still null this call only hides both arrows. The non-null branch
            // uses adapter, which is created only on the next line.
            updateSortArrow();

            initializeRecyclerView();

            setBottomLayData();

            getMatchPlayerStats();
        }
    }

    /**
     * Goes through onClick like a user tap, so with no sort chosen it selects points, highest
     * first.
     */
    public void performDefaultSort() {
        if (ll_sort_points != null) {
            ll_sort_points.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the active column flips its direction; tapping the other column switches to it,
        // highest first. For example, with points highest first, tapping points gives lowest
        // first, and tapping players then gives players highest first.
        switch (v.getId()) {
            case R.id.ll_sort_players:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 1;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 1;
                }

                updateSortArrow();

                break;
            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 1;
                    } else {
                        currentSortType = (currentSortType == 0) ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 1;
                }

                updateSortArrow();
                break;
        }
    }

    /**
     * Holds the arrow ImageView whose id selects the sort key; null means no sort has been chosen.
     */
    View currentSortBy = null;
    // 1 highest first, 0 lowest first
    int currentSortType = 0;

    /**
     * A sortByView of 0 selects players and 1 selects points; any other value changes nothing.
     * Nothing happens before the view, adapter and activity exist.
     */
    public void perFormFilter(int sortByView, int sortType) {
        if (getView() == null || adapter == null || getActivity() == null) return;

        switch (sortByView) {
            case 0:
                currentSortBy = iv_sort_players;
                currentSortType = sortType;
                updateSortArrow();
                break;
            case 1:
                currentSortBy = iv_sort_points;
                currentSortType = sortType;
                updateSortArrow();
                break;
        }
    }

    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else {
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

            // The arrow is turned 180 degrees for lowest first and left at 0 for highest first.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }

            // The constraint is the arrow's id, but performFiltering ignores it. The sort itself
            // happens when the Filter later calls publishResults.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    @Override
    public void onPageSelected() {
        // Stats are fetched again every time this page becomes selected.
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        if (getMatchModel() != null) {
            // The top-players row is shown only for past matches.
            if (getMatchModel().isPastMatch()) {
                updateViewVisibitity(ll_top_players, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_top_players, View.GONE);
            }
        }
    }

    private void initializeRecyclerView() {
        // getFilter is routed to this fragment's filter, so adapter.getFilter() in updateSortArrow
        // reaches the fragment's sorting.
        adapter = new MatchStatsAdapter(getActivity(), playerStatsModels) {

            @Override
            public Filter getFilter() {
                return MatchStatsFragment.this.filter;
            }

            @Override
            public int getLastItemBottomMargin() {
                // The bottom bar's height is read when the row binds, so before layout it is 0 and
                // only the 20dp remains.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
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
                    // The position indexes playerStatsModels directly, which matches the adapter's
                    // order because sorting happens in place. An out-of-range index is caught and
                    // ignored.
                    PlayerStatsModel playerModel = playerStatsModels.get(position);
                    openPlayerEventsDialog(playerModel);
                } catch (Exception e) {

                }
            }
        });
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // No results are returned; the list is sorted in place in publishResults, on the main
            // thread.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is sorted even when the adapter or activity is gone; the refresh happens
            // only when both exist.
            Collections.sort(playerStatsModels, listSorter);
            if (adapter != null && getActivity() != null)
                adapter.notifyDataSetChanged();
        }
    };

    /**
     * When highest first is selected, a player with 42.5 points and one with 30 give
     * Float.compare(30, 42.5) < 0, so the 42.5 player comes first.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // -1 object1 first 1 object2 first 0 equal
            if (currentSortBy != null) {
                PlayerStatsModel player_1 = (PlayerStatsModel) o1;
                PlayerStatsModel player_2 = (PlayerStatsModel) o2;

                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if (currentSortType == 1) {
                            // highest first
                            return Float.compare(player_2.getSelected_by(), player_1.getSelected_by());
                        } else {
                            // lowest first
                            return Float.compare(player_1.getSelected_by(), player_2.getSelected_by());
                        }
                    case R.id.iv_sort_points:
                        if (currentSortType == 1) {
                            // highest first
                            return Float.compare(player_2.getPoints(), player_1.getPoints());
                        } else {
                            // lowest first
                            return Float.compare(player_1.getPoints(), player_2.getPoints());
                        }
                }
            }
            // With no sort, or an unmatched id, all players compare equal, and the stable
            // Collections.sort keeps the received order.
            return 0;
        }
    };

    private void openPlayerEventsDialog(PlayerStatsModel playerModel) {
        // The player is set on the dialog before it is shown, on the child fragment manager.
        final PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerModel);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if (getMatchModel() == null) return;
        if (getActivity() == null) return;
        // The refresh spinner is shown only when this fragment is the page currently selected in
        // whichever of the two host activities holds it.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((MyContestActivity) getActivity()).showRefreshing();
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((ContestDetailActivity) getActivity()).showRefreshing();
        }
        // Passing this as the callback delivers the result to onWebRequestResponse.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is hidden before any other handling, so it is cleared for every response
        // code.
        if (getActivity() == null) return;
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((MyContestActivity) getActivity()).hideRefreshing();
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
                ((ContestDetailActivity) getActivity()).hideRefreshing();
        }
        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 get only the base class handling and are not parsed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        int id = webRequest.getWebRequestId();
        // match players stats request
        if (id == WebRequestConstants.ID_MATCH_PLAYERS_STATS) {
            handleMatchPlayersStatsResponse(webRequest);
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        // An unparsable response is dropped and the current list is left as it is.
        PlayerStatsResponseModel playerStatsModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsModel == null) return;
        if (playerStatsModel.isError() == false) {
            List<PlayerStatsModel> listPlayerStats = playerStatsModel.getData();
            // Null or empty data leaves the list empty, so the screen shows no players.
            playerStatsModels.clear();
            if (listPlayerStats != null && listPlayerStats.size() > 0)
                playerStatsModels.addAll(listPlayerStats);
            if (isFinishing()) return;
            if (adapter != null) adapter.notifyDataSetChanged();
            // New data arrives unsorted, so the remembered sort is reapplied through
            // perFormFilter, or the default points sort when none exists.
            if (currentSortBy == null) {
                performDefaultSort();
            } else if (currentSortBy.getId() == iv_sort_players.getId()) {
                perFormFilter(0, currentSortType);
            } else if (currentSortBy.getId() == iv_sort_points.getId()) {
                perFormFilter(1, currentSortType);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(playerStatsModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }
}

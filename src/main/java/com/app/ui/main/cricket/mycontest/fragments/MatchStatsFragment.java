/*
 * Shows per-player statistics for the match currently selected in the application, fetched from
 * the server, in a recycler list that can be sorted by the selected_by value or by points.
 * initializeComponent wires the views, builds the adapter over the shared playerStatsModels list
 * and requests the stats. onWebRequestResponse routes the reply to
 * handleMatchPlayersStatsResponse, which refills the list and reapplies the current sort. Sort
 * state is kept in currentSortBy and currentSortType; updateSortArrow shows the matching arrow and
 * runs the filter, whose publishResults sorts the list with listSorter and refreshes the adapter.
 * Tapping a row opens a dialog with that player's events.
 */
package com.app.ui.main.cricket.mycontest.fragments;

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
import com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.cricket.matchstats.adapter.MatchStatsAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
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

    LinearLayout rl_bottom_lay, ll_your_players, ll_top_players;
    LinearLayout ll_sort_players, ll_sort_points;
    ImageView iv_sort_players, iv_sort_points;

    /**
     * One instance is given to the adapter, filled in place by handleMatchPlayersStatsResponse and
     * sorted in place by the filter, so it is never reassigned.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();

    /**
     * Holds the arrow ImageView of the active column (iv_sort_players or iv_sort_points), never
     * the tapped LinearLayout; null means no sort has been chosen yet. currentSortType is 1 for
     * descending (largest first) and 0 for ascending.
     */
    View currentSortBy = null;
    int currentSortType = 0;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // With no selected match, the views, adapter and stats request are all skipped.
        if (getMatchModel() == null) {
            return;
        }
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

        // currentSortBy is still null here, so this only hides both arrows. It must run before any
        // sort is set, because a non-null sort would call the adapter, which is only created on
        // the next line.
        updateSortArrow();
        initializeRecyclerView();

        setBottomLayData();
        getMatchPlayerStats();
    }

    /**
     * Simulates a tap on the points header. When no sort exists this selects points descending,
     * but if points is already the sort the tap flips its direction.
     */
    public void performDefaultSort() {
        if (ll_sort_points != null) {
            ll_sort_points.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //sort

            case R.id.ll_sort_players:
                // A first tap on a column sorts it descending (type 1), and a repeat tap on the
                // same column toggles between 1 and 0. The ids are compared against the arrow
                // views because currentSortBy stores the arrow, not the header.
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
     * Sets the sort directly without toggling. Type 0 picks the players column and type 1 the
     * points column; arrow is stored as the direction (1 descending, 0 ascending), and any other
     * type changes nothing. The early returns ensure updateSortArrow is never reached from here
     * without an adapter.
     */
    public void perFormFilter(int type, int arrow) {
        if (getView() == null) return;
        if (adapter == null) return;
        if (getActivity() == null) return;
        switch (type) {
            case 0://players
                currentSortBy = iv_sort_players;
                currentSortType = arrow;
                updateSortArrow();
                break;
            case 1://points
                currentSortBy = iv_sort_points;
                currentSortType = arrow;
                updateSortArrow();
                break;
        }
    }

    private void updateSortArrow() {
        if (currentSortBy == null) {

            // With no sort chosen, both arrows are hidden and the list stays in the order the
            // server sent.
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

            // The arrow is turned 180 degrees for ascending (type 0) and left upright for
            // descending.
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // The constraint is the arrow's id, but performFiltering ignores it. Calling filter
            // serves only to run publishResults, which does the sorting.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    @Override
    public void onPageSelected() {
        // Reloads the stats each time this page is selected; the reply reapplies the current sort
        // rather than resetting it.
        getMatchPlayerStats();
    }


    /**
     * This filter only re-sorts. It returns no results, and publishResults sorts
     * playerStatsModels in place on the main thread and refreshes the adapter.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is sorted before the adapter and activity checks, so it is ordered even
            // when there is nothing to refresh.
            Collections.sort(playerStatsModels, listSorter);
            if (adapter == null) return;
            if (getActivity() == null) return;

            adapter.notifyDataSetChanged();

        }
    };

    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // Returning 0 when no sort is set leaves the order unchanged, since Collections.sort
            // is stable. Example for points descending: with m1 at 42 points and m2 at 17,
            // Float.compare(17, 42) is negative, so the 42-point player comes first.
            if (currentSortBy == null) return 0;
            PlayerStatsModel m1 = (PlayerStatsModel) o1;
            PlayerStatsModel m2 = (PlayerStatsModel) o2;

            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    if (currentSortType == 1) {
                        return Float.compare(m2.getSelected_by(), m1.getSelected_by());
                    } else {
                        return Float.compare(m1.getSelected_by(), m2.getSelected_by());
                    }

                case R.id.iv_sort_points:
                    if (currentSortType == 1) {
                        return Float.compare(m2.getPoints(), m1.getPoints());
                    } else {
                        return Float.compare(m1.getPoints(), m2.getPoints());
                    }

            }
            return 0;
        }
    };

    /**
     * The top-players section is shown only for a past match; for any other match it is removed
     * from the layout with GONE.
     */
    private void setBottomLayData() {
        if (getMatchModel() == null) return;

        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_top_players, View.GONE);
        }

    }

    private void initializeRecyclerView() {
        // The anonymous subclass gives the adapter this fragment's sort filter, a last-item margin
        // that clears the bottom bar, and the fragment's selected match.
        adapter = new MatchStatsAdapter(getActivity(), playerStatsModels) {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public int getLastItemBottomMargin() {
                // getHeight reads the bar's laid-out height at call time, so it is zero if the
                // adapter asks before the bar has been measured. The extra 20 dp is converted to
                // pixels.
                return rl_bottom_lay.getHeight()
                        + DeviceScreenUtil.getInstance().convertDpToPixel(20); //for margin bottom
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
                    // The row position is used directly as an index into playerStatsModels. Any
                    // exception, such as an index past the end after the list was cleared, is
                    // caught, and no dialog opens.
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception e) {
                }
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }


    private void getMatchPlayerStats() {
        if (getMatchModel() == null) return;

        if (getActivity() == null) return;

        // The refresh indicator is shown only when this fragment is the host activity's currently
        // selected page, so a load on a page that is not in view shows no spinner.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).showRefreshing();
            }
        }

        // This fragment is passed as the listener, so the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) return;

        // The indicator is hidden before any status check, so it clears on error responses too.
        // The same current-page test is used as when it was shown.
        if (getActivity() instanceof MyContestActivity) {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((MyContestActivity) getActivity()).hideRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity) {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment) {
                ((ContestDetailActivity) getActivity()).hideRefreshing();
            }
        }

        super.onWebRequestResponse(webRequest);
        // After the base class has handled the response, 401 and 412 replies stop here and leave
        // the list untouched.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_PLAYERS_STATS:
                handleMatchPlayersStatsResponse(webRequest);
                break;
        }

    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel dataResponse = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (dataResponse == null) return;
        if (!dataResponse.isError()) {
            List<PlayerStatsModel> data = dataResponse.getData();
            // The list is cleared before the emptiness check, so a null or empty data set empties
            // the table.
            playerStatsModels.clear();
            if (data != null && data.size() > 0) {
                playerStatsModels.addAll(data);
            }
            // If the fragment is finishing, the list has already been replaced, but no refresh or
            // sort runs.
            if (isFinishing()) return;
            if (adapter != null) adapter.notifyDataSetChanged();

            // Reapplies the sort after every load. With no previous sort, performDefaultSort picks
            // points descending; otherwise perFormFilter keeps the same column and direction,
            // since it does not toggle.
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
            // A server error keeps the previous list and only shows the returned message.
            if (isFinishing()) return;
            showErrorMsg(dataResponse.getMessage());
        }
    }


}

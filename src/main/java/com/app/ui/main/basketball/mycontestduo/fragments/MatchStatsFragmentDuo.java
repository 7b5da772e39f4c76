/*
 * Shows per-player statistics for the selected match in a list that can be sorted by points or by
 * how many users picked the player, and opens a player events dialog on tap. Stats are fetched
 * during setup and again each time the page is selected. Each response replaces the shared
 * playerStatsModels list, which the adapter displays directly. Sorting depends on two fields,
 * currentSortBy (one of the two arrow icons) and currentSortType. updateSortArrow reads them to
 * set the arrows, then runs the adapter's Filter, which sorts the list in place with listSorter on
 * the main thread and refreshes the adapter. When the host is the contest detail screen, the
 * request also carries the first contest's duo combination id.
 */
package com.app.ui.main.basketball.mycontestduo.fragments;

import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.basketball.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {

    RecyclerView recycler_view;
    LinearLayout ll_your_players, ll_top_players, ll_sort_players, ll_sort_points;
    LinearLayout rl_bottom_lay;
    ImageView iv_sort_players, iv_sort_points;

    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    MatchStatsAdapterDuo adapter;
    /**
     * Holds iv_sort_players or iv_sort_points itself, and its view id is the sort key that
     * updateSortArrow and listSorter read. Null means no sort has been chosen yet, so the next
     * stats response applies the default points sort.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and 1 sorts descending. For 0 the active arrow icon is turned by 180
     * degrees.
     */
    int currentSortType = 0; // Asending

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
        // Without a selected match nothing is bound or fetched, so every view field stays null.
        if (getMatchModel() != null) {
            rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
            ll_your_players = getView().findViewById(R.id.ll_your_players);
            ll_top_players = getView().findViewById(R.id.ll_top_players);
            updateViewVisibitity(ll_your_players, View.GONE);

            recycler_view = getView().findViewById(R.id.recycler_view);
            ll_sort_players = getView().findViewById(R.id.ll_sort_players);
            iv_sort_players = getView().findViewById(R.id.iv_sort_players);
            updateViewVisibitity(ll_sort_players, View.INVISIBLE);
            ll_sort_points = getView().findViewById(R.id.ll_sort_points);
            iv_sort_points = getView().findViewById(R.id.iv_sort_points);
            ll_sort_points.setOnClickListener(this);
            // Runs before the adapter exists. It works only because currentSortBy is still null
            // here, so updateSortArrow just hides both arrows and skips the filter.
            updateSortArrow();
            initializeRecyclerView();

            setBottomLayData();
            getMatchPlayerStats();
        }
    }

    /**
     * Clicking the points header from the unsorted state selects points descending, so this gives
     * the default order after the first stats load.
     */
    public void performDefaultSort() {
        if (ll_sort_points != null)
            ll_sort_points.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_players:
                // A first click on a different column sorts it descending (1). A repeated click on
                // the same column flips the direction, e.g. 1 becomes 0 (ascending) and then 1
                // again.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_players.getId()) {
                        currentSortBy = iv_sort_players;
                        currentSortType = 1; // Decending
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_players;
                    currentSortType = 1; // Decending
                }
                updateSortArrow();
                break;
            case R.id.ll_sort_points:
                // Same rule as the players header: switching to points starts descending, and
                // clicking points again flips between 1 and 0.
                if (currentSortBy != null) {
                    if (currentSortBy.getId() != iv_sort_points.getId()) {
                        currentSortBy = iv_sort_points;
                        currentSortType = 1; // Decending
                    } else {
                        currentSortType = currentSortType == 0 ? 1 : 0;
                    }
                } else {
                    currentSortBy = iv_sort_points;
                    currentSortType = 1; // Decending
                }
                updateSortArrow();
                break;
        }
    }

    /**
     * Sets the column and direction directly without toggling. sortAt 0 means selected-by and 1
     * means points; any other value changes nothing. Returns at once if the view, adapter or
     * activity is gone.
     */
    public void perFormFilter(int sortAt, int sortType) {
        if (getView() == null || adapter == null || getActivity() == null) {
            return;
        }
        switch (sortAt) {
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

    /**
     * Shows only the active column's arrow and triggers a re-sort through the adapter's Filter.
     * Whenever a column is set, the adapter must already exist.
     */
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
            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else {
                currentSortBy.setRotation(0);
            }
            // The constraint is only the column's view id, and the filter ignores it, reading the
            // sort fields directly. The actual sort happens later, when the filter publishes its
            // results.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    /**
     * Reloads the stats each time this page becomes visible.
     */
    @Override
    public void onPageSelected() {
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        if (getMatchModel() == null) {
            return;
        }
        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.GONE);
        } else {
            updateViewVisibitity(ll_top_players, View.GONE);
        }
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread and does nothing. The constraint is ignored: the
            // order comes from currentSortBy and currentSortType. publishResults sorts the shared
            // list in place on the main thread and refreshes the adapter.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is sorted before the adapter check, so it ends up ordered even when no
            // refresh follows.
            Collections.sort(playerStatsModels, listSorter);
            if(adapter == null || getActivity()==null){
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    private void initializeRecyclerView() {
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }

            @Override
            public int getLastItemBottomMargin() {
                // Leaves the bottom bar's current height plus 20 dp as margin under the last row,
                // so that row can scroll out from behind the bar.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public Filter getFilter() {
                return filter;
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Exceptions are swallowed, so a tap on a position that is no longer in the list
                // after a refresh opens nothing.
                try {
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // Marks the model as duo before handing it to the dialog; this changes the shared list
        // entry itself.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog dialog = PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if (getMatchModel() == null) {
            return;
        }
        if (getActivity() == null) return;

        // 0 is sent unless the host is the contest detail screen, which supplies a duo combination
        // id.
        int comb_id = 0;
        if (getActivity() instanceof MyContestActivityDuo) {
            // The refresh indicator is shown only when this fragment is the page currently
            // selected in the host.
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).showRefreshing();
        } else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).showRefreshing();
            ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
            // Without a contest category the request is not sent at all.
            if (contestCategoryModel == null) return;
            // Requires at least one contest in the category; the duo combination id of the first
            // one is used.
            comb_id = contestCategoryModel.getContests().get(0).getDuo_comb_id();
        }

        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(), comb_id, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof MyContestActivityDuo) {
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
        } else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
        }

        // The base class sees every response first. 401 and 412 responses stop here without
        // updating the list.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_PLAYERS_STATS:
                handleMatchPlayersStatsResponse(webRequest);
                break;
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel playerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (playerStatsResponseModel == null) {
            return;
        }
        if (!playerStatsResponseModel.isError()) {
            List<PlayerStatsModel> playerStatsDataList = playerStatsResponseModel.getData();
            // The list is cleared even when the data is null or empty, so a successful empty
            // response empties the screen.
            playerStatsModels.clear();
            if (playerStatsDataList != null && playerStatsDataList.size() > 0) {
                playerStatsModels.addAll(playerStatsDataList);
            }
            if (isFinishing()) {
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Re-applies the current column and direction to the fresh data, so a refresh keeps
            // the chosen order. If no sort has been chosen yet, the default points descending sort
            // is applied.
            if (currentSortBy == null) {
                performDefaultSort();
            } else {
                if (currentSortBy.getId() == iv_sort_players.getId()) {
                    perFormFilter(0, currentSortType);
                } else if (currentSortBy.getId() == iv_sort_points.getId()) {

                    perFormFilter(1, currentSortType);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(playerStatsResponseModel.getMessage());

        }
    }

    /**
     * Orders by selected_by for the players arrow or by points for the points arrow, and
     * descending swaps the arguments, e.g. points 10, 25, 5 become 25, 10, 5. With no column or an
     * unknown id every pair compares equal, so the stable sort keeps the current order.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            if (currentSortBy != null) {
                PlayerStatsModel model1 = (PlayerStatsModel) lhs;
                PlayerStatsModel model2 = (PlayerStatsModel) rhs;
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if (currentSortType == 1) {
                            //Decending
                            return Float.compare(model2.getSelected_by(), model1.getSelected_by());
                        } else {
                            return Float.compare(model1.getSelected_by(), model2.getSelected_by());
                        }
                    case R.id.iv_sort_points:
                        if (currentSortType == 1) {
                            //Decending
                            return Float.compare(model2.getPoints(), model1.getPoints());
                        } else {
                            return Float.compare(model1.getPoints(), model2.getPoints());
                        }
                }
            }
            return 0;
        }
    };
}

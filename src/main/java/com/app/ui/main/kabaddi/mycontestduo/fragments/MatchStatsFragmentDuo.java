/*
 * Fetches per-player statistics for the match held in MyApplication and lists them in a
 * RecyclerView that can be sorted by selected_by or by points. The sort state lives in
 * currentSortBy, the arrow ImageView of the chosen column, and currentSortType, where 0 means
 * ascending and 1 descending. Every change to that state goes through updateSortArrow, which shows
 * and rotates the arrow and then runs filter. Filter's publishResults sorts playerStatsModels in
 * place with listSorter and refreshes the adapter. Each response replaces the list contents and
 * applies the stored sort again, so the chosen order survives reloads.
 */
package com.app.ui.main.kabaddi.mycontestduo.fragments;

import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.MatchModel;
import com.app.model.PlayerStatsModel;
import com.app.model.webresponsemodel.PlayerStatsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.playerstatsdialog.PlayerEventsDialog;
import com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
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
    MatchStatsAdapterDuo adapter;
    /**
     * Given to the adapter once and sorted in place; responses clear and refill this same instance
     * instead of replacing it, so the adapter always reads the current rows.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    ImageView iv_sort_players, iv_sort_points;
    LinearLayout ll_sort_points, ll_sort_players;
    LinearLayout ll_your_players;
    LinearLayout ll_top_players;
    LinearLayout rl_bottom_lay;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }

    /**
     * Reads the selected match from the application singleton on each call, so it can be null;
     * initializeComponent, setBottomLayData and getMatchPlayerStats all stop early in that case.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match no view is bound, no adapter is built and no request is sent.
        if (getMatchModel() == null)
            return;

        rl_bottom_lay = (LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = (LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players = (LinearLayout) getView().findViewById(R.id.ll_top_players);
        updateViewVisibitity(ll_your_players, View.GONE);

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        ll_sort_players = (LinearLayout) getView().findViewById(R.id.ll_sort_players);
        iv_sort_players = (ImageView) getView().findViewById(R.id.iv_sort_players);
        // The players header is made invisible and gets no click listener here, so only the points
        // header starts a sort by tap; the players sort is still reachable through perFormFilter.
        updateViewVisibitity(ll_sort_players, View.INVISIBLE);
        ll_sort_points = (LinearLayout) getView().findViewById(R.id.ll_sort_points);
        iv_sort_points = (ImageView) getView().findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);
        // Runs before initializeRecyclerView, which only works while currentSortBy is still null:
        // a non-null value makes updateSortArrow call adapter.getFilter() before the adapter
        // exists.
        updateSortArrow();
        initializeRecyclerView();
        setBottomLayData();
        // First load of the stats; later loads come from onPageSelected.
        getMatchPlayerStats();
    }

    /**
     * With no sort chosen yet, clicking the points header selects points with type 1, so the
     * default order is descending by points.
     */
    public void performDefaultSort() {
        if (ll_sort_points != null)
            ll_sort_points.performClick();
    }

    /**
     * Choosing a different column starts it at type 1 (descending), and clicking the column
     * already in use flips between 0 and 1. Example: points is active with type 1; a tap on the
     * points header sets type 0 and the list is sorted again in ascending order.
     */
    public void onClick(View view) {
        switch (view.getId()) {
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
     * Arrow view of the sorted column, or null before any sort is chosen; listSorter and
     * updateSortArrow switch on its id.
     */
    View currentSortBy = null;
    /**
     * 0 sorts ascending and shows the arrow rotated 180 degrees; 1 sorts descending with no
     * rotation.
     */
    int currentSortType = 0;

    /**
     * Sets the sort state directly: sortBy 0 selects the players column, 1 the points column, and
     * any other value changes nothing. It has no effect until the view, the adapter and the
     * activity all exist.
     */
    public void perFormFilter(int sortBy, int sortType) {
        if (getView() == null)
            return;
        if (adapter == null)
            return;
        if (getActivity() == null)
            return;

        switch (sortBy) {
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
        // With no column chosen both arrows are hidden and the list keeps its order; otherwise
        // only the chosen column's arrow is shown.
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
            // The arrow id is passed as filter text, but performFiltering ignores it; the sort
            // reads currentSortBy and currentSortType at the time publishResults runs.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    @Override
    public void onPageSelected() {
        // Reloads the stats each time this page becomes the selected one.
        getMatchPlayerStats();
    }

    private void setBottomLayData() {
        if (getMatchModel() == null)
            return;

        // ll_top_players ends up hidden whether or not the match is past.
        if (getMatchModel().isPastMatch()) {
            updateViewVisibitity(ll_top_players, View.GONE);
        } else {
            updateViewVisibitity(ll_top_players, View.GONE);
        }
    }

    private void initializeRecyclerView() {
        // The anonymous subclass routes the adapter's filter to this fragment's filter and its
        // match lookup to getMatchModel.
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {
            @Override
            public Filter getFilter() {
                return MatchStatsFragmentDuo.this.filter;
            }

            @Override
            public int getLastItemBottomMargin() {
                // Bottom space for the last row: the current height of rl_bottom_lay plus 20dp
                // converted to pixels.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Any exception from the lookup or from opening the dialog is swallowed, so a tap
                // on a position no longer in the list does nothing.
                try {
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void openPlayerEventsDialog(PlayerStatsModel playerStatsModel) {
        // The flag is set on the list item itself before the dialog gets it, so it stays set on
        // that row afterwards.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog playerEventsDialog = PlayerEventsDialog.getInstance(null);
        playerEventsDialog.setPlayerStatsModel(playerStatsModel);
        playerEventsDialog.show(getChildFm(), playerEventsDialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats() {
        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        // Stays 0 unless the host is ContestDetailActivityDuo, in which case the duo_comb_id of
        // the first contest in its category is sent.
        int contest_id = 0;

        if (getActivity() instanceof MyContestActivityDuo) {
            // The refresh indicator is shown only when this fragment is the host's selected page.
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).showRefreshing();
        } else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).showRefreshing();
            ContestCategoryModel contestCategoryModel = ((ContestDetailActivityDuo) getActivity()).getContestCategoryModel();
            // With no category model the method returns before any request is made.
            if (contestCategoryModel == null)
                return;
            // Expects the category to hold at least one contest; get(0) on an empty list throws.
            contest_id = contestCategoryModel.getContests().get(0).getDuo_comb_id();
        }

        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(), contest_id, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        // Hides the indicator under the same selected-page condition used when showing it, before
        // any other handling, so error responses hide it too.
        if (getActivity() instanceof MyContestActivityDuo) {
            if (((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
        } else if (getActivity() instanceof ContestDetailActivityDuo) {
            if (((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
        }

        super.onWebRequestResponse(webRequest);
        // Codes 401 and 412 stop here after the base class has seen the response.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_MATCH_PLAYERS_STATS:
                handleMatchPlayersStatsResponse(webRequest);
                break;
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {
        PlayerStatsResponseModel responsePojo = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (responsePojo == null)
            return;
        if (!responsePojo.isError()) {
            List<PlayerStatsModel> temp = responsePojo.getData();
            // The list is cleared before the emptiness check, so a null or empty data list leaves
            // no rows.
            playerStatsModels.clear();
            if (temp != null && temp.size() > 0) {
                playerStatsModels.addAll(temp);
            }
            // isFinishing is checked after the list is refilled but before any view work.
            if (isFinishing())
                return;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // Applies the stored sort to the new rows: the first load takes the default of points
            // descending, and later loads keep the chosen column and direction.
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
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    /**
     * Sorts playerStatsModels in place, the same list the adapter was given. The sort runs in
     * publishResults on the main thread, so the list is never changed off it; performFiltering
     * returns null results.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Sorts on every filter call whatever the text; when the adapter or activity is gone
            // the list is still sorted and only the refresh is skipped.
            Collections.sort(playerStatsModels, listSorter);
            if (adapter == null)
                return;
            if (getActivity() == null)
                return;
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Raw Comparator over PlayerStatsModel; with no column chosen every pair compares equal, so
     * Collections.sort leaves the order unchanged.
     */
    Comparator listSorter = new Comparator() {
        public int compare(Object o1, Object o2) {
            if (currentSortBy == null) {
                return 0;
            } else {
                PlayerStatsModel model1 = (PlayerStatsModel) o1;
                PlayerStatsModel model2 = (PlayerStatsModel) o2;

                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        // Type 0 compares model1 to model2 for ascending selected_by; type 1 swaps
                        // the arguments for descending.
                        if (currentSortType == 0)
                            return Float.compare(model1.getSelected_by(), model2.getSelected_by());
                        else
                            return Float.compare(model2.getSelected_by(), model1.getSelected_by());
                    case R.id.iv_sort_points:
                        // Example: points 12, 30 and 5 sort to 5, 12, 30 with type 0 and to 30,
                        // 12, 5 with type 1.
                        if (currentSortType == 0)
                            return Float.compare(model1.getPoints(), model2.getPoints());
                        else
                            return Float.compare(model2.getPoints(), model1.getPoints());
                }
            }

            return 0;
        }
    };
}

/*
 * Shows per-player statistics for the match selected in MyApplication. The list can be sorted by
 * the selected_by value or by points, in either direction. Statistics are fetched at start and on
 * each page selection; each successful response refills playerStatsModels and reapplies the
 * current sort, or sorts by points descending if no sort has been chosen yet. Sorting runs through
 * the adapter's Filter, which is overridden to return this fragment's filter; its publishResults
 * sorts playerStatsModels with listSorter. currentSortBy (the arrow ImageView of the active
 * column) and currentSortType hold the state that both the sorter and the arrows read. Tapping a
 * row opens a PlayerEventsDialog for that player.
 */
package com.app.ui.main.kabaddi.mycontest.fragments;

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
import com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity;
import com.app.ui.main.kabaddi.matchstats.adapter.MatchStatsAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragment
    extends AppBaseFragment
{

    RecyclerView recycler_view;
    MatchStatsAdapter adapter;


    LinearLayout rl_bottom_lay;
    LinearLayout ll_your_players;
    LinearLayout ll_top_players;

    LinearLayout ll_sort_players, ll_sort_points;

    ImageView iv_sort_players, iv_sort_points;

    /**
     * This list is passed to the adapter at construction. The response handler clears and refills
     * this same instance instead of replacing it, and the sorter reorders it in place.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();


    /**
     * Reads the globally selected match on every call; a null match makes initializeComponent,
     * setBottomLayData and getMatchPlayerStats return early.
     */
    public MatchModel getMatchModel()
    {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_match_stats;
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();
        // With no selected match no views are bound and adapter stays null, so perFormFilter later
        // returns early.
        if (getMatchModel() == null)
            return;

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

        // This runs before initializeRecyclerView creates adapter. It works only because
        // currentSortBy is still null here, so only the arrows are hidden and adapter is never
        // reached.
        updateSortArrow();
        initializeRecyclerView();
        setBottomLayData();

        getMatchPlayerStats();


    }


    /**
     * Simulates a tap on the points header, so it follows onClick's toggle rules: with no sort
     * chosen yet, the result is points descending.
     */
    public void performDefaultSort()
    {
        if (ll_sort_points != null)
        {
            ll_sort_points.performClick();


        }
    }

    /**
     * currentSortBy holds the arrow view of the active column, not the header layout; its id is
     * what the switch statements and listSorter test.
     */
    View currentSortBy = null;
    int currentSortType = 0;// 0 for asc and 1 for desc

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        // Example: with points active, a tap here switches to players descending (type 1); a
        // second tap flips to ascending (type 0), and a third tap flips back.
        case R.id.ll_sort_players:

        {
            if (currentSortBy != null)
            {
                if (currentSortBy.getId() != iv_sort_players.getId())
                {
                    currentSortBy = iv_sort_players;
                    currentSortType = 1;
                } else
                {
                    currentSortType = currentSortType == 0 ? 1 : 0;
                }

            } else
            {
                currentSortBy = iv_sort_players;
                currentSortType = 1;
            }
            updateSortArrow();
        }

        break;

        case R.id.ll_sort_points:
        {
            if (currentSortBy != null)
            {
                if (currentSortBy.getId() != iv_sort_points.getId())
                {
                    currentSortBy = iv_sort_points;
                    currentSortType = 1;
                } else
                {
                    currentSortType = currentSortType == 0 ? 1 : 0;
                }

            } else
            {
                currentSortBy = iv_sort_points;
                currentSortType = 1;
            }
            updateSortArrow();
        }

        break;


        default:
        {

        }

        break;
        }

    }


    /**
     * Sets the column directly (0 for players, 1 for points) and uses the given direction without
     * toggling. Any other filterType changes nothing, and the call returns early without a view,
     * an adapter or an activity.
     */
    public void perFormFilter(int filterType, int newSortType)
    {
        if (getView() == null)
            return;

        if (adapter == null)
            return;

        if (getActivity() == null)
            return;

        switch (filterType)
        {
        case 0:
        {
            currentSortBy = iv_sort_players;
            currentSortType = newSortType;
            updateSortArrow();
        }
        break;

        case 1:
        {
            currentSortBy = iv_sort_points;
            currentSortType = newSortType;
            updateSortArrow();
        }
        break;
        }
    }

    /**
     * Only the active column's arrow is shown. It is rotated 180 degrees for ascending and 0 for
     * descending, then the adapter's filter is run to sort. adapter must exist whenever
     * currentSortBy is non-null.
     */
    private void updateSortArrow()
    {
        if (currentSortBy == null)
        {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else
        {
            switch (currentSortBy.getId())
            {
            case R.id.iv_sort_players:
                updateViewVisibitity(iv_sort_players, View.VISIBLE);
                updateViewVisibitity(iv_sort_points, View.INVISIBLE);
                break;

            case R.id.iv_sort_points:
                updateViewVisibitity(iv_sort_players, View.INVISIBLE);
                updateViewVisibitity(iv_sort_points, View.VISIBLE);
                break;
            }

            if (currentSortType == 0)
            {
                currentSortBy.setRotation(180);
            } else
            {

                currentSortBy.setRotation(0);
            }

            // Updating adapter
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));

        }
    }

    /**
     * Refetches the stats every time this page is selected.
     */
    @Override
    public void onPageSelected()
    {
        getMatchPlayerStats();
    }

    /**
     * The top players block is shown only for past matches.
     */
    private void setBottomLayData()
    {
        if (getMatchModel() == null)
            return;

        if (getMatchModel().isPastMatch())
        {
            updateViewVisibitity(ll_top_players, View.VISIBLE);
        } else
        {
            updateViewVisibitity(ll_top_players, View.GONE);
        }
    }

    /**
     * The constraint only triggers a run and its value is never read. Per android.widget.Filter,
     * performFiltering runs on a worker thread and does nothing. publishResults runs on the main
     * thread, sorts the shared list and notifies the adapter.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {

            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            Collections.sort(playerStatsModels, listSorter);

            if(adapter != null && getActivity() != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Raw Comparator, so every element must be a PlayerStatsModel. When no column is chosen it
     * returns 0 for every pair, and because Collections.sort is stable the list keeps the order it
     * was received in.
     */
    Comparator listSorter = new Comparator() {
        @Override
        public int compare(Object o1, Object o2)
        {

            if(currentSortBy == null)
                return 0;

            PlayerStatsModel m1 = (PlayerStatsModel) o1;
            PlayerStatsModel m2 = (PlayerStatsModel) o2;
            switch (currentSortBy.getId())
            {
            case R.id.iv_sort_players:


                // Uses the same direction logic as the points case, applied to selected_by.
                float v2 = m2.getSelected_by();
                float v1 = m1.getSelected_by();

                int f = 0;
                if (currentSortType == 1) // desc
                    f = (Float.compare(v2, v1));
                else // asc
                    f = Float.compare(v1, v2);
                return f;


            case R.id.iv_sort_points:

                float vv2 = m2.getPoints();
                float vv1 = m1.getPoints();

                int ff = 0;
                // Example: descending with points 12 and 30, compare(model12, model30) returns
                // Float.compare(30, 12) = 1, so the player with 30 comes first.
                if (currentSortType == 1) // desc
                    ff = Float.compare(vv2, vv1);
                else // asc
                    ff = Float.compare(vv1, vv2);
                return ff;

            }
            return 0;
        }
    };


    private void initializeRecyclerView()
    {


        // Routing getFilter to this fragment's filter means every filter call in updateSortArrow
        // sorts playerStatsModels.
        adapter = new MatchStatsAdapter(getActivity(), playerStatsModels) {
            @Override
            public Filter getFilter()
            {
                return filter;
            }

            @Override
            public int getLastItemBottomMargin()
            {
                // The height is read at bind time, so before rl_bottom_lay is laid out it is 0 and
                // only the 20dp part remains. Example: a 150px bar plus 40px for 20dp gives a
                // margin of 190px.
                int bottomLayHeight = rl_bottom_lay.getHeight();
                bottomLayHeight += DeviceScreenUtil.getInstance().convertDpToPixel(20);
                return bottomLayHeight;
            }

            @Override
            public MatchModel getMatchModel()
            {
                return MatchStatsFragment.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // Any exception, such as one from an out-of-range position, is swallowed, and the
                // tap then does nothing.
                try
                {
                    openPlayerEventsDialog(playerStatsModels.get(position));
                } catch (Exception e)
                {

                }

            }
        });


    }

    private void openPlayerEventsDialog(PlayerStatsModel item)
    {
        // The dialog is created with null and receives the player through a setter before it is
        // shown on the child fragment manager.
        PlayerEventsDialog dialog=PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(item);
        dialog.show(getChildFm(), dialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats()
    {

        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        // The refresh indicator is shown only when the host's current fragment is a
        // MatchStatsFragment, and only in these two host types.
        if (getActivity() instanceof MyContestActivity)
        {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
            {
                ((MyContestActivity) getActivity()).showRefreshing();
            }
        } else if (getActivity() instanceof ContestDetailActivity)
        {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
            {
                ((ContestDetailActivity) getActivity()).showRefreshing();
            }
        }


        // The response returns to onWebRequestResponse, because this fragment is passed as the
        // listener.
        getWebRequestHelper().getMatchPlayersStats(getMatchModel().getMatch_id(), this);


    }

    @Override
    public void onWebRequestResponse(WebRequest request)
    {
        if (getActivity() == null)
            return;

        // Mirrors the show logic, so the indicator is hidden under the same condition that showed
        // it.
        if (getActivity() instanceof MyContestActivity)
        {
            if (((MyContestActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
            {
                ((MyContestActivity) getActivity()).hideRefreshing();

            }
        } else if (getActivity() instanceof ContestDetailActivity)
        {
            if (((ContestDetailActivity) getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragment)
            {
                ((ContestDetailActivity) getActivity()).hideRefreshing();
            }
        }


        // Base handling always runs first; response codes 401 and 412 then stop all further
        // processing here.
        super.onWebRequestResponse(request);


        if (request.getResponseCode() == 401
            || request.getResponseCode() == 412)
        {
            return;
        }

        switch (request.getWebRequestId())
        {
        // Responses to any other request id are ignored.
        case WebRequestConstants.ID_MATCH_PLAYERS_STATS: // match players stats request
            handleMatchPlayersStatsResponse(request);
            break;
        }
    }

    private void handleMatchPlayersStatsResponse(WebRequest request)
    {
        PlayerStatsResponseModel responseModel =
            request.getResponsePojo(PlayerStatsResponseModel.class);
        // A null parsed body leaves the list and the sort unchanged.
        if (responseModel == null)
        {
            return;
        }

        if (!responseModel.isError())
        {
            List<PlayerStatsModel> playerStatsModels = responseModel.getData();
            // Clearing and refilling keeps the same instance that the adapter and the sorter use;
            // null or empty data leaves zero rows.
            this.playerStatsModels.clear();
            if (playerStatsModels != null && playerStatsModels.size() > 0)
            {
                this.playerStatsModels.addAll(playerStatsModels);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The list is already updated before this check, so only the re-sort is skipped when
            // the host is finishing.
            if (isFinishing())
                return;


            // The first load sorts by points descending. Later loads keep the user's column and
            // direction, because perFormFilter sets them without toggling.
            if (currentSortBy == null)
            {
                performDefaultSort();
            } else
            {

                if (currentSortBy.getId() == iv_sort_players.getId())
                {
                    perFormFilter(0, currentSortType);

                } else if (currentSortBy.getId() == iv_sort_points.getId())
                {
                    perFormFilter(1, currentSortType);

                } else
                {
                    // Reached only when currentSortBy is neither arrow view; the rows are then
                    // only refreshed, without sorting.
                    adapter.notifyDataSetChanged();

                }
            }
        } else
        {
            if (isFinishing())
                return;
            // The error message is shown only while the host is not finishing.
            showErrorMsg(responseModel.getMessage());
        }
    }

}

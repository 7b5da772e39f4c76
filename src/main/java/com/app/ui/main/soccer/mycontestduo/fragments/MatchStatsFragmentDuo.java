/*
 * Shows per-player match statistics for a duo contest in a sortable list, and opens a player
 * events dialog when a row is tapped. initializeComponent binds the views, builds the adapter and
 * requests the stats. The response replaces the shared playerStatsModels list and then reapplies
 * the active sort. Sort state lives in currentSortBy and currentSortType: onClick and
 * perFormFilter set it, and updateSortArrow turns it into arrow visibility, arrow rotation and a
 * Filter run whose publishResults sorts the list with listSorter. The host activity's refresh
 * indicator is shown before a request and hidden on response only while this fragment is the
 * selected page.
 */
package com.app.ui.main.soccer.mycontestduo.fragments;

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
import com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.soccer.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchStatsFragmentDuo extends AppBaseFragment {

    LinearLayout rl_bottom_lay;
    LinearLayout ll_your_players;
    LinearLayout ll_top_players;
    RecyclerView recycler_view;
    MatchStatsAdapterDuo adapter;
    List<PlayerStatsModel> playerStatsModels=new ArrayList<>();
    LinearLayout ll_sort_players;
    ImageView iv_sort_players;
    LinearLayout ll_sort_points;
    ImageView iv_sort_points;

    /**
     * Holds the arrow ImageView of the active sort column, not the header layout. Null means no
     * column has been chosen yet; in that case the comparator leaves the order unchanged and
     * updateSortArrow hides both arrows.
     */
    View currentSortBy=null;// must require for sorting
    /**
     * 1 sorts descending and 0 sorts ascending. listSorter reads it at the moment a sort runs, so
     * it must be set before the filter is triggered.
     */
    int currentSortType=0;// must require for sorting

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Without a selected match no views are bound and no request is made, so adapter stays
        // null for this fragment.
        if(getMatchModel()==null)
        {
            return;
        }

        rl_bottom_lay=(LinearLayout) getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players=(LinearLayout) getView().findViewById(R.id.ll_your_players);
        ll_top_players=(LinearLayout) getView().findViewById(R.id.ll_top_players);
        {
            updateViewVisibitity(ll_your_players, View.GONE);

        }
        recycler_view=(RecyclerView) getView().findViewById(R.id.recycler_view);
        ll_sort_players=(LinearLayout) getView().findViewById(R.id.ll_sort_players);
        iv_sort_players =(ImageView) getView().findViewById(R.id.iv_sort_players);
        // The players header is hidden and, unlike the points header, gets no click listener here,
        // so sorting by selection is reached only through perFormFilter.
        updateViewVisibitity(ll_sort_players,View.INVISIBLE);
        ll_sort_points=(LinearLayout) getView().findViewById(R.id.ll_sort_points);
        iv_sort_points =(ImageView) getView().findViewById(R.id.iv_sort_points);
        ll_sort_points.setOnClickListener(this);

        // Runs before the adapter exists. This works only because currentSortBy starts null, so
        // updateSortArrow does not reach the adapter on this call.
        updateSortArrow();

        initializeRecyclerView();
        setBottomLayData();
        getMatchPlayerStats();
    }

    public void performDefaultSort()
    {
        // Simulates a tap on the points header so onClick picks points. With no prior column this
        // gives descending points: points 5, 12 and 8 show as 12, 8, 5.
        if(ll_sort_points!=null)
            ll_sort_points.performClick();
    }


    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId)
        {
            case R.id.ll_sort_players:
                // The first tap on a column, or a switch from the other column, starts at
                // descending (1). Tapping the same column again flips between 1 and 0.
                if(currentSortBy!=null)
                {
                    if(currentSortBy.getId()!= iv_sort_players.getId())
                    {
                        currentSortBy= iv_sort_players;
                        currentSortType=1;
                    }
                    else
                        currentSortType=currentSortType==0?1:0;
                }
                else
                {
                    currentSortBy= iv_sort_players;
                    currentSortType=1;
                }
                updateSortArrow();
                break;
            // Same toggle as the players case, keyed on the points arrow.
            case R.id.ll_sort_points:
                if(currentSortBy!=null)
                {
                    if(currentSortBy.getId()!= iv_sort_points.getId())
                    {
                        currentSortBy= iv_sort_points;
                        currentSortType=1;
                    }
                    else
                        currentSortType=currentSortType==0?1:0;
                }
                else
                {
                    currentSortBy= iv_sort_points;
                    currentSortType=1;
                }

                updateSortArrow();


                break;
        }
    }

    //type 0 sorts by selection, type 1 by points
    public void perFormFilter(int type,int sortType)
    {
        if(getView()==null)
            return;

        if(adapter==null)
            return;

        if(getActivity()==null)
            return;

        switch (type)
        {
            case 0:
                currentSortBy= iv_sort_players;
                currentSortType=sortType;
                updateSortArrow();
                break;

            case 1:
                currentSortBy= iv_sort_points;
                currentSortType=sortType;
                updateSortArrow();
                break;
        }
    }

    private void updateSortArrow()
    {
        if(currentSortBy ==null)
        {
            updateViewVisibitity(iv_sort_players,View.INVISIBLE);
            updateViewVisibitity(iv_sort_points,View.INVISIBLE);
        }
        else
        {
            // Shows only the active column's arrow; the other is made invisible rather than gone,
            // so its space in the header row is kept.
            switch (currentSortBy.getId())
            {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players,View.VISIBLE);
                    updateViewVisibitity(iv_sort_points,View.INVISIBLE);
                    break;
                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players,View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points,View.VISIBLE);
                    break;
            }

            //ascending
            if(currentSortType==0)
                currentSortBy.setRotation(180);
            else
                currentSortBy.setRotation(0);

            // The filter ignores the constraint string; this call only schedules publishResults,
            // which does the actual sort on the main thread.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));

        }
    }


    @Override
    public void onPageSelected() {
        // Refetches each time the page is selected, so switching back to this tab refreshes the
        // stats.
        getMatchPlayerStats();
    }

    private void setBottomLayData()
    {
        if(getMatchModel()==null)
            return;

        // Both branches hide ll_top_players, so the past-match check does not change the result.
        if(getMatchModel().isPastMatch())
        {
            updateViewVisibitity(ll_top_players,View.GONE);
        }
        else
        {
            updateViewVisibitity(ll_top_players,View.GONE);

        }
    }

    private void initializeRecyclerView()
    {
        // The anonymous adapter routes getFilter to this fragment's filter and shares
        // playerStatsModels, so sorting that list in place is what reorders the rows.
        adapter=new MatchStatsAdapterDuo(getActivity(),playerStatsModels)
        {
            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public int getLastItemBottomMargin() {
                // Adds the current height of rl_bottom_lay to 20dp converted to pixels, so the
                // last row can scroll clear of the bottom layout.
                return rl_bottom_lay.getHeight()+DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        //to open player events dialog
        ItemClickSupport.addTo(recycler_view).
                setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try{
                            // Any exception here, such as a position the refreshed list no longer
                            // holds, is swallowed and the tap does nothing.
                            openPlayerEventsDialog(playerStatsModels.get(position));
                        }catch (Exception ex){

                        }
                    }
                });

    }

    private void openPlayerEventsDialog(final PlayerStatsModel playerStatsModel)
    {
        // Sets the flag on the shared list item itself before handing it to the dialog, so the
        // flag stays set on that model afterwards.
        playerStatsModel.setOpenForDuo(true);
        PlayerEventsDialog dialog=PlayerEventsDialog.getInstance(null);
        dialog.setPlayerStatsModel(playerStatsModel);
        dialog.show(getChildFm(),dialog.getClass().getSimpleName());
    }

    private void getMatchPlayerStats()
    {
        if(getMatchModel()==null)
            return;

        if(getActivity()==null)
            return;
        // Stays 0 when the host is MyContestActivityDuo; only ContestDetailActivityDuo supplies a
        // combination id.
        int duo_comb_id=0;

        if(getActivity() instanceof MyContestActivityDuo)
        {
            if(((MyContestActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).showRefreshing();
        }
        else if(getActivity() instanceof ContestDetailActivityDuo)
        {
            if(((ContestDetailActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).showRefreshing();

            ContestCategoryModel contestCategoryModel= ((ContestDetailActivityDuo)getActivity()).getContestCategoryModel();
            if(contestCategoryModel==null)
            {
                return;
            }
            // Takes the id from the first contest of the category, so the category is expected to
            // hold at least one contest.
            duo_comb_id= contestCategoryModel.getContests().get(0).getDuo_comb_id();
        }
        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(),duo_comb_id,this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if(getActivity()==null)
            return;

        if(getActivity() instanceof MyContestActivityDuo)
        {
            if(((MyContestActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).hideRefreshing();
        }
        else if(getActivity() instanceof ContestDetailActivityDuo)
        {
            if(((ContestDetailActivityDuo)getActivity()).getCurrentSelectedFragment() instanceof MatchStatsFragmentDuo)
                ((ContestDetailActivityDuo) getActivity()).hideRefreshing();
        }

        // The refresh indicator is hidden before the base handling and the status checks, so it
        // clears even when the response is then discarded.
        super.onWebRequestResponse(webRequest);

        //handling false response code
        if(webRequest.getResponseCode()==401)
        {
            return;
        }

        if(webRequest.getResponseCode()==412)
        {
            return;
        }

        // Only the stats request id is handled; this fragment ignores responses to any other
        // request.
        if(webRequest.getWebRequestId()==WebRequestConstants.ID_MATCH_PLAYERS_STATS)
        {
            handleMatchPlayersStatsResponse(webRequest);
        }

    }

    private void handleMatchPlayersStatsResponse(WebRequest webRequest)
    {
        PlayerStatsResponseModel responseModel=webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if(responseModel==null)
            return;
        if(!responseModel.isError())
        {
            List<PlayerStatsModel> list=responseModel.getData();
            // The list is cleared before adding, so a null or empty data field leaves no rows
            // rather than stale ones.
            this.playerStatsModels.clear();
            if(list!=null && list.size()>0)
                playerStatsModels.addAll(list);


            if(isFinishing())
                return;
            if(adapter!=null)
                adapter.notifyDataSetChanged();

            // Reapplies the last chosen column and direction to the new data. With none chosen,
            // the default is descending points.
            if(currentSortBy==null)
            {
                performDefaultSort();
            }
            else if(currentSortBy.getId()== iv_sort_players.getId())
            {
                perFormFilter(0,currentSortType);
            }
            else if(currentSortBy.getId()== iv_sort_points.getId())
            {
                perFormFilter(1,currentSortType);
            }
            else
            {
                // Reached only if currentSortBy refers to a view other than the two arrows; the
                // rows are then redrawn unsorted.
                adapter.notifyDataSetChanged();
            }

        }
        else
        {
            if(isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
        }
    }


    /**
     * performFiltering runs on the Filter worker thread and returns null results. publishResults
     * ignores them, sorts the shared list in place and redraws, on the main thread.
     */
    Filter filter=new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Sorting happens before the adapter and activity checks, so the list is reordered
            // even when no redraw follows.
            Collections.sort(playerStatsModels, listSorter);

            if(adapter==null)
                return;

            if(getActivity()==null)
                return;

            adapter.notifyDataSetChanged();
        }
    };
    //sort list
    Comparator listSorter=new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if(currentSortBy==null)
                return 0;

            PlayerStatsModel playerStatsModel1=(PlayerStatsModel)o1;
            PlayerStatsModel playerStatsModel2=(PlayerStatsModel)o2;

            switch (currentSortBy.getId())
            {
                case R.id.iv_sort_players:
                    if(currentSortType==1)
                    {
                        // Arguments are reversed for descending: selected_by values 30 and 70 put
                        // 70 first.
                        return Float.compare(playerStatsModel2.getSelected_by(), playerStatsModel1.getSelected_by());
                    }
                    else
                    {
                        return Float.compare(playerStatsModel1.getSelected_by(), playerStatsModel2.getSelected_by());
                    }

                case R.id.iv_sort_points:
                    if(currentSortType==1)
                    {
                        return Float.compare(playerStatsModel2.getPoints(), playerStatsModel1.getPoints());
                    }
                    else
                    {
                        return Float.compare(playerStatsModel1.getPoints(), playerStatsModel2.getPoints());
                    }

                // For any other id the pair counts as equal, and Collections.sort keeps equal
                // elements in their existing order.
                default:
                    return 0;
            }
        }

    };

    @Override
    public int getLayoutResourceId() {
        // Supplies fragment_match_stats as the layout the base fragment inflates.
        return R.layout.fragment_match_stats;
    }



}

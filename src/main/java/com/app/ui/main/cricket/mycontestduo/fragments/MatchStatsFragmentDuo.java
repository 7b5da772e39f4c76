/*
 * Shows per-player statistics for the selected match in a list that can be sorted by selection
 * share or by points. initializeComponent binds the views, builds the adapter and requests the
 * stats, and onPageSelected requests them again. playerStatsModels is shared by the adapter, the
 * Filter and the Comparator. Sorting sets currentSortBy and currentSortType, then updateSortArrow
 * shows the matching arrow and runs the Filter, whose publishResults sorts the shared list in
 * place with listSorter. Tapping a row opens a player events dialog for that entry, and the host
 * activity's refreshing indicator is shown during a request only while this fragment is its
 * current page.
 */
package com.app.ui.main.cricket.mycontestduo.fragments;

import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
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
import com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo;
import com.app.ui.main.cricket.matchstats.adapter.MatchStatsAdapterDuo;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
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
     * The adapter holds this same list instance, so responses clear and refill it and sorting
     * reorders it in place; replacing the reference would leave the adapter showing the old list.
     */
    List<PlayerStatsModel> playerStatsModels = new ArrayList<>();
    LinearLayout
            rl_bottom_lay,
            ll_your_players,
            ll_top_players;

    LinearLayout ll_sort_players;
    ImageView iv_sort_players;

    LinearLayout ll_sort_points;
    ImageView iv_sort_points;
    /**
     * Arrow ImageView of the active sort column, or null before any sort is chosen; listSorter and
     * updateSortArrow branch on its id (iv_sort_players or iv_sort_points).
     */
    View currentSortBy = null;
    int currentSortType = 0;//0:ascending,1:descending
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match nothing is bound and the view fields stay null;
        // performDefaultSort checks ll_sort_points for null for this reason.
        if (getMatchModel() == null)
            return;

        rl_bottom_lay = getView().findViewById(R.id.rl_bottom_lay);
        ll_your_players = getView().findViewById(R.id.ll_your_players);
        ll_top_players = getView().findViewById(R.id.ll_top_players);

        updateViewVisibitity(ll_your_players,View.GONE);

        recycler_view = getView().findViewById(R.id.recycler_view);

        ll_sort_players = getView().findViewById(R.id.ll_sort_players);
        iv_sort_players = getView().findViewById(R.id.iv_sort_players);

        updateViewVisibitity(ll_sort_players,View.INVISIBLE);

        ll_sort_points = getView().findViewById(R.id.ll_sort_points);
        iv_sort_points = getView().findViewById(R.id.iv_sort_points);

        ll_sort_points.setOnClickListener(this);

        // Runs before the adapter exists; with currentSortBy still null this only hides both
        // arrows and never reaches the adapter's filter.
        updateSortArrow();

        initializeRecyclerView();

        setBottomLayData();

        // No sort is applied here; the default points sort is applied once the stats response
        // arrives, through performDefaultSort.
        getMatchPlayerStats();
    }

    /**
     * Simulates a tap on the points column, so with no prior sort onClick selects points in
     * descending order and triggers a re-sort.
     */
    public void performDefaultSort(){
        if(ll_sort_points!=null)
            ll_sort_points.performClick();
    }
    /**
     * Tapping the active column flips the direction, while tapping the other column, or the first
     * tap of all, selects that column descending. Example: points descending, tap points gives
     * points ascending, then tap players gives players descending.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sort_players:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() == iv_sort_players.getId())
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    else {
                        currentSortType = 1;//descending
                        currentSortBy = iv_sort_players;
                    }

                } else {
                    currentSortType = 1;//descending
                    currentSortBy = iv_sort_players;
                }
                updateSortArrow();
                break;

            case R.id.ll_sort_points:
                if (currentSortBy != null) {
                    if (currentSortBy.getId() == iv_sort_points.getId())
                        currentSortType = (currentSortType == 0 ? 1 : 0);
                    else {
                        currentSortType = 1;//descending
                        currentSortBy = iv_sort_points;
                    }

                } else {
                    currentSortType = 1;//descending
                    currentSortBy = iv_sort_points;
                }
                updateSortArrow();
                break;
        }
    }

    /**
     * Unlike onClick this sets the column by index (0 players, 1 points) and the given direction
     * without toggling, then re-sorts; any other index changes nothing. It does nothing when
     * detached or before the adapter exists.
     */
    public void perFormFilter(int sortIndex,int sortType){
        if(getView()==null)
            return;

        if(adapter==null||getActivity()==null)
            return;

        switch (sortIndex){
            case 0:
                currentSortBy=iv_sort_players;
                this.currentSortType=sortType;
                updateSortArrow();
                break;
            case 1:
                currentSortBy=iv_sort_points;
                this.currentSortType=sortType;
                updateSortArrow();
                break;
        }
    }
    /**
     * Shows only the active column's arrow, rotating it 180 degrees for ascending (0) and 0
     * degrees for descending (1), then runs the filter. The constraint string is the arrow id, but
     * the filter ignores it and sorts from the fields.
     */
    private void updateSortArrow() {
        if (currentSortBy == null) {
            updateViewVisibitity(iv_sort_players, View.INVISIBLE);
            updateViewVisibitity(iv_sort_points, View.INVISIBLE);
        } else {

            switch (currentSortBy.getId()) {
                case R.id.iv_sort_players:
                    updateViewVisibitity(iv_sort_players,  View.VISIBLE);
                    updateViewVisibitity(iv_sort_points,  View.INVISIBLE);
                    break;

                case R.id.iv_sort_points:
                    updateViewVisibitity(iv_sort_players,  View.INVISIBLE);
                    updateViewVisibitity(iv_sort_points,  View.VISIBLE);
                    break;
            }

            if (currentSortType == 0) {
                currentSortBy.setRotation(180);
            } else
                currentSortBy.setRotation(0);

            // Only reached once currentSortBy is set, which in the shown paths happens after
            // initializeRecyclerView has created the adapter.
            adapter.getFilter().filter(String.valueOf(currentSortBy.getId()));
        }
    }

    @Override
    public void onPageSelected() {
        getMatchPlayerStats();
    }

    /**
     * Both branches hide ll_top_players, so it ends up hidden whenever a match model exists,
     * whether past or not.
     */
    private void setBottomLayData() {

        MatchModel mMatchModel = getMatchModel();

        if (mMatchModel != null) {
            if (mMatchModel.isPastMatch()) {
                updateViewVisibitity(ll_top_players, View.GONE);
            } else {
                updateViewVisibitity(ll_top_players, View.GONE);
            }
        }
    }

    /**
     * Per android.widget.Filter, performFiltering runs on a worker thread and publishResults on
     * the UI thread. Null results are passed on, and publishResults sorts the list in place and
     * refreshes the rows.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            return null;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Collections.sort(playerStatsModels,listSorter);

            if (adapter != null && getActivity() != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Compares getSelected_by or getPoints as floats, swapping the arguments for descending order;
     * with no column chosen it returns 0, and because Collections.sort is stable the list keeps
     * its order. Example: points 12.5 and 30 descending gives Float.compare(30, 12.5) > 0, so the
     * 30-point player comes first.
     */
    Comparator listSorter = new Comparator() {

        @Override
        public int compare(Object o, Object o1) {
            if (currentSortBy != null) {
                PlayerStatsModel model1 = (PlayerStatsModel)o;
                PlayerStatsModel model2 = (PlayerStatsModel)o1;
                switch (currentSortBy.getId()) {
                    case R.id.iv_sort_players:
                        if (currentSortType == 1)//descending
                            return Float.compare (model2.getSelected_by(), model1.getSelected_by());
                        else
                            return Float.compare (model1.getSelected_by(), model2.getSelected_by());

                    case R.id.iv_sort_points:
                        if (currentSortType == 1)//descending
                            return Float.compare (model2.getPoints(), model1.getPoints());
                        else
                            return Float.compare (model1.getPoints(), model2.getPoints());
                }
            }
            return 0;
        }
    };

    private void initializeRecyclerView() {

        // getFilter is overridden to return this fragment's filter so sorting reads the fragment's
        // sort state, and the last item's bottom margin is the height of rl_bottom_lay plus 20 dp
        // converted to pixels.
        adapter = new MatchStatsAdapterDuo(getActivity(), playerStatsModels) {

            @Override
            public Filter getFilter() {
                return filter;
            }

            @Override
            public MatchModel getMatchModel() {
                return MatchStatsFragmentDuo.this.getMatchModel();
            }

            @Override
            public int getLastItemBottomMargin() {
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(20);
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // The position indexes the list as currently sorted; an out-of-range
                        // position or any other exception is caught, so the tap has no effect.
                        try {

                            PlayerStatsModel model = playerStatsModels.get(position);
                            openPlayerEventsDialog(model);

                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void openPlayerEventsDialog(PlayerStatsModel model) {

        model.setOpenForDuo(true);

        PlayerEventsDialog playerDetailsDialog = PlayerEventsDialog.getInstance(null);
        playerDetailsDialog.setPlayerStatsModel(model);
        // Shown through the child fragment manager, tagged with the dialog's simple class name.
        playerDetailsDialog.show(getChildFm(),
                playerDetailsDialog.getClass().getSimpleName());
    }

    /**
     * Under ContestDetailActivityDuo the duo_comb_id comes from the first contest of the
     * activity's category model, and a null category model stops the request; under any other host
     * it stays 0. The refreshing indicator is shown only when this fragment is the host's current
     * page.
     */
    private void getMatchPlayerStats() {

        if (getMatchModel() == null)
            return;

        if (getActivity() == null)
            return;

        int duo_comb_id=0;

            if (getActivity() instanceof MyContestActivityDuo) {
                Fragment childFragment = ((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment();

                if(childFragment instanceof MatchStatsFragmentDuo)
                    ((MyContestActivityDuo) getActivity()).showRefreshing();

            }else if(getActivity() instanceof ContestDetailActivityDuo){

                Fragment childFragment=((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment();
                if(childFragment instanceof MatchStatsFragmentDuo)
                    ((ContestDetailActivityDuo)getActivity()).showRefreshing();

                ContestCategoryModel contestCategoryModel=((ContestDetailActivityDuo)getActivity()).getContestCategoryModel();
                if(contestCategoryModel==null)
                    return;

                duo_comb_id=contestCategoryModel.getContests().get(0).getDuo_comb_id();
            }

        getWebRequestHelper().getMatchPlayersStatsDuo(getMatchModel().getMatch_id(),duo_comb_id, this);
    }

    /**
     * Hides the refreshing indicator under the same current-page check used when sending, before
     * base handling runs. Responses with code 401 or 412 stop after base handling, and only
     * ID_MATCH_PLAYERS_STATS is processed further.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        if (getActivity() == null)
            return;

        if (getActivity() instanceof MyContestActivityDuo) {

            Fragment mFragment = ((MyContestActivityDuo) getActivity()).getCurrentSelectedFragment();

            if (mFragment instanceof MatchStatsFragmentDuo)
                ((MyContestActivityDuo) getActivity()).hideRefreshing();

        } else if (getActivity() instanceof ContestDetailActivityDuo) {

            Fragment mFragment = ((ContestDetailActivityDuo) getActivity()).getCurrentSelectedFragment();

            if (mFragment instanceof MatchStatsFragmentDuo) {
                ((ContestDetailActivityDuo)getActivity()).hideRefreshing();
            }
        }

        super.onWebRequestResponse(webRequest);

        if (webRequest.getResponseCode() == 401)
            return;

        if (webRequest.getResponseCode() == 412)
            return;

        switch (webRequest.getWebRequestId()) {

            case WebRequestConstants.ID_MATCH_PLAYERS_STATS:
                handleMatchPlayersStatsResponse(webRequest);
                break;
        }
    }

    /**
     * On success the shared list is replaced with the data, left empty for null or empty data, and
     * the sort is reapplied. With no sort chosen it sorts by points descending, otherwise
     * perFormFilter repeats the previous column and direction, so the order survives reloads. On
     * error the server message is shown unless the fragment is finishing.
     */
    private void handleMatchPlayersStatsResponse(WebRequest webRequest) {

        PlayerStatsResponseModel mPlayerStatsResponseModel = webRequest.getResponsePojo(PlayerStatsResponseModel.class);
        if (mPlayerStatsResponseModel == null)
            return;

        if (!mPlayerStatsResponseModel.isError()) {

            List<PlayerStatsModel> playerStatsModels = mPlayerStatsResponseModel.getData();
            this.playerStatsModels.clear();
            if (playerStatsModels != null && playerStatsModels.size() > 0)
                this.playerStatsModels.addAll(playerStatsModels);

            if (isFinishing())
                return;
            if (adapter != null)
                adapter.notifyDataSetChanged();

            if(currentSortBy==null)
                performDefaultSort();
            else {
                if (currentSortBy.getId() == iv_sort_players.getId()) {
                    perFormFilter(0, currentSortType);
                } else if (currentSortBy.getId() == iv_sort_points.getId()) {
                    perFormFilter(1, currentSortType);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            if (isFinishing())
                return;

            showErrorMsg(mPlayerStatsResponseModel.getMessage());
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_match_stats;
    }
}

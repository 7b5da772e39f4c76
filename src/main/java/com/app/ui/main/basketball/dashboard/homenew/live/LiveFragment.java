/*
 * Shows the basketball live-match list that is held in the application singleton, and refreshes it
 * from the server. initializeComponent finds the views, wires the swipe refresh and the list, then
 * calls onPageSelected, which starts the matches request. onWebRequestResponse stops the spinner
 * and passes the result to handleUpcomingMatchesResponse. That method replaces the shared list
 * under the application lock, refreshes the adapter and the empty-state view, and starts the
 * application timer. Tapping a row stores the match as selected and opens the standard or duo
 * contest screen, with the match id and this fragment's class name as extras.
 */
package com.app.ui.main.basketball.dashboard.homenew.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.basketball.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment
{
    private RecyclerView recycler_view;
    private LiveMatchAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    private TextView tv_no_item;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view already exists it is returned as is, so the base class does not inflate the
        // layout a second time.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Every lookup here depends on getView() being non-null. setupSwipeLayout must run before
        // onPageSelected, because onPageSelected does nothing while swipe_layout is null.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        // The empty-state block stays hidden until a response decides whether the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView()
    {
        // The adapter is built on the list returned by getLiveMatchesBasketball. The response
        // handler clears and refills the list from that same getter, then calls
        // notifyDataSetChanged.
        adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatchesBasketball())
        {
            @Override
            public int getViewHeight()
            {
                // Each row is 26% of the list width, so a 1000 px wide list gives 260 px rows.
                // Before layout the width is 0, which gives a height of 0.
                return Math.round(recycler_view.getWidth()*0.26f);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);


        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes the shared list directly. An out-of-range index, or any
                    // other failure, is swallowed by the empty catch.
                    MatchModel matchModel = MyApplication.getInstance().getLiveMatchesBasketball().get(position);
                    if (matchModel != null) {
                        // A click on the view with id ll_duo_contest opens the duo screen, and a
                        // click on any other view opens the standard screen. Both branches put the
                        // match id under DATA and this fragment's simple class name under DATA1.
                        if (v.getId() == R.id.ll_duo_contest) {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle data = new Bundle();
                            data.putString("DATA", matchModel.getMatch_id());
                            data.putString("DATA1", LiveFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(data);
                        } else {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle data = new Bundle();
                            data.putString("DATA", matchModel.getMatch_id());
                            data.putString("DATA1", LiveFragment.this.getClass().getSimpleName());
                            goToMyContestActivity(data);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

    }



    private void goToMyContestActivity(Bundle data)
    {
        // Navigation stops if the host is finishing, if there is no current game, or if that game
        // is not basketball. Finishing is checked again just before startActivity.
        if (isFinishing()) return;
        GameModel game = MyApplication.getInstance().getCurrentGame();
        if (game == null) return;
        if (game.isBasketBall())
        {
            Intent myContestIntent = new Intent(getActivity(), MyContestActivity.class);
            if (data != null)
            {
                myContestIntent.putExtras(data);
            }
            if (isFinishing()) return;
            startActivity(myContestIntent);
            if (getActivity() == null) return;
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }


    }

    /**
     * Same guards and transition as goToMyContestActivity, but it targets MyContestActivityDuo.
     */
    private void goToMyContestActivityDuo(Bundle data)
    {
        if (isFinishing()) return;
        GameModel game = MyApplication.getInstance().getCurrentGame();
        if (game == null) return;
        if (game.isBasketBall())
        {
            Intent myContestIntent = new Intent(getActivity(), MyContestActivityDuo.class);
            if (data != null)
            {
                myContestIntent.putExtras(data);
            }
            if (isFinishing()) return;
            startActivity(myContestIntent);
            if (getActivity() == null) return;
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }


    }

    @Override
    public void onPageSelected()
    {
        // A null swipe_layout means the views are not set up yet, so a call that arrives before
        // initializeComponent sends no request.
        if (swipe_layout == null) return;

        getUpcomingMatches();

    }

    private void getUpcomingMatches()
    {
        // While the request is in flight the spinner shows and the empty state is hidden.
        // onWebRequestResponse turns the spinner off.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        getWebRequestHelper().getUpcomingMatches("L", this);

    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The spinner is stopped first, so it also stops for 401 and 412 responses and for other
        // request ids.
        if (swipe_layout != null) swipe_layout.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        // responses with code 401 or 412 are not handled here
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.getResponseCode() == 412) return;

        // request id 8: upcoming matches
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPCOMING_MATCHES) {
            handleUpcomingMatchesResponse(webRequest);
        }

    }
    private void handleUpcomingMatchesResponse(WebRequest webRequest)
    {
        UpcomingMatchesResponseModel upcomingMatchesResponseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A response that cannot be parsed leaves the current list and views unchanged.
        if (upcomingMatchesResponseModel == null) return;

        if (!upcomingMatchesResponseModel.isError())
        {
            MyApplication.getInstance().setServerDate(upcomingMatchesResponseModel.getServer_date());
            // Clearing and then adding under the shared lock makes the list mirror exactly this
            // response. Null or empty data leaves the list empty, and the no-data view is then
            // shown.
            synchronized (MyApplication.getInstance().getLock())
            {
                List<MatchModel> matchModels = upcomingMatchesResponseModel.getData();

                MyApplication.getInstance().getLiveMatchesBasketball().clear();
                if (matchModels != null && matchModels.size() > 0)
                {
                    MyApplication.getInstance().getLiveMatchesBasketball().addAll(matchModels);
                }
                // Returning here releases the lock. The list has already been replaced, even
                // though the adapter is not notified.
                if (isFinishing()) return;
                adapter.notifyDataSetChanged();

                updateNoDataView();
                // The timer is started after every successful load.
                MyApplication.getInstance().startTimer();

            }



        } else {
            if (isFinishing()) return;
            // The server's error message is shown only if the host is not finishing. In that case
            // the list keeps its previous contents.
            showErrorMsg(upcomingMatchesResponseModel.getMessage());
        }

    }

    private void updateNoDataView()
    {
        // The empty-state block is shown only when the shared list has no matches, and the message
        // is set at that point.
        if (MyApplication.getInstance().getLiveMatchesBasketball().size() > 0)
        {
           updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Live match available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }




    @Override
    public int getLayoutResourceId()
    {
        // Returns the layout resource that the base class uses for this fragment's view.
        return R.layout.fargment_home;
    }
}

/*
 * Shows the user's live cricket matches in a pull-to-refresh list that draws from the
 * application-wide live-match list held by MyApplication. initializeComponent finds the views,
 * builds the adapter over that list and then calls onPageSelected, which shows the spinner and
 * requests the customer's live matches. onWebRequestResponse stops the spinner and, for the
 * live-matches request id, replaces the shared list's contents under the application lock, then
 * refreshes the adapter and the empty view. Tapping a row stores that match as the selected match
 * and opens either the duo contest screen or the regular contest screen. The join-contest button
 * tells the dashboard to show its first tab and goes back.
 */
package com.app.ui.main.cricket.dashboard.mymatches.live;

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
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {

    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;
    private MyLiveAdapter adapter;
    private SwipeRefreshLayout swipe_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null getView() means the layout already exists for this fragment, so it is
        // returned as is and keeps its views and listeners instead of being inflated a second
        // time.
        View view = getView();
        if (view != null) {
            // Do not inflate the layout again.
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view=(RecyclerView) getView().findViewById(R.id.recycler_view);
        // The swipe layout must be set up before onPageSelected runs below, because onPageSelected
        // does nothing while swipe_layout is null.
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());

        // The empty view stays hidden until the first response shows whether any matches exist.
        updateViewVisibitity(ll_no_item, View.GONE);

        // The adapter must exist before the fetch starts, because the response handler calls
        // adapter.notifyDataSetChanged.
        initializeRecyclerView();
        onPageSelected();
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout=(SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_contest && getActivity() != null) {
            ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView() {
        // The adapter gets the list returned by getMyLiveMatchesCricket. The response handler
        // refills the list from that same getter and only calls notifyDataSetChanged, so no new
        // adapter is created.
        adapter=new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatchesCricket()) {
            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width plus 30dp. For example, a width of 1080px
                // gives 280.8, which rounds to 281. On a screen where 30dp is 90px, the result is
                // 371px.
                return Math.round(recycler_view.getWidth()*0.26F) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes the same shared list the adapter draws from. Any
                    // exception, such as an index left stale by a refresh, is caught, and the tap
                    // then does nothing.
                    MatchModel matchModel = MyApplication.getInstance().getMyLiveMatchesCricket().get(position);
                    if (matchModel == null) {
                        return;
                    }
                    // The view passed in is the duo-contest section when the adapter forwards a
                    // tap on it. Every other tap opens the regular contest screen. Both branches
                    // pass the match id as "DATA" and this fragment's simple class name as
                    // "DATA1".
                    if (v.getId() == R.id.ll_duo_contest) {
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(bundle);
                    } else {
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void goToMyContestActivity(Bundle bundle) {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        // Nothing opens unless the current game is cricket.
        if (gameModel != null && gameModel.isCricket()) {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // The screen is started first. The fade transition is then applied only while
            // isFinishing() reports false.
            if (isFinishing()) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        // The duo path checks isFinishing() both before building the intent and before starting
        // it. It also checks for a null activity before applying the transition.
        if (isFinishing()) {
            return;
        }
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null && gameModel.isCricket()) {
            Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isFinishing()) {
                return;
            }
            startActivity(intent);
            if (getActivity() == null) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMatchTimeUpdate() {
    }

    /**
     * This runs on setup, on every swipe refresh, and whenever the MatchTimerListener caller
     * invokes it. Calls made before setupSwipeLayout has run are ignored.
     */
    @Override
    public void onPageSelected() {
        if(swipe_layout==null){
            return;
        }
        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches() {
        // The spinner stays on until onWebRequestResponse turns it off.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest mRequest) {
        // The spinner is stopped for every response, before the base handling and the status
        // checks, so it does not stay on after a 401, a 412 or another request id.
        if(swipe_layout!=null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(mRequest);
        // Responses with status 401 or 412 go only through the base handler and leave the list
        // untouched.
        if (mRequest.getResponseCode() == 401 || mRequest.getResponseCode() == 412) {
            return;
        }
        if(mRequest.getWebRequestId()==WebRequestConstants.ID_CUSTOMER_LIVE_MATCHES) {
            handleCustomerLiveMatchesResponse(mRequest);
        }
    }

    private void handleCustomerLiveMatchesResponse(WebRequest mRequest) {
        UpcomingMatchesResponseModel responseModel = mRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A response that yields no model leaves the list and the views as they were.
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        } else {
            // The shared list is cleared and refilled while the application lock is held. It is
            // cleared even when the data is null or empty, so an empty response empties the list
            // and the no-data view appears.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> matchList = responseModel.getData();
                MyApplication.getInstance().getMyLiveMatchesCricket().clear();
                if (matchList != null && matchList.size() > 0) {
                    MyApplication.getInstance().getMyLiveMatchesCricket().addAll(matchList);
                }
                // When finishing, the shared list is still updated, but the adapter and the empty
                // view are not touched.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        }
    }

    private void updateNoDataView() {
        // The empty view is visible exactly when the shared list has no entries.
        if (MyApplication.getInstance().getMyLiveMatchesCricket().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}

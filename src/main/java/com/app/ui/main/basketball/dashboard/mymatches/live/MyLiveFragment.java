/*
 * Shows the user's live basketball matches in a pull-to-refresh list and opens a contest screen
 * for a tapped match. initializeComponent binds the views, builds the adapter over the
 * application-held live-match list and starts a fetch through onPageSelected, which the swipe
 * gesture also calls. onWebRequestResponse stops the spinner and, on success, replaces the shared
 * list's contents under the application lock, then refreshes the adapter and the empty-state
 * panel. Taps read that same list by position, store the match as the selected match and launch
 * the regular or duo contest activity.
 */
package com.app.ui.main.basketball.dashboard.mymatches.live;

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
import com.app.ui.main.basketball.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {
    private RecyclerView recycler_view;
    private MyLiveAdapter adapter;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;
    private SwipeRefreshLayout swipe_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view this fragment already holds instead of inflating a new one, so widgets
        // bound in initializeComponent stay attached to what is on screen.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        // Must come after setupSwipeLayout, because onPageSelected does nothing while swipe_layout
        // is null, and after initializeRecyclerView, because a response calls
        // adapter.notifyDataSetChanged.
        onPageSelected();
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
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
        // Casts the host to DashboardActivityNew, so any other host would throw here; the flag is
        // raised before the back press that leaves this screen.
        if (v.getId() == R.id.tv_join_contest && getActivity() != null) {
            ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onMatchTimeUpdate() {
    }

    private void initializeRecyclerView() {
        // The adapter keeps the list returned here, while handleCustomerLiveMatchesResponse
        // refills the list from the same getter and only notifies, so rows stay current only while
        // both calls yield one list instance.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatchesBasketball()) {
            @Override
            public int getViewHeight() {
                int width = recycler_view.getWidth();
                // Row height is 30dp in pixels plus 26% of the list width, rounded; if 30dp
                // converts to 90px and the width is 1000px, the height is 90 + 260 = 350. Before
                // layout the width is 0 and only the dp part remains.
                return DeviceScreenUtil.getInstance().convertDpToPixel(30) + Math.round(width * .26f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Any exception while handling the tap, such as a position past the end after a
                // refill, is caught and the tap is ignored.
                try {
                    MatchModel item = MyApplication.getInstance().getMyLiveMatchesBasketball().get(position);
                    if (item == null) {
                        return;
                    }
                    // A tap on the duo panel opens the duo contest screen and a tap elsewhere in
                    // the row opens the regular one; both pass the match id as DATA and this
                    // class's simple name as DATA1.
                    if (v.getId() == R.id.ll_duo_contest) {
                        MyApplication.getInstance().setSelectedMatch(item);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", item.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(bundle);
                    } else {
                        MyApplication.getInstance().setSelectedMatch(item);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", item.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Starts only when a current game exists and is basketball; otherwise the tap does nothing.
     * The transition override is skipped if the activity is finishing once the start call returns.
     */
    private void goToMyContestActivity(Bundle bundle) {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isBasketBall()) {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinishing()) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        // Finishing is checked before reading the game and again just before starting, and a null
        // activity skips the transition.
        if (isFinishing()) {
            return;
        }
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isBasketBall()) {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Entry point for the first load and every refresh; ignored until setupSwipeLayout has bound
     * swipe_layout.
     */
    @Override
    public void onPageSelected() {
        if (swipe_layout == null) {
            return;
        }
        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches() {
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner set in getCustoemrLiveMatches stops before any other handling, so 401, 412
        // and error replies clear it too.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        // Base handling runs before the status check, so 401 and 412 replies are still processed
        // there but never parsed here.
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // 24: customer live matches request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_LIVE_MATCHES) {
            handleCustomerLiveMatchesResponse(webRequest);
        }
    }

    private void handleCustomerLiveMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel data = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (data == null) {
            return;
        }
        if (!data.isError()) {
            // Clearing, refilling and notifying all happen under the application lock, so other
            // code holding the same lock never sees the list half replaced.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> result = data.getData();
                // Cleared before the null or empty check, so such a reply empties the list and
                // brings up the empty-state panel.
                MyApplication.getInstance().getMyLiveMatchesBasketball().clear();
                if (result != null && result.size() > 0) {
                    MyApplication.getInstance().getMyLiveMatchesBasketball().addAll(result);
                }
                // When the activity is finishing the shared list is still updated but the views
                // are left alone.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {
            // A reply flagged as an error keeps the previous list and only shows its message.
            if (isFinishing()) {
                return;
            }
            showErrorMsg(data.getMessage());
        }
    }

    private void updateNoDataView() {
        // Shown at 0 matches, hidden at 1 or more.
        if (MyApplication.getInstance().getMyLiveMatchesBasketball().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


}

/*
 * Shows the user's finished kabaddi matches in a pull-to-refresh list backed by the past-matches
 * list held by MyApplication. initializeComponent binds the views, builds the adapter over that
 * list and calls onPageSelected, which starts the past-matches request; a swipe gesture makes the
 * same call. onWebRequestResponse stops the spinner, and for the past-matches request id the
 * handler replaces the list's contents under the application lock, then refreshes the adapter and
 * the empty-state view. Tapping a row stores that match as selected and opens the duo or the
 * regular contest screen, depending on which view was tapped.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.kabaddi.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener {

    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private MyResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment's existing view when it already has one, instead of letting the base
        // class build a new one.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_result;
    }

    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        // The swipe layout must exist before onPageSelected runs below, because onPageSelected
        // returns early while swipe_layout is null.
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty-state block stays hidden until a response proves the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        // The adapter is created before the first request starts, so the response handler can
        // always call notifyDataSetChanged on it.
        initializeRecyclerView();
        onPageSelected();
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through the same request path as the first load.
                onPageSelected();
            }
        });
    }

    /**
     * Left empty, so timer ticks do not refresh the rows.
     */
    @Override
    public void onMatchTimeUpdate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_contest:
                if (getActivity() != null) {
                    ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    private void initializeRecyclerView() {
        // The response handler never gives the adapter a new list. It clears and refills whatever
        // getMyPastMatchesKabaddi returns, so rows update only if that call yields the same list
        // instance the adapter holds.
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatchesKabaddi()) {
            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width plus 30dp. For example, a width of 1000 px
                // gives 260 px, plus 90 px if convertDpToPixel(30) returns 90 at density 3, for
                // 350 px. Before layout the width is 0, so only the 30dp part remains.
                return Math.round(recycler_view.getWidth() * 0.26f) + DeviceScreenUtil.getInstance().convertDpToPixel(30);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        LinearLayoutManager linearLayoutManager = getVerticalLinearLayoutManager();
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The match is looked up by position in the shared list. An out-of-range
                    // position or any other exception is swallowed, so the tap does nothing.
                    MatchModel matchModel = MyApplication.getInstance().getMyPastMatchesKabaddi().get(position);
                    if (matchModel != null) {
                        // The adapter passes the tapped view itself. The duo section opens the duo
                        // screen, and any other view opens the regular contest screen.
                        if (v.getId() == R.id.ll_duo_contest) {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle extras = new Bundle();
                            extras.putString("DATA", matchModel.getMatch_id());
                            // DATA carries the match id and DATA1 carries this fragment's simple
                            // class name.
                            extras.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(extras);
                        } else {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle extras = new Bundle();
                            extras.putString("DATA", matchModel.getMatch_id());
                            extras.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivity(extras);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void goToMyContestActivity(Bundle extras) {
        // Navigation happens only when the current game exists and is kabaddi; otherwise the tap
        // has no effect.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null) {
            if (gameModel.isKabaddi()) {
                Intent intent = new Intent(getActivity(), MyContestActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                // When isFinishing() reports true after the activity has started, the transition
                // override is skipped.
                if (isFinishing()) {
                    return;
                }
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    private void goToMyContestActivityDuo(Bundle extras) {
        // The duo path checks isFinishing() both before building the intent and before starting
        // it. It then checks for a null activity before overriding the transition.
        if (isFinishing())
            return;

        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null) {
            if (gameModel.isKabaddi()) {
                Intent duoIntent = new Intent(getActivity(), MyContestActivityDuo.class);
                if (extras != null) {
                    duoIntent.putExtras(extras);
                }
                if (isFinishing())
                    return;
                startActivity(duoIntent);
                if (getActivity() == null) {
                    return;
                }
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    @Override
    public void onPageSelected() {
        // Calls that arrive before initializeComponent has set up the swipe layout send no
        // request.
        if (swipe_layout == null) {
            return;
        }
        getCustomerPastMatches();
    }

    private void getCustomerPastMatches() {
        // The spinner is switched on here and switched off in onWebRequestResponse.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerPastMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops for every response, including errors and other request ids, before the
        // base class handles it.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 go no further than the base handler.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            // customer past matches request
            case WebRequestConstants.ID_CUSTOMER_PAST_MATCHES:
                handleCustomerPastMatchesResponse(webRequest);
                break;
        }
    }

    private void handleCustomerPastMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel pojo = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // A response body that cannot be parsed leaves the list and views unchanged and shows no
        // message.
        if (pojo == null) {
            return;
        }
        if (!pojo.isError()) {
            // Clearing and refilling happen under the shared lock, so other code holding the same
            // lock never sees a half-replaced list. Null or empty data leaves the list empty, and
            // the empty-state view then shows.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = pojo.getData();
                MyApplication.getInstance().getMyPastMatchesKabaddi().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyPastMatchesKabaddi().addAll(list);
                }

                // If the screen is finishing, the list is still updated but the views are not
                // touched.
                if (isFinishing())
                    return;
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {
            if (isFinishing())
                return;
            // On a server error the previous list stays as it was, and only the message is shown.
            showErrorMsg(pojo.getMessage());
        }
    }

    private void updateNoDataView() {
        if (MyApplication.getInstance().getMyPastMatchesKabaddi().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}

/*
 * Shows the user's live soccer matches in a pull-to-refresh list backed by a match list kept in
 * the application singleton. initializeComponent finds the views, builds the adapter over that
 * shared list and calls onPageSelected, which asks the server for live matches; a swipe refresh
 * takes the same path. When the reply arrives, onWebRequestResponse stops the spinner, and on
 * success the shared list is cleared and refilled under the application's lock, then the adapter
 * is notified and the empty-state view is toggled. Tapping a row opens the contest screen for that
 * match, or the duo contest screen when the duo section was tapped, and the join-contest button
 * goes back to the dashboard.
 */
package com.app.ui.main.soccer.dashboard.mymatches.live;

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
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.soccer.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {
    private SwipeRefreshLayout swipe_layout;
    private MyLiveAdapter adapter;
    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a view, it is handed back as is instead of inflating the
        // layout again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Kept hidden until a successful reply shows the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();
        // This must come after setupSwipeLayout, because onPageSelected does nothing while
        // swipe_layout is still null.
        onPageSelected();
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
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


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_join_contest) {
            if (getActivity() != null) {
                ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
                getActivity().onBackPressed();
            }
        }
    }

    private void initializeRecyclerView() {
        // The adapter gets the list returned by getMyLiveMatchesSoccer, the same getter the
        // response handler clears and refills before it notifies this adapter.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatchesSoccer()) {
            @Override
            public int getViewHeight() {
                // The row height is 26% of the list width plus 30 dp in pixels; for example, a
                // 1000 px wide list gives 260 px plus the converted 30 dp. Before layout getWidth
                // is 0, so only the 30 dp part remains.
                int ht = Math.round((recycler_view.getWidth() * 0.26f)) + DeviceScreenUtil.getInstance().convertDpToPixel(30f);
                return ht;
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes the shared list directly; an out-of-range index throws
                    // and is swallowed by the empty catch.
                    MatchModel match = MyApplication.getInstance().getMyLiveMatchesSoccer().get(position);
                    if (match == null) {
                        return;
                    }
                    // The adapter forwards taps on the duo section with that view, so its id picks
                    // the duo screen; any other view opens the regular contest screen.
                    if (v.getId() == R.id.ll_duo_contest) {
                        MyApplication.getInstance().setSelectedMatch(match);
                        Bundle bundle = new Bundle();
                        // "DATA" carries the match id and "DATA1" the simple name of this
                        // fragment's class.
                        bundle.putString("DATA", match.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(bundle);
                    } else {
                        MyApplication.getInstance().setSelectedMatch(match);

                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", match.getMatch_id());
                        bundle.putString("DATA1", MyLiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    private void goToMyContestActivity(Bundle bundle) {
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        // Navigation happens only while the current game is soccer; otherwise the tap does
        // nothing.
        if (currentGame == null || !currentGame.isSoccer()) {//current game not soccer..
            return;
        }
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // The activity is already started at this point, so this check only skips the transition
        // animation.
        if (isFinishing()) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if (currentGame == null || !currentGame.isSoccer()) {//current game not soccer..
            return;
        }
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


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageSelected() {
        // swipe_layout stays null until initializeComponent has run, so earlier calls fetch
        // nothing.
        if (swipe_layout == null) {
            return;
        }
        getCustoemrLiveMatches();
    }


    @Override
    public void onMatchTimeUpdate() {

    }


    private void getCustoemrLiveMatches() {
        // The spinner goes on before the request; onWebRequestResponse turns it off for every
        // reply.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Stopping the spinner first means it also stops for unparsable, error, 401 and 412
        // replies.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // The base class handles 401 and 412, so this class leaves them alone.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {//already handled by the base class..
            return;
        }
        // 24: customer live matches request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_LIVE_MATCHES) {
            handleCustomerLiveMatchesResponse(webRequest);
        }
    }


    private void handleCustomerLiveMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel response = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (response == null) {//unparsable response..
            return;
        }
        if (!response.isError()) {//success response..
            // The clear and refill run under the application's shared lock, so other code that
            // takes the same lock never sees a half-built list.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = response.getData();
                // The list is cleared even when data is null or empty, so an empty success reply
                // empties the list and shows the no-data view.
                MyApplication.getInstance().getMyLiveMatchesSoccer().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyLiveMatchesSoccer().addAll(list);
                }
                // If the host is finishing, the list is still updated but the views are not
                // touched; the return also releases the lock.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {//error response..
            if (isFinishing()) {
                return;
            }
            // Error replies leave the list unchanged and only show the server's message.
            showErrorMsg(response.getMessage());
        }
    }


    private void updateNoDataView() {
        if (MyApplication.getInstance().getMyLiveMatchesSoccer().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


}

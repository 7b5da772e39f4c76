/*
 * Shows the signed-in user's live kabaddi matches in a pull-to-refresh list. initializeComponent
 * finds the views, builds MyLiveAdapter over the list held by MyApplication, and then calls
 * onPageSelected, which turns on the refresh spinner and sends the live-matches request with this
 * fragment as the callback. onWebRequestResponse stops the spinner and passes a success to
 * handleCustomerLiveMatchesResponse. That method refills the shared list under the application
 * lock, notifies the adapter and toggles the empty-state view. Tapping a row opens the contest
 * screen, tapping its duo section opens the duo contest screen, and the join-contest button sends
 * the user back to the dashboard's first tab.
 */
package com.app.ui.main.kabaddi.dashboard.mymatches.live;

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
import com.app.ui.main.kabaddi.dashboard.mymatches.live.adapters.MyLiveAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyLiveFragment extends AppBaseFragment implements MatchTimerListener {

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_live;
    }

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private MyLiveAdapter adapter;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;

    /**
     * Reuses the view the fragment already has, so the base class inflates the layout only when no
     * view exists yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);

        // This must run before onPageSelected below, because onPageSelected does nothing while
        // swipe_layout is still null.
        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        int noImageId = MyApplication.getInstance().getNoDataImageForGame();
        iv_no_data.setImageResource(noImageId);

        // The empty-state view stays hidden until a response shows whether the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        // The adapter has to exist before any response arrives, because the response handler calls
        // adapter.notifyDataSetChanged without a null check.
        initializeRecyclerView();

        onPageSelected();

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);

        // Pulling to refresh resends the same request that the first load sends.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPageSelected();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Casts the host to DashboardActivityNew, sets its needShowFirstTab flag, then goes back
        // so that screen can act on the flag.
        if (view.getId() == R.id.tv_join_contest && getActivity() != null) {
            ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView() {
        // The adapter receives the same list object that the response handler clears and refills,
        // so notifyDataSetChanged is enough to show new data.
        adapter = new MyLiveAdapter(getActivity(), MyApplication.getInstance().getMyLiveMatchesKabaddi()) {
            @Override
            public int getViewHeight() {
                int width = recycler_view.getWidth();
                // Row height is 26% of the list width plus 30dp; with a 1000 px wide list,
                // round(260.0) gives 260 px, and the 30dp in pixels is added to that.
                int height = Math.round(width * 0.26F) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);

                return height;
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try {
                            // The position indexes the same shared list the adapter shows; any
                            // exception here is caught and ignored, so a tap on a stale position
                            // does nothing.
                            List<MatchModel> list = MyApplication.getInstance().getMyLiveMatchesKabaddi();
                            MatchModel matchModel = list.get(position);

                            if (matchModel != null) {
                                // A tap on the duo section reaches this method with the
                                // ll_duo_contest view itself, passed on by the adapter's
                                // performItemClick, so the view id picks the screen.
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
                            }
                        } catch (Exception exp) {
                        }
                    }
                });
    }


    /**
     * Opens the screen only while the current game is kabaddi; the extras carry the match id under
     * "DATA" and this fragment's simple class name under "DATA1".
     */
    private void goToMyContestActivity(Bundle bundle) {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null && gameModel.isKabaddi()) {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinishing()) return;
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        // The isFinishing checks stop the launch, or the transition, once the host is going away.
        if (isFinishing()) return;
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null && gameModel.isKabaddi()) {
            Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isFinishing()) return;
            startActivity(intent);
            if (getActivity() == null) return;
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPageSelected() {

        if (swipe_layout == null) return;

        getCustoemrLiveMatches();
    }

    private void getCustoemrLiveMatches() {
        // The spinner stays on until onWebRequestResponse turns it off.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerLiveMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        // The spinner is stopped before anything else, so a 401, a 412 or an unmatched request id
        // still ends the refresh.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }

        super.onWebRequestResponse(webRequest);

        // Responses with code 401 or 412 stop here after the base class has handled them.
        if (webRequest.getResponseCode() == 401) return;
        if (webRequest.getResponseCode() == 412) return;

        // 24: customer live matches request
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_LIVE_MATCHES) {
            handleCustomerLiveMatchesResponse(webRequest);
        }
    }

    /**
     * Returns without changes if the body can't be read. On success it clears the shared list and
     * then adds the new matches; a null or empty data list leaves the list empty and shows the
     * no-item view. On an error flag it shows the server message and keeps the old list.
     */
    private void handleCustomerLiveMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (responseModel == null) return;

        if (!responseModel.isError()) {

            // Clearing and refilling happen under the same lock other code on
            // MyApplication.getLock() uses, so those readers never see a half-filled list.
            synchronized (MyApplication.getInstance().getLock()) {

                List<MatchModel> upcomingMatches = responseModel.getData();

                MyApplication.getInstance().getMyLiveMatchesKabaddi().clear();
                if (upcomingMatches != null && upcomingMatches.size() > 0) {

                    MyApplication.getInstance().getMyLiveMatchesKabaddi().addAll(upcomingMatches);
                }
                // When the host is finishing, the shared list has already been replaced but the
                // adapter is not notified.
                if (isFinishing()) return;
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {
            if (isFinishing()) return;
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void updateNoDataView() {

        // The no-item view is shown only when the shared list is empty.
        if (MyApplication.getInstance().getMyLiveMatchesKabaddi().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public void onMatchTimeUpdate() {

    }
}

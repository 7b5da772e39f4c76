/*
 * Shows the live kabaddi matches held in a list on the application singleton, reloads that list
 * from the server, and opens a contest screen when a row is tapped. Setup wires the swipe layout,
 * the empty-state views and the adapter, then starts a fetch through onPageSelected, and
 * pull-to-refresh takes the same path. The response handler replaces the shared list under the
 * application lock, notifies the adapter, updates the empty-state view and starts the application
 * timer. Taps read the same shared list by position and pass the match id and this class's simple
 * name to the chosen screen.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.live;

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
import com.app.ui.main.kabaddi.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment {

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    /**
     * Built over the application's live-match list itself, so clearing and refilling that list and
     * then notifying is how new data reaches the rows.
     */
    private LiveMatchAdapter adapter;

    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_no_item;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment still holds a view, that view is returned and the layout is not
        // inflated again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        // Stays hidden until a successful response leaves the list empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();
        // Must run after setupSwipeLayout, because onPageSelected does nothing while swipe_layout
        // is null.
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same fetch as the first load.
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatchesKabaddi()) {

            @Override
            public int getViewHeight() {
                // Each row is 26% of the list width, rounded; a list 1080 px wide gives
                // Math.round(280.8) = 281 px.
                return Math.round(recycler_view.getWidth() * 0.26f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // The position indexes the same shared list the adapter shows, and any exception from the
        // lookup or navigation is caught and ignored, so the tap then does nothing.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener((recyclerView, position, v) -> {
            try {
                MatchModel model = MyApplication.getInstance().getLiveMatchesKabaddi().get(position);
                if (model != null) {
                    // A tap on the duo-contest view opens the duo screen and any other tap opens
                    // the regular one; both first store the match as the selected match.
                    if (v.getId() == R.id.ll_duo_contest) {
                        MyApplication.getInstance().setSelectedMatch(model);
                        Bundle b = new Bundle();
                        b.putString("DATA", model.getMatch_id());
                        b.putString("DATA1", LiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(b);
                    } else {
                        MyApplication.getInstance().setSelectedMatch(model);
                        Bundle b = new Bundle();
                        b.putString("DATA", model.getMatch_id());
                        b.putString("DATA1", LiveFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(b);
                    }
                }
            } catch (Exception e) {

            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void goToMyContestActivity(Bundle b) {
        // Navigation happens only while the host is not finishing and the current game exists and
        // is kabaddi.
        if (isFinishing()) {
            return;
        }
        GameModel model = MyApplication.getInstance().getCurrentGame();
        if (model == null) {
            return;
        }
        if (!model.isKabaddi()) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (b != null) {
            intent.putExtras(b);
        }
        if (isFinishing()) {
            return;
        }
        startActivity(intent);
        // The fade transition is applied only while the fragment is still attached to an activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyContestActivityDuo(Bundle b) {
        // Same guards as goToMyContestActivity, with the duo screen as the target.
        if (isFinishing()) {
            return;
        }
        GameModel model = MyApplication.getInstance().getCurrentGame();
        if (model == null) {
            return;
        }
        if (!model.isKabaddi()) {
            return;
        }
        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
        if (b != null) {
            intent.putExtras(b);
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
    public void onPageSelected() {
        // Calls made before initializeComponent find no swipe layout and fetch nothing.
        if (swipe_layout == null) {
            return;
        }
        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // The result arrives in onWebRequestResponse under ID_UPCOMING_MATCHES.
        getWebRequestHelper().getUpcomingMatches("L",this);
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        // The spinner is stopped before any status check, so it stops on every response, including
        // 401 and 412.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(response);
        // For 401 and 412 only the base class handling runs; match handling is skipped.
        if (response.getResponseCode() == 401) {

        } else if (response.getResponseCode() == 412) {

        } else {
            switch (response.getWebRequestId()) {
                // upcoming matches request
                case WebRequestConstants.ID_UPCOMING_MATCHES:
                    handleUpcomingMatchesResponse(response);
                    break;

            }
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest response) {
        // With no parsed body the method returns and the empty-state view stays hidden, as
        // getUpcomingMatches left it.
        UpcomingMatchesResponseModel pojo = response.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (pojo == null) {
            return;
        }
        if (!pojo.isError()) {
            MyApplication.getInstance().setServerDate(pojo.getServer_date());
            // The list is cleared and refilled inside the application lock, so code taking the
            // same lock never sees it half replaced. A null or empty result leaves it empty.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> list = pojo.getData();
                MyApplication.getInstance().getLiveMatchesKabaddi().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getLiveMatchesKabaddi().addAll(list);
                }
                // If the host is finishing, the shared list is already replaced, but the adapter,
                // empty-state view and timer are left untouched.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
                MyApplication.getInstance().startTimer();
            }

        } else {
            if (isFinishing()) {
                return;
            }
            // A response flagged as an error shows its server message and leaves the shared list
            // as it was.
            showErrorMsg(pojo.getMessage());
        }
    }

    private void updateNoDataView() {
        // The empty-state text and view are shown only when the shared list has no matches after
        // the reload.
        if (MyApplication.getInstance().getLiveMatchesKabaddi().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Live match available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}

/*
 * Shows the soccer matches fetched from the server with status code "L", keeping them in a list on
 * the application singleton that is also handed to the adapter. initializeComponent finds the
 * views, builds the adapter and then triggers the first load through onPageSelected, and
 * swipe-to-refresh reuses the same path. onWebRequestResponse stops the spinner and sends the
 * matches response to handleUpcomingMatchesResponse, which refills the shared list under the
 * application lock, then refreshes the adapter and the empty-state view. Tapping a row opens one
 * of two contest screens, chosen by which view inside the row was clicked.
 */
package com.app.ui.main.soccer.dashboard.homenew.live;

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
import com.app.ui.main.soccer.dashboard.homenew.live.adapters.LiveMatchAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class LiveFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LiveMatchAdapter adapter;
    private LinearLayout ll_no_item;
    private TextView tv_no_item;
    private ImageView iv_no_data;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a view, that view is returned instead of being inflated
        // again.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Every lookup goes through getView(), so this method must run after the view exists.
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        // The empty-state block stays hidden until a response shows there are no matches.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();

        // This call comes after setupSwipeLayout has assigned swipe_layout, because onPageSelected
        // returns early while it is null.
        onPageSelected();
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

    private void initializeRecyclerView() {
        adapter = new LiveMatchAdapter(getActivity(), MyApplication.getInstance().getLiveMatchesSoccer()) {
            @Override
            public int getViewHeight() {
                // Each row's height is 26% of the list width, so a 1000 px wide list gives rows of
                // 260 px. A width of 0 before layout gives 0.
                return Math.round(recycler_view.getWidth() * 0.26f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The tapped position indexes the same application list that was given to the
                    // adapter. Any exception here, such as an out-of-range index, is caught and
                    // ignored, so the tap then does nothing.
                    MatchModel data = MyApplication.getInstance().getLiveMatchesSoccer().get(position);
                    if (data != null) {
                        // A tap on the view with id ll_duo_contest opens the duo contest screen,
                        // and a tap anywhere else opens the regular one. Both branches store the
                        // selected match and pass the match id as "DATA" and this class's simple
                        // name as "DATA1".
                        if(v.getId()==R.id.ll_duo_contest){
                            MyApplication.getInstance().setSelectedMatch(data);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", data.getMatch_id());
                            bundle.putString("DATA1",LiveFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(bundle);
                        }else{
                            MyApplication.getInstance().setSelectedMatch(data);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", data.getMatch_id());
                            bundle.putString("DATA1",LiveFragment.this.getClass().getSimpleName());
                            goToMyContestActivity(bundle);
                        }

                    }
                } catch (Exception e) {

                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    private void goToMyContestActivity(Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        // Navigation only happens when the current game is soccer. For any other game, or when no
        // current game is set, the tap has no effect.
        if (currentGame != null && currentGame.isSoccer()) {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isFinishing()) {
                return;
            }
            startActivity(intent);

            // overridePendingTransition needs an attached activity, so the method returns when the
            // fragment has lost it.
            if (getActivity() == null) {
                return;
            }
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if (currentGame != null && currentGame.isSoccer()) {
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
    public void onPageSelected() {
        // This guard covers calls that arrive before initializeComponent has set up the swipe
        // layout.
        if (swipe_layout == null) {
            return;
        }
        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // The status code "L" is passed through unchanged. The reply comes back to
        // onWebRequestResponse because this fragment is given as the callback.
        getWebRequestHelper().getUpcomingMatches("L", this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is stopped before any other check, so it also stops for the 401 and 412
        // responses that return early below.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // For 401 and 412 codes, only the base class's handling from the line above applies.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412
        ) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // request id of the matches request
            case WebRequestConstants.ID_UPCOMING_MATCHES:
                handleUpcomingMatchesResponse(webRequest);
                break;
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        // If the body cannot be parsed into the model, the previous list and views are left
        // untouched.
        UpcomingMatchesResponseModel response = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (response == null) {
            return;
        }
        if (!response.isError()) {
            MyApplication.getInstance().setServerDate(response.getServer_date());
            // The application lock is held for the whole clear, refill and refresh, so the shared
            // list is never seen half-filled by other code that takes the same lock.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> finalData = response.getData();
                // The list is cleared even when the response holds no data. An empty or null
                // result therefore removes the old matches and leads to the empty-state view.
                MyApplication.getInstance().getLiveMatchesSoccer().clear();
                if (finalData != null && finalData.size() > 0) {
                    MyApplication.getInstance().getLiveMatchesSoccer().addAll(finalData);
                }
                // If the screen is finishing, the list is still updated, but the adapter refresh
                // and the timer start are skipped.
                if (isFinishing()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                updateNoDataView();
                // The application timer is started after every successful load.
                MyApplication.getInstance().startTimer();
            }

        } else {
            if (isFinishing()) {
                return;
            }
            // The server's message is shown only when the response flags an error.
            showErrorMsg(response.getMessage());
        }
    }

    private void updateNoDataView() {
        if (MyApplication.getInstance().getLiveMatchesSoccer().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            // The empty-state text is set only on the branch that shows it.
            tv_no_item.setText("No Live match available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}

/*
 * Lists finished soccer matches in a pull-to-refresh list, backed by the app-wide past-match list
 * held in MyApplication. Each load sends the upcoming-matches request with the argument "R". A
 * successful reply replaces that shared list under the app lock, notifies the adapter, updates the
 * empty view and starts the app timer. Tapping a row stores the match as selected and opens a
 * contest screen: the duo screen when the tapped view is ll_duo_contest, the regular one
 * otherwise. Screens open only while the current game is soccer. The adapter and the click handler
 * read the same shared list.
 */
package com.app.ui.main.soccer.dashboard.homenew.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.soccer.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ResultFragment extends AppBaseFragment {
    private RecyclerView recycler_view;
    private ResultMatchAdapter adapter;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_no_item;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If the fragment still holds a view, it is returned instead of inflating a new layout.
        if (getView() != null) {
            return getView();
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // The order matters: onPageSelected returns at once while swipe_layout is null, and the
        // response handler notifies the adapter, so both are set up before the first load.
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        // The empty view stays hidden until a response finds the list empty.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same load path as page selection.
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {

        // The adapter gets the shared list object itself, so the clear and addAll in
        // handleUpcomingMatchesResponse change its rows directly. The row height is 26% of the
        // list width; for example, a 1000 px wide list gives Math.round(260.0) = 260.
        adapter = new ResultMatchAdapter(getActivity(), MyApplication.getInstance().getPastMatchesSoccer()) {
            @Override
            public int getViewHeight() {
                return Math.round(recycler_view.getWidth() * .26f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The match is read from the shared list at tap time. Any exception, such as a
                    // position gone after a refresh, is logged and the tap does nothing.
                    MatchModel matchModel = MyApplication.getInstance().getPastMatchesSoccer().get(position);
                    if (matchModel != null) {
                        // Both branches store the match as selected and pass "DATA" as the match
                        // id and "DATA1" as this fragment's simple class name; only the target
                        // screen differs.
                        if (v.getId()==R.id.ll_duo_contest) {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", matchModel.getMatch_id());
                            bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(bundle);
                        } else {
                            MyApplication.getInstance().setSelectedMatch(matchModel);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", matchModel.getMatch_id());
                            bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivity(bundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Does nothing if the fragment is finishing, or if there is no current game or it is not
     * soccer. Finishing is checked again just before starting, and the fade transition is applied
     * only while an activity is attached.
     */
    private void goToMyContestActivity(Bundle bundle) {
        if (isFinishing())
            return;
        GameModel logedgamemodel = MyApplication.getInstance().getCurrentGame();
        if (logedgamemodel != null) {
            if (logedgamemodel.isSoccer()) {
                Intent intent = new Intent(getActivity(), MyContestActivity.class);
                if (bundle != null)
                    intent.putExtras(bundle);
                if (isFinishing())
                    return;
                startActivity(intent);
                if (getActivity() == null)
                    return;
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    /**
     * Same guards and transition as goToMyContestActivity, opening the duo contest screen instead.
     */
    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing())
            return;
        GameModel logedgamemodel = MyApplication.getInstance().getCurrentGame();
        if (logedgamemodel != null) {
            if (logedgamemodel.isSoccer()) {
                Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
                if (bundle != null)
                    intent.putExtras(bundle);
                if (isFinishing())
                    return;
                startActivity(intent);
                if (getActivity() == null)
                    return;
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    @Override
    public void onPageSelected() {
        // A null swipe layout means initializeComponent has not run yet, so the call is ignored.
        if (swipe_layout == null)
            return;

        getUpcomingMatches();

    }

    private void getUpcomingMatches() {
        // The spinner is shown and the empty view hidden while loading; the request reports back
        // to this fragment through onWebRequestResponse.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        getWebRequestHelper().getUpcomingMatches("R", ResultFragment.this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner is stopped for every response before any other handling, including 401 and
        // 412, which end after the base class has handled them.
        if (swipe_layout != null)
            swipe_layout.setRefreshing(false);

        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        // Only the upcoming-matches request id is handled; other ids are ignored after the base
        // handling.
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_UPCOMING_MATCHES:
                handleUpcomingMatchesResponse(webRequest);
                break;

        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {

        UpcomingMatchesResponseModel responsePojo = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // An unreadable body changes nothing: the previous list and the empty view stay as they
        // were.
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            MyApplication.getInstance().setServerDate(responsePojo.getServer_date());
            // Clearing and refilling happen inside the app lock, so other code that holds the same
            // lock never sees a half-filled list. Null or empty data leaves the list empty.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> data = responsePojo.getData();
                MyApplication.getInstance().getPastMatchesSoccer().clear();

                if (data != null && data.size() > 0) {
                    MyApplication.getInstance().getPastMatchesSoccer().addAll(data);
                }
                // Returning here leaves the shared list already replaced, but the adapter is not
                // notified and the timer is not started.
                if (isFinishing())
                    return;
                adapter.notifyDataSetChanged();
                updateNoDataView();
                MyApplication.getInstance().startTimer();
            }
        } else {
            // On an error reply the shared list keeps its old contents, and only the message is
            // shown.
            if (isFinishing())
                return;
            showErrorMsg(responsePojo.getMessage());
        }
    }


    private void updateNoDataView() {
        // The empty view is shown only when the shared list has no entries, with a fixed text.
        if (MyApplication.getInstance().getPastMatchesSoccer().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);

        }
    }
}

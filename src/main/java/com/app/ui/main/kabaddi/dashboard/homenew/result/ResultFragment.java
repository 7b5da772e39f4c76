/*
 * Loads finished kabaddi matches from the server into the app-wide past-matches list and shows
 * them through a ResultMatchAdapter bound to that same list object. initializeComponent finds the
 * views, builds the adapter and calls onPageSelected, which starts the request; pull-to-refresh
 * repeats it. The response handler clears and refills the shared list under the application lock,
 * notifies the adapter, toggles the empty view and starts the application timer. A tap on a row
 * opens the contest screen, and a tap on its duo strip opens the duo contest screen, each given
 * the match id and this fragment's class name.
 */
package com.app.ui.main.kabaddi.dashboard.homenew.result;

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
import com.app.ui.main.kabaddi.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.kabaddi.mycontest.MyContestActivity;
import com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ResultFragment extends AppBaseFragment {

    private ResultMatchAdapter adapter;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private LinearLayout ll_no_item;
    private TextView tv_no_item;
    private ImageView iv_no_data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already exists is returned as is, so the layout is not inflated again and
        // the fields found earlier stay valid.
        if (getView() != null)
            return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Runs once the view exists, since every lookup goes through getView().
        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        // The empty-state image depends on the game currently chosen in the application.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        // Starts the first load; onPageSelected does nothing until swipe_layout is set, which
        // setupSwipeLayout has just done.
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
        // The adapter gets the shared list object itself, so refilling it in place and calling
        // notifyDataSetChanged keeps rows in sync. Row height is 26% of the list width, for
        // example 1080 px wide gives round(280.8) = 281.
        adapter = new ResultMatchAdapter(getActivity(), MyApplication.getInstance().getPastMatchesKabaddi()) {
            @Override
            public int getViewHeight() {
                return Math.round(recycler_view.getWidth() * 0.26f);
            }
        };
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        // The view passed to the click listener tells a duo-strip tap apart from a tap on the rest
        // of the row.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position indexes the same shared list the adapter draws from. Any
                    // exception, such as a position past a list that changed, is logged.
                    MatchModel data = MyApplication.getInstance().getPastMatchesKabaddi().get(position);

                    if (data != null) {
                        // Both branches store the selected match in the application and pass its
                        // id as DATA and this class's simple name as DATA1; only the target screen
                        // differs.
                        if (v.getId() == R.id.ll_duo_contest) {
                            MyApplication.getInstance().setSelectedMatch(data);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", data.getMatch_id());
                            bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(bundle);
                        } else {
                            MyApplication.getInstance().setSelectedMatch(data);
                            Bundle bundle = new Bundle();
                            bundle.putString("DATA", data.getMatch_id());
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


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    private void goToMyContestActivity(Bundle bundle) {
        // The fragment must not be finishing and the current game must be kabaddi, or nothing
        // opens.
        if (isFinishing()) return;

        GameModel gameModel = MyApplication.getInstance().getCurrentGame();

        if (gameModel == null || !gameModel.isKabaddi()) return;

        Intent intent = new Intent(getActivity(), MyContestActivity.class);

        if (bundle != null)
            intent.putExtras(bundle);

        // Checked again right before the launch; the fade-in and fade-out transition applies only
        // when an activity is still attached.
        if (isFinishing()) return;

        startActivity(intent);

        if (getActivity() == null) return;

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing()) return;

        GameModel gameModel = MyApplication.getInstance().getCurrentGame();

        if (gameModel == null || !gameModel.isKabaddi()) return;

        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);

        if (bundle != null)
            intent.putExtras(bundle);

        if (isFinishing()) return;

        startActivity(intent);

        if (getActivity() == null) return;

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onPageSelected() {
        // Until initializeComponent has set up the swipe layout, calls to this method do nothing.
        if (swipe_layout == null) return;
        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        // The spinner shows and the empty view hides until onWebRequestResponse handles the reply.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // Uses the upcoming-matches request with type "R"; its reply arrives under
        // ID_UPCOMING_MATCHES.
        getWebRequestHelper().getUpcomingMatches("R", this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops for every response, errors included, before the base class handles it.
        if (swipe_layout != null) swipe_layout.setRefreshing(false);
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 end here after the base class has seen them, leaving the
        // list unchanged.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPCOMING_MATCHES) {
            handleUpcomingMatchesResponse(webRequest);
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);

        // An unreadable reply leaves the current list and views as they were.
        if (responseModel == null)
            return;

        if (responseModel.isError()) {
            if (isFinishing())
                return;
            showErrorMsg(responseModel.getMessage());
            return;
        }

        // The server date is stored before the list changes, so views drawn after the refresh see
        // the new date.
        MyApplication.getInstance().setServerDate(responseModel.getServer_date());

        // Clearing and refilling under the shared lock means code that holds the same lock never
        // sees a half-filled list; null or empty data leaves the list empty.
        synchronized (MyApplication.getInstance().getLock()) {

            List<MatchModel> list = responseModel.getData();

            MyApplication.getInstance().getPastMatchesKabaddi().clear();

            if (list != null && list.size() > 0)
                MyApplication.getInstance().getPastMatchesKabaddi().addAll(list);

            // When finishing, the list is already replaced, but the adapter, empty view and timer
            // are left alone.
            if (isFinishing())
                return;

            adapter.notifyDataSetChanged();

            updateNoDataView();

            MyApplication.getInstance().startTimer();
        }

    }

    private void updateNoDataView() {

        // The empty view follows the shared list size, so it also shows after a successful reply
        // with no matches.
        if (MyApplication.getInstance().getPastMatchesKabaddi().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }

    }
}

/*
 * Shows the list of past basketball matches held in a shared list on MyApplication, with
 * pull-to-refresh and an empty-state view. initializeComponent binds views, wires the swipe
 * layout, builds an adapter over that shared list and starts the first fetch through
 * onPageSelected. The response is handled in onWebRequestResponse, which clears and refills the
 * shared list under the application's lock, notifies the adapter, toggles the empty view and
 * starts the app timer. Tapping a row stores the match as selected and opens MyContestActivity, or
 * MyContestActivityDuo for the duo section, passing the match id and this fragment's class name.
 */
package com.app.ui.main.basketball.dashboard.homenew.result;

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
import com.app.ui.main.basketball.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.List;

public class ResultFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_no_item;
    private ResultMatchAdapter adapter;
    private SwipeRefreshLayout swipe_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment already has a root view, that view is returned instead of inflating a
        // new layout through super.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // This must run before onPageSelected below, which does nothing while swipe_layout is
        // still null.
        setupSwipeLayout();

        ll_no_item = (LinearLayout) getView().findViewById(R.id.ll_no_item);
        iv_no_data = (ImageView) getView().findViewById(R.id.iv_no_data);
        // MyApplication picks the empty-state image for the current game.
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = (TextView) getView().findViewById(R.id.tv_no_item);
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();
        // Triggers the first fetch as soon as the views are ready.
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same fetch path as page selection.
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        // The adapter wraps the same list object that handleUpcomingMatchesResponse clears and
        // refills, so notifyDataSetChanged is all that is needed to redraw.
        adapter = new ResultMatchAdapter(getActivity(), MyApplication.getInstance().getPastMatchesBasketball()) {
            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width rounded, e.g. 1080 px wide gives 280.8,
                // which rounds to 281.
                return Math.round(recycler_view.getWidth() * 0.26f);
            }
        };


        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager()); // set LayoutManager to RecyclerView
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view) // item click listener
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        try {
                            // The match is read from the shared list at tap time; the catch
                            // absorbs an index error if the list shrank after the row was bound.
                            MatchModel matchModel = MyApplication.getInstance().getPastMatchesBasketball().get(position);
                            if (matchModel != null) {
                                // A tap on the duo section opens the duo contest screen; a tap
                                // anywhere else on the row opens the regular one.
                                if (v.getId() == R.id.ll_duo_contest) {
                                    MyApplication.getInstance().setSelectedMatch(matchModel);
                                    Bundle di = new Bundle();
                                    di.putString("DATA", matchModel.getMatch_id());
                                    // DATA carries the match id and DATA1 the simple class name
                                    // ResultFragment.
                                    di.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                                    goToMyContestActivityDuo(di);
                                } else {
                                    MyApplication.getInstance().setSelectedMatch(matchModel);
                                    Bundle di = new Bundle();
                                    di.putString("DATA", matchModel.getMatch_id());
                                    di.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                                    goToMyContestActivity(di);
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

    private void goToMyContestActivity(Bundle bundle) {
        // Nothing is launched once the host is finishing.
        if (isFinishing()) {
            return;
        }

        GameModel game = MyApplication.getInstance().getCurrentGame();
        if (game == null) {
            return;
        }
        // Only a current game that reports basketball launches the screen; any other game returns
        // without action.
        if (game.isBasketBall()) {
            Intent intent = new Intent(getActivity(), MyContestActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Rechecked before starting the activity.
            if (isFinishing()) {
                return;
            }
            startActivity(intent);
            if (getActivity() == null) {
                return;
            }
            // The fade transition is applied only while the fragment is still attached to an
            // activity.
            getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        }
    }

    private void goToMyContestActivityDuo(Bundle bundle) {
        if (isFinishing()) {
            return;
        }

        GameModel game = MyApplication.getInstance().getCurrentGame();
        if (game == null) {
            return;
        }

        if (game.isBasketBall()) {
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
        // Calls that arrive before initializeComponent has set up the swipe layout are ignored.
        if (swipe_layout == null) {
            return;
        }

        getUpcomingMatches();
    }

    private void getUpcomingMatches() {
        // The spinner is shown and the empty view hidden until the response decides what to show.
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // This fragment is the listener, so the result arrives in onWebRequestResponse.
        getWebRequestHelper().getUpcomingMatches("R", this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops for every response, errors included, before the base class handles it.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);

        // Responses with status 401 or 412 are not processed further here.
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            int method = webRequest.getWebRequestId();
            // 8 is the upcoming matches request id
            if (method == WebRequestConstants.ID_UPCOMING_MATCHES) {
                handleUpcomingMatchesResponse(webRequest);
            }
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel myPojo = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // An unparsable response leaves the list unchanged; the spinner has already stopped.
        if (myPojo == null) {
            return;
        }

        if (!myPojo.isError()) {
            MyApplication.getInstance().setServerDate(myPojo.getServer_date());
            // The clear and refill, the adapter notify and the timer start all run under the
            // shared lock, so other code holding it never sees a half-filled list.
            synchronized (MyApplication.getInstance().getLock()) {
                List<MatchModel> matchList = myPojo.getData();
                // The list is always cleared, so a successful response with null or empty data
                // empties the screen and shows the no-results view.
                MyApplication.getInstance().getPastMatchesBasketball().clear();
                if (matchList != null && matchList.size() > 0) {
                    MyApplication.getInstance().getPastMatchesBasketball().addAll(matchList);
                }

                // Once the host is finishing, the list is still updated but the views and the
                // timer are left alone.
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
            // On a server-reported error the existing list is kept and only the message is shown.
            showErrorMsg(myPojo.getMessage());
        }
    }

    private void updateNoDataView() {
        // Reads the shared list after the refill; an empty list shows the fixed no-results text.
        if (MyApplication.getInstance().getPastMatchesBasketball().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }
}

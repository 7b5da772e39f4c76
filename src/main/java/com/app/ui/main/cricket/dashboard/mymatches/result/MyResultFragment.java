/*
 * Shows the past cricket matches fetched from the server in a pull-to-refresh list and opens a
 * contest screen for a tapped match. The list lives in the application object: the adapter is
 * built on the list that getMyPastMatchesCricket returns, and a successful response clears and
 * refills that list under the application lock before the adapter is told to redraw. Loading
 * starts once in initializeComponent and again on every swipe. onPageSelected does nothing until
 * swipe_layout is assigned, so initializeComponent must run first. A tap on a row's duo section
 * opens the duo contest activity, and any other row tap opens the regular one.
 */
package com.app.ui.main.cricket.dashboard.mymatches.result;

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
import com.app.ui.main.cricket.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.cricket.mycontest.MyContestActivity;
import com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements  MatchTimerListener {

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;
    private MyResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment already has a view, that view is returned instead of inflating the
        // layout again, so the fields bound in initializeComponent still point at live widgets.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        recycler_view = getView().findViewById(R.id.recycler_view);
        // Must come before onPageSelected below, because onPageSelected returns without loading
        // while swipe_layout is still null.
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Hidden until a response arrives; updateNoDataView decides its visibility after the list
        // is refilled.
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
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
        if (v.getId() == R.id.tv_join_contest) {
            if (getActivity() != null) {
                ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
                getActivity().onBackPressed();
            }

        }
    }

    private void initializeRecyclerView() {

        // The adapter reads the list returned here, and handleCustomerPastMatchesResponse clears
        // and refills the list from the same getter before calling notifyDataSetChanged.
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatchesCricket()) {

            @Override
            public int getViewHeight() {
                // Row height is 26% of the list width plus 30dp in pixels; for a width of 1080 px
                // that is round(280.8) = 281 px plus the converted 30dp.
                return  Math.round(recycler_view.getWidth() * 0.26f)
                        + DeviceScreenUtil.getInstance().convertDpToPixel(30.0f);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // The position is looked up again in the shared list; any exception here, such
                    // as an out-of-range index, ends the handler with no navigation.
                    MatchModel myMatch = MyApplication.getInstance().getMyPastMatchesCricket().get(position);

                    if (myMatch != null) {
                        // The view passed in is the one that was clicked, so a tap on the duo
                        // section is told apart from a tap on the rest of the row by its id.
                        if (v.getId() == R.id.ll_duo_contest) {
                            MyApplication.getInstance().setSelectedMatch(myMatch);

                            Bundle bundle = new Bundle();
                            // "DATA" carries the match id and "DATA1" this class's simple name,
                            // "MyResultFragment"; the selected match is also stored in the
                            // application first.
                            bundle.putString("DATA",myMatch.getMatch_id());
                            bundle.putString("DATA1",MyResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivityDuo(bundle);
                        } else {
                            MyApplication.getInstance().setSelectedMatch(myMatch);

                            Bundle bundle = new Bundle();
                            bundle.putString("DATA",myMatch.getMatch_id());
                            bundle.putString("DATA1",MyResultFragment.this.getClass().getSimpleName());
                            goToMyContestActivity(bundle);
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

    private void goToMyContestActivity(Bundle bundle) {


        // Navigation happens only when the current game is cricket; otherwise the tap is ignored.
        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if(currentGame==null || !currentGame.isCricket()) {
            return;
        }

        Intent intent = new Intent(getActivity(), MyContestActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        // If isFinishing reports true after the start call, the fade transition is not applied.
        if (isFinishing()) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Same flow as goToMyContestActivity, but aimed at the duo screen, with isFinishing checked
     * before building and starting the intent and a null-activity check before the transition.
     */
    private void goToMyContestActivityDuo(Bundle bundle) {

        if(isFinishing()) {
            return;
        }

        GameModel currentGame = MyApplication.getInstance().getCurrentGame();
        if(currentGame==null || !currentGame.isCricket()) {
            return;
        }

        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if(isFinishing()) {
            return;
        }

        startActivity(intent);
        if (getActivity() == null) {
            return;
        }

        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);

    }

    @Override
    public void onMatchTimeUpdate() {

    }

    /**
     * Reload entry point, also used by the swipe listener; calls made before setupSwipeLayout has
     * run do nothing.
     */
    public void onPageSelected() {

        if (swipe_layout == null) {
            return;
        }

        getCustomerPastMatches();
    }

    private void getCustomerPastMatches() {

        // The spinner shown here is cleared at the start of onWebRequestResponse, whatever the
        // response.
        swipe_layout.setRefreshing(true);
        getWebRequestHelper().getCustomerPastMatches(this);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops for every response, including 401 and 412 codes and request ids not
        // handled here, before the base class handles it.
        if(swipe_layout!=null) {
            swipe_layout.setRefreshing(false);
        }

        super.onWebRequestResponse(webRequest);
        // After base handling, responses with code 401 or 412 stop here and leave the past-matches
        // list unchanged.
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
        UpcomingMatchesResponseModel responseModel = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);

        // An unparsable body returns without touching the list or the empty view.
        if (responseModel == null) {
            return;
        }

        if (responseModel.isError()) {
            if (isFinishing()) {
                return;
            }

            showErrorMsg(responseModel.getMessage());
        } else {
            // Clearing and refilling happen inside the application's lock, so other code holding
            // the same lock never sees a half-filled list. A null or empty data list leaves the
            // shared list empty, and the empty view is then shown.
            synchronized (MyApplication.getInstance().getLock()) {

                List<MatchModel> list = responseModel.getData();
                MyApplication.getInstance().getMyPastMatchesCricket().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyPastMatchesCricket().addAll(list);
                }
                // When finishing, the shared list is still refilled, but the adapter and the empty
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
        // The empty view is shown only when the shared list holds zero matches.
        if (MyApplication.getInstance().getMyPastMatchesCricket().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_result;
    }


}

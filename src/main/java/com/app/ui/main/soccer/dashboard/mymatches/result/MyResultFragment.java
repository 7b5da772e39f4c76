/*
 * Shows the user's finished soccer matches in a pull-to-refresh list that reads the past-matches
 * list held by MyApplication. initializeComponent wires the views and adapter, then calls
 * onPageSelected, which starts the refresh spinner and sends the past-matches web request with
 * this fragment as callback. onWebRequestResponse stops the spinner and hands that request's reply
 * to handleCustomerPastMatchesResponse, which refills the shared list under the application lock
 * and then updates the adapter and the empty-state view. Tapping a row stores the match as
 * selected and opens the duo or the regular contest screen, passing the match id and this class's
 * simple name.
 */
package com.app.ui.main.soccer.dashboard.mymatches.result;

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
import com.app.ui.main.soccer.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.soccer.mycontest.MyContestActivity;
import com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener {
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView recycler_view;
    private MyResultAdapter adapter;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private TextView tv_join_contest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a view built earlier instead of asking the base class for a new one.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_my_result;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        setupSwipeLayout();

        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        // The empty-state image depends on the game MyApplication reports as current.
        this.iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // Hidden until a response shows that the list is empty.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();

        // Must run after setupSwipeLayout, because onPageSelected returns early while swipe_layout
        // is null.
        onPageSelected();

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    /**
     * Timer ticks do nothing here; row texts change only when the adapter binds rows again.
     */
    @Override
    public void onMatchTimeUpdate() {

    }

    private void setupSwipeLayout() {
        this.swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads through the same path as selecting the page.
                onPageSelected();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_contest:
                // Sets needShowFirstTab on the host and goes back; the cast throws
                // ClassCastException if any other activity hosts this fragment.
                if (getActivity() != null) {
                    ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    private void initializeRecyclerView() {

        // The adapter keeps this list object, while the response handler clears and refills
        // whatever the same getter returns, so new rows show only if that getter keeps returning
        // one instance.
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatchesSoccer()) {

            @Override
            public int getViewHeight() {

                // Row height is 26% of the list width plus 30dp; for example, a 1000px-wide list
                // on a screen where 30dp is 90px gives round(260.0) + 90 = 350px.
                return Math.round(recycler_view.getWidth() * 0.260f) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0f);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        // The clicked view is either the whole row or, for duo taps forwarded by the adapter, the
        // ll_duo_contest section.
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Any exception, such as an index past a list that shrank since the tap, is
                // swallowed and the tap does nothing.
                try {
                    final MatchModel model = MyApplication.getInstance().getMyPastMatchesSoccer().get(position);
                    if (model == null) {
                        return;
                    }

                    // A tap on the duo section opens the duo contest screen and stops here, so the
                    // regular screen is not opened too.
                    if(v.getId() == R.id.ll_duo_contest){
                        MyApplication.getInstance().setSelectedMatch(model);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", model.getMatch_id());
                        // "DATA" carries the match id and "DATA1" the simple name of this
                        // fragment's class.
                        bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(bundle);
                        return;
                    }

                    MyApplication.getInstance().setSelectedMatch(model);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", model.getMatch_id());
                    bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                    goToMyContestActivity(bundle);

                } catch (Exception ex) {
                    //Unable to get model
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Nothing opens unless the current game exists and is soccer; the finishing check comes after
     * startActivity, so it skips only the transition.
     */
    private void goToMyContestActivity(Bundle bundle) {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null) {
            if(gameModel.isSoccer()){
                Intent intent = new Intent(getActivity(), MyContestActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                if (this.isFinishing()) {
                    return;

                }
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    /**
     * Unlike goToMyContestActivity, this checks for finishing before starting the activity, and it
     * skips the transition when the fragment has no activity.
     */
    private void goToMyContestActivityDuo(Bundle bundle) {
        if (this.isFinishing()) {
            return;
        }

        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null) {
            if(gameModel.isSoccer()){
                Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }

                if (this.isFinishing()) {
                    return;

                }
                startActivity(intent);
                if (getActivity() == null) {
                    return;
                }
                getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            }
        }
    }

    /**
     * Does nothing until setupSwipeLayout has run, since getCustomerPastMatches dereferences
     * swipe_layout.
     */
    @Override
    public void onPageSelected() {
        if (swipe_layout == null) {
            return;
        }
        getCustomerPastMatches();
    }

    private void getCustomerPastMatches() {
        swipe_layout.setRefreshing(true);
        // Passing this as the callback routes the reply to onWebRequestResponse.
        getWebRequestHelper().getCustomerPastMatches(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The spinner stops for every reply, whatever its code or request id, before the base
        // class sees it.
        if(swipe_layout != null){
            swipe_layout.setRefreshing(false);
        }

        super.onWebRequestResponse(request);
        switch (request.getResponseCode()) {
            // For 401 and 412 the base call above is the only handling; no list update follows.
            case 401:
            case 412:
                break;

            default:
                switch (request.getWebRequestId()) {
                    // customer past matches request
                    case WebRequestConstants.ID_CUSTOMER_PAST_MATCHES:
                        handleCustomerPastMatchesResponse(request);
                        break;

                }
        }

    }

    private void handleCustomerPastMatchesResponse(WebRequest request) {
        // With no parsed model, the list and empty-state view keep their previous state.
        UpcomingMatchesResponseModel responseModel = request.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (responseModel == null) {
            return;
        }

        if (!responseModel.isError()) {
            // The lock keeps other code using the same lock from seeing the list half cleared or
            // half refilled.
            synchronized (MyApplication.getInstance().getLock()) {

                List<MatchModel> list = responseModel.getData();

                // The list is cleared even when data is null or empty, so an empty reply leaves no
                // rows and shows the empty-state view.
                MyApplication.getInstance().getMyPastMatchesSoccer().clear();
                if (list != null && list.size() > 0) {
                    MyApplication.getInstance().getMyPastMatchesSoccer().addAll(list);
                }

                // The shared list is already updated at this point; only the view refresh is
                // skipped when finishing.
                if (this.isFinishing()) {
                    return;

                }

                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        } else {
            if (this.isFinishing()) {
                return;

            }
            showErrorMsg(responseModel.getMessage());
        }
    }
    /**
     * The empty-state view is shown only when the shared list has no matches.
     */
    private void updateNoDataView() {
        if (MyApplication.getInstance().getMyPastMatchesSoccer().size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


}

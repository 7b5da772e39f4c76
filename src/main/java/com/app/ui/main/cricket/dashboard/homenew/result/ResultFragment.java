/*
 * Shows completed matches fetched from the server and opens the user's contests for a tapped one.
 * initializeComponent binds the views, wires pull-to-refresh and the list, and then calls
 * onPageSelected. onPageSelected starts the spinner and requests matches with status "R".
 * onWebRequestResponse stops the spinner and sends ID_UPCOMING_MATCHES replies to
 * handleUpcomingMatchesResponse, which refills pastMatches in place and toggles the empty message.
 * pastMatches is shared by the adapter and the click handler, which looks rows up by position.
 */
package com.app.ui.main.cricket.dashboard.homenew.result;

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
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.dashboard.homenew.result.adapters.ResultMatchAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Completed cricket matches; a tapped match opens the user's contests in it (Duo ones from the
 * Duo button).
 */
public class ResultFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipe_layout;
    private ResultMatchAdapter adapter;
    private LinearLayout ll_no_item;
    private TextView tv_no_item;
    private ImageView iv_no_data;
    /**
     * The adapter gets this same instance; responses clear and refill it rather than replace it,
     * then notify the adapter.
     */
    private final List<MatchModel> pastMatches = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.fargment_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment's existing view when it has one, keeping the widgets already bound
        // by initializeComponent.
        if (getView() != null) {
            return getView();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view = getView().findViewById(R.id.recycler_view);
        // Must precede the onPageSelected call below, which returns early while swipe_layout is
        // null.
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        tv_no_item = getView().findViewById(R.id.tv_no_item);
        updateViewVisibitity(ll_no_item, View.GONE);
        initializeRecyclerView();
        // Loads the results as soon as the views exist.
        onPageSelected();
    }

    private void setupSwipeLayout() {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request as the first load.
                onPageSelected();
            }
        });
    }

    private void initializeRecyclerView() {
        adapter = new ResultMatchAdapter(getActivity(), pastMatches) {
            @Override
            public int getViewHeight() {
                // Rows are 26% of the list width, rounded; a 720 px list gives 187 px rows (720 ×
                // 0.26 = 187.2).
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
                    // A position outside the list throws here and is handled by the catch below.
                    MatchModel matchModel = pastMatches.get(position);
                    if (matchModel == null || isFinishing()) {
                        return;
                    }
                    // The match is saved app-wide, and the bundle carries its id as "DATA" and
                    // "ResultFragment" (the simple class name) as "DATA1".
                    MyApplication.getInstance().setSelectedMatch(matchModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", matchModel.getMatch_id());
                    bundle.putString("DATA1", ResultFragment.this.getClass().getSimpleName());
                    // A click on a view with id ll_duo_contest goes to the Duo contest screen; any
                    // other view goes to the regular one.
                    if (v.getId() == R.id.ll_duo_contest) {
                        ((AppBaseActivity) getActivity()).goToMyContestActivityDuo(bundle);
                    } else {
                        ((AppBaseActivity) getActivity()).goToMyContestActivity(bundle);
                    }
                } catch (Exception e) {
                    // Any exception, such as a stale position, is printed, and the click ends
                    // without navigation.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageSelected() {
        // Calls that arrive before initializeComponent are ignored because swipe_layout is still
        // null.
        if (swipe_layout == null) {
            return;
        }
        swipe_layout.setRefreshing(true);
        updateViewVisibitity(ll_no_item, View.GONE);
        // "R" requests completed matches; the reply arrives in onWebRequestResponse.
        getWebRequestHelper().getUpcomingMatches("R", this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The spinner stops for every response, whatever its code or id.
        if (swipe_layout != null) {
            swipe_layout.setRefreshing(false);
        }
        super.onWebRequestResponse(webRequest);
        // 401 and 412 return after the base class has handled them, and the list keeps its current
        // rows.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPCOMING_MATCHES) {
            handleUpcomingMatchesResponse(webRequest);
        }
    }

    private void handleUpcomingMatchesResponse(WebRequest webRequest) {
        UpcomingMatchesResponseModel response = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        // Without a parsed body, or while the screen is finishing, nothing on screen changes.
        if (response == null || isFinishing()) {
            return;
        }
        // A server error shows its message and keeps the previous results.
        if (response.isError()) {
            showErrorMsg(response.getMessage());
            return;
        }
        MyApplication.getInstance().setServerDate(response.getServer_date());
        // Clearing before the null check makes null data empty the list and show "No Results
        // available".
        pastMatches.clear();
        if (response.getData() != null) {
            pastMatches.addAll(response.getData());
        }
        adapter.notifyDataSetChanged();
        if (pastMatches.size() > 0) {
            updateViewVisibitity(ll_no_item, View.GONE);
        } else {
            tv_no_item.setText("No Results available");
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }
}

/*
 * Shows the signed-in user's finished basketball matches in a pull-to-refresh list, and opens the
 * contest screen for a match the user taps. On setup, and on each refresh or page selection, the
 * fragment requests past matches and turns the refresh spinner on. The response clears and refills
 * a list held by MyApplication, which is the same list object the adapter reads, and then shows or
 * hides the empty-state view. Row taps use that shared list to pick a match, store it as the
 * selected match and start either the duo or the regular contest activity.
 */
package com.app.ui.main.basketball.dashboard.mymatches.result;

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
import com.app.ui.main.basketball.dashboard.mymatches.result.adapters.MyResultAdapter;
import com.app.ui.main.basketball.mycontest.MyContestActivity;
import com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.List;

public class MyResultFragment extends AppBaseFragment implements MatchTimerListener
{

    private RecyclerView recycler_view;
    private LinearLayout ll_no_item;
    private ImageView iv_no_data;
    private SwipeRefreshLayout swipe_layout;
    private MyResultAdapter adapter;
    private TextView tv_join_contest;

    public MyResultFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When the fragment already has a view, that view is returned, so the list and its state
        // survive without inflating the layout again.
        if (getView() != null) return getView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeComponent()
    {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        // The swipe layout must be assigned before onPageSelected runs below, because
        // onPageSelected does nothing while swipe_layout is null.
        setupSwipeLayout();
        ll_no_item = getView().findViewById(R.id.ll_no_item);
        iv_no_data = getView().findViewById(R.id.iv_no_data);
        iv_no_data.setImageResource(MyApplication.getInstance().getNoDataImageForGame());
        // The empty-state view stays hidden until a response says whether there are any matches.
        updateViewVisibitity(ll_no_item, View.GONE);

        initializeRecyclerView();

        onPageSelected();

        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);

    }

    private void setupSwipeLayout()
    {
        swipe_layout = getView().findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.colorOrange, R.color.colorPrimary);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                onPageSelected();
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_join_contest)
        {
            if (getActivity() == null) return;
            ((DashboardActivityNew) getActivity()).needShowFirstTab = true;
            getActivity().onBackPressed();
        }
    }

    private void initializeRecyclerView()
    {
        // The adapter holds the application's past-match list itself, so changes made in
        // handleCustomerPastMatchesResponse appear after notifyDataSetChanged.
        adapter = new MyResultAdapter(getActivity(), MyApplication.getInstance().getMyPastMatchesBasketball())
        {
            @Override
            public int getViewHeight()
            {
                // The row height is 26% of the list width plus 30dp, so a 1000px-wide list gives
                // 260px plus 30dp converted to pixels.
                return Math.round(recycler_view.getWidth() * 0.26F) + DeviceScreenUtil.getInstance().convertDpToPixel(30.0F);
            }
        };

        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                try
                {
                    // The position is looked up in the same shared list the adapter draws from; an
                    // exception from this lookup or from navigation ends the click with no action.
                    MatchModel matchModel = MyApplication.getInstance().getMyPastMatchesBasketball().get(position);
                    if (matchModel == null) return;
                    // A tap on the duo section opens the duo contest screen; a tap anywhere else
                    // in the row opens the regular one.
                    if (v.getId() == R.id.ll_duo_contest)
                    {
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        // Both screens receive the match id under DATA and this fragment's simple
                        // class name under DATA1.
                        bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                        goToMyContestActivityDuo(bundle);

                    }
                    else
                    {
                        MyApplication.getInstance().setSelectedMatch(matchModel);
                        Bundle bundle = new Bundle();
                        bundle.putString("DATA", matchModel.getMatch_id());
                        bundle.putString("DATA1", MyResultFragment.this.getClass().getSimpleName());
                        goToMyContestActivity(bundle);
                    }
                }
                catch (Exception e)
                {

                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onMatchTimeUpdate()
    {

    }


    /**
     * This opens the screen only when the current game is basketball; with no current game, or
     * another game, the call does nothing.
     */
    private void goToMyContestActivity(Bundle bundle)
    {
        GameModel selectedGame = MyApplication.getInstance().getCurrentGame();
        if (selectedGame == null) return;
        if (!selectedGame.isBasketBall()) return;
        Intent intent = new Intent(getActivity(), MyContestActivity.class);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
        // The fade transition is applied only while the fragment is not finishing.
        if (isFinishing()) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToMyContestActivityDuo(Bundle bundle)
    {
        // Finishing is checked again just before startActivity, and getActivity is checked before
        // the transition is applied.
        if (isFinishing()) return;
        GameModel selectedGame = MyApplication.getInstance().getCurrentGame();
        if (selectedGame == null) return;
        if (!selectedGame.isBasketBall()) return;
        Intent intent = new Intent(getActivity(), MyContestActivityDuo.class);
        if (bundle != null) intent.putExtras(bundle);
        if (isFinishing()) return;
        startActivity(intent);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

		
    @Override
    public void onPageSelected()
    {
        // This guard skips the request when the method is called before initializeComponent has
        // found the swipe layout.
        if (swipe_layout == null) return;
        getCustomerPastMatches();
    }

    private void getCustomerPastMatches()
    {
        swipe_layout.setRefreshing(true);
        // This fragment is passed as the listener, so the result comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getCustomerPastMatches(this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest)
    {
        // The spinner is stopped first, so it turns off for every response, including the 401 and
        // 412 cases that return early.
        if (swipe_layout != null) swipe_layout.setRefreshing(false);

        super.onWebRequestResponse(webRequest);
        // The shared base handler runs before this check; after it, responses with code 401 or 412
        // are not processed here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
        {
            return;
        }
        switch (webRequest.getWebRequestId())
        {
            case WebRequestConstants.ID_CUSTOMER_PAST_MATCHES:
                handleCustomerPastMatchesResponse(webRequest);
                break;
        }
    }

    private void handleCustomerPastMatchesResponse(WebRequest webRequest)
    {
        UpcomingMatchesResponseModel response = webRequest.getResponsePojo(UpcomingMatchesResponseModel.class);
        if (response == null) return;

        if (!response.isError())
        {

            // The shared list is cleared and refilled under the application lock, so other holders
            // of the lock never see it half-replaced.
            synchronized (MyApplication.getInstance().getLock())
            {
                List<MatchModel> list = response.getData();

                MyApplication.getInstance().getMyPastMatchesBasketball().clear();

                // When the data is null or empty, the list stays cleared and updateNoDataView
                // shows the empty-state view.
                if (list != null && list.size() > 0)
                {
                    MyApplication.getInstance().getMyPastMatchesBasketball().addAll(list);
                }
                // The adapter and views are touched only while the fragment is not finishing.
                if (isFinishing()) return;
                adapter.notifyDataSetChanged();
                updateNoDataView();
            }
        }
        else
        {
            if (isFinishing()) return;
            showErrorMsg(response.getMessage());
        }
    }

    private void updateNoDataView()
    {

        // The empty-state view is shown only when the shared list has no matches.
        if (MyApplication.getInstance().getMyPastMatchesBasketball().size() > 0)
        {
            updateViewVisibitity(ll_no_item, View.GONE);
        }
        else
        {
            updateViewVisibitity(ll_no_item, View.VISIBLE);
        }
    }


    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fargment_my_result;
    }

}

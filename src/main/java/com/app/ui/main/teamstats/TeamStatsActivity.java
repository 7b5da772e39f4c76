/*
 * Fetches the stats of the team in DATA1 once, from initializeComponent, behind a blocking
 * progress. A TeamStatsAdapter shares playerModels and asks this activity for the player id to
 * highlight. The reply is handled in onWebRequestResponse, which refills the list in place,
 * notifies the adapter and scrolls the first row whose player id equals DATA2 into view.
 */
package com.app.ui.main.teamstats;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.PlayerModel;
import com.app.model.webresponsemodel.CustomerTeamStatsResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.teamstats.adapter.TeamStatsAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of one team (DATA1 team id) with their points (request 35); the player whose id is
 * DATA2 is highlighted and scrolled to.
 */
public class TeamStatsActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    TeamStatsAdapter adapter;
    List<PlayerModel> playerModels = new ArrayList<>();

    /**
     * Returns -1 when the extra or the bundle is missing, and the stats request is still sent with
     * that value.
     */
    public long getTeamId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getLong("DATA1", -1) : -1;
    }

    public String getPlayerId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA2", "") : "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_team_stats;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Team Stats");
        }
        recycler_view = findViewById(R.id.recycler_view);
        // getSelectedPlayerId reads the extra on each call rather than caching it.
        adapter = new TeamStatsAdapter(this, playerModels) {
            @Override
            public String getSelectedPlayerId() {
                return getPlayerId();
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        displayProgressBar(false);
        getWebRequestHelper().getCustomerTeamStats(getTeamId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before the base call, so the progress is gone even when the code below returns
        // early for 401 or 412.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_TEAM_STATS) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_TEAM_STATS) {
            CustomerTeamStatsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamStatsResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // Refilled in place because the adapter holds this list object. On error the early
            // return leaves the old rows in place.
            playerModels.clear();
            if (responseModel.getData() != null) {
                playerModels.addAll(responseModel.getData());
            }
            adapter.notifyDataSetChanged();
            // Runs after notifyDataSetChanged so the target position already exists in the
            // adapter. Only the first match is used; for example, a match at index 2 scrolls to
            // the third row.
            for (int i = 0; i < playerModels.size(); i++) {
                if (playerModels.get(i).getPlayer_id().equals(getPlayerId())) {
                    recycler_view.scrollToPosition(i);
                    break;
                }
            }
        }
    }
}

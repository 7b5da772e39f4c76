/*
 * Loads the user's teams for a match into a SwitchTeamAdapter and sends a switch request for the
 * picked one. initializeComponent sets up the toolbar and list, then calls getCustomerTeams; the
 * teams response refills the customerTeamModels list that the adapter also reads. The adapter's
 * overrides take the match from the application and test each team id against the joined-team
 * extra. Row taps either open a preview or select a team. tv_switch_team sends customerSwitchTeam
 * with the match id, contest id, current team id and selected team id, and both responses arrive
 * in onWebRequestResponse, routed by request id.
 */
package com.app.ui.main.kabaddi.myteam.switchteam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.kabaddi.myteam.switchteam.adapter.SwitchTeamAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Swaps the team a joined contest entry uses. Extras: DATA match id, DATA1 match contest id, DATA2
 * the joined team ids (comma separated), DATA3 the team to replace. Joined teams are locked; a
 * successful switch (request 26) ends the screen with RESULT_OK. Preview shows a team.
 */
public class SwitchTeamActivity extends AppBaseActivity {

    RecyclerView recycler_view;
    ProgressBar pb_data;
    TextView tv_switch_team;
    SwitchTeamAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so refilling it in place changes what the
     * adapter shows.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();

    /**
     * Comes from the application's shared state, not from the intent.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public String getMatchId() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras give an empty id rather than null.
        return bundle != null ? bundle.getString("DATA", "") : "";
    }

    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        // Returns -1 when there are no extras or no DATA1 value.
        return bundle != null ? bundle.getLong("DATA1", -1) : -1;
    }

    public List<String> getJoinedTeams() {
        Bundle bundle = getIntent().getExtras();
        String joined = bundle != null ? bundle.getString("DATA2", "") : "";
        // For "12,15" this gives ["12","15"]; an empty string gives [""], which matches no id. The
        // extra is split again on every call, and the returned list is fixed-size.
        return Arrays.asList(joined.split(","));
    }

    public long getCurrentTeamId() {
        Bundle bundle = getIntent().getExtras();
        // Null extras (a NullPointerException) and a missing or non-numeric value all land in the
        // catch and give -1.
        try {
            return Long.parseLong(bundle.getString("DATA3", ""));
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_switch_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is set up only when the fragment is present; otherwise this step is skipped.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Switch Team");
        }
        recycler_view = findViewById(R.id.recycler_view);
        pb_data = findViewById(R.id.pb_data);
        tv_switch_team = findViewById(R.id.tv_switch_team);
        // The activity is the listener, and onClick picks the action by view id.
        tv_switch_team.setOnClickListener(this);
        // The adapter must exist before the fetch starts, since the response handler calls
        // notifyDataSetChanged on it.
        initializeRecyclerView();
        getCustomerTeams();
    }

    private void initializeRecyclerView() {
        adapter = new SwitchTeamAdapter(this, customerTeamModels) {
            @Override
            public MatchModel getSelectedMatchModel() {
                return getMatchModel();
            }

            @Override
            public boolean isTeamAlreadyJoined(long id) {
                // Ids are compared as strings, so id 15 matches the entry "15".
                return getJoinedTeams().contains(String.valueOf(id));
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes customerTeamModels, the list the adapter shows.
                CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                // Preview works for every team, joined or not.
                if (v.getId() == R.id.ll_preview) {
                    openTeamPreviewDialog(customerTeamModel);
                } else if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                    // A joined team is locked: it can't be picked to switch to.
                    adapter.setSelectedTeam(position);
                }
            }
        });
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                // The edit bundle carries the team id in DATA1 and the whole team as JSON in DATA.
                Bundle bundle = new Bundle();
                bundle.putLong("DATA1", customerTeamModel.getId());
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToCreateTeamActivity(bundle);
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(customerTeamModel));
                goToShareTeamActivity(bundle);
            }

            // Profile requests are ignored on this screen.
            @Override
            public void needGoToProfile(String customerId) {

            }
        });
        // The dialog's simple class name is used as the fragment tag.
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_switch_team) {
            CustomerTeamModel selectedTeam = adapter.getSelectedTeam();
            // Nothing is sent until a team is selected.
            if (selectedTeam == null) {
                showErrorMsg("Please select Team");
                return;
            }
            displayProgressBar(false);
            // The arguments are, in order, the match id, the contest id, the team being replaced
            // and the new team.
            getWebRequestHelper().customerSwitchTeam(getMatchId(), getMatchContestId(), getCurrentTeamId(), selectedTeam.getId(), this);
        }
    }

    private void getCustomerTeams() {
        updateViewVisibitity(pb_data, View.VISIBLE);
        getWebRequestHelper().getGetCustomerTeams(getMatchId(), this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The list spinner is hidden for every response, whichever request it answers.
        updateViewVisibitity(pb_data, View.GONE);
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CUSTOMER_SWITCH_TEAM) {
            // Only the switch request shows the progress dialog, so only its response dismisses
            // it, before the base class handles the response.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 stop here after the base class has seen them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_CUSTOMER_TEAMS:
                handleCustomerTeamsResponse(webRequest);
                break;
            case WebRequestConstants.ID_CUSTOMER_SWITCH_TEAM:
                handleSwitchTeamResponse(webRequest);
                break;
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel responseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        // A response that cannot be parsed, or one arriving while the screen is closing, is
        // dropped.
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // Clearing and refilling in place keeps the adapter's list reference valid; a null data
        // field leaves the list empty.
        customerTeamModels.clear();
        if (responseModel.getData() != null) {
            customerTeamModels.addAll(responseModel.getData());
        }
        adapter.notifyDataSetChanged();
    }

    private void handleSwitchTeamResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        showCustomToast(responseModel.getMessage());
        // RESULT_OK tells the caller the switch succeeded before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }
}

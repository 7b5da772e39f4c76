/*
 * Lets the user pick teams for one contest and join with them, or create a private contest with
 * them. initializeComponent reads the intent extras, sets up the toolbar, the select-all row, the
 * texts and the list, and then fetches the user's teams; the response fills customerTeamModels,
 * which the adapter shows. Tapping a row toggles its selection unless that team already joined.
 * The join button opens ConfirmationJoinContestDialog, whose proceed callback sends either the
 * private contest create request or the join request. A low balance leads to add cash with request
 * code 106, and a successful response finishes the activity with the contest id. While resumed,
 * the activity listens to the match timer to refresh the countdown.
 */
package com.app.ui.main.kabaddi.myteam.chooseteam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.CustomerTeamsResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.kabaddi.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.kabaddi.myteam.chooseteam.adapter.ChooseTeamAdapter;
import com.app.ui.main.kabaddi.myteam.playerpreview.TeamPreviewDialog;
import com.google.gson.Gson;
import com.melrorex.MyFirebaseEventManager;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pick one or more of the user's teams and join the contest with them. Extras: DATA1 match
 * contest id, DATA2 already joined team ids (comma separated), DATA9 multi-team join allowed,
 * DATA3 a private contest create request (the chosen teams then create that contest and join it).
 * Ends with RESULT_OK and the joined contest id (a created contest's invite code) under DATA.
 */
public class ChooseTeamActivity extends AppBaseActivity implements MatchTimerListener {

    LinearLayout ll_select_all;
    CheckBox cb_select_all;
    TextView tv_match_name, tv_timer_time, tv_heading;
    LinearLayout rl_bottom_lay;
    LinearLayout ll_new_team, ll_join_contest;
    TextView tv_create_new_team, tv_join_contest;
    RecyclerView recycler_view;
    ChooseTeamAdapter adapter;
    /**
     * The single list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps working on the same object.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    ToolbarFragment toolbarFragment;
    ProgressBar pb_data;
    /**
     * Kept so the join response and the low balance callback can dismiss the confirmation dialog.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Comma-separated ids of teams already in the contest, copied once from DATA2 in
     * initializeComponent; an empty value means this is a first join.
     */
    String alreadyJoinedTeams = "";

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * -1 marks a missing id; openConfirmJoinContest then opens nothing.
     */
    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    public String getAlreadyJoinedTeams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA2", "");
        }
        return "";
    }

    /**
     * Holds the create request as JSON; an empty value means a normal join.
     */
    public String getPrivateContestRequestModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    public boolean isMultiJoinAllowed() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the activity is resumed and removed in onPause, so timer ticks do
        // not update a paused screen.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Without a selected match in the application there is nothing to show, so the screen
        // closes before any view is touched.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        // Read before setHeading, which picks between the join and rejoin texts based on it.
        alreadyJoinedTeams = getAlreadyJoinedTeams();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            // Initialized here because setMatchData later writes the match name into the toolbar's
            // title.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        ll_select_all = findViewById(R.id.ll_select_all);
        cb_select_all = findViewById(R.id.cb_select_all);
        // Select all is shown only when multi-team join is allowed; the row and the box both
        // toggle it.
        if (isMultiJoinAllowed()) {
            updateViewVisibitity(ll_select_all, View.VISIBLE);
            cb_select_all.setOnClickListener(this);
            ll_select_all.setOnClickListener(this);
        } else {
            updateViewVisibitity(ll_select_all, View.GONE);
        }

        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);
        tv_heading = findViewById(R.id.tv_heading);
        rl_bottom_lay = findViewById(R.id.rl_bottom_lay);
        ll_new_team = findViewById(R.id.ll_new_team);
        tv_create_new_team = findViewById(R.id.tv_create_new_team);
        ll_join_contest = findViewById(R.id.ll_join_contest);
        tv_join_contest = findViewById(R.id.tv_join_contest);
        recycler_view = findViewById(R.id.recycler_view);
        pb_data = findViewById(R.id.pb_data);

        updateViewVisibitity(pb_data, View.GONE);
        // The bottom bar stays INVISIBLE, still taking its height in the layout, until the teams
        // response arrives.
        updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);
        // setHeading needs tv_heading and tv_join_contest, and setMatchData needs the toolbar, so
        // these calls come after the lookups.
        setHeading();
        setMatchData();
        initializeRecyclerView();
        getCustomerTeams();
        ll_new_team.setOnClickListener(this);
        ll_join_contest.setOnClickListener(this);
    }

    private void initializeRecyclerView() {
        adapter = new ChooseTeamAdapter(this, customerTeamModels) {

            @Override
            public int getLastItemBottomMargin() {
                // Leaves room for the bottom bar, its height plus 10 dp, so the last card is not
                // covered by it. getHeight returns 0 until the bar has been laid out.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10);
            }

            @Override
            public boolean isTeamAlreadyJoined(long id) {
                // Splits the joined ids and compares whole entries as strings. With "12,45", id 45
                // matches but 4 does not. An empty string splits into one empty entry, which no id
                // equals.
                return Arrays.asList(alreadyJoinedTeams.split(",")).contains(String.valueOf(id));
            }

            @Override
            public boolean isMultiJoinAllowed() {
                return ChooseTeamActivity.this.isMultiJoinAllowed();
            }

            @Override
            public MatchModel getSelectedMatchModel() {
                // Called on every bind: the join button is active while a team is selected.
                List<CustomerTeamModel> selectedTeams = getSelectedTeams();
                if (selectedTeams != null && selectedTeams.size() > 0) {
                    ll_join_contest.setBackground(getResources().getDrawable(R.drawable.bg_activebtn_5radius));
                } else {
                    ll_join_contest.setBackground(getResources().getDrawable(R.drawable.bg_unactivebtn_5radius));
                }
                return getMatchModel();
            }
        };

        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes customerTeamModels, the same list the adapter shows.
                CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                // A tap on the preview area opens the team preview instead of changing the
                // selection.
                if (v.getId() == R.id.ll_preview) {
                    openTeamPreviewDialog(customerTeamModel);
                } else if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                    adapter.setSelectedTeam(position);
                    // Keeps the select-all box in step after each single toggle, for example when
                    // the last unselected team gets selected.
                    cb_select_all.setChecked(adapter.isAllTeamSelected());
                }
            }
        });
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            // Also called on every timer tick through onMatchTimeUpdate, so the remaining time and
            // its color follow the countdown.
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        }
    }

    private void setHeading() {
        // A DATA2 value of only whitespace counts as no joined teams.
        if (alreadyJoinedTeams.trim().isEmpty()) {
            tv_heading.setText("CHOOSE TEAMS TO JOIN THIS CONTEST WITH");
            tv_join_contest.setText("JOIN CONTEST");
        } else {
            tv_heading.setText("CHOOSE TEAMS TO REJOIN THIS CONTEST WITH");
            tv_join_contest.setText("REJOIN");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
            case R.id.cb_select_all:
                // The adapter decides the new state rather than the box, because clicking the box
                // has already flipped its checked state. The box is then set to match.
                if (adapter.isAllTeamSelected()) {
                    adapter.unSelectAll();
                    cb_select_all.setChecked(false);
                } else {
                    adapter.selectAll();
                    cb_select_all.setChecked(true);
                }
                break;
            case R.id.ll_join_contest:
                // The button's inactive background does not disable its click, so an empty
                // selection is also checked here.
                if (adapter.getSelectedTeams().size() == 0) {
                    showErrorMsg("Please select Team");
                    return;
                }
                // Opens with no fee override; callJoinContest sends entry_fees only when a fee is
                // given.
                openConfirmJoinContest("");
                break;
            case R.id.ll_new_team:
                goToCreateTeamActivity(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade animations replace the default closing transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Joins the selected ids with commas in the adapter's order, giving for example 12,45,78; with
     * no selection the result is an empty string.
     */
    private String getSelectedTeamIds() {
        String teamIds = "";
        for (CustomerTeamModel customerTeamModel : adapter.getSelectedTeams()) {
            if (teamIds.equals("")) {
                teamIds = String.valueOf(customerTeamModel.getId());
            } else {
                teamIds = teamIds + "," + customerTeamModel.getId();
            }
        }
        return teamIds;
    }

    private void openConfirmJoinContest(final String enterFree) {
        // Without a contest id no confirmation opens, even when creating a private contest.
        if (getMatchContestId() == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("DATA", getMatchContestId());
        // These are the dialog's own keys: DATA2 carries the private create JSON and DATA3 the
        // selected team ids, unlike the meaning of those keys in this activity's intent.
        bundle.putString("DATA2", getPrivateContestRequestModel());
        bundle.putString("DATA3", getSelectedTeamIds());
        bundle.putString("DATA4", enterFree);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                // Proceeding sends the request with the same fee the dialog was opened with.
                callJoinContest(enterFree);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                confirmationJoinContestDialog.dismiss();
                Bundle bundle = new Bundle();
                // The join preview travels to add cash as JSON, together with the current fee
                // under DATA3.
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putString("DATA3", enterFree);
                // RESULT_OK from add cash reopens the confirmation with the fee it returns.
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
        // Created with null arguments; the team is handed over through the setter before show.
        TeamPreviewDialog teamPreviewDialog = TeamPreviewDialog.getInstance(null);
        teamPreviewDialog.setCustomerTeamModel(customerTeamModel);
        teamPreviewDialog.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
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

            @Override
            public void needGoToProfile(String customerId) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    private void getCustomerTeams() {
        if (getMatchModel() != null) {
            updateViewVisibitity(pb_data, View.VISIBLE);
            // The answer is routed through onWebRequestResponse to handleCustomerTeamsResponse,
            // which hides the spinner shown here.
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
        }
    }

    private void callJoinContest(String entry_fees) {
        String teamIds = getSelectedTeamIds();
        // Nothing is sent without a match, or when isValidString rejects the id list; an empty
        // selection gives an empty string.
        if (getMatchModel() == null || !isValidString(teamIds)) {
            return;
        }
        // A private contest request takes precedence: the chosen teams go into the create request,
        // and no join request is sent.
        if (isValidString(getPrivateContestRequestModel())) {
            CreatePrivateContestRequestModel privateContestRequestModel = new Gson().fromJson(getPrivateContestRequestModel(), CreatePrivateContestRequestModel.class);
            // The stored JSON is decoded again on each call, so these changes are never written
            // back to the intent.
            privateContestRequestModel.pre_join = "N";
            privateContestRequestModel.team_id = teamIds;
            // The progress shown here is dismissed in onWebRequestResponse for both join and
            // create responses.
            displayProgressBar(false);
            getWebRequestHelper().createPrivateContest(privateContestRequestModel, this);
            return;
        }
        if (getMatchContestId() == -1) {
            return;
        }
        displayProgressBar(false);
        CustomerJoinContestRequestModel joinContestRequestModel = new CustomerJoinContestRequestModel();
        joinContestRequestModel.customer_team_id = teamIds;
        joinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        joinContestRequestModel.match_contest_id = getMatchContestId();
        // entry_fees stays unset unless a fee came back from add cash.
        if (isValidString(entry_fees)) {
            joinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(joinContestRequestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The list spinner is hidden on every response, whichever request it answers.
        updateViewVisibitity(pb_data, View.GONE);
        // Only the join and create requests showed the blocking progress, so only their responses
        // dismiss it.
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId() || WebRequestConstants.ID_CREATE_PRIVATE_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get no handling here beyond the base class call above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST:
            case WebRequestConstants.ID_CREATE_PRIVATE_CONTEST:
                handleCustomerJoinContestResponse(webRequest);
                break;
            case WebRequestConstants.ID_GET_CUSTOMER_TEAMS:
                handleCustomerTeamsResponse(webRequest);
                break;
        }
    }

    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        final CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        // A finishing activity shows no message and sets no result.
        if (customerJoinContestResponseModel == null || isFinishing()) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            showCustomToast(customerJoinContestResponseModel.getMessage());
            // Dismissed only while still showing, because the dialog may already have been closed.
            if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                confirmationJoinContestDialog.dismiss();
            }
            final UserModel userModel = getUserModel();
            if (userModel != null && customerJoinContestResponseModel.getData() != null && customerJoinContestResponseModel.getData().getWallet() != null) {
                // The analytics event is sent on its own thread so the UI thread is not held up;
                // the response is captured through the final local variable.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyFirebaseEventManager.sendContestJoinedEvent(userModel, customerJoinContestResponseModel.getEventDataList());
                    }
                }).start();
                // The wallet from the response replaces the cached user's wallet and is saved to
                // preferences.
                userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                updateUserInPrefs();
            }
            // Both join and create responses supply the id through getMatch_contest_id, and the
            // activity then finishes with RESULT_OK.
            setResult(customerJoinContestResponseModel.getMatch_contest_id());
        } else {
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }

    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {
            // The server date is stored, and the close date, match date and note are copied into
            // the selected match object held by the application, updating it in place.
            MyApplication.getInstance().setServerDate(customerTeamsResponseModel.getServer_date());
            MatchModel match_data = customerTeamsResponseModel.getMatch_data();
            MatchModel matchModel = getMatchModel();
            if (match_data != null && matchModel != null) {
                matchModel.setClose_date(match_data.getClose_date());
                matchModel.setMatch_date(match_data.getMatch_date());
                matchModel.setNote(match_data.getNote());
            }
            // Cleared even when the data is null, so a response without teams empties the list.
            customerTeamModels.clear();
            if (customerTeamsResponseModel.getData() != null) {
                customerTeamModels.addAll(customerTeamsResponseModel.getData());
            }
            // The list has already been refilled, but no view is touched once the activity is
            // finishing.
            if (isFinishing())
                return;
            updateViewVisibitity(rl_bottom_lay, View.VISIBLE);
            // Shows the next team number: with 2 teams the button reads CREATE TEAM 3.
            tv_create_new_team.setText("CREATE TEAM " + (customerTeamModels.size() + 1));
            // The create button hides once the team count reaches the match limit: with a limit of
            // 6, having 6 teams hides it and having 5 keeps it.
            if (customerTeamModels.size() < getMatchModel().getMatch_limit()) {
                updateViewVisibitity(ll_new_team, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_new_team, View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (isFinishing())
                return;
            showErrorMsg(customerTeamsResponseModel.getMessage());
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 103 with RESULT_OK reloads the teams from the server, so a new or edited team
        // shows up.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                // Request 106 is the add cash screen started from the low balance callback; the
                // fee it returns under DATA2 reopens the confirmation.
                openConfirmJoinContest(data.getExtras().getString("DATA2", ""));
            }
        }
    }

    private void setResult(String matchContestId) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("DATA", matchContestId);
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        // supportFinishAfterTransition runs any shared element return transition before finishing.
        supportFinishAfterTransition();
    }
}

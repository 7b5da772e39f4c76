/*
 * Lists the user's teams for the match held in MyApplication and lets the user pick one or more of
 * them to join a contest, or to create a private contest. Launch extras DATA1 to DATA9 carry the
 * contest id, already-joined team ids, private contest JSON, entry-fee settings and the multi-join
 * flag. The user's clicks flow from the optional entry-fee dialog to the confirmation dialog and
 * then to callJoinContest. A low balance instead opens add-cash, and that result reopens the
 * confirmation. Web responses come back through onWebRequestResponse, and a successful join
 * finishes the activity with the contest id as its result.
 */
package com.app.ui.main.basketball.myteam.chooseteam;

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
import com.app.ui.main.basketball.dialogs.chooseenteryfree.ChooseEntryFeeDialog;
import com.app.ui.main.basketball.dialogs.joinconfirmdialog.ConfirmationJoinContestDialog;
import com.app.ui.main.basketball.myteam.chooseteam.adapter.ChooseTeamAdapter;
import com.app.ui.main.basketball.myteam.playerpreview.TeamPreviewDialog;
import com.melrorex.MyFirebaseEventManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
     * The same list instance is handed to the adapter, so responses clear and refill it in place
     * rather than replacing it; a new list would leave the adapter showing stale rows.
     */
    List<CustomerTeamModel> customerTeamModels = new ArrayList<>();
    ToolbarFragment toolbarFragment;
    ProgressBar pb_data;
    /**
     * Kept as a field so a successful join response or a low-balance callback can dismiss the
     * dialog that started the request.
     */
    ConfirmationJoinContestDialog confirmationJoinContestDialog;
    /**
     * Comma-separated team ids from DATA2, set once in initializeComponent before setHeading and
     * the adapter read it; empty means a first join rather than a rejoin.
     */
    String alreadyJoinedTeams = "";


    /**
     * Reads the application-wide selected match on every call instead of caching it, so updates
     * written by handleCustomerTeamsResponse are seen everywhere.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when there are no extras or no DATA1; openConfirmJoinContest and callJoinContest
     * treat -1 as a reason to stop without a request.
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
     * Raw JSON for a private contest; a non-empty value makes callJoinContest create the private
     * contest instead of joining an existing one.
     */
    public String getPrivateContestRequestModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }


    /**
     * The unparsed suggestion JSON, forwarded as-is to the entry-fee dialog; getEntryFeeSuggest
     * parses the same DATA4 extra.
     */
    public String getEntryFeeSuggestString() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA4", "");
        }
        return "";
    }


    /**
     * Parses DATA4 as a JSON array of strings; when isValidString rejects the text, a new empty
     * list is returned instead.
     */
    public List<String> getEntryFeeSuggest() {
        String json = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            json = bundle.getString("DATA4", "");
        }

        if (isValidString(json)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = gson.fromJson(json, listType);
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Entry fee and max entry fee must both pass isValidString for the join button to open the
     * entry-fee dialog first.
     */
    public String getEntryFee() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA5", "");
        }
        return "";
    }

    public String getMaxEntryFee() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA6", "");
        }
        return "";
    }

    public String getMultiplier() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA7", "");
        }
        return "";
    }

    public String getMoreEntryFree() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getString("DATA8", "");
        }
        return "";
    }


    /**
     * Drives both the select-all row's visibility in initializeComponent and the adapter's own
     * multi-join check.
     */
    public boolean isMultiJoinAllowed() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean("DATA9", false);
        }
        return false;
    }

    /**
     * Returns null when DATA3 fails isValidString, which sends callJoinContest down the normal
     * join path.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModelData() {
        String data = getPrivateContestRequestModel();
        if (isValidString(data)) {
            Gson gson = new Gson();
            return gson.fromJson(data, CreatePrivateContestRequestModel.class);
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_team;
    }


    /**
     * Registration here and removal in onPause keep onMatchTimeUpdate from touching views while
     * the activity is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Order matters here: the match check runs first because later steps dereference the match,
     * alreadyJoinedTeams is read before setHeading and the adapter use it, and the toolbar
     * fragment is assigned before setMatchData calls into it.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // With no selected match the screen closes immediately, and the return skips all view
        // setup.
        if (getMatchModel() == null) {
            onBackPressed();
            return;
        }
        alreadyJoinedTeams = getAlreadyJoinedTeams();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }


        ll_select_all = findViewById(R.id.ll_select_all);
        cb_select_all = findViewById(R.id.cb_select_all);
        // The select-all row is shown and wired only when multi-join is allowed; otherwise it is
        // hidden and its listeners are cleared so stray clicks do nothing.
        if (isMultiJoinAllowed()) {
            updateViewVisibitity(ll_select_all, View.VISIBLE);
            cb_select_all.setOnClickListener(this);
            ll_select_all.setOnClickListener(this);
        } else {
            updateViewVisibitity(ll_select_all, View.GONE);
            cb_select_all.setOnClickListener(null);
            ll_select_all.setOnClickListener(null);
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

        // The bottom bar is INVISIBLE, not GONE, so it keeps its space;
        // handleCustomerTeamsResponse makes it visible once teams arrive.
        updateViewVisibitity(pb_data, View.GONE);
        updateViewVisibitity(rl_bottom_lay, View.INVISIBLE);
        setHeading();
        setMatchData();
        initializeRecyclerView();
        getCustomerTeams();
        ll_new_team.setOnClickListener(this);
        ll_join_contest.setOnClickListener(this);

    }

    /**
     * Builds the adapter as an anonymous subclass so it can query this activity's state: bar
     * height, joined ids, the multi-join flag and the current match.
     */
    private void initializeRecyclerView() {
        adapter = new ChooseTeamAdapter(this, customerTeamModels) {

            @Override
            public int getLastItemBottomMargin() {
                // Pads the last row by the bottom bar height plus 10 dp converted to pixels, so
                // the last team is not hidden under the bar.
                return rl_bottom_lay.getHeight() + DeviceScreenUtil.getInstance().convertDpToPixel(10);
            }

            @Override
            public boolean isTeamAlreadyJoined(long id) {
                // A team counts as joined when its id is one of the comma-separated ids in DATA2;
                // with no extra the string is empty and no team counts as joined.
                if (Arrays.asList(alreadyJoinedTeams.split(",")).contains(String.valueOf(id))) {
                    // For example, with "12,34" id 34 matches but id 3 does not, because whole
                    // tokens are compared rather than substrings.
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean isMultiJoinAllowed() {
                return ChooseTeamActivity.this.isMultiJoinAllowed();
            }

            // Besides returning the shared match, this repaints the join button as active when at
            // least one team is selected and inactive otherwise, so every time the adapter calls
            // it the button reflects the current selection.
            @Override
            public MatchModel getSelectedMatchModel() {
                printLog("S Joined", "Joined");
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
        // ItemClickSupport passes the clicked child view; a click on the preview area opens the
        // preview, and a click anywhere else toggles that team's selection.
        ItemClickSupport itemClickSupport = new ItemClickSupport(recycler_view);
        itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    // Any exception, such as a position outside the current list, is caught and
                    // the click is ignored.
                    CustomerTeamModel customerTeamModel = customerTeamModels.get(position);
                    switch (v.getId()) {
                        case R.id.ll_preview:
                            openTeamPreviewDialog(customerTeamModel);
                            break;
                        default:
                            // Teams that have already joined cannot be toggled; after each toggle
                            // the select-all box is synced with the adapter, so selecting the last
                            // team by hand checks it.
                            if (!adapter.isTeamAlreadyJoined(customerTeamModel.getId())) {
                                adapter.setSelectedTeam(position);
                                cb_select_all.setChecked(adapter.isAllTeamSelected());
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs at setup and on every timer tick, refreshing the toolbar title, the remaining-time text
     * and its colour from the shared match.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        }
    }

    /**
     * The trim makes a whitespace-only DATA2 count as a first join, giving the JOIN wording
     * instead of REJOIN.
     */
    private void setHeading() {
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
                // The toggle follows the adapter's state rather than the checkbox's, so tapping
                // the row or the box gives the same result.
                if (adapter.isAllTeamSelected()) {
                    adapter.unSelectAll();
                    cb_select_all.setChecked(false);
                } else {
                    adapter.selectAll();
                    cb_select_all.setChecked(true);
                }
                break;
            case R.id.ll_join_contest:

                // This local variable shadows the field and holds only the selected teams; an
                // empty selection stops the flow with an error.
                List<CustomerTeamModel> customerTeamModels = adapter.getSelectedTeams();
                if (customerTeamModels == null || customerTeamModels.size() == 0) {
                    showErrorMsg("Please select Team");
                    return;
                }

                String entryFee = getEntryFee();
                String maxEntryFee = getMaxEntryFee();


                // Without both fee values, the confirmation opens with an empty fee, which
                // callJoinContest later leaves out of the request.
                if (isValidString(entryFee) && isValidString(maxEntryFee)) {
                    openChooseEntryFee();
                } else {
                    openConfirmJoinContest("");
                }
                break;
            case R.id.ll_new_team:
                goToCreateTeamActivity(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Repacks this activity's extras under the dialog's own keys: the suggestions go to DATA, the
     * fee to DATA1, the max to DATA2, the multiplier to DATA3 and DATA8 to DATA4. The fee the user
     * confirms is passed straight on to the confirmation dialog.
     */
    private void openChooseEntryFee() {

        Bundle bundle = new Bundle();
        bundle.putString("DATA", getEntryFeeSuggestString());
        bundle.putString("DATA1", getEntryFee());
        bundle.putString("DATA2", getMaxEntryFee());
        bundle.putString("DATA3", getMultiplier());
        bundle.putString("DATA4", getMoreEntryFree());
        ChooseEntryFeeDialog chooseEntryFeeDialog = ChooseEntryFeeDialog.getInstance(bundle);
        chooseEntryFeeDialog.setChooseEntryFeeDialogListener(new ChooseEntryFeeDialog.ChooseEntryFeeDialogListener() {
            @Override
            public void onEntryFeeConfirm(String enterFree) {
                openConfirmJoinContest(enterFree);
            }
        });
        chooseEntryFeeDialog.show(getFm(), chooseEntryFeeDialog.getClass().getSimpleName());
    }

    /**
     * Joins the selected ids with commas, so teams 12 and 34 become "12,34". The dialog is skipped
     * when there is no contest id, even for a private contest. onProceed calls callJoinContest
     * with the same fee, and callJoinContest rebuilds the ids from the selection at that moment.
     */
    private void openConfirmJoinContest(String enterFree) {
        String teamIds = "";
        List<CustomerTeamModel> selectedTeams = adapter.getSelectedTeams();
        for (CustomerTeamModel customerTeamModel : selectedTeams) {
            if (teamIds.equals("")) {
                teamIds = String.valueOf(customerTeamModel.getId());
            } else {
                teamIds = teamIds + "," + String.valueOf(customerTeamModel.getId());
            }

        }
        long matchContestId = getMatchContestId();
        if (matchContestId == -1) {
            return;
        }
        Bundle bundle = new Bundle();

        bundle.putLong("DATA", getMatchContestId());
        bundle.putString("DATA2", getPrivateContestRequestModel());
        bundle.putString("DATA3", teamIds);
        bundle.putString("DATA4", enterFree);

        confirmationJoinContestDialog = ConfirmationJoinContestDialog.getInstance(bundle);
        confirmationJoinContestDialog.setConfirmationJoinContestListener(new ConfirmationJoinContestDialog.ConfirmationJoinContestListener() {
            @Override
            public void onProceed() {
                callJoinContest(enterFree);
            }

            @Override
            public void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel) {
                try {
                    confirmationJoinContestDialog.dismiss();
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("DATA", new Gson().toJson(preJoinedModel));
                bundle.putString("DATA3", enterFree);
                goToAddCashActivity(bundle, 106);
            }
        });
        confirmationJoinContestDialog.show(getFm(), confirmationJoinContestDialog.getClass().getSimpleName());
    }

    /**
     * Editing reopens team creation with the team id in DATA1 and the team JSON in DATA, sharing
     * sends the JSON to the share screen, and the profile callback does nothing.
     */
    private void openTeamPreviewDialog(CustomerTeamModel customerTeamModel) {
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
            public void needGoToProfile(String email) {

            }
        });
        teamPreviewDialog.show(getFm(), teamPreviewDialog.getClass().getSimpleName());
    }

    /**
     * The result arrives in onWebRequestResponse under ID_GET_CUSTOMER_TEAMS, which hides pb_data
     * again.
     */
    private void getCustomerTeams() {
        if (getMatchModel() != null) {
            updateViewVisibitity(pb_data, View.VISIBLE);
            getWebRequestHelper().getGetCustomerTeams(getMatchModel().getMatch_id(), this);
        }
    }

    /**
     * Sends the join: the private contest path sets pre_join to "N" and the team ids on the parsed
     * model and creates the contest, returning before the contest-id check. Otherwise a join
     * request carries the ids, the match id and the contest id, plus the fee only when it is
     * valid.
     */
    private void callJoinContest(String entry_fees) {
        if (getMatchModel() == null) {
            return;
        }
        String teamIds = "";
        List<CustomerTeamModel> selectedTeams = adapter.getSelectedTeams();
        for (CustomerTeamModel customerTeamModel : selectedTeams) {
            if (teamIds.equals("")) {
                teamIds = String.valueOf(customerTeamModel.getId());
            } else {
                teamIds = teamIds + "," + String.valueOf(customerTeamModel.getId());
            }

        }

        if (!isValidString(teamIds)) {
            return;
        }

        CreatePrivateContestRequestModel privateContestRequestModel = getPrivateContestRequestModelData();
        if (privateContestRequestModel != null) {
            privateContestRequestModel.pre_join = "N";
            privateContestRequestModel.team_id = teamIds;
            // The blocking progress shown here is dismissed in onWebRequestResponse only for the
            // join and create-private-contest ids.
            displayProgressBar(false);
            getWebRequestHelper().createPrivateContest(privateContestRequestModel, this);
            return;
        }

        long matchContestId = getMatchContestId();
        if (matchContestId == -1) {
            return;
        }

        displayProgressBar(false);
        CustomerJoinContestRequestModel joinContestRequestModel = new CustomerJoinContestRequestModel();

        joinContestRequestModel.customer_team_id = teamIds;
        joinContestRequestModel.match_unique_id = getMatchModel().getMatch_id();
        joinContestRequestModel.match_contest_id = matchContestId;
        if (isValidString(entry_fees)) {
            joinContestRequestModel.entry_fees = entry_fees;
        }
        getWebRequestHelper().customerJoinContest(joinContestRequestModel, this);
    }


    /**
     * pb_data is hidden for every response before the base handler runs; responses with code 401
     * or 412 go no further than the base handler, and the rest are dispatched by request id.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        updateViewVisibitity(pb_data, View.GONE);
        if (WebRequestConstants.ID_CUSTOMER_JOIN_CONTEST == webRequest.getWebRequestId() || WebRequestConstants.ID_CREATE_PRIVATE_CONTEST == webRequest.getWebRequestId()) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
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

    /**
     * A null response does nothing. On success the user sees the message, the confirmation dialog
     * is closed, the stored wallet is updated when both a wallet and a user exist, and the
     * activity then finishes with the contest id. The isFinishing checks skip UI work on a closing
     * activity.
     */
    private void handleCustomerJoinContestResponse(WebRequest webRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = webRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }
        if (!customerJoinContestResponseModel.isError()) {
            if (isFinishing())
                return;
            showCustomToast(customerJoinContestResponseModel.getMessage());


            try {
                if (confirmationJoinContestDialog != null && confirmationJoinContestDialog.getDialog() != null && confirmationJoinContestDialog.getDialog().isShowing()) {
                    confirmationJoinContestDialog.dismiss();
                }
            } catch (Exception e) {
            }

            UserModel userModel = getUserModel();

            if (customerJoinContestResponseModel.getData() != null &&  customerJoinContestResponseModel.getData().getWallet()!=null) {
                if (userModel != null) {
                    // The analytics event is sent on a separate thread so it does not block the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MyFirebaseEventManager.sendContestJoinedEvent(userModel, customerJoinContestResponseModel.getEventDataList());
                        }
                    }).start();

                    userModel.setWallet(customerJoinContestResponseModel.getData().getWallet());
                    updateUserInPrefs();
                }
            }
            setResult(customerJoinContestResponseModel.getMatch_contest_id());
        } else {
            if (isFinishing())
                return;
            showErrorMsg(customerJoinContestResponseModel.getMessage());
        }
    }


    /**
     * On success the server date is stored app-wide, and the shared match takes the close date,
     * match date and note from the response. The team list is then replaced in place and the
     * adapter refreshed.
     */
    private void handleCustomerTeamsResponse(WebRequest webRequest) {
        CustomerTeamsResponseModel customerTeamsResponseModel = webRequest.getResponsePojo(CustomerTeamsResponseModel.class);
        if (customerTeamsResponseModel == null) {
            return;
        }
        if (!customerTeamsResponseModel.isError()) {
            MyApplication.getInstance().setServerDate(customerTeamsResponseModel.getServer_date());

            MatchModel match_data = customerTeamsResponseModel.getMatch_data();
            if (match_data != null) {
                MatchModel matchModel = getMatchModel();
                if (matchModel != null) {
                    matchModel.setClose_date(match_data.getClose_date());
                    matchModel.setMatch_date(match_data.getMatch_date());
                    matchModel.setNote(match_data.getNote());
                }
            }

            List<CustomerTeamModel> data = customerTeamsResponseModel.getData();
            // The list is cleared even when the response has no teams, so a reload after deletions
            // cannot leave old rows.
            customerTeamModels.clear();
            if (data != null && data.size() > 0) {
                customerTeamModels.addAll(data);
            }

            if (isFinishing())
                return;
            updateViewVisibitity(rl_bottom_lay, View.VISIBLE);
            // The label numbers the next team; with 2 teams it reads "CREATE TEAM 3".
            tv_create_new_team.setText("CREATE TEAM " + String.valueOf(customerTeamModels.size() + 1));
            // The new-team button shows only while the count is below the match limit; with a
            // limit of 6 and 6 teams it is hidden.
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


    /**
     * Request 103 reloads the teams after a successful return; request 106 comes back from
     * add-cash with the fee in DATA2 and reopens the confirmation with that fee.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                getCustomerTeams();
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                String entry_fees = extras.getString("DATA2", "");
                openConfirmJoinContest(entry_fees);
            }
        }
    }

    /**
     * This overload takes a string; it returns the contest id under DATA with RESULT_OK, then
     * finishes the activity through its exit transition.
     */
    private void setResult(String val) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("DATA", val);
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        supportFinishAfterTransition();
    }
}

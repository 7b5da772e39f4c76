package com.app.ui.main.contestinvite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Join a private contest by its invite code: the code is looked up with request 60
 * (getMatchPrivateContestDetail); a code the server does not know is refused with its message.
 * A known code selects the contest's match and goes on to team creation or team choice for that
 * contest, in the current sport. Extra "DATA" (boolean) tells whether it was opened from the More
 * menu (true) or a match lobby (false).
 */
public class ContestInviteActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    EditText et_invite_code;
    TextView tv_join_contest;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_contest_invite;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        et_invite_code = findViewById(R.id.et_invite_code);
        tv_join_contest = findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_join_contest) {
            callContestDetail();
        }
    }

    private void callContestDetail() {
        String code = et_invite_code.getText().toString().trim();
        if (code.isEmpty()) {
            showErrorMsg("Please enter invite code.");
            return;
        }
        displayProgressBar(false);
        getWebRequestHelper().getMatchPrivateContestDetail(code, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_MATCH_PRIVATE_CONTEST_DETAIL) {
            handleContestDetailResponse(webRequest);
        }
    }

    private void handleContestDetailResponse(WebRequest webRequest) {
        MatchContestResponseModel responseModel = webRequest.getResponsePojo(MatchContestResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        if (responseModel.getData() == null || responseModel.getData().isEmpty()
                || responseModel.getData().get(0).getContests() == null || responseModel.getData().get(0).getContests().isEmpty()) {
            return;
        }
        ContestModel contestModel = responseModel.getData().get(0).getContests().get(0);
        MyApplication.getInstance().setServerDate(responseModel.getServer_date());
        MyApplication.getInstance().setSelectedMatch(responseModel.getMatch_data());

        // As the lobby's join: with no team yet the user creates one for this contest, otherwise
        // picks from the teams.
        if (responseModel.getDetail() == null || responseModel.getDetail().getTotal_teams() == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA2", contestModel.getMatch_contest_id());
            goToCreateTeamActivity(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("DATA1", contestModel.getMatch_contest_id());
            bundle.putString("DATA2", contestModel.getJoined_teams());
            bundle.putBoolean("DATA9", contestModel.isMultiTeamAllowed());
            goToChooseTeamActivity(bundle);
        }
        finish();
    }
}

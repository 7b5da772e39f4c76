/*
 * Edits the stored user's team name. The field is prefilled from the stored user. On tap the text
 * is trimmed, validated and sent, with the progress bar shown. On a successful response the
 * returned user replaces the stored one, the server message is shown and the screen closes. An
 * error message keeps the screen open so the user can try again.
 */
package com.app.ui.main.editteamname;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Sets the signed-in user's team name (it can be changed once; request 31). On success the user
 * the server sends back is stored and the screen ends with RESULT_OK.
 */
public class EditTeamNameActivity extends AppBaseActivity {

    EditText et_team_name;
    TextView tv_update;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_edit_team_name;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Edit Team Name");
        }
        et_team_name = findViewById(R.id.et_team_name);
        tv_update = findViewById(R.id.tv_update);
        // With no stored user the field starts empty.
        UserModel userModel = getUserModel();
        if (userModel != null) {
            et_team_name.setText(userModel.getTeam_name());
        }
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update) {
            // The trimmed text is both validated and sent, so leading and trailing spaces never
            // reach the server.
            String teamName = et_team_name.getText().toString().trim();
            if (!isValidString(teamName)) {
                showErrorMsg("Please enter team name");
                return;
            }
            // The progress bar is shown only after validation passes; only the matching response
            // dismisses it.
            displayProgressBar(false);
            getWebRequestHelper().updateTeamName(teamName, this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_TEAM_NAME) {
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get only the base class handling above.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_UPDATE_TEAM_NAME) {
            // The reply is read as a VerifyOtpResponseModel, whose data is the user model stored
            // below.
            VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            // With no data the stored user is left unchanged, but the screen still ends with
            // RESULT_OK.
            if (responseModel.getData() != null) {
                getUserPrefs().updateLoggedInUser(responseModel.getData());
            }
            showCustomToast(responseModel.getMessage());
            // The result is set before finish so the calling screen receives it.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}

/*
 * Reads a team from the intent as JSON and shows its name, captain and vice-captain. Tapping
 * tv_share sends createSharePost with the team id and the trimmed description. initializeComponent
 * must rebuild the model successfully, since onClick reads it. The share response is handled in
 * onWebRequestResponse and closes the screen on success.
 */
package com.app.ui.main.shareteam;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Shares a team (DATA: the team as JSON) to the feed as a post with an optional description
 * (request 65). Closes once the post is made.
 */
public class ShareTeamActivity extends AppBaseActivity {

    TextView tv_team_name, tv_captain_name, tv_vicecaptain_name, tv_share;
    EditText et_description;
    CustomerTeamModel customerTeamModel;

    public CustomerTeamModel getCustomerTeamModel() {
        Bundle bundle = getIntent().getExtras();
        String json = bundle != null ? bundle.getString("DATA", "") : "";
        // A string that fails isValidString, including the empty one from missing extras, gives
        // null, which makes initializeComponent close the screen.
        return isValidString(json) ? new Gson().fromJson(json, CustomerTeamModel.class) : null;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_share_team;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        customerTeamModel = getCustomerTeamModel();
        if (customerTeamModel == null) {
            finish();
            // Returning here keeps the view setup below from running with a null model.
            return;
        }
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Share Team");
        }
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_captain_name = findViewById(R.id.tv_captain_name);
        tv_vicecaptain_name = findViewById(R.id.tv_vicecaptain_name);
        et_description = findViewById(R.id.et_description);
        tv_share = findViewById(R.id.tv_share);
        tv_team_name.setText("TEAM " + customerTeamModel.getName());
        // Without a captain the view keeps its layout text; the same holds for the vice-captain.
        if (customerTeamModel.getCaptain() != null) {
            tv_captain_name.setText("Captain: " + customerTeamModel.getCaptain().getName());
        }
        if (customerTeamModel.getVise_captain() != null) {
            tv_vicecaptain_name.setText("Vice captain: " + customerTeamModel.getVise_captain().getName());
        }
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            displayProgressBar(false);
            // The description is trimmed, so "  my team  " is sent as "my team"; an empty
            // description is still sent.
            getWebRequestHelper().createSharePost(customerTeamModel.getId(), et_description.getText().toString().trim(), this);
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CREATE_SHARE_POST) {
            // The progress dialog shown in onClick is dismissed before the base class sees the
            // response.
            dismissProgressBar();
        }
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 stop after the base class has handled them.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CREATE_SHARE_POST) {
            AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
            // A missing parsed body or a closing screen drops the response.
            if (responseModel == null || isFinishing()) {
                return;
            }
            if (responseModel.isError()) {
                showErrorMsg(responseModel.getMessage());
                return;
            }
            showCustomToast(responseModel.getMessage());
            // The screen closes without setting a result.
            finish();
        }
    }
}

/*
 * Sets up the toolbar and requests the profile when the screen starts, showing a progress bar
 * until a reply comes. On the profile reply it stores the refer-earn data and the user in the
 * prefs, then places ShareFragment. ShareFragment is placed after any profile reply, good or not,
 * so it may read prefs that were not updated.
 */
package com.app.ui.main.dashboard.more.invite;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.dashboard.more.invite.fragment.ShareFragment;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Refer and earn: loads the profile (request 41) for the user's referral code and refer-earn
 * figures, keeps them in the prefs, then shows ShareFragment.
 */
public class InviteActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_invite;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return R.id.rl_fragment_container;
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
        displayProgressBar(false);
        getWebRequestHelper().getProfile(this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Replies to other requests, or any reply after the screen starts closing, stop here and
        // show no fragment.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_GET_PROFILE || isFinishing()) return;
        VerifyOtpResponseModel responseModel = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
        // The prefs change only when the reply parsed, has no error flag and carries a data
        // object.
        if (responseModel != null && !responseModel.isError() && responseModel.getData() != null) {
            getUserPrefs().saveReferEarnModel(responseModel.getRefer_earn());
            getUserPrefs().updateLoggedInUser(responseModel.getData());
        }
        // Runs for failed or unparsed profile replies as well, so the share screen opens whenever
        // a profile reply arrives.
        changeFragment(new ShareFragment(), false, false, 0, true);
    }
}

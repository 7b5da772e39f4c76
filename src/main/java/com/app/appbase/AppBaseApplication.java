/*
 * Keeps one lazily created UserPrefs for the whole application and listens for web responses. When
 * a response has the profile request id and is not a 401 or 412, it is parsed as a
 * VerifyOtpResponseModel and its user is stored through the prefs.
 */
package com.app.appbase;

import android.app.Application;

import com.app.model.UserModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.preferences.UserPrefs;
import com.rest.WebRequestConstants;

/**
 * Application base: owns the user prefs and takes the profile answer (request 41) that
 * AppBaseActivity.callGetProfile asks for, storing the user so every listener hears of it.
 */
public abstract class AppBaseApplication extends Application implements WebServiceResponseListener {

    UserPrefs userPrefs;

    public UserPrefs getUserPrefs() {
        // The prefs object is built on first use; every later call returns that same instance.
        if (userPrefs == null) {
            userPrefs = new UserPrefs(this);
        }
        return userPrefs;
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 401 and 412 responses are skipped before any parsing, so they never change the stored
        // user.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_PROFILE) {
            VerifyOtpResponseModel responsePojo = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
            // A response that failed to parse or has its error flag set leaves the stored user
            // unchanged.
            if (responsePojo == null || responsePojo.isError()) {
                return;
            }
            UserModel userModel = responsePojo.getData();
            if (userModel != null) {
                getUserPrefs().updateLoggedInUser(userModel);
            }
        }
    }
}

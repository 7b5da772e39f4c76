/*
 * Runs a one-shot fetch in which start sends the custom icons request with this object as the
 * listener. onWebRequestResponse then filters the answer and hands the icon model to the user
 * prefs. Nothing happens before the answer arrives, because the pre-response callback is empty.
 */
package com.app.ui;

import com.app.model.CustomIconModel;
import com.app.model.webresponsemodel.CustomIconResponseModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;
import com.rest.WebRequestHelper;

/**
 * Fetches the server's custom icons (request 71) and stores them; UserPrefs then tells every
 * listener through customIconUpdate.
 */
public class AppCustomIconsHelper implements WebServiceResponseListener {

    public void start() {
        MyApplication application = MyApplication.getInstance();
        new WebRequestHelper(application).getAppCustomIcons(this);
    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // 401 and 412 answers are dropped before anything is parsed, and the icons stored earlier
        // stay as they were.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        // Any other request id is ignored, so only the custom icons answer is parsed as
        // CustomIconResponseModel.
        if (webRequest.getWebRequestId() != WebRequestConstants.ID_GET_APP_CUSTOM_ICONS) {
            return;
        }
        CustomIconResponseModel responsePojo = webRequest.getResponsePojo(CustomIconResponseModel.class);
        // An unparsable or error answer leaves the stored icons untouched.
        if (responsePojo == null || responsePojo.isError()) {
            return;
        }
        CustomIconModel customIconModel = responsePojo.getData();
        // A null data is skipped rather than stored over the previous icons.
        if (customIconModel != null) {
            MyApplication.getInstance().getUserPrefs().updateCustomIconModel(customIconModel);
        }
    }
}

package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ReferEarnModel;
import com.app.model.UserModel;

/**
 * Answers that carry the signed-in user (OTP sign-in, document upload); the profile answer also
 * carries the refer-and-earn figures.
 */
public class VerifyOtpResponseModel extends AppBaseResponseModel {
    UserModel data;
    ReferEarnModel refer_earn;

    public UserModel getData() {
        return data;
    }

    public ReferEarnModel getRefer_earn() {
        return refer_earn;
    }
}

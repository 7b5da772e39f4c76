package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.UserModel;

/**
 * Answers that carry the signed-in user (OTP sign-in, document upload).
 */
public class VerifyOtpResponseModel extends AppBaseResponseModel {
    UserModel data;

    public UserModel getData() {
        return data;
    }
}

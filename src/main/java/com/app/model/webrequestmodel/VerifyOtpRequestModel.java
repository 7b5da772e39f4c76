/*
 * Request fields sent with an OTP check: the otp itself plus email, phone, password, country code,
 * paytm_phone and a type string.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class VerifyOtpRequestModel extends AppBaseRequestModel {
    public String otp;
    public String email;
    public String phone;
    public String password;
    public String country_mobile_code;
    public String paytm_phone;
    public String type;
}

package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Easebuzz's result for a deposit, posted to the deposit's callback_url.
 */
public class EasebuzzWalletCallBackModel extends AppBaseRequestModel {
    public String txnid;
    public String email;
    public String phone;
    public float amount;
}

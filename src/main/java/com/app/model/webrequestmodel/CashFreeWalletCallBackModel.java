package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * The gateway's order id, posted to the deposit's callback_url.
 */
public class CashFreeWalletCallBackModel extends AppBaseRequestModel {
    public String orderId;
}

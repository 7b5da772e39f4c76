package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.Map;

/**
 * The payment gateway's parameters for a deposit (Cashfree or PhonePe), with the callback_url to
 * post the gateway's result to.
 */
public class WalletRechargeCashfreeResponseModel extends AppBaseResponseModel {
    Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }
}

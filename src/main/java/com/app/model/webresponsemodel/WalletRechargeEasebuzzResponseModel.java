package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

import java.util.Map;

/**
 * The Easebuzz parameters for a deposit, with the callback_url to post the result to.
 */
public class WalletRechargeEasebuzzResponseModel extends AppBaseResponseModel {
    Map data;

    public Map getData() {
        return data;
    }
}

/*
 * Response wrapper whose data is a WalletModel, readable only through getData.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

public class RedeemCouponResponseModel extends AppBaseResponseModel {
    WalletModel data;

    public WalletModel getData() {
        return data;
    }
}

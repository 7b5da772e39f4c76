/*
 * Response wrapper whose data is the WithdrawSuccessModel that formats the withdrawal amounts; the
 * class offers a getter only.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WithdrawSuccessModel;

public class WithdrawAmountResponseModel extends AppBaseResponseModel {
    WithdrawSuccessModel data;

    public WithdrawSuccessModel getData() {
        return data;
    }
}

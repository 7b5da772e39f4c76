/*
 * Withdraw request carrying the amount, with withdraw_type preset to 0 and type preset to
 * "NORMAL".
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class WithdrawAmountRequestModel extends AppBaseRequestModel {
    public int withdraw_type = 0;
    public float amount;
    public String type = "NORMAL";
}

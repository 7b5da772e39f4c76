/*
 * Deposit request fields. new_cashfree, INSTRUMENT_TYPE and DEVICE_OS start with preset values;
 * the caller fills in the amount, payment method, promo code, location and target app.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class DepositAmountRequestModel extends AppBaseRequestModel {
    public int new_cashfree = 1;
    public String INSTRUMENT_TYPE = "UPI_INTENT";
    public String DEVICE_OS = "ANDROID";
    public float amount;
    public String paymentmethod;
    public String promocode;
    public String locationDetail;
    public String INSTRUMENT_TARGETAPP;
}

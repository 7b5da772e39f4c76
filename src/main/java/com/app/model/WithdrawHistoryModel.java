package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One withdrawal request (withdraw history, id 46): the amount asked, the instant fee and TDS
 * taken from it, the wallet it came from and its status ("P" pending, "A" approved, "R"
 * rejected); created is Unix time in seconds.
 */
public class WithdrawHistoryModel extends AppBaseModel {
    long id;
    float amount;
    float instantFee;
    float tdsAmount;
    String type;
    int withdraw_type;
    String wallet_type;
    String status;
    long created;

    public long getId() {
        return id;
    }

    public String getAmountText() {
        return getValidDecimalFormat(amount);
    }

    public float getInstantFee() {
        return instantFee;
    }

    public float getTdsAmount() {
        return tdsAmount;
    }

    public String getInstantFeeText() {
        return getValidDecimalFormat(instantFee);
    }

    public String getTdsAmountText() {
        return getValidDecimalFormat(tdsAmount);
    }

    public String getType() {
        return getValidString(type);
    }

    /**
     * "Paytm" for withdraw_type 1, else "Bank".
     */
    public String getWithdrawToText() {
        return withdraw_type == 1 ? "Paytm" : "Bank";
    }

    public String getWallet_type() {
        return getValidString(wallet_type);
    }

    public boolean isAffiliateWithdraw() {
        return getWallet_type().equals("affiliate_wallet");
    }

    public String getStatusText() {
        if ("A".equals(status)) return "Approved";
        if ("R".equals(status)) return "Rejected";
        return "Pending";
    }

    public String getCreatedText() {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(created * 1000));
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * TDS figures. The account summary uses the *Amount totals; a withdrawal uses amount, instantFee
 * and tdsAmount, as WithdrawSuccessModel does. Every String getter is the figure as display text.
 */
public class TdsSummaryModel extends AppBaseModel {
    float totalEntryAmount;
    float winningReceivedAmount;
    float totalWithdrawalsAmount;
    float netWinningAmount;
    float tdsReceivedAmount;
    float tdsRemainAmount;
    float totalPreviousAmount;
    float totalDepositAmount;
    float amount;
    float instantFee;
    float tdsAmount;

    public String getTotalEntryAmount() {
        return getValidDecimalFormat(totalEntryAmount);
    }

    public String getWinningReceivedAmount() {
        return getValidDecimalFormat(winningReceivedAmount);
    }

    public String getTotalWithdrawalsAmount() {
        return getValidDecimalFormat(totalWithdrawalsAmount);
    }

    public String getNetWinningAmount() {
        return getValidDecimalFormat(netWinningAmount);
    }

    public String getTdsReceivedAmount() {
        return getValidDecimalFormat(tdsReceivedAmount);
    }

    public String getTdsRemainAmount() {
        return getValidDecimalFormat(tdsRemainAmount);
    }

    public String getTotalPreviousAmount() {
        return getValidDecimalFormat(totalPreviousAmount);
    }

    public String getTotalDepositAmount() {
        return getValidDecimalFormat(totalDepositAmount);
    }

    public float getWithdrawInstantFee() {
        return instantFee;
    }

    /**
     * What reaches the user: amount less the instant fee and the TDS, for example 500 - 10 - 15
     * gives "475".
     */
    public String getWithdrawAmountAfterTds() {
        return getValidDecimalFormat(amount - instantFee - tdsAmount);
    }

    public String getWithdrawAmount() {
        return getValidDecimalFormat(amount);
    }

    public String getWithdrawAmountInstantFee() {
        return getValidDecimalFormat(instantFee);
    }

    public String getWithdrawAmountTds() {
        return getValidDecimalFormat(tdsAmount);
    }
}

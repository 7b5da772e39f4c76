/*
 * Holds the outcome of a withdrawal, carried as the data of WithdrawAmountResponseModel, and turns
 * its raw float amounts into display strings. The gross amount, instant fee and TDS amount are
 * stored as floats. The formatting getters format them, singly or combined, through the inherited
 * getValidDecimalFormat. The two title getters go through the inherited getValidString, while the
 * TDS message getters and the TdsSummaryModel getter return their fields unchanged.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class WithdrawSuccessModel extends AppBaseModel {
    float amount;
    float instantFee;
    float tdsAmount;
    String tdsFyYrMsg;
    String actualTdsMsg;
    String withdrawTitle;
    String withdrawSubTitle;
    TdsSummaryModel tdsSummaryModel;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getInstantFee() {
        return instantFee;
    }

    public void setInstantFee(float instantFee) {
        this.instantFee = instantFee;
    }

    public float getTdsAmount() {
        return tdsAmount;
    }

    public void setTdsAmount(float tdsAmount) {
        this.tdsAmount = tdsAmount;
    }

    public String getTdsFyYrMsg() {
        return tdsFyYrMsg;
    }

    public void setTdsFyYrMsg(String tdsFyYrMsg) {
        this.tdsFyYrMsg = tdsFyYrMsg;
    }

    public String getActualTdsMsg() {
        return actualTdsMsg;
    }

    public void setActualTdsMsg(String actualTdsMsg) {
        this.actualTdsMsg = actualTdsMsg;
    }

    /**
     * Unlike the TDS message getters, the titles pass through getValidString instead of being
     * returned raw.
     */
    public String getWithdrawTitle() {
        return getValidString(withdrawTitle);
    }

    public void setWithdrawTitle(String withdrawTitle) {
        this.withdrawTitle = withdrawTitle;
    }

    public String getWithdrawSubTitle() {
        return getValidString(withdrawSubTitle);
    }

    public void setWithdrawSubTitle(String withdrawSubTitle) {
        this.withdrawSubTitle = withdrawSubTitle;
    }

    public TdsSummaryModel getTdsSummaryModel() {
        return tdsSummaryModel;
    }

    public void setTdsSummaryModel(TdsSummaryModel tdsSummaryModel) {
        this.tdsSummaryModel = tdsSummaryModel;
    }

    /**
     * The net payout is the gross amount minus the instant fee minus TDS: 500 - 10 - 15 gives 475
     * before formatting. Nothing clamps the result, so fees larger than the amount give a negative
     * value.
     */
    public String getWithdrawAmountAfterTds(){
        return getValidDecimalFormat(getAmount()- getInstantFee() -getTdsAmount());
    }
    public String getWithdrawAmount(){
        return getValidDecimalFormat(getAmount());
    }
    public String getWithdrawAmountInstantFee(){
        return getValidDecimalFormat(getInstantFee());
    }
    public String getWithdrawAmountTds(){
        return getValidDecimalFormat(getTdsAmount());
    }
}

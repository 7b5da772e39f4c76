/*
 * Describes withdrawal options: a list of charge slabs, an instant-withdrawal availability flag
 * with an admin message, and a withoutTdsWithdraw float with its message. The string getters route
 * through the inherited getValidString, and isInstantWithdrawalAvailable reads the flag through
 * that getter. Each slab is a nested DataBean that holds min, max and charges floats and renders
 * them as text with ".00" stripped.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

public class WithdrawSlabResponseModel extends AppBaseResponseModel {
    List<DataBean> data;
    String instant_WITHDRAWAL_IS_AVAILABLE;
    String instant_WITHDRAWAL_ADMIN_MESSAGE;
    float withoutTdsWithdraw;
    String withoutTdsWithdrawMsg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getINSTANT_WITHDRAWAL_IS_AVAILABLE() {
        return getValidString(instant_WITHDRAWAL_IS_AVAILABLE);
    }

    public void setINSTANT_WITHDRAWAL_IS_AVAILABLE(String instant_WITHDRAWAL_IS_AVAILABLE) {
        this.instant_WITHDRAWAL_IS_AVAILABLE = instant_WITHDRAWAL_IS_AVAILABLE;
    }
    /**
     * True only when the flag text equals "Y" exactly, compared case-sensitively. equals is called
     * on the value returned by getValidString rather than on the raw field.
     */
    public boolean isInstantWithdrawalAvailable(){
        return getINSTANT_WITHDRAWAL_IS_AVAILABLE().equals("Y");
    }
    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return getValidString(instant_WITHDRAWAL_ADMIN_MESSAGE);
    }

    public void setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(String instant_WITHDRAWAL_ADMIN_MESSAGE) {
        this.instant_WITHDRAWAL_ADMIN_MESSAGE = instant_WITHDRAWAL_ADMIN_MESSAGE;
    }

    public float getWithoutTdsWithdraw() {
        return withoutTdsWithdraw;
    }

    public void setWithoutTdsWithdraw(float withoutTdsWithdraw) {
        this.withoutTdsWithdraw = withoutTdsWithdraw;
    }

    public String getWithoutTdsWithdrawMsg() {
        return getValidString(withoutTdsWithdrawMsg);
    }

    public void setWithoutTdsWithdrawMsg(String withoutTdsWithdrawMsg) {
        this.withoutTdsWithdrawMsg = withoutTdsWithdrawMsg;
    }

    /**
     * One entry of the slab list. It extends AppBaseModel so that its text getters can call
     * getValidDecimalFormat.
     */
    public static class DataBean extends AppBaseModel {
        float min;
        float max;
        float charges;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getCharges() {
            return charges;
        }

        public void setCharges(float charges) {
            this.charges = charges;
        }

        /**
         * The regex \.00 escapes the dot so that it matches a literal ".00" rather than any
         * character followed by "00". If a value formats as "100.00", the text shows "100", while
         * "100.50" stays unchanged. The max and charge getters below apply the same stripping.
         */
        public String getMinText() {
            return getValidDecimalFormat(getMin()).replaceAll("\\.00","");
        }

        public String getMaxText() {
            return getValidDecimalFormat(getMax()).replaceAll("\\.00","");
        }

        public String getChargeText() {
            return getValidDecimalFormat(getCharges()).replaceAll("\\.00","");
        }
    }
}

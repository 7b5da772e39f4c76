/*
 * Wraps a deposit response whose data object nests a WalletModel together with payment details.
 * getData skips the bean and hands back the wallet directly, returning null when data is absent,
 * while getDataBean exposes the whole bean. The bean's string getters turn null into "", which
 * lets isFirstDeposit compare strings without a null check.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

public class DepositWalletResponseModel extends AppBaseResponseModel {
    DataBean data;

    /**
     * The result is null both when data is missing and when data holds no wallet, so a caller
     * cannot tell the two cases apart from this value alone.
     */
    public WalletModel getData() {
        if (data == null) {
            return null;
        }
        return data.getWallet();
    }

    public DataBean getDataBean() {
        return data;
    }

    /**
     * The uppercase field names are read as they stand. Only the float amount is returned raw;
     * each string getter substitutes "" for null.
     */
    public static class DataBean  {
        WalletModel wallet;
        String PAYMENT_FROM;
        String PAYMENT_METHOD;
        String PAYMENT_PROMOCODE;
        String PAYMENT_FIRST_DEPOSIT;
        float PAYMENT_AMOUNT;

        public WalletModel getWallet() {
            return wallet;
        }

        public void setWallet(WalletModel wallet) {
            this.wallet = wallet;
        }

        public String getPAYMENT_METHOD() {
            return PAYMENT_METHOD ==null?"":PAYMENT_METHOD;
        }

        public void setPAYMENT_METHOD(String PAYMENT_METHOD) {
            this.PAYMENT_METHOD = PAYMENT_METHOD;
        }

        public String getPAYMENT_FROM() {
            return PAYMENT_FROM ==null?"":PAYMENT_FROM;
        }

        public void setPAYMENT_FROM(String PAYMENT_FROM) {
            this.PAYMENT_FROM = PAYMENT_FROM;
        }
        public String getPAYMENT_PROMOCODE() {
            return PAYMENT_PROMOCODE ==null?"":PAYMENT_PROMOCODE;
        }

        public void setPAYMENT_PROMOCODE(String PAYMENT_PROMOCODE) {
            this.PAYMENT_PROMOCODE = PAYMENT_PROMOCODE;
        }

        public float getPAYMENT_AMOUNT() {
            return PAYMENT_AMOUNT;
        }

        public String getPAYMENT_FIRST_DEPOSIT() {
            return PAYMENT_FIRST_DEPOSIT ==null?"":PAYMENT_FIRST_DEPOSIT;
        }

        public void setPAYMENT_FIRST_DEPOSIT(String PAYMENT_FIRST_DEPOSIT) {
            this.PAYMENT_FIRST_DEPOSIT = PAYMENT_FIRST_DEPOSIT;
        }

        public void setPAYMENT_AMOUNT(float PAYMENT_AMOUNT) {
            this.PAYMENT_AMOUNT = PAYMENT_AMOUNT;
        }

        /**
         * True only for exactly "Y", compared case-sensitively. A null flag becomes "" through the
         * getter and gives false, and so does "y".
         */
        public boolean isFirstDeposit(){
            return getPAYMENT_FIRST_DEPOSIT().equals("Y");
        }
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's bank account. status is "A" once the account is approved.
 */
public class BankDetailModel extends AppBaseModel {
    String account_number;
    String account_holder_name;
    String ifsc;
    String status;

    public String getAccount_number() {
        return getValidString(account_number);
    }

    public String getAccount_holder_name() {
        return getValidString(account_holder_name);
    }

    public String getIfsc() {
        return getValidString(ifsc);
    }

    public boolean isApproved() {
        return getValidString(status).equals("A");
    }
}

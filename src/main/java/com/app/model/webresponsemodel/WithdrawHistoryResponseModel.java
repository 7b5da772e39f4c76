/*
 * Carries WithdrawHistoryModel requests in data; each entry turns its status code and withdraw
 * type into display text.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WithdrawHistoryModel;

import java.util.List;

public class WithdrawHistoryResponseModel extends AppBaseResponseModel {
    List<WithdrawHistoryModel> data;

    public List<WithdrawHistoryModel> getData() {
        return data;
    }
}

/*
 * Carries WalletHistoryModel transactions in data; each entry formats its own amount, wallet name
 * and date for display.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletHistoryModel;

import java.util.List;

public class WalletHistoryResponseModel extends AppBaseResponseModel {
    List<WalletHistoryModel> data;

    public List<WalletHistoryModel> getData() {
        return data;
    }
}

/*
 * Response wrapper whose data is a list of InvestLBModel entries. setData stores the given list
 * reference and getData returns that same reference.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.InvestLBModel;

import java.util.List;

public class AvailableInvestLBResponseModel extends AppBaseResponseModel {
    private List<InvestLBModel> data;

    public List<InvestLBModel> getData() {
        return data;
    }

    public void setData(List<InvestLBModel> data) {
        this.data = data;
    }
}

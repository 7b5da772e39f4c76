/*
 * Response holding InvestLBDataModel in two forms: data_self, a single entry, and data, a list.
 * Each has its own getter and setter, and neither value is derived from the other.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.InvestLBDataModel;

import java.util.List;

public class InvestLBDataResponseModel extends AppBaseResponseModel {
    private InvestLBDataModel data_self;
    private List<InvestLBDataModel> data;

    public InvestLBDataModel getData_self() {
        return data_self;
    }

    public void setData_self(InvestLBDataModel data_self) {
        this.data_self = data_self;
    }

    public List<InvestLBDataModel> getData() {
        return data;
    }

    public void setData(List<InvestLBDataModel> data) {
        this.data = data;
    }
}

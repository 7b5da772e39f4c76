/*
 * Response wrapper carrying a single CompareTeamModel as its data, with a plain getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CompareTeamModel;

public class CompareTeamResponseModel extends AppBaseResponseModel {
    CompareTeamModel data;

    public CompareTeamModel getData() {
        return data;
    }

    public void setData(CompareTeamModel data) {
        this.data = data;
    }
}

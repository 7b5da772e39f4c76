/*
 * Response wrapper whose data is a list of SeriesWeekModel. The setter stores the given list
 * reference, and the getter returns it as is.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.SeriesWeekModel;

import java.util.List;

public class SeriesLeaderboardWeekResponseModel extends AppBaseResponseModel {
    private List<SeriesWeekModel> data;

    public List<SeriesWeekModel> getData() {
        return data;
    }

    public void setData(List<SeriesWeekModel> data) {
        this.data = data;
    }
}

package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

import java.util.List;

/**
 * A flat list of contests (one category, or the favourites) with the user's totals.
 */
public class MatchContestFilterResponseModel extends AppBaseResponseModel {
    List<ContestModel> data;
    MatchContestResponseModel.DetailBean detail;

    public List<ContestModel> getData() {
        return data;
    }

    public MatchContestResponseModel.DetailBean getDetail() {
        return detail;
    }
}

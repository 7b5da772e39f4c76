package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

import java.util.List;

/**
 * A list of matches with the server time in seconds.
 */
public class UpcomingMatchesResponseModel extends AppBaseResponseModel {
    List<MatchModel> data;
    long server_date;

    public List<MatchModel> getData() {
        return data;
    }

    public long getServer_date() {
        return server_date;
    }
}

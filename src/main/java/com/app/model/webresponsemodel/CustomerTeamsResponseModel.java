/*
 * Response wrapper carrying a list of CustomerTeamModel, a MatchModel under match_data and a
 * server_date long. All three are exposed only through getters, and none is derived from another.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;
import com.app.model.MatchModel;

import java.util.List;

public class CustomerTeamsResponseModel extends AppBaseResponseModel {
    long server_date;
    MatchModel match_data;
    List<CustomerTeamModel> data;

    public long getServer_date() {
        return server_date;
    }

    public MatchModel getMatch_data() {
        return match_data;
    }

    public List<CustomerTeamModel> getData() {
        return data;
    }
}

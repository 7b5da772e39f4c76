package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PlayerModel;

import java.util.List;

/**
 * A team's players with their points in the match (request 35).
 */
public class CustomerTeamStatsResponseModel extends AppBaseResponseModel {
    List<PlayerModel> data;

    public List<PlayerModel> getData() {
        return data;
    }
}

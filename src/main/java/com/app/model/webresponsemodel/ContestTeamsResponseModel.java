package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestTeamModel;

import java.util.List;

/**
 * One page of a contest's leaderboard; total_teams counts all teams in the contest.
 */
public class ContestTeamsResponseModel extends AppBaseResponseModel {
    List<ContestTeamModel> data;
    long total_teams;

    public List<ContestTeamModel> getData() {
        return data;
    }

    public long getTotal_teams() {
        return total_teams;
    }
}

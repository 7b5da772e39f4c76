package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The new players of an existing team, as in CreateTeamRequestModel.
 */
public class UpdateTeamRequestModel extends AppBaseRequestModel {
    public long customer_team_id;
    public String match_unique_id;
    public List<PlayerModel> player_json = new ArrayList<>();
}

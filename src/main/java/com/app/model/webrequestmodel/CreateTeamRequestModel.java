package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;
import com.app.model.PlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A new team for a match: the picked players, each with its player_multiplier and player_pos.
 */
public class CreateTeamRequestModel extends AppBaseRequestModel {
    public String match_unique_id;
    public List<PlayerModel> player_json = new ArrayList<>();
}

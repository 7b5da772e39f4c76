package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Private contest creation with the creator's team(s). pre_join "Y" only asks the cost (like a
 * pre-join), "N" creates the contest and joins it.
 */
public class CreatePrivateContestRequestModel extends AppBaseRequestModel {
    public String pre_join;
    public String team_id;
}

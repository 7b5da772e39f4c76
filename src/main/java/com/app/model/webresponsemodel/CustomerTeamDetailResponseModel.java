package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

/**
 * One team with its players, for the team preview.
 */
public class CustomerTeamDetailResponseModel extends AppBaseResponseModel {
    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}

package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerTeamModel;

/**
 * The team as the server saved it.
 */
public class CreateTeamResponseModel extends AppBaseResponseModel {
    CustomerTeamModel data;

    public CustomerTeamModel getData() {
        return data;
    }
}

/*
 * Response wrapper carrying two independent MatchModel references, match_data and data, plus a
 * server_date long, all exposed only through getters.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.MatchModel;

public class MatchPlayersResponseModel extends AppBaseResponseModel {
    long server_date;
    MatchModel match_data;
    MatchModel data;

    public long getServer_date() {
        return server_date;
    }

    public MatchModel getMatch_data() {
        return match_data;
    }

    public MatchModel getData() {
        return data;
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;
import com.app.model.webresponsemodel.CustomerProfileModel;

/**
 * One row of a series leaderboard (also the signed-in user's own row): rank and points as the
 * server gives them, the team behind the row and its owner.
 */
public class SelfModel extends AppBaseModel {
    String new_rank;
    String new_point;
    float total_points;
    long customer_team_id;
    CustomerProfileModel user_detail;
    String short_title;

    public String getNew_rank() {
        return getValidString(new_rank);
    }

    public String getNew_point() {
        return getValidString(new_point);
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(total_points);
    }

    public long getCustomer_team_id() {
        return customer_team_id;
    }

    /**
     * The match of a user-stats row (e.g. "MUM vs KOL"); "" in leaderboard rows.
     */
    public String getShort_title() {
        return getValidString(short_title);
    }

    public CustomerProfileModel getUser_detail() {
        return user_detail;
    }
}

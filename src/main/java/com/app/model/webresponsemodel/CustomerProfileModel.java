package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;

/**
 * The owner of a leaderboard row.
 */
public class CustomerProfileModel extends AppBaseModel {
    long id;
    String firstname;
    String lastname;
    String team_name;
    String image;

    public long getId() {
        return id;
    }

    /**
     * First and last name with one space; just one of them when the other is missing.
     */
    public String getFullName() {
        return (getValidString(firstname) + " " + getValidString(lastname)).trim();
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public String getImage() {
        return getValidString(image);
    }
}

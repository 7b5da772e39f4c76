/*
 * Holds a post author's id, team name and picture; the string getters pass through getValidString,
 * while id is returned as stored.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The author of a post.
 */
public class UserDetailModel extends AppBaseModel {
    long id;
    String team_name;
    String image;

    public long getId() {
        return id;
    }

    public String getTeam_name() {
        return getValidString(team_name);
    }

    public String getImage() {
        return getValidString(image);
    }
}

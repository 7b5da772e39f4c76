package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A side in a match: full name, short name (sort_name) and logo. In a live score it also carries
 * the score text; in a user's team, player_counter is how many of its players the team holds.
 */
public class TeamModel extends AppBaseModel {
    int id;
    String name;
    String sort_name;
    String image;
    String score;
    String player_counter;

    public int getId() {
        return id;
    }

    /**
     * type 1 gives the short name, any other type the full name.
     */
    public String getName(int type) {
        return type == 1 ? getSort_name() : getValidString(name);
    }

    public String getSort_name() {
        return getValidString(sort_name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getPlayer_counter() {
        return getValidString(player_counter);
    }

    /**
     * Score as the server wrote it (cricket: "145/3 (18.2)"); "" before the team has one.
     */
    public String getScore() {
        return getValidString(score);
    }

    /**
     * Goals, points and raid points count from 0, so these sports show "0" before any score.
     */
    public String getSoccerScore() {
        return getPointsScore();
    }

    public String getBasketballScore() {
        return getPointsScore();
    }

    public String getKabaddiScore() {
        return getPointsScore();
    }

    private String getPointsScore() {
        return isValidString(score) ? score : "0";
    }
}

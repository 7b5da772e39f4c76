package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Team-building limits of a match. The role limits keep the cricket names in every sport and
 * follow the player types 1..5 of the create-team screens:
 * 1 WICKETKEEPER (soccer GK, basketball PG, kabaddi DEF), 2 BATSMAN (DEF, SG, ALL),
 * 3 ALLROUNDER (MID, SF, RAI), 4 BOWLER (ST, PF), 5 CENTER (basketball C).
 */
public class TeamSettingModel extends AppBaseModel {
    int MAX_PLAYERS;
    int MAX_PLAYERS_PER_TEAM;
    float MAX_CREDITS;
    int MIN_WICKETKEEPER, MAX_WICKETKEEPER;
    int MIN_BATSMAN, MAX_BATSMAN;
    int MIN_ALLROUNDER, MAX_ALLROUNDER;
    int MIN_BOWLER, MAX_BOWLER;
    int MIN_CENTER, MAX_CENTER;

    public int getMAX_PLAYERS() {
        return MAX_PLAYERS;
    }

    public int getMAX_PLAYERS_PER_TEAM() {
        return MAX_PLAYERS_PER_TEAM;
    }

    public float getMAX_CREDITS() {
        return MAX_CREDITS;
    }

    public int getMIN_WICKETKEEPER() {
        return MIN_WICKETKEEPER;
    }

    public int getMAX_WICKETKEEPER() {
        return MAX_WICKETKEEPER;
    }

    public int getMIN_BATSMAN() {
        return MIN_BATSMAN;
    }

    public int getMAX_BATSMAN() {
        return MAX_BATSMAN;
    }

    public int getMIN_ALLROUNDER() {
        return MIN_ALLROUNDER;
    }

    public int getMAX_ALLROUNDER() {
        return MAX_ALLROUNDER;
    }

    public int getMIN_BOWLER() {
        return MIN_BOWLER;
    }

    public int getMAX_BOWLER() {
        return MAX_BOWLER;
    }

    public int getMIN_CENTER() {
        return MIN_CENTER;
    }

    public int getMAX_CENTER() {
        return MAX_CENTER;
    }

    /**
     * Minimum for player type 1..5 (see the class comment); 0 for any other type.
     */
    public int getMinPlayer(int type) {
        switch (type) {
            case 1:
                return MIN_WICKETKEEPER;
            case 2:
                return MIN_BATSMAN;
            case 3:
                return MIN_ALLROUNDER;
            case 4:
                return MIN_BOWLER;
            case 5:
                return MIN_CENTER;
        }
        return 0;
    }
}

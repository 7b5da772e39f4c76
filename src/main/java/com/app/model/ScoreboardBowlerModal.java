/*
 * Holds one bowler's wickets, runs conceded and overs for the short scorecard; bowler_id pairs
 * this row with ShortScorecardModal's running_over_bowler_id.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A bowler's figures; overs as written in cricket ("3.2").
 */
public class ScoreboardBowlerModal extends AppBaseModel {
    String bowler_id;
    String name;
    int wickets;
    int runs_conceded;
    /**
     * Kept as text because "3.2" means three overs and two balls, not a decimal fraction.
     */
    String overs;

    public String getBowler_id() {
        return getValidString(bowler_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public int getWickets() {
        return wickets;
    }

    public int getRuns_conceded() {
        return runs_conceded;
    }

    public String getOvers() {
        return getValidString(overs);
    }
}

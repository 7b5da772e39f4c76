/*
 * Holds one batsman's name, runs and balls faced; batsman_id pairs this row with
 * ShortScorecardModal's running_over_batsman_id, which names the batsman on strike.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A batsman at the crease.
 */
public class ScoreboardBatsmenModal extends AppBaseModel {
    String batsman_id;
    String name;
    int runs;
    int balls_faced;

    public String getBatsman_id() {
        return getValidString(batsman_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public int getRuns() {
        return runs;
    }

    public int getBalls_faced() {
        return balls_faced;
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * The current over: batsmen at the crease, bowlers, the balls of the running over, and the ids of
 * the batsman on strike and the bowler bowling.
 */
public class ShortScorecardModal extends AppBaseModel {
    List<ScoreboardBatsmenModal> batsmen;
    List<ScoreboardBowlerModal> bowlers;
    List<ScoreboardRunningBallModal> running_over_balls;
    String running_over_batsman_id;
    String running_over_bowler_id;

    public List<ScoreboardBatsmenModal> getBatsmen() {
        return batsmen;
    }

    public List<ScoreboardBowlerModal> getBowlers() {
        return bowlers;
    }

    public List<ScoreboardRunningBallModal> getRunning_over_balls() {
        return running_over_balls;
    }

    public String getRunning_over_batsman_id() {
        return getValidString(running_over_batsman_id);
    }

    public String getRunning_over_bowler_id() {
        return getValidString(running_over_bowler_id);
    }
}

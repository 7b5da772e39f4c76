package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Live score of a match: both teams with their score, a result/status note, and for cricket the
 * short scorecard of the current over.
 */
public class ScoreModel extends AppBaseModel {
    TeamModel team1;
    TeamModel team2;
    String score_board_notes;
    ShortScorecardModal short_score;

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public String getScore_board_notes() {
        return getValidString(score_board_notes);
    }

    public ShortScorecardModal getShort_score() {
        return short_score;
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One ball of the running over: its text ("1", "4", "W", "wd") and a style code for its circle:
 * -1 primary, 1 white, 4 and 6 orange, 10 red, 11 light gray (other codes draw as 1).
 */
public class ScoreboardRunningBallModal extends AppBaseModel {
    String score;
    int background;

    public String getScore() {
        return getValidString(score);
    }

    public int getBackground() {
        return background;
    }
}

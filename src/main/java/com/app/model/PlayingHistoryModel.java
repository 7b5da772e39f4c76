package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's playing record: contests, matches and series played, wins, total winnings and
 * private contests created.
 */
public class PlayingHistoryModel extends AppBaseModel {
    int contests;
    int matches;
    int series;
    int wins;
    String win_amount;
    int league_created;

    public int getContests() {
        return contests;
    }

    public int getMatches() {
        return matches;
    }

    public int getSeries() {
        return series;
    }

    public int getWins() {
        return wins;
    }

    public String getWin_amount() {
        return getValidString(win_amount);
    }

    public int getLeague_created() {
        return league_created;
    }
}

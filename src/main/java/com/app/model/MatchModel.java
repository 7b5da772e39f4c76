package com.app.model;

import com.R;
import com.app.appbase.AppBaseModel;
import com.app.ui.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A match of the current sport. Dates are Unix seconds; the remaining time is counted from
 * close_date against MyApplication's server clock.
 * match_progress codes: "F" fixture (upcoming), "L" live, "IR" in review (play over, points not
 * final), "R" result (completed), "AB" abandoned.
 * matchType 3 marks a slider row whose matches are in matchesList; other rows are one match.
 * The player lists are filled only in the match-players answer; every sport uses the
 * cricket-named lists in its role order (see TeamSettingModel), centers only for basketball.
 */
public class MatchModel extends AppBaseModel {

    /**
     * Below this many seconds before close, the timer turns orange.
     */
    private static final long LITTLE_TIME_LEFT = 60 * 60;

    long id;
    String match_id;
    String note;
    long close_date;
    long match_date;
    int match_limit;
    String match_progress;
    int contest_count;
    int contest_count_duo;
    String mega_price;
    float customer_affiliate_percent;
    boolean leaderboard_active;
    boolean playing_squad_updated;
    int matchType;
    List<MatchModel> matchesList;
    SeriesModel series;
    TeamModel team1;
    TeamModel team2;
    TeamSettingModel team_settings;
    List<PlayerModel> wicketkeapers;
    List<PlayerModel> batsmans;
    List<PlayerModel> allrounders;
    List<PlayerModel> bowlers;
    List<PlayerModel> centers;

    public long getId() {
        return id;
    }

    public String getMatch_id() {
        return getValidString(match_id);
    }

    /**
     * "Short name vs short name" of the two teams.
     */
    public String getShortName() {
        String name1 = team1 == null ? "" : team1.getName(1);
        String name2 = team2 == null ? "" : team2.getName(1);
        return name1 + " vs " + name2;
    }

    public String getNote() {
        return getValidString(note);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getClose_date() {
        return close_date;
    }

    public void setClose_date(long close_date) {
        this.close_date = close_date;
    }

    public long getMatch_date() {
        return match_date;
    }

    public void setMatch_date(long match_date) {
        this.match_date = match_date;
    }

    /**
     * The most teams one user may create for this match.
     */
    public int getMatch_limit() {
        return match_limit;
    }

    public String getMatch_progress() {
        return getValidString(match_progress);
    }

    public int getContest_count() {
        return contest_count;
    }

    public int getContest_count_duo() {
        return contest_count_duo;
    }

    public String getMega_price() {
        return getValidString(mega_price);
    }

    public boolean isCustomerAffiliateAvailable() {
        return customer_affiliate_percent > 0;
    }

    /**
     * The referral share on this match, e.g. "2.5%".
     */
    public String getCustomerAffiliatePercentText() {
        return getValidDecimalFormat(customer_affiliate_percent) + "%";
    }

    public boolean isLeaderboardActiveOnMatch() {
        return leaderboard_active;
    }

    public boolean isInPlayingSquadUpdated() {
        return playing_squad_updated;
    }

    public int getMatchType() {
        return matchType;
    }

    public List<MatchModel> getMatchesList() {
        return matchesList;
    }

    public SeriesModel getSeries() {
        return series;
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public TeamSettingModel getTeam_settings() {
        return team_settings;
    }

    public List<PlayerModel> getWicketkeapers() {
        return wicketkeapers;
    }

    public List<PlayerModel> getBatsmans() {
        return batsmans;
    }

    public List<PlayerModel> getAllrounders() {
        return allrounders;
    }

    public List<PlayerModel> getBowlers() {
        return bowlers;
    }

    public List<PlayerModel> getCenters() {
        return centers;
    }

    public boolean isFixtureMatch() {
        return "F".equals(match_progress);
    }

    public boolean isLiveMatch() {
        return "L".equals(match_progress);
    }

    public boolean isAbondentMatch() {
        return "AB".equals(match_progress);
    }

    /**
     * Play has finished: in review or completed.
     */
    public boolean isPastMatch() {
        return "IR".equals(match_progress) || "R".equals(match_progress);
    }

    /**
     * Being played or just played (live or in review): the short scorecard applies.
     */
    public boolean isInProgressMatch() {
        return "L".equals(match_progress) || "IR".equals(match_progress);
    }

    /**
     * Seconds left until the match closes for teams and joins (negative once past).
     */
    private long getRemainSeconds() {
        return close_date - MyApplication.getInstance().getServerDate();
    }

    /**
     * True once close_date has been reached on the server clock.
     */
    public boolean isMatchTimeExpire() {
        return getRemainSeconds() <= 0;
    }

    /**
     * Fixture: the countdown to close_date ("2d 05h", "05h 20m 09s", "20m 09s"; "Time up" once
     * reached). Other states: "Live", "In Review", "Completed", "Abandoned".
     */
    public String getRemainTimeText() {
        if (isLiveMatch()) return "Live";
        if ("IR".equals(match_progress)) return "In Review";
        if ("R".equals(match_progress)) return "Completed";
        if (isAbondentMatch()) return "Abandoned";
        long seconds = getRemainSeconds();
        if (seconds <= 0) return "Time up";
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (days > 0) return String.format(Locale.ENGLISH, "%dd %02dh", days, hours);
        if (hours > 0) return String.format(Locale.ENGLISH, "%02dh %02dm %02ds", hours, minutes, secs);
        return String.format(Locale.ENGLISH, "%02dm %02ds", minutes, secs);
    }

    private boolean isLittleTimeLeft() {
        return isFixtureMatch() && getRemainSeconds() < LITTLE_TIME_LEFT;
    }

    /**
     * Colour resource for the status/timer text in match rows: orange for a fixture closing
     * within the hour and for live / in-review matches, green for other fixtures and completed
     * matches, black for abandoned ones.
     */
    public int getTimerColor2() {
        if (isFixtureMatch()) return isLittleTimeLeft() ? R.color.colorOrange : R.color.colorActivateGreen;
        if (isInProgressMatch()) return R.color.colorOrange;
        if ("R".equals(match_progress)) return R.color.colorActivateGreen;
        return R.color.colorAppBlack;
    }

    /**
     * Colour resource for the timer in screen headers: orange when a fixture closes within the
     * hour or play is in progress, green once completed, black otherwise.
     */
    public int getTimerColor3() {
        if (isLittleTimeLeft() || isInProgressMatch()) return R.color.colorOrange;
        if ("R".equals(match_progress)) return R.color.colorActivateGreen;
        return R.color.colorAppBlack;
    }

    /**
     * Match day, e.g. "05 Jan 2025" (results and live rows).
     */
    public String getMatchDateText() {
        return formatDate(match_date, "dd MMM yyyy");
    }

    /**
     * Match day and start time, e.g. "05 Jan, 07:30 PM" (fixture rows).
     */
    public String getMatchDateText2() {
        return formatDate(match_date, "dd MMM, hh:mm a");
    }

    private String formatDate(long seconds, String pattern) {
        if (seconds <= 0) return "";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(seconds * 1000));
    }
}

/*
 * Holds the outcome of comparing two fantasy teams as two parallel sides, "your" and "other". Each
 * side has player lists, contest team lists, a selected team id, a point total, message strings
 * and won flags. Most members only store and return values. Two lookups find each side's selected
 * contest team by matching a team id, so the id and the list must both be set before they are
 * called. Message getters pass values through the base class's getValidString, and the total text
 * getters format the floats and trim trailing zeros.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

public class CompareTeamModel extends AppBaseModel {
    /**
     * Player lists come in your/other pairs, each set on its own. Nothing here checks that a pair
     * matches in size or content.
     */
    List<PlayerModel> common_players_your, common_players_other, common_players_diff_caps_your, common_players_diff_caps_other, diff_players_your, diff_players_other;
    List<ContestTeamModel> contest_teams_your, contest_teams_other;
    /**
     * Both ids start at 0 until set. getMySelectedTeam and getOtherSelectedTeam compare contest
     * team ids against these values.
     */
    long customer_team_id_other, customer_team_id_your;
    /**
     * Raw totals. The matching ...Text getters produce the trimmed display strings.
     */
    float total_points_team_your, total_points_team_other;
    /**
     * Stored exactly as given. Every getter for these routes the value through getValidString, so
     * what is read back may differ from what was set, for example when it was never set and is
     * still null.
     */
    String total_points_message, total_diff_points_message, total_diff_points_message1, total_comm_points_message, total_points_message1, total_diff_points_message2, total_commdiff_points_message, total_commdiff_points_message1, total_commdiff_points_message2;
    /**
     * Only their setters change these flags. Nothing here derives them from the point totals, and
     * each is false until set.
     */
    boolean total_points_you_won, total_diff_points_you_won, total_commdiff_points_you_won;
    /**
     * Plain holders. No method in this class reads team1 or team2.
     */
    TeamModel team1, team2;
    /**
     * Getters and setters pass the list reference itself. A caller that changes a returned list
     * changes the list held by this model.
     */
    public List<PlayerModel> getCommon_players_your() {
        return common_players_your;
    }

    public void setCommon_players_your(List<PlayerModel> common_players_your) {
        this.common_players_your = common_players_your;
    }

    public List<PlayerModel> getCommon_players_other() {
        return common_players_other;
    }

    public void setCommon_players_other(List<PlayerModel> common_players_other) {
        this.common_players_other = common_players_other;
    }

    public List<PlayerModel> getCommon_players_diff_caps_your() {
        return common_players_diff_caps_your;
    }

    public void setCommon_players_diff_caps_your(List<PlayerModel> common_players_diff_caps_your) {
        this.common_players_diff_caps_your = common_players_diff_caps_your;
    }

    public List<PlayerModel> getCommon_players_diff_caps_other() {
        return common_players_diff_caps_other;
    }

    public void setCommon_players_diff_caps_other(List<PlayerModel> common_players_diff_caps_other) {
        this.common_players_diff_caps_other = common_players_diff_caps_other;
    }

    public List<PlayerModel> getDiff_players_your() {
        return diff_players_your;
    }

    public void setDiff_players_your(List<PlayerModel> diff_players_your) {
        this.diff_players_your = diff_players_your;
    }

    public List<PlayerModel> getDiff_players_other() {
        return diff_players_other;
    }

    public void setDiff_players_other(List<PlayerModel> diff_players_other) {
        this.diff_players_other = diff_players_other;
    }

    public TeamModel getTeam1() {
        return team1;
    }

    public void setTeam1(TeamModel team1) {
        this.team1 = team1;
    }

    public TeamModel getTeam2() {
        return team2;
    }

    public void setTeam2(TeamModel team2) {
        this.team2 = team2;
    }

    public long getCustomer_team_id_other() {
        return customer_team_id_other;
    }

    public void setCustomer_team_id_other(long customer_team_id_other) {
        this.customer_team_id_other = customer_team_id_other;
    }

    public long getCustomer_team_id_your() {
        return customer_team_id_your;
    }

    public void setCustomer_team_id_your(long customer_team_id_your) {
        this.customer_team_id_your = customer_team_id_your;
    }

    public List<ContestTeamModel> getContest_teams_your() {
        return contest_teams_your;
    }

    public void setContest_teams_your(List<ContestTeamModel> contest_teams_your) {
        this.contest_teams_your = contest_teams_your;
    }

    public List<ContestTeamModel> getContest_teams_other() {
        return contest_teams_other;
    }

    public void setContest_teams_other(List<ContestTeamModel> contest_teams_other) {
        this.contest_teams_other = contest_teams_other;
    }

    /**
     * Scans the your-side contest teams in list order and returns the first one whose team id
     * equals customer_team_id_your. It returns null when the list is null, empty or has no match,
     * so callers must handle null. The result depends on setCustomer_team_id_your and
     * setContest_teams_your having been called first.
     */
    public ContestTeamModel getMySelectedTeam() {
        if (getContest_teams_your() != null && getContest_teams_your().size() > 0) {
            for (ContestTeamModel model :
                    getContest_teams_your()) {
                if (model.getTeam_id() == getCustomer_team_id_your())
                    return model;
            }
        }
        return null;
    }

    /**
     * Same scan as getMySelectedTeam, but over the other side's contest teams, matched against
     * customer_team_id_other.
     */
    public ContestTeamModel getOtherSelectedTeam() {
        if (getContest_teams_other() != null && getContest_teams_other().size() > 0) {
            for (ContestTeamModel model :
                    getContest_teams_other()) {
                if (model.getTeam_id() == getCustomer_team_id_other())
                    return model;
            }
        }
        return null;
    }

    /**
     * Returns the stored message after getValidString, never the raw field, so a null stored by
     * the setter is not returned as is.
     */
    public String getTotal_points_message() {
        return getValidString(total_points_message);
    }

    public void setTotal_points_message(String total_points_message) {
        this.total_points_message = total_points_message;
    }

    public String getTotal_points_message1() {
        return getValidString(total_points_message1);
    }

    public void setTotal_points_message1(String total_points_message1) {
        this.total_points_message1 = total_points_message1;
    }

    public String getTotal_diff_points_message() {
        return getValidString(total_diff_points_message);
    }

    public void setTotal_diff_points_message(String total_diff_points_message) {
        this.total_diff_points_message = total_diff_points_message;
    }

    public String getTotal_diff_points_message1() {
        return getValidString(total_diff_points_message1);
    }

    public void setTotal_diff_points_message1(String total_diff_points_message1) {
        this.total_diff_points_message1 = total_diff_points_message1;
    }

    public String getTotal_diff_points_message2() {
        return getValidString(total_diff_points_message2);
    }

    public void setTotal_diff_points_message2(String total_diff_points_message2) {
        this.total_diff_points_message2 = total_diff_points_message2;
    }

    public String getTotal_commdiff_points_message() {
        return getValidString(total_commdiff_points_message);
    }

    public void setTotal_commdiff_points_message(String total_commdiff_points_message) {
        this.total_commdiff_points_message = total_commdiff_points_message;
    }

    public String getTotal_commdiff_points_message1() {
        return getValidString(total_commdiff_points_message1);
    }

    public void setTotal_commdiff_points_message1(String total_commdiff_points_message1) {
        this.total_commdiff_points_message1 = total_commdiff_points_message1;
    }

    public String getTotal_commdiff_points_message2() {
        return getValidString(total_commdiff_points_message2);
    }

    public void setTotal_commdiff_points_message2(String total_commdiff_points_message2) {
        this.total_commdiff_points_message2 = total_commdiff_points_message2;
    }

    public String getTotal_comm_points_message() {
        return getValidString(total_comm_points_message);
    }

    public void setTotal_comm_points_message(String total_comm_points_message) {
        this.total_comm_points_message = total_comm_points_message;
    }

    public float getTotal_points_team_your() {
        return total_points_team_your;
    }

    public void setTotal_points_team_your(float total_points_team_your) {
        this.total_points_team_your = total_points_team_your;
    }

    public float getTotal_points_team_other() {
        return total_points_team_other;
    }

    public void setTotal_points_team_other(float total_points_team_other) {
        this.total_points_team_other = total_points_team_other;
    }

    /**
     * Trims the formatted total for display. If formatting yields "12.50", the result is "12.5",
     * and "12.00" becomes "12".
     */
    public String getTotal_points_team_yourText() {
        // replaceAll takes a regular expression, so the dot is escaped to match a literal point
        // rather than any character. Every ".00" in the string is removed, not only one at the
        // end.
        String value = getValidDecimalFormat(getTotal_points_team_your()).replaceAll("\\.00", "");
        // The contains(".") check protects whole numbers. "100.00" becomes "100" after the
        // replace, and without this check its final zero would be cut, giving "10". Only one
        // trailing zero is dropped.
        if (value.contains(".") && value.endsWith("0"))
            value = value.substring(0, value.length() - 1);
        return value;
    }

    /**
     * Same trimming as getTotal_points_team_yourText, applied to the other side's total. For
     * example, "7.50" becomes "7.5" and "30.00" becomes "30".
     */
    public String getTotal_points_team_otherText() {
        String value = getValidDecimalFormat(getTotal_points_team_other()).replaceAll("\\.00", "");
        if (value.contains(".") && value.endsWith("0"))
            value = value.substring(0, value.length() - 1);
        return value;
    }

    /**
     * Returns whatever was last set, false by default. It is not checked against the two totals.
     */
    public boolean isTotal_points_you_won() {
        return total_points_you_won;
    }

    public void setTotal_points_you_won(boolean total_points_you_won) {
        this.total_points_you_won = total_points_you_won;
    }

    public boolean isTotal_diff_points_you_won() {
        return total_diff_points_you_won;
    }

    public void setTotal_diff_points_you_won(boolean total_diff_points_you_won) {
        this.total_diff_points_you_won = total_diff_points_you_won;
    }

    /**
     * Like the other won flags, this returns only the last value set, and false if it was never
     * set.
     */
    public boolean isTotal_commdiff_points_you_won() {
        return total_commdiff_points_you_won;
    }

    public void setTotal_commdiff_points_you_won(boolean total_commdiff_points_you_won) {
        this.total_commdiff_points_you_won = total_commdiff_points_you_won;
    }
}

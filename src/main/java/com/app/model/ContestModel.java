package com.app.model;

import com.app.appbase.AppBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A contest of a match. Amounts are plain numbers; the *Text getters format them without the
 * currency symbol, which the screens put in front. joined_teams holds the ids of the user's
 * teams already in the contest, comma separated ("12,15"), empty when none.
 * Bonus and discount types: "P" percent, "F" fixed amount.
 */
public class ContestModel extends AppBaseModel {

    private static final String CURRENCY_SYMBOL = "₹";

    long match_contest_id;
    double total_price;
    double entry_fees;
    double more_entry_fees;
    int total_team;
    int total_team_left;
    long total_winners;
    String joined_teams;
    int per_user_team_allowed;
    String first_rank_prize;
    String first_rank_gadget;
    String cash_bonus_type;
    double cash_bonus;
    String discount_type;
    double discount;
    boolean compression_allow;
    boolean confirm_win;
    boolean favourite;
    boolean leaderboard_available;
    ContestStaggerBonusModel stagger_bonus;
    String contest_pdf;
    int duo_comb_id;
    List<ContestTeamModel> myteams;

    public long getMatch_contest_id() {
        return match_contest_id;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getTotalPriceText() {
        return getValidDecimalFormat(total_price);
    }

    public double getEntry_fees() {
        return entry_fees;
    }

    public String getEntryFeesText() {
        return getValidDecimalFormat(entry_fees);
    }

    /**
     * The undiscounted fee shown struck through beside the entry fee; "" when there is none.
     */
    public String getMoreEntryFeesText() {
        return more_entry_fees > 0 ? getValidDecimalFormat(more_entry_fees) : "";
    }

    public int getTotal_team() {
        return total_team;
    }

    public int getTotal_team_left() {
        return total_team_left;
    }

    public long getTotal_winners() {
        return total_winners;
    }

    public String getJoined_teams() {
        return getValidString(joined_teams);
    }

    public int getPer_user_team_allowed() {
        return per_user_team_allowed;
    }

    public String getFirst_rank_prize() {
        return getValidString(first_rank_prize);
    }

    public String getFirst_rank_gadget() {
        return getValidString(first_rank_gadget);
    }

    public ContestStaggerBonusModel getStagger_bonus() {
        return stagger_bonus;
    }

    public String getContest_pdf() {
        return getValidString(contest_pdf);
    }

    public int getDuo_comb_id() {
        return duo_comb_id;
    }

    public List<ContestTeamModel> getMyteams() {
        return myteams;
    }

    public boolean isCompressionAllow() {
        return compression_allow;
    }

    public boolean isConfirmWin() {
        return confirm_win;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /**
     * Flips the favourite mark after the server accepted the change.
     */
    public void updateFavourite() {
        favourite = !favourite;
    }

    public boolean isLeaderboardAvailable() {
        return leaderboard_available;
    }

    /**
     * No prize pool and no gadget prize.
     */
    public boolean isPracticeContest() {
        return total_price <= 0 && !isValidString(first_rank_gadget);
    }

    public boolean isContestFull() {
        return total_team_left <= 0;
    }

    /**
     * Number of the user's teams in this contest, counted from joined_teams.
     */
    private int getJoinedTeamCount() {
        int count = 0;
        for (String id : getJoined_teams().split(",")) {
            if (!id.trim().isEmpty()) count++;
        }
        return count;
    }

    public boolean isAtleastOneTeamJoin() {
        return getJoinedTeamCount() > 0;
    }

    /**
     * The user may still join with another team.
     */
    public boolean isMoreJoinAvailable() {
        return getJoinedTeamCount() < per_user_team_allowed;
    }

    /**
     * One user may enter more than one team.
     */
    public boolean isMultiJoinContest() {
        return per_user_team_allowed > 1;
    }

    /**
     * More than one join is left, so several teams may be picked at once.
     */
    public boolean isMultiTeamAllowed() {
        return per_user_team_allowed - getJoinedTeamCount() > 1;
    }

    /**
     * Share of teams that win, e.g. "50" for 50 winners of 100 teams; "" when unknown.
     */
    public String getTeamWinningPercent() {
        if (total_team <= 0 || total_winners <= 0) return "";
        return getValidDecimalFormat(total_winners * 100.0 / total_team);
    }

    public String getCashBonusValueString() {
        return getCashBonusValueString2(cash_bonus, cash_bonus_type);
    }

    /**
     * "10% Bonus" for type "P", "₹10 Bonus" for a fixed bonus; "" when there is no bonus.
     */
    public String getCashBonusValueString2(double bonus, String bonusType) {
        if (bonus <= 0) return "";
        if ("P".equals(bonusType)) return getValidDecimalFormat(bonus) + "% Bonus";
        return CURRENCY_SYMBOL + getValidDecimalFormat(bonus) + " Bonus";
    }

    /**
     * "10% Off" for type "P", "₹10 Off" for a fixed discount; "" when there is none.
     */
    public String getDiscountValueString() {
        if (discount <= 0) return "";
        if ("P".equals(discount_type)) return getValidDecimalFormat(discount) + "% Off";
        return CURRENCY_SYMBOL + getValidDecimalFormat(discount) + " Off";
    }

    /**
     * Stagger data for the team the user would join next (joined count + 1) as
     * {"bonus": double, "bonusType": "P"/"F", "freeEntry": "Y"/"N"}; an empty object when the
     * stagger table has no entry for that team.
     */
    public JSONObject getNextJoinedTeamStaggerData() {
        JSONObject object = new JSONObject();
        if (stagger_bonus == null || stagger_bonus.teams == null) return object;
        int nextTeam = getJoinedTeamCount() + 1;
        for (ContestStaggerBonusModel.TeamBonus teamBonus : stagger_bonus.teams) {
            if (teamBonus != null && teamBonus.team == nextTeam) {
                try {
                    object.put("bonus", teamBonus.bonus);
                    object.put("bonusType", getValidString(teamBonus.bonusType));
                    object.put("freeEntry", teamBonus.isFreeEntry() ? "Y" : "N");
                } catch (JSONException ignored) {
                }
                break;
            }
        }
        return object;
    }
}

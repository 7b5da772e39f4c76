package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A team entered in a contest, as the leaderboards show it. teamname is the team number of its
 * owner ("1" for T1); customer_team_name is the owner's team name. Duo entries carry the picked
 * player (player_id, name_player) instead of a team. Ranks below old_rank mean the team moved up.
 */
public class ContestTeamModel extends AppBaseModel {
    long team_id;
    long customer_id;
    String teamname;
    String customer_team_name;
    String image;
    String player_id;
    String name_player;
    long new_rank;
    long old_rank;
    float total_points;
    double win_amount;
    String win_gadget;
    double refund_amount;

    public long getTeam_id() {
        return team_id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public boolean isMyTeam(long userId) {
        return customer_id == userId;
    }

    public String getTeamname() {
        return getValidString(teamname);
    }

    public String getCustomer_teamname() {
        return getValidString(customer_team_name);
    }

    public void setCustomer_team_name(String customer_team_name) {
        this.customer_team_name = customer_team_name;
    }

    /**
     * Owner's team name with the team number, e.g. "Rockers(T2)".
     */
    public String getFullTeamName() {
        return getCustomer_teamname() + "(T" + getTeamname() + ")";
    }

    public String getImage() {
        return getValidString(image);
    }

    public boolean isForDuo() {
        return isValidString(player_id) && !"0".equals(player_id);
    }

    public String getPlayer_id() {
        return getValidString(player_id);
    }

    public String getName_player() {
        return getValidString(name_player);
    }

    public long getNew_rank() {
        return new_rank;
    }

    /**
     * "#3"; "-" before the team has a rank.
     */
    public String getNewRankText() {
        return new_rank > 0 ? "#" + new_rank : "-";
    }

    public boolean isNewRankUp() {
        return old_rank > 0 && new_rank > 0 && new_rank < old_rank;
    }

    public boolean isNewRankDown() {
        return old_rank > 0 && new_rank > old_rank;
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(total_points);
    }

    public double getWin_amount() {
        return win_amount;
    }

    public String getWinAmountText() {
        return getValidDecimalFormat(win_amount);
    }

    public String getWin_gadget() {
        return getValidString(win_gadget);
    }

    public double getRefund_amount() {
        return refund_amount;
    }

    public String getRefundAmountText() {
        return getValidDecimalFormat(refund_amount);
    }
}

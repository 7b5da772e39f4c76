package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's team for a match: the two sides, the picked players in their role lists (wicketkeapers,
 * batsmans, allrounders, bowlers and, for basketball, centers; the other sports reuse the first
 * lists for their own roles), and the captain, vice captain and trump. updateTeamInfo() works out
 * the per-side counts and the credits from the role lists.
 */
public class CustomerTeamModel extends AppBaseModel {
    long id;
    String name;
    long customer_id;
    TeamModel team1, team2;
    List<PlayerModel> wicketkeapers = new ArrayList<>();
    List<PlayerModel> batsmans = new ArrayList<>();
    List<PlayerModel> allrounders = new ArrayList<>();
    List<PlayerModel> bowlers = new ArrayList<>();
    List<PlayerModel> centers = new ArrayList<>();
    PlayerModel captain, vise_captain, trump;
    float team_total_points;

    transient int team1Players, team2Players;
    transient float team_total_credits;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return getValidString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCustomer_id() {
        return customer_id;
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

    public List<PlayerModel> getWicketkeapers() {
        return wicketkeapers;
    }

    public void setWicketkeapers(List<PlayerModel> wicketkeapers) {
        this.wicketkeapers = wicketkeapers;
    }

    public List<PlayerModel> getBatsmans() {
        return batsmans;
    }

    public void setBatsmans(List<PlayerModel> batsmans) {
        this.batsmans = batsmans;
    }

    public List<PlayerModel> getAllrounders() {
        return allrounders;
    }

    public void setAllrounders(List<PlayerModel> allrounders) {
        this.allrounders = allrounders;
    }

    public List<PlayerModel> getBowlers() {
        return bowlers;
    }

    public void setBowlers(List<PlayerModel> bowlers) {
        this.bowlers = bowlers;
    }

    public List<PlayerModel> getCenters() {
        return centers;
    }

    public void setCenters(List<PlayerModel> centers) {
        this.centers = centers;
    }

    public PlayerModel getCaptain() {
        return captain;
    }

    public void setCaptain(PlayerModel captain) {
        this.captain = captain;
    }

    public PlayerModel getVise_captain() {
        return vise_captain;
    }

    public void setVise_captain(PlayerModel vise_captain) {
        this.vise_captain = vise_captain;
    }

    public PlayerModel getTrump() {
        return trump;
    }

    public void setTrump(PlayerModel trump) {
        this.trump = trump;
    }

    public float getTeam_total_points() {
        return team_total_points;
    }

    public String getTeam_total_pointsText() {
        return getValidDecimalFormat(getTeam_total_points());
    }

    /**
     * Players of team1, as counted by the last updateTeamInfo().
     */
    public int getTeam1Players() {
        return team1Players;
    }

    public int getTeam2Players() {
        return team2Players;
    }

    /**
     * Sum of the picked players' credits, as counted by the last updateTeamInfo().
     */
    public String getTeam_total_CreditsText() {
        return getValidDecimalFormat(team_total_credits);
    }

    /**
     * Recounts, over every role list, the players of each side (by the player's team_id) and
     * their total credits.
     */
    public void updateTeamInfo() {
        team1Players = 0;
        team2Players = 0;
        team_total_credits = 0;
        List<List<PlayerModel>> roleLists = new ArrayList<>();
        roleLists.add(wicketkeapers);
        roleLists.add(batsmans);
        roleLists.add(allrounders);
        roleLists.add(bowlers);
        roleLists.add(centers);
        for (List<PlayerModel> players : roleLists) {
            if (players == null) continue;
            for (PlayerModel player : players) {
                if (team1 != null && player.getTeam_id() == team1.getId()) {
                    team1Players++;
                } else if (team2 != null && player.getTeam_id() == team2.getId()) {
                    team2Players++;
                }
                team_total_credits += player.getCredits();
            }
        }
    }

    /**
     * The row text of the team picker (SelectTeamDialog).
     */
    @Override
    public String toString() {
        return "TEAM " + getName();
    }

    /**
     * Teams are the same team when their ids match, so a team parsed again from JSON is still
     * found by indexOf in a list of selected teams.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CustomerTeamModel)) return false;
        return id == ((CustomerTeamModel) obj).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A player of a match. position is the player's role in words (see the getPositionSortName*
 * methods per sport); playerType is the role tab the create-team screen files the player under;
 * player_multiplier is 2 for the captain, 1.5 for the vice captain and 1 otherwise (the screens
 * also treat 5 and 4.5 as captain and vice captain). points are this match's points before the
 * multiplier, total_points the player's total shown while picking.
 */
public class PlayerModel extends AppBaseModel {
    String player_id;
    String name;
    String image;
    int team_id;
    String position;
    float credits;
    float points;
    float total_points;
    float selected_by;
    float captain_selected_by;
    float vice_captain_selected_by;
    float trump_selected_by;
    float player_multiplier = 1;
    int player_pos;
    int playerType;
    boolean selected;
    String is_in_playing_squad;
    String playing_squad_updated;
    String dream_team_player;

    public String getPlayer_id() {
        return getValidString(player_id);
    }

    public String getName() {
        return getValidString(name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public int getTeam_id() {
        return team_id;
    }

    public float getCredits() {
        return credits;
    }

    public String getCreditText() {
        return getValidDecimalFormat(getCredits());
    }

    public float getTotal_points() {
        return total_points;
    }

    public String getTotalPointsText() {
        return getValidDecimalFormat(getTotal_points());
    }

    /**
     * This match's points with the multiplier applied, for example 40 points as captain give "80".
     */
    public String getPointsText() {
        return getValidDecimalFormat(points * getPlayer_multiplier());
    }

    /**
     * This match's points without the multiplier.
     */
    public String getPointsTextOnly() {
        return getValidDecimalFormat(points);
    }

    public float getPlayer_multiplier() {
        return player_multiplier;
    }

    public void setPlayer_multiplier(float player_multiplier) {
        this.player_multiplier = player_multiplier;
    }

    public String getPlayerMultiplierText() {
        return getValidDecimalFormat(getPlayer_multiplier());
    }

    public void setPlayer_pos(int player_pos) {
        this.player_pos = player_pos;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getSelected_by() {
        return selected_by;
    }

    public String getCaptionSelected_byText() {
        return getValidDecimalFormat(captain_selected_by);
    }

    public String getViceCaptionSelected_byText() {
        return getValidDecimalFormat(vice_captain_selected_by);
    }

    public String getTrumpSelected_byText() {
        return getValidDecimalFormat(trump_selected_by);
    }

    public boolean isInPlayingSquad() {
        return getValidString(is_in_playing_squad).equals("Y");
    }

    /**
     * True once the line-ups are out, so isInPlayingSquad() means something.
     */
    public boolean isInPlayingSquadUpdated() {
        return getValidString(playing_squad_updated).equals("Y");
    }

    public boolean isDreamTeamPlayer() {
        return getValidString(dream_team_player).equals("Y");
    }

    /**
     * Players in the playing squad sort first (0), the rest after them (1).
     */
    public int getSortPriority() {
        return isInPlayingSquad() ? 0 : 1;
    }

    /**
     * Cricket: Wicketkeeper WKT, Batsman BAT, Allrounder ALL, Bowler BOWL; "" for anything else.
     */
    public String getPositionSortName() {
        String position = getValidString(this.position);
        if (position.equalsIgnoreCase("Wicketkeeper")) return "WKT";
        if (position.equalsIgnoreCase("Batsman")) return "BAT";
        if (position.equalsIgnoreCase("Allrounder")) return "ALL";
        if (position.equalsIgnoreCase("Bowler")) return "BOWL";
        return "";
    }

    /**
     * Soccer: Goalkeeper GK, Defender DEF, Midfielder MID, Striker ST; "" for anything else.
     */
    public String getPositionSortNameSoccer() {
        String position = getValidString(this.position);
        if (position.equalsIgnoreCase("Goalkeeper")) return "GK";
        if (position.equalsIgnoreCase("Defender")) return "DEF";
        if (position.equalsIgnoreCase("Midfielder")) return "MID";
        if (position.equalsIgnoreCase("Striker")) return "ST";
        return "";
    }

    /**
     * Basketball: Point Guard PG, Shooting Guard SG, Small Forward SF, Power Forward PF, Center C;
     * "" for anything else.
     */
    public String getPositionSortNameBasketball() {
        String position = getValidString(this.position);
        if (position.equalsIgnoreCase("Point Guard")) return "PG";
        if (position.equalsIgnoreCase("Shooting Guard")) return "SG";
        if (position.equalsIgnoreCase("Small Forward")) return "SF";
        if (position.equalsIgnoreCase("Power Forward")) return "PF";
        if (position.equalsIgnoreCase("Center")) return "C";
        return "";
    }

    /**
     * Kabaddi: Raider RAI, Allrounder ALL, Defender DEF; "" for anything else.
     */
    public String getPositionSortNameKabaddi() {
        String position = getValidString(this.position);
        if (position.equalsIgnoreCase("Raider")) return "RAI";
        if (position.equalsIgnoreCase("Allrounder")) return "ALL";
        if (position.equalsIgnoreCase("Defender")) return "DEF";
        return "";
    }

    /**
     * Players are the same player when their ids match, so a player of a saved team is found by
     * indexOf in the match's player list.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlayerModel)) return false;
        return getPlayer_id().equals(((PlayerModel) obj).getPlayer_id());
    }

    @Override
    public int hashCode() {
        return getPlayer_id().hashCode();
    }
}

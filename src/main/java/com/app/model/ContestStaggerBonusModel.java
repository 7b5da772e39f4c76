package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * Stagger (multi-entry) bonus of a contest: what the user's n-th joined team gets. Each entry
 * names the team number, a bonus (bonusType "P" percent of the entry fee, "F" fixed amount) and
 * whether that entry is free (freeEntry "Y"/"N"). entryFee is not sent by the server: the screens
 * set the contest's entry fee text before showing the table.
 */
public class ContestStaggerBonusModel extends AppBaseModel {
    List<TeamBonus> teams;
    String entryFee;

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }

    public String getEntryFee() {
        return getValidString(entryFee);
    }

    public List<TeamBonus> getTeams() {
        return teams;
    }

    /**
     * Stagger data of one team number.
     */
    public static class TeamBonus {
        int team;
        double bonus;
        String bonusType;
        String freeEntry;

        public int getTeam() {
            return team;
        }

        public double getBonus() {
            return bonus;
        }

        public String getBonusType() {
            return bonusType;
        }

        public boolean isFreeEntry() {
            return "Y".equals(freeEntry);
        }
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A player (name, picture) and the player's figures for one match: points, credits, how many
 * teams picked the player, whether the player made the dream team, and the points per scoring
 * event. match_date is Unix time in seconds. openForDuo marks a model handed to the player dialog
 * from a Duo screen.
 */
public class PlayerStatsModel extends AppBaseModel {
    String name;
    String image;
    String short_title;
    long match_date;
    float points;
    float credits;
    float selected_by;
    String dream_team_player;
    List<EventBean> events;
    boolean openForDuo;

    public String getName() {
        return getValidString(name);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getShort_title() {
        return getValidString(short_title);
    }

    /**
     * The match day, for example "05 Mar 2025".
     */
    public String getMatchDateText() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(match_date * 1000));
    }

    public float getPoints() {
        return points;
    }

    public String getPointsText() {
        return getValidDecimalFormat(getPoints());
    }

    public String getCreditText() {
        return getValidDecimalFormat(credits);
    }

    public float getSelected_by() {
        return selected_by;
    }

    /**
     * The share of teams that picked the player, for example "45.5%".
     */
    public String getSelectedByText() {
        return getValidDecimalFormat(getSelected_by()) + "%";
    }

    public boolean isDreamTeamPlayer() {
        return getValidString(dream_team_player).equals("Y");
    }

    public List<EventBean> getEvents() {
        return events;
    }

    public void setOpenForDuo(boolean openForDuo) {
        this.openForDuo = openForDuo;
    }

    public boolean isOpenForDuo() {
        return openForDuo;
    }

    /**
     * One scoring event of the player in the match (e.g. "Runs") and the points it gave.
     */
    public static class EventBean extends AppBaseModel {
        String name;
        float points;

        public String getName() {
            return getValidString(name);
        }

        public String getPointsText() {
            return getValidDecimalFormat(points);
        }
    }
}

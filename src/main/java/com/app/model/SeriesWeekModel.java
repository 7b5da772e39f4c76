package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One week of a series leaderboard. searchdate is sent back to ask for that week's rows;
 * start_date and end_date are Unix seconds.
 */
public class SeriesWeekModel extends AppBaseModel {
    String searchdate;
    long start_date;
    long end_date;
    String tnc;
    JsonElement prize_json;
    double total_price;

    public String getSearchdate() {
        return getValidString(searchdate);
    }

    /**
     * e.g. "05 Jan".
     */
    public String getStartDateText() {
        return formatDate(start_date);
    }

    public String getEndDateText() {
        return formatDate(end_date);
    }

    private String formatDate(long seconds) {
        if (seconds <= 0) return "";
        return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    public String getTnc() {
        return getValidString(tnc);
    }

    public JsonElement getPrize_json() {
        return prize_json;
    }

    public double getTotal_price() {
        return total_price;
    }
}

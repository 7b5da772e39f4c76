package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.gson.JsonElement;

/**
 * A series (tournament). tnc and prize_json belong to its leaderboard; prize_json is kept as the
 * server sent it and handed on as JSON to the prize breakup dialog.
 */
public class SeriesModel extends AppBaseModel {
    long id;
    String name;
    String tnc;
    JsonElement prize_json;
    double total_price;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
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

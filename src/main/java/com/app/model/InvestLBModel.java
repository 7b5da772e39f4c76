package com.app.model;

import com.app.appbase.AppBaseModel;
import com.google.gson.JsonElement;

/**
 * An investment leaderboard the user can pick. price_json is the prize breakup exactly as the
 * server sends it; the screen hands it on as JSON to the breakup dialog.
 */
public class InvestLBModel extends AppBaseModel {
    long id;
    String name;
    String tnc;
    JsonElement price_json;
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

    public JsonElement getPrice_json() {
        return price_json;
    }

    public double getTotal_price() {
        return total_price;
    }
}

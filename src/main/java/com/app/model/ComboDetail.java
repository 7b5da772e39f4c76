package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A Duo combination of a match; each gets its own contests tab.
 */
public class ComboDetail extends AppBaseModel {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }
}

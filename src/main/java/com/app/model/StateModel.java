package com.app.model;

import com.app.appbase.AppBaseModel;

public class StateModel extends AppBaseModel {
    long id;
    String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return getValidString(name);
    }

    /**
     * The row text of the state picker (DataDialog).
     */
    @Override
    public String toString() {
        return getName();
    }
}

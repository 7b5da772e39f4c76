package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A reaction a post can get.
 */
public class ReactionsModel extends AppBaseModel {
    String id;
    String name;
    /**
     * How many reacted so (only in a post's reactions).
     */
    int count;

    public String getId() {
        return getValidString(id);
    }

    public String getName() {
        return getValidString(name);
    }

    public int getCount() {
        return count;
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * A reaction a post can get.
 */
public class ReactionsModel extends AppBaseModel {
    String id;

    public String getId() {
        return getValidString(id);
    }
}

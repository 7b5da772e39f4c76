/*
 * Wraps one CustomIconModel in data; AppCustomIconsHelper reads it here and stores it in the user
 * prefs.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomIconModel;

/**
 * Answer of the custom icons request (71).
 */
public class CustomIconResponseModel extends AppBaseResponseModel {
    CustomIconModel data;

    public CustomIconModel getData() {
        return data;
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One banner of the home slider (request 36): its image.
 */
public class SliderModel extends AppBaseModel {
    String image;

    public String getImage() {
        return getValidString(image);
    }
}

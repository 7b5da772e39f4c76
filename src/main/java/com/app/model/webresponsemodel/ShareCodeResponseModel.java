package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;

/**
 * data is the private contest's invite code; image a picture to share with it.
 */
public class ShareCodeResponseModel extends AppBaseResponseModel {
    String data;
    String image;

    public String getData() {
        return getValidString(data);
    }

    public String getImage() {
        return image;
    }
}

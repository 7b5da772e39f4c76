package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * dob is "yyyy-MM-dd", state a state id and image the uploaded document's URL.
 */
public class UpdateVerifyDocRequestModel extends AppBaseRequestModel {
    public String dob;
    public long state;
    public String image;
}

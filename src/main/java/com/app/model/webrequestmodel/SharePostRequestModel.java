package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

/**
 * Asks for a customer's posts; post_id is sent empty for all of them.
 */
public class SharePostRequestModel extends AppBaseRequestModel {
    public String post_id;
    public String customer_id;
}

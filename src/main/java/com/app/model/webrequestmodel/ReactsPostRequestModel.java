/*
 * Pairs a post id with a reaction id for one request.
 */
package com.app.model.webrequestmodel;

import com.app.appbase.AppBaseRequestModel;

public class ReactsPostRequestModel extends AppBaseRequestModel {
    public String post_id;
    public String reaction_id;
}

/*
 * Carries a list of CustomerPostModel entries in data; getData hands back the stored list itself,
 * not a copy.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CustomerPostModel;

import java.util.List;

public class CustomerPostResponseModel extends AppBaseResponseModel {
    List<CustomerPostModel> data;

    public List<CustomerPostModel> getData() {
        return data;
    }
}

/*
 * Response wrapper carrying a single DynamicSplashData as data, with a plain getter and setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.DynamicSplashData;

public class DynamicSplashResponseModel extends AppBaseResponseModel {
    DynamicSplashData data;

    public DynamicSplashData getData() {
        return data;
    }

    public void setData(DynamicSplashData data) {
        this.data = data;
    }
}

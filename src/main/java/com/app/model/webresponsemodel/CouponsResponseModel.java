/*
 * Response wrapper exposing a list of CouponModel as data; the class offers a getter but no
 * setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.CouponModel;

import java.util.List;

public class CouponsResponseModel extends AppBaseResponseModel {
    List<CouponModel> data;

    public List<CouponModel> getData() {
        return data;
    }
}

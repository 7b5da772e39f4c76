package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.PromoCodesModel;

import java.util.List;

/**
 * Answer to the deposit promo code list (id 99).
 */
public class PromoCodesResponseModel extends AppBaseResponseModel {
    List<PromoCodesModel> data;

    public List<PromoCodesModel> getData() {
        return data;
    }
}

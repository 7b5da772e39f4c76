/*
 * Wraps a single TdsSummaryModel in data, returned by getData exactly as stored.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.TdsSummaryModel;

public class TdsSummaryResponseModel extends AppBaseResponseModel {
    TdsSummaryModel data;

    public TdsSummaryModel getData() {
        return data;
    }
}

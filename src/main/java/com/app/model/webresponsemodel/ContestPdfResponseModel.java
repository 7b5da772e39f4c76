package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestModel;

/**
 * data is the contest with its teams PDF link (contest_pdf).
 */
public class ContestPdfResponseModel extends AppBaseResponseModel {
    ContestModel data;

    public ContestModel getData() {
        return data;
    }
}

package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ScoreModel;

/**
 * The live score of a match.
 */
public class ScoreResponseModel extends AppBaseResponseModel {
    ScoreModel data;

    public ScoreModel getData() {
        return data;
    }
}

/*
 * Response wrapper exposing a list of GameModel as data; the class offers a getter but no setter.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.GameModel;

import java.util.List;

public class GamesResponseModel extends AppBaseResponseModel {
    List<GameModel> data;

    public List<GameModel> getData() {
        return data;
    }
}

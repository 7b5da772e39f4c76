/*
 * Carries a list of StateModel entries in data, handed out as the stored list itself.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.StateModel;

import java.util.List;

public class StatesResponseModel extends AppBaseResponseModel {
    List<StateModel> data;

    public List<StateModel> getData() {
        return data;
    }
}

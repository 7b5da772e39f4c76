package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

/**
 * The entry fee per team the server works out for a private contest's size and prize pool.
 */
public class PrivateContestFreeResponseModel extends AppBaseResponseModel {
    DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AppBaseModel {
        String entry_fees;

        public String getEntry_fees() {
            return getValidString(entry_fees);
        }
    }
}

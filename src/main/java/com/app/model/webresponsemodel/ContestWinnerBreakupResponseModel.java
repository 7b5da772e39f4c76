package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.ContestWinnerBreakUpModel;

/**
 * The prize breakup with the note shown under it and, for gadget prizes, a disclaimer (HTML).
 */
public class ContestWinnerBreakupResponseModel extends AppBaseResponseModel {
    ContestWinnerBreakUpModel data;
    String bottomMessage;
    String gadgetDisclaimer;

    public ContestWinnerBreakUpModel getData() {
        return data;
    }

    public String getBottomMessage() {
        return getValidString(bottomMessage);
    }

    public String getGadgetDisclaimer() {
        return getValidString(gadgetDisclaimer);
    }
}

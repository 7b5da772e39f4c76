package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * Refer-and-earn figures. share_content is a format string with one %s for the referral code.
 */
public class ReferEarnModel extends AppBaseModel {
    String share_content;
    int team_count;
    float total_received_amount;

    public String getShare_content() {
        return getValidString(share_content);
    }

    public int getTeam_count() {
        return team_count;
    }

    public String getTotalReceivedAmountText() {
        return getValidDecimalFormat(total_received_amount);
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * One row of the investment leaderboard: the customer, their rank as text and their points.
 */
public class InvestLBDataModel extends AppBaseModel {
    long customerId;
    String customerTeamName;
    String image;
    String newRank;
    float totalPoints;

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerTeamName() {
        return getValidString(customerTeamName);
    }

    public String getImage() {
        return getValidString(image);
    }

    public String getNewRank() {
        return getValidString(newRank);
    }

    public String getTotalPointstext() {
        return getValidDecimalFormat(totalPoints);
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * Prize breakup of a contest (answer of request 11; of its data only the ranks are read). Each
 * rank row names its rank text ("1", "4-10") and the amount each rank in it wins.
 */
public class ContestWinnerBreakUpModel extends AppBaseModel {
    List<RankModel> ranks;

    public List<RankModel> getRanks() {
        return ranks;
    }

    public static class RankModel extends AppBaseModel {
        String rank;
        double amount;

        public String getRank() {
            return getValidString(rank);
        }

        public String getAmountText() {
            return getValidDecimalFormat(amount);
        }
    }
}

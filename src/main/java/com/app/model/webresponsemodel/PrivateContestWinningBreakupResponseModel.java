package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;

import java.util.List;

/**
 * The winner-count choices the server offers for a private contest's size and prize pool
 * (request 57): each choice lists its ranks with the share of the pool and the amount each wins.
 */
public class PrivateContestWinningBreakupResponseModel extends AppBaseResponseModel {
    List<WinningBreakupModel> data;

    public List<WinningBreakupModel> getData() {
        return data;
    }

    public static class WinningBreakupModel extends AppBaseModel {
        int winners;
        List<RankModel> ranks;

        public int getWinners() {
            return winners;
        }

        public List<RankModel> getRanks() {
            return ranks;
        }
    }

    /**
     * Also sent back in the create request's winner_breakup (rank_from, rank_to, percent).
     */
    public static class RankModel extends AppBaseModel {
        long rank_from;
        long rank_to;
        String rank;
        double percent;
        double amount;

        public String getRank() {
            return getValidString(rank);
        }

        public String getAmountText() {
            return getValidDecimalFormat(amount);
        }
    }
}

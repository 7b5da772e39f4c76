package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseModel;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.WalletModel;

import java.util.List;

/**
 * Answer to a join, a pre-join (the cost check before joining) and a private contest creation.
 * data holds the cost split and the wallet after the call; eventDataList one analytics event per
 * joined team; match_contest_id the new private contest's id (its invite slug) on creation.
 */
public class CustomerJoinContestResponseModel extends AppBaseResponseModel {
    PreJoinedModel data;
    List<ContestJoinEventModel> eventDataList;
    String match_contest_id;

    public PreJoinedModel getData() {
        return data;
    }

    public List<ContestJoinEventModel> getEventDataList() {
        return eventDataList;
    }

    public String getMatch_contest_id() {
        return getValidString(match_contest_id);
    }

    /**
     * How the entry fee would be paid: need_pay above 0 means the balance falls short by that
     * much and cash must be added first.
     */
    public static class PreJoinedModel extends AppBaseModel {
        WalletModel wallet;
        double need_pay;
        double remain_balance;
        double entry_fees;
        double used_bonus;
        double used_discount;
        double to_pay;

        public WalletModel getWallet() {
            return wallet;
        }

        public double getNeed_pay() {
            return need_pay;
        }

        public String getRemainBalancetext() {
            return getValidDecimalFormat(remain_balance);
        }

        public String getEnteryFeestext() {
            return getValidDecimalFormat(entry_fees);
        }

        public String getUsedBonusText() {
            return getValidDecimalFormat(used_bonus);
        }

        public String getUsedDiscountText() {
            return getValidDecimalFormat(used_discount);
        }

        public String getToPayText() {
            return getValidDecimalFormat(to_pay);
        }
    }

    /**
     * Analytics parameters of one joined team.
     */
    public static class ContestJoinEventModel extends AppBaseModel {
        String EVENT_SPORT;
        String EVENT_MATCH;
        String EVENT_CAT;
        String EVENT_TEAM;
        String EVENT_APPPKG;
        float EVENT_EFEE;
        float EVENT_BONUS;
        float EVENT_DEPOSIT;
        float EVENT_AFFILIAT;
        float EVENT_WINNING;

        public String getEVENT_SPORT() {
            return getValidString(EVENT_SPORT);
        }

        public String getEVENT_MATCH() {
            return getValidString(EVENT_MATCH);
        }

        public String getEVENT_CAT() {
            return getValidString(EVENT_CAT);
        }

        public String getEVENT_TEAM() {
            return getValidString(EVENT_TEAM);
        }

        public String getEVENT_APPPKG() {
            return getValidString(EVENT_APPPKG);
        }

        public float getEVENT_EFEE() {
            return EVENT_EFEE;
        }

        public float getEVENT_BONUS() {
            return EVENT_BONUS;
        }

        public float getEVENT_DEPOSIT() {
            return EVENT_DEPOSIT;
        }

        public float getEVENT_AFFILIAT() {
            return EVENT_AFFILIAT;
        }

        public float getEVENT_WINNING() {
            return EVENT_WINNING;
        }
    }
}

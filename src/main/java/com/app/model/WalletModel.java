/*
 * Holds five wallet balances as floats and turns them into display text through the inherited
 * getValidDecimalFormat, either one balance at a time or all of them summed.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's wallets. The *Text getters give each balance as display text.
 */
public class WalletModel extends AppBaseModel {
    /**
     * No method in this class sets these balances, so they only change from outside it.
     */
    float deposit_wallet;
    float winning_wallet;
    float affiliate_wallet;
    float bonus_wallet;
    float discount_wallet;

    /**
     * All five wallets added up, for example 100 + 50 + 0 + 25 + 10 gives "185".
     */
    public String getTotalWalletBalanceText() {
        // The five values are added as floats before formatting, so the total carries float
        // rounding rather than exact decimal sums.
        return getValidDecimalFormat(deposit_wallet + winning_wallet + affiliate_wallet + bonus_wallet + discount_wallet);
    }

    public String getDeposit_walletText() {
        return getValidDecimalFormat(deposit_wallet);
    }

    public String getWinning_walletText() {
        return getValidDecimalFormat(winning_wallet);
    }

    public String getAffiliate_walletText() {
        return getValidDecimalFormat(affiliate_wallet);
    }

    public String getBonus_walletText() {
        return getValidDecimalFormat(bonus_wallet);
    }

    public String getDiscount_walletText() {
        return getValidDecimalFormat(discount_wallet);
    }
}

/*
 * Holds customer investment figures in three parallel groups (a base group, a "Duo" group and an
 * "All" group), each with totals invested and won, a winning count, profit, loss and a message.
 * Callers fill these through the setters and read them back through the getters. The class never
 * derives one value from another, so each figure must be set on its own. getFormattedValue turns
 * any amount into display text through the formatter inherited from AppBaseModel.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class CustomerInvestmentModel extends AppBaseModel {
    /**
     * Base group. The fields are package-private, so code in com.app.model can read and write them
     * directly without the setters. Each starts at 0.0 until set.
     */
    double totalInvestment;
    double totalWinning;

    /**
     * "Duo" counterparts of the base totals. They are kept separately, so setting a base total
     * leaves these unchanged.
     */
    double totalInvestmentDuo;
    double totalWinningDuo;

    /**
     * "All" totals, stored independently. Nothing here sums the base and Duo values into them, so
     * a caller must set them explicitly.
     */
    double totalInvestmentAll;
    double totalWinningAll;
    /**
     * Winning counts are stored as double like the amounts, so they pass through getFormattedValue
     * the same way any money figure does.
     */
    double totalWinningCount;
    double totalWinningCountDuo;
    double totalWinningCountAll;

    /**
     * Profit is stored exactly as set, not computed from investment and winnings. It stays 0.0 if
     * never assigned, even when the totals are filled.
     */
    double profit;
    double profitDuo;
    double profitAll;

    /**
     * Loss is kept separately from profit. No rule here makes the two exclusive, so both can be
     * non-zero at once.
     */
    double loss;
    double lossDuo;
    double lossAll;

    /**
     * Message strings default to null until a setter is called, so callers should expect null for
     * any group never populated.
     */
    String winningMsg;
    String winningMsgDuo;
    String winningMsgAll;

    public double getTotalInvestment() {
        return totalInvestment;
    }

    public void setTotalInvestment(double totalInvestment) {
        this.totalInvestment = totalInvestment;
    }

    public double getTotalWinning() {
        return totalWinning;
    }

    public void setTotalWinning(double totalWinning) {
        this.totalWinning = totalWinning;
    }

    public double getTotalInvestmentDuo() {
        return totalInvestmentDuo;
    }

    public void setTotalInvestmentDuo(double totalInvestmentDuo) {
        this.totalInvestmentDuo = totalInvestmentDuo;
    }

    public double getTotalWinningDuo() {
        return totalWinningDuo;
    }

    public void setTotalWinningDuo(double totalWinningDuo) {
        this.totalWinningDuo = totalWinningDuo;
    }

    public double getTotalInvestmentAll() {
        return totalInvestmentAll;
    }

    public void setTotalInvestmentAll(double totalInvestmentAll) {
        this.totalInvestmentAll = totalInvestmentAll;
    }

    public double getTotalWinningAll() {
        return totalWinningAll;
    }

    public void setTotalWinningAll(double totalWinningAll) {
        this.totalWinningAll = totalWinningAll;
    }

    public double getTotalWinningCount() {
        return totalWinningCount;
    }

    public void setTotalWinningCount(double totalWinningCount) {
        this.totalWinningCount = totalWinningCount;
    }

    public double getTotalWinningCountDuo() {
        return totalWinningCountDuo;
    }

    public void setTotalWinningCountDuo(double totalWinningCountDuo) {
        this.totalWinningCountDuo = totalWinningCountDuo;
    }

    public double getTotalWinningCountAll() {
        return totalWinningCountAll;
    }

    public void setTotalWinningCountAll(double totalWinningCountAll) {
        this.totalWinningCountAll = totalWinningCountAll;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getProfitDuo() {
        return profitDuo;
    }

    public void setProfitDuo(double profitDuo) {
        this.profitDuo = profitDuo;
    }

    public double getProfitAll() {
        return profitAll;
    }

    public void setProfitAll(double profitAll) {
        this.profitAll = profitAll;
    }

    public double getLoss() {
        return loss;
    }

    public void setLoss(double loss) {
        this.loss = loss;
    }

    public double getLossDuo() {
        return lossDuo;
    }

    public void setLossDuo(double lossDuo) {
        this.lossDuo = lossDuo;
    }

    public double getLossAll() {
        return lossAll;
    }

    public void setLossAll(double lossAll) {
        this.lossAll = lossAll;
    }

    public String getWinningMsg() {
        return winningMsg;
    }

    public void setWinningMsg(String winningMsg) {
        this.winningMsg = winningMsg;
    }

    public String getWinningMsgDuo() {
        return winningMsgDuo;
    }

    public void setWinningMsgDuo(String winningMsgDuo) {
        this.winningMsgDuo = winningMsgDuo;
    }

    public String getWinningMsgAll() {
        return winningMsgAll;
    }

    public void setWinningMsgAll(String winningMsgAll) {
        this.winningMsgAll = winningMsgAll;
    }

    // Drops a trailing ".00" from the formatted value
    public String getFormattedValue(double val) {
        // The dot is escaped so the regex matches a literal period. For example, if
        // getValidDecimalFormat yields "250.00" the result is "250", while "250.50" stays
        // "250.50".
        return getValidDecimalFormat(val).replaceAll("\\.00", "");
    }
}

/*
 * Holds the settings the server sends with the user, for screens to read. Strings go through
 * getValidString, and each withdrawal limit has a float getter for comparisons and a _Text getter
 * for display. Three setters let callers replace the breakup message, the instant-withdrawal flag
 * and its admin message, so those values can differ from what the server sent.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * App settings sent with the user: company links, messages (some in HTML) and withdrawal limits.
 * The *_Text() getters give a limit as display text, for example 100.0 as "100".
 */
public class SettingsModel extends AppBaseModel {
    /**
     * Social links, one getter each, handed on as given; nothing here checks their form.
     */
    String COMPANY_WHATSAPP_URL;
    String COMPANY_FACEBOOK_URL;
    String COMPANY_TELEGRAM_URL;
    String COMPANY_INSTAGRAM_URL;
    String COMPANY_TWITTER_URL;
    String QUICK_VERIFY_DOC_MESSAGE;
    String QUICK_VERIFY_DOC_TYPE_MESSAGE;
    String WINNING_BREAKUP_MESSAGE;
    String JOIN_CONTEST_MESSAGE;
    /**
     * Kept as a String with no getter of its own, so it is read only through
     * isInstantWithdrawalAvailable, and "y" or "N" count as unavailable.
     */
    String INSTANT_WITHDRAWAL_IS_AVAILABLE;
    String INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    /**
     * These limit floats stay 0 when never set, so a 0 maximum shows as "0" in its _Text form.
     */
    float INSTANT_WITHDRAW_AMOUNT_MIN;
    float INSTANT_WITHDRAW_AMOUNT_MAX;
    float WITHDRAW_AMOUNT_MIN_AFFILIATE;
    float WITHDRAW_AMOUNT_MAX_AFFILIATE;
    float PAYTM_MIN_WITHDRAWALS;
    float PAYTM_MAX_WITHDRAWALS;

    public String getCOMPANY_WHATSAPP_URL() {
        return getValidString(COMPANY_WHATSAPP_URL);
    }

    public String getCOMPANY_FACEBOOK_URL() {
        return getValidString(COMPANY_FACEBOOK_URL);
    }

    public String getCOMPANY_TELEGRAM_URL() {
        return getValidString(COMPANY_TELEGRAM_URL);
    }

    public String getCOMPANY_INSTAGRAM_URL() {
        return getValidString(COMPANY_INSTAGRAM_URL);
    }

    public String getCOMPANY_TWITTER_URL() {
        return getValidString(COMPANY_TWITTER_URL);
    }

    public String getQUICK_VERIFY_DOC_MESSAGE() {
        return getValidString(QUICK_VERIFY_DOC_MESSAGE);
    }

    public String getQUICK_VERIFY_DOC_TYPE_MESSAGE() {
        return getValidString(QUICK_VERIFY_DOC_TYPE_MESSAGE);
    }

    public String getWINNING_BREAKUP_MESSAGE() {
        return getValidString(WINNING_BREAKUP_MESSAGE);
    }

    /**
     * Callers may overwrite the server text; the getter still runs the new value through
     * getValidString.
     */
    public void setWINNING_BREAKUP_MESSAGE(String WINNING_BREAKUP_MESSAGE) {
        this.WINNING_BREAKUP_MESSAGE = WINNING_BREAKUP_MESSAGE;
    }

    public String getJOIN_CONTEST_MESSAGE() {
        return getValidString(JOIN_CONTEST_MESSAGE);
    }

    /**
     * Stores the raw flag, so a caller must pass exactly "Y" to make isInstantWithdrawalAvailable
     * true.
     */
    public void setINSTANT_WITHDRAWAL_IS_AVAILABLE(String INSTANT_WITHDRAWAL_IS_AVAILABLE) {
        this.INSTANT_WITHDRAWAL_IS_AVAILABLE = INSTANT_WITHDRAWAL_IS_AVAILABLE;
    }

    /**
     * True only for exactly "Y", as in WithdrawSlabResponseModel.
     */
    public boolean isInstantWithdrawalAvailable() {
        return getValidString(INSTANT_WITHDRAWAL_IS_AVAILABLE).equals("Y");
    }

    public String getINSTANT_WITHDRAWAL_ADMIN_MESSAGE() {
        return getValidString(INSTANT_WITHDRAWAL_ADMIN_MESSAGE);
    }

    /**
     * Replaces the admin message shown with instant withdrawal; the value is stored as given.
     */
    public void setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(String INSTANT_WITHDRAWAL_ADMIN_MESSAGE) {
        this.INSTANT_WITHDRAWAL_ADMIN_MESSAGE = INSTANT_WITHDRAWAL_ADMIN_MESSAGE;
    }

    public float getINSTANT_WITHDRAW_AMOUNT_MIN() {
        return INSTANT_WITHDRAW_AMOUNT_MIN;
    }

    /**
     * Reads through the float getter, so the displayed text and the number used in any comparison
     * come from the same value.
     */
    public String getINSTANT_WITHDRAW_AMOUNT_MIN_Text() {
        return getValidDecimalFormat(getINSTANT_WITHDRAW_AMOUNT_MIN());
    }

    public float getINSTANT_WITHDRAW_AMOUNT_MAX() {
        return INSTANT_WITHDRAW_AMOUNT_MAX;
    }

    public String getINSTANT_WITHDRAW_AMOUNT_MAX_Text() {
        return getValidDecimalFormat(getINSTANT_WITHDRAW_AMOUNT_MAX());
    }

    public float getWITHDRAW_AMOUNT_MIN_AFFILIATE() {
        return WITHDRAW_AMOUNT_MIN_AFFILIATE;
    }

    public String getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MIN_AFFILIATE());
    }

    public float getWITHDRAW_AMOUNT_MAX_AFFILIATE() {
        return WITHDRAW_AMOUNT_MAX_AFFILIATE;
    }

    public String getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text() {
        return getValidDecimalFormat(getWITHDRAW_AMOUNT_MAX_AFFILIATE());
    }

    public float getPAYTM_MIN_WITHDRAWALS() {
        return PAYTM_MIN_WITHDRAWALS;
    }

    /**
     * The Paytm bounds follow the same float-and-text pair as the instant and affiliate limits.
     */
    public String getPAYTM_MIN_WITHDRAWALS_Text() {
        return getValidDecimalFormat(getPAYTM_MIN_WITHDRAWALS());
    }

    public float getPAYTM_MAX_WITHDRAWALS() {
        return PAYTM_MAX_WITHDRAWALS;
    }

    public String getPAYTM_MAX_WITHDRAWALS_Text() {
        return getValidDecimalFormat(getPAYTM_MAX_WITHDRAWALS());
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A deposit promo code. It gives a cash bonus or a cash back, each either a percentage (type "P",
 * capped by its max_) or a fixed amount (type "F"), on a deposit between recharge and
 * max_recharge. end_date is Unix time in seconds.
 */
public class PromoCodesModel extends AppBaseModel {
    String code;
    float cach_bonus;
    float max_cach_bonus;
    String cach_bonus_type;
    float cach_back;
    float max_cach_back;
    String cach_back_type;
    float recharge;
    float max_recharge;
    long end_date;

    public String getCode() {
        return getValidString(code);
    }

    public float getCach_bonus() {
        return cach_bonus;
    }

    public float getMax_cach_bonus() {
        return max_cach_bonus;
    }

    public boolean isPercentBonus() {
        return getValidString(cach_bonus_type).equals("P");
    }

    public String getCashBonusString() {
        return getValidDecimalFormat(getCach_bonus());
    }

    public String getMaxCashBonusString() {
        return getValidDecimalFormat(getMax_cach_bonus());
    }

    public float getCach_back() {
        return cach_back;
    }

    public float getMax_cach_back() {
        return max_cach_back;
    }

    public boolean isPercentBack() {
        return getValidString(cach_back_type).equals("P");
    }

    public String getCashBackString() {
        return getValidDecimalFormat(getCach_back());
    }

    public String getMaxCashBackString() {
        return getValidDecimalFormat(getMax_cach_back());
    }

    public float getRecharge() {
        return recharge;
    }

    public float getMax_recharge() {
        return max_recharge;
    }

    public String getRechargeString() {
        return getValidDecimalFormat(getRecharge());
    }

    public String getMax_rechargeString() {
        return getValidDecimalFormat(getMax_recharge());
    }

    /**
     * The last valid day as day and short month, for example "05-Mar"; the promo list splits it
     * on "-".
     */
    public String getPromoLastDateText() {
        return new SimpleDateFormat("dd-MMM", Locale.ENGLISH).format(new Date(end_date * 1000));
    }
}

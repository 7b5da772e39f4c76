package com.app.appbase;

import java.text.DecimalFormat;

/**
 * Base of every model: helpers for the text its getters show.
 */
public class AppBaseModel {

    public String getValidString(String string) {
        if (string == null || string.trim().isEmpty() || string.equalsIgnoreCase("null"))
            return "";
        return string;
    }

    public boolean isValidString(String string) {
        return !getValidString(string).isEmpty();
    }

    /**
     * Up to two decimals with trailing zeros dropped: 10.0 gives "10", 10.5 gives "10.5".
     */
    public String getValidDecimalFormat(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public String getValidDecimalFormat(float value) {
        return getValidDecimalFormat((double) value);
    }
}

package com.app.model;

import com.app.appbase.AppBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A redeemable coupon. end_date is Unix time in seconds; readMore is the row's expanded state kept
 * by the adapter.
 */
public class CouponModel extends AppBaseModel {
    String title;
    String description;
    String image_large;
    String coupon_code;
    long end_date;
    boolean readMore;

    public String getTitle() {
        return getValidString(title);
    }

    public String getDescription() {
        return getValidString(description);
    }

    public String getImage_large() {
        return getValidString(image_large);
    }

    public String getCoupon_code() {
        return getValidString(coupon_code);
    }

    /**
     * The end date as day, short month and year, for example "05 Mar 2025".
     */
    public String getEndDateText() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(end_date * 1000));
    }

    public boolean isReadMore() {
        return readMore;
    }

    public void setReadMore(boolean readMore) {
        this.readMore = readMore;
    }
}

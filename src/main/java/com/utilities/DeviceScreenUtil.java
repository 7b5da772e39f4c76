package com.utilities;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.app.ui.MyApplication;

/**
 * Screen size in pixels and dp conversion, from the application's display metrics.
 */
public class DeviceScreenUtil {

    private static DeviceScreenUtil instance;

    public static DeviceScreenUtil getInstance() {
        if (instance == null) {
            instance = new DeviceScreenUtil();
        }
        return instance;
    }

    private DisplayMetrics getDisplayMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * The given fraction of the screen width, rounded: 0.8f of 1080 px gives 864.
     */
    public int getWidth(float fraction) {
        return Math.round(getWidth() * fraction);
    }

    public int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public int getHeight(float fraction) {
        return Math.round(getHeight() * fraction);
    }

    public int convertDpToPixel(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics()));
    }
}

/*
 * Stand-in for the legacy Cashfree SDK's com.cashfree.pg.CFPaymentService (the Cashfree SDK is not
 * served by Maven). A billing service: no payment can be made through it. doPayment opens the
 * stand-in checkout (CFPaymentActivity), which ends cancelled with no result data, as when the
 * user leaves the checkout.
 */
package com.cashfree.pg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CFPaymentService {

    public static final int REQ_CODE = 9919;

    private static CFPaymentService instance;
    private int orientation;

    public static CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Context context, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        Intent intent = new Intent(context, CFPaymentActivity.class);
        intent.putExtra("params", new HashMap<>(params));
        intent.putExtra("token", token);
        intent.putExtra("stage", stage);
        intent.putExtra("orientation", orientation);
        ((Activity) context).startActivityForResult(intent, REQ_CODE);
    }
}

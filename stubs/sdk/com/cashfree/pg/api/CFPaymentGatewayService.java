/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.api.CFPaymentGatewayService (the
 * Cashfree SDK is not served by Maven). A billing service: no payment can be made through it, so
 * every drop checkout ends unpaid - the registered callback gets onPaymentFailure for the
 * session's order, never onPaymentVerify.
 */
package com.cashfree.pg.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFPaymentGatewayService {

    private static CFPaymentGatewayService instance;
    private CFCheckoutResponseCallback checkoutCallback;

    public static CFPaymentGatewayService getInstance() {
        if (instance == null) {
            instance = new CFPaymentGatewayService();
        }
        return instance;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) throws CFException {
        if (callback == null) {
            throw new CFException("callback is null");
        }
        this.checkoutCallback = callback;
    }

    public void doPayment(Activity activity, CFDropCheckoutPayment payment) {
        final CFCheckoutResponseCallback callback = checkoutCallback;
        final String orderId = payment.getSession() == null ? "" : payment.getSession().getOrderId();
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentFailure(new CFErrorResponse("CANCELLED", "Payment cancelled"), orderId);
            }
        });
    }
}

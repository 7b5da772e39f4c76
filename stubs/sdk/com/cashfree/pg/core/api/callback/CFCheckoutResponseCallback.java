/*
 * Stand-in for the Cashfree Android SDK's CFCheckoutResponseCallback (the Cashfree SDK is not
 * served by Maven): how the drop checkout reports its end.
 */
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {

    void onPaymentVerify(String orderID);

    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID);
}

/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.core.api.utils.CFErrorResponse (the
 * Cashfree SDK is not served by Maven): why a checkout ended without payment.
 */
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {

    private final String status;
    private final String message;

    public CFErrorResponse(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.core.api.exception.CFException (the
 * Cashfree SDK is not served by Maven): the exception the SDK calls throw.
 */
package com.cashfree.pg.core.api.exception;

public class CFException extends Exception {

    public CFException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.ui.api.CFDropCheckoutPayment (the
 * Cashfree SDK is not served by Maven): a drop checkout of one session, built with
 * CFDropCheckoutPaymentBuilder.
 */
package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;

public class CFDropCheckoutPayment {

    private CFSession session;
    private CFTheme theme;

    public CFSession getSession() {
        return session;
    }

    public static class CFDropCheckoutPaymentBuilder {
        private final CFDropCheckoutPayment payment = new CFDropCheckoutPayment();

        public CFDropCheckoutPaymentBuilder setSession(CFSession session) {
            payment.session = session;
            return this;
        }

        public CFDropCheckoutPaymentBuilder setCFNativeCheckoutUITheme(CFTheme theme) {
            payment.theme = theme;
            return this;
        }

        public CFDropCheckoutPayment build() {
            return payment;
        }
    }
}

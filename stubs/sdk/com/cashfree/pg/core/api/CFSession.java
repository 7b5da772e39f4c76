/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.core.api.CFSession (the Cashfree SDK is
 * not served by Maven): the order a drop checkout pays, built with CFSessionBuilder.
 */
package com.cashfree.pg.core.api;

public class CFSession {

    public enum Environment {
        SANDBOX, PRODUCTION
    }

    private final Environment environment;
    private final String orderId;
    private final String orderToken;

    private CFSession(Environment environment, String orderId, String orderToken) {
        this.environment = environment;
        this.orderId = orderId;
        this.orderToken = orderToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private Environment environment = Environment.PRODUCTION;
        private String orderId;
        private String orderToken;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSessionBuilder setOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        public CFSession build() {
            return new CFSession(environment, orderId, orderToken);
        }
    }
}

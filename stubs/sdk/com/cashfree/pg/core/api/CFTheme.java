/*
 * Stand-in for the Cashfree Android SDK's com.cashfree.pg.core.api.CFTheme (the Cashfree SDK is
 * not served by Maven): the checkout colours, built with CFThemeBuilder.
 */
package com.cashfree.pg.core.api;

public class CFTheme {

    private String navigationBarBackgroundColor;
    private String navigationBarTextColor;
    private String buttonBackgroundColor;
    private String buttonTextColor;
    private String primaryTextColor;
    private String secondaryTextColor;

    public static class CFThemeBuilder {
        private final CFTheme theme = new CFTheme();

        public CFThemeBuilder setNavigationBarBackgroundColor(String color) {
            theme.navigationBarBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setNavigationBarTextColor(String color) {
            theme.navigationBarTextColor = color;
            return this;
        }

        public CFThemeBuilder setButtonBackgroundColor(String color) {
            theme.buttonBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setButtonTextColor(String color) {
            theme.buttonTextColor = color;
            return this;
        }

        public CFThemeBuilder setPrimaryTextColor(String color) {
            theme.primaryTextColor = color;
            return this;
        }

        public CFThemeBuilder setSecondaryTextColor(String color) {
            theme.secondaryTextColor = color;
            return this;
        }

        public CFTheme build() {
            return theme;
        }
    }
}

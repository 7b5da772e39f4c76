/*
 * Stand-in for Firebase Performance's com.google.firebase.perf.util.Utils (firebase-perf is not
 * served by Maven). Only the member the app calls: checkArgument.
 */
package com.google.firebase.perf.util;

public class Utils {

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}

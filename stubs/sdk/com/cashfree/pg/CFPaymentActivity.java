/*
 * Stand-in for the legacy Cashfree SDK's checkout screen (the Cashfree SDK is not served by
 * Maven), opened by the stand-in CFPaymentService. It takes no payment: it closes at once as
 * cancelled, with no result data.
 */
package com.cashfree.pg;

import android.app.Activity;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

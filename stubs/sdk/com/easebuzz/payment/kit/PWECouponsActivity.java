/*
 * Stand-in for the Easebuzz payment kit's checkout screen com.easebuzz.payment.kit.PWECouponsActivity
 * (the Easebuzz kit is not served by Maven). A billing service: no payment can be made through it.
 * Started with "access_key" and "pay_mode", it closes at once with result "payment_failed" and a
 * payment_response naming the failure, never "payment_successfull".
 */
package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PWECouponsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject response = new JSONObject();
        try {
            response.put("status", "failure");
            response.put("error_Message", "Payment was not completed.");
            response.put("access_key", getIntent().getStringExtra("access_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent result = new Intent();
        result.putExtra("result", "payment_failed");
        result.putExtra("payment_response", response.toString());
        setResult(RESULT_CANCELED, result);
        finish();
    }
}

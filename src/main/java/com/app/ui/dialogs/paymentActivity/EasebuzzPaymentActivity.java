/*
 * Runs a wallet deposit through the Easebuzz checkout and returns the server's confirmation to the
 * caller. The deposit request from the intent's "DATA" extra is sent first. Its reply is flattened
 * into a JSONObject, callback_url is saved in a field, and access_key and pay_mode launch
 * PWECouponsActivity for a result. On success, onActivityResult builds a callback model from the
 * payment response and posts it to the saved URL; the reply, dispatched under id 87, is returned
 * with RESULT_OK and the activity finishes. A failed payment shows a toast and finishes.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webrequestmodel.EasebuzzWalletCallBackModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeEasebuzzResponseModel;
import com.easebuzz.payment.kit.PWECouponsActivity;
import com.melrorex.MyFirebaseEventManager;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EasebuzzPaymentActivity extends AppBaseActivity {


    /**
     * Filled from the first reply before the checkout starts, then read by the confirmation
     * request.
     */
    String callBackUrl = "";
    JSONObject data;

    /**
     * Parses the "DATA" extra with Gson. Returns null when there are no extras or isValidString
     * rejects the string.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        if (getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("DATA");
            if (isValidString(data)) {
                return new Gson().fromJson(data, DepositAmountRequestModel.class);
            }
        }
        return null;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        callWalletRechargeSdk();
    }

    private void callWalletRechargeSdk() {
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(EasebuzzWalletCallBackModel model) {
        displayProgressBar(false);
        try {
            // Posts the transaction details to the saved URL; an exception here is only printed.
            getWebRequestHelper().walletCallBackRechargeSDKEasebuzz(model, this, callBackUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401 unauthorized, 412 precondition failed
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            // Responses with these codes reach neither handler, and unknown ids are ignored.
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_DEPOSIT_AMOUNT:
                handleWalletRechargeResponse(webRequest);
                break;
            // The confirmation reply is matched by the literal id 87.
            case 87:
                handleWalletCallBackRechargeResponse(webRequest);
                break;

        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        try {
            WalletRechargeEasebuzzResponseModel responseModel = webRequest.getResponsePojo(WalletRechargeEasebuzzResponseModel.class);
            // An unparsed reply returns quietly. An error flag or empty data shows the server
            // message and finishes.
            if (responseModel == null) return;
            if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
                showCustomToast(responseModel.getMessage());
                finish();
                return;
            }

            JSONObject jsonObject = new JSONObject();
            // Same one-level flattening as the Cashfree flow: nested TreeMaps become JSONObjects
            // and other values are copied as they are.
            for (Object o : responseModel.getData().entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                if (pair.getValue() instanceof TreeMap) {
                    JSONObject object = new JSONObject();
                    for (Object value : ((TreeMap<?, ?>) pair.getValue()).entrySet()) {
                        Map.Entry e = (Map.Entry) value;
                        object.put((String) e.getKey(), e.getValue());
                    }
                    jsonObject.put((String) pair.getKey(), object);
                } else {
                    jsonObject.put((String) pair.getKey(), pair.getValue());
                }
            }
            data = jsonObject;
            // A missing callback_url throws and is printed, and the checkout is never launched.
            callBackUrl = data.getString("callback_url");
            data.remove("callback_url");
            startPayment(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest webRequest) {
        try {
            DepositWalletResponseModel responseModel = webRequest.getResponsePojo(DepositWalletResponseModel.class);
            // The analytics event needs a successful reply and a user model, but RESULT_OK is set
            // even for an error reply. The caller gets the reply JSON under "DATA" and must check
            // it.
            if (responseModel != null && responseModel.getData() != null && !responseModel.isError()) {
                UserModel userModel = getUserModel();
                if (userModel != null) {
                    MyFirebaseEventManager.sendDepositEvent(userModel, responseModel.getDataBean(), getPackageName());
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("DATA", new Gson().toJson(responseModel));
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startPayment(JSONObject data) {

        Intent intentProceed = new Intent(this, PWECouponsActivity.class);
        // REORDER_TO_FRONT brings an existing checkout activity forward instead of stacking a new
        // one.
        intentProceed.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            // Both keys must be present. Otherwise a JSONException is printed and the checkout is
            // not started. The result comes back with request code 100.
            intentProceed.putExtra("access_key", data.getString("access_key"));
            intentProceed.putExtra("pay_mode", data.getString("pay_mode"));
            startActivityForResult(intentProceed, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled here, and a null intent for that code just finishes the
        // activity.
        if (requestCode == 100 && data != null) {
            String result = data.getStringExtra("result");
            String payment_response = data.getStringExtra("payment_response");
            printLog(getClass().getName(), "result: " + result);
            printLog(getClass().getName(), "payment_response: " + payment_response);
            try {
                // Success is recognised only by the exact string "payment_successfull". Any other
                // result, including null, shows a toast and finishes.
                if ("payment_successfull".equals(result)) {
                    JSONObject response = new JSONObject(payment_response);
                    // Response can be accessed as given below
                    try {
                        EasebuzzWalletCallBackModel model = new EasebuzzWalletCallBackModel();
                        model.txnid = response.getString("txnid");
                        model.email = response.getString("email");
                        model.phone = response.getString("phone");
                        // amount is read through toString, so both numeric and string JSON values
                        // parse; "250.50" gives 250.5f. A missing field throws and is logged, and
                        // the activity stays open with no confirmation sent.
                        model.amount = Float.parseFloat(response.get("amount").toString());
                        callBackWalletRechargeSdk(model);
                    } catch (Exception e) {
                        printLog(getClass().getName(), "Exception in onPaymentSuccess " + e.getMessage());
                    }
                } else {
                    Toast.makeText(this, "Payment failed: " + result, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            finish();
        }
    }
}

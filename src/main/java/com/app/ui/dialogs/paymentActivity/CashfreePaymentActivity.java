/*
 * Runs a wallet deposit through the Cashfree SDK and returns the server's confirmation to the
 * caller. initializeComponent sends the deposit request read from the intent's "DATA" extra. The
 * reply is flattened into a JSONObject, its callback_url is kept in a field, and startPayment
 * launches either the drop-checkout SDK or the older CFPaymentService, depending on newCashFree.
 * The order id comes back through onPaymentVerify or onActivityResult and is posted to the saved
 * callback URL; that reply is returned with RESULT_OK and the activity finishes. onPaymentFailure
 * and an error in the first server reply end the activity with a toast.
 */
package com.app.ui.dialogs.paymentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.cashfree.pg.CFPaymentService;
import com.cashfree.pg.api.CFPaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.melrorex.MyFirebaseEventManager;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CashfreePaymentActivity extends AppBaseActivity implements CFCheckoutResponseCallback {


    /**
     * Set from the first server reply and used by the confirmation request, so it is filled before
     * the payment starts.
     */
    String callBackUrl = "";
    /**
     * The payment payload after flattening; startPayment removes keys from it in place.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registers this activity so the drop-checkout SDK calls onPaymentVerify and
            // onPaymentFailure here. A CFException is only printed.
            CFPaymentGatewayService.getInstance().setCheckoutCallback(this);
        } catch (CFException e) {
            e.printStackTrace();
        }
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
        // The reply arrives in onWebRequestResponse under ID_DEPOSIT_AMOUNT.
        getWebRequestHelper().walletRechargeSDK(getDepositAmountRequestModel(), this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel model) {
        displayProgressBar(false);
        // Posts the order id to the URL saved from the first reply. Its answer comes back under
        // ID_CASHFREE_CALLBACK.
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(model, this, callBackUrl);

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // 401 unauthorized, 412 precondition failed
        if (webRequest.getResponseCode() == 401
                || webRequest.getResponseCode() == 412) {
            // Responses with these codes reach neither handler below, and other request ids are
            // ignored too.
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_DEPOSIT_AMOUNT:
                handleWalletRechargeResponse(webRequest);
                break;
            case WebRequestConstants.ID_CASHFREE_CALLBACK:
                handleWalletCallBackRechargeResponse(webRequest);
                break;

        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        try {
            WalletRechargeCashfreeResponseModel responseModel = webRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);
            // A reply that cannot be parsed returns quietly and leaves the activity open.
            if (responseModel == null) return;
            // An error flag, or null or empty data, ends the flow with the server's message.
            if (responseModel.isError() || responseModel.getData() == null || responseModel.getData().isEmpty()) {
                showCustomToast(responseModel.getMessage());
                finish();
                return;
            }

            JSONObject jsonObject = new JSONObject();
            // Copies the data map into JSON one level deep: a TreeMap value becomes a nested
            // JSONObject, and any other value is put as it is. For example, {orderId=A1,
            // callback_url=u, x={a=1}} becomes {"orderId":"A1","callback_url":"u","x":{"a":1}}.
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
            // callback_url is required. getString throws when it is missing, the catch prints the
            // error and no payment starts. Removing the key keeps it out of the parameters handed
            // to the SDK.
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
            // The deposit analytics event is sent only for a successful reply when a user model
            // exists. RESULT_OK is set in every case, with the reply as JSON under "DATA" ("null"
            // if it did not parse), so the caller must check the payload.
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
        try {
            // All four keys are required; a missing one throws, and the catch ends the method
            // without starting a payment. cftToken and paymentStage are removed so the legacy path
            // does not copy them into params, since it passes them as separate arguments.
            String cftToken = data.getString("cftToken");
            String orderId = data.getString("orderId");
            String paymentStage = data.getString("paymentStage");
            String newCashFree = data.getString("newCashFree");
            data.remove("cftToken");
            data.remove("paymentStage");
            // newCashFree "1" builds a session with the order token and "2" builds one without it.
            // Any other value uses the legacy service.
            if (newCashFree.equals("1") || newCashFree.equals("2")) {
                CFSession.Environment environment = CFSession.Environment.PRODUCTION;
                // Only the exact stage "TEST" selects the sandbox; any other value runs in
                // production.
                if (paymentStage.equals("TEST")) environment = CFSession.Environment.SANDBOX;
                CFSession.CFSessionBuilder cfSessionBuilder = new CFSession.CFSessionBuilder();
                cfSessionBuilder.setEnvironment(environment).setOrderId(orderId);
                if (!newCashFree.equals("2")) {
                    cfSessionBuilder.setOrderToken(cftToken);
                }
                CFSession cfSession = cfSessionBuilder.build();

                CFTheme cfTheme = new CFTheme.CFThemeBuilder()
                        .setNavigationBarBackgroundColor(getResources().getString(R.string.cashfreeNavigationBarColor))
                        .setNavigationBarTextColor(getResources().getString(R.string.cashfreeNavigationBarTextColor))
                        .setButtonBackgroundColor(getResources().getString(R.string.cashfreeButtonBgColor))
                        .setButtonTextColor(getResources().getString(R.string.cashfreeButtonTextColor))
                        .setPrimaryTextColor(getResources().getString(R.string.cashfreePrimaryTextColor))
                        .setSecondaryTextColor(getResources().getString(R.string.cashfreeSecondaryTextColor))
                        .build();


                CFDropCheckoutPayment cfDropCheckoutPayment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                        .setSession(cfSession)
                        .setCFNativeCheckoutUITheme(cfTheme)
                        .build();
                // The outcome arrives through the checkout callback registered in onCreate.
                CFPaymentGatewayService.getInstance().doPayment(this, cfDropCheckoutPayment);

            } else {
                // Every key still left, such as orderId and newCashFree, is passed to the legacy
                // service as a string parameter.
                Map<String, String> params = new HashMap<>();
                Iterator iterator = data.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    params.put(key, data.getString(key));
                }
                CFPaymentService cfPaymentService = CFPaymentService.getCFPaymentServiceInstance();
                cfPaymentService.setOrientation(0);
                cfPaymentService.doPayment(this, params, cftToken,
                        paymentStage, getResources().getString(R.string.cashFreeSdkcolor1),
                        getResources().getString(R.string.cashFreeSdkcolor2), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles result intents without checking the request code. Any non-null extras bundle
     * triggers the confirmation request, and only a non-null "orderId" string is copied, so
     * without one the model keeps its default orderId. A missing intent or bundle just finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
                for (String key : bundle.keySet()) {
                    if (bundle.getString(key) != null) {
                        if (key.equals("orderId")) {
                            cashFreeWalletCallBackModel.orderId = bundle.getString(key);
                        }
                    }
                }
                callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
                return;
            }
        }
        finish();
    }

    @Override
    public void onPaymentVerify(String s) {
        CashFreeWalletCallBackModel cashFreeWalletCallBackModel = new CashFreeWalletCallBackModel();
        cashFreeWalletCallBackModel.orderId = s;
        callBackWalletRechargeSdk(cashFreeWalletCallBackModel);
    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String s) {
        try {
            // Logs and shows the given string and the error message joined by a colon, then
            // finishes without setting a result. Any exception in this block is swallowed.
            printLog(getClass().getSimpleName(), "onPaymentFailure " + s + " " + cfErrorResponse.getMessage());
            showCustomToast(s + ":" + cfErrorResponse.getMessage());
            finish();
        } catch (Exception e) {
        }
    }
}

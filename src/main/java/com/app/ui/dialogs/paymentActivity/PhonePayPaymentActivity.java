/*
 * Runs a deposit through a UPI app installed on the device, using two server round trips. The
 * activity lists the device's UPI apps in a three-column grid. Tapping one takes the deposit
 * request passed in the launching intent, stamps the chosen app's package on it and sends it. The
 * reply is rebuilt as a JSONObject: its callback_url is kept in a field and its intent URL opens
 * the chosen app. When that app returns OK, its txnRef is posted to the saved callback URL, and
 * the server's reply is handed back to the caller as this activity's result.
 */
package com.app.ui.dialogs.paymentActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.UpiAppModel;
import com.app.model.webrequestmodel.CashFreeWalletCallBackModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.WalletRechargeCashfreeResponseModel;
import com.app.ui.dialogs.paymentActivity.adapter.UpiAppsAdapter;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;
import com.utilities.UpiAppUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class PhonePayPaymentActivity extends AppBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the return from the UPI app started
     * in startPayment.
     */
    private static int B2B_PG_REQUEST_CODE = 777;
    ToolbarFragment toolbarFragment;
    RecyclerView recycler_view;
    TextView tv_no_upi_apps;
    JSONObject data;
    /**
     * Set from the recharge response. It must be filled before callBackWalletRechargeSdk runs,
     * because the callback request is sent to this URL.
     */
    String callBackUrl = "";

    /**
     * Rebuilds the deposit request from the JSON string the caller stored under the "DATA" extra.
     * Returns null when there are no extras or the string fails isValidString. A fresh object is
     * parsed on each call, so the package set in openAppForPayment does not carry over between
     * taps.
     */
    public DepositAmountRequestModel getDepositAmountRequestModel() {
        if (getIntent().getExtras() != null) {
            String json = getIntent().getExtras().getString("DATA");
            if (isValidString((json))) {
                return new Gson().fromJson(json, DepositAmountRequestModel.class);

            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutResourceId() {
        return com.R.layout.activity_payment_phonepay;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar fragment is initialised from here, after the base activity's own
        // initialisation.
        Fragment fragment = getFm().findFragmentById(com.R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        tv_no_upi_apps = findViewById(com.R.id.tv_no_upi_apps);
        // Hidden by default and shown only when no UPI app is found.
        updateViewVisibitity(tv_no_upi_apps, View.GONE);
        recycler_view = findViewById(com.R.id.recycler_view);
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        try {
            List<UpiAppModel> dataList = UpiAppUtils.getInstalledUPIApps(getPackageManager());
            // With no UPI apps, the message is shown and the grid gets no layout manager or
            // adapter.
            if (dataList.size() == 0) {
                updateViewVisibitity(tv_no_upi_apps, View.VISIBLE);
                return;
            }
            recycler_view.setLayoutManager(getGridLayoutManager(3));
            recycler_view.setAdapter(new UpiAppsAdapter<>(this, dataList));
            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes the same list given to the adapter, so the tapped tile
                    // maps to its app model.
                    openAppForPayment(dataList.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAppForPayment(UpiAppModel upiAppModel) {
        DepositAmountRequestModel requestModel = getDepositAmountRequestModel();
        // Sends the tapped app's package to the server. startPayment later takes the package to
        // launch from the response's targetApp key, not from this field.
        requestModel.INSTRUMENT_TARGETAPP = upiAppModel.getPackageName();
        callWalletRechargeSdk(requestModel);

    }

    private void callWalletRechargeSdk(DepositAmountRequestModel depositAmountRequestModel) {
        // onWebRequestResponse dismisses the progress bar for every response.
        displayProgressBar(false);
        getWebRequestHelper().walletRechargeSDK(depositAmountRequestModel, this);
    }

    private void callBackWalletRechargeSdk(CashFreeWalletCallBackModel cashFreeWalletCallBackModel) {
        displayProgressBar(false);
        getWebRequestHelper().walletCallBackRechargeSDKCashfree(cashFreeWalletCallBackModel, this, callBackUrl);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 are left to the base handler called just above and go no
        // further.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        } else {
            switch (webRequest.getWebRequestId()) {
                // wallet recharge request
                case WebRequestConstants.ID_DEPOSIT_AMOUNT:
                    handleWalletRechargeResponse(webRequest);
                    break;
                // wallet recharge callback request
                case 87:
                    handleWalletCallBackRechargeResponse(webRequest);
                    break;

            }
        }
    }

    private void handleWalletRechargeResponse(WebRequest webRequest) {
        try {
            WalletRechargeCashfreeResponseModel responseModel = webRequest.getResponsePojo(WalletRechargeCashfreeResponseModel.class);
            if (responseModel == null) {
                return;
            }
            // An error flag, or a missing or empty data map, shows the server message and closes
            // the activity.
            if (!responseModel.isError() && responseModel.getData() != null && !responseModel.getData().isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entrySet : responseModel.getData().entrySet()) {
                    // Only one level of nesting is converted: TreeMap values become JSONObjects,
                    // and anything deeper is put as it is. Example: {"a":1,"b":{"c":2}} becomes a
                    // JSON object whose "b" is itself a JSONObject.
                    if (entrySet.getValue() instanceof TreeMap) {
                        JSONObject jsonObject1 = new JSONObject();
                        for (Map.Entry<String, Object> entrySet1 : ((TreeMap<String, Object>) entrySet.getValue()).entrySet()) {
                            jsonObject1.put(entrySet1.getKey(), entrySet1.getValue());
                        }
                        jsonObject.put(entrySet.getKey(), jsonObject1);
                    } else {
                        jsonObject.put(entrySet.getKey(), entrySet.getValue());
                    }
                }
                data = jsonObject;
                // getString throws if callback_url is absent. The catch below then skips
                // startPayment and leaves the activity open.
                callBackUrl = data.getString("callback_url");
                startPayment(data);
            } else {
                showCustomToast(responseModel.getMessage());
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleWalletCallBackRechargeResponse(WebRequest webRequest) {
        try {
            DepositWalletResponseModel responseModel = webRequest.getResponsePojo(DepositWalletResponseModel.class);
            // The whole parsed response is serialised under the same DATA key used for input.
            // RESULT_OK is set whatever the response contains.
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("DATA", new Gson().toJson(responseModel));
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPayment(JSONObject data) {
        try {
            // these keys must be present, otherwise the payment is not started
            data.getString("base64Body");
            data.getString("X_VERIFY");
            data.getString("apiEndPoint");
            String packageName = data.getString("targetApp");
            String intentUrlResponse = data.getString("intentUrlResponse");
            try {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The URI from intentUrlResponse and setPackage together route the view intent to
                // one app. If no activity in that package can handle it, startActivityForResult
                // throws, and the exception is caught here.
                intent.setData(Uri.parse(intentUrlResponse));
                intent.setPackage(packageName);
                startActivityForResult(intent, B2B_PG_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code that carries an intent is handled. A
        // cancellation or any other result leaves the activity open with no callback sent.
        if (requestCode == B2B_PG_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                CashFreeWalletCallBackModel callBackModel = new CashFreeWalletCallBackModel();
                // Scans the extras for a non-null string under txnRef and stops at the first
                // match. If none is found, orderId keeps its default and the callback is still
                // sent.
                for (String key : bundle.keySet()) {
                    if (bundle.getString(key) != null) {
                        if (key.equals("txnRef")) {
                            callBackModel.orderId = bundle.getString(key);
                            break;
                        }
                    }
                }
                callBackWalletRechargeSdk(callBackModel);
            }
        }
    }

}

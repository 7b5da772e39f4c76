/*
 * The screen loads the balance, pre-fills the amount with any shortfall and fetches promo codes
 * for that amount. Applying a code sends it to the server, and only a successful reply makes it
 * the applied code. Add Cash then checks the amount and location, sends the location, and only
 * when the server accepts it opens the gateway screen. The request to that screen carries the
 * amount, the applied code and the location. The gateway's result updates the stored wallet and
 * ends this screen. requestedPromoCode, appliedPromoCode and locationDetail carry state between a
 * request and its asynchronous response.
 */
package com.app.ui.main.addcash;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.model.PromoCodesModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.DepositAmountRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.model.webresponsemodel.DepositWalletResponseModel;
import com.app.model.webresponsemodel.PromoCodesResponseModel;
import com.app.ui.dialogs.LocationOnDialog;
import com.app.ui.dialogs.LocationPermissionDialog;
import com.app.ui.dialogs.RestricatedStateDialog;
import com.app.ui.dialogs.paymentActivity.CashfreePaymentActivity;
import com.app.ui.dialogs.paymentActivity.EasebuzzPaymentActivity;
import com.app.ui.dialogs.paymentActivity.PhonePayPaymentActivity;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.addcash.adapter.CashPromoAdapter;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Add cash to the wallet: amount (the shortfall when a join ran short), promo code, payment
 * method; the device's last known location ("lat,lng", sent with request 97 and the deposit) must
 * lie outside the server's restricted states; the payment screen of the chosen gateway does the
 * deposit. Extras: DATA PreJoinedModel JSON, DATA1 team id, DATA2 match contest id, DATA3 entry
 * fee. After a credited deposit it returns RESULT_OK with DATA contest id, DATA1 team id and DATA2
 * entry fee, the keys the join screens read.
 */
public class AddCashActivity extends AppBaseActivity {

    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell the gateway
     * result apart from the permission answer.
     */
    private static final int REQUEST_PAYMENT = 110;
    private static final int REQUEST_LOCATION = 111;

    ToolbarFragment toolbarFragment;
    TextView tv_current_balance;
    TextView tv_need_pay;
    EditText et_amount;
    RadioGroup rg_payment_method;
    EditText et_promo_code;
    TextView tv_apply_promo;
    TextView tv_promo_message;
    RecyclerView recycler_view;
    TextView tv_add_cash;
    CashPromoAdapter adapter;
    /**
     * The adapter is built over this same list object. The promo handler therefore clears and
     * refills the list in place rather than replacing it.
     */
    List<PromoCodesModel> promoCodes = new ArrayList<>();
    /**
     * Holds the code whose apply request is in flight, so the response handler knows which code
     * the server answered for.
     */
    String requestedPromoCode = "";
    /**
     * An empty string means no code applied. It is set only on a successful reply, cleared on an
     * error, sent with the deposit, and used by the adapter to highlight the matching row.
     */
    String appliedPromoCode = "";
    /**
     * Set by goToPayment just before the location update is sent. startPayment reads it once the
     * server has accepted that location.
     */
    String locationDetail;

    public CustomerJoinContestResponseModel.PreJoinedModel getPreJoinedModel() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && isValidString(bundle.getString("DATA"))) {
            // The DATA extra is parsed again on every call. The result is null when there are no
            // extras or the string is empty.
            return new Gson().fromJson(bundle.getString("DATA"), CustomerJoinContestResponseModel.PreJoinedModel.class);
        }
        return null;
    }

    public long getTeamId() {
        Bundle bundle = getIntent().getExtras();
        // -1 marks a missing extra. The value is passed through to the result unchanged, -1
        // included.
        return bundle != null ? bundle.getLong("DATA1", -1) : -1;
    }

    public long getMatchContestId() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getLong("DATA2", -1) : -1;
    }

    public String getEntryFee() {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString("DATA3", "") : "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_cash;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            // The fragment's views are bound here first because setToolbarView and setLeftTitle do
            // nothing while the title view is null. Without this call, the "Add Cash" title would
            // not be applied.
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Add Cash");
        }
        tv_current_balance = findViewById(R.id.tv_current_balance);
        tv_need_pay = findViewById(R.id.tv_need_pay);
        et_amount = findViewById(R.id.et_amount);
        rg_payment_method = findViewById(R.id.rg_payment_method);
        et_promo_code = findViewById(R.id.et_promo_code);
        tv_apply_promo = findViewById(R.id.tv_apply_promo);
        tv_promo_message = findViewById(R.id.tv_promo_message);
        recycler_view = findViewById(R.id.recycler_view);
        tv_add_cash = findViewById(R.id.tv_add_cash);

        setBalance();
        CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel = getPreJoinedModel();
        // The shortfall is shown as a prompt and also put into the amount field. The promo fetch
        // below and any later payment therefore start from the amount needed to join.
        if (preJoinedModel != null && preJoinedModel.getNeed_pay() > 0) {
            String needPay = getValidDecimalFormat((float) preJoinedModel.getNeed_pay());
            tv_need_pay.setText("Add " + currency_symbol + needPay + " more to join this contest");
            et_amount.setText(needPay);
        } else {
            updateViewVisibitity(tv_need_pay, View.GONE);
        }

        initializeRecyclerView();
        tv_apply_promo.setOnClickListener(this);
        tv_add_cash.setOnClickListener(this);
        // Runs after the pre-fill, so the codes are requested for the shortfall. If there is no
        // shortfall and the field is empty, the amount sent is 0.
        getWebRequestHelper().getPromoCodes(getAmount(), this);
    }

    private void setBalance() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getWallet() != null) {
            tv_current_balance.setText("Current balance " + currency_symbol + userModel.getWallet().getTotalWalletBalanceText());
        }
    }

    private void initializeRecyclerView() {
        adapter = new CashPromoAdapter(this, promoCodes) {
            @Override
            public boolean checkPromocodeIsSelected(String promocode) {
                // This is a case-insensitive match against the applied code only. A code that was
                // typed but rejected is never highlighted.
                return appliedPromoCode.equalsIgnoreCase(promocode);
            }
        };
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Tapping a row puts its code in the field and goes through the same validation
                // and request as the Apply button.
                String code = promoCodes.get(position).getCode();
                et_promo_code.setText(code);
                applyPromoCode(code);
            }
        });
    }

    /**
     * Surrounding spaces are trimmed before parsing. For example, " 250.5 " gives 250.5, while ""
     * or "abc" gives 0, which every caller treats as no amount.
     */
    private float getAmount() {
        try {
            return Float.parseFloat(et_amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_promo:
                applyPromoCode(et_promo_code.getText().toString().trim());
                break;
            case R.id.tv_add_cash:
                goToPayment();
                break;
        }
    }

    private void applyPromoCode(String code) {
        if (!isValidString(code)) {
            showErrorMsg("Please enter a promo code");
            return;
        }
        // Both checks run before any request. An empty code or an amount of 0 or less only shows
        // an error, and appliedPromoCode keeps its value.
        if (getAmount() <= 0) {
            showErrorMsg("Please enter an amount");
            return;
        }
        // This must be set before the request, because the response carries no code and the
        // handler copies this field.
        requestedPromoCode = code;
        displayProgressBar(false);
        getWebRequestHelper().applyPromoCode(code, getAmount(), this);
    }

    private void goToPayment() {
        if (getAmount() <= 0) {
            showErrorMsg("Please enter an amount");
            return;
        }
        locationDetail = getLocationDetail();
        // null means a permission dialog, a location-settings dialog or an error message has
        // already been shown. The flow stops here and resumes on the permission result or on the
        // next Add Cash tap.
        if (locationDetail == null) {
            return;
        }
        displayProgressBar(false);
        getWebRequestHelper().updateLocation(locationDetail, this);
    }

    /**
     * The device's last known location as "lat,lng", or null after asking for the permission or
     * for the location to be turned on.
     */
    private String getLocationDetail() {
        // The checks run in order: permission, then whether location is switched on, then the last
        // fix. The first one that fails shows its prompt and returns null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            final LocationPermissionDialog dialog = LocationPermissionDialog.getInstance(null);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(AddCashActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            final LocationOnDialog dialog = LocationOnDialog.getInstance(null);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialog.dismiss();
                    // Only the system location settings screen is opened. Nothing retries when the
                    // user returns, so Add Cash must be tapped again.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            dialog.show(getFm(), dialog.getClass().getSimpleName());
            return null;
        }
        // A last known fix from the network provider can be absent even with location switched on.
        // In that case only an error is shown.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            showErrorMsg("Unable to find your location. Please try again.");
            return null;
        }
        // The two doubles are joined with a comma. For example, latitude 12.5 and longitude 77.25
        // give "12.5,77.25".
        return location.getLatitude() + "," + location.getLongitude();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant restarts the payment flow automatically. A denial or an empty result leaves
        // the screen as it was.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToPayment();
        }
    }

    private void startPayment() {
        DepositAmountRequestModel requestModel = new DepositAmountRequestModel();
        requestModel.amount = getAmount();
        requestModel.promocode = appliedPromoCode;
        requestModel.locationDetail = locationDetail;
        Class<? extends Activity> paymentActivity;
        // A checked Easebuzz or PhonePe button picks that gateway. Any other id, including -1 when
        // nothing is checked, falls back to Cashfree.
        int methodId = rg_payment_method.getCheckedRadioButtonId();
        if (methodId == R.id.rb_easebuzz) {
            requestModel.paymentmethod = WebRequestConstants.PAYMENT_METHOD_EASEBUZZ;
            paymentActivity = EasebuzzPaymentActivity.class;
        } else if (methodId == R.id.rb_phonepe) {
            requestModel.paymentmethod = WebRequestConstants.PAYMENT_METHOD_PHONEPE;
            paymentActivity = PhonePayPaymentActivity.class;
        } else {
            requestModel.paymentmethod = WebRequestConstants.PAYMENT_METHOD_CASHFREE;
            paymentActivity = CashfreePaymentActivity.class;
        }
        Intent intent = new Intent(this, paymentActivity);
        // The whole request goes to the gateway screen as JSON under DATA. That screen performs
        // the deposit and returns its outcome to onActivityResult.
        intent.putExtra("DATA", new Gson().toJson(requestModel));
        startActivityForResult(intent, REQUEST_PAYMENT);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response before anything else. Responses with
        // codes 401 or 412 stop after the base class has handled them.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_APPLY_PROMO_CODES_LIST:
                handlePromoCodesResponse(webRequest);
                break;
            case WebRequestConstants.ID_APPLY_PROMO_CODE:
                handleApplyPromoCodeResponse(webRequest);
                break;
            case WebRequestConstants.ID_UPDATE_LOCATION:
                handleUpdateLocationResponse(webRequest);
                break;
        }
    }

    /** The server refuses a location in a restricted state. */
    private void handleUpdateLocationResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // An error reply shows the restricted-state dialog and no payment starts. A null reply
        // also stops silently.
        if (responseModel.isError()) {
            RestricatedStateDialog dialog = RestricatedStateDialog.getInstance(null);
            dialog.show(getFm(), dialog.getClass().getSimpleName());
            return;
        }
        startPayment();
    }

    private void handlePromoCodesResponse(WebRequest webRequest) {
        PromoCodesResponseModel responseModel = webRequest.getResponsePojo(PromoCodesResponseModel.class);
        // On a null or error reply, the previously shown codes stay in place.
        if (responseModel == null || responseModel.isError()) {
            return;
        }
        promoCodes.clear();
        if (responseModel.getData() != null) {
            promoCodes.addAll(responseModel.getData());
        }
        adapter.notifyDataSetChanged();
    }

    private void handleApplyPromoCodeResponse(WebRequest webRequest) {
        AppBaseResponseModel responseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
        if (responseModel == null) {
            return;
        }
        // Success moves the requested code into appliedPromoCode. An error clears it, so the next
        // deposit goes without a code. Either way the list is refreshed so the highlight follows.
        if (!responseModel.isError()) {
            appliedPromoCode = requestedPromoCode;
            tv_promo_message.setText(responseModel.getMessage());
        } else {
            appliedPromoCode = "";
            tv_promo_message.setText("");
            showErrorMsg(responseModel.getMessage());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the payment screen that carries data is handled. A cancelled
        // payment leaves this screen open with no message.
        if (requestCode != REQUEST_PAYMENT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The DATA extra is the gateway screen's DepositWalletResponseModel JSON. A reply that is
        // an error, or has no wallet, only shows the server message.
        DepositWalletResponseModel responseModel = new Gson().fromJson(data.getStringExtra("DATA"), DepositWalletResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel != null) {
            // The stored user's wallet is replaced with the server's copy and saved, so other
            // screens read the new balance.
            userModel.setWallet(responseModel.getData());
            updateUserInPrefs();
        }
        showCustomToast(responseModel.getMessage());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The extras are returned under different keys from the ones received (contest id becomes
        // DATA, team id DATA1, fee DATA2). Values absent on entry come back as -1 or "".
        bundle.putLong("DATA", getMatchContestId());
        bundle.putLong("DATA1", getTeamId());
        bundle.putString("DATA2", getEntryFee());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

/*
 * Lets the user withdraw from the winnings wallet to a bank account or to a Paytm number, in two
 * server round trips. setupData picks which details to show from the user's profile and the type
 * extra. Proceed validates the amount, fills requestModel and asks for the TDS summary, and the
 * confirmation dialog's save button sends that same requestModel as the withdrawal. Both answers
 * arrive in onWebRequestResponse and are routed by request id, where the progress bar shown before
 * each request is dismissed.
 */
package com.app.ui.main.withdrawcash;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BankDetailModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.TdsSummaryResponseModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.app.ui.dialogs.WithdrawConfirmationDialog;
import com.app.ui.dialogs.WithdrawSuccessTdsDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.dialogs.termsConditions.TermsConditionDialog;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebServices;

/**
 * Withdraw screen for the winnings wallet, to the bank account ("B") or Paytm ("P", extra DATA).
 * Proceed asks the server for the withdrawal's TDS breakdown (101) and shows it for confirmation;
 * confirming sends the withdrawal (100) and shows its TDS summary.
 */
public class WithdrawActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_winning_balance, tv_account_number, tv_account_name, tv_account_ifsc, tv_paytm_number;
    TextView tv_min_max, tv_proceed;
    EditText et_amount;
    LinearLayout ll_bank_details, ll_paytm_details;
    View ll_terms_services;
    CardView cv_instant;
    CheckBox cb_instant;

    /**
     * Built by callGetTdsSummary and reused unchanged by callWithdrawAmount, so the confirmed
     * withdrawal carries the amount and type the summary was computed for.
     */
    WithdrawAmountRequestModel requestModel;
    /**
     * Kept in a field so its own click listener can reach it to close it.
     */
    WithdrawConfirmationDialog withdrawConfirmationDialog;

    public String getWithdrawType() {
        // Default when there are no extras or no DATA key; callers compare the value
        // case-insensitively, so "b" and "B" mean the same.
        String withdraw_type = "B";
        if (getIntent().getExtras() != null) {
            withdraw_type = getIntent().getExtras().getString("DATA", "B");
        }
        return withdraw_type;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }
        tv_winning_balance = findViewById(R.id.tv_winning_balance);
        ll_bank_details = findViewById(R.id.ll_bank_details);
        ll_paytm_details = findViewById(R.id.ll_paytm_details);
        tv_account_number = findViewById(R.id.tv_account_number);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_account_ifsc = findViewById(R.id.tv_account_ifsc);
        tv_paytm_number = findViewById(R.id.tv_paytm_number);
        tv_min_max = findViewById(R.id.tv_min_max);
        et_amount = findViewById(R.id.et_amount);
        tv_proceed = findViewById(R.id.tv_proceed);
        ll_terms_services = findViewById(R.id.ll_terms_services);
        cv_instant = findViewById(R.id.cv_instant);
        cb_instant = findViewById(R.id.cb_instant);
        // Both clicks reach onClick below; setupData may remove the proceed listener again
        // straight after.
        tv_proceed.setOnClickListener(this);
        ll_terms_services.setOnClickListener(this);
        setupData();
    }

    /**
     * Bank details when the account is approved and the type is "B", else the Paytm number. The
     * instant option is offered for bank withdrawals when the settings allow it.
     */
    private void setupData() {
        UserModel userModel = getUserModel();
        // With no profile, or withdrawals unavailable, the balance shows 0 and Proceed loses its
        // listener, so taps on it do nothing.
        if (userModel == null || !userModel.isWithdrawAvailable()) {
            tv_winning_balance.setText(currency_symbol + " 0");
            tv_proceed.setOnClickListener(null);
            return;
        }
        tv_winning_balance.setText(currency_symbol + " " + userModel.getWallet().getWinning_walletText());
        BankDetailModel bankdetail = userModel.getBankdetail();
        SettingsModel settingsModel = userModel.getSettings();
        // The bank layout needs all three: details present, approved, and type "B"; an unapproved
        // account or any other type falls through to the Paytm layout.
        if (bankdetail != null && bankdetail.isApproved() && getWithdrawType().equalsIgnoreCase("B")) {
            updateViewVisibitity(ll_paytm_details, View.GONE);
            updateViewVisibitity(ll_bank_details, View.VISIBLE);
            tv_account_number.setText("A/C " + bankdetail.getAccount_number());
            tv_account_name.setText(bankdetail.getAccount_holder_name());
            tv_account_ifsc.setText(bankdetail.getIfsc());
            boolean instant = settingsModel != null && settingsModel.isInstantWithdrawalAvailable();
            updateViewVisibitity(cv_instant, instant ? View.VISIBLE : View.GONE);
            // When instant is off for a bank withdrawal, tv_min_max keeps whatever text the layout
            // gives it.
            if (instant) {
                tv_min_max.setText("Instant: min " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MIN_Text()
                        + " & max " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MAX_Text());
            }
        } else {
            updateViewVisibitity(ll_bank_details, View.GONE);
            updateViewVisibitity(ll_paytm_details, View.VISIBLE);
            // Instant is hidden for Paytm, and callGetTdsSummary also checks the bank layout's
            // visibility, so a checked box cannot make a Paytm request instant.
            updateViewVisibitity(cv_instant, View.GONE);
            tv_paytm_number.setText("Paytm to : " + userModel.getPhonePaytm());
            // Without settings the limits line is left as the layout gives it.
            if (settingsModel != null) {
                tv_min_max.setText("min " + currency_symbol + settingsModel.getPAYTM_MIN_WITHDRAWALS_Text()
                        + " & max " + currency_symbol + settingsModel.getPAYTM_MAX_WITHDRAWALS_Text());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_proceed:
                callGetTdsSummary();
                break;
            case R.id.ll_terms_services:
                Bundle bundle = new Bundle();
                // The bank type opens the bank terms; every other type opens the Paytm terms.
                if (getWithdrawType().equalsIgnoreCase("B")) {
                    bundle.putString("DATA", WebServices.GetBankTncAffiliate());
                } else {
                    bundle.putString("DATA", WebServices.GetPaytmTnc());
                }
                TermsConditionDialog dialog = TermsConditionDialog.getInstance(bundle);
                dialog.show(getFm(), dialog.getClass().getSimpleName());
                break;
        }
    }

    /**
     * The amount's limits are the server's: it refuses an amount out of range with its message.
     */
    private void callGetTdsSummary() {
        String amount = et_amount.getText().toString().trim();
        // Strips a typed currency prefix: with a currency_symbol of "Rs", the input "Rs 250"
        // becomes "250".
        if (amount.startsWith(currency_symbol)) {
            amount = amount.substring(currency_symbol.length()).trim();
        }
        if (!isValidString(amount)) {
            showErrorMsg("Please enter amount");
            return;
        }
        float withdrawAmount;
        try {
            withdrawAmount = Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            withdrawAmount = 0;
        }
        if (withdrawAmount <= 0) {
            showErrorMsg("Please enter valid amount");
            return;
        }
        // A new request on every Proceed, so a later Proceed replaces the amount and type the
        // confirmation will send.
        requestModel = new WithdrawAmountRequestModel();
        requestModel.amount = withdrawAmount;
        // INSTANT needs the bank layout visible and the box checked; every other case sends
        // NORMAL.
        requestModel.type = ll_bank_details.getVisibility() == View.VISIBLE && cb_instant.isChecked() ? "INSTANT" : "NORMAL";
        // Type "P" in either case sends 1; anything else, including the default "B", sends 0.
        requestModel.withdraw_type = getWithdrawType().equalsIgnoreCase("P") ? 1 : 0;
        displayProgressBar(false);
        getWebRequestHelper().getTdsSummary(requestModel, this);
    }

    /**
     * Uses requestModel from the last callGetTdsSummary; it is reached only from the confirmation
     * dialog, which that flow opens.
     */
    private void callWithdrawAmount() {
        displayProgressBar(false);
        getWebRequestHelper().customerWithdrawAmount(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed before any check, so the progress bar is taken down whatever the answer.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        // Once the base class has seen the response, 401 and 412 get no further handling here.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_TDS_SUMMARY:
                handleTdsSummaryResponse(webRequest);
                break;
            case WebRequestConstants.ID_WITHDRAW_AMOUNT_TDS:
                handleWithdrawAmountResponse(webRequest);
                break;
        }
    }

    private void handleTdsSummaryResponse(WebRequest webRequest) {
        TdsSummaryResponseModel responseModel = webRequest.getResponsePojo(TdsSummaryResponseModel.class);
        // Nothing happens when the response can't be parsed, and no dialog is shown on a finishing
        // activity.
        if (responseModel == null || isFinishing()) {
            return;
        }
        // An error flag or missing data shows the server's message and stops before any dialog
        // opens.
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        Bundle bundle = new Bundle();
        // The summary reaches the dialog as JSON under DATA1.
        bundle.putString("DATA1", new Gson().toJson(responseModel.getData()));
        withdrawConfirmationDialog = WithdrawConfirmationDialog.getInstance(bundle);
        withdrawConfirmationDialog.setDialogClickListener(new WithdrawConfirmationDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Every click closes the dialog; only the save button goes on to send the
                // withdrawal.
                withdrawConfirmationDialog.customClose();
                if (v.getId() == R.id.tv_save) {
                    callWithdrawAmount();
                }
            }
        });
        withdrawConfirmationDialog.show(getFm(), withdrawConfirmationDialog.getClass().getSimpleName());
    }

    /**
     * Success refreshes the profile (the wallet after the withdrawal) and shows the TDS summary;
     * closing that summary closes this screen.
     */
    private void handleWithdrawAmountResponse(WebRequest webRequest) {
        WithdrawAmountResponseModel responseModel = webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError() || responseModel.getData() == null) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // The profile request is sent before the dialog shows, without waiting for its answer.
        callGetProfile();
        Bundle bundle = new Bundle();
        bundle.putString("DATA1", responseModel.getMessage());
        // The dialog gets the server's message under DATA1 and the result as JSON under DATA2.
        bundle.putString("DATA2", new Gson().toJson(responseModel.getData()));
        final WithdrawSuccessTdsDialog dialog = WithdrawSuccessTdsDialog.getInstance(bundle);
        dialog.setDialogClickListener(new WithdrawSuccessTdsDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                // The button only closes the dialog; leaving the screen is done by
                // onBottomSheetClose.
                dialog.customClose();
            }

            @Override
            public void onBottomSheetClose() {
                supportFinishAfterTransition();
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }
}

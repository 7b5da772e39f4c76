/*
 * Runs the screen where a user withdraws affiliate earnings, either to an approved bank account or
 * to a phone-number payout, with an optional instant bank transfer that carries a slab-based fee.
 * initializeComponent binds the views and calls setupData, which picks the payout mode from the
 * stored user and settings and leaves it encoded in the visibility of ll_bank_details.
 * updateInstantWithdraw, callWithdrawAmount and the limit texts all read that visibility back, so
 * setupData must run before them. A slab request is sent at start-up; its response fills the fee
 * list, saves the instant-withdraw flags into the stored settings and runs setupData again.
 * Proceeding validates the amount against the limits of the current mode and posts the withdrawal,
 * whose response opens a success dialog that finishes the activity.
 */
package com.app.ui.main.withdrawcash;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BankDetailModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.app.model.WalletModel;
import com.app.model.webrequestmodel.WithdrawAmountRequestModel;
import com.app.model.webresponsemodel.WithdrawAmountResponseModel;
import com.app.model.webresponsemodel.WithdrawSlabResponseModel;
import com.app.ui.dialogs.WithdrawSuccessDialog;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.cricket.dialogs.termsConditions.TermsConditionDialog;
import com.app.ui.main.withdrawcash.adapter.WithdrawSlabAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.rest.WebServices;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AffiliateWithdrawActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_account_number, tv_account_name, tv_account_ifsc, tv_paytm_number;
    TextView tv_min_max, tv_proceed;
    TextView tv_winning_balance;
    EditText et_amount;
    LinearLayoutCompat ll_terms_services;
    TextView tv_help_desk, tv_help_desk1;

    TextView tv_instant_withdraw_message;
    LinearLayout ll_instant_withdraw_message;

    CardView cv_instant;
    CheckBox cb_instant;
    LinearLayout ll_transaction_details;
    TextView tv_withdraw_amount, tv_transaction_fee, tv_actual_amount;
    RecyclerView rv_transaction_detail;
    WithdrawSlabAdapter withdrawSlabAdapter;
    LinearLayout ll_bank_details, ll_paytm_details;

    TextView tv_winning_title;

    /**
     * Handler and runnable together debounce the fee preview: each keystroke cancels the pending
     * run and afterTextChanged schedules a new one, so the preview is recomputed only after 500 ms
     * without typing.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateInstantWithdraw();
        }
    };
    /**
     * Keeps the amount field prefixed with the currency symbol and schedules the fee preview while
     * instant withdrawal is checked.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels any pending preview so that a burst of typing ends in only one
            // recalculation.
            handler.removeCallbacks(runnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amt = s.toString().trim();
            if (isValidString(amt)) {
                // A field holding only the symbol, for example after the digits were deleted, is
                // cleared so that the user can empty it.
                if (amt.equals(currency_symbol.trim())) {
                    et_amount.setText("");
                    et_amount.setSelection(0);
                } else if (!amt.startsWith(currency_symbol.trim())) {
                    // Typing "5" into an empty field becomes currency_symbol + "5". The setText
                    // call fires this watcher again, but the new text already starts with the
                    // symbol, so the nested call changes nothing and the edits do not loop.
                    amt = currency_symbol + amt;
                    et_amount.setText(amt);
                    et_amount.setSelection(amt.length());
                }
            }
            // Without instant withdrawal no fee preview is shown, so nothing is scheduled.
            if (cb_instant.isChecked()) {
                handler.postDelayed(runnable, 500);
            }
        }
    };

    /**
     * Reads the payout type from the "DATA" extra and falls back to "B" when there are no extras
     * or no such key. "B" allows the bank panel and sends withdraw_type 0, and "P" sends
     * withdraw_type 1.
     */
    public String getWithdrawType() {
        String withdraw_type = "B";
        if (getIntent().getExtras() != null) {
            Bundle dataBundle = getIntent().getExtras();
            withdraw_type = dataBundle.getString("DATA", "B");
        }
        return withdraw_type;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_withdraw;
    }

    /**
     * Binds the views, fills them from the stored user and then requests the withdraw slabs, whose
     * response fills them again.
     */
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
        }

        tv_winning_title = findViewById(R.id.tv_winning_title);
        tv_winning_title.setText("Your Affiliate Earning");

        ll_instant_withdraw_message = findViewById(R.id.ll_instant_withdraw_message);
        tv_instant_withdraw_message = findViewById(R.id.tv_instant_withdraw_message);
        tv_instant_withdraw_message.setSelected(true);

        tv_help_desk = findViewById(R.id.tv_help_desk);
        tv_help_desk1 = findViewById(R.id.tv_help_desk1);

        updateViewVisibitity(tv_help_desk, View.GONE);
        updateViewVisibitity(tv_help_desk1, View.GONE);

        setupHelpDeskButton();

        tv_winning_balance = findViewById(R.id.tv_winning_balance);
        ll_bank_details = findViewById(R.id.ll_bank_details);
        ll_paytm_details = findViewById(R.id.ll_paytm_details);
        tv_account_number = findViewById(R.id.tv_account_number);
        tv_paytm_number = findViewById(R.id.tv_paytm_number);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_account_ifsc = findViewById(R.id.tv_account_ifsc);

        tv_min_max = findViewById(R.id.tv_min_max);
        et_amount = findViewById(R.id.et_amount);
        // Removing the watcher before adding it ensures that it is registered only once if this
        // method runs again.
        et_amount.removeTextChangedListener(textWatcher);
        et_amount.addTextChangedListener(textWatcher);
        tv_proceed = findViewById(R.id.tv_proceed);
        ll_terms_services = findViewById(R.id.ll_terms_services);
        tv_proceed.setOnClickListener(this);
        ll_terms_services.setOnClickListener(this);

        cv_instant = findViewById(R.id.cv_instant);
        cb_instant = findViewById(R.id.cb_instant);

        ll_transaction_details = findViewById(R.id.ll_transaction_details);
        tv_withdraw_amount = findViewById(R.id.tv_withdraw_amount);
        tv_transaction_fee = findViewById(R.id.tv_transaction_fee);
        tv_actual_amount = findViewById(R.id.tv_actual_amount);
        rv_transaction_detail = findViewById(R.id.rv_transaction_detail);

        // setupData runs before the checkbox listener is attached, so the setChecked(false) calls
        // inside it cannot invoke the listener on this first pass. It calls updateInstantWithdraw
        // itself.
        setupData();

        cb_instant.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateInstantWithdraw();
            }
        });

        // The slab response later builds withdrawSlabAdapter. Until it arrives the fee preview
        // uses a fee of 0.
        callGetWithdrawSlab();
    }


    /**
     * The adapter both lists the fee slabs and supplies getTransactionFee for the preview. Nested
     * scrolling is turned off so that the list scrolls along with the enclosing layout.
     */
    private void initializeRecyclerView(List<WithdrawSlabResponseModel.DataBean> list) {
        withdrawSlabAdapter = new WithdrawSlabAdapter(this, list);
        rv_transaction_detail.setLayoutManager(getVerticalLinearLayoutManager());
        rv_transaction_detail.setNestedScrollingEnabled(false);
        rv_transaction_detail.setAdapter(withdrawSlabAdapter);
    }

    /**
     * Looks for the first occurrence of " Help Desk" in the help-desk text and builds an
     * uncoloured-underline link span over it that opens the help desk with "Help Desk" under
     * "DATA1". If the text does not contain that phrase, nothing is built.
     */
    private void setupHelpDeskButton() {
        tv_help_desk.setMovementMethod(LinkMovementMethod.getInstance());
        Pattern pattern = Pattern.compile(" Help Desk");
        String inputString = tv_help_desk.getText().toString();
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.find()) {
            URLSpan span = new URLSpan(matcher.group(0)) {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA1", "Help Desk");
                    goToHelpDeskActivity(bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.colorButton));
                    ds.setUnderlineText(false);
                }
            };
            SpannableString spannable = SpannableString.valueOf(tv_help_desk.getText());
            spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Chooses the payout mode and fills the balance, destination, instant-withdraw card and
     * limits. When the user is missing or withdrawal is unavailable, the fields are blanked and
     * the proceed click listener is removed, so no withdrawal can be sent from this screen.
     */
    private void setupData() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.isWithdrawAvailable()) {
            WalletModel wallet = userModel.getWallet();
            tv_winning_balance.setText(currency_symbol + " " + wallet.getAffiliate_walletText());
            BankDetailModel bankdetail = userModel.getBankdetail();

            SettingsModel settingsModel = userModel.getSettings();
            // The admin message row is shown only when the settings hold a non-empty message, and
            // otherwise it is emptied and hidden.
            if (settingsModel != null && isValidString(settingsModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE())) {
                tv_instant_withdraw_message.setText(settingsModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE());
                updateViewVisibitity(ll_instant_withdraw_message, View.VISIBLE);
            } else {
                tv_instant_withdraw_message.setText("");
                updateViewVisibitity(ll_instant_withdraw_message, View.GONE);
            }

            if (bankdetail != null) {
                // The bank panel is shown only when the bank details are approved and the type is
                // "B". Unapproved details, "P", or missing bank details all fall through to the
                // phone payout panel.
                if (bankdetail.isApproved() && getWithdrawType().equalsIgnoreCase("B")) {
                    ll_paytm_details.setVisibility(View.GONE);
                    ll_bank_details.setVisibility(View.VISIBLE);
                    tv_account_number.setText("A/C " + bankdetail.getAccount_number());
                    tv_account_name.setText(bankdetail.getAccount_holder_name());
                    tv_account_ifsc.setText(bankdetail.getIfsc());
                } else {
                    ll_paytm_details.setVisibility(View.VISIBLE);
                    String phonePaytm = userModel.getPhonePaytm();
                    tv_paytm_number.setText("Paytm to : " + phonePaytm);
                    ll_bank_details.setVisibility(View.GONE);
                }
            } else {
                ll_paytm_details.setVisibility(View.VISIBLE);
                String phonePaytm = userModel.getPhonePaytm();
                tv_paytm_number.setText("Paytm to : " + phonePaytm);
                ll_bank_details.setVisibility(View.GONE);
            }

            // Instant withdrawal is offered only in bank mode when the settings allow it. In every
            // other case the box is unchecked and disabled, so the fee preview and the INSTANT
            // request type cannot be reached.
            if (ll_bank_details.getVisibility() == View.VISIBLE) {
                if (settingsModel != null && settingsModel.isInstantWithdrawalAvailable()) {
                    updateViewVisibitity(cv_instant, View.VISIBLE);
                    cb_instant.setEnabled(true);
                } else {
                    updateViewVisibitity(cv_instant, View.GONE);
                    cb_instant.setChecked(false);
                    cb_instant.setEnabled(false);
                }
            } else {
                updateViewVisibitity(cv_instant, View.GONE);
                cb_instant.setChecked(false);
                cb_instant.setEnabled(false);
            }
            updateInstantWithdraw();
        } else {
            tv_winning_balance.setText(currency_symbol + " 0");
            tv_account_name.setText("");
            tv_account_number.setText("");
            tv_account_ifsc.setText("");

            tv_min_max.setText("");
            tv_proceed.setOnClickListener(null);
        }
    }

    /**
     * Recomputes the limits text and, in instant bank mode, the fee breakdown. There are three
     * modes: instant bank, normal bank with the affiliate limits, and phone payout with its own
     * limits. callWithdrawAmount later shows tv_min_max as its range error, so this text must
     * match the mode it checks.
     */
    private void updateInstantWithdraw() {
        boolean isInstantWithdrawals = cb_instant.isChecked();
        UserModel userModel = getUserModel();
        if (userModel != null) {
            SettingsModel settingsModel = userModel.getSettings();
            if (settingsModel != null) {
                if (ll_bank_details.getVisibility() == View.VISIBLE) {
                    String amt = et_amount.getText().toString().trim();
                    // Drops the leading symbol character and the whitespace after it so that only
                    // the number is parsed. A lone symbol is left unchanged and then fails
                    // checkValidAmount.
                    if (amt.startsWith(currency_symbol) && amt.length() > 1) {
                        amt = amt.substring(1).trim();
                    }
                    if (isInstantWithdrawals) {
                        updateViewVisibitity(ll_transaction_details, View.VISIBLE);
                    } else {
                        updateViewVisibitity(ll_transaction_details, View.GONE);
                    }
                    if (isInstantWithdrawals) {
                        tv_min_max.setText("min " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MIN_Text() + " & max " + currency_symbol + settingsModel.getINSTANT_WITHDRAW_AMOUNT_MAX_Text());

                        // Worked example: an amount of 1000 with a slab fee of 10 shows 1000, 10
                        // and an actual amount of 990, each formatted by getValidDecimalFormat. An
                        // empty, non-numeric or non-positive amount shows zeros instead.
                        if (isValidString(amt) && checkValidAmount(amt)) {
                            float withdrawAmount = Float.parseFloat(amt);
                            float tansactionFee = 0;
                            if (withdrawSlabAdapter != null) {
                                tansactionFee = withdrawSlabAdapter.getTransactionFee(withdrawAmount);
                            }
                            float actualAmount = withdrawAmount - tansactionFee;

                            String withdrawAmountFormated = settingsModel.getValidDecimalFormat(withdrawAmount);
                            String tansactionFeeFormated = settingsModel.getValidDecimalFormat(tansactionFee);
                            String actualAmountFormated = settingsModel.getValidDecimalFormat(actualAmount);

                            tv_withdraw_amount.setText(currency_symbol + withdrawAmountFormated);
                            tv_transaction_fee.setText(currency_symbol + tansactionFeeFormated);
                            tv_actual_amount.setText(currency_symbol + actualAmountFormated);
                        } else {

                            tv_withdraw_amount.setText(currency_symbol + "0.00");
                            tv_transaction_fee.setText(currency_symbol + "0.00");
                            tv_actual_amount.setText(currency_symbol + "0.00");
                        }

                    } else {
                        tv_min_max.setText("min " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MIN_AFFILIATE_Text() + " & max " + currency_symbol + settingsModel.getWITHDRAW_AMOUNT_MAX_AFFILIATE_Text());
                    }
                } else {
                    tv_min_max.setText("min " + currency_symbol + settingsModel.getPAYTM_MIN_WITHDRAWALS_Text() + " & max " + currency_symbol + settingsModel.getPAYTM_MAX_WITHDRAWALS_Text());
                }

            } else {
                // Without settings no limits are known, so the instant card is hidden.
                updateViewVisibitity(cv_instant, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_proceed:
                callWithdrawAmount();
                break;
            // The terms shown follow the payout type: the affiliate bank terms for "B" and the
            // other terms for any other value.
            case R.id.ll_terms_services:
                Bundle bundle = new Bundle();
                if (getWithdrawType().equalsIgnoreCase("B")) {
                    bundle.putString("DATA", WebServices.GetBankTncAffiliate());
                } else {
                    bundle.putString("DATA", WebServices.GetPaytmTnc());
                }
                goToTermsConditionDialog(bundle);
                break;
        }
    }

    private void goToTermsConditionDialog(Bundle bundle) {
        TermsConditionDialog fragment = TermsConditionDialog.getInstance(bundle);
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a fade after the activity starts finishing.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Validation runs in order: the amount must be present, then a positive number, then inside
     * the inclusive range of the current mode. Any failure shows a message and stops before a
     * request is sent.
     */
    private void callWithdrawAmount() {
        String amount = et_amount.getText().toString().trim();
        String tansactionFee = tv_actual_amount.getText().toString().trim();

        if (amount.startsWith(currency_symbol) && amount.length() > 1) {
            amount = amount.substring(1).trim();
        }
        if (tansactionFee.startsWith(currency_symbol) && tansactionFee.length() > 1) {
            tansactionFee = tansactionFee.substring(1).trim();
        }


        if (!isValidString(amount)) {
            showErrorMsg("Please enter amount");
            return;
        }
        if (!checkValidAmount(amount)) {
            showErrorMsg("Please enter valid amount");
            return;
        }
        float withdrawAmount = Float.parseFloat(amount);


        SettingsModel settingsModel = getUserModel().getSettings();
        if (settingsModel != null) {
            String withdraw_type = "";
            if (ll_bank_details.getVisibility() == View.VISIBLE) {
                if (cb_instant.isChecked()) {
                    // Both bounds are inclusive. With a minimum of 100 and a maximum of 10000, 100
                    // and 10000 pass while 99.5 is rejected with the tv_min_max text.
                    if (withdrawAmount >= settingsModel.getINSTANT_WITHDRAW_AMOUNT_MIN() && withdrawAmount <= settingsModel.getINSTANT_WITHDRAW_AMOUNT_MAX()) {
                        withdraw_type = "INSTANT";
                    } else {
                        showErrorMsg(tv_min_max.getText().toString());
                        return;
                    }
                } else {
                    if (withdrawAmount >= settingsModel.getWITHDRAW_AMOUNT_MIN_AFFILIATE() && withdrawAmount <= settingsModel.getWITHDRAW_AMOUNT_MAX_AFFILIATE()) {
                        withdraw_type = "NORMAL";
                    } else {
                        showErrorMsg(tv_min_max.getText().toString());
                        return;
                    }
                }
            } else {
                // Phone payout ignores the checkbox, which setupData keeps unchecked in this mode,
                // and is always sent as NORMAL.
                if (withdrawAmount >= settingsModel.getPAYTM_MIN_WITHDRAWALS() && withdrawAmount <= settingsModel.getPAYTM_MAX_WITHDRAWALS()) {
                    withdraw_type = "NORMAL";
                } else {
                    showErrorMsg(tv_min_max.getText().toString());
                    return;
                }
            }

            // type carries the speed, INSTANT or NORMAL, and withdraw_type carries the
            // destination: 1 for "P" and 0 for anything else.
            WithdrawAmountRequestModel requestModel = new WithdrawAmountRequestModel();
            requestModel.amount = withdrawAmount;
            requestModel.type = withdraw_type;
            if (getWithdrawType().equalsIgnoreCase("P")) {
                requestModel.withdraw_type = 1;
            } else {
                requestModel.withdraw_type = 0;
            }

            // The progress bar shown here is dismissed at the start of onWebRequestResponse.
            displayProgressBar(false);
            getWebRequestHelper().customerAffiliateWithdrawAmount(requestModel, this);
        }
    }

    /**
     * Returns true only for text that parses as a double greater than zero. For example, "0",
     * "-5", "" and "12a" all return false.
     */
    private boolean checkValidAmount(String amount) {
        double amt;
        if (isValidString(amount)) {
            try {
                amt = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                return false;
            }
            if (amt > 0.0)
                return true;
            return false;
        } else
            return false;
    }

    /**
     * The progress bar is dismissed and the base class handles the response first. Responses with
     * code 401 or 412 then stop here without reaching the handlers below, and the rest are routed
     * by request id.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {

        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }

        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_WITHDRAW_AMOUNT:
                handleWithdrawAmountResponse(webRequest);
                break;
            case WebRequestConstants.ID_WITHDRAW_SLAB:
                handleWithdrawSlabResponse(webRequest);
                break;
        }
    }

    /**
     * A null body is ignored. An error body shows its message, and success refreshes the profile
     * (the wallet after the withdrawal) and opens the success dialog with the server message.
     */
    private void handleWithdrawAmountResponse(WebRequest webRequest) {
        WithdrawAmountResponseModel responseModel = webRequest.getResponsePojo(WithdrawAmountResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // The profile refresh is requested before the finishing check, so it is sent even when
            // the activity is closing.
            callGetProfile();
            if (isFinishing()) {
                return;
            }
            String successMsg = responseModel.getMessage();
            Bundle bundle = new Bundle();
            bundle.putString("DATA1", successMsg);
            goToWithdrawSuccessDialog(bundle);
        } else {
            if (isFinishing()) {
                return;
            }
            String errorMsg = responseModel.getMessage();
            showErrorMsg(errorMsg);
        }
    }

    private void callGetWithdrawSlab() {
        getWebRequestHelper().getWithdrawSlab(this);
    }

    /**
     * The adapter is created before setupData runs so that the preview run by setupData already
     * uses the slab fees. The instant-withdraw flag and admin message from the server overwrite
     * the stored settings and are saved through updateLoggedInUser, so later reads of the user
     * model, including the one in setupData, see them.
     */
    private void handleWithdrawSlabResponse(WebRequest webRequest) {
        WithdrawSlabResponseModel responseModel = webRequest.getResponsePojo(WithdrawSlabResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (isFinishing()) {
                return;
            }
            if (responseModel.getData() != null) {
                initializeRecyclerView(responseModel.getData());
            }

            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                userModel.getSettings().setINSTANT_WITHDRAWAL_IS_AVAILABLE(responseModel.getINSTANT_WITHDRAWAL_IS_AVAILABLE());
                userModel.getSettings().setINSTANT_WITHDRAWAL_ADMIN_MESSAGE(responseModel.getINSTANT_WITHDRAWAL_ADMIN_MESSAGE());

                getUserPrefs().updateLoggedInUser(userModel);
            }
            setupData();

        } else {
            if (isFinishing()) {
                return;
            }
            String errorMsg = responseModel.getMessage();
            showErrorMsg(errorMsg);
        }
    }

    /**
     * The success dialog's button dismisses the dialog and finishes this activity, which ends the
     * withdrawal flow.
     */
    private void goToWithdrawSuccessDialog(Bundle bundle) {
        WithdrawSuccessDialog fragment = WithdrawSuccessDialog.getInstance(bundle);
        fragment.setDialogClickListener(new WithdrawSuccessDialog.DialogClickListener() {
            @Override
            public void onClick() {
                fragment.dismiss();
                supportFinishAfterTransition();
            }
        });
        fragment.show(getFm(), fragment.getClass().getSimpleName());
    }
}

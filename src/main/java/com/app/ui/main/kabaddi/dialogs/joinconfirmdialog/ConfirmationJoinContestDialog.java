/*
 * Confirms a contest entry by showing the fee breakdown from a server-side pre-join check. On
 * setup it shows a loader and sends one of two requests. A private-contest creation with pre_join
 * "Y" is sent when DATA2 holds request JSON and DATA3 a team id. Otherwise a customer pre-join is
 * sent for contest id DATA with teams DATA3 and optional fee DATA4. Both responses go to the same
 * handler. It either fills the breakdown or, when money is still needed, saves the returned wallet
 * and calls lowBalance. Tapping join only calls onProceed. User exits collapse the sheet, and the
 * sheet callback dismisses it.
 */
package com.app.ui.main.kabaddi.dialogs.joinconfirmdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webrequestmodel.CustomerJoinContestRequestModel;
import com.app.model.webresponsemodel.CustomerJoinContestResponseModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.utilities.DeviceScreenUtil;

public class ConfirmationJoinContestDialog extends AppBaseDialogFragment {

    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;

    CardView cv_data;
    ImageView iv_close;
    ImageView iv_info;
    TextView tv_remain_balance;
    TextView tv_remain_balance_value;
    TextView tv_entry;
    TextView tv_cash_bonus;
    TextView tv_used_discount;
    TextView tv_pay;
    TextView tv_join_contest;
    TextView tv_bottom_message;
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;

    ConfirmationJoinContestListener confirmationJoinContestListener;
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;

    public static ConfirmationJoinContestDialog getInstance(Bundle mBundle) {
        ConfirmationJoinContestDialog mDialogFragment = new ConfirmationJoinContestDialog();
        mDialogFragment.setArguments(mBundle);
        return mDialogFragment;
    }

    /**
     * Comes from the application-wide selected match; callPreJoinContest sends nothing while it is
     * null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    public long getMatchContestId() {
        Bundle mBundle = getArguments();
        return mBundle != null ? mBundle.getLong("DATA", -1) : -1;
    }

    public String getSelectedTeamId() {
        Bundle mBundle = getArguments();
        return mBundle != null ? mBundle.getString("DATA3", "") : "";
    }

    /**
     * Returns null when DATA2 is empty; otherwise Gson parses the JSON into a request model.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        String requestJson = getArguments().getString("DATA2", "");
        if (isValidString(requestJson)) {
            CreatePrivateContestRequestModel model = new Gson().fromJson(requestJson, CreatePrivateContestRequestModel.class);
            return model;
        }
        return null;
    }

    public String getEntryFee() {
        Bundle mBundle = getArguments();
        return mBundle != null ? mBundle.getString("DATA4", "") : "";
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    /**
     * Made non-cancelable so back and outside taps go through handleOnBackPress and
     * handleOnCancel, which collapse the sheet instead of closing directly.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public boolean handleOnBackPress() {
        // Collapsing triggers the sheet callback's dismiss, so back press closes through the same
        // path as the close icon.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_data = (CardView) getView().findViewById(R.id.cv_data);
        initializeBottomSheet();
        // The card stays hidden and the wait overlay visible until setupData has a successful
        // response to show.
        updateViewVisibitity(cv_data, View.GONE);
        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        iv_info = (ImageView) getView().findViewById(R.id.iv_info);
        tv_remain_balance = (TextView) getView().findViewById(R.id.tv_remain_balance);
        tv_remain_balance_value = (TextView) getView().findViewById(R.id.tv_remain_balance_value);
        tv_entry = (TextView) getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = (TextView) getView().findViewById(R.id.tv_cash_bonus);
        tv_used_discount = (TextView) getView().findViewById(R.id.tv_used_discount);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);
        tv_join_contest = (TextView) getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = (TextView) getView().findViewById(R.id.tv_bottom_message);
        rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = (TextView) getView().findViewById(R.id.tv_loader_msg);
        tv_loader_msg.setText("");

        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);

        updateBottomMessage();
        callPreJoinContest();

    }

    private void initializeBottomSheet() {
        bottom_sheet = (RelativeLayout) getView()
                .findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A 2-pixel peek means collapsed is practically off screen, which is why the callback
        // treats collapsed as closed.
        bottomSheetBehavior.setPeekHeight(2);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // Both hidden and collapsed dismiss, so any drag-down or collapse request ends the
                // dialog.
                if (i == BottomSheetBehavior.STATE_HIDDEN || i == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
    }

    /**
     * Uses the join message from the user's settings; it is blank when either the user or the
     * settings are missing.
     */
    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getJOIN_CONTEST_MESSAGE());
        } else {
            tv_bottom_message.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }
            case R.id.iv_info: {
                showCashBonusToolTip();
                break;
            }

            // Does not dismiss or send a request itself; joining is left to the listener.
            case R.id.tv_join_contest: {
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
            }

        }
    }

    private void showCashBonusToolTip() {
        new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Cash bonus used from total entry fees per contest.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build()
                .showAlignBottom(iv_info);
    }

    /**
     * A null result dismisses. When need_pay is above 0, the cached user wallet is replaced and
     * saved through updateUserInPrefs before lowBalance is called. It then returns with the loader
     * still shown and the card hidden.
     */
    private void setupData() {
        if (preJoinedModel != null) {
            if (preJoinedModel.getNeed_pay() > 0) {
                UserModel userModel = getUserModel();
                if (preJoinedModel != null && preJoinedModel.getWallet() != null && userModel != null) {
                    userModel.setWallet(preJoinedModel.getWallet());
                    updateUserInPrefs();
                }
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                }
                return;
            }
            // Affiliate users get a label that also counts affiliate funds.
            String available_balance_prefix = !getUserModel().isAffiliate() ? "Deposit + Winning" : "Deposit + Winning + Affiliate";
            tv_remain_balance.setText(available_balance_prefix);

            // Amounts arrive as server-formatted text and get currency_symbol prepended; bonus and
            // discount are shown as deductions with "- ".
            tv_remain_balance_value.setText(currency_symbol + preJoinedModel.getRemainBalancetext());
            tv_entry.setText(currency_symbol + preJoinedModel.getEnteryFeestext());
            tv_cash_bonus.setText("- " + currency_symbol + preJoinedModel.getUsedBonusText());
            tv_used_discount.setText("- " + currency_symbol + preJoinedModel.getUsedDiscountText());
            tv_pay.setText(currency_symbol + preJoinedModel.getToPayText());

            updateViewVisibitity(cv_data, View.VISIBLE);
            updateViewVisibitity(rl_dialog_wait, View.GONE);
        } else {
            dismiss();
        }
    }

    /**
     * The private-contest request wins when both the DATA2 JSON and a team id are present.
     * Otherwise a missing contest id (-1) closes the dialog. entry_fees is only sent when DATA4 is
     * non-empty.
     */
    private void callPreJoinContest() {
        if (getMatchModel() == null) {
            return;
        }

        CreatePrivateContestRequestModel model = getPrivateContestRequestModel();
        if (model != null && isValidString(getSelectedTeamId())) {
            model.pre_join = "Y";
            model.team_id = getSelectedTeamId();
            getWebRequestHelper().createPrivateContest(model, this);
            return;
        }

        long joinMatchContestId = getMatchContestId();
        if (joinMatchContestId == -1) {
            dismiss();
            return;
        }

        CustomerJoinContestRequestModel requestModel = new CustomerJoinContestRequestModel();
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.match_contest_id = joinMatchContestId;
        requestModel.customer_team_ids = getSelectedTeamId();
        if (isValidString(getEntryFee())) {
            requestModel.entry_fees = getEntryFee();
        }

        getWebRequestHelper().customerPreJoinContest(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // The base handler is skipped for the private-contest id only. 401 and 412 then dismiss
        // without reading the body. Both request ids are parsed as
        // CustomerJoinContestResponseModel.
        if (mWebRequest.getWebRequestId() != WebRequestConstants.ID_CREATE_PRIVATE_CONTEST) {
            super.onWebRequestResponse(mWebRequest);
        }
        if (mWebRequest.getResponseCode() == 401 || mWebRequest.getResponseCode() == 412) {
            dismiss();
            return;
        }

        switch (mWebRequest.getWebRequestId()) {
            case WebRequestConstants.ID_CUSTOMER_PRE_JOIN_CONTEST: {
                handleCustomerPreJoinContestResponse(mWebRequest);
                break;
            }

            case WebRequestConstants.ID_CREATE_PRIVATE_CONTEST: {
                handleCustomerPreJoinContestResponse(mWebRequest);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * A response that cannot be parsed returns silently, leaving the loader showing. An error
     * shows its message and dismisses. Both paths require isValidActivity before touching the UI.
     */
    private void handleCustomerPreJoinContestResponse(WebRequest mWebRequest) {
        CustomerJoinContestResponseModel customerJoinContestResponseModel = mWebRequest.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (customerJoinContestResponseModel == null) {
            return;
        }

        if (!customerJoinContestResponseModel.isError()) {
            if (isValidActivity()) {
                preJoinedModel = customerJoinContestResponseModel.getData();
                setupData();
            }
        } else {
            if (isValidActivity()) {
                displayErrorDialog(customerJoinContestResponseModel.getMessage());
                dismiss();
            }
        }
    }

    /**
     * onProceed comes from the join button. lowBalance receives the pre-join data when the user
     * still has to pay.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}

/*
 * Bottom-sheet dialog that, once its views are bound, sends one pre-join request and then either
 * shows the payment breakdown or reports a shortfall to a listener. initializeComponent shows a
 * wait overlay and calls callPreJoinContest. That method builds a private-contest request when the
 * arguments carry one, or a duo pre-join request from the other argument values.
 * onWebRequestResponse sends either reply to handleCustomerPreJoinContestResponse, which stores
 * the returned model and calls setupData. The close button, back and cancel all collapse the
 * sheet, and the sheet's state callback then dismisses the dialog.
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

import androidx.annotation.NonNull;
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

/**
 * Bottom sheet dialog that runs a pre-join request for a contest
 * (private or duo) and shows the payment breakdown before joining.
 */
public class ConfirmationJoinContestDuoDialog extends AppBaseDialogFragment {

    /**
     * Optional; each call on it is null-checked, so join taps and low-balance replies are silently
     * dropped unless it is set before they happen.
     */
    ConfirmationJoinContestListener confirmationJoinContestListener;
    ImageView iv_close, iv_info;
    TextView tv_remain_balance, tv_remain_balance_value;
    TextView tv_entry, tv_cash_bonus, tv_used_discount, tv_pay, tv_join_contest, tv_bottom_message;
    /**
     * Filled only from a successful pre-join reply and read by setupData; null until then.
     */
    CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel;
    RelativeLayout rl_dialog_wait;
    TextView tv_loader_msg;
    CardView cv_data;

    /**
     * Drives dismissal: its callback dismisses the dialog when the sheet reaches collapsed or
     * hidden.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottom_sheet;

    /**
     * Argument keys read by the getters below: DATA is the contest id (long), DATA2 a JSON
     * private-contest request, DATA3 the team id(s), DATA4 the entry fee, DATA8 the duo
     * combination id.
     */
    public static ConfirmationJoinContestDuoDialog getInstance(Bundle data) {
        ConfirmationJoinContestDuoDialog childFragment = new ConfirmationJoinContestDuoDialog();
        childFragment.setArguments(data);
        return childFragment;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns -1 when the bundle or key is missing; callPreJoinContest treats -1 as "nothing to
     * join" and dismisses.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA", -1);
        }
        return -1;
    }

    /**
     * Defaults to 0 when absent; the value is sent unchanged as duo_comb_id.
     */
    public int getDuoCombId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getInt("DATA8", 0);
        }
        return 0;
    }

    public String getSelectedTeamId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA3", "");
        }
        return "";
    }

    /**
     * Deserializes the DATA2 JSON with Gson; when isValidString rejects the string the result is
     * null, which sends callPreJoinContest down the duo path.
     */
    public CreatePrivateContestRequestModel getPrivateContestRequestModel() {
        String json = getArguments().getString("DATA2", "");
        if (isValidString(json)) {
            return new Gson().fromJson(json, CreatePrivateContestRequestModel.class);
        }
        return null;
    }

    public String getEntryFee() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA4", "");
        }
        return "";
    }

    public void setConfirmationJoinContestListener(ConfirmationJoinContestListener confirmationJoinContestListener) {
        this.confirmationJoinContestListener = confirmationJoinContestListener;
    }

    /**
     * Anchors the window to the bottom at full screen width and content height, and blocks
     * outside-touch and back cancellation at the dialog level.
     */
    @Override
    public void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_confirm_join_contest;
    }

    /**
     * Collapses instead of dismissing directly so the sheet callback performs the dismissal;
     * returning true consumes the back press.
     */
    @Override
    public boolean handleOnBackPress() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        cv_data = getView().findViewById(R.id.cv_data);
        // The sheet is set up and the data card hidden before the fields are bound; the card stays
        // hidden until setupData has filled it.
        initializeBottomSheet();
        updateViewVisibitity(cv_data, View.GONE);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_info = getView().findViewById(R.id.iv_info);
        tv_remain_balance = getView().findViewById(R.id.tv_remain_balance);
        tv_remain_balance_value = getView().findViewById(R.id.tv_remain_balance_value);
        tv_entry = getView().findViewById(R.id.tv_entry);
        tv_cash_bonus = getView().findViewById(R.id.tv_cash_bonus);
        tv_used_discount = getView().findViewById(R.id.tv_used_discount);
        tv_pay = getView().findViewById(R.id.tv_pay);
        tv_join_contest = getView().findViewById(R.id.tv_join_contest);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        rl_dialog_wait = getView().findViewById(R.id.rl_dialog_wait);
        tv_loader_msg = getView().findViewById(R.id.tv_loader_msg);
        tv_loader_msg.setText("");
        // The wait overlay covers the dialog while the request runs; only a successful breakdown
        // in setupData hides it.
        updateViewVisibitity(rl_dialog_wait, View.VISIBLE);
        iv_close.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        tv_join_contest.setOnClickListener(this);
        updateBottomMessage();
        // Sent last, after every view is bound, because the reply handler writes into those views.
        callPreJoinContest();
    }

    private void initializeBottomSheet() {
        bottom_sheet = getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A 2-pixel peek height keeps the collapsed sheet almost off screen; reaching collapsed
        // then dismisses the dialog.
        bottomSheetBehavior.setPeekHeight(2);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsed and hidden both count as closed, so a swipe down or a programmatic
                // collapse ends the dialog.
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Uses the join message from the user's settings; shows empty text when the user or settings
     * are missing.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.iv_info:
                showCashBonusToolTip();
                break;
            // Only notifies the listener; the dialog does not dismiss itself on this tap.
            case R.id.tv_join_contest:
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.onProceed();
                }
                break;
        }
    }

    private void showCashBonusToolTip() {
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setCornerRadius(4f)
                .setText("Cash bonus used from total entry fees per contest.")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary))
                .setPadding(5)
                .build();
        balloon.showAlignBottom(iv_info);
    }

    private void setupData() {
        if (preJoinedModel != null) {
            // A positive need_pay means the balance falls short. The wallet from the reply is
            // copied to the user and saved to prefs, and the listener gets lowBalance. The
            // breakdown card is not shown, and the wait overlay remains.
            if (preJoinedModel.getNeed_pay() > 0) {
                UserModel user = getUserModel();
                if (preJoinedModel.getWallet() != null) {
                    if (user != null) {
                        user.setWallet(preJoinedModel.getWallet());
                        updateUserInPrefs();
                    }
                }
                if (confirmationJoinContestListener != null) {
                    confirmationJoinContestListener.lowBalance(preJoinedModel);
                }
            } else {
                String balText;
                // The balance label names the affiliate wallet only for affiliate users.
                if (!getUserModel().isAffiliate()) {
                    balText = "Deposit + Winning";
                } else {
                    balText = "Deposit + Winning + Affiliate";
                }
                tv_remain_balance.setText(balText);
                // Amounts are text values from the reply prefixed with currency_symbol; bonus and
                // discount get a leading "- " because they are deducted from the entry fee.
                tv_remain_balance_value.setText(currency_symbol + "" + preJoinedModel.getRemainBalancetext());
                tv_entry.setText(currency_symbol + "" + preJoinedModel.getEnteryFeestext());
                tv_cash_bonus.setText("- " + currency_symbol + "" + preJoinedModel.getUsedBonusText());
                tv_used_discount.setText("- " + currency_symbol + "" + preJoinedModel.getUsedDiscountText());
                tv_pay.setText(currency_symbol + "" + preJoinedModel.getToPayText());
                updateViewVisibitity(cv_data, View.VISIBLE);
                updateViewVisibitity(rl_dialog_wait, View.GONE);
            }
        } else {
            // A reply without a data model closes the dialog.
            dismiss();
        }
    }

    private void callPreJoinContest() {
        MatchModel matchModel = getMatchModel();
        // Without a selected match no request is sent, and the wait overlay stays.
        if (matchModel != null) {
            CreatePrivateContestRequestModel contestRequestModel = getPrivateContestRequestModel();
            // The private path needs both a parsed request model and a non-empty team id;
            // otherwise the duo pre-join path runs.
            if (contestRequestModel != null && isValidString(getSelectedTeamId())) {
                /**
                 * call pre join of private contest
                 */
                contestRequestModel.pre_join = "Y";
                contestRequestModel.team_id = getSelectedTeamId();
                getWebRequestHelper().createPrivateContest(contestRequestModel, this);
            } else {
                long contestId = getMatchContestId();
                // For example, a bundle without DATA yields -1 here, so the dialog closes without
                // sending any request.
                if (contestId == -1) {
                    dismiss();
                    return;
                }
                CustomerJoinContestRequestModel customerJoinContestRequestModel = new CustomerJoinContestRequestModel();
                customerJoinContestRequestModel.match_unique_id = matchModel.getMatch_id();
                customerJoinContestRequestModel.match_contest_id = contestId;
                customerJoinContestRequestModel.customer_team_ids = getSelectedTeamId();
                customerJoinContestRequestModel.duo_comb_id = getDuoCombId();
                // The entry fee is set only when the argument is a valid string; otherwise the
                // model's own default is sent.
                if (isValidString(getEntryFee())) {
                    customerJoinContestRequestModel.entry_fees = getEntryFee();
                }
                getWebRequestHelper().customerPreJoinContestDuo(customerJoinContestRequestModel, this);
            }
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The base class processes every reply except create-private-contest ones.
        if (request.getWebRequestId() != WebRequestConstants.ID_CREATE_PRIVATE_CONTEST) {
            super.onWebRequestResponse(request);
        }
        // A 401 or 412 status closes the dialog before the body is parsed.
        if (request.getResponseCode() == 401 || request.getResponseCode() == 412) {
            dismiss();
            return;
        }
        switch (request.getWebRequestId()) {
            // Both request kinds return CustomerJoinContestResponseModel, so they share one
            // handler.
            case WebRequestConstants.ID_CUSTOMER_PRE_JOIN_CONTEST: {
                handleCustomerPreJoinContestResponse(request);
                break;
            }
            case WebRequestConstants.ID_CREATE_PRIVATE_CONTEST: {
                handleCustomerPreJoinContestResponse(request);
                break;
            }
        }
    }

    private void handleCustomerPreJoinContestResponse(WebRequest request) {
        // An unparseable reply returns silently, leaving the wait overlay in place.
        CustomerJoinContestResponseModel responseModel = request.getResponsePojo(CustomerJoinContestResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // Views are updated only while the host activity is valid, which guards against
            // replies that arrive after it has gone.
            if (isValidActivity()) {
                preJoinedModel = responseModel.getData();
                setupData();
            }
        } else {
            if (isValidActivity()) {
                // A server error shows the server's message in an error dialog, then closes this
                // dialog.
                displayErrorDialog(responseModel.getMessage());
                dismiss();
            }
        }
    }

    /**
     * onProceed fires on the join tap; lowBalance fires when the pre-join reply reports a positive
     * need_pay and passes along that reply's model.
     */
    public interface ConfirmationJoinContestListener {
        void onProceed();

        void lowBalance(CustomerJoinContestResponseModel.PreJoinedModel preJoinedModel);
    }
}

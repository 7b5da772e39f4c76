/*
 * Shows a bottom-sheet summary of account amounts fetched from the server. initializeComponent
 * binds the views, hides the data card, shows the wait overlay and requests the summary.
 * onWebRequestResponse routes the reply to handleTdsSummaryResponse, which stores the model and
 * calls setupData to fill the text views and swap the overlay for the card. Collapsing or hiding
 * the sheet reaches the BottomSheetCallback, which dismisses the dialog, so back press and cancel
 * close it through that callback.
 */
package com.app.ui.dialogs;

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
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.TdsSummaryModel;
import com.app.model.webresponsemodel.TdsSummaryResponseModel;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

public class AccountSummaryDialog extends AppBaseDialogFragment {

    /**
     * Set by initializeBottomSheet; handleOnBackPress and handleOnCancel dereference it, so
     * initializeComponent must have run first.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private RelativeLayout bottom_sheet;

    CardView cv_data;

    /**
     * Receives taps on iv_close through onClick; until setDialogClickListener is called it is null
     * and the tap is dropped.
     */
    private DialogClickListener dialogClickListener;

    ImageView iv_close;

    RelativeLayout rl_dialog_wait;

    /**
     * Holds the data part of the last successful response; setupData reads it and dismisses the
     * dialog if it is still null.
     */
    TdsSummaryModel tdsSummaryModel;

    TextView tv_loader_msg;

    TextView tv_net_winnings;

    TextView tv_opening_balance;

    TextView tv_remain_tds;

    TextView tv_tds_received;

    TextView tv_total_amount;

    TextView tv_total_entry;

    TextView tv_total_winning;

    TextView tv_total_withdrawals;

    public interface DialogClickListener {
        void onClick(View view);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public static AccountSummaryDialog getInstance(Bundle args) {
        AccountSummaryDialog accountSummaryDialog = new AccountSummaryDialog();
        accountSummaryDialog.setArguments(args);
        return accountSummaryDialog;
    }

    /**
     * Pins the window to the bottom edge with content height and a width from DeviceScreenUtil at
     * factor 1.0f; back press or an outside tap cancels it.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    public boolean handleOnBackPress() {
        // 4 is BottomSheetBehavior.STATE_COLLAPSED; the callback set in initializeBottomSheet
        // dismisses on that state, so the sheet collapses and then closes.
        this.bottomSheetBehavior.setState(4);
        return true;
    }

    public boolean handleOnCancel() {
        this.bottomSheetBehavior.setState(4);
        return true;
    }

    public void initializeComponent() {
        super.initializeComponent();
        this.cv_data = (CardView) getView().findViewById(R.id.cv_data);
        initializeBottomSheet();
        this.rl_dialog_wait = (RelativeLayout) getView().findViewById(R.id.rl_dialog_wait);
        this.tv_loader_msg = (TextView) getView().findViewById(R.id.tv_loader_msg);
        // 8 is View.GONE; the card stays hidden until setupData has text to show.
        updateViewVisibitity(this.cv_data, 8);
        this.iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        this.tv_total_entry = (TextView) getView().findViewById(R.id.tv_total_entry);
        this.tv_total_winning = (TextView) getView().findViewById(R.id.tv_total_winning);
        this.tv_total_withdrawals = (TextView) getView().findViewById(R.id.tv_total_withdrawals);
        this.tv_net_winnings = (TextView) getView().findViewById(R.id.tv_net_winnings);
        this.tv_tds_received = (TextView) getView().findViewById(R.id.tv_tds_received);
        this.tv_remain_tds = (TextView) getView().findViewById(R.id.tv_remain_tds);
        this.tv_opening_balance = (TextView) getView().findViewById(R.id.tv_opening_balance);
        this.tv_total_amount = (TextView) getView().findViewById(R.id.tv_total_amount);
        this.tv_loader_msg.setText("");
        // 0 is View.VISIBLE; the wait overlay covers the sheet with an empty message while the
        // request runs.
        updateViewVisibitity(this.rl_dialog_wait, 0);
        this.iv_close.setOnClickListener(this);
        // Fired last so every text view is bound before a response can reach setupData.
        callGetAccountSummary();
    }

    private void initializeBottomSheet() {
        this.bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottom_sheet);
        // A peek height of 2 pixels leaves the collapsed sheet almost invisible, and the callback
        // below dismisses on collapse.
        this.bottomSheetBehavior.setPeekHeight(2);
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            public void onStateChanged(View bottomSheet, int newState) {
                // 5 is STATE_HIDDEN and 4 is STATE_COLLAPSED; reaching either, by a drag or by
                // setState, dismisses the dialog.
                if (newState == 5 || newState == 4) {
                    AccountSummaryDialog.this.dismiss();
                }
            }
        });
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_account_summary;
    }

    public void onClick(View v) {
        if (this.dialogClickListener != null) {
            this.dialogClickListener.onClick(v);
        }
    }

    private void setupData() {
        if (this.tdsSummaryModel != null) {
            // Casts the host to AppBaseActivity for its currency_symbol, so the dialog must be
            // hosted by that type. Each amount is prefixed by string concatenation, e.g. symbol
            // "$" and total entry 150 show as "$150".
            String currency = ((AppBaseActivity) getActivity()).currency_symbol;
            this.tv_total_entry.setText(currency + this.tdsSummaryModel.getTotalEntryAmount());
            this.tv_total_winning.setText(currency + this.tdsSummaryModel.getWinningReceivedAmount());
            this.tv_total_withdrawals.setText(currency + this.tdsSummaryModel.getTotalWithdrawalsAmount());
            this.tv_net_winnings.setText(currency + this.tdsSummaryModel.getNetWinningAmount());
            this.tv_tds_received.setText(currency + this.tdsSummaryModel.getTdsReceivedAmount());
            this.tv_remain_tds.setText(currency + this.tdsSummaryModel.getTdsRemainAmount());
            this.tv_opening_balance.setText(currency + this.tdsSummaryModel.getTotalPreviousAmount());
            this.tv_total_amount.setText(currency + this.tdsSummaryModel.getTotalDepositAmount());
            // Only after all eight fields are filled is the card shown and the overlay removed.
            updateViewVisibitity(this.cv_data, 0);
            updateViewVisibitity(this.rl_dialog_wait, 8);
            return;
        }
        // With no data there is nothing to render, so the sheet closes.
        dismiss();
    }

    private void callGetAccountSummary() {
        getWebRequestHelper().getTdsSummary(this);
    }

    /**
     * The base handler runs first. A 401 or 412 status dismisses the dialog; any other status is
     * handed on only when the request id is ID_GET_TDS_SUMMARY, and responses for other ids are
     * ignored.
     */
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401) {
            if (webRequest.getResponseCode() != 412) {
                int webReqId = webRequest.getWebRequestId();
                if (webReqId == WebRequestConstants.ID_GET_TDS_SUMMARY) {
                    handleTdsSummaryResponse(webRequest);
                    return;
                }
                return;
            }
        }
        dismiss();
    }

    private void handleTdsSummaryResponse(WebRequest webRequest) {
        TdsSummaryResponseModel tdsSummaryResponseModel = webRequest.getResponsePojo(TdsSummaryResponseModel.class);
        if (tdsSummaryResponseModel == null) {
            return;
        }
        // An error flag shows the server message in an error dialog and closes this sheet; success
        // stores the data and renders it. Both branches act only while isValidActivity holds,
        // otherwise the response is dropped.
        if (tdsSummaryResponseModel.isError()) {
            if (isValidActivity()) {
                displayErrorDialog(tdsSummaryResponseModel.getMessage());
                dismiss();
            }
        } else if (isValidActivity()) {
            this.tdsSummaryModel = tdsSummaryResponseModel.getData();
            setupData();
        }
    }
}

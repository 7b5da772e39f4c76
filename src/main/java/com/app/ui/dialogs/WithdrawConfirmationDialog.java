/*
 * Shows a withdrawal breakdown as a bottom sheet and passes button clicks to a caller-supplied
 * listener. getInstance stores the argument Bundle, and initializeComponent parses its "DATA1"
 * JSON into a TdsSummaryModel. It then sets up the sheet, binds the views and fills them with
 * amounts. The dialog itself cannot be cancelled, so back press, cancel and customClose all
 * collapse the sheet instead. The sheet callback turns a collapsed or hidden state into dismiss().
 * Clicks reach the caller only if setDialogClickListener was called first.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.TdsSummaryModel;
import com.base.BaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

public class WithdrawConfirmationDialog extends AppBaseDialogFragment {

    /**
     * The receiver gets the clicked view itself and must tell tv_save and tv_cancel apart, for
     * example by view id.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }

    TdsSummaryModel tdsSummaryModel;
    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private DialogClickListener dialogClickListener;
    LinearLayout ll_instant_lay;

    TextView tv_save,tv_cancel,tv_withdraw_received_amt,tv_withdraw_amt,tv_withdraw_instant_fee,tv_withdraw_tds,tv_withdraw_received_amt2;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public static WithdrawConfirmationDialog getInstance(Bundle extras) {
        WithdrawConfirmationDialog dialog = new WithdrawConfirmationDialog();
        dialog.setArguments(extras);
        return dialog;
    }

    /**
     * Returns null when there are no arguments or when "DATA1" is missing or empty, so callers
     * must handle a null model.
     */
    private TdsSummaryModel getTdsSummaryModel() {
        Bundle bundle = getArguments();
        TdsSummaryModel summaryModel = null;
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("DATA1", ""))) {
            Gson gson = new Gson();
            summaryModel = gson.fromJson(bundle.getString("DATA1", ""), TdsSummaryModel.class);
        }
        return summaryModel;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The window is anchored to the bottom and sized to the device screen height so the sheet
        // has room to expand fully.
        WindowManager.LayoutParams layoutParms = dialog.getWindow().getAttributes();
        layoutParms.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParms.gravity = Gravity.BOTTOM;
        layoutParms.height = DeviceScreenUtil.getInstance().getHeight();
        layoutParms.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        // With system cancelling turned off, closing goes only through collapsing the sheet, which
        // lets the sheet callback perform the dismiss.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean handleOnBackPress() {
        // The sheet is collapsed rather than dismissed here; the state callback registered in
        // initializeBottomSheet then calls dismiss().
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    public void customClose() {
        // The null check covers calls made before initializeBottomSheet has run, for example when
        // initializeComponent returned early.
        if( bottomSheetBehavior!=null){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tdsSummaryModel = getTdsSummaryModel();
        // Without a model there is nothing to show, so the dialog closes before any view lookups
        // or sheet setup.
        if (tdsSummaryModel == null) {
            dismiss();
            return;
        }
        initializeBottomSheet();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_cancel = (TextView) getView().findViewById(R.id.tv_cancel);
        tv_withdraw_received_amt = (TextView) getView().findViewById(R.id.tv_withdraw_received_amt);
        tv_withdraw_amt = (TextView) getView().findViewById(R.id.tv_withdraw_amt);
        tv_withdraw_instant_fee = (TextView) getView().findViewById(R.id.tv_withdraw_instant_fee);
        tv_withdraw_tds = (TextView) getView().findViewById(R.id.tv_withdraw_tds);
        tv_withdraw_received_amt2 = (TextView) getView().findViewById(R.id.tv_withdraw_received_amt2);
        ll_instant_lay = (LinearLayout) getView().findViewById(R.id.ll_instant_lay);
        // Both buttons route to this fragment's onClick, which forwards them to
        // dialogClickListener.
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        setupData();
    }

    private void initializeBottomSheet() {
        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A 2-pixel peek height makes the collapsed state almost invisible; since collapsing
        // dismisses the dialog, dragging the sheet down closes it.
        bottomSheetBehavior.setPeekHeight(2);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                if(state==BottomSheetBehavior.STATE_HIDDEN
                        || state==BottomSheetBehavior.STATE_COLLAPSED){
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }


    private void setupData() {
        if (tdsSummaryModel != null) {
            // The cast assumes the host activity is an AppBaseActivity; its currency symbol is
            // prefixed to every amount by string concatenation.
            String currency = ((AppBaseActivity) getActivity()).currency_symbol;
            // The after-TDS amount is shown in two places, so both views get the same text.
            tv_withdraw_received_amt.setText(currency + tdsSummaryModel.getWithdrawAmountAfterTds());
            tv_withdraw_received_amt2.setText(currency + tdsSummaryModel.getWithdrawAmountAfterTds());
            tv_withdraw_amt.setText(currency + tdsSummaryModel.getWithdrawAmount());
            tv_withdraw_instant_fee.setText(currency + tdsSummaryModel.getWithdrawAmountInstantFee());
            tv_withdraw_tds.setText(currency + tdsSummaryModel.getWithdrawAmountTds());
            // Visibility depends on getWithdrawInstantFee, not on the displayed
            // getWithdrawAmountInstantFee. For example, a fee of 0 hides ll_instant_lay, and a fee
            // of 5 shows it.
            if( tdsSummaryModel.getWithdrawInstantFee()>0){
                updateViewVisibitity(ll_instant_lay,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_instant_lay,View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (dialogClickListener != null) {
            dialogClickListener.onClick(view);
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // Returning 0 means this dialog declares no container for child fragments.
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        // This layout must contain every id looked up in initializeComponent and
        // initializeBottomSheet, including bottom_sheet as a RelativeLayout.
        return R.layout.dialog_withdraw_confirmation;
    }
}

/*
 * Shows a bottom-sheet dialog that confirms a withdrawal, with the amount, instant fee, TDS and
 * received amount read from a JSON model in the arguments. getInstance stores the caller's Bundle
 * as arguments. initializeComponent parses its "DATA2" entry and dismisses at once if that is
 * missing; otherwise it expands the sheet, binds the views and fills them in setupData. Back
 * press, cancel and customClose all close by collapsing the sheet, and the sheet callback then
 * dismisses the dialog and tells the listener. Clicks on the save view are passed on to the
 * DialogClickListener the caller set.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.WithdrawSuccessModel;
import com.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.utilities.DeviceScreenUtil;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal", "unused"})
public class WithdrawSuccessTdsDialog extends AppBaseDialogFragment {
    private RelativeLayout bottom_sheet;
    // Set in initializeBottomSheet. It stays null when the dialog dismisses early because the
    // model is missing, which is why customClose checks it.
    private BottomSheetBehavior bottomSheetBehavior;
    TextView tv_save, tv_withdraw_title, tv_withdraw_sub_title, tv_withdraw_amt, tv_withdraw_instant_fee, tv_withdraw_tds, tv_withdraw_received_amt2;
    ImageView iv_withdraw_success;

    // Optional. Every use is null-checked, so the dialog still works without one, but then nothing
    // outside hears about clicks or closing.
    private DialogClickListener dialogClickListener;
    WithdrawSuccessModel withdrawSuccessModel;
    LinearLayout ll_instant_lay;

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    // The Bundle should carry the model JSON under "DATA2" and may carry a message under "DATA1".
    // Without DATA2 the dialog dismisses itself during setup.
    public static WithdrawSuccessTdsDialog getInstance(Bundle bundle) {
        WithdrawSuccessTdsDialog dialog = new WithdrawSuccessTdsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    // Returns the "DATA1" argument, or an empty string when there are no arguments or the key is
    // absent.
    private String getwithDrawSuccessMessage() {
        Bundle bundle = getArguments();
        String data;
        if (bundle != null) {
            data = bundle.getString("DATA1", "");
        } else {
            return "";
        }
        return data;
    }

    // Parses the "DATA2" JSON argument with Gson. It returns null when there are no arguments or
    // the string is empty, and initializeComponent treats null as a reason to dismiss.
    private WithdrawSuccessModel getWithdrawSuccessModel() {
        Bundle bundle = getArguments();
        WithdrawSuccessModel withdrawSuccessModel;
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("DATA2", ""))) {
            withdrawSuccessModel = new Gson().fromJson(bundle.getString("DATA2", ""), WithdrawSuccessModel.class);
        } else return null;
        return withdrawSuccessModel;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Anchors the window to the bottom at full device height and width so the sheet can cover
        // the whole screen; touches outside cancel the dialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.FullScreenDialogStyle;
        lp.gravity = Gravity.BOTTOM;
        lp.height = DeviceScreenUtil.getInstance().getHeight();
        lp.width = DeviceScreenUtil.getInstance().getWidth(1f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_success_tds;
    }


    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public boolean handleOnBackPress() {
        // Back press is consumed and turned into a collapse. The sheet callback then dismisses the
        // dialog and notifies the listener, so this takes the same close path as a swipe down.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        // Cancel takes the same collapse route as back press instead of closing directly.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    public void customClose() {
        // Lets the caller close the dialog through the collapse callback. The null check covers a
        // dialog that dismissed before its sheet was set up.
        if (bottomSheetBehavior != null)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    @Override
    public void initializeComponent() {

        super.initializeComponent();
        // The model is read before any view work, because without it nothing can be shown; the
        // method dismisses and returns.
        withdrawSuccessModel = getWithdrawSuccessModel();
        if (withdrawSuccessModel == null) {
            dismiss();
            return;
        }
        initializeBottomSheet();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_withdraw_title = (TextView) getView().findViewById(R.id.tv_withdraw_title);
        tv_withdraw_sub_title = (TextView) getView().findViewById(R.id.tv_withdraw_sub_title);
        iv_withdraw_success = (ImageView) getView().findViewById(R.id.iv_withdraw_success);
        tv_withdraw_amt = (TextView) getView().findViewById(R.id.tv_withdraw_amt);
        tv_withdraw_instant_fee = (TextView) getView().findViewById(R.id.tv_withdraw_instant_fee);
        tv_withdraw_tds = (TextView) getView().findViewById(R.id.tv_withdraw_tds);
        tv_withdraw_received_amt2 = (TextView) getView().findViewById(R.id.tv_withdraw_received_amt2);
        ll_instant_lay = (LinearLayout) getView().findViewById(R.id.ll_instant_lay);


        // Plays the success animation as a GIF from a drawable resource.
        Glide.with(this).asGif().load(R.drawable.withdraw_success).into(iv_withdraw_success);
        tv_save.setOnClickListener(this);
        setupData();

    }


    private void initializeBottomSheet() {
        bottom_sheet = (RelativeLayout) getView().findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A 2-pixel peek height leaves the collapsed sheet almost invisible. Because the sheet
        // starts expanded, a later move to collapsed or hidden means it was closed.
        bottomSheetBehavior.setPeekHeight(2);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int state) {
                // Either state counts as closed: the dialog is dismissed first, then the listener
                // is told.
                if (state == BottomSheetBehavior.STATE_HIDDEN || state == BottomSheetBehavior.STATE_COLLAPSED) {

                    dismiss();
                    if (dialogClickListener != null) {
                        dialogClickListener.onBottomSheetClose();
                    }
                }
            }


            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
    }

    private void setupData() {
        if (withdrawSuccessModel != null) {
            withdrawSuccessModel.getTdsSummaryModel();
            // The host activity must be an AppBaseActivity, because its currency symbol is put in
            // front of every amount; symbol "Rs" and amount 500 show "Rs500".
            String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
            tv_withdraw_amt.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmount());
            tv_withdraw_instant_fee.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountInstantFee());
            tv_withdraw_tds.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountTds());
            tv_withdraw_received_amt2.setText(currency_symbol + withdrawSuccessModel.getWithdrawAmountAfterTds());
            // The instant-fee row shows only when the fee is above zero. A fee of 0 sets it to
            // GONE, so it takes no space.
            if(withdrawSuccessModel.getInstantFee() > 0){
                updateViewVisibitity(ll_instant_lay,View.VISIBLE);
            }else{
                updateViewVisibitity(ll_instant_lay,View.GONE);
            }
            tv_withdraw_title.setText(withdrawSuccessModel.getWithdrawTitle());
            tv_withdraw_sub_title.setText(withdrawSuccessModel.getWithdrawSubTitle());
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the click on to the listener; tv_save is the only view that registers this
        // handler.
        if (dialogClickListener != null) {
            dialogClickListener.onClick(view);
        }

    }

    // Contract for the host: onClick receives button taps, and onBottomSheetClose runs after a
    // collapse or hide has dismissed the dialog.
    public interface DialogClickListener {
        void onClick(View view);

        void onBottomSheetClose();
    }


}

/*
 * Centered modal letting the user pick a withdrawal account type. initializeComponent wires both
 * buttons to onClick, which reports OK or Cancel to the DialogInterface.OnClickListener; the
 * caller reads the pick through getWithdrawType, which needs the radio group bound by
 * initializeComponent.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class ChooseWithdrawAccountDialog extends AppBaseDialogFragment {

    private RadioButton radioWithdrawACButton;

    private RadioGroup radioWithdrawACGroup;

    DialogInterface.OnClickListener onClickListener;

    Button tv_cancel;

    Button tv_ok;

    public static ChooseWithdrawAccountDialog getInstance(Bundle args) {
        ChooseWithdrawAccountDialog chooseWithdrawAccountDialog = new ChooseWithdrawAccountDialog();
        chooseWithdrawAccountDialog.setArguments(args);
        return chooseWithdrawAccountDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gravity 17 is Gravity.CENTER; back press and outside taps are disabled, so the two buttons
     * are the only way out.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        dialog.getWindow().getAttributes().gravity = 17;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void initializeComponent() {
        super.initializeComponent();
        this.radioWithdrawACGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
        this.tv_ok = (Button) getView().findViewById(R.id.tv_ok);
        this.tv_cancel = (Button) getView().findViewById(R.id.tv_cancel);
        this.tv_ok.setOnClickListener(this);
        this.tv_cancel.setOnClickListener(this);
    }

    /**
     * Maps the checked radio id to a code: radioButtonBank gives "B", the second listed id gives
     * "P", and no selection (id -1) or any other id falls back to "B".
     */
    public String getWithdrawType() {
        int checkedId = this.radioWithdrawACGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.radioButtonBank) {
            return "B";
        }
        if (checkedId == R.id.radioButtonPaytm) {
            return "P";
        }
        return "B";
    }

    public void onClick(View v) {
        if (this.onClickListener != null) {
            // tv_ok maps to -1 (BUTTON_POSITIVE) and every other view to -2 (BUTTON_NEGATIVE). The
            // dialog is not dismissed here when a listener is set, so the listener has to close
            // it.
            this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? -1 : -2);
        } else {
            dismiss();
        }
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_choose_account_for_withdraw;
    }
}

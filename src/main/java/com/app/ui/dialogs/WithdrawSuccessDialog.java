/*
 * Success notice that shows the message stored under "DATA1" in its arguments, or an empty string
 * when there are no arguments or no such key. The dialog is centred, takes 85% of the screen width
 * with a heavy dim, and cannot be dismissed by Back or by touching outside. OK either calls the
 * registered listener or, when no listener is set, dismisses the dialog itself.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

/**
 * Tells the user the withdrawal request went through: the server's message ("DATA1") and an OK
 * that reports to the listener.
 */
public class WithdrawSuccessDialog extends AppBaseDialogFragment {

    TextView tv_message, tv_ok;
    private DialogClickListener dialogClickListener;

    public interface DialogClickListener {
        void onClick();
    }

    /**
     * Arguments are attached through setArguments so the message can be read again by getMessage
     * when the view is built.
     */
    public static WithdrawSuccessDialog getInstance(Bundle bundle) {
        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    private String getMessage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA1", "");
        }
        return "";
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // DeviceScreenUtil turns the 0.85 fraction into a pixel width. The height wraps the
        // message.
        params.width = DeviceScreenUtil.getInstance().getWidth(0.85f);
        params.dimAmount = 0.8f;
        // Only OK ends it, so the screen behind closes with it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_message = getView().findViewById(R.id.tv_message);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_message.setText(getMessage());
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog does not dismiss itself. What happens next is left
        // entirely to the listener.
        if (v.getId() == R.id.tv_ok) {
            if (dialogClickListener != null) {
                dialogClickListener.onClick();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_withdraw_success;
    }
}

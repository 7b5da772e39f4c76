/*
 * Centered, non-cancelable notice with a single OK control; a tap reports to the
 * DialogInterface.OnClickListener from setOnClickListener, or dismisses when none is set.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class MatchExpireDialog extends AppBaseDialogFragment {

    DialogInterface.OnClickListener onClickListener;

    TextView tv_ok;

    public static MatchExpireDialog getInstance(Bundle args) {
        MatchExpireDialog matchExpireDialog = new MatchExpireDialog();
        matchExpireDialog.setArguments(args);
        return matchExpireDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Gravity 17 is Gravity.CENTER; with back press and outside taps disabled, tv_ok is the only
     * way to leave.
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
        this.tv_ok = (TextView) getView().findViewById(R.id.tv_ok);
        this.tv_ok.setOnClickListener(this);
    }

    /**
     * Only tv_ok is registered, so the code passed is -1 (BUTTON_POSITIVE) unless another view is
     * routed here, which would give -2. A set listener is responsible for dismissing.
     */
    public void onClick(View v) {
        if (this.onClickListener != null) {
            this.onClickListener.onClick(getDialog(), v.getId() == R.id.tv_ok ? -1 : -2);
        } else {
            dismiss();
        }
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_match_expire;
    }
}

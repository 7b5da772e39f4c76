/*
 * Confirmation dialog with yes and no buttons that forwards the user's choice to a
 * DialogInterface.OnClickListener supplied by the caller. Callers build it through getInstance and
 * set the listener with setOnClickListener before it is shown. setupDialog styles the window as a
 * centred box, and onClick turns the tapped button into a positive or negative answer.
 */
package com.app.ui.main.cricket.dialogs.clearteamdialog;

import android.app.Dialog;
import android.content.DialogInterface;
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
 * Asks before the selected players are cleared. tv_yes reports BUTTON_POSITIVE and tv_no
 * BUTTON_NEGATIVE to the listener, which dismisses the dialog itself.
 */
public class ClearTeamDialog extends AppBaseDialogFragment {

    DialogInterface.OnClickListener onClickListener;

    TextView tv_yes, tv_no;

    public static ClearTeamDialog getInstance(Bundle bundle) {
        ClearTeamDialog dialog = new ClearTeamDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the value DeviceScreenUtil returns for the fraction 0.8, and dimAmount 0.8
        // darkens what lies behind the dialog.
        params.width = DeviceScreenUtil.getInstance().getWidth(0.8f);
        params.dimAmount = 0.8f;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_yes = getView().findViewById(R.id.tv_yes);
        tv_no = getView().findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(this);
        // Both buttons route to onClick below.
        tv_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just closes the dialog.
        if (onClickListener == null) {
            dismiss();
            return;
        }
        // Any clicked view other than tv_yes is reported as BUTTON_NEGATIVE, and this branch never
        // calls dismiss.
        onClickListener.onClick(getDialog(), v.getId() == R.id.tv_yes ?
                DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_clear_team;
    }
}

/*
 * Shows a centered dialog that closes itself 1200 ms after its views are set up, or earlier when
 * tv_save is tapped. The delayed runnable checks that the activity and a showing dialog still
 * exist before dismissing, so an earlier close leaves it nothing to do.
 */
package com.app.ui.main.kabaddi.dialogs.congratulationdialog;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class CongratulationDialog extends AppBaseDialogFragment {

    TextView tv_save;

    /**
     * The guard returns when the dialog was already closed or the activity is gone; any exception
     * from dismiss is swallowed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getActivity() == null || getDialog() == null || !getDialog().isShowing()) {
                    return;
                }
                dismiss();
            }catch (Exception es){}
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.CENTER;
        // The height is derived from screen width, not height, so the box is sized 0.85 by 0.9 of
        // the width.
        layoutParams.height = DeviceScreenUtil.getInstance().getWidth(0.85f);
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        layoutParams.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // The runnable is never removed, so it still fires after a manual dismiss and relies on
        // its own guard.
        handler.postDelayed(runnable, 1200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                dismiss();
                break;
        }
    }
}

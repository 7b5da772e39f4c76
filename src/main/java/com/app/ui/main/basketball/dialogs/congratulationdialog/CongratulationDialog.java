/*
 * Shows a centred congratulation dialog that closes itself 1200 ms after its view is set up. It
 * closes earlier when the user taps the save text, taps outside or presses back. The timed close
 * runs through a Handler and a Runnable held as fields.
 */
package com.app.ui.main.basketball.dialogs.congratulationdialog;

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
     * Before dismissing, checks that the activity exists and the dialog is still showing, so a
     * timer firing after the dialog has closed or detached does nothing; any other exception is
     * caught.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (getActivity() != null) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismiss();
                    }
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.FullScreenDialogStyle;
        layoutParams.gravity = Gravity.CENTER;
        // Both dimensions come from DeviceScreenUtil.getWidth, with 0.85f for height and 0.9f for
        // width, so the height follows screen width rather than screen height.
        layoutParams.height = DeviceScreenUtil.getInstance().getWidth(0.85f);
        layoutParams.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        layoutParams.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_save = (TextView) getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // Starts the auto-close countdown each time components are initialized.
        handler.postDelayed(runnable, 1200);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                dismiss();
                break;
        }
    }
}

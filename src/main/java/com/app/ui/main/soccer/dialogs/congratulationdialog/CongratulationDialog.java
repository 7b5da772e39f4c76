/*
 * Shows a centered congratulation popup that closes by itself about 1.2 seconds after its view is
 * built, or earlier when tv_save is tapped. initializeComponent wires the button and schedules the
 * runnable on the handler, and the runnable checks that the activity and dialog are still present
 * and showing before dismissing.
 */
package com.app.ui.main.soccer.dialogs.congratulationdialog;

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


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        // Height is a fraction of the screen width, not height, so the popup stays close to
        // square: 85% of the width tall and 90% wide.
        params.height = DeviceScreenUtil.getInstance().getWidth(0.85f);
        params.width = DeviceScreenUtil.getInstance().getWidth(0.90f);

        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_save =  getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        // Delay is in milliseconds, so the popup dismisses itself after 1.2 seconds.
        handler.postDelayed(runnable,1200);

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The delayed run can fire after the fragment is detached or the user has already
                // closed the dialog; these checks skip dismiss in those cases.
                if (getActivity() == null) {
                    return;
                }
                if (getDialog() == null || !getDialog().isShowing()) {
                    return;
                }
                dismiss();
            } catch (Exception e) {
            }
        }
    };

    /**
     * A Handler built with no arguments posts to the Looper of the thread that constructs this
     * fragment.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_save) {
            dismiss();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }


}

/*
 * Shows a centred congratulation dialog that closes by itself about 1.2 seconds after its view is
 * set up, or earlier when tv_save is tapped. The window's height and width are both taken as
 * fractions of the screen width, 0.85 and 0.9. The delayed close goes through a Handler and
 * runnable shared by the class, which check the dialog's state before dismissing.
 */
package com.app.ui.main.cricket.dialogs.congratulationdialog;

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
    public int getLayoutResourceId() {
        return R.layout.dialog_congratualation;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        // The height is derived from the width as well, so the box keeps the same shape on any
        // screen.
        params.height = DeviceScreenUtil.getInstance().getWidth(0.85f);
        params.width = DeviceScreenUtil.getInstance().getWidth(0.9f);
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment activeFragment) {
        return 0;
    }
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        tv_save=getView().findViewById(R.id.tv_save);
        tv_save.setOnClickListener(CongratulationDialog.this);

        // The timer starts once the view is ready; 1200 is in milliseconds.
        handler.postDelayed(runnable, 1200);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try{
                // The runnable can fire after the user has closed the dialog or the fragment has
                // left its activity, so it only dismisses a dialog that is still showing.
                if(getActivity()==null||getDialog()==null||!getDialog().isShowing()){
                    return;
                }
                dismiss();

            }catch (Exception e){}

        }
    };
    /**
     * The no-argument Handler posts to the looper of the thread that constructs this dialog.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                dismiss();
                break;
        }
    }

}

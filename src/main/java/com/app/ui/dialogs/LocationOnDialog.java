/*
 * Bottom dialog built from dialog_location_on with a close icon and a proceed action. The close
 * icon dismisses it directly, while proceed reports -1 (DialogInterface.BUTTON_POSITIVE) to the
 * listener set through setOnClickListener, or dismisses when none is set.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

public class LocationOnDialog extends AppBaseDialogFragment {

    ImageView iv_close;

    DialogInterface.OnClickListener onClickListener;

    TextView tv_proceed;

    public static LocationOnDialog getInstance(Bundle args) {
        LocationOnDialog locationOnDialog = new LocationOnDialog();
        locationOnDialog.setArguments(args);
        return locationOnDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Full-width, content-height window at the bottom edge with the background dimmed to 0.8; back
     * press and outside taps cancel it.
     */
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().getAttributes().windowAnimations = R.style.FullScreenDialogStyle;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void initializeComponent() {
        super.initializeComponent();
        this.iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        // Closing goes straight to dismiss and does not reach onClickListener.
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LocationOnDialog.this.dismiss();
            }
        });
        this.tv_proceed = (TextView) getView().findViewById(R.id.tv_proceed);
        this.tv_proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener receives only the positive code and is left to dismiss the dialog
                // itself; without a listener a proceed tap just closes it.
                if (LocationOnDialog.this.onClickListener != null) {
                    LocationOnDialog.this.onClickListener.onClick(LocationOnDialog.this.getDialog(), -1);
                } else {
                    LocationOnDialog.this.dismiss();
                }
            }
        });
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_location_on;
    }
}

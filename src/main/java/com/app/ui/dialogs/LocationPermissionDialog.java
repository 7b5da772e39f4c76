/*
 * Bottom dialog built from dialog_location_permission with a close icon and a proceed action. Both
 * handlers are anonymous listeners set in initializeComponent: close dismisses at once, proceed
 * forwards -1 (DialogInterface.BUTTON_POSITIVE) to the listener from setOnClickListener, or
 * dismisses when none was given.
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

public class LocationPermissionDialog extends AppBaseDialogFragment {

    ImageView iv_close;

    DialogInterface.OnClickListener onClickListener;

    TextView tv_proceed;

    public static LocationPermissionDialog getInstance(Bundle args) {
        LocationPermissionDialog locationPermissionDialog = new LocationPermissionDialog();
        locationPermissionDialog.setArguments(args);
        return locationPermissionDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Sits at the bottom across the full width with content height and a 0.8 dim; back press and
     * an outside tap both cancel it.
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
        // Close bypasses onClickListener entirely.
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LocationPermissionDialog.this.dismiss();
            }
        });
        this.tv_proceed = (TextView) getView().findViewById(R.id.tv_proceed);
        this.tv_proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a listener set the dialog stays open until the listener closes it;
                // getDialog hands over the underlying Dialog so the listener can dismiss it.
                if (LocationPermissionDialog.this.onClickListener != null) {
                    LocationPermissionDialog.this.onClickListener.onClick(LocationPermissionDialog.this.getDialog(), -1);
                } else {
                    LocationPermissionDialog.this.dismiss();
                }
            }
        });
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_location_permission;
    }
}

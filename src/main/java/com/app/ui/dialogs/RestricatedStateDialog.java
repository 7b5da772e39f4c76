/*
 * Bottom dialog from dialog_restricated_state offering a close icon and a proceed action. Close
 * dismisses directly; proceed passes -1 (DialogInterface.BUTTON_POSITIVE) and the underlying
 * Dialog to the listener from setOnClickListener, and falls back to dismiss when no listener is
 * set.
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

public class RestricatedStateDialog extends AppBaseDialogFragment {

    ImageView iv_close;

    DialogInterface.OnClickListener onClickListener;

    TextView tv_proceed;

    public static RestricatedStateDialog getInstance(Bundle args) {
        RestricatedStateDialog restricatedStateDialog = new RestricatedStateDialog();
        restricatedStateDialog.setArguments(args);
        return restricatedStateDialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Full-width, content-height, bottom-aligned window dimmed to 0.8 that back press or an
     * outside tap cancels.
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
        // Close does not consult onClickListener.
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RestricatedStateDialog.this.dismiss();
            }
        });
        this.tv_proceed = (TextView) getView().findViewById(R.id.tv_proceed);
        this.tv_proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When a listener exists the dialog stays open after the tap, so the listener
                // decides whether to dismiss; this dialog sends no negative code.
                if (RestricatedStateDialog.this.onClickListener != null) {
                    RestricatedStateDialog.this.onClickListener.onClick(RestricatedStateDialog.this.getDialog(), -1);
                } else {
                    RestricatedStateDialog.this.dismiss();
                }
            }
        });
    }

    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        return 0;
    }

    public int getLayoutResourceId() {
        return R.layout.dialog_restricated_state;
    }
}

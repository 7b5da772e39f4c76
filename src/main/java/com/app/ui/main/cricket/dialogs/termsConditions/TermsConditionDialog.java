/*
 * Shows a web page, whose address arrives as the DATA string argument, in a WebView inside a
 * bottom-anchored dialog. getInstance attaches the arguments, and setupDialog sizes and places the
 * window. initializeComponent binds the views, wires the close control and then loads the address.
 * Tapping the close control dismisses the dialog.
 */
package com.app.ui.main.cricket.dialogs.termsConditions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

/**
 * The withdrawal terms page (bank or Paytm) whose URL comes in "DATA", in a web view.
 */
public class TermsConditionDialog extends AppBaseDialogFragment {

    WebView web_view;
    View iv_close;

    public static TermsConditionDialog getInstance(Bundle bundle) {
        TermsConditionDialog dialog = new TermsConditionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns an empty string both when no arguments were set and when DATA is absent or null, so
     * loadUrl never receives null.
     */
    private String getUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        // Height and width come from DeviceScreenUtil with factors 0.8 and 1.0, and bottom gravity
        // pins the dialog to the lower edge of the screen.
        params.height = DeviceScreenUtil.getInstance().getHeight(0.8f);
        params.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        web_view = getView().findViewById(R.id.web_view);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getUrl());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_terms_condition;
    }
}

/*
 * Shows terms HTML passed in the fragment arguments inside a WebView, in a bottom-anchored,
 * full-width dialog that can be cancelled or closed with the close icon. initializeComponent reads
 * the screen height, binds the views and then calls setupWebView, which loads the HTML and fixes
 * the WebView height at 60% of the screen height. resize lets a JavaScript caller set the WebView
 * to a reported height, capped at that same 60% limit, with the change applied on the UI thread.
 */
package com.app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;
import com.utilities.DeviceScreenUtil;

public class TermsAndConditionsBottomSheetDialogFragment extends AppBaseDialogFragment {
    int deviceHeight;
    TextView tv_title;
    WebView web_view;
    ImageView iv_close;

    /**
     * Returns the HTML stored under the "DATA" argument, or an empty string when the fragment has
     * no arguments; Bundle.getString yields null if the key is missing.
     */
    private String getTerms() {
        Bundle bundle = getArguments();
        if (bundle != null)
            return bundle.getString("DATA");
        return "";
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Must be read before setupWebView, which sizes the WebView from it.
        deviceHeight = DeviceScreenUtil.getInstance().getHeight();
        tv_title = getView().findViewById(R.id.tv_title);
        web_view = getView().findViewById(R.id.web_view);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setupWebView();
    }

    private void setupWebView() {
        // A fully transparent background lets the dialog's own layout show behind the page.
        web_view.setBackgroundColor(0x00000000);
        // Uses hardware layers on API 19 and later and software rendering on older versions.
        if (Build.VERSION.SDK_INT >= 19) {
            web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web_view.loadDataWithBaseURL("", getTerms(), "text/html", "UTF-8", "");
        // Example: a 2000-pixel-tall screen gives 1200 pixels, which stays the WebView height
        // until resize changes it.
        float height = Math.round(deviceHeight * 0.6f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
        params.height = Math.round(height * 1.0f);
        web_view.setLayoutParams(params);
    }

    @JavascriptInterface
    public void resize(final float height) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                float webHeight = height;
                // Clamps to the same 60% cap: with a 2000-pixel screen, a reported 1500 becomes
                // 1200 while 800 stays 800.
                webHeight = height > Math.round(deviceHeight * 0.6f) ? Math.round(deviceHeight * 0.6f) : height;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web_view.getLayoutParams();
                params.height = Math.round(webHeight * 1.0f);
                web_view.setLayoutParams(params);
            }
        });
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_bottom_sheet_dialog;
    }
}

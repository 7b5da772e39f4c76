/*
 * Loads a web page inside the activity, with the toolbar title and the URL taken from the DATA1
 * and DATA extras. Back steps through the page history before it leaves the screen.
 */
package com.app.ui.main.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.ui.main.ToolbarFragment;

/**
 * Shows the page at the DATA extra's URL under the DATA1 extra's title.
 */
public class WebViewActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    WebView web_view;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        // The toolbar is set up only when the fragment is found; otherwise the page still loads,
        // just without a title.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle(getIntent().getStringExtra("DATA1"));
        }
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("DATA"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity closes only once there is no earlier
        // page.
        if (web_view.canGoBack()) {
            web_view.goBack();
            return;
        }
        super.onBackPressed();
    }
}

package com.app.ui.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;

/**
 * The bar at the top of a screen (R.id.fragment_toolbar): a back button and the screen's title
 * (its manifest label until the screen sets another with setLeftTitle).
 */
public class ToolbarFragment extends AppBaseFragment {

    ImageView iv_back;
    TextView tv_title_left;
    Activity activity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_toolbar;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_back = getView().findViewById(R.id.iv_back);
        tv_title_left = getView().findViewById(R.id.tv_title_left);
        iv_back.setOnClickListener(this);
        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null && tv_title_left.getText().length() == 0) {
            tv_title_left.setText(activity.getTitle());
        }
    }

    /**
     * Ties the bar to the screen: back closes it and the title is its label.
     */
    public void setToolbarView(AppBaseActivity activity) {
        this.activity = activity;
        if (tv_title_left != null) {
            tv_title_left.setText(activity.getTitle());
        }
    }

    public void setLeftTitle(String title) {
        if (tv_title_left != null) {
            tv_title_left.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back && activity != null) {
            activity.onBackPressed();
        }
    }
}

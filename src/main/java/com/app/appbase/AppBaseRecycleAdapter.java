/*
 * Base class for list adapters, adding text and visibility helpers on top of BaseRecycleAdapter.
 */
package com.app.appbase;

import android.view.View;

import com.base.BaseRecycleAdapter;

/**
 * Adapter base of the app's lists.
 */
public abstract class AppBaseRecycleAdapter extends BaseRecycleAdapter {

    public boolean isValidString(String data) {
        // Rejects null, blank text and "null" in any case; " null " passes.
        return data != null && !data.trim().isEmpty() && !data.equalsIgnoreCase("null");
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Changes visibility only when it differs; ignores a null view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

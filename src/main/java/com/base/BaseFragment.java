package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: inflates getLayoutResourceId and calls initializeComponent once the view exists.
 * A view made again (back from the back stack, or a pager page coming back) also gets
 * viewCreateFromBackStack.
 */
public abstract class BaseFragment extends Fragment {

    private boolean viewCreatedBefore;

    public abstract int getLayoutResourceId();

    public void initializeComponent() {

    }

    public void viewCreateFromBackStack() {

    }

    /**
     * Called by the host when this fragment's page becomes the shown one.
     */
    public void onPageSelected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResourceId() == 0) {
            return null;
        }
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeComponent();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After the views got their saved state back (a pager its page), so that what
        // viewCreateFromBackStack changes is not undone by it.
        if (viewCreatedBefore) {
            viewCreateFromBackStack();
        }
        viewCreatedBefore = true;
    }
}

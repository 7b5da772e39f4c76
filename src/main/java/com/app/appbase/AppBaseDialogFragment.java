/*
 * Base class for the app's dialogs. It builds a full-screen-styled Dialog whose back press and
 * cancel first ask the subclass hooks. It inflates the subclass layout, then calls
 * initializeComponent once the view exists. Web responses, progress bars, messages and web-view
 * navigation are passed to the host activity only when that host is an AppBaseActivity; otherwise
 * they are dropped. User data comes from the application-wide UserPrefs, and the dialog removes
 * itself as a prefs listener when destroyed.
 */
package com.app.appbase;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.R;
import com.app.model.CustomIconModel;
import com.app.model.ReferEarnModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.preferences.UserPrefs;
import com.rest.WebRequestHelper;

/**
 * Base of the app's dialogs: a FullScreenDialogStyle dialog showing getLayoutResourceId, set up
 * by setupDialog; back press and cancel go to handleOnBackPress / handleOnCancel first.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    public String currency_symbol = "₹";

    /**
     * Returning 0 means the dialog has no content view: onCreateView returns null, and
     * onViewCreated and initializeComponent are never called.
     */
    public abstract int getLayoutResourceId();

    public abstract int getFragmentContainerResourceId(BaseFragment fragment);

    /**
     * Runs from onViewCreated, after the layout is inflated, so subclasses can look up their views
     * here. The default does nothing.
     */
    public void initializeComponent() {

    }

    /**
     * Return true when the back press was handled here (the dialog then stays).
     */
    public boolean handleOnBackPress() {
        return false;
    }

    /**
     * Return true when the cancel (outside touch) was handled here (the dialog then stays).
     */
    public boolean handleOnCancel() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An anonymous Dialog subclass lets the two hooks run before the default behaviour. Its
        // theme is FullScreenDialogStyle.
        return new Dialog(requireActivity(), R.style.FullScreenDialogStyle) {
            @Override
            public void onBackPressed() {
                // When the hook returns false, the default Dialog back handling runs. On a
                // cancelable dialog that calls cancel(), so an unhandled back press also goes
                // through handleOnCancel.
                if (!handleOnBackPress()) {
                    super.onBackPressed();
                }
            }

            @Override
            public void cancel() {
                // Only when handleOnCancel returns false is the dialog actually cancelled and
                // closed.
                if (!handleOnCancel()) {
                    super.cancel();
                }
            }
        };
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // requestWindowFeature works only before the window's content is set. That is why the
        // title bar is removed here and not after the view is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout, null is returned and the fragment gets no view.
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
    public void onDestroy() {
        // Unregisters from the shared prefs on destroy, whether or not a subclass registered this
        // dialog.
        getUserPrefs().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            // Auth and update handling is left to the host activity; nothing happens when the
            // dialog is detached.
            activity.handleAuthAndUpdateResponse(webRequest);
        }
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {

    }

    @Override
    public void customIconUpdate(CustomIconModel customIconModel) {

    }

    private AppBaseActivity getAppBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null when the dialog is detached or hosted by another activity type. That turns every
        // forwarding helper below into a no-op.
        return activity instanceof AppBaseActivity ? (AppBaseActivity) activity : null;
    }

    public WebRequestHelper getWebRequestHelper() {
        AppBaseActivity activity = getAppBaseActivity();
        // Can return null, so callers must check before sending requests.
        return activity == null ? null : activity.getWebRequestHelper();
    }

    public UserPrefs getUserPrefs() {
        // Always reads the prefs through the application singleton, not through a copy held by the
        // dialog.
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    public void updateUserInPrefs() {
        getUserPrefs().updateLoggedInUser(getUserModel());
    }

    public ReferEarnModel getReferEarnModel() {
        return getUserPrefs().getReferEarnModel();
    }

    public boolean isValidActivity() {
        // False when there is no activity, the activity is finishing, or the dialog is not added.
        // UI work should stop in any of these cases.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    public boolean isValidString(String data) {
        // Rejects null, blank text and "null" in any case. " null " passes, because only the blank
        // check trims.
        return data != null && !data.trim().isEmpty() && !data.equalsIgnoreCase("null");
    }

    public void updateViewVisibitity(View view, int visibility) {
        // setVisibility is called only when the value actually changes; a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        // Returns a new manager on each call, because one LayoutManager cannot serve two
        // RecyclerViews.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public void displayProgressBar(boolean cancelable) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.displayProgressBar(cancelable);
        }
    }

    public void dismissProgressBar() {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.dismissProgressBar();
        }
    }

    public void showErrorMsg(String message) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.showErrorMsg(message);
        }
    }

    public void showCustomToast(String message) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.showCustomToast(message);
        }
    }

    /**
     * The message in a dialog with an OK button, over this dialog.
     */
    public void displayErrorDialog(String message) {
        // Shows nothing when the host is gone or the message is blank or "null".
        if (!isValidActivity() || !isValidString(message)) {
            return;
        }
        // Built on the host activity. The OK button has no listener, so tapping it just dismisses
        // the alert.
        new AlertDialog.Builder(requireActivity())
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void goToWebViewActivity(Bundle bundle) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.goToWebViewActivity(bundle);
        }
    }
}

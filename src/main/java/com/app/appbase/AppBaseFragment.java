/*
 * Base class for the app's fragments. Web responses, progress bars with an optional message,
 * errors, toasts and web-view navigation are passed to the host only when it is an
 * AppBaseActivity; otherwise they are dropped. User, refer-earn and playing-history data are read
 * from the application-wide UserPrefs. The fragment unregisters itself from those prefs on
 * destroy. Its lifecycle checks treat a fragment with no activity or no attachment as finishing.
 */
package com.app.appbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.CustomIconModel;
import com.app.model.PlayingHistoryModel;
import com.app.model.ReferEarnModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.preferences.UserPrefs;
import com.rest.WebRequestHelper;

/**
 * Base of the app's fragments: the host activity's helpers, reached from the fragment.
 */
public abstract class AppBaseFragment extends BaseFragment implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    public String currency_symbol = "₹";

    @Override
    public void onDestroy() {
        // Unregisters from the shared prefs on destroy, whether or not this fragment registered.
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
            // Auth and update handling is left to the host activity. When the fragment is
            // detached, the response gets no shared handling.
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
        // Null when detached or hosted by another activity type. Every forwarding helper then does
        // nothing.
        return activity instanceof AppBaseActivity ? (AppBaseActivity) activity : null;
    }

    public WebRequestHelper getWebRequestHelper() {
        AppBaseActivity activity = getAppBaseActivity();
        // Can return null; check before building a request.
        return activity == null ? null : activity.getWebRequestHelper();
    }

    public UserPrefs getUserPrefs() {
        // Reads the same application-wide prefs that the dialogs use.
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    public ReferEarnModel getReferEarnModel() {
        return getUserPrefs().getReferEarnModel();
    }

    public PlayingHistoryModel getPlayingHistoryModel() {
        return getUserPrefs().getPlayingHistoryModel();
    }

    public FragmentManager getChildFm() {
        // Child fragments shown through this manager live inside this fragment and are removed
        // with it.
        return getChildFragmentManager();
    }

    /**
     * True once the fragment has left its activity or the activity is closing.
     */
    public boolean isFinishing() {
        // Also true before the fragment is attached, because getActivity() is null then.
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    public boolean isValidActivity() {
        return !isFinishing();
    }

    public boolean isValidString(String data) {
        // Rejects null, blank text and "null" in any case. A padded " null " still passes, because
        // only the blank check trims.
        return data != null && !data.trim().isEmpty() && !data.equalsIgnoreCase("null");
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Skips a null view, and skips setVisibility when the value is already set.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        // Returns a new manager on each call; a LayoutManager cannot be shared between lists.
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    public void displayProgressBar(boolean cancelable) {
        // Passes a null message, so the activity chooses what text to show.
        displayProgressBar(cancelable, null);
    }

    public void displayProgressBar(boolean cancelable, String message) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            // Nothing is shown once the fragment is detached from an AppBaseActivity.
            activity.displayProgressBar(cancelable, message);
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

    public void goToWebViewActivity(Bundle bundle) {
        AppBaseActivity activity = getAppBaseActivity();
        if (activity != null) {
            activity.goToWebViewActivity(bundle);
        }
    }
}

/*
 * An abstract base activity that subclasses extend by supplying a layout id and optionally a
 * container id and an initializeComponent body. onCreate sets the layout and then runs the
 * subclass setup. Web responses pass through a shared handler that reacts to 401 and 412 codes.
 * Each instance keeps its own lazily built request helper, one reused progress dialog and one
 * match-expiry dialog, while user and match data come from the application-wide singleton and its
 * prefs. The navigation helpers start the matching cricket, soccer, basketball or kabaddi screen
 * or dialog based on the application's current game, all with the same fade transition.
 */
package com.app.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.R;
import com.app.model.ContestModel;
import com.app.model.CustomIconModel;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.dialogs.DialogRevealProperty;
import com.app.ui.dialogs.MatchExpireDialog;
import com.app.ui.dialogs.UserProfileDialog;
import com.app.ui.main.addcash.AddCashActivity;
import com.app.ui.main.contestinvite.ContestInviteActivity;
import com.app.ui.main.dashboard.DashboardPageActivity;
import com.app.ui.main.dashboard.more.affiliateuserlb.AffiliateUserLeaderboardActivity;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderboardActivity;
import com.app.ui.main.dashboard.profile.posts.PostsActivity;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.app.ui.main.dashboard.profile.quickverify.QuickVerificationActivity;
import com.app.ui.main.dashboard.profile.transactionhistory.TransactionHistoryActivity;
import com.app.ui.main.dashboard.profile.withdrawhistory.WithdrawHistoryActivity;
import com.app.ui.main.withdrawcash.AffiliateWithdrawActivity;
import com.app.ui.main.withdrawcash.WithdrawActivity;
import com.app.ui.main.couponredeem.CouponRedeemActivity;
import com.app.ui.main.dashboard.feeds.reactions.ReactionsActivity;
import com.app.ui.main.dashboard.more.invite.InviteActivity;
import com.app.ui.main.webview.WebViewActivity;
import com.awss3.S3BucketHelper;
import com.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.preferences.UserPrefs;
import com.rest.WebRequestHelper;
import com.rest.WebServices;
import com.utilities.DeviceScreenUtil;

import java.text.DecimalFormat;

/**
 * Base of every screen: sets the layout, calls initializeComponent, and offers the helpers the
 * screens share (requests, progress, messages, images, navigation).
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener,
        WebServiceResponseListener, UserPrefs.UserPrefsListener {

    /**
     * Public and mutable, so subclasses and callers can read or replace the rupee sign used as the
     * default currency symbol.
     */
    public String currency_symbol = "₹";

    /**
     * Created on first use by getWebRequestHelper and kept for the life of this screen, so every
     * request from one screen shares one helper bound to this listener.
     */
    private WebRequestHelper webRequestHelper;
    /**
     * One dialog per screen, built on the first displayProgressBar call and reused afterwards, so
     * repeated calls update its message instead of stacking dialogs.
     */
    private Dialog progressDialog;
    /**
     * Stays set after the first display and is never reset here, which makes it the guard that
     * blocks a second match-expiry dialog.
     */
    private MatchExpireDialog matchExpireDialog;

    /**
     * Subclasses return the layout that onCreate passes to setContentView.
     */
    public abstract int getLayoutResourceId();

    /**
     * Hook that runs once, right after the layout is set, so views can be looked up here.
     */
    public void initializeComponent() {

    }

    /**
     * The container changeFragment puts a fragment into; 0 means the screen has none.
     */
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        // With this default, changeFragment returns without doing anything until a subclass
        // supplies a real container id.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeComponent, or view lookups in the subclass setup
        // would find nothing.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        initializeComponent();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen from the shared prefs listeners, so user updates no longer reach a
        // destroyed activity.
        getUserPrefs().removeListener(this);
        // Closing the progress dialog before the window goes away keeps Android from reporting a
        // leaked window.
        dismissProgressBar();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empty hook that subclasses may override to react before a response is handled.
     */
    @Override
    public void onWebRequestPreResponse(WebRequest webRequest) {

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Subclasses that override this should still route responses here (or call
        // handleAuthAndUpdateResponse) to keep the 401 and 412 handling.
        handleAuthAndUpdateResponse(webRequest);
    }

    /**
     * 401: the token is no longer known, so the stored user is dropped; 412: the app must be
     * updated. Both show the server's message.
     */
    public void handleAuthAndUpdateResponse(WebRequest webRequest) {
        // Only these two codes are acted on; every other status falls through with no effect.
        if (webRequest.getResponseCode() == 401) {
            // The stored user is cleared before the message shows, so listeners see the signed-out
            // state.
            getUserPrefs().clearLoggedInUser();
            showErrorMsg(getResponseMessage(webRequest, "Your session has expired. Please login again."));
        } else if (webRequest.getResponseCode() == 412) {
            showErrorMsg(getResponseMessage(webRequest, "A new version of the app is available. Please update to continue."));
        }
    }

    /**
     * Prefers the server's message over the built-in text. For example, a body of
     * {"message":"Token expired"} yields "Token expired". A body whose message is blank or the
     * text "null" returns the default.
     */
    private String getResponseMessage(WebRequest webRequest, String defaultMessage) {
        try {
            // Any parse failure, such as a non-JSON body, is caught below and falls back to the
            // default message.
            AppBaseResponseModel responseModel = new Gson().fromJson(webRequest.getResponseString(), AppBaseResponseModel.class);
            if (responseModel != null && isValidString(responseModel.getMessage())) {
                return responseModel.getMessage();
            }
        } catch (Exception e) {
            printLog("getResponseMessage", String.valueOf(e.getMessage()));
        }
        return defaultMessage;
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {

    }

    @Override
    public void customIconUpdate(CustomIconModel customIconModel) {

    }

    /**
     * Lazy creation means no helper exists until the first request is made from this screen.
     */
    public WebRequestHelper getWebRequestHelper() {
        if (webRequestHelper == null) {
            webRequestHelper = new WebRequestHelper(this);
        }
        return webRequestHelper;
    }

    public FragmentManager getFm() {
        return getSupportFragmentManager();
    }

    /**
     * Every screen reads and writes the same prefs object owned by the application.
     */
    public UserPrefs getUserPrefs() {
        return MyApplication.getInstance().getUserPrefs();
    }

    public UserModel getUserModel() {
        return getUserPrefs().getLoggedInUser();
    }

    /**
     * Uploads files to the signed-in user's bucket; null without a signed-in user.
     */
    public S3BucketHelper getS3Helper() {
        // A new helper is built on each call, and callers must handle null when no one is signed
        // in.
        return getUserModel() == null ? null : new S3BucketHelper(this);
    }

    /**
     * Stores the (changed) signed-in user again so every listener redraws from it.
     */
    public void updateUserInPrefs() {
        // Passes the prefs' own user back into them, so callers change the object from
        // getUserModel first and then call this to notify listeners.
        getUserPrefs().updateLoggedInUser(getUserModel());
    }

    /**
     * Asks for the signed-in user's profile; the application stores the answer.
     */
    public void callGetProfile() {
        // The application instance is passed in place of this screen, so the answer is not
        // delivered to this activity's onWebRequestResponse.
        getWebRequestHelper().getProfile(MyApplication.getInstance());
    }

    /**
     * Puts the fragment into this screen's container, replacing (or adding to) what is there.
     */
    public void changeFragment(BaseFragment fragment, boolean isAddToBackStack, boolean clearBackStack,
                               int animationType, boolean isReplace) {
        // The container is looked up per fragment, so a subclass can send different fragments to
        // different containers. A result of 0 skips the change without any error.
        int containerId = getFragmentContainerResourceId(fragment);
        if (containerId == 0) {
            return;
        }
        FragmentManager fm = getFm();
        // Pops every back stack entry, including the first one, before the new transaction, so the
        // new fragment starts a fresh stack.
        if (clearBackStack && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Any nonzero value selects the same fade animations for enter, exit and their pop
        // counterparts. The exact value is not used otherwise.
        if (animationType != 0) {
            ft.setCustomAnimations(R.anim.enter_alpha, R.anim.exit_alpha, R.anim.enter_alpha, R.anim.exit_alpha);
        }
        // The simple class name serves as both the fragment tag and the back stack name, so two
        // instances of one class share a tag.
        String tag = fragment.getClass().getSimpleName();
        if (isReplace) {
            ft.replace(containerId, fragment, tag);
        } else {
            ft.add(containerId, fragment, tag);
        }
        if (isAddToBackStack) {
            ft.addToBackStack(tag);
        }
        // commit schedules the change instead of running it now, and like any fragment commit it
        // must happen before the activity saves its state.
        ft.commit();
    }

    public boolean isValidString(String data) {
        // Null, empty, whitespace-only and the literal "null" in any case (for example "NULL") are
        // invalid. " null " with spaces counts as valid, because the "null" check runs on the
        // untrimmed text.
        return data != null && !data.trim().isEmpty() && !data.equalsIgnoreCase("null");
    }

    /**
     * Null views are ignored, and visibility is set only when it actually changes.
     */
    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Two decimals: 8.5f gives "8.50".
     */
    public String getValidDecimalFormat(float value) {
        // Always two fraction digits and no grouping, so 1234.5f gives "1234.50". DecimalFormat
        // uses the default locale's symbols, so the separator can be a comma on some devices.
        return new DecimalFormat("0.00").format(value);
    }

    public void setHtmlText(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        // Invalid input clears the view instead of leaving old text in place.
        textView.setText(isValidString(html) ? Html.fromHtml(html) : "");
    }

    public void printLog(String tag, String message) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(message));
    }

    public LinearLayoutManager getVerticalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    public LinearLayoutManager getHorizentalLinearLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * A vertical list that does not scroll itself: it lays out every row, for lists placed inside
     * a scrolling parent.
     */
    public LinearLayoutManager getFullHeightLinearLayoutManager() {
        // Returning false from canScrollVertically leaves vertical scrolling to the parent view.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public GridLayoutManager getGridLayoutManager(int spanCount) {
        return new GridLayoutManager(this, spanCount);
    }

    public void displayProgressBar(boolean cancelable) {
        displayProgressBar(cancelable, null);
    }

    /**
     * Can be called repeatedly while loading. Each call refreshes the message and the cancelable
     * flag on the one shared dialog.
     */
    public void displayProgressBar(boolean cancelable, String message) {
        // A finishing activity cannot show a dialog, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.ProgressDialogStyle);
            progressDialog.setContentView(R.layout.dialog_progress);
        }
        TextView tv_progress_message = progressDialog.findViewById(R.id.tv_progress_message);
        // A missing message hides the text view entirely, so the dialog shows only the spinner.
        tv_progress_message.setText(isValidString(message) ? message : "");
        updateViewVisibitity(tv_progress_message, isValidString(message) ? View.VISIBLE : View.GONE);
        progressDialog.setCancelable(cancelable);
        // Touches outside never close it; only the back key can, and only when cancelable is true.
        progressDialog.setCanceledOnTouchOutside(false);
        // Skipping show while the dialog is visible lets a second call just update the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever built or when it is already hidden.
     */
    public void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrorMsg(String message) {
        // Blank or "null" messages are dropped silently, and so are messages sent while the screen
        // is finishing.
        if (isFinishing() || !isValidString(message)) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showCustomToast(String message) {
        if (isFinishing() || !isValidString(message)) {
            return;
        }
        // Inflates the custom layout with no parent, and the toast uses the resulting view as its
        // content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast_message)).setText(message);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void showNetWorkErrorMessage() {
        showErrorMsg("No internet connection. Please check your network and try again.");
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still provides a window token, so the keyboard
            // can be hidden.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns false, and leaves the clipboard unchanged, when the text is invalid or the clipboard
     * service is unavailable.
     */
    public boolean copyToClipboard(String text) {
        if (!isValidString(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /**
     * Shares text: channel 1 through WhatsApp, 8 by SMS, any other through the system chooser.
     */
    public void shareContent(Context context, String text, int channel) {
        Intent intent;
        // Channel 8 sends through the smsto: scheme with the text as sms_body. Every other channel
        // uses a plain-text ACTION_SEND.
        if (channel == 8) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Channel 1 pins the intent to one package with no chooser fallback, so if that app is
            // missing, startActivity throws and the catch below shows the error.
            if (channel == 1) {
                intent.setPackage("com.whatsapp");
            } else {
                // All other channel numbers, such as 0 or 5, go through the system chooser.
                intent = Intent.createChooser(intent, "Share via");
            }
        }
        // Uses the given context instead of this activity to start the share. A missing handler
        // ends in a toast, not a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showErrorMsg("No app found to share with.");
        }
    }

    /**
     * Opens the url, in the given app when it is installed, else in any app that can.
     */
    public void openPage(Activity activity, String url, String preferredPkg) {
        if (!isValidString(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The preferred package is tried only when it resolves to an installed activity. Otherwise
        // the package is cleared, so any app that can show the url gets the intent.
        if (isValidString(preferredPkg)) {
            intent.setPackage(preferredPkg);
            // Package resolution uses the passed activity's package manager.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showErrorMsg("No app found to open this page.");
        }
    }

    /**
     * Uses -1 as the size, which loads at Glide's own size without an override.
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        loadImage(context, imageView, progressBar, url, placeholder, -1);
    }

    /**
     * Loads the url into the view (size > 0 limits it to size x size px); an empty url shows the
     * placeholder. The progress bar shows while loading.
     */
    public void loadImage(Context context, ImageView imageView, ProgressBar progressBar, String url, int placeholder, int size) {
        // Drops the call for a missing context or view instead of failing later.
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses a destroyed activity, so a load started after the screen is gone is
        // skipped.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        loadImage(Glide.with(context), imageView, progressBar, url, placeholder, size);
    }

    /**
     * A fragment that is no longer attached to an activity is skipped. This overload never limits
     * the size.
     */
    public void loadImage(Fragment fragment, ImageView imageView, ProgressBar progressBar, String url, int placeholder) {
        if (fragment == null || fragment.getActivity() == null || imageView == null) {
            return;
        }
        loadImage(Glide.with(fragment), imageView, progressBar, url, placeholder, -1);
    }

    private void loadImage(RequestManager requestManager, ImageView imageView, final ProgressBar progressBar,
                           String url, int placeholder, int size) {
        // With no usable url, the pending request for this view is cleared first, so an earlier
        // load cannot land later (for example in a reused list row). Then the placeholder is set.
        if (!isValidString(url)) {
            requestManager.clear(imageView);
            imageView.setImageResource(placeholder);
            // INVISIBLE instead of GONE keeps the progress bar's space, so the layout does not
            // shift.
            updateViewVisibitity(progressBar, View.INVISIBLE);
            return;
        }
        updateViewVisibitity(progressBar, View.VISIBLE);
        // The placeholder is also the error image, so a failed load looks the same as an empty
        // url.
        RequestBuilder<Drawable> request = requestManager.load(url).placeholder(placeholder).error(placeholder);
        // size > 0 scales the image to size x size px; 0 or a negative value keeps Glide's default
        // sizing.
        if (size > 0) {
            request = request.override(size, size);
        }
        // Both callbacks only hide the progress bar and return false, so Glide still puts the
        // loaded image or the error drawable into the view itself.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                updateViewVisibitity(progressBar, View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                updateViewVisibitity(progressBar, View.INVISIBLE);
                return false;
            }
        }).into(imageView);
    }

    /**
     * A join is possible only while the selected match has not started; otherwise the
     * match-expired notice is shown.
     */
    public boolean checkContestJoinAvailable(ContestModel contestModel) {
        // Reads the match the application currently has selected, not anything stored in the
        // contest.
        MatchModel matchModel = MyApplication.getInstance().getSelectedMatch();
        // With no contest or no selected match, the method returns false and shows nothing to the
        // user.
        if (contestModel == null || matchModel == null) {
            return false;
        }
        if (matchModel.isMatchTimeExpire()) {
            showMatchExpireDialog();
            return false;
        }
        return true;
    }

    /**
     * Shown once per screen; its OK closes the screen, since the match can no longer be played.
     */
    public void showMatchExpireDialog() {
        // isStateSaved blocks showing after the activity has saved its state, since a
        // DialogFragment show at that point would fail. An existing dialog reference also blocks a
        // second one, even one that was closed without OK.
        if (matchExpireDialog != null || isFinishing() || getFm().isStateSaved()) {
            return;
        }
        // getInstance receives null, so the dialog gets no arguments.
        matchExpireDialog = MatchExpireDialog.getInstance(null);
        matchExpireDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before finishing, so the dialog is not left attached to a closing
                // screen.
                matchExpireDialog.dismiss();
                finish();
            }
        });
        matchExpireDialog.show(getFm(), matchExpireDialog.getClass().getSimpleName());
    }

    /**
     * Asks before leaving team building with unsaved changes; "Discard" closes the screen.
     */
    public void showDiscardTeamPopup() {
        if (isFinishing()) {
            return;
        }
        // Cancel has no listener, so it only closes the dialog and the screen stays open.
        new AlertDialog.Builder(this)
                .setTitle("Discard team?")
                .setMessage("The changes to this team will be lost.")
                .setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * A null bundle gives an intent with no extras.
     */
    private Intent newIntent(Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * The transition override has to follow startActivity directly to apply to this launch.
     */
    private void goToActivity(Class<? extends Activity> activityClass, Bundle bundle) {
        startActivity(newIntent(activityClass, bundle));
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /*
     * Navigation helpers.
     */

    /**
     * The current sport's congratulation on a joined contest; it closes itself.
     */
    public void showCongratulationDialog() {
        // Any game other than soccer, basketball or kabaddi, or no current game at all, gets the
        // cricket dialog.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        AppBaseDialogFragment dialog;
        if (gameModel != null && gameModel.isSoccer()) {
            dialog = new com.app.ui.main.soccer.dialogs.congratulationdialog.CongratulationDialog();
        } else if (gameModel != null && gameModel.isBasketBall()) {
            dialog = new com.app.ui.main.basketball.dialogs.congratulationdialog.CongratulationDialog();
        } else if (gameModel != null && gameModel.isKabaddi()) {
            dialog = new com.app.ui.main.kabaddi.dialogs.congratulationdialog.CongratulationDialog();
        } else {
            dialog = new com.app.ui.main.cricket.dialogs.congratulationdialog.CongratulationDialog();
        }
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The profile sheet, revealed from the anchor's centre; each of its rows opens its screen.
     */
    public void showUserProfileDialog(View anchor) {
        // The anchor's window position plus half its size gives the reveal centre. For example, an
        // anchor at (100, 200) that is 40x40 px gives (120, 220).
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        DeviceScreenUtil screen = DeviceScreenUtil.getInstance();
        final UserProfileDialog dialog = new UserProfileDialog();
        // The end radius is the screen's diagonal, about 2203 px on 1080x1920, which is enough to
        // cover the whole screen from any centre.
        dialog.setDialogRevealProperty(new DialogRevealProperty(location[0] + anchor.getWidth() / 2,
                location[1] + anchor.getHeight() / 2, 0, (float) Math.hypot(screen.getWidth(), screen.getHeight()), 400));
        dialog.setWalletDialogListener(new UserProfileDialog.ProfileDialogListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before the tapped row's screen opens.
                dialog.dismiss();
                openProfileSheetRow(view.getId());
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Maps a tapped row id to its screen. Ids not listed here do nothing.
     */
    private void openProfileSheetRow(int viewId) {
        Bundle bundle = new Bundle();
        switch (viewId) {
            case R.id.iv_change_avatar:
            case R.id.iv_my_profile:
                UserModel userModel = getUserModel();
                // Both the avatar row and the profile row open the own profile. With no signed-in
                // user, DATA is an empty string.
                bundle.putString("DATA", userModel == null ? "" : String.valueOf(userModel.getId()));
                gotoMyProfileActivity(bundle);
                break;
            case R.id.iv_my_leaderboard:
                goToLeaderboardActivity(null);
                break;
            case R.id.iv_my_wallet:
                goToMyWalletActivity(null);
                break;
            case R.id.iv_my_rewards:
                goToRewardsActivity();
                break;
            case R.id.iv_my_invite:
                goToInviteActivity(null);
                break;
            case R.id.iv_my_points:
                // DATA1 is the page title and DATA the url that the web view loads.
                bundle.putString("DATA1", "Fantasy Points System");
                bundle.putString("DATA", WebServices.GetFantasyPoints());
                goToWebViewActivity(bundle);
                break;
            case R.id.iv_my_history:
                goToPlayingHistoryActivity();
                break;
            case R.id.iv_my_verify:
                goToQuickVerificationActivity(null);
                break;
            case R.id.iv_my_affiliate:
                goToAffiliateUserLeaderboardActivity(null);
                break;
        }
    }

    public void goToRedeemCodeActivity(Bundle bundle) {
        goToActivity(RedeemCodeActivity.class, bundle);
    }

    /**
     * Opens the own profile when DATA is the signed-in user's id, else that user's profile.
     */
    public void goToUserProfile(Bundle bundle) {
        // A null bundle or a missing DATA takes the other-user branch.
        UserModel userModel = getUserModel();
        String customerId = bundle == null ? null : bundle.getString("DATA");
        // The ids are compared as strings, so a user id of 42 matches "42" but not "42 ". Both
        // branches open the same profile screen, and only the entry method differs.
        if (userModel != null && String.valueOf(userModel.getId()).equals(customerId)) {
            gotoMyProfileActivity(bundle);
        } else {
            goToFollowingUserActivity(bundle);
        }
    }

    /**
     * Lets the user pick bank or Paytm for withdrawing winnings.
     */
    public void showChooseAccountDialog() {
        showChooseAccountDialog(WithdrawActivity.class);
    }

    public void showChooseAccountDialogAffiliate() {
        showChooseAccountDialog(AffiliateWithdrawActivity.class);
    }

    /**
     * Opens the given withdraw screen with the picked account type as DATA.
     */
    private void showChooseAccountDialog(final Class<? extends Activity> withdrawActivityClass) {
        // One helper serves both the winnings and the affiliate withdraw flows; only the target
        // screen differs.
        final ChooseWithdrawAccountDialog dialog = ChooseWithdrawAccountDialog.getInstance(null);
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The chosen type is read before dismiss, so it is taken while the dialog is still
                // open.
                String withdrawType = dialog.getWithdrawType();
                dialog.dismiss();
                // Only the positive button navigates. Any other button just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATA", withdrawType);
                    goToActivity(withdrawActivityClass, bundle);
                }
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The current sport's match lobby for the selected match (DATA = match_id).
     */
    public void goToContestActivity(Bundle bundle) {
        // With no current game, nothing opens.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isCricket()) {
            goToActivity(com.app.ui.main.cricket.contest.ContestActivity1.class, bundle);
        } else if (gameModel.isSoccer()) {
            goToActivity(com.app.ui.main.soccer.contest.ContestActivity1.class, bundle);
        } else if (gameModel.isBasketBall()) {
            goToActivity(com.app.ui.main.basketball.contest.ContestActivity1.class, bundle);
        } else if (gameModel.isKabaddi()) {
            // A game that is none of these four opens nothing, unlike the team builder, which
            // falls back to cricket.
            goToActivity(com.app.ui.main.kabaddi.contest.ContestActivity1.class, bundle);
        }
    }

    /**
     * The current sport's Duo lobby for the selected match (DATA = match_id).
     */
    public void goToContestActivityDuo(Bundle bundle) {
        // Same sport dispatch as goToContestActivity, for the Duo lobby. With no game or an
        // unknown sport, nothing opens.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isCricket()) {
            goToActivity(com.app.ui.main.cricket.contestduo.ContestActivity1Duo.class, bundle);
        } else if (gameModel.isSoccer()) {
            goToActivity(com.app.ui.main.soccer.contestduo.ContestActivity1Duo.class, bundle);
        } else if (gameModel.isBasketBall()) {
            goToActivity(com.app.ui.main.basketball.contestduo.ContestActivity1Duo.class, bundle);
        } else if (gameModel.isKabaddi()) {
            goToActivity(com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo.class, bundle);
        }
    }

    /**
     * The current sport's joined contests of a live or finished match (DATA = match_id, DATA1 =
     * the simple class name of the list it was opened from).
     */
    public void goToMyContestActivity(Bundle bundle) {
        // With no game or an unknown sport, nothing opens.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isCricket()) {
            goToActivity(com.app.ui.main.cricket.mycontest.MyContestActivity.class, bundle);
        } else if (gameModel.isSoccer()) {
            goToActivity(com.app.ui.main.soccer.mycontest.MyContestActivity.class, bundle);
        } else if (gameModel.isBasketBall()) {
            goToActivity(com.app.ui.main.basketball.mycontest.MyContestActivity.class, bundle);
        } else if (gameModel.isKabaddi()) {
            goToActivity(com.app.ui.main.kabaddi.mycontest.MyContestActivity.class, bundle);
        }
    }

    /**
     * The current sport's joined Duo contests of a live or finished match (DATA = match_id, DATA1 =
     * the simple class name of the list it was opened from).
     */
    public void goToMyContestActivityDuo(Bundle bundle) {
        // With no game or an unknown sport, nothing opens.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel == null) {
            return;
        }
        if (gameModel.isCricket()) {
            goToActivity(com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo.class, bundle);
        } else if (gameModel.isSoccer()) {
            goToActivity(com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo.class, bundle);
        } else if (gameModel.isBasketBall()) {
            goToActivity(com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo.class, bundle);
        } else if (gameModel.isKabaddi()) {
            goToActivity(com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo.class, bundle);
        }
    }

    /**
     * Opens the team builder of the current sport (cricket when none is chosen) for request 103,
     * passing the caller's extras on.
     */
    public void goToCreateTeamActivity(Bundle bundle) {
        // The result returns to this activity's onActivityResult with request code 103.
        startActivityForResult(newIntent(getCreateTeamActivityClass(), bundle), 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToCreateTeamActivity(Fragment fragment, Bundle bundle) {
        // Started from the fragment so the result reaches that fragment's onActivityResult. The
        // transition is still set on this activity.
        fragment.startActivityForResult(newIntent(getCreateTeamActivityClass(), bundle), 103);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * Cricket is the fallback for a missing or unknown game.
     */
    private Class<? extends Activity> getCreateTeamActivityClass() {
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null && gameModel.isSoccer()) {
            return com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity.class;
        }
        if (gameModel != null && gameModel.isBasketBall()) {
            return com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity.class;
        }
        if (gameModel != null && gameModel.isKabaddi()) {
            return com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity.class;
        }
        return com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity.class;
    }

    /**
     * The current sport's team chooser, started for request 104.
     */
    private Intent getChooseTeamIntent(Bundle bundle) {
        // Cricket is preset and replaced only when another supported sport is current.
        GameModel game = MyApplication.getInstance().getCurrentGame();
        Class<? extends Activity> target = com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity.class;
        if (game != null && game.isSoccer()) {
            target = com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity.class;
        } else if (game != null && game.isBasketBall()) {
            target = com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity.class;
        } else if (game != null && game.isKabaddi()) {
            target = com.app.ui.main.kabaddi.myteam.chooseteam.ChooseTeamActivity.class;
        }
        return newIntent(target, bundle);
    }

    public void goToChooseTeamActivity(Bundle bundle) {
        startActivityForResult(getChooseTeamIntent(bundle), 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    public void goToChooseTeamActivity(Fragment fragment, Bundle bundle) {
        fragment.startActivityForResult(getChooseTeamIntent(bundle), 104);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The caller chooses the request code and must match it in its own onActivityResult.
     */
    public void goToAddCashActivity(Bundle bundle, int requestCode) {
        startActivityForResult(newIntent(AddCashActivity.class, bundle), requestCode);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The fragment receives the result for the given request code.
     */
    public void goToAddCashActivity(Fragment fragment, Bundle bundle, int requestCode) {
        fragment.startActivityForResult(newIntent(AddCashActivity.class, bundle), requestCode);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    /**
     * The current sport's private contest share dialog; DATA = the contest's invite code or id.
     */
    public void goToSharePrivateContestDialog(Bundle bundle) {
        // A missing or unknown game gets the cricket dialog. The bundle goes to the dialog as
        // given.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        AppBaseDialogFragment dialog;
        if (gameModel != null && gameModel.isSoccer()) {
            dialog = com.app.ui.main.soccer.dialogs.shareprivatecontest.SharePrivateContestDialog.getInstance(bundle);
        } else if (gameModel != null && gameModel.isBasketBall()) {
            dialog = com.app.ui.main.basketball.dialogs.shareprivatecontest.SharePrivateContestDialog.getInstance(bundle);
        } else if (gameModel != null && gameModel.isKabaddi()) {
            dialog = com.app.ui.main.kabaddi.dialogs.shareprivatecontest.SharePrivateContestDialog.getInstance(bundle);
        } else {
            dialog = com.app.ui.main.cricket.dialogs.shareprivatecontest.SharePrivateContestDialog.getInstance(bundle);
        }
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * The current sport's private contest form (size, prize pool, entry fee).
     */
    public void goToCreateContestActivity(Bundle bundle) {
        // A missing or unknown game opens the cricket form.
        GameModel gameModel = MyApplication.getInstance().getCurrentGame();
        if (gameModel != null && gameModel.isSoccer()) {
            goToActivity(com.app.ui.main.soccer.contest.fragments.createprivatecontest.CreateContestActivity.class, bundle);
        } else if (gameModel != null && gameModel.isBasketBall()) {
            goToActivity(com.app.ui.main.basketball.contest.fragments.createprivatecontest.CreateContestActivity.class, bundle);
        } else if (gameModel != null && gameModel.isKabaddi()) {
            goToActivity(com.app.ui.main.kabaddi.contest.fragments.createprivatecontest.CreateContestActivity.class, bundle);
        } else {
            goToActivity(com.app.ui.main.cricket.contest.fragments.createprivatecontest.CreateContestActivity.class, bundle);
        }
    }

    public void goToContestInviteActivity(Bundle bundle) {
        goToActivity(ContestInviteActivity.class, bundle);
    }

    public void goToShareTeamActivity(Bundle bundle) {
        goToActivity(com.app.ui.main.shareteam.ShareTeamActivity.class, bundle);
    }

    public void goToTeamStatsActivity(Bundle bundle) {
        goToActivity(com.app.ui.main.teamstats.TeamStatsActivity.class, bundle);
    }

    /**
     * Opens the same profile screen as goToFollowingUserActivity; only the bundle tells them
     * apart.
     */
    public void gotoMyProfileActivity(Bundle bundle) {
        goToActivity(com.app.ui.main.dashboard.profile.userprofile.UserProfileActivity.class, bundle);
    }

    /**
     * Opens the same screen class as gotoMyProfileActivity.
     */
    public void goToFollowingUserActivity(Bundle bundle) {
        goToActivity(com.app.ui.main.dashboard.profile.userprofile.UserProfileActivity.class, bundle);
    }

    public void goToFullScoreboardActivity(Bundle bundle) {
        goToActivity(com.app.ui.main.fullscoreboard.FullScoreboardActivity.class, bundle);
    }

    public void goToWebViewActivity(Bundle bundle) {
        goToActivity(WebViewActivity.class, bundle);
    }

    public void goToInviteActivity(Bundle bundle) {
        goToActivity(InviteActivity.class, bundle);
    }

    /**
     * The help desk: the contact page under the DATA1 title.
     */
    public void goToHelpDeskActivity(Bundle bundle) {
        // The bundle must not be null, because the contact url is written into it. Any DATA the
        // caller set is replaced.
        bundle.putString("DATA", WebServices.GetContact());
        goToWebViewActivity(bundle);
    }

    public void goToReactionsActivity(Bundle bundle) {
        goToActivity(ReactionsActivity.class, bundle);
    }

    /**
     * A user's posts: DATA = the user's id, DATA1 = the name shown.
     */
    public void goToPostsActivity(Bundle bundle) {
        goToActivity(PostsActivity.class, bundle);
    }

    public void goToCouponRedeemActivity(Bundle bundle) {
        goToActivity(CouponRedeemActivity.class, bundle);
    }

    /**
     * The rewards page's "Redeem coupons" link (android:onClick in fragment_rewards).
     */
    public void onRedeemCouponsClick(View view) {
        // The layout calls this by name through android:onClick, so it must stay public and keep
        // its single View parameter.
        goToCouponRedeemActivity(null);
    }

    public void goToWithdrawHistoryActivity(Bundle bundle) {
        goToActivity(WithdrawHistoryActivity.class, bundle);
    }

    public void goToTransactionHistoryActivity(Bundle bundle) {
        goToActivity(TransactionHistoryActivity.class, bundle);
    }

    public void goToMyWalletActivity(Bundle bundle) {
        goToActivity(MyWalletActivity.class, bundle);
    }

    public void goToQuickVerificationActivity(Bundle bundle) {
        goToActivity(QuickVerificationActivity.class, bundle);
    }

    /**
     * The weekly series leaderboard (profile sheet).
     */
    public void goToLeaderboardActivity(Bundle bundle) {
        goToActivity(LeaderboardActivity.class, bundle);
    }

    /**
     * The leaderboard of the users the signed-in affiliate referred; DATA = an applied referral
     * code to show instead of the user's own.
     */
    public void goToAffiliateUserLeaderboardActivity(Bundle bundle) {
        goToActivity(AffiliateUserLeaderboardActivity.class, bundle);
    }

    public void goToSeriesLeaderBoardActivity() {
        goToDashboardPageActivity(DashboardPageActivity.PAGE_SERIES_LEADERBOARD);
    }

    public void goToInvestLeaderBoardActivity() {
        goToDashboardPageActivity(DashboardPageActivity.PAGE_INVEST_LEADERBOARD);
    }

    public void goToPlayingHistoryActivity() {
        goToDashboardPageActivity(DashboardPageActivity.PAGE_PLAYING_HISTORY);
    }

    public void goToRewardsActivity() {
        goToDashboardPageActivity(DashboardPageActivity.PAGE_REWARDS);
    }

    /**
     * Each public wrapper passes one DashboardPageActivity page constant as DATA, and that one
     * screen shows the requested page.
     */
    private void goToDashboardPageActivity(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA", page);
        goToActivity(DashboardPageActivity.class, bundle);
    }
}

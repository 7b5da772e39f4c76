/*
 * Shows the logged-in user's profile panel pinned to the top of the screen, filling name, team
 * name, avatar and social links from the user model and refilling them whenever the user
 * preferences report an update while the dialog is resumed. Once views are bound, a 100 ms delayed
 * task reveals the content panel with a circular animation and asks the host activity to fetch the
 * profile. Closing through dismiss, back press or cancel plays a reverse animation before the base
 * dismiss runs. Navigation icons go to a ProfileDialogListener, social icons open stored URLs when
 * valid, and share icons format the referral text.
 */
package com.app.ui.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ReferEarnModel;
import com.app.model.SettingsModel;
import com.app.model.UserModel;
import com.base.BaseFragment;
import com.rest.WebServices;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;

import io.codetail.animation.ViewAnimationUtils;

public class UserProfileDialog extends AppBaseDialogFragment {
    ImageView iv_player;
    ProgressBar pb_image;
    ImageView iv_change_avatar;

    ImageView iv_my_profile;
    ImageView iv_my_leaderboard;
    ImageView iv_my_wallet;
    ImageView iv_my_invite;
    ImageView iv_my_points;
    ImageView iv_my_rewards;
    ImageView iv_my_history;
    ImageView iv_my_verify;
    ImageView iv_my_affiliate;
    RelativeLayout rl_data_lay;

    TextView tv_name;
    TextView tv_leval;

    ImageView iv_info_deposit;
    ImageView iv_info_winning;
    ImageView iv_info_bonus;
    TextView tv_deposit_balance;
    TextView tv_winning_balance;
    TextView tv_bonus_balance;
    TextView tv_addmoney;
    TextView tv_withdrawl;

    LinearLayout ll_wallet_message;
    TextView tv_wallet_message;
    ImageView iv_wallet_message_close;

    /**
     * Receives clicks on the navigation and close icons; while it is null those clicks do nothing.
     */
    ProfileDialogListener walletDialogListener;
    /**
     * Supplies the center, radii and duration for the reveal and hide animations; when it is null,
     * the panel appears and the dialog closes without any animation.
     */
    DialogRevealProperty dialogRevealProperty;

    ImageView iv_message;
    ImageView iv_whatsapp;
    ImageView iv_facebook;
    ImageView iv_more;

    ImageView iv_telegram;
    ImageView iv_instagram;
    ImageView iv_twitter;

    /**
     * The social URLs start empty, so their icons do nothing until setupWalletData copies URLs
     * from the user's settings.
     */
    String url_whatsapp = "";
    String url_facebook = "";
    String url_telegram = "";
    String url_instagram = "";
    String url_twitter = "";

    ImageView iv_wallet_close;

    public void setDialogRevealProperty(DialogRevealProperty dialogRevealProperty) {
        this.dialogRevealProperty = dialogRevealProperty;
    }

    public void setWalletDialogListener(ProfileDialogListener walletDialogListener) {
        this.walletDialogListener = walletDialogListener;
    }

    int topMargin;

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is registered only while resumed, so loggedInUserUpdate refreshes the panel
        // while it is visible; onPause removes the same listener.
        getUserPrefs().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getUserPrefs().removeListener(this);
    }

    @Override
    public void loggedInUserUpdate(UserModel userModel) {
        super.loggedInUserUpdate(userModel);
        // Re-reads the updated user so that name, team, avatar and social links follow profile
        // changes.
        setupWalletData();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Anchors the dialog to the top edge at full width with content height, and lets back
        // presses and outside touches cancel it.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.TOP;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.6f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_player = getView().findViewById(R.id.iv_player);
        pb_image = getView().findViewById(R.id.pb_image);

        iv_change_avatar = getView().findViewById(R.id.iv_change_avatar);
        iv_change_avatar.setOnClickListener(this);

        iv_my_profile = getView().findViewById(R.id.iv_my_profile);
        iv_my_profile.setOnClickListener(this);

        iv_my_leaderboard = getView().findViewById(R.id.iv_my_leaderboard);
        iv_my_leaderboard.setOnClickListener(this);

        iv_my_wallet = getView().findViewById(R.id.iv_my_wallet);
        iv_my_wallet.setOnClickListener(this);

        iv_my_rewards = getView().findViewById(R.id.iv_my_rewards);
        iv_my_rewards.setOnClickListener(this);

        iv_my_invite = getView().findViewById(R.id.iv_my_invite);
        iv_my_invite.setOnClickListener(this);

        iv_my_points = getView().findViewById(R.id.iv_my_points);
        iv_my_points.setOnClickListener(this);

        iv_my_history = getView().findViewById(R.id.iv_my_history);
        iv_my_history.setOnClickListener(this);

        iv_my_verify = getView().findViewById(R.id.iv_my_verify);
        iv_my_verify.setOnClickListener(this);

        iv_my_affiliate = getView().findViewById(R.id.iv_my_affiliate);
        iv_my_affiliate.setOnClickListener(this);

        rl_data_lay = getView().findViewById(R.id.rl_data_lay);
        // Kept hidden until playReveal makes it visible, so the panel first appears through the
        // reveal animation instead of showing in full at once.
        rl_data_lay.setVisibility(View.GONE);

        tv_name = getView().findViewById(R.id.tv_name);

        tv_leval = getView().findViewById(R.id.tv_leval);

        iv_message = getView().findViewById(R.id.iv_message);
        iv_whatsapp = getView().findViewById(R.id.iv_whatsapp);
        iv_facebook = getView().findViewById(R.id.iv_facebook);
        iv_more = getView().findViewById(R.id.iv_more);

        iv_telegram = getView().findViewById(R.id.iv_telegram);
        iv_instagram = getView().findViewById(R.id.iv_instagram);
        iv_twitter = getView().findViewById(R.id.iv_twitter);

        iv_wallet_close = getView().findViewById(R.id.iv_wallet_close);

        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        iv_telegram.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        // Fills the views from the current user model right away; later changes arrive through
        // loggedInUserUpdate.
        setupWalletData();

        iv_wallet_close.setOnClickListener(this);
        // Defers the reveal and the profile request past this setup; getView and getActivity are
        // checked because the dialog may be detached within the 100 ms delay, and the host is cast
        // to AppBaseActivity.
        getView().postDelayed(new Runnable()
        {
            public void run()
            {
                if (getView() != null && getActivity() != null) {
                    playReveal();
                    ((AppBaseActivity) getActivity()).callGetProfile();
                }
            }
        }, 100);
    }

    private void setupDepositToolTip() {
        // Builds a tooltip with a top arrow placed at 0.9 of its width, a 20-pixel right margin
        // and a 1500 ms auto-dismiss, shown below the deposit info icon.
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money deposited by you that you can use to join any contests but can't withdraw")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .setMarginRight(20)
                .setAutoDismissDuration(1500)
                .build();

        balloon.showAlignBottom(iv_info_deposit);
    }

    private void setupWinningToolTip() {
        // Same tooltip style as the deposit one, anchored below the winning info icon.
        Balloon balloon = new Balloon.Builder(getContext())
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowVisible(true)
                .setArrowPosition(0.9f)
                .setCornerRadius(4f)
                .setText("Money that you can withdraw or re-use to join any contests")
                .setTextColor(getContext().getResources().getColor(R.color.colorWhite))
                .setBackgroundColor(getContext().getResources().getColor(R.color.colorBlack))
                .setPadding(5)
                .setMarginRight(20)
                .setAutoDismissDuration(1500)
                .build();

        balloon.showAlignBottom(iv_info_winning);
    }

    private void setupWalletData() {
        // Leaves the views untouched when no user is logged in; when the user has no settings, the
        // social URLs keep their earlier values.
        UserModel userModel = getUserModel();
        if (userModel != null) {
            tv_name.setText(userModel.getFullName());
            tv_leval.setText(userModel.getTeam_name());
            ((AppBaseActivity) getActivity()).loadImage(this, iv_player, pb_image, userModel.getImage(), R.drawable.no_image);

            SettingsModel settingsModel = userModel.getSettings();
            if (settingsModel != null) {
                url_whatsapp = settingsModel.getCOMPANY_WHATSAPP_URL();
                url_facebook = settingsModel.getCOMPANY_FACEBOOK_URL();
                url_telegram = settingsModel.getCOMPANY_TELEGRAM_URL();
                url_instagram = settingsModel.getCOMPANY_INSTAGRAM_URL();
                url_twitter = settingsModel.getCOMPANY_TWITTER_URL();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Navigation icons and the close icon all go to walletDialogListener, which tells them
        // apart by view id and decides what each one does.
        switch (view.getId()) {
            case R.id.iv_change_avatar:
            case R.id.iv_wallet_close:
            case R.id.iv_my_profile:
            case R.id.iv_my_leaderboard:
            case R.id.iv_my_wallet:
            case R.id.iv_my_rewards:
            case R.id.iv_my_invite:
            case R.id.iv_my_points:
            case R.id.iv_my_history:
            case R.id.iv_my_verify:
            case R.id.iv_my_affiliate:
                if (walletDialogListener != null)
                    walletDialogListener.onClick(view);
                break;
            case R.id.iv_whatsapp: {
                // Each social icon opens its URL only when URLUtil accepts it, so an empty or
                // malformed setting makes the tap do nothing; the third argument is a package name
                // handed to openPage.
                if (URLUtil.isValidUrl(url_whatsapp))
                    ((AppBaseActivity) getActivity()).openPage(getActivity(), url_whatsapp, "com.whatsapp");
            }
            break;
            case R.id.iv_facebook: {
                if (URLUtil.isValidUrl(url_facebook))
                    ((AppBaseActivity) getActivity()).openPage(getActivity(), url_facebook, "com.facebook.katana");
            }
            break;
            case R.id.iv_telegram: {
                if (URLUtil.isValidUrl(url_telegram))
                    ((AppBaseActivity) getActivity()).openPage(getActivity(), url_telegram, "org.telegram.messenger");
            }
            break;
            case R.id.iv_instagram: {
                if (URLUtil.isValidUrl(url_instagram))
                    ((AppBaseActivity) getActivity()).openPage(getActivity(), url_instagram, "com.instagram.android");
            }
            break;
            case R.id.iv_twitter: {
                if (URLUtil.isValidUrl(url_twitter))
                    ((AppBaseActivity) getActivity()).openPage(getActivity(), url_twitter, "com.twitter.android");
            }
            break;
            case R.id.iv_message: {
                // Both share paths skip empty content, which getShareContent returns when no refer
                // data is loaded; the last argument to shareContent is 3 here and 0 for the more
                // entries.
                if (isValidString(getShareContent()))
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), getShareContent(), 3);
            }
            break;
            case R.id.iv_more:
            case R.id.tv_more: {
                if (isValidString(getShareContent()))
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), getShareContent(), 0);
            }
            break;
            case R.id.tv_how_work: {
                // DATA1 carries the page title and DATA the address from WebServices for the web
                // view screen.
                Bundle bundle = new Bundle();
                bundle.putString("DATA1", "How It Works");
                bundle.putString("DATA", WebServices.ReferHowItWorks());
                goToWebViewActivity(bundle);
            }
            break;
            case R.id.tv_rule_of_fairplay: {


                Bundle bundle = new Bundle();
                bundle.putString("DATA1", "Rules Of FairPlay");
                bundle.putString("DATA", WebServices.ReferFairPlay());
                goToWebViewActivity(bundle);
            }
            break;
        }
    }

    public String getShareContent() {
        // Formats the share template with the user's referral code, so a template "Join with %s"
        // and code "AB12" give "Join with AB12"; returns empty without refer data and expects a
        // logged-in user whenever refer data exists.
        ReferEarnModel referEarnModel = getReferEarnModel();
        if (referEarnModel != null) {
            return String.format(referEarnModel.getShare_content(), getUserModel().getReferral_code());
        }
        return "";
    }

    private void playReveal() {
        // Returns without effect when the panel view was never bound.
        if (rl_data_lay == null)
            return;
        // The panel is made visible before the animation starts; with no reveal property it simply
        // appears.
        rl_data_lay.setVisibility(View.VISIBLE);
        if (dialogRevealProperty != null) {
            // The circle grows from the start radius to the end radius around the given center and
            // slows toward the end.
            Animator am = ViewAnimationUtils.createCircularReveal(rl_data_lay, dialogRevealProperty.getCenterX(), dialogRevealProperty.getCenterY(), dialogRevealProperty.getStartRadius(), dialogRevealProperty.getEndRadius());
            am.setInterpolator(new DecelerateInterpolator());
            am.setDuration(dialogRevealProperty.getRevealDuration());
            am.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            am.start();
        }
    }

    public void animateDismiss(final AnimatorListenerAdapter animatorListenerAdapter) {
        // Without a reveal property the dialog closes at once and the given callback is never
        // invoked.
        if (dialogRevealProperty == null) {
            super.dismiss();
            return;
        }
        // The radii are swapped relative to playReveal, so the circle shrinks from the end radius
        // back to the start radius.
        Animator am = ViewAnimationUtils.createCircularReveal(rl_data_lay, dialogRevealProperty.getCenterX(), dialogRevealProperty.getCenterY(), dialogRevealProperty.getEndRadius(), dialogRevealProperty.getStartRadius());
        am.setInterpolator(new DecelerateInterpolator());
        am.setDuration(dialogRevealProperty.getRevealDuration());
        am.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // UserProfileDialog.super reaches the base dismiss and skips the animated
                // override, which would otherwise start another animation; any exception there is
                // swallowed so the caller's callback still runs.
                try {
                    UserProfileDialog.super.dismiss();
                } catch (Exception e) {

                }
                // The caller's callback fires only after the dialog has been dismissed.
                if (animatorListenerAdapter != null)
                    animatorListenerAdapter.onAnimationEnd(animation);
            }
        });
        am.start();
    }

    @Override
    public void dismiss() {
        if (dialogRevealProperty == null) {
            super.dismiss();
            return;
        }
        Animator am = ViewAnimationUtils.createCircularReveal(rl_data_lay, dialogRevealProperty.getCenterX(), dialogRevealProperty.getCenterY(), dialogRevealProperty.getEndRadius(), dialogRevealProperty.getStartRadius());
        am.setInterpolator(new DecelerateInterpolator());
        am.setDuration(dialogRevealProperty.getRevealDuration());
        am.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    UserProfileDialog.super.dismiss();
                } catch (Exception e) {

                }
            }
        });
        am.start();
    }

    @Override
    public boolean handleOnBackPress() {
        dismiss();
        return true;
    }

    @Override
    public boolean handleOnCancel() {
        dismiss();
        return true;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_user_profile;
    }

    /**
     * Implemented by the host to handle the navigation and close icons; the clicked View is passed
     * so its id identifies the action.
     */
    public interface ProfileDialogListener {
        void onClick(View view);
    }
}

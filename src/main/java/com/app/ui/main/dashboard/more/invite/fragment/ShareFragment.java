/*
 * Shows the user's referral code, team count and earned cash, and lets the user share a referral
 * message or copy the code. initializeComponent binds the views, registers this fragment as their
 * click listener, and then fills the texts through setupData from the refer-earn and user models
 * that the base class supplies. Each share button builds its message through getShareContent, and
 * shares only when isValidString accepts that text. Two text links open a web view, each with its
 * own title and a URL from WebServices.
 */
package com.app.ui.main.dashboard.more.invite.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ReferEarnModel;
import com.app.model.UserModel;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rest.WebServices;

public class ShareFragment extends AppBaseFragment {

    /**
     * These are bound in initializeComponent and stay null until it runs.
     */
    ImageView iv_message, iv_whatsapp, iv_facebook, iv_more;
    TextView tv_refer_code, tv_proceed, tv_how_work, tv_rule_of_fairplay, tv_joined, tv_cash_earned;
    TextView tv_copy;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_share;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // getView() is used here, so this method must run after the fragment's view has been
        // created.
        iv_message = getView().findViewById(R.id.iv_message);
        iv_whatsapp = getView().findViewById(R.id.iv_whatsapp);
        iv_facebook = getView().findViewById(R.id.iv_facebook);
        iv_more = getView().findViewById(R.id.iv_more);
        tv_refer_code = getView().findViewById(R.id.tv_refer_code);
        tv_how_work = getView().findViewById(R.id.tv_how_work);
        tv_rule_of_fairplay = getView().findViewById(R.id.tv_rule_of_fairplay);
        tv_joined = getView().findViewById(R.id.tv_joined);
        tv_cash_earned = getView().findViewById(R.id.tv_cash_earned);
        tv_proceed = getView().findViewById(R.id.tv_proceed);

        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_proceed.setOnClickListener(this);
        tv_how_work.setOnClickListener(this);
        tv_rule_of_fairplay.setOnClickListener(this);

        tv_copy = getView().findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);

        // setupData runs last because it writes into the views found above.
        setupData();
    }

    /**
     * Fills the server's share template with the referral code through String.format, so a
     * template "Use code %s" and code "AB12" give "Use code AB12". The result is an empty string
     * when there is no refer-earn model.
     */
    public String getShareContent() {
        ReferEarnModel referEarnModel = getReferEarnModel();
        if (referEarnModel != null) {
            return String.format(referEarnModel.getShare_content(), getUserModel().getReferral_code());
        } else {
            return "";
        }
    }

    /**
     * With no refer-earn model, only the joined count is set. A team count of zero shows "0" as
     * cash instead of symbol plus amount, while a count of 3 with amount text "150" shows the
     * currency symbol followed by "150".
     */
    private void setupData() {
        ReferEarnModel userEarnModel = getReferEarnModel();
        if (userEarnModel == null) {
            tv_joined.setText("0");
        } else {
            tv_joined.setText(String.valueOf(userEarnModel.getTeam_count()));
            if (userEarnModel.getTeam_count() == 0) {
                tv_cash_earned.setText("0");
            } else {
                tv_cash_earned.setText(currency_symbol + userEarnModel.getTotalReceivedAmountText());
            }
        }
        // A missing user model leaves the referral code blank instead of keeping stale text.
        UserModel userModel = getUserModel();
        if (userModel != null) {
            tv_refer_code.setText(userModel.getReferral_code());
        } else {
            tv_refer_code.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch below handles this screen's ids.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_message:

                // The share content is rebuilt from the current models on each call, so it
                // reflects the latest model data. A different numeric code is passed to
                // shareContent for each button.
                if (isValidString(getShareContent())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), getShareContent(), 8);
                }

                break;

            case R.id.tv_copy:
                // The toast appears only when copyToClipboard reports success.
                if (((AppBaseActivity) getActivity()).copyToClipboard(getUserModel().getReferral_code())) {
                    showCustomToast("Copied successfully.");
                }
                break;

            case R.id.iv_facebook:
                if (isValidString(getShareContent())) {
                    // The Facebook dialog opens only if the SDK says it can show link content;
                    // otherwise the tap does nothing. The message goes in as the quote.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(getShareContent())
                                .setContentUrl(Uri.parse("https://app.example"))
                                .build();

                        ShareDialog shareDialog = new ShareDialog(this);
                        shareDialog.show(linkContent);
                    }
                }
                break;
            case R.id.iv_whatsapp:
                if (isValidString(getShareContent())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), getShareContent(), 1);
                }
                break;
            // Both ids fall through to the same generic share call.
            case R.id.iv_more:
            case R.id.tv_proceed:

                if (isValidString(getShareContent())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), getShareContent(), 0);
                }
                break;
            case R.id.tv_how_work:
                // "DATA1" carries the page title and "DATA" the URL. Both go to
                // goToWebViewActivity, and the fair-play case below uses the same keys.
                Bundle bundle_how_works = new Bundle();
                bundle_how_works.putString("DATA1", "How It Works");
                bundle_how_works.putString("DATA", WebServices.ReferHowItWorks());
                goToWebViewActivity(bundle_how_works);
                break;
            case R.id.tv_rule_of_fairplay:
                Bundle bundle_fair_play = new Bundle();
                bundle_fair_play.putString("DATA1", "Rules Of FairPlay");
                bundle_fair_play.putString("DATA", WebServices.ReferFairPlay());
                goToWebViewActivity(bundle_fair_play);
                break;
        }
    }
}

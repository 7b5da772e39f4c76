/*
 * Shows a full-screen, bottom-anchored dialog for sharing a private contest invite. On setup it
 * binds its views, requests the share code for the slug passed in its arguments, sizes the banner,
 * and fills the match card from the application's selected match. The web reply arrives later
 * through onWebRequestResponse. A successful reply is stored in responsePojo, which the share
 * buttons in onClick read; until it is set they do nothing. While resumed, the dialog is
 * registered with the application's match timer, whose ticks refresh only the countdown text.
 */
package com.app.ui.main.basketball.dialogs.shareprivatecontest;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
import com.app.model.SeriesModel;
import com.app.model.TeamModel;
import com.app.model.webresponsemodel.ShareCodeResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.base.BaseFragment;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

/**
 * Implements MatchTimerListener so the application can push countdown ticks through
 * onMatchTimeUpdate.
 */
public class SharePrivateContestDialog extends AppBaseDialogFragment implements MatchTimerListener {
    ImageView iv_close, tv_copy;
    TextView tv_title;
    ImageView refer_image;
    TextView tv_refer_code;

    LinearLayout ll_whatsapp;
    ImageView iv_whatsapp;
    ImageView iv_more;
    ImageView iv_message;
    ImageView iv_facebook;

    TextView tv_more;
    /**
     * Null until a non-error share reply arrives; every share button checks it before acting.
     */
    ShareCodeResponseModel responsePojo;


    LinearLayout ll_duo_contest, ll_view, ll_lineup_out, ll_match_status, ll_joined_contest, ll_timer_lay;
    ImageView iv_team1, iv_leaderboard_active;
    ProgressBar pb_image1;

    TextView tv_match_name, tv_match_name_sec, tv_team1_name, tv_team1_name_full;
    TextView tv_team2_name, tv_team2_name_full, tv_status;
    TextView tv_match_date, tv_match_squad;

    View view_disable_layer;

    ImageView iv_team2;
    ProgressBar pb_image2;
    TextView tv_timer_time, tv_customer_affiliate_per;
    TextView tv_customer_affiliate_per_sep;
    LinearLayout ll_customer_affiliate;
    LinearLayout ll_mega_contest;
    TextView tv_mega_contest_price;

    TextView tv_match_note;
    LinearLayout ll_annoucment;

    public SharePrivateContestDialog() {
    }

    /**
     * Arguments are set only for a non-null bundle; with none, getSlugName falls back to "".
     */
    public static SharePrivateContestDialog getInstance(Bundle data) {
        SharePrivateContestDialog fragment = new SharePrivateContestDialog();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    /**
     * Reads the application's selected match on every call instead of caching it, so each refresh
     * shows current values. It may return null, which each caller checks.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    /**
     * Returns the "DATA" argument, or "" when there are no arguments or the key is absent; the
     * value is sent unchanged in the share request.
     */
    private String getSlugName() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }

        return "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_share_private_contest;
    }

    /**
     * The window fills the screen, anchored to the bottom with a 0.3 dim behind it. The back key
     * dismisses the dialog, but a touch outside it does not.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.FullScreenDialogStyle;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        wlp.dimAmount = 0.3f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        iv_close = (ImageView) getView().findViewById(R.id.iv_close);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        refer_image = (ImageView) getView().findViewById(R.id.refer_image);
        tv_refer_code = (TextView) getView().findViewById(R.id.tv_refer_code);

        tv_copy = (ImageView) getView().findViewById(R.id.tv_copy);
        ll_whatsapp = (LinearLayout) getView().findViewById(R.id.ll_whatsapp);
        tv_more = (TextView) getView().findViewById(R.id.tv_more);

        ll_duo_contest = (LinearLayout) getView().findViewById(R.id.ll_duo_contest);
        view_disable_layer = getView().findViewById(R.id.view_disable_layer);
        ll_view = (LinearLayout) getView().findViewById(R.id.ll_view);
        iv_team1 = (ImageView) getView().findViewById(R.id.iv_team1);
        pb_image1 = (ProgressBar) getView().findViewById(R.id.pb_image1);

        tv_match_name = (TextView) getView().findViewById(R.id.tv_match_name);
        tv_team1_name = (TextView) getView().findViewById(R.id.tv_team1_name);

        tv_team1_name_full = (TextView) getView().findViewById(R.id.tv_team1_name_full);
        tv_team2_name = (TextView) getView().findViewById(R.id.tv_team2_name);

        tv_team2_name_full = (TextView) getView().findViewById(R.id.tv_team2_name_full);
        ll_timer_lay = (LinearLayout) getView().findViewById(R.id.ll_timer_lay);
        tv_timer_time = (TextView) getView().findViewById(R.id.tv_timer_time);
        iv_team2 = (ImageView) getView().findViewById(R.id.iv_team2);

        pb_image2 = (ProgressBar) getView().findViewById(R.id.pb_image2);
        ll_joined_contest = (LinearLayout) getView().findViewById(R.id.ll_joined_contest);

        tv_match_squad = (TextView) getView().findViewById(R.id.tv_match_squad);

        tv_match_date = (TextView) getView().findViewById(R.id.tv_match_date);
        ll_lineup_out = (LinearLayout) getView().findViewById(R.id.ll_lineup_out);

        ll_customer_affiliate = (LinearLayout) getView().findViewById(R.id.ll_customer_affiliate);

        tv_customer_affiliate_per = (TextView) getView().findViewById(R.id.tv_customer_affiliate_per);
        ll_annoucment = (LinearLayout) getView().findViewById(R.id.ll_annoucment);
        tv_match_note = (TextView) getView().findViewById(R.id.tv_match_note);
        iv_leaderboard_active = (ImageView) getView().findViewById(R.id.iv_leaderboard_active);
        ll_mega_contest = (LinearLayout) getView().findViewById(R.id.ll_mega_contest);
        tv_mega_contest_price = (TextView) getView().findViewById(R.id.tv_mega_contest_price);


        iv_message = (ImageView) getView().findViewById(R.id.iv_message);
        iv_whatsapp = (ImageView) getView().findViewById(R.id.iv_whatsapp);
        iv_facebook = (ImageView) getView().findViewById(R.id.iv_facebook);
        iv_more = (ImageView) getView().findViewById(R.id.iv_more);
        tv_refer_code = (TextView) getView().findViewById(R.id.tv_refer_code);

        // All four share buttons, the close button and the copy button route to onClick, which
        // switches on the view id.
        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        iv_close.setOnClickListener(this);
        tv_copy.setOnClickListener(this);

        updateViewVisibitity(ll_match_status, View.GONE);
        updateViewVisibitity(ll_joined_contest, View.GONE);

        // The share request starts before the layout work, so it runs while the banner and match
        // card are filled in. Its result is handled later in onWebRequestResponse, not here.
        callShareTeam();
        setupUi();
        setMatchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so timer ticks reach the dialog only while it is
        // resumed.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Refreshes only the countdown and leaves the rest of the card as setMatchData set it. The
     * null checks cover a tick arriving with no selected match or before the view is bound.
     */
    private void setMatchDataTime() {
        if (getMatchModel() != null && tv_timer_time != null) {
            MatchModel matchModel = getMatchModel();
            tv_timer_time.setText(matchModel.getRemainTimeText());
        }

    }

    /**
     * Each block sets both its shown and hidden state, so calling this again with changed match
     * data leaves no stale sections. Nothing changes when there is no selected match.
     */
    private void setMatchData() {

        if (getMatchModel() != null) {
            MatchModel matchModel = getMatchModel();

            if (matchModel.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }

            // The duo section is clickable only while shown. Its listener is cleared together with
            // hiding it, so a zero count cannot route a tap to onClick.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                tv_match_note.setSelected(true);
                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_annoucment, View.GONE);
            }

            if (isValidString(matchModel.getMega_price())) {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else {
                updateViewVisibitity(ll_mega_contest, View.GONE);
            }


            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }


            // With no contests, the card is dimmed to half opacity and an overlay view is shown on
            // top. Any nonzero count restores full opacity and hides the overlay.
            if (matchModel.getContest_count() == 0) {
                ll_view.setAlpha(0.5f);
                updateViewVisibitity(view_disable_layer, View.VISIBLE);
            } else {
                ll_view.setAlpha(1);
                updateViewVisibitity(view_disable_layer, View.GONE);
            }

            tv_match_date.setText(matchModel.getMatchDateText2());

            // This block reads ll_customer_affiliate's visibility, so the affiliate block above
            // must run first. The separator is shown only when both the line-up badge and the
            // affiliate section are visible.
            if (matchModel.isInPlayingSquadUpdated()) {
                tv_match_squad.setText("Line Up Out");
                tv_match_squad.setActivated(true);
                updateViewVisibitity(ll_lineup_out, View.VISIBLE);
                if (ll_customer_affiliate.getVisibility() == View.VISIBLE) {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.VISIBLE);
                } else {
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
                }
            } else {
                tv_match_squad.setText("");
                updateViewVisibitity(ll_lineup_out, View.GONE);
                updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            }


            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null) {
                tv_match_name.setText(seriesModel.getName());
            } else {
                tv_match_name.setText("");
            }

            tv_timer_time.setText(matchModel.getRemainTimeText());

            // When a team is missing, the image progress bar is hidden because no load is started.
            // The launcher icon is shown instead, and both name fields are cleared.
            TeamModel teamModel1 = matchModel.getTeam1();
            if (teamModel1 != null) {
                tv_team1_name.setText(teamModel1.getName(1));
                tv_team1_name_full.setText(teamModel1.getName(0));
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_team1, pb_image1, teamModel1.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);
                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }


            TeamModel teamModel2 = matchModel.getTeam2();
            if (teamModel2 != null) {
                tv_team2_name.setText(teamModel2.getName(1));
                tv_team2_name_full.setText(teamModel2.getName(0));
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_team2, pb_image2, teamModel2.getImage(), R.mipmap.ic_launcher_round);
            } else {
                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);
                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


        }

    }

    /**
     * Shows the progress indicator before sending; dismissProgressBar in onWebRequestResponse
     * closes it. This dialog is passed as the listener, so the reply comes back through
     * onWebRequestResponse.
     */
    private void callShareTeam() {
        displayProgressBar(false);
        getWebRequestHelper().shareContest(getSlugName(), this);
    }

    private void setupUi() {

        // size the banner height from its measured width
        refer_image.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until after layout, since getWidth returns 0 before the view
                // is measured. Example: a width of 1080 px gives round(1080 × 0.416) =
                // round(449.28) = 449 px of height.
                int width = refer_image.getWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refer_image.getLayoutParams();
                params.height = Math.round((float) width * 0.416f);
                refer_image.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The share buttons stay inert until responsePojo holds a non-error reply with a valid
        // message; taps before then are ignored.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.iv_facebook: {
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    // The share dialog opens only when ShareDialog.canShow reports link sharing is
                    // available; otherwise the tap does nothing. The message is set as the quote,
                    // with a fixed content URL.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder().setQuote(responsePojo.getMessage()).setContentUrl(Uri.parse("https://contest-share.example")).build();
                        ShareDialog shareDialog = new ShareDialog(this);
                        shareDialog.show(linkContent);
                    }
                }
            }
            break;

            // The three remaining share buttons differ only in the integer passed to shareContent,
            // which the base activity uses to choose how the message is sent.
            case R.id.iv_message: {
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 8);
                }
            }
            break;

            case R.id.iv_whatsapp: {
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 1);
                }
            }
            break;

            case R.id.iv_more: {
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 0);
                }
            }
            break;

            // Copies whatever the code text view currently shows, trimmed. Before a reply arrives,
            // that is the layout's initial text.
            case R.id.tv_copy: {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("invite_code", tv_refer_code.getText().toString().trim());
                ((AppBaseActivity) getActivity()).showCustomToast("Copied to clipboard");
                clipboard.setPrimaryClip(clip);
            }
            break;
        }


    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        // The progress bar is dismissed first so it closes on every reply, including those that
        // return early below.
        dismissProgressBar();
        super.onWebRequestResponse(request);

        // Replies with code 401 or 412 go no further than the base class call above, and their
        // share body is not read.
        if (request.getResponseCode() == 401 ||
                request.getResponseCode() == 412) {
            return;
        }

        switch (request.getWebRequestId()) {
            case WebRequestConstants.ID_SHARE_CONTEST: {
                handleShareCodeResponse(request);
            }
            break;
        }
    }

    private void handleShareCodeResponse(WebRequest request) {
        // Only a successful reply is kept, so the share buttons never send an error message.
        ShareCodeResponseModel pojo = request.getResponsePojo(ShareCodeResponseModel.class);

        // A reply that cannot be read as a ShareCodeResponseModel is ignored, leaving responsePojo
        // and the code text unchanged.
        if (pojo == null) {
            return;
        }
        if (!pojo.isError()) {
            responsePojo = pojo;
            tv_refer_code.setText(responsePojo.getData());
            // The banner image loads only when the reply carries an image and the fragment is
            // still attached to an activity.
            if (responsePojo.getImage() != null && getActivity() != null) {
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), refer_image, null, responsePojo.getImage(), R.mipmap.ic_launcher_round, -1);
            }
        } else {
            // The error is shown only while the fragment is attached and its dialog is on screen;
            // a reply arriving after dismissal is dropped.
            if (getActivity() == null || getDialog() == null || !getDialog().isShowing()) {
                return;
            }

            ((AppBaseActivity) getActivity()).showErrorMsg(pojo.getMessage());
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Called by the application's match timer while the dialog is registered, between onResume and
     * onPause.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchDataTime();
    }
}

/*
 * Shows a full-screen, bottom-anchored dialog for sharing a private contest invite code, with a
 * header describing the application's currently selected match. On initialization it finds its
 * views, wires the click handlers and sends a share-contest web request keyed by the "DATA"
 * argument. It then sizes the banner image and fills in the match details. The web response fills
 * in the invite code and banner and keeps the response model, and the share buttons act only while
 * that model is kept and carries a message. While resumed, the dialog is registered as a match
 * timer listener so onMatchTimeUpdate refreshes the countdown; pausing unregisters it.
 */
package com.app.ui.main.kabaddi.dialogs.shareprivatecontest;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

public class SharePrivateContestDialog extends AppBaseDialogFragment implements MatchTimerListener {
    ImageView iv_close, refer_image, tv_copy, iv_message, iv_whatsapp, iv_facebook, iv_more;
    TextView tv_title, tv_refer_code, tv_more;
    LinearLayout ll_duo_contest;
    ShareCodeResponseModel responsePojo;
    LinearLayout ll_whatsapp;
    View view_disable_layer;

    LinearLayout ll_view, ll_match_status, ll_timer_lay, ll_joined_contest, ll_lineup_out, ll_annoucment, ll_customer_affiliate, ll_mega_contest;
    TextView tv_match_name, tv_team1_name, tv_team1_name_full, tv_team2_name, tv_team2_name_full, tv_timer_time, tv_match_squad, tv_match_date, tv_customer_affiliate_per, tv_match_note, tv_match_name_sec, tv_mega_contest_price, tv_customer_affiliate_per_sep;
    ImageView iv_team1, iv_team2, iv_leaderboard_active;
    ProgressBar pb_image1, pb_image2;

    /**
     * Arguments are attached only when a bundle is given. Without one, getSlugName has nothing to
     * read and the share request goes out with its default slug.
     */
    public static SharePrivateContestDialog getInstance(Bundle arg) {
        SharePrivateContestDialog dialog = new SharePrivateContestDialog();
        if (arg != null) {
            dialog.setArguments(arg);
        }
        return dialog;
    }


    /**
     * Reread from the application object on every call, so each refresh shows whichever match is
     * selected at that moment rather than one fixed when the dialog opened.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The slug stored under "DATA" is the only argument read here, and callShareTeam passes it to
     * the share-contest request.
     */
    private String getSlugName() {
        Bundle arg = getArguments();
        String slug = "";
        if (arg != null) {
            slug = arg.getString("DATA", "");
        }
        return slug;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_share_private_contest;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * The window fills the screen, anchors to the bottom and dims what is behind it to 0.3. The
     * back key can cancel the dialog, but a touch outside it cannot.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        //set the animation
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Every lookup goes through getView(), so this method must run after the fragment's view
        // exists, or each call here fails.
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

        // This dialog handles all of these clicks in onClick. The duo-contest and affiliate rows
        // get their listeners later, in setMatchData, depending on the match.
        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        updateViewVisibitity(ll_match_status, View.GONE);
        updateViewVisibitity(ll_joined_contest, View.GONE);

        // The request is sent first, so the code and banner can load while setupUi and
        // setMatchData fill in the rest. onWebRequestResponse dismisses the progress indicator
        // shown here.
        callShareTeam();
        setupUi();
        setMatchData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration on resume is paired with removal on pause, so countdown callbacks arrive
        // only while the dialog is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    /**
     * Called on every timer tick. It touches only the countdown text and skips the update when no
     * match is selected.
     */
    private void setMatchDataTime() {
        if (getMatchModel() != null) {
            if (tv_timer_time != null) {
                MatchModel matchModel = getMatchModel();
                tv_timer_time.setText(matchModel.getRemainTimeText());
            }
        }
    }

    /**
     * Does nothing when no match is selected, which leaves every header view as the layout defines
     * it.
     */
    private void setMatchData() {
        if (getMatchModel() != null) {
            MatchModel matchModel = getMatchModel();

            if (matchModel.isLeaderboardActiveOnMatch())
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            else
                updateViewVisibitity(iv_leaderboard_active, View.GONE);

            // With no duo contests, the row is hidden and its listener removed, so a hidden row
            // cannot react to taps.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }

            // The note view is set to selected because Android's marquee text scrolling runs only
            // on a selected or focused TextView.
            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                tv_match_note.setSelected(true);

                updateViewVisibitity(ll_annoucment, View.VISIBLE);
            } else
                updateViewVisibitity(ll_annoucment, View.GONE);

            if (isValidString(matchModel.getMega_price())) {
                tv_mega_contest_price.setText(matchModel.getMega_price());
                updateViewVisibitity(ll_mega_contest, View.VISIBLE);
            } else
                updateViewVisibitity(ll_mega_contest, View.GONE);

            // The percentage text is always written, but the row and its click handling appear
            // only when the match has an affiliate offer.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }

            // A match with zero contests is dimmed to half opacity (0.5) and covered by the
            // disable layer. Any other count restores full opacity and removes the layer.
            if (matchModel.getContest_count() == 0) {
                ll_view.setAlpha(0.5f);
                updateViewVisibitity(view_disable_layer, View.VISIBLE);
            } else {
                ll_view.setAlpha(1);
                updateViewVisibitity(view_disable_layer, View.GONE);
            }

            tv_match_date.setText(matchModel.getMatchDateText2());

            // The separator's visibility copies the affiliate row's, so this block must run after
            // the affiliate block above has set that row.
            if (matchModel.isInPlayingSquadUpdated()) {
                tv_match_squad.setText("Line Up Out");
                tv_match_squad.setActivated(true);
                updateViewVisibitity(ll_lineup_out, View.VISIBLE);
                if (ll_customer_affiliate.getVisibility() == View.VISIBLE)
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.VISIBLE);
                else
                    updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            } else {
                tv_match_squad.setText("");
                updateViewVisibitity(ll_lineup_out, View.GONE);
                updateViewVisibitity(tv_customer_affiliate_per_sep, View.GONE);
            }

            // A match with no series shows an empty name instead of text left over from the
            // layout.
            SeriesModel seriesModel = matchModel.getSeries();
            if (seriesModel != null)
                tv_match_name.setText(seriesModel.getName());
            else
                tv_match_name.setText("");

            // Sets the starting countdown here; later changes come through onMatchTimeUpdate.
            tv_timer_time.setText(matchModel.getRemainTimeText());
            // getName(1) fills the name view and getName(0) the full-name view, and the activity
            // loads the logo with the launcher icon as fallback. A missing team hides the progress
            // bar, shows the launcher icon and blanks both names.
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


            // Same handling as team one, using the second set of views.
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
     * This dialog is passed as the request callback, so the result comes back through
     * onWebRequestResponse, which dismisses the progress indicator.
     */
    private void callShareTeam() {
        displayProgressBar(false);
        getWebRequestHelper().shareContest(getSlugName(), this);
    }


    /**
     * The view's width is only known after layout, so the resize is posted to run afterwards. The
     * height is round(width × 0.416); for example, a width of 600 gives 249.6, which rounds to
     * 250.
     */
    private void setupUi() {
        refer_image.post(new Runnable() {
            @Override
            public void run() {
                int width = refer_image.getWidth();
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) refer_image.getLayoutParams();
                param.height = Math.round(width * 0.416f);
                refer_image.setLayoutParams(param);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each share action needs a kept response with a valid message. Before the response
        // arrives, or after an error has cleared it, a tap on a share icon does nothing.
        switch (v.getId()) {
            case R.id.iv_facebook:


                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    // Facebook sharing happens only when the Facebook ShareDialog reports that it
                    // can show link content. The invite message is passed as the link's quote.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                                .setQuote(responsePojo.getMessage())
                                .setContentUrl(Uri.parse("https://app.example"))
                                .build();

                        ShareDialog shareDialog = new ShareDialog(this);
                        shareDialog.show(shareLinkContent);
                    }
                }
                break;
            // The message, WhatsApp and more buttons all pass the same message to the activity's
            // shareContent, differing only in the channel code argument.
            case R.id.iv_message:
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 8);
                }
                break;

            case R.id.iv_whatsapp:
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 1);
                }
                break;
            case R.id.iv_more:
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 0);
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Copies the trimmed text currently shown in the code view, so before the response
            // arrives it copies whatever text the layout holds. The toast is shown before the clip
            // is set.
            case R.id.tv_copy:

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("invite_code", tv_refer_code.getText().toString().trim());
                ((AppBaseActivity) getActivity()).showCustomToast("Copied to clipboard");
                clipboard.setPrimaryClip(clip);
                break;
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress indicator is dismissed for every response. Responses with code 401 or 412
        // are then passed only to the base handler and skip the handling below.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() != 401 && webRequest.getResponseCode() != 412) {
            switch (webRequest.getWebRequestId()) {

                case WebRequestConstants.ID_SHARE_CONTEST:
                    handleShareCodeResponse(webRequest);
                    break;
            }
        }

    }

    private void handleShareCodeResponse(WebRequest webRequest) {
        // The model is stored before the error check, and an error response then clears it.
        responsePojo = webRequest.getResponsePojo(ShareCodeResponseModel.class);
        // A response that cannot be read as a model leaves responsePojo null, so the share buttons
        // stay inactive.
        if (responsePojo == null) return;
        if (!responsePojo.isError()) {
            tv_refer_code.setText(responsePojo.getData());
            // The banner loads only when the response has an image and the fragment is still
            // attached to an activity, because the loader is reached through getActivity().
            if (responsePojo.getImage() != null && getActivity() != null)
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), refer_image, null, responsePojo.getImage(), R.mipmap.ic_launcher_round, -1);
        } else {
            // The error message is shown only while the dialog is attached and visible, so an
            // error arriving after it closes produces no message.
            if (getActivity() != null && getDialog() != null && getDialog().isShowing()) {
                ((AppBaseActivity) getActivity()).showErrorMsg(responsePojo.getMessage());
            }
            responsePojo = null;
        }
    }

    /**
     * Timer callbacks refresh only the countdown text; the rest of the header keeps what
     * setMatchData last wrote.
     */
    @Override
    public void onMatchTimeUpdate() {
        setMatchDataTime();
    }
}

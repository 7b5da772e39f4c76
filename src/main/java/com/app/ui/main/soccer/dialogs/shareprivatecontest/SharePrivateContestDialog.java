/*
 * Shows a full-screen, bottom-anchored dialog for sharing a private contest. It requests a share
 * code for the slug passed in the arguments, fills a header with the selected match, and offers
 * copy and share buttons. initializeComponent binds the views, starts the request, sizes the
 * banner and fills the match data. onWebRequestResponse routes the share-contest reply to
 * handleShareCodeResponse, which stores it in responsePojo for the buttons handled in onClick.
 * While resumed, the dialog listens to the application's match timer and on each tick rewrites
 * only the countdown text.
 */
package com.app.ui.main.soccer.dialogs.shareprivatecontest;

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


    ImageView refer_image;

    TextView tv_title;
    TextView tv_refer_code;
    TextView tv_more;
    TextView tv_status;


    ImageView iv_message, iv_whatsapp, iv_facebook, iv_more;
    ShareCodeResponseModel responsePojo;

    /**
     * Arguments are attached only when a bundle is given; without one, getSlugName falls back to
     * an empty slug.
     */
    public static SharePrivateContestDialog getInstance(Bundle bundle) {
        SharePrivateContestDialog frag = new SharePrivateContestDialog();
        if (bundle != null) frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The window is stretched to fill the screen, pinned to the bottom with a 0.3 dim and the
        // full-screen animation style. Back dismisses the dialog, but a touch outside it does not.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }


    ImageView iv_close, tv_copy;


    TextView tv_match_name, tv_match_name_sec;
    LinearLayout ll_match_status;
    TextView tv_match_date;
    LinearLayout ll_timer_lay;
    TextView tv_timer_time, tv_customer_affiliate_per, tv_customer_affiliate_per_sep;
    TextView tv_match_squad;
    ImageView iv_leaderboard_active;

    TextView tv_mega_contest_price;

    LinearLayout ll_whatsapp;


    LinearLayout ll_lineup_out, ll_customer_affiliate;

    LinearLayout ll_joined_contest;
    TextView tv_match_note;

    LinearLayout ll_duo_contest, ll_view, ll_annoucment, ll_mega_contest;
    View view_disable_layer;
    ImageView iv_team1, iv_team2;
    ProgressBar pb_image1, pb_image2;
    TextView tv_team1_name, tv_team1_name_full;
    TextView tv_team2_name, tv_team2_name_full;

    /**
     * Not cached: each call reads the match currently selected in the application object, so
     * callers see the latest selection and must handle null.
     */
    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * The share request is keyed by the "DATA" argument; if the arguments or that key are missing,
     * the slug is an empty string.
     */
    private String getSlugName() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("DATA", "");
        }
        return "";
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        tv_title = getView().findViewById(R.id.tv_title);
        refer_image = getView().findViewById(R.id.refer_image);
        tv_refer_code = getView().findViewById(R.id.tv_refer_code);
        tv_copy = getView().findViewById(R.id.tv_copy);
        ll_whatsapp = getView().findViewById(R.id.ll_whatsapp);
        tv_more = getView().findViewById(R.id.tv_more);

        ll_duo_contest = getView().findViewById(R.id.ll_duo_contest);
        view_disable_layer = getView().findViewById(R.id.view_disable_layer);
        ll_view = getView().findViewById(R.id.ll_view);
        iv_team1 = getView().findViewById(R.id.iv_team1);
        pb_image1 = getView().findViewById(R.id.pb_image1);

        tv_match_name = getView().findViewById(R.id.tv_match_name);

        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team1_name_full = getView().findViewById(R.id.tv_team1_name_full);

        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        tv_team2_name_full = getView().findViewById(R.id.tv_team2_name_full);

        ll_timer_lay = getView().findViewById(R.id.ll_timer_lay);
        tv_timer_time = getView().findViewById(R.id.tv_timer_time);
        iv_team2 = getView().findViewById(R.id.iv_team2);
        pb_image2 = getView().findViewById(R.id.pb_image2);
        ll_joined_contest = getView().findViewById(R.id.ll_joined_contest);

        tv_match_squad = getView().findViewById(R.id.tv_match_squad);
        tv_match_date = getView().findViewById(R.id.tv_match_date);

        ll_lineup_out = getView().findViewById(R.id.ll_lineup_out);
        ll_customer_affiliate = getView().findViewById(R.id.ll_customer_affiliate);
        tv_customer_affiliate_per = getView().findViewById(R.id.tv_customer_affiliate_per);

        ll_annoucment = getView().findViewById(R.id.ll_annoucment);
        tv_match_note = getView().findViewById(R.id.tv_match_note);
        iv_leaderboard_active = getView().findViewById(R.id.iv_leaderboard_active);

        ll_mega_contest = getView().findViewById(R.id.ll_mega_contest);
        tv_mega_contest_price = getView().findViewById(R.id.tv_mega_contest_price);

        iv_message = getView().findViewById(R.id.iv_message);
        iv_whatsapp = getView().findViewById(R.id.iv_whatsapp);
        iv_facebook = getView().findViewById(R.id.iv_facebook);
        iv_more = getView().findViewById(R.id.iv_more);
        tv_refer_code = getView().findViewById(R.id.tv_refer_code);

        // The dialog itself is the click listener for every share control, and onClick routes each
        // click by view id.
        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_copy.setOnClickListener(this);

        updateViewVisibitity(ll_match_status, View.GONE);
        updateViewVisibitity(ll_joined_contest, View.GONE);


        // The request is sent before the match header is filled. Its reply arrives later through
        // onWebRequestResponse, so the code and banner image are set only when it comes back.
        callShareTeam();
        setupUi();
        setMatchData();

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_share_private_contest;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause keeps timer callbacks from reaching the
        // dialog while it is not in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }


    private void setMatchDataTime() {
        // Runs on each timer tick and rewrites only the countdown. With no selected match or no
        // bound timer view, it does nothing.
        if (getMatchModel() != null && tv_timer_time != null) {
            MatchModel matchModel = getMatchModel();
            tv_timer_time.setText(matchModel.getRemainTimeText());
        }
    }

    private void setMatchData() {


        // With no selected match, every header view is left as the layout defines it.
        if (getMatchModel() != null) {


            MatchModel matchModel = getMatchModel();


            if (matchModel.isLeaderboardActiveOnMatch()) {
                updateViewVisibitity(iv_leaderboard_active, View.VISIBLE);
            } else {
                updateViewVisibitity(iv_leaderboard_active, View.GONE);
            }


            // A count of zero hides the duo block and removes its click listener; a non-zero count
            // shows it and restores the listener.
            if (matchModel.getContest_count_duo() == 0) {
                updateViewVisibitity(ll_duo_contest, View.GONE);
                ll_duo_contest.setOnClickListener(null);
            } else {
                updateViewVisibitity(ll_duo_contest, View.VISIBLE);
                ll_duo_contest.setOnClickListener(this);
            }


            if (isValidString(matchModel.getNote())) {
                tv_match_note.setText(matchModel.getNote());
                // Selecting the text view lets the note scroll when its layout uses marquee
                // ellipsizing.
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


            // The percentage text is set before the availability check, whatever its result.
            tv_customer_affiliate_per.setText(matchModel.getCustomerAffiliatePercentText());
            if (matchModel.isCustomerAffiliateAvailable()) {
                updateViewVisibitity(ll_customer_affiliate, View.VISIBLE);
                ll_customer_affiliate.setOnClickListener(this);
            } else {
                updateViewVisibitity(ll_customer_affiliate, View.GONE);
                ll_customer_affiliate.setOnClickListener(null);
            }


            // With no contests, the match card is faded to half opacity and an overlay layer is
            // shown over it. Otherwise both are reset to full opacity and hidden.
            if (matchModel.getContest_count() == 0) {
                ll_view.setAlpha(.5f);
                updateViewVisibitity(view_disable_layer, View.VISIBLE);
            } else {
                ll_view.setAlpha(1.0f);
                updateViewVisibitity(view_disable_layer, View.GONE);
            }


            tv_match_date.setText(matchModel.getMatchDateText2());

            // This block reads the visibility of ll_customer_affiliate, so it must stay after the
            // affiliate block above. The separator appears only when the line-up label and the
            // affiliate block are both visible.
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


            // For each team, getName(1) fills the short name view and getName(0) the full name
            // view, and the logo loads with the launcher icon as fallback. A missing team gets
            // blank names, the fallback icon and a hidden spinner that still keeps its space.
            TeamModel teamModel = matchModel.getTeam1();

            if (teamModel != null) {
                tv_team1_name.setText(teamModel.getName(1));
                tv_team1_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_team1, pb_image1, teamModel.getImage(), R.mipmap.ic_launcher_round);

            } else {

                updateViewVisibitity(pb_image1, View.INVISIBLE);
                iv_team1.setImageResource(R.mipmap.ic_launcher_round);

                tv_team1_name.setText("");
                tv_team1_name_full.setText("");
            }

            // The same variable is reused for the second team.
            teamModel = matchModel.getTeam2();

            if (teamModel != null) {
                tv_team2_name.setText(teamModel.getName(1));
                tv_team2_name_full.setText(teamModel.getName(0));
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), iv_team2, pb_image2, teamModel.getImage(), R.mipmap.ic_launcher_round);

            } else {

                updateViewVisibitity(pb_image2, View.INVISIBLE);
                iv_team2.setImageResource(R.mipmap.ic_launcher_round);

                tv_team2_name.setText("");
                tv_team2_name_full.setText("");
            }


        }


    }


    private void callShareTeam() {
        // The progress indicator is shown before the request and dismissed first thing in
        // onWebRequestResponse.
        displayProgressBar(false);
        getWebRequestHelper().shareContest(getSlugName(), this);
    }

    private void setupUi() {


        // Width is only known after layout, so the resize is posted to run once the view has been
        // measured. The height is width times 0.416: for example, a 1000-pixel-wide banner becomes
        // 416 pixels tall.
        refer_image.post(new Runnable() {
            @Override
            public void run() {
                int width = refer_image.getWidth();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refer_image.getLayoutParams();
                int height = Math.round(width * 0.416f);
                params.height = height;
                refer_image.setLayoutParams(params);
            }
        });


    }

    @Override
    public void onClick(View view) {

        // Each share button does nothing until a successful reply with a non-empty message has
        // been stored; that message is the text that gets shared.
        switch (view.getId()) {

            case R.id.iv_close:
                dismiss();
                break;

            case R.id.iv_facebook:
                // Facebook sharing also needs the SDK to report that a link share dialog can be
                // shown. The message is passed as the quote, together with a fixed content URL.
                if (responsePojo != null && isValidString(responsePojo.getMessage()) && ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setQuote(responsePojo.getMessage())
                            .setContentUrl(Uri.parse("https://contest.example"))
                            .build();
                    ShareDialog shareDialog = new ShareDialog(this);
                    shareDialog.show(linkContent);
                }

                break;

            case R.id.iv_message:
                // The three generic share buttons differ only in the mode number passed to
                // shareContent: 8 here, 0 for more and 1 for WhatsApp.
                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 8);
                }

                break;

            case R.id.iv_more:

                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 0);
                }

                break;

            case R.id.iv_whatsapp:

                if (responsePojo != null && isValidString(responsePojo.getMessage())) {
                    ((AppBaseActivity) getActivity()).shareContent(getActivity(), responsePojo.getMessage(), 1);
                }

                break;


            case R.id.tv_copy:
                // Copies the code text currently displayed, trimmed, under the label invite_code.
                // The toast is shown before the clip is set.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("invite_code", tv_refer_code.getText().toString().trim());
                ((AppBaseActivity) getActivity()).showCustomToast("Copied to clipboard");
                clipboard.setPrimaryClip(clip);
                break;

        }

    }


    @Override
    public void onWebRequestResponse(WebRequest webReq) {
        // The progress indicator is dismissed before the base class handles the reply, for every
        // request id and response code.
        dismissProgressBar();
        super.onWebRequestResponse(webReq);

        // 401 and 412 responses are not handled here
        if (webReq.getResponseCode() != 401 && webReq.getResponseCode() != 412) {

            // Only the share-contest request id is handled here; replies for other ids are
            // ignored.
            switch (webReq.getWebRequestId()) {
                case WebRequestConstants.ID_SHARE_CONTEST:
                    handleShareCodeResponse(webReq);
                    break;

            }

        }

    }


    private void handleShareCodeResponse(WebRequest webReq) {
        // Replaces any earlier reply. A reply that cannot be parsed or is an error leaves
        // responsePojo null, which turns the share buttons back into no-ops.
        responsePojo = webReq.getResponsePojo(ShareCodeResponseModel.class);

        if (responsePojo == null) {
            return;
        }


        if (!responsePojo.isError()) {
            // On success, the data field becomes the displayed code. If the reply has a banner
            // image, it loads without a progress view and with the launcher icon as fallback.
            tv_refer_code.setText(responsePojo.getData());


            // The activity check skips loading if the dialog has been detached by the time the
            // reply arrives.
            if (responsePojo.getImage() != null && getActivity() != null) {
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), refer_image, null, responsePojo.getImage(), R.mipmap.ic_launcher_round, -1);
            }
        } else {

            // The error text is shown only while the dialog is still attached and showing, so a
            // late reply after dismissal displays nothing.
            if (getActivity() != null && getDialog() != null && getDialog().isShowing()) {
                ((AppBaseActivity) getActivity()).showErrorMsg(responsePojo.getMessage());
            }
            responsePojo = null;

        }
    }


    @Override
    public void onMatchTimeUpdate() {
        setMatchDataTime();
    }


}

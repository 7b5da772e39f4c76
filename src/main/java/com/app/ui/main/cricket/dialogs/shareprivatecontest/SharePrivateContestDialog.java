/*
 * Shows a private contest's invite code and lets the user share or copy it, above a header for the
 * application's selected match. initializeComponent binds the views, starts the share-code
 * request, and then fills the header, which doesn't depend on the reply. The reply is kept in
 * responsePojo; its data becomes the shown code, and its message is what every share button sends,
 * so those buttons do nothing until a successful reply arrives. While resumed, the dialog is
 * registered as a match-timer listener and rewrites the remaining-time text on each tick.
 */
package com.app.ui.main.cricket.dialogs.shareprivatecontest;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.MatchModel;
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
 * Shows the invite code of a private contest (request 61 with the slug or contest id passed under
 * "DATA") above a header for the selected match, and shares it by message, WhatsApp, Facebook or
 * other apps, or copies it.
 */
public class SharePrivateContestDialog extends AppBaseDialogFragment implements MatchTimerListener {

    ImageView iv_close, refer_image, tv_copy, iv_message, iv_whatsapp, iv_facebook, iv_more;
    TextView tv_refer_code;
    TextView tv_match_name, tv_match_date, tv_timer_time, tv_match_note;
    TextView tv_team1_name, tv_team1_name_full, tv_team2_name, tv_team2_name_full;
    ImageView iv_team1, iv_team2;
    ProgressBar pb_image1, pb_image2;
    LinearLayout ll_annoucment;
    /**
     * Null until a successful reply, after a reply that fails to parse, and after an error reply;
     * every share branch checks it before use.
     */
    ShareCodeResponseModel responsePojo;

    public static SharePrivateContestDialog getInstance(Bundle bundle) {
        SharePrivateContestDialog frag = new SharePrivateContestDialog();
        // With a null bundle no arguments are set, so getSlugName returns "" and the request is
        // still sent with that empty value.
        if (bundle != null) frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Full screen, anchored to the bottom with a light 0.3 dim; the back key cancels it, but taps
     * outside do not.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Returns "" both when there are no arguments and when "DATA" is absent.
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

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        iv_close = getView().findViewById(R.id.iv_close);
        refer_image = getView().findViewById(R.id.refer_image);
        tv_refer_code = getView().findViewById(R.id.tv_refer_code);
        tv_copy = getView().findViewById(R.id.tv_copy);
        iv_message = getView().findViewById(R.id.iv_message);
        iv_whatsapp = getView().findViewById(R.id.iv_whatsapp);
        iv_facebook = getView().findViewById(R.id.iv_facebook);
        iv_more = getView().findViewById(R.id.iv_more);

        tv_match_name = getView().findViewById(R.id.tv_match_name);
        tv_match_date = getView().findViewById(R.id.tv_match_date);
        tv_timer_time = getView().findViewById(R.id.tv_timer_time);
        ll_annoucment = getView().findViewById(R.id.ll_annoucment);
        tv_match_note = getView().findViewById(R.id.tv_match_note);
        iv_team1 = getView().findViewById(R.id.iv_team1);
        pb_image1 = getView().findViewById(R.id.pb_image1);
        tv_team1_name = getView().findViewById(R.id.tv_team1_name);
        tv_team1_name_full = getView().findViewById(R.id.tv_team1_name_full);
        iv_team2 = getView().findViewById(R.id.iv_team2);
        pb_image2 = getView().findViewById(R.id.pb_image2);
        tv_team2_name = getView().findViewById(R.id.tv_team2_name);
        tv_team2_name_full = getView().findViewById(R.id.tv_team2_name_full);

        iv_close.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        // The request is started first; setMatchData reads only the selected match, so it does not
        // wait for the reply.
        callShareContest();
        setMatchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed keeps timer ticks away from a paused dialog; each add
        // here is paired with the removal in onPause.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    private void setMatchData() {
        MatchModel matchModel = getMatchModel();
        // Without a selected match the whole header keeps its layout values.
        if (matchModel == null) {
            return;
        }
        // A match without a series shows an empty name instead of failing.
        tv_match_name.setText(matchModel.getSeries() != null ? matchModel.getSeries().getName() : "");
        tv_match_date.setText(matchModel.getMatchDateText2());
        tv_timer_time.setText(matchModel.getRemainTimeText());
        if (isValidString(matchModel.getNote())) {
            tv_match_note.setText(matchModel.getNote());
            // A TextView's marquee scrolls only while the view is selected, so the note is
            // selected before its row is shown.
            tv_match_note.setSelected(true);
            updateViewVisibitity(ll_annoucment, View.VISIBLE);
        } else {
            updateViewVisibitity(ll_annoucment, View.GONE);
        }
        setTeam(matchModel.getTeam1(), tv_team1_name, tv_team1_name_full, iv_team1, pb_image1);
        setTeam(matchModel.getTeam2(), tv_team2_name, tv_team2_name_full, iv_team2, pb_image2);
    }

    /**
     * The short view gets getName(1) and the full view getName(0); the image loads with the given
     * progress bar and the launcher icon as fallback.
     */
    private void setTeam(TeamModel teamModel, TextView name, TextView fullName, ImageView image, ProgressBar progressBar) {
        if (teamModel != null) {
            name.setText(teamModel.getName(1));
            fullName.setText(teamModel.getName(0));
            ((AppBaseActivity) getActivity()).loadImage(getActivity(), image, progressBar, teamModel.getImage(), R.mipmap.ic_launcher_round);
        } else {
            // For a missing team the spinner is hidden, the launcher icon is set and both names
            // are cleared, so no placeholder text from the layout remains.
            updateViewVisibitity(progressBar, View.INVISIBLE);
            image.setImageResource(R.mipmap.ic_launcher_round);
            name.setText("");
            fullName.setText("");
        }
    }

    private void callShareContest() {
        // The progress bar shown here is dismissed at the start of onWebRequestResponse, whatever
        // the response.
        displayProgressBar(false);
        getWebRequestHelper().shareContest(getSlugName(), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.iv_facebook:
                // Needs a stored message and a Facebook share dialog able to show link content;
                // the message goes in as the quote beside a fixed content URL.
                if (responsePojo != null && isValidString(responsePojo.getMessage()) && ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setQuote(responsePojo.getMessage())
                            .setContentUrl(Uri.parse("https://contest.example"))
                            .build();
                    new ShareDialog(this).show(linkContent);
                }
                break;

            case R.id.iv_message:
                // The message, more and WhatsApp buttons all pass the same stored message to
                // shareContent, differing only in the mode number given.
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
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code as shown on screen, trimmed, so before a reply arrives it copies
                // whatever text the layout holds.
                ClipData clip = ClipData.newPlainText("invite_code", tv_refer_code.getText().toString().trim());
                ((AppBaseActivity) getActivity()).showCustomToast("Copied to clipboard");
                clipboard.setPrimaryClip(clip);
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webReq) {
        // Called before anything else, so the progress bar also goes away for 401 and 412
        // responses.
        dismissProgressBar();
        super.onWebRequestResponse(webReq);
        // These codes return before parsing, leaving responsePojo as it was and the code text
        // unchanged.
        if (webReq.getResponseCode() == 401 || webReq.getResponseCode() == 412) {
            return;
        }
        if (webReq.getWebRequestId() == WebRequestConstants.ID_SHARE_CONTEST) {
            handleShareCodeResponse(webReq);
        }
    }

    private void handleShareCodeResponse(WebRequest webReq) {
        // Stored before the error check so a successful reply is kept; the error branch below
        // resets it.
        responsePojo = webReq.getResponsePojo(ShareCodeResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {
            // On success the reply's data is the code text that the copy button later reads.
            tv_refer_code.setText(responsePojo.getData());
            // The image is loaded only when the reply carries one and the fragment still has an
            // activity.
            if (responsePojo.getImage() != null && getActivity() != null) {
                ((AppBaseActivity) getActivity()).loadImage(getActivity(), refer_image, null, responsePojo.getImage(), R.mipmap.ic_launcher_round, -1);
            }
        } else {
            // The error is shown only while the dialog is attached and still showing, so a late
            // reply after dismissal stays silent.
            if (getActivity() != null && getDialog() != null && getDialog().isShowing()) {
                ((AppBaseActivity) getActivity()).showErrorMsg(responsePojo.getMessage());
            }
            // An error reply is not kept, so the share buttons never send its message.
            responsePojo = null;
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        MatchModel matchModel = getMatchModel();
        // The null check covers a tick that arrives before the timer view has been bound.
        if (matchModel != null && tv_timer_time != null) {
            tv_timer_time.setText(matchModel.getRemainTimeText());
        }
    }
}

/*
 * Shows the prize breakup for one contest. It reads the contest id from the fragment arguments and
 * asks the web helper for the breakup, both when the view is set up and each time the page is
 * selected. A matching response that is not an error is handled in a fixed order. The breakup is
 * stored, the bottom message is written into the cached user settings and saved through the
 * activity, the disclaimer row is shown or hidden, the message is read back into the footer, and
 * the list gets a new adapter.
 */
package com.app.ui.main.cricket.contest.contestdetail.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.cricket.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class WinnerBreakupFragment extends AppBaseFragment {
    RecyclerView recycler_view;
    WinnerBreakupAdapter adapter;
    TextView tv_bottom_message, tv_gadget_disclaimer;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    LinearLayout ll_info;

    /**
     * Returns -1 when there are no arguments or no "DATA1" entry, and that -1 is then sent with
     * the request unchanged.
     */
    public long getMatchContestId() {
        long id = -1;
        Bundle b = getArguments();
        if (b != null) {
            id = b.getLong("DATA1", -1);
        }
        return id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The views are looked up through getView(), so this must run only after the fragment's
        // view has been created.
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer = getView().findViewById(R.id.tv_gadget_disclaimer);
        ll_info = getView().findViewById(R.id.ll_info);
        // The disclaimer and its info row start hidden and appear only once a response carries a
        // non-empty disclaimer.
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        updateViewVisibitity(ll_info, View.GONE);
        // The same request is sent again from onPageSelected, so the breakup can be fetched more
        // than once and each response rebuilds the list.
        getWinnerBreakup();
    }

    /**
     * Reads the message from the cached user settings rather than from the response. It runs after
     * handleWinnerBreakupResponse has stored the new text, so it shows the value just received,
     * and it shows empty text when there is no user or settings.
     */
    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        if (userModel != null) {
            if (userModel.getSettings() != null) {
                tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
                return;
            }
        }
        tv_bottom_message.setText("");
    }

    private void updateGadgetDisclaimerMessage(String gadget_disclaimer) {
        // The disclaimer is rendered as HTML, and the info row always shares its visibility.
        if (isValidString(gadget_disclaimer)) {
            tv_gadget_disclaimer.setText(Html.fromHtml(gadget_disclaimer));
            updateViewVisibitity(tv_gadget_disclaimer, View.VISIBLE);
            updateViewVisibitity(ll_info, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
            updateViewVisibitity(ll_info, View.GONE);
        }
    }


    private void getWinnerBreakup() {
        // With no activity nothing is requested, and the list stays as it was until the next page
        // selection.
        if (getActivity() == null) {
            return;
        }
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest mWebRequest) {
        // The activity is checked before the base class handles the response, so a response that
        // arrives while detached is dropped completely.
        if (getActivity() == null) {
            return;
        }
        super.onWebRequestResponse(mWebRequest);
        // request id 11 is the contest winner breakup request
        if (mWebRequest.getResponseCode() != 401 && mWebRequest.getResponseCode() != 412
                && mWebRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_WINNER_BREAKUP) {
            handleWinnerBreakupResponse(mWebRequest);
        }
    }

    private void handleWinnerBreakupResponse(WebRequest mWebRequest) {
        ContestWinnerBreakupResponseModel responsePojo = mWebRequest
                .getResponsePojo(ContestWinnerBreakupResponseModel.class);
        // If the body cannot be parsed, the method returns and the previously shown breakup stays
        // on screen.
        if (responsePojo == null)
            return;
        if (!responsePojo.isError()) {
            contestWinnerBreakUpModel = responsePojo.getData();
            if (getActivity() == null) {
                return;
            }

            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // The fresh bottom message is persisted before updateBottomMessage runs, because
                // that method reads it back from these settings.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(responsePojo.getBottomMessage());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            updateGadgetDisclaimerMessage(responsePojo.getGadgetDisclaimer());
            updateBottomMessage();
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView() {
        // With no data the recycler keeps whatever adapter it already had. Otherwise a new adapter
        // replaces the old one on every response.
        if (contestWinnerBreakUpModel == null) {
            return;
        }
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }
}

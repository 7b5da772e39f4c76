/*
 * Shows a contest's prize breakup list in a fragment. The contest id comes from the "DATA1"
 * argument, and a winner-breakup request is sent when the view is set up and again each time the
 * page is selected. The response handler stores the breakup data, writes the response's bottom
 * message into the user's settings and saves them, then fills the disclaimer, the bottom message
 * and the list. The bottom message is read back from the settings, so the text shown is whatever
 * was last saved there.
 */
package com.app.ui.main.kabaddi.contest.contestdetail.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.ContestWinnerBreakUpModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class WinnerBreakupFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    WinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    TextView tv_gadget_disclaimer;


    TextView tv_bottom_message;

    /**
     * Returns -1 when there are no arguments or no "DATA1" entry, and that -1 is still passed on
     * to the request.
     */
    public long getMatchContestId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getLong("DATA1", -1);
        }
        return -1;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Uses getView(), so this relies on the fragment's view already being created.
        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer = getView().findViewById(R.id.tv_gadget_disclaimer);
        // The disclaimer stays hidden until a response brings non-empty text.
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        getWinnerBreakup();

    }

    private void updateBottomMessage() {
        UserModel userModel = getUserModel();
        // Without a user or settings the text is cleared, so an earlier message is not left on
        // screen.
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        } else {
            tv_bottom_message.setText("");
        }

    }

    private void updateGadgetDisclaimerMessage(String gadgetDisclaimer) {
        if (isValidString(gadgetDisclaimer)) {
            // The disclaimer is parsed as HTML, so markup in it shows as styled text.
            tv_gadget_disclaimer.setText(Html.fromHtml(gadgetDisclaimer));
            updateViewVisibitity(tv_gadget_disclaimer, View.VISIBLE);
        } else {
            updateViewVisibitity(tv_gadget_disclaimer, View.GONE);

        }
    }

    private void getWinnerBreakup() {
        if (getActivity() == null) {
            return;
        }
        // The fragment is passed as the callback, so the result comes back through
        // onWebRequestResponse.
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Fetching on every selection rebuilds the list with fresh data each time the page is
        // shown.
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null) {
            return;
        }
        super.onWebRequestResponse(webRequest);
        // 401 and 412 responses get only the base class handling; the views are not touched.
        if (webRequest.getResponseCode() == 401) {
            return;
        }
        if (webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // contest winner breakup request
            case WebRequestConstants.ID_CONTEST_WINNER_BREAKUP:
                handleWinnerBreakupResponse(webRequest);
                break;
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest) {
        ContestWinnerBreakupResponseModel responsePojo = webRequest
                .getResponsePojo(ContestWinnerBreakupResponseModel.class);

        if (responsePojo == null) {
            return;
        }
        // An error response leaves the current list and messages as they are.
        if (responsePojo.isError()) {
        } else {
            contestWinnerBreakUpModel = responsePojo.getData();
            if (getActivity() == null) {
                return;
            }
            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // The new message is saved into the settings and persisted before
                // updateBottomMessage reads it back; in the other order the previous message would
                // be shown.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(responsePojo.getBottomMessage());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }
            updateGadgetDisclaimerMessage(responsePojo.getGadgetDisclaimer());
            updateBottomMessage();
            initializeRecyclerView();

        }
    }

    private void initializeRecyclerView() {
        if (contestWinnerBreakUpModel == null) {
            return;
        }
        // Each successful response builds a new adapter that replaces the previous one.
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }
}

/*
 * Loads and shows the prize breakup for one contest. The contest id comes from the fragment
 * arguments. A winner-breakup request is sent when the view is initialized and again each time the
 * page is selected. A successful reply stores its bottom message in the user's settings, saves
 * them through the host activity, then fills the bottom text, the optional HTML disclaimer and a
 * new recycler adapter. Replies that arrive after the fragment has lost its activity are dropped.
 */
package com.app.ui.main.basketball.contest.contestdetail.fragments;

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
import com.app.ui.main.basketball.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class WinnerBreakupFragment extends AppBaseFragment {

    /**
     * Returns -1 when there are no arguments or the "DATA1" key is absent, and that -1 is passed
     * to the request as it is.
     */
    public long getMatchContestId(){
        Bundle bundle = getArguments();
        if (bundle != null){
            return bundle.getLong("DATA1", -1);
        }else {
            return -1;
        }
    }

    RecyclerView recycler_view;
    TextView tv_bottom_message, tv_gadget_disclaimer;
    WinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recycler_view = getView().findViewById(R.id.recycler_view);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer = getView().findViewById(R.id.tv_gadget_disclaimer);

        // Kept hidden until a response supplies a non-empty disclaimer.
        updateViewVisibitity(tv_gadget_disclaimer, View.GONE);

        getWinnerBreakup();
    }

    /**
     * Reads the text from the stored user settings, not from the response, so it shows the server
     * text only after handleWinnerBreakupResponse has written it there.
     */
    private void updateBottomMessage(){
        UserModel userModel = getUserModel();
        if (userModel != null && userModel.getSettings() != null) {
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        }else {
            tv_bottom_message.setText("");
        }
    }

    private void updateGadgetDisclaimerMessage(String message){
        if (isValidString(message)){
            tv_gadget_disclaimer.setText(Html.fromHtml(message));
            updateViewVisibitity(tv_gadget_disclaimer, View.VISIBLE);
        }else{
            updateViewVisibitity(tv_gadget_disclaimer, View.GONE);
        }
    }

    private void getWinnerBreakup(){
        if (getActivity() == null)
            return;

        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(), this);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Requests again on every selection, so each visit rebuilds the messages and the list from
        // a fresh reply.
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        if (getActivity() == null)
            return;

        super.onWebRequestResponse(webRequest);

        // Codes 401 and 412 get no handling here beyond the base class; any other code is checked
        // for the winner-breakup request id.
        if (webRequest.getResponseCode() == 401) {

        } else if (webRequest.getResponseCode() == 412) {

        } else {
            if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_WINNER_BREAKUP) {
                handleWinnerBreakupResponse(webRequest);
            }
        }
    }

    private void handleWinnerBreakupResponse(WebRequest webRequest){
        ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if (responseModel == null)
            return;

        if (!responseModel.isError()) {
            // Stored before the activity check; initializeRecyclerView reads this field rather
            // than taking it as a parameter.
            contestWinnerBreakUpModel = responseModel.getData();
            if (getActivity() == null)
                return;

            UserModel userModel = getUserModel();
            if (userModel != null && userModel.getSettings() != null) {
                // Writing the message into settings must come before updateBottomMessage, which
                // reads it back from there. The cast assumes the host is an AppBaseActivity.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(responseModel.getBottomMessage());
                ((AppBaseActivity) getActivity()).updateUserInPrefs();
            }

            updateGadgetDisclaimerMessage(responseModel.getGadgetDisclaimer());
            updateBottomMessage();
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView(){
        if (contestWinnerBreakUpModel == null)
            return;

        // Builds a new adapter on every successful reply instead of updating the existing one.
        adapter = new WinnerBreakupAdapter(getActivity(), contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }
}

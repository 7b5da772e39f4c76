/*
 * Shows the prize breakup of one contest inside a pager. initializeComponent binds the views,
 * hides the gadget disclaimer and requests the breakup for the contest id taken from the
 * arguments, and onPageSelected sends the same request again each time the page is shown. A
 * successful response first stores the bottom message in the user's settings and saves it, then
 * shows the disclaimer when it has text. Finally it refreshes the bottom message from those
 * settings and builds a fresh adapter from the returned model.
 */
package com.app.ui.main.soccer.contest.contestdetail.fragments;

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
import com.app.ui.main.soccer.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class WinnerBreakupFragment extends AppBaseFragment {

    RecyclerView recycler_view;
    WinnerBreakupAdapter adapter;
    ContestWinnerBreakUpModel contestWinnerBreakUpModel;
    TextView tv_bottom_message, tv_gadget_disclaimer;

    /**
     * Returns -1 when there are no arguments or no "DATA1" long, and getWinnerBreakup still sends
     * the request with that id.
     */
    public long getMatchContestId(){
        Bundle args = getArguments();
        if(args!=null){
            return args.getLong("DATA1",-1);
        }
        return -1;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_winner_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        recycler_view= getView().findViewById(R.id.recycler_view);
        tv_bottom_message= getView().findViewById(R.id.tv_bottom_message);
        tv_gadget_disclaimer= getView().findViewById(R.id.tv_gadget_disclaimer);
        // Starts hidden, so the disclaimer appears only after a response that carries non-empty
        // disclaimer text.
        updateViewVisibitity(tv_gadget_disclaimer,View.GONE);
        getWinnerBreakup();
    }

    private void updateBottomMessage(){
        UserModel userModel = getUserModel();
        // With no user or no settings the message is cleared rather than left from an earlier
        // bind.
        if(userModel!=null&& userModel.getSettings()!=null){
            tv_bottom_message.setText(userModel.getSettings().getWINNING_BREAKUP_MESSAGE());
        }
        else {
            tv_bottom_message.setText("");
        }
    }

    private void updateGadgetDisclaimerMessage(String disclaimerMsg){
        if(isValidString(disclaimerMsg)){
            // The disclaimer may contain markup, so it is rendered through Html.fromHtml instead
            // of being set as plain text.
            tv_gadget_disclaimer.setText(Html.fromHtml(disclaimerMsg));
            updateViewVisibitity(tv_gadget_disclaimer,View.VISIBLE);
        }else{
            updateViewVisibitity(tv_gadget_disclaimer,View.GONE);
        }
    }


    private void getWinnerBreakup() {
        // No request is sent while the fragment has no activity.
        if(getActivity() == null){
            return;
        }
        getWebRequestHelper().getContestWinnerBreakUp(getMatchContestId(),this);
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
        getWinnerBreakup();
    }

    @Override
    public void onWebRequestResponse(WebRequest request) {
        if(getActivity() == null){
            return;
        }
        super.onWebRequestResponse(request);
        // The base class handles the response first; 401 and 412 responses then stop here, so no
        // body is parsed for them.
        if(request.getResponseCode()==401||request.getResponseCode()==412){
            return;
        }
        if(request.getWebRequestId()==WebRequestConstants.ID_CONTEST_WINNER_BREAKUP){
            handleWinnerBreakupResponse(request);
        }
    }

    private void handleWinnerBreakupResponse(WebRequest request) {
        ContestWinnerBreakupResponseModel body = request.getResponsePojo(ContestWinnerBreakupResponseModel.class);
        if(body==null){
            return;
        }
        // An error body or an unparsable body leaves the list and both messages as they were.
        if(!body.isError()){
            contestWinnerBreakUpModel = body.getData();
            if(getActivity()==null){
                return;
            }
            UserModel userModel = getUserModel();
            if(userModel!=null && userModel.getSettings()!=null){
                // The message goes into the settings and is saved before updateBottomMessage runs,
                // because that method reads the text back from the settings, not from the body.
                userModel.getSettings().setWINNING_BREAKUP_MESSAGE(body.getBottomMessage());
                ((AppBaseActivity)getActivity()).updateUserInPrefs();
            }
            updateGadgetDisclaimerMessage(body.getGadgetDisclaimer());
            updateBottomMessage();
            initializeRecyclerView();
        }
    }

    private void initializeRecyclerView() {
        if(contestWinnerBreakUpModel==null){
            return;
        }
        // A new adapter is built on every successful response, so each page selection rebuilds the
        // whole list.
        adapter = new WinnerBreakupAdapter(getActivity(),contestWinnerBreakUpModel);
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        recycler_view.setAdapter(adapter);
    }

}

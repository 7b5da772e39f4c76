/*
 * Extras are read afresh through getStringExtra each time they are needed, for the summary texts
 * and again for the create request. The breakup response fills winningBreakups and the radio group
 * in the same order, so a checked button's index is also the index of its breakup.
 * callCreateContest builds the request from the extras and the chosen breakup's ranks, then hands
 * it to the team chooser. onActivityResult passes the chooser's successful result back unchanged
 * and closes.
 */
package com.app.ui.main.kabaddi.contest.makeyourcontest.createcontest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webrequestmodel.CreatePrivateContestRequestModel;
import com.app.model.webresponsemodel.PrivateContestWinningBreakupResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of a private contest: shows the size, prize pool and entry fee chosen on
 * CreateContestActivity (extras contest_size, prize_pool, enter_amount, contest_name,
 * multiple_contest), offers the server's winner breakups (request 57), then creates the contest
 * with the creator's team(s) through the team chooser (DATA3 = the create request). Ends with
 * RESULT_OK and DATA = the new contest's invite code.
 */
public class CreatePrivateContestActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;
    TextView tv_contest_name, tv_prize_pool, tv_contest_size, tv_entry_fee, tv_create_contest;
    RadioGroup rg_winning_breakup;
    /**
     * Parallel to the radio group's children: button i stands for item i here.
     */
    List<PrivateContestWinningBreakupResponseModel.WinningBreakupModel> winningBreakups = new ArrayList<>();

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    /**
     * Missing extras or a missing key give "", never null.
     */
    private String getStringExtra(String key) {
        Bundle bundle = getIntent().getExtras();
        return bundle != null ? bundle.getString(key, "") : "";
    }

    public boolean isMultipleContest() {
        Bundle bundle = getIntent().getExtras();
        // False when the extras or the key are absent.
        return bundle != null && bundle.getBoolean("multiple_contest", false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_choose_winning_breakup;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
            toolbarFragment.setLeftTitle("Choose Winning Breakup");
        }
        tv_contest_name = findViewById(R.id.tv_contest_name);
        tv_prize_pool = findViewById(R.id.tv_prize_pool);
        tv_contest_size = findViewById(R.id.tv_contest_size);
        tv_entry_fee = findViewById(R.id.tv_entry_fee);
        rg_winning_breakup = findViewById(R.id.rg_winning_breakup);
        tv_create_contest = findViewById(R.id.tv_create_contest);
        tv_create_contest.setOnClickListener(this);

        // An empty name shows "Private Contest", but the request still sends the raw extra, which
        // may be "".
        tv_contest_name.setText(isValidString(getStringExtra("contest_name")) ? getStringExtra("contest_name") : "Private Contest");
        tv_prize_pool.setText("Prize Pool " + currency_symbol + getStringExtra("prize_pool"));
        tv_contest_size.setText("Contest Size " + getStringExtra("contest_size"));
        tv_entry_fee.setText("Entry " + currency_symbol + getStringExtra("enter_amount"));

        displayProgressBar(false);
        // Breakups are fetched for the size and prize pool chosen on the previous step.
        getWebRequestHelper().getPrivateContestWinningBreakup(getStringExtra("contest_size"), getStringExtra("prize_pool"), this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_create_contest) {
            callCreateContest();
        }
    }

    private void callCreateContest() {
        // With nothing checked, the checked id is -1, findViewById finds no view and indexOfChild
        // returns -1, which the next check rejects.
        int checkedIndex = rg_winning_breakup.indexOfChild(rg_winning_breakup.findViewById(rg_winning_breakup.getCheckedRadioButtonId()));
        // A missing selected match gives the same message as a missing choice.
        if (getMatchModel() == null || checkedIndex < 0) {
            showErrorMsg("Please choose a winning breakup.");
            return;
        }
        CreatePrivateContestRequestModel requestModel = new CreatePrivateContestRequestModel();
        requestModel.match_unique_id = getMatchModel().getMatch_id();
        requestModel.contest_size = getStringExtra("contest_size");
        requestModel.prize_pool = getStringExtra("prize_pool");
        requestModel.entry_fees = getStringExtra("enter_amount");
        requestModel.contest_name = getStringExtra("contest_name");
        // The server gets "Y" or "N" rather than a boolean.
        requestModel.multiple_contest = isMultipleContest() ? "Y" : "N";
        // Depends on the group and the list sharing one order, as filled in
        // handleWinningBreakupResponse.
        requestModel.winner_breakup = winningBreakups.get(checkedIndex).getRanks();

        // The contest has no id before it is created: DATA1 0 only lets the chooser confirm, and
        // DATA3 makes it create the contest (pre_join "N") with the chosen team(s).
        Bundle bundle = new Bundle();
        bundle.putLong("DATA1", 0);
        bundle.putString("DATA3", new Gson().toJson(requestModel));
        bundle.putBoolean("DATA9", isMultipleContest());
        goToChooseTeamActivity(bundle);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Every response dismisses the progress bar shown for the breakup request.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            // Responses with code 401 or 412 get only the base class handling above.
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_GET_PRIVATE_CONTEST_WINNING_BREAKUP) {
            handleWinningBreakupResponse(webRequest);
        }
    }

    private void handleWinningBreakupResponse(WebRequest webRequest) {
        PrivateContestWinningBreakupResponseModel responseModel = webRequest.getResponsePojo(PrivateContestWinningBreakupResponseModel.class);
        if (responseModel == null || isFinishing()) {
            return;
        }
        if (responseModel.isError()) {
            showErrorMsg(responseModel.getMessage());
            return;
        }
        // The list and the radio group are cleared together, so a repeated response replaces the
        // old choices and the indexes stay aligned.
        winningBreakups.clear();
        rg_winning_breakup.removeAllViews();
        if (responseModel.getData() != null) {
            winningBreakups.addAll(responseModel.getData());
        }
        for (PrivateContestWinningBreakupResponseModel.WinningBreakupModel breakup : winningBreakups) {
            // For example, 1 winner shows "1 Winner" and 3 show "3 Winners". Each rank then adds a
            // line such as "#1  $500".
            String text = breakup.getWinners() + (breakup.getWinners() == 1 ? " Winner" : " Winners");
            for (PrivateContestWinningBreakupResponseModel.RankModel rank : breakup.getRanks()) {
                text += "\n#" + rank.getRank() + "  " + currency_symbol + rank.getAmountText();
            }
            RadioButton radioButton = new RadioButton(this);
            // Each button needs a unique id so that check and getCheckedRadioButtonId can find it.
            radioButton.setId(View.generateViewId());
            radioButton.setText(text);
            radioButton.setTextColor(getResources().getColor(R.color.colorBlack));
            rg_winning_breakup.addView(radioButton);
        }
        if (rg_winning_breakup.getChildCount() > 0) {
            // The first breakup is preselected, so creating works without a tap whenever any
            // breakup came back.
            rg_winning_breakup.check(rg_winning_breakup.getChildAt(0).getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser ends with the created contest's invite code under DATA, handed back as is.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            // Any other request code, a cancelled result or a null intent leaves this screen open.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}

/*
 * Collects a private contest's name, prize pool, contest size and multiple-join choice, and asks
 * the server for the entry fee once the user stops typing for one second. At start it loads the
 * allowed limits and shows them as hints. The winning-breakup button is made clickable only after
 * a fee reply that still matches the current inputs; tapping it passes the five values to
 * CreatePrivateContestActivity. A RESULT_OK from that screen opens the share dialog. While in the
 * foreground it listens to the match timer to refresh the title and countdown.
 */
package com.app.ui.main.soccer.contest.fragments.createprivatecontest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.PrivateContestFreeResponseModel;
import com.app.model.webresponsemodel.PrivateContestSettingResponseModel;
import com.app.ui.MatchTimerListener;
import com.app.ui.MyApplication;
import com.app.ui.main.ToolbarFragment;
import com.app.ui.main.soccer.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;

public class CreateContestActivity  extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    private EditText et_contest_name, et_total_winning_amount, et_contest_size;
    private TextView tv_choose_wining_breakup;

    private TextView tv_min_contest, tv_per_team_amount, tv_max_pool_amount;


    /**
     * Pool and size mirror the inputs as last read, and entry_fee holds the fee from the latest
     * accepted reply; it is emptied whenever a new fee lookup starts, so a stale fee cannot be
     * submitted.
     */
    private String total_winning_amount = "", total_contest_size = "", entry_fee = "";


    private SwitchCompat switch_btn;


    TextView tv_match_name, tv_timer_time;

    ProgressBar pb_playing;

    public CreateContestActivity() {
            // Required empty public constructor
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_private_contest;
    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);

        // The toolbar is only set up when the found fragment is an AppBaseFragment; otherwise
        // toolbarFragment stays null.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }


        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_timer_time = (TextView) findViewById(R.id.tv_timer_time);

        et_contest_name = (EditText) findViewById(R.id.et_contest_name);
        et_total_winning_amount = (EditText) findViewById(R.id.et_total_winning_amount);
        et_contest_size = (EditText) findViewById(R.id.et_contest_size);

        tv_choose_wining_breakup = (TextView) findViewById(R.id.tv_choose_wining_breakup);
        tv_choose_wining_breakup.setOnClickListener(this);


        switch_btn = (SwitchCompat) findViewById(R.id.switch_btn);

        tv_min_contest = (TextView) findViewById(R.id.tv_min_contest);
        tv_per_team_amount = (TextView) findViewById(R.id.tv_per_team_amount);
        pb_playing = (ProgressBar) findViewById(R.id.pb_playing);
        tv_max_pool_amount = (TextView) findViewById(R.id.tv_max_pool_amount);

        // Only the limits are requested here; the entry fee waits for user input.
        getPrivateContestSettings();

        // Both fields share one handler and runnable, so typing in either restarts the same
        // one-second wait.
        et_total_winning_amount.addTextChangedListener(winning_amount);
        et_contest_size.addTextChangedListener(contest_size);


        // The progress bar stays hidden until a fee request is actually sent.
        updateViewVisibitity(pb_playing, View.GONE);


        //disable click of choose winning break up button
        tv_choose_wining_breakup.setClickable(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so timer callbacks reach this screen only
        // while it is in the foreground.
        MyApplication.getInstance().addMatchTimerListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_wining_breakup:
                // Reachable only after a successful fee reply made the button clickable.
                CallCreateContest();
                break;

        }
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            // Runs on each timer tick; with no selected match the title and timer keep their
            // earlier values.
            updateToolName(getMatchModel().getShortName());
            MatchModel matchModel = getMatchModel();
            toolbarFragment.setLeftTitle(matchModel.getShortName());

            tv_timer_time.setText(matchModel.getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(matchModel.getTimerColor3()));
        }
    }


    private void updateToolName(String title) {
        toolbarFragment.setLeftTitle(title);
    }


    private void getPrivateContestSettings() {
        getWebRequestHelper().getPrivateContestSettings(CreateContestActivity.this);
    }



    private void CallCreateContest() {
        String contest_name = et_contest_name.getText().toString().trim();
        // The fields are re-read and trimmed here, and the bundle is built only when pool, size
        // and the fetched entry fee all pass isValidString.
        total_winning_amount = et_total_winning_amount.getText().toString().trim();
        total_contest_size = et_contest_size.getText().toString().trim();
        boolean is_multiple_joins = switch_btn.isChecked();


        if (!isValidString(total_winning_amount)) {
            return;
        }

        if (!isValidString(total_contest_size)) {
            return;
        }

        if (!isValidString(entry_fee)) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("contest_size", total_contest_size);
        b.putString("prize_pool", total_winning_amount);
        b.putString("enter_amount", entry_fee);
        b.putString("contest_name", contest_name);
        b.putBoolean("multiple_contest", is_multiple_joins);

        // Request code 109 ties the later result back to onActivityResult.
        goToCreatePrivateContestActivity(b);

    }

    private TextWatcher winning_amount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_choose_wining_breakup.setClickable(false); //disable click of choose winning break up button
            handler.removeCallbacks(runnable); //stop handler when still called
            // Removing the pending runnable before reposting means only the last keystroke's run
            // fires; e.g. typing 5 then 50 within a second sends one request, for 50.
            handler.postDelayed(runnable, 1000); //don't send a request if user is busy typing
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Created with the looper of the thread that builds the activity, so the runnable's view reads
     * run on that thread.
     */
    private Handler handler=new Handler();

    Runnable runnable= new Runnable() {
        @Override
        public void run() {
            try
            {
                // Pool and size are read untrimmed here; the stale checks below compare against
                // these same raw strings.
                total_winning_amount = et_total_winning_amount.getText().toString();
                total_contest_size = et_contest_size.getText().toString();
                getPrivateContestEntryFee();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private TextWatcher contest_size = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_choose_wining_breakup.setClickable(false); //disable click of choose winning break up button
            // Same debounce as the prize pool field.
            handler.removeCallbacks(runnable); //stop handler when still called
            handler.postDelayed(runnable, 1000); //don't send a request if user is busy typing
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void getPrivateContestEntryFee() {
        // The fee, its label and the button are reset before any check, so an incomplete input
        // leaves no fee from earlier values.
        tv_per_team_amount.setText("");
        entry_fee = "";
        tv_choose_wining_breakup.setClickable(false);
        updateViewVisibitity(pb_playing, View.GONE);
        if (total_contest_size.isEmpty()) {
            return;
        }
        if (total_winning_amount.isEmpty()) {
            return;
        }
        // Only sizes written exactly as 0 or 1 are skipped; 2 or larger goes to the server,
        // matching the Min 2 hint.
        if (total_contest_size.equalsIgnoreCase("0") ||
                total_contest_size.equalsIgnoreCase("1")) {
            return;
        }

        updateViewVisibitity(pb_playing, View.VISIBLE);
        // The values sent are captured so the reply can be matched against the fields at the time
        // it arrives.
        final String size = total_contest_size, pool = total_winning_amount;
        getWebRequestHelper().getPrivateContestEntryFee(size, pool, new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
                CreateContestActivity.this.onWebRequestPreResponse(webRequest);
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // A reply to an older request is dropped; the reply to the last one sets the fee.
                if (size.equals(total_contest_size) && pool.equals(total_winning_amount)) {
                    // Accepted replies go through the activity's own handler, which checks them a
                    // second time against the text in the inputs.
                    CreateContestActivity.this.onWebRequestResponse(webRequest);
                }
            }
        });
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Status 401 or 412 replies end after the base handling, so neither the limits nor the fee
        // are updated.
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // private contest settings request
            case WebRequestConstants.ID_GET_PRIVATE_CONTEST_SETTING:
                handleContestSettingResponse(webRequest);
                break;
            // private contest entry fee request
            case WebRequestConstants.ID_GET_PRIVATE_CONTEST_ENTRY_FEE:
                handleContestEnertFreeResponse(webRequest);
                break;

        }
    }

    private void handleContestSettingResponse(WebRequest webRequest) {

        PrivateContestSettingResponseModel privateContestSettingResponseModel = webRequest.getResponsePojo(PrivateContestSettingResponseModel.class);

        if (privateContestSettingResponseModel == null) {
            return;
        }

        if (!privateContestSettingResponseModel.isError()) {

            // Both hints are built from the settings reply; the minimum of 2 is fixed in the text.
            tv_min_contest.setText("Min 2 - Max " + privateContestSettingResponseModel.getData().getPRIVATE_CONTEST_MAX_CONTEST_SIZE());
            tv_max_pool_amount.setText("Max " + privateContestSettingResponseModel.getData().getPRIVATE_CONTEST_MAX_PRIZE_POOL());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(privateContestSettingResponseModel.getMessage());
        }
    }

    private void handleContestEnertFreeResponse(WebRequest webRequest) {

        PrivateContestFreeResponseModel privateContestFreeResponseModel = webRequest.getResponsePojo(PrivateContestFreeResponseModel.class);
        // The progress bar is hidden before any check, so it stops even when the reply is dropped.
        updateViewVisibitity(pb_playing, View.GONE);
        if (privateContestFreeResponseModel == null) {
            return;
        }
        // A reply for values edited since is dropped; the pending runnable asks again.
        if (!et_total_winning_amount.getText().toString().equals(total_winning_amount)
                || !et_contest_size.getText().toString().equals(total_contest_size)) {
            return;
        }
        if (!privateContestFreeResponseModel.isError()) {

            // Only this path makes the button clickable, once a fee has been accepted.
            tv_choose_wining_breakup.setClickable(true);//make choose winning break up button clickable

            entry_fee = privateContestFreeResponseModel.getData().getEntry_fees();
            tv_per_team_amount.setText(entry_fee);
        } else {
            if (isFinishing()) {
                return;
            }

            // On a server error the button is disabled and the fee cleared, so the values cannot
            // be submitted without a valid fee.
            tv_choose_wining_breakup.setClickable(false); //disable click of choose winning break up button


            entry_fee = "";
            tv_per_team_amount.setText("");
            showErrorMsg(privateContestFreeResponseModel.getMessage());
        }
    }

    private void goToCreatePrivateContestActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreatePrivateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back in onActivityResult with request code 109.
        startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
              // On RESULT_OK, the extras returned by the create screen are handed to the share
              // dialog.
              goToSharePrivateContestDialog(data.getExtras());
            }
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called on each match timer tick while this screen is registered.
        setMatchData();
    }
}

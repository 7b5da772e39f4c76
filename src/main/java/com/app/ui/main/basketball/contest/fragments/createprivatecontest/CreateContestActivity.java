/*
 * Collects the prize pool, contest size, name and a multiple-entry switch for a private contest.
 * It fetches the size and prize limits once at start, and fetches the per-team entry fee after the
 * inputs stop changing. Each edit disables the breakup button and restarts a one-second timer.
 * When the timer fires, the fee request is sent only for a non-empty pool and a size other than
 * empty, "0" or "1", and its reply is applied only if it matches the current field texts. The
 * enabled button packs the values into a bundle for CreatePrivateContestActivity, and an OK result
 * forwards that screen's extras to the share dialog. While resumed, the match timer refreshes the
 * toolbar title and the countdown.
 */
package com.app.ui.main.basketball.contest.fragments.createprivatecontest;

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

import androidx.annotation.Nullable;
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
import com.app.ui.main.basketball.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;

public class CreateContestActivity extends AppBaseActivity implements MatchTimerListener {

    ProgressBar pb_playing;
    TextView tv_match_name;
    TextView tv_timer_time;
    ToolbarFragment toolbarFragment;
    /**
     * Holds the prize pool and contest size last sent for a fee lookup. Both fee checks compare
     * them with the field texts.
     */
    private String total_winning_amount = "";
    private String total_contest_size = "";
    /**
     * Stays empty until a fee reply succeeds, and is cleared again before each new lookup.
     */
    private String entry_fee = "";

    /**
     * Bound to the looper of the thread that builds the activity. It only delays the fee lookup.
     */
    private Handler handler = new Handler();

    private EditText et_contest_name;
    private EditText et_total_winning_amount;
    private EditText et_contest_size;
    private TextView tv_choose_wining_breakup;
    private SwitchCompat switch_btn;
    private TextView tv_min_contest;
    private TextView tv_per_team_amount;
    private TextView tv_max_pool_amount;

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
        // Set only when the toolbar container holds an AppBaseFragment; the fragment is then cast
        // to ToolbarFragment and pointed at this activity.
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_match_name =   findViewById(R.id.tv_match_name);
        tv_timer_time =    findViewById(R.id.tv_timer_time);
        et_contest_name =  findViewById(R.id.et_contest_name);
        et_total_winning_amount = findViewById(R.id.et_total_winning_amount);
        et_contest_size = findViewById(R.id.et_contest_size);
        tv_choose_wining_breakup = findViewById(R.id.tv_choose_wining_breakup);
        tv_choose_wining_breakup.setOnClickListener(this);
        switch_btn = findViewById(R.id.switch_btn);
        tv_min_contest = findViewById(R.id.tv_min_contest);
        tv_per_team_amount = findViewById(R.id.tv_per_team_amount);
        pb_playing =   findViewById(R.id.pb_playing);
        tv_max_pool_amount = findViewById(R.id.tv_max_pool_amount);
        // The limits are requested once per initializeComponent call, and the reply fills
        // tv_min_contest and tv_max_pool_amount.
        getPrivateContestSettings();
        et_total_winning_amount.addTextChangedListener(winning_amount);
        et_contest_size.addTextChangedListener(contest_size);
        updateViewVisibitity(pb_playing,View.GONE);
        // The breakup button stays inert until a valid entry fee has been received.
        tv_choose_wining_breakup.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer listener is added on resume and removed on pause, so onMatchTimeUpdate updates
        // the views only while the screen is in front.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choose_wining_breakup) {
            CallCreateContest();
        }
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());

            // The countdown text and its color both come from the selected match on each timer
            // tick.
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        }
    }

    private void updateToolName(String date) {
        toolbarFragment.setLeftTitle(date);
    }

    private void getPrivateContestSettings() {
        getWebRequestHelper().getPrivateContestSettings(CreateContestActivity.this);
    }

    private void CallCreateContest() {

        // The contest name is trimmed but not checked, so it can go out empty.
        String contest_name = et_contest_name.getText().toString().trim();

        total_winning_amount = et_total_winning_amount.getText().toString().trim();

        total_contest_size = et_contest_size.getText().toString().trim();

        boolean is_multiple_contest = switch_btn.isChecked();

        // CallCreateContest stops silently when any of the three values fails isValidString. No
        // message is shown.
        if (!isValidString(total_winning_amount)) {
            return;
        }
        if (!isValidString(total_contest_size)) {
            return;
        }

        if (!isValidString(entry_fee)) {
            return;
        }

        // Bundle keys read by CreatePrivateContestActivity: size, pool and fee as strings, and the
        // multiple-entry choice as a boolean.
        Bundle bundle = new Bundle();
        bundle.putString("contest_size", total_contest_size);
        bundle.putString("prize_pool", total_winning_amount);
        bundle.putString("enter_amount", entry_fee);
        bundle.putString("contest_name", contest_name);
        bundle.putBoolean("multiple_contest", is_multiple_contest);
        goToCreatePrivateContestActivity(bundle);
  }

    // Runs one second after the last edit of prize pool or contest size to fetch the entry fee
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Reads the raw, untrimmed texts. The staleness check in
                // handleContestEnertFreeResponse compares against these same untrimmed texts.
                total_winning_amount = et_total_winning_amount.getText().toString();
                total_contest_size = et_contest_size.getText().toString();
                getPrivateContestEntryFee();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TextWatcher winning_amount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_choose_wining_breakup.setClickable(false);
            // Removing the pending runnable before posting makes it a debounce. Typing "1", "10",
            // "100" within a second leaves one lookup, run one second after the last key with
            // "100".
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher contest_size = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same debounce as the prize field, sharing one runnable, so an edit to either field
            // restarts the single timer.
            tv_choose_wining_breakup.setClickable(false);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void getPrivateContestEntryFee() {
        // Clears the fee, the label and the button first, so an early return leaves nothing from
        // an older size or pool.
        tv_per_team_amount.setText("");
        entry_fee ="";
        tv_choose_wining_breakup.setClickable(false);
        updateViewVisibitity(pb_playing,View.GONE);

        if(total_contest_size.isEmpty()){
            return;
        }
        if(total_winning_amount.isEmpty()){
            return;
        }
        if(total_contest_size.equalsIgnoreCase("0")){
            return;
        }
        // A size of "0" or "1" never reaches the server. Only sizes from "2" up, as text, are
        // sent.
        if(total_contest_size.equalsIgnoreCase("1")){
            return;
        }

        updateViewVisibitity(pb_playing,View.VISIBLE);
        // Final copies of the values sent, captured so the callback can compare them with the
        // fields' current values.
        final String size = total_contest_size, pool = total_winning_amount;
        getWebRequestHelper().getPrivateContestEntryFee(size, pool, new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
                // The pre-response step is forwarded unchanged, whatever the values.
                CreateContestActivity.this.onWebRequestPreResponse(webRequest);
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // A reply to an older request is dropped; the reply to the last one sets the fee.
                if (size.equals(total_contest_size) && pool.equals(total_winning_amount)) {
                    CreateContestActivity.this.onWebRequestResponse(webRequest);
                }
            }
        });
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);

        // For 401 and 412 neither the settings nor the fee reply is handled here.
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
        PrivateContestSettingResponseModel responseModel = webRequest.getResponsePojo(PrivateContestSettingResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            // Shows the server maximum after a fixed minimum of 2. For example, a max size of 100
            // reads "Min 2 - Max 100".
            tv_min_contest.setText("Min 2 - Max " + responseModel.getData().getPRIVATE_CONTEST_MAX_CONTEST_SIZE());
            tv_max_pool_amount.setText("Max " + responseModel.getData().getPRIVATE_CONTEST_MAX_PRIZE_POOL());
        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void handleContestEnertFreeResponse(WebRequest webRequest) {
        PrivateContestFreeResponseModel responseModel = webRequest.getResponsePojo(PrivateContestFreeResponseModel.class);
        // The spinner is hidden before any check, so it stops even for an unparsed or stale reply.
        updateViewVisibitity(pb_playing,View.GONE);
        if (responseModel == null) {
            return;
        }
        // A reply for values edited since is dropped; the pending runnable asks again.
        if (!total_contest_size.equals(et_contest_size.getText().toString())
                || !total_winning_amount.equals(et_total_winning_amount.getText().toString())) {
            return;
        }
        if (!responseModel.isError()) {
            // Only a successful, current reply makes the breakup button clickable and fills
            // entry_fee, which CallCreateContest then requires.
            tv_choose_wining_breakup.setClickable(true);
            entry_fee = responseModel.getData().getEntry_fees();
            tv_per_team_amount.setText(entry_fee);
        } else {
            if (isFinishing()) {
                // When the activity is finishing, the error is not shown and the fields keep the
                // state set when the lookup started.
                return;
            }
            tv_choose_wining_breakup.setClickable(false);
            entry_fee = "";
            tv_per_team_amount.setText("");
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void goToCreatePrivateContestActivity(@Nullable Bundle bundle) {
        Intent intent = new Intent(CreateContestActivity.this, CreatePrivateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 109 ties this launch to the check in onActivityResult.
        startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the extras returned by CreatePrivateContestActivity are passed
                // straight to the share dialog.
                goToSharePrivateContestDialog(data.getExtras());

            }
        }
    }

    @Override
    public void onMatchTimeUpdate() {
        // Called by the application's match timer while this activity is registered between
        // onResume and onPause.
        setMatchData();
    }
}

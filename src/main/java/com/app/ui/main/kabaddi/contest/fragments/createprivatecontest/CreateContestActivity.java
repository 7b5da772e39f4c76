/*
 * Collects a private contest's name, total prize pool, size and multiple-entry choice, then hands
 * them to CreatePrivateContestActivity. On start it loads the server's size and prize-pool limits
 * and shows them as hints. Edits to pool or size are debounced by one second before the entry fee
 * is requested, and continue stays unclickable until a successful fee arrives for the inputs still
 * in the fields. A RESULT_OK from the next screen opens the share dialog with the returned extras,
 * and while the screen is resumed each match-timer tick refreshes the toolbar title and countdown.
 */
package com.app.ui.main.kabaddi.contest.fragments.createprivatecontest;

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
import com.app.ui.main.kabaddi.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;

public class CreateContestActivity extends AppBaseActivity implements MatchTimerListener {

    ToolbarFragment toolbarFragment;
    private EditText et_contest_name;
    private EditText et_total_winning_amount;
    private EditText et_contest_size;
    TextView tv_match_name;
    TextView tv_timer_time;

    /**
     * Last pool and size sent for a fee, and the fee returned for them. entry_fee stays empty
     * until a valid fee response arrives, which blocks CallCreateContest.
     */
    private String total_winning_amount = "";
    private String total_contest_size = "";
    private String entry_fee = "";

    private TextView tv_per_team_amount, tv_choose_wining_breakup, tv_min_contest, tv_max_pool_amount;
    private SwitchCompat switch_btn;
    ProgressBar pb_playing;

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_private_contest;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            // The toolbar fragment is set up here so setMatchData can set its title on later timer
            // ticks.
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

        getPrivateContestSettings();

        et_total_winning_amount.addTextChangedListener(winning_amount);
        et_contest_size.addTextChangedListener(contest_size);
        updateViewVisibitity(pb_playing,View.GONE);
        // Continue starts unclickable; only a fee response for the current inputs enables it.
        tv_choose_wining_breakup.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so the timer updates the header only while
        // the screen is in front.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose_wining_breakup) {
            CallCreateContest();
        }
    }

    private void setMatchData() {
        if (getMatchModel() != null) {
            updateToolName(getMatchModel().getShortName());
            toolbarFragment.setLeftTitle(getMatchModel().getShortName());
            tv_timer_time.setText(getMatchModel().getRemainTimeText());
            tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));
        }
    }

    private void updateToolName(String name) {
        toolbarFragment.setLeftTitle(name);
    }

    private void getPrivateContestSettings() {
        getWebRequestHelper().getPrivateContestSettings(this);
    }

    /**
     * Fields are trimmed before being sent on. The method returns silently when isValidString
     * rejects the pool, the size or the stored entry fee, so no fee means no navigation.
     */
    private void CallCreateContest() {
        String contest_name = et_contest_name.getText().toString().trim();
        total_winning_amount = et_total_winning_amount.getText().toString().trim();
        total_contest_size = et_contest_size.getText().toString().trim();
        boolean multiple_contest = switch_btn.isChecked();

        if (!isValidString(total_winning_amount)) {
            return;
        }
        if (!isValidString(total_contest_size)) {
            return;
        }
        if (!isValidString(entry_fee)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("contest_size", total_contest_size);
        bundle.putString("prize_pool", total_winning_amount);
        bundle.putString("enter_amount", entry_fee);
        bundle.putString("contest_name", contest_name);
        bundle.putBoolean("multiple_contest", multiple_contest);
        goToCreatePrivateContestActivity(bundle);
    }

    /**
     * Each call first clears the fee, hides the spinner and disables continue, so stale values
     * never remain while inputs are incomplete. A size of "0" or "1" is rejected before any
     * request, matching the "Min 2" hint.
     */
    private void getPrivateContestEntryFee() {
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
        if (total_contest_size.equalsIgnoreCase("0") || total_contest_size.equalsIgnoreCase("1")) {
            return;
        }
        updateViewVisibitity(pb_playing, View.VISIBLE);
        // The values sent are captured so the reply can be compared with whatever the fields hold
        // when it arrives.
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
                    CreateContestActivity.this.onWebRequestResponse(webRequest);
                }
            }
        });
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // Responses with code 401 or 412 get only the base handling; other responses are routed by
        // request id.
        if (webRequest.getResponseCode() == 401) {

        } else if (webRequest.getResponseCode() == 412) {

        } else {
            int webRequestId = webRequest.getWebRequestId();
            switch (webRequestId) {

                case WebRequestConstants.ID_GET_PRIVATE_CONTEST_SETTING:
                    handleContestSettingResponse(webRequest);
                    break;

                case WebRequestConstants.ID_GET_PRIVATE_CONTEST_ENTRY_FEE:
                    handleContestEnertFreeResponse(webRequest);
                    break;
            }
        }
    }

    private void handleContestSettingResponse(WebRequest webRequest) {
        PrivateContestSettingResponseModel privateContestSettingResponseModel = webRequest.getResponsePojo(PrivateContestSettingResponseModel.class);
        if (privateContestSettingResponseModel != null) {
            if (privateContestSettingResponseModel.isError()) {
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(privateContestSettingResponseModel.getMessage());
            } else {
                // The minimum of 2 is fixed text; only the maximum size and maximum pool come from
                // the server.
                tv_min_contest.setText("Min 2 - Max " + privateContestSettingResponseModel.getData().getPRIVATE_CONTEST_MAX_CONTEST_SIZE());
                tv_max_pool_amount.setText("Max " + privateContestSettingResponseModel.getData().getPRIVATE_CONTEST_MAX_PRIZE_POOL());
            }
        }
    }

    private void handleContestEnertFreeResponse(WebRequest webRequest) {
        PrivateContestFreeResponseModel privateContestFreeResponseModel = webRequest.getResponsePojo(PrivateContestFreeResponseModel.class);
        // The spinner is hidden for every fee reply, including ones that cannot be parsed.
        updateViewVisibitity(pb_playing,View.GONE);
        if (privateContestFreeResponseModel != null) {
            if (privateContestFreeResponseModel.isError()) {
                if (isFinishing()) {
                    return;
                }
                // On an error the fee is cleared and continue stays off, so the user must change
                // an input to ask again.
                tv_choose_wining_breakup.setClickable(false);
                entry_fee = "";
                tv_per_team_amount.setText("");
                showErrorMsg(privateContestFreeResponseModel.getMessage());

            } else if (et_total_winning_amount.getText().toString().equals(total_winning_amount)
                    && et_contest_size.getText().toString().equals(total_contest_size)) {
                // Only a successful fee response for the current inputs re-enables continue and
                // stores a fee.
                tv_choose_wining_breakup.setClickable(true);
                entry_fee = privateContestFreeResponseModel.getData().getEntry_fees();
                tv_per_team_amount.setText(entry_fee);
            }
        }
    }

    private void goToCreatePrivateContestActivity(Bundle bundle) {
        Intent intent = new Intent(CreateContestActivity.this, CreatePrivateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result for request code 109 is handled in onActivityResult.
        startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the extras returned by CreatePrivateContestActivity go straight to
                // the share dialog.
                Bundle bundle = data.getExtras();
                goToSharePrivateContestDialog(bundle);
            }
        }
    }

    /**
     * The handler and runnable debounce fee requests: the runnable reads both fields as typed,
     * untrimmed, and asks for the fee.
     */
    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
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
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_choose_wining_breakup.setClickable(false);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher contest_size = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tv_choose_wining_breakup.setClickable(false);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onMatchTimeUpdate() {
        setMatchData();
    }
}

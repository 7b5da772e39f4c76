/*
 * Collects a private contest's size, prize pool, name and multiple-entry switch, and asks the
 * server for the per-team entry fee once typing pauses. When a fee comes back the user can go on
 * to CreatePrivateContestActivity with all the values in a bundle. Both text watchers cancel and
 * re-post one shared runnable one second ahead. That runnable copies the fields into
 * total_contest_size and total_winning_amount and requests the fee, and replies are checked
 * against those copies and the live text, so only the latest values set entry_fee. The contest
 * limits are fetched once at start. While the screen is resumed, match timer ticks refresh the
 * toolbar title and countdown, and a RESULT_OK for request 109 opens the share dialog.
 */
package com.app.ui.main.cricket.contest.fragments.createprivatecontest;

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
import com.app.ui.main.cricket.contest.makeyourcontest.createcontest.CreatePrivateContestActivity;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestConstants;

public class CreateContestActivity extends AppBaseActivity implements MatchTimerListener {

    public CreateContestActivity() {
    }

    ProgressBar pb_playing;
    TextView tv_match_name;
    TextView tv_timer_time;
    ToolbarFragment toolbarFragment;
    private EditText et_contest_size;
    private EditText et_total_winning_amount;
    private EditText et_contest_name;
    private TextView tv_max_pool_amount;
    private TextView tv_min_contest;
    /**
     * These hold the values behind the most recent fee request, and incoming fee replies are
     * compared against them.
     */
    private String total_winning_amount = "";
    private String total_contest_size = "";

    /**
     * Set only from a successful fee reply. It is cleared whenever a new request starts or an
     * error reply arrives.
     */
    private String entry_fee = "";
    private TextView tv_per_team_amount;
    private SwitchCompat switch_btn;
    private TextView tv_choose_wining_breakup;

    /**
     * Schedules the debounced fee lookup on the looper of the thread that created the activity.
     */
    private Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try {

                // These are untrimmed, unlike CallCreateContest's copies, so they match the raw
                // field text that handleContestEnertFreeResponse compares against.
                total_winning_amount = et_total_winning_amount.getText().toString();
                total_contest_size = et_contest_size.getText().toString();
                getPrivateContestEntryFee();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_create_private_contest;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }
        tv_match_name = findViewById(R.id.tv_match_name);
        tv_timer_time = findViewById(R.id.tv_timer_time);

        et_contest_name = findViewById(R.id.et_contest_name);
        et_total_winning_amount = findViewById(R.id.et_total_winning_amount);
        et_contest_size = findViewById(R.id.et_contest_size);

        tv_choose_wining_breakup = findViewById(R.id.tv_choose_wining_breakup);
        tv_choose_wining_breakup.setOnClickListener(this);

        switch_btn = findViewById(R.id.switch_btn);

        tv_min_contest = findViewById(R.id.tv_min_contest);
        tv_per_team_amount = findViewById(R.id.tv_per_team_amount);
        pb_playing = findViewById(R.id.pb_playing);

        tv_max_pool_amount = findViewById(R.id.tv_max_pool_amount);

        // The limits request starts at once; its reply fills the min/max labels.
        getPrivateContestSettings();

        et_total_winning_amount.addTextChangedListener(winning_amount);

        et_contest_size.addTextChangedListener(contest_size);


        updateViewVisibitity(pb_playing, View.GONE);


        // The continue button stays unclickable until a fee reply succeeds.
        tv_choose_wining_breakup.setClickable(false);

    }

    public MatchModel getMatchModel() {
        return MyApplication.getInstance().getSelectedMatch();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The timer listener is registered only while resumed, so ticks update the header only
        // while the screen is visible.
        MyApplication.getInstance().addMatchTimerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getInstance().removeMatchTimerListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_wining_breakup:

                CallCreateContest();

                break;
        }
    }

    /**
     * set Match Time Data
     */

    private void setMatchData() {
        // With no selected match there is nothing to show, so nothing is updated.
        if (getMatchModel() == null) {
            return;
        }

        updateToolName(getMatchModel().getShortName());

        toolbarFragment.setLeftTitle(getMatchModel().getShortName());

        tv_timer_time.setText(getMatchModel().getRemainTimeText());

        tv_timer_time.setTextColor(getResources().getColor(getMatchModel().getTimerColor3()));


    }

    /**
     * Manage ToolBar Text
     *
     * @param mathc_name Match Name Used to set into toolbar
     */

    private void updateToolName(String mathc_name) {

        toolbarFragment.setLeftTitle(mathc_name);
    }

    private void getPrivateContestSettings() {
        getWebRequestHelper().getPrivateContestSettings(this);
    }

    /**
     * Re-reads and trims the fields. It returns without feedback when the pool, the size or the
     * current fee fails isValidString. Otherwise it passes all five values on under fixed bundle
     * keys.
     */
    private void CallCreateContest() {

        String c_name = et_contest_name.getText().toString().trim();
        total_winning_amount = et_total_winning_amount.getText().toString().trim();
        total_contest_size = et_contest_size.getText().toString().trim();
        boolean checked = switch_btn.isChecked();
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
        bundle.putString("contest_name", c_name);
        bundle.putBoolean("multiple_contest", checked);
        goToCreatePrivateContestActivity(bundle);
    }

    private TextWatcher winning_amount = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Each keystroke disables continue and pushes the lookup back: typing "500" quickly
            // sends one request, one second after the last key.
            tv_choose_wining_breakup.setClickable(false);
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

            tv_choose_wining_breakup.setClickable(false);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void getPrivateContestEntryFee() {
        // The old fee and the continue button are cleared first, so invalid input leaves no stale
        // fee behind.
        tv_per_team_amount.setText("");
        entry_fee = "";
        tv_choose_wining_breakup.setClickable(false);
        updateViewVisibitity(pb_playing, View.GONE);
        if (total_contest_size.isEmpty())
            return;
        if (total_winning_amount.isEmpty())
            return;
        // An empty size or pool, or a size of "0" or "1", sends no request; a size of "2" with any
        // non-empty pool does.
        if (total_contest_size.equalsIgnoreCase("0") || total_contest_size.equalsIgnoreCase("1"))
            return;

        updateViewVisibitity(pb_playing, View.VISIBLE);

        // Captured so the listener can tell whether this reply belongs to the latest request.
        final String size = total_contest_size, pool = total_winning_amount;
        getWebRequestHelper().getPrivateContestEntryFee(size, pool, new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
                // Pre-response handling is passed on for every request, including those whose
                // replies are later dropped.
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

        // After the base handling, a 401 or 412 ends processing with no UI change.
        if (webRequest.getResponseCode() == 401 ||
                webRequest.getResponseCode() == 412) {
            return;
        }
        switch (webRequest.getWebRequestId()) {
            // private contest settings
            case WebRequestConstants.ID_GET_PRIVATE_CONTEST_SETTING:
                handleContestSettingResponse(webRequest);
                break;
            // private contest entry fee
            case WebRequestConstants.ID_GET_PRIVATE_CONTEST_ENTRY_FEE:
                handleContestEnertFreeResponse(webRequest);
                break;
        }
    }

    private void handleContestSettingResponse(WebRequest webRequest) {
        PrivateContestSettingResponseModel responsePojo = webRequest.getResponsePojo(PrivateContestSettingResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        if (!responsePojo.isError()) {


            // The labels show the server's maximum size and prize pool; the minimum size of 2 is
            // fixed text, matching the "0"/"1" check before the fee request.
            tv_min_contest.setText("Min 2 - Max " + responsePojo.getData().getPRIVATE_CONTEST_MAX_CONTEST_SIZE());
            tv_max_pool_amount.setText("Max " + responsePojo.getData().getPRIVATE_CONTEST_MAX_PRIZE_POOL());

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleContestEnertFreeResponse(WebRequest webRequest) {
        PrivateContestFreeResponseModel responsePojo = webRequest.getResponsePojo(PrivateContestFreeResponseModel.class);

        // The progress bar is hidden even when the reply is dropped below.
        updateViewVisibitity(pb_playing, View.GONE);


        if (responsePojo == null) {
            return;
        }
        // A reply for values edited since is dropped; the pending runnable asks again.
        if (!total_contest_size.equals(et_contest_size.getText().toString())
                || !total_winning_amount.equals(et_total_winning_amount.getText().toString())) {
            return;
        }
        if (!responsePojo.isError()) {
            // Continue becomes clickable only with a fresh, successful fee, which
            // CallCreateContest then sends as "enter_amount".
            tv_choose_wining_breakup.setClickable(true);

            entry_fee = responsePojo.getData().getEntry_fees();
            tv_per_team_amount.setText(entry_fee);

        } else {
            if (isFinishing()) {
                return;
            }
            tv_choose_wining_breakup.setClickable(false);

            entry_fee = "";
            tv_per_team_amount.setText("");
            showErrorMsg(responsePojo.getMessage());
        }

    }

    private void goToCreatePrivateContestActivity(Bundle bundle) {
        Intent intent = new Intent(this, CreatePrivateContestActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result for 109 comes back through onActivityResult.
        startActivityForResult(intent, 109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 109:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, the extras returned by the contest screen are passed on to the
                    // share dialog.
                    goToSharePrivateContestDialog(data.getExtras());
                }
                break;
        }

    }

    @Override
    public void onMatchTimeUpdate() {
        // Each tick re-reads the selected match, so the countdown text and colour follow its
        // remaining time.
        setMatchData();
    }
}

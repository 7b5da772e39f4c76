/*
 * Lets the user type a coupon code and redeem it through the web request helper. A tap on the join
 * button checks that the trimmed code is non-empty, then shows a progress bar and sends the
 * request with this activity as the callback. onWebRequestResponse hides the progress bar, lets
 * the base class see the response, and routes coupon replies to handleRedeemCouponResponse. That
 * handler shows the server's message as a toast and clears the field on success, or shows it as an
 * error otherwise.
 */
package com.app.ui.main.dashboard.more.redeemcode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.webresponsemodel.RedeemCouponResponseModel;
import com.app.ui.main.ToolbarFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

public class RedeemCodeActivity extends AppBaseActivity {

    ToolbarFragment toolbarFragment;

    EditText et_invite_code;
    TextView tv_join_contest;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_redeem_code;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The toolbar is set up only when the layout's toolbar container holds an AppBaseFragment.
        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment != null && fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        et_invite_code = findViewById(R.id.et_invite_code);
        tv_join_contest = findViewById(R.id.tv_join_contest);
        tv_join_contest.setOnClickListener(this);
    }

    private void clearCode() {
        et_invite_code.setText("");
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_join_contest) {
            callRedeemCode();
        }
    }

    private void callRedeemCode() {

        // Trimming makes a code of only spaces count as empty.
        final String code = et_invite_code.getText().toString().trim();

        if (code.isEmpty()) {
            showErrorMsg("Please enter coupon code.");
        } else {
            displayProgressBar(false);
            // The result arrives in onWebRequestResponse because this activity is passed as the
            // listener.
            getWebRequestHelper().redeemCoupon(code, 0, this);
        }

    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        dismissProgressBar();
        super.onWebRequestResponse(response);

        // Responses with code 401 or 412 get no request-specific handling here.
        if (response.getResponseCode() == 401 || response.getResponseCode() == 412) {

        } else {
            switch (response.getWebRequestId()) {
                case WebRequestConstants.ID_REDEEM_COUPON:
                    handleRedeemCouponResponse(response);
                    break;
            }

        }

    }


    private void handleRedeemCouponResponse(WebRequest response) {

        dismissProgressBar();
        int position = (int) response.getExtraData("position");
        RedeemCouponResponseModel responsePojo = response.getResponsePojo(RedeemCouponResponseModel.class);

        // A reply that can't be parsed leaves the screen as it is, with the code still entered.
        if (responsePojo == null) {
            return;
        } else {
            if (!responsePojo.isError()) {
                showCustomToast(responsePojo.getMessage());
                // The field is cleared only on success, so a rejected code stays in place for the
                // user to correct.
                clearCode();
            } else {
                // Skips the error message when the activity is already closing.
                if (isFinishing()) {
                    return;
                }
                showErrorMsg(responsePojo.getMessage());
            }
        }
    }

}

/*
 * Shows a contest's prize pool and loads the contest's prize breakup from the server into a list.
 * initializeComponent prepares the views, writes the pool from the DATA1 argument, and requests
 * the breakup for the DATA contest id with this dialog as the callback. onWebRequestResponse then
 * fills the bottom message and puts a WinnerBreakupAdapter on the list. Without arguments no
 * request is sent, and only the views and the close button are set up. An error response shows its
 * message as a toast.
 */
package com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.webresponsemodel.ContestWinnerBreakupResponseModel;
import com.app.ui.main.kabaddi.dialogs.winnerbreakupdialog.adapter.WinnerBreakupAdapter;
import com.base.BaseFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;

import java.text.DecimalFormat;

/**
 * The prize breakup of a contest: arguments "DATA" (match_contest_id) and "DATA1" (prize pool).
 * The ranks come from request 11.
 */
public class WinnerBreakupDialog extends AppBaseDialogFragment {

    TextView tv_total_price, tv_bottom_message, tv_close;
    RecyclerView recycler_view;

    public static WinnerBreakupDialog getInstance(Bundle bundle) {
        WinnerBreakupDialog dialog = new WinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_winner_breakup;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_total_price = getView().findViewById(R.id.tv_total_price);
        tv_bottom_message = getView().findViewById(R.id.tv_bottom_message);
        tv_close = getView().findViewById(R.id.tv_close);
        recycler_view = getView().findViewById(R.id.recycler_view);
        // The layout manager is set before any adapter arrives, because a RecyclerView cannot lay
        // out rows without one.
        recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
        tv_close.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The pool is 0 when DATA1 is absent and shows at most two decimals, so 5000.0 reads 5000
        // and 2500.75 reads 2500.75.
        tv_total_price.setText("Prize Pool " + currency_symbol + new DecimalFormat("0.##").format(bundle.getDouble("DATA1", 0)));
        // A missing DATA id is sent as -1 rather than skipping the request. The answer comes back
        // through this dialog's onWebRequestResponse.
        getWebRequestHelper().getContestWinnerBreakUp(bundle.getLong("DATA", -1), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        super.onWebRequestResponse(webRequest);
        // A null activity means the dialog is no longer attached, so no views are touched.
        // Responses with code 401 or 412 are not handled further here.
        if (getActivity() == null || webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412) {
            return;
        }
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_CONTEST_WINNER_BREAKUP) {
            ContestWinnerBreakupResponseModel responseModel = webRequest.getResponsePojo(ContestWinnerBreakupResponseModel.class);
            if (responseModel == null) {
                return;
            }
            // A response flagged as an error, or one with no data, shows the server message and
            // leaves the list empty.
            if (responseModel.isError() || responseModel.getData() == null) {
                showCustomToast(responseModel.getMessage());
                return;
            }
            tv_bottom_message.setText(responseModel.getBottomMessage());
            // A new adapter is built for each response and replaces any earlier one.
            recycler_view.setAdapter(new WinnerBreakupAdapter(getActivity(), responseModel.getData()));
        }
    }
}

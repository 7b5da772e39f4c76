/*
 * Shows a dialog at the bottom of the screen, as wide as the screen, listing prize rows built from
 * its arguments. setupDialog sets the window's place, size and dimming. initializeComponent finds
 * the views before setupData fills them from the bundle. Each prize entry becomes one inflated
 * item_lb_winner_breakup row in ll_breakup, with its amount formatted by
 * AppBaseModel.getValidDecimalFormat and prefixed by the host activity's currency symbol.
 */
package com.app.ui.main.dashboard.leaderboard.serieswinnerbreakupdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseDialogFragment;
import com.app.appbase.AppBaseModel;
import com.base.BaseFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.utilities.DeviceScreenUtil;

/**
 * Prize breakup of a series (or series week) leaderboard: "DATA" is its prize JSON, a list of
 * { "rank", "amount" } rows, and "DATA1" the total prize.
 */
public class SeriesWinnerBreakupDialog extends AppBaseDialogFragment {

    TextView tv_total_prize;
    LinearLayout ll_breakup;
    View iv_close;

    public static SeriesWinnerBreakupDialog getInstance(Bundle bundle) {
        SeriesWinnerBreakupDialog dialog = new SeriesWinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.FullScreenDialogStyle;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A factor of 1.0f asks DeviceScreenUtil for the full screen width.
        params.width = DeviceScreenUtil.getInstance().getWidth(1.0f);
        // 0.8 darkens the screen behind the dialog strongly while it is shown.
        params.dimAmount = 0.8f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Uses getView, so this must run after the dialog's view has been created.
        tv_total_prize = getView().findViewById(R.id.tv_total_prize);
        ll_breakup = getView().findViewById(R.id.ll_breakup);
        iv_close = getView().findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        setupData();
    }

    private void setupData() {
        Bundle bundle = getArguments();
        // With no arguments nothing is filled, not even the total.
        if (bundle == null) {
            return;
        }
        // The host activity must be an AppBaseActivity, or this cast throws.
        String currency_symbol = ((AppBaseActivity) getActivity()).currency_symbol;
        AppBaseModel format = new AppBaseModel();
        // A missing DATA1 shows as the formatted value of 0, after the currency symbol.
        tv_total_prize.setText(currency_symbol + format.getValidDecimalFormat(bundle.getDouble("DATA1", 0)));
        String prizeJson = bundle.getString("DATA", "");
        // An empty or missing DATA leaves only the total on screen.
        if (!isValidString(prizeJson)) {
            return;
        }
        // Malformed JSON makes parseString throw; valid JSON that is not an array is skipped by
        // the next check.
        JsonElement prizes = JsonParser.parseString(prizeJson);
        if (!prizes.isJsonArray()) {
            return;
        }
        for (JsonElement element : prizes.getAsJsonArray()) {
            // Each element must be an object with "rank" and "amount". A missing key makes get
            // return null and the next call throw. For example {"rank":"1","amount":500} gives
            // "Rank 1" and the symbol followed by the formatted 500.
            JsonObject prize = element.getAsJsonObject();
            // Inflating with ll_breakup as parent but attach set to false gives the row that
            // layout's params; addView then attaches it once.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_lb_winner_breakup, ll_breakup, false);
            ((TextView) row.findViewById(R.id.tv_rank)).setText("Rank " + prize.get("rank").getAsString());
            ((TextView) row.findViewById(R.id.tv_price)).setText(currency_symbol + format.getValidDecimalFormat(prize.get("amount").getAsDouble()));
            ll_breakup.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_lb_winner_breakup;
    }
}

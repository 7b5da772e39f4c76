/*
 * Shows a contest's entry fee and one row per team number with that entry's bonus or free-entry
 * label. All content is built once in initializeComponent from the model set through the setter;
 * nothing reads the arguments bundle. Each TeamBonus is inflated into its own row, and
 * getBonusText decides its label. The close text, the back key and taps outside all close it.
 */
package com.app.ui.main.cricket.dialogs.staggerbounsdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.app.model.ContestStaggerBonusModel;
import com.base.BaseFragment;

import java.text.DecimalFormat;

/**
 * The stagger (multi-entry) bonus table of a contest: one row per team number with its bonus, or
 * "Free entry". setContestStaggerBonusModel must be called before the dialog shows.
 */
public class StaggerBonusDialog extends AppBaseDialogFragment {

    TextView tv_entry_fee, tv_close;
    LinearLayout ll_bonus_rows;
    /**
     * Read only in initializeComponent; setting it after the view is built changes nothing on
     * screen.
     */
    ContestStaggerBonusModel contestStaggerBonusModel;

    public static StaggerBonusDialog getInstance(Bundle bundle) {
        StaggerBonusDialog dialog = new StaggerBonusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setContestStaggerBonusModel(ContestStaggerBonusModel contestStaggerBonusModel) {
        this.contestStaggerBonusModel = contestStaggerBonusModel;
    }

    /**
     * Centred, full width with a heavy 0.8 dim; it closes on back and on taps outside.
     */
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
        return R.layout.dialog_stagger_bonus;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        tv_entry_fee = getView().findViewById(R.id.tv_entry_fee);
        tv_close = getView().findViewById(R.id.tv_close);
        ll_bonus_rows = getView().findViewById(R.id.ll_bonus_rows);
        tv_close.setOnClickListener(this);
        // The close listener is set before this check, so even with no model the dialog can still
        // be closed; the fee and rows stay as the layout has them.
        if (contestStaggerBonusModel == null) {
            return;
        }
        tv_entry_fee.setText("Entry Fee " + currency_symbol + contestStaggerBonusModel.getEntryFee());
        // With no team list the fee is shown but no rows are added.
        if (contestStaggerBonusModel.getTeams() == null) {
            return;
        }
        for (ContestStaggerBonusModel.TeamBonus teamBonus : contestStaggerBonusModel.getTeams()) {
            // attachToRoot is false, so inflate returns the row itself, with layout params from
            // the container, and addView attaches it once.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_stagger_bonus, ll_bonus_rows, false);
            ((TextView) row.findViewById(R.id.tv_team)).setText("Team " + teamBonus.getTeam());
            ((TextView) row.findViewById(R.id.tv_bonus)).setText(getBonusText(teamBonus));
            ll_bonus_rows.addView(row);
        }
    }

    private String getBonusText(ContestStaggerBonusModel.TeamBonus teamBonus) {
        // A free entry shows that label whatever bonus value it carries.
        if (teamBonus.isFreeEntry()) {
            return "Free entry";
        }
        // "0.##" keeps at most two decimals and drops trailing zeros: 10.0 gives "10" and 12.5
        // gives "12.5". Type "P" then yields "12.5% Bonus", and any other type yields the currency
        // symbol followed by "12.5 Bonus".
        String bonus = new DecimalFormat("0.##").format(teamBonus.getBonus());
        return "P".equals(teamBonus.getBonusType()) ? bonus + "% Bonus" : currency_symbol + bonus + " Bonus";
    }

    @Override
    public void onClick(View v) {
        // Only the close text is registered with this listener, so no other click reaches here.
        if (v.getId() == R.id.tv_close) {
            dismiss();
        }
    }
}

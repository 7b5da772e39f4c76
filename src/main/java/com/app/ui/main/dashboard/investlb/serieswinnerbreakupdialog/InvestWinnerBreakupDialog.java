package com.app.ui.main.dashboard.investlb.serieswinnerbreakupdialog;

import android.os.Bundle;

import com.app.ui.main.dashboard.leaderboard.serieswinnerbreakupdialog.SeriesWinnerBreakupDialog;

/**
 * Prize breakup of an investment leaderboard: the same prize JSON ("DATA", a list of
 * { "rank", "amount" } rows) and total prize ("DATA1") as SeriesWinnerBreakupDialog shows.
 */
public class InvestWinnerBreakupDialog extends SeriesWinnerBreakupDialog {

    public static InvestWinnerBreakupDialog getInstance(Bundle bundle) {
        InvestWinnerBreakupDialog dialog = new InvestWinnerBreakupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
}

/*
 * Drives the wallet screens under Robolectric against the `ServerRule` server, whose seeded user
 * has 2540 in total, 1250 in winnings and 640 in affiliate balance. Each withdrawal starts on My
 * Wallet, picks the bank account in `ChooseWithdrawAccountDialog`, and builds the screen from the
 * intent that dialog starts. Results are checked in dialogs found by `shown`, in toasts, and in
 * the balances and histories the server returns afterwards. The tests cover the account summary,
 * the TDS on winnings, affiliate fee slabs and minimums, and the history lists.
 */
package com.app.ui.main.withdrawcash;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.appbase.AppBaseActivity;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.AccountSummaryDialog;
import com.app.ui.dialogs.ChooseWithdrawAccountDialog;
import com.app.ui.dialogs.WithdrawConfirmationDialog;
import com.app.ui.dialogs.WithdrawSuccessDialog;
import com.app.ui.dialogs.WithdrawSuccessTdsDialog;
import com.app.ui.main.cricket.dialogs.termsConditions.TermsConditionDialog;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.app.ui.main.dashboard.profile.transactionhistory.TransactionHistoryActivity;
import com.app.ui.main.dashboard.profile.withdrawhistory.WithdrawHistoryActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The wallet, its account summary, winnings and affiliate withdrawals, the histories. */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawTest {

    /**
     * `server.state()` and `server.baseUrl()` supply the seeded user and the base of page URLs.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Before each test, the server's seeded user is stored as the app's logged-in user, so the
     * wallet screens load that user's balances.
     */
    @Before
    public void setUp() throws Exception {
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's fragments and each one's direct child fragments, and returns the
     * first instance of `type`. Fragments nested deeper are not found; null means none is
     * attached.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    /** Picks the account in the choose dialog and opens the withdraw screen the app starts. */
    private <T extends AppBaseActivity> T chooseAccount(AppBaseActivity from, int radioId, Class<T> screen) throws Exception {
        // The dialog is added after the tap, so the test waits until it is attached before reading
        // its view.
        await(() -> shown(from, ChooseWithdrawAccountDialog.class) != null);
        View dialog = shown(from, ChooseWithdrawAccountDialog.class).getView();
        dialog.findViewById(radioId).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        // The intent is consumed here, so later `getNextStartedActivity` calls only see newer
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from that intent so it receives the extras the dialog set.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** My Wallet's affiliate withdrawal to the bank account, once its fee slabs have loaded. */
    private AffiliateWithdrawActivity openAffiliateWithdraw(MyWalletActivity wallet) throws Exception {
        wallet.findViewById(R.id.tv_withdrawl_affiliate).performClick();
        AffiliateWithdrawActivity withdraw = chooseAccount(wallet, R.id.radioButtonBank, AffiliateWithdrawActivity.class);
        RecyclerView slabs = withdraw.findViewById(R.id.rv_transaction_detail);
        // The adapter is set once the fee slabs arrive, and the later fee checks need those slabs.
        await(() -> slabs.getAdapter() != null);
        return withdraw;
    }

    @Test
    public void walletShowsSeededBalancesAndTheAccountSummary() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Runs pending main-looper work so the balances fetched at start are in the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("₹2540", text(wallet.getWindow().getDecorView(), R.id.tv_total_balance));
        assertEquals("₹1250", text(wallet.getWindow().getDecorView(), R.id.tv_winning_balance));
        assertEquals("₹640", text(wallet.getWindow().getDecorView(), R.id.tv_affiliate_balance));

        wallet.findViewById(R.id.account_summary).performClick();
        // Waits for both the dialog and its first loaded value, since the summary is fetched after
        // the dialog opens.
        await(() -> shown(wallet, AccountSummaryDialog.class) != null
                && text(shown(wallet, AccountSummaryDialog.class).getView(), R.id.tv_total_entry).length() > 0);
        View summary = shown(wallet, AccountSummaryDialog.class).getView();
        assertEquals("₹950", text(summary, R.id.tv_total_entry));
        assertEquals("₹2300", text(summary, R.id.tv_total_amount));
        assertEquals("₹2000", text(summary, R.id.tv_total_withdrawals));

        summary.findViewById(R.id.iv_close).performClick();
        // Closing must remove the dialog, so `shown` returns null.
        await(() -> shown(wallet, AccountSummaryDialog.class) == null);
    }

    @Test
    public void winningsToBankShowTdsThenSuccessAndBothHistoriesListIt() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_withdrawl).performClick();
        WithdrawActivity withdraw = chooseAccount(wallet, R.id.radioButtonBank, WithdrawActivity.class);

        // Under the 200 minimum of bank withdrawals: refused before any confirmation.
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("150");
        withdraw.findViewById(R.id.tv_proceed).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Minimum withdrawal amount is 200.", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any confirmation, so no confirmation dialog was attached.
        assertNull(shown(withdraw, WithdrawConfirmationDialog.class));

        // 2000 withdrawn + 1000 now - 2300 deposited = 700 net winnings, 30% TDS = 210.
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("1000");
        withdraw.findViewById(R.id.tv_proceed).performClick();
        await(() -> shown(withdraw, WithdrawConfirmationDialog.class) != null);
        View confirm = shown(withdraw, WithdrawConfirmationDialog.class).getView();
        assertEquals("₹210", text(confirm, R.id.tv_withdraw_tds));
        // The amount received is the 1000 requested less the 210 TDS, which gives 790.
        assertEquals("₹790", text(confirm, R.id.tv_withdraw_received_amt));
        // The instant-withdrawal section stays hidden for a withdrawal from winnings.
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_instant_lay).getVisibility());

        confirm.findViewById(R.id.tv_save).performClick();
        await(() -> shown(withdraw, WithdrawSuccessTdsDialog.class) != null);
        View success = shown(withdraw, WithdrawSuccessTdsDialog.class).getView();
        assertEquals("₹210", text(success, R.id.tv_withdraw_tds));
        assertEquals("₹790", text(success, R.id.tv_withdraw_received_amt2));
        // The winning balance drops from 1250 to 250 once the server's updated user reaches the
        // screen.
        await(() -> "250".equals(withdraw.getUserModel().getWallet().getWinning_walletText()));
        success.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the success dialog ends the withdraw screen.
        assertTrue(withdraw.isFinishing());

        wallet.findViewById(R.id.rl_withdrawl_amount).performClick();
        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // The server lists two withdrawals, newest first, so row 0 is the one just made.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Withdrawal #2 to Bank (Pending)", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("₹1000", text(rows.getChildAt(0), R.id.tv_amount));

        wallet.findViewById(R.id.rl_transaction_history).performClick();
        TransactionHistoryActivity transactions = Robolectric.buildActivity(TransactionHistoryActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView transactionRows = transactions.findViewById(R.id.recycler_view);
        // Four transactions are listed, and the withdrawal request is at the top as a deduction.
        await(() -> transactionRows.getAdapter().getItemCount() == 4);
        assertEquals("Withdrawal request #2", text(transactionRows.getChildAt(0), R.id.tv_title));
        assertEquals("- ₹1000", text(transactionRows.getChildAt(0), R.id.tv_amount));
    }

    @Test
    public void affiliateWithdrawalsShowTheSlabFeeAndRefuseUnderTheMinimum() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AffiliateWithdrawActivity withdraw = openAffiliateWithdraw(wallet);
        EditText amount = withdraw.findViewById(R.id.et_amount);

        withdraw.findViewById(R.id.ll_terms_services).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View terms = shown(withdraw, TermsConditionDialog.class).getView();
        // The terms dialog loads its page from the server's base URL.
        assertEquals(server.baseUrl() + "pages/bank_tnc_affiliate",
                shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        terms.findViewById(R.id.iv_close).performClick();

        amount.setText("50");
        withdraw.findViewById(R.id.tv_proceed).performClick();
        // The refusal is asserted right after the tap, without waiting, so the 50 is rejected on
        // the screen before any server answer.
        assertEquals("min ₹100 & max ₹20000", ShadowToast.getTextOfLatestToast());

        amount.setText("150");
        withdraw.findViewById(R.id.tv_proceed).performClick();
        await(() -> shown(withdraw, WithdrawSuccessDialog.class) != null);
        View done = shown(withdraw, WithdrawSuccessDialog.class).getView();
        // 150 is within the 100 to 20000 range, so the request succeeds.
        assertEquals("Withdrawal request of 150 received.", text(done, R.id.tv_message));
        done.findViewById(R.id.tv_ok).performClick();
        assertTrue(withdraw.isFinishing());
        // Back on My Wallet the affiliate balance and the total are the server's lowered ones.
        await(() -> "₹490".equals(text(wallet.getWindow().getDecorView(), R.id.tv_affiliate_balance)));
        assertEquals("₹2390", text(wallet.getWindow().getDecorView(), R.id.tv_total_balance));

        // Instant, from the screen opened again: the fee of the 100-1000 slab is 10.
        AffiliateWithdrawActivity instant = openAffiliateWithdraw(wallet);
        assertEquals(View.VISIBLE, instant.findViewById(R.id.cv_instant).getVisibility());
        ((CheckBox) instant.findViewById(R.id.cb_instant)).setChecked(true);
        ((EditText) instant.findViewById(R.id.et_amount)).setText("400");
        // Advances the main looper 600 ms so the fee recalculation that follows typing has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("₹10", text(instant.getWindow().getDecorView(), R.id.tv_transaction_fee));
        // The 10 fee of the 100-1000 slab is taken from 400, which leaves 390.
        assertEquals("₹390", text(instant.getWindow().getDecorView(), R.id.tv_actual_amount));
        instant.findViewById(R.id.tv_proceed).performClick();
        await(() -> shown(instant, WithdrawSuccessDialog.class) != null);
        assertEquals("Withdrawal request of 400 received (fee 10).",
                text(shown(instant, WithdrawSuccessDialog.class).getView(), R.id.tv_message));
    }

    @Test
    public void instantAffiliateAmountOfADotReadsZero() throws Exception {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AffiliateWithdrawActivity withdraw = openAffiliateWithdraw(wallet);
        View root = withdraw.getWindow().getDecorView();
        // The instant-withdraw message is visible before the box is checked.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ll_instant_withdraw_message).getVisibility());
        ((CheckBox) withdraw.findViewById(R.id.cb_instant)).setChecked(true);
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText(".");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An amount of only "." is read as zero, so amount, fee and net all show 0.00.
        assertEquals("₹0.00", text(root, R.id.tv_withdraw_amount));
        assertEquals("₹0.00", text(root, R.id.tv_transaction_fee));
        assertEquals("₹0.00", text(root, R.id.tv_actual_amount));
    }
}

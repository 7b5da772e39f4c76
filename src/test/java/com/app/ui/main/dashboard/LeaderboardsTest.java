package com.app.ui.main.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.TermsAndConditionsBottomSheetDialogFragment;
import com.app.ui.main.dashboard.investlb.serieswinnerbreakupdialog.InvestWinnerBreakupDialog;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Issue 15: the leaderboards, their prize breakup and T&C, and the playing history. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.base.url", server.baseUrl());
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
    }

    @After
    public void stopServer() {
        System.clearProperty("app.base.url");
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    /** Opens the page the way the app's helper does (the helper is called on another screen). */
    private DashboardPageActivity openPage(Runnable helper, MyWalletActivity from) {
        helper.run();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DashboardPageActivity.class, next).setup().get();
    }

    @Test
    public void investmentLeaderboardShowsPodiumSelfRowsBreakupAndTerms() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToInvestLeaderBoardActivity, from);
        View root = page.getWindow().getDecorView();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 6);

        // The user leads "January investors" (1840): the own row takes the first podium slot.
        assertEquals("January investors", ((Spinner) page.findViewById(R.id.sp_series)).getSelectedItem());
        assertEquals("#1", text(root, R.id.tv_player_rank));
        assertEquals("Asha Verma", text(root, R.id.user_name));
        assertEquals("1840", text(root, R.id.tv_ranking_1_points));
        assertEquals("TarunTitans", text(root, R.id.tv_ranking_2_name));
        assertEquals("LataLegends", text(root, R.id.tv_ranking_3_name));
        assertEquals("#4", text(rows.getChildAt(0), R.id.tv_player_rank));
        assertEquals("DineshDynamos", text(rows.getChildAt(0), R.id.user_name));

        page.findViewById(R.id.ll_price_data).performClick();
        await(() -> shown(page, InvestWinnerBreakupDialog.class) != null);
        View breakup = shown(page, InvestWinnerBreakupDialog.class).getView();
        assertEquals("₹15000", text(breakup, R.id.tv_total_prize));
        LinearLayout prizes = breakup.findViewById(R.id.ll_breakup);
        assertEquals(3, prizes.getChildCount());
        assertEquals("Rank 1", text(prizes.getChildAt(0), R.id.tv_rank));
        assertEquals("₹7000", text(prizes.getChildAt(0), R.id.tv_price));
        breakup.findViewById(R.id.iv_close).performClick();

        page.findViewById(R.id.ll_tnc_data).performClick();
        await(() -> shown(page, TermsAndConditionsBottomSheetDialogFragment.class) != null);
        assertTrue(shown(page, TermsAndConditionsBottomSheetDialogFragment.class).getDialog().isShowing());
    }

    @Test
    public void playingHistoryShowsTheCounters() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToPlayingHistoryActivity, from);
        View root = page.getWindow().getDecorView();
        await(() -> root.findViewById(R.id.pb_playing_history).getVisibility() == View.GONE);
        assertEquals("40", text(root, R.id.tv_playing_contest));
        assertEquals("12", text(root, R.id.tv_playing_matches));
        assertEquals("4", text(root, R.id.tv_playing_series));
        assertEquals("19", text(root, R.id.tv_playing_wins));
        assertEquals("23650", text(root, R.id.tv_total_winnings));
        assertEquals("0", text(root, R.id.tv_league_created));
    }
}

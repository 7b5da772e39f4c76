/*
 * Robolectric tests for the investment, series, weekly and affiliate leaderboards, the playing
 * history and user stats. Each test opens its screen through the MyWalletActivity helper that
 * starts it, then checks podium slots, the user's own rank, list rows, paging and the dialogs
 * reached from them. Data comes from server.state(), which several tests change before the screen
 * starts. setUp logs in the user parsed from that state's user record and sets Cricket as the
 * current game. Some tests call ServerRule.settle after a wait, because a late answer for an
 * earlier series or week could still overwrite the views they read.
 */
package com.app.ui.main.dashboard;

import static com.ServerRule.await;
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
import com.ServerRule;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.dialogs.TermsAndConditionsBottomSheetDialogFragment;
import com.app.model.GameModel;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.investlb.serieswinnerbreakupdialog.InvestWinnerBreakupDialog;
import com.app.ui.main.dashboard.leaderboard.serieswinnerbreakupdialog.SeriesWinnerBreakupDialog;
import com.app.ui.main.dashboard.more.affiliateuserlb.AffiliateUserLeaderboardActivity;
import com.app.ui.main.dashboard.profile.leaderboard.LeaderboardActivity;
import com.app.ui.main.dashboard.profile.leaderboard.userstats.UserStatsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The leaderboards, their prize breakup and T&C, and the playing history. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // The user is parsed from the same record the server holds, so the user's id matches the
        // customer ids in the boards, such as 1001.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
        // Cricket is set so the screens start on game 1, which later tests may change.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":1,\"name\":\"Cricket\"}", GameModel.class));
    }

    /**
     * The first view with that id in the tree is read; from the decor view this is the user's own
     * row, not a list row that reuses the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's fragments and, for each one, only its direct children; a fragment
     * nested deeper is not found and null is returned.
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

    /**
     * Builds one board entry in the server's field names, customer_id and points.
     */
    private static JsonObject points(long customer, double points) {
        JsonObject p = new JsonObject();
        p.addProperty("customer_id", customer);
        p.addProperty("points", points);
        return p;
    }

    /** Opens the page the way the app's helper does (the helper is called on another screen). */
    private DashboardPageActivity openPage(Runnable helper, MyWalletActivity from) {
        // The helper starts the page from the wallet activity. Robolectric only records that
        // Intent, so DashboardPageActivity is built from it by hand.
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
        // Ranks 1 to 3 sit on the podium, so the list's first row is rank #4.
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

        // The prize area opens the breakup dialog; the total and the first rank's prize come from
        // the first invest board.
        page.findViewById(R.id.ll_price_data).performClick();
        await(() -> shown(page, InvestWinnerBreakupDialog.class) != null);
        View breakup = shown(page, InvestWinnerBreakupDialog.class).getView();
        assertEquals("₹15000", text(breakup, R.id.tv_total_prize));
        LinearLayout prizes = breakup.findViewById(R.id.ll_breakup);
        assertEquals(3, prizes.getChildCount());
        assertEquals("Rank 1", text(prizes.getChildAt(0), R.id.tv_rank));
        assertEquals("₹7000", text(prizes.getChildAt(0), R.id.tv_price));
        // The breakup dialog is closed before the terms sheet is opened.
        breakup.findViewById(R.id.iv_close).performClick();

        page.findViewById(R.id.ll_tnc_data).performClick();
        await(() -> shown(page, TermsAndConditionsBottomSheetDialogFragment.class) != null);
        // The sheet must be found and also be showing, not just added.
        assertTrue(shown(page, TermsAndConditionsBottomSheetDialogFragment.class).getDialog().isShowing());
    }

    @Test
    public void investmentBoardWithTwoPlayersShowsTwoPodiumSlots() throws Exception {
        JsonArray two = new JsonArray();
        two.add(points(1001, 1840));
        two.add(points(2001, 600));
        // The first invest board's points are replaced with two entries, 1001 at 1840 and 2001 at
        // 600, so only two podium slots can fill.
        server.state().list("invest_boards").get(0).add("points", two);
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToInvestLeaderBoardActivity, from);
        View root = page.getWindow().getDecorView();
        await(() -> "NehaStrikers".equals(text(root, R.id.tv_ranking_2_name)));
        // settle stops any late answer from changing the views after the wait.
        ServerRule.settle();
        assertEquals("AshaAces", text(root, R.id.tv_ranking_1_name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_ranking_2).getVisibility());
        // The empty third slot is INVISIBLE, so it keeps its layout space, and the list is empty
        // because there is no rank beyond 2.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_ranking_3).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void playingHistoryShowsTheCounters() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToPlayingHistoryActivity, from);
        View root = page.getWindow().getDecorView();
        // The progress bar going GONE marks the history as loaded.
        await(() -> root.findViewById(R.id.pb_playing_history).getVisibility() == View.GONE);
        assertEquals("40", text(root, R.id.tv_playing_contest));
        assertEquals("12", text(root, R.id.tv_playing_matches));
        assertEquals("4", text(root, R.id.tv_playing_series));
        assertEquals("19", text(root, R.id.tv_playing_wins));
        assertEquals("23650", text(root, R.id.tv_total_winnings));
        // No leagues created is shown as 0, not as an empty field.
        assertEquals("0", text(root, R.id.tv_league_created));
    }

    @Test
    public void seriesLeaderboardShowsPodiumOwnRankAndPagesAndARowOpensStats() throws Exception {
        // 30 more players below the seeded ones: 38 rows besides the user's, two pages of 20.
        JsonArray others = server.state().arr("others");
        // These points rows sit beside the customers in others and are matched to them by
        // customer_id.
        JsonArray points = server.state().arr("leaderboard_points");
        // Adds customers 3000 to 3029 in series 1; for example i = 0 gives Player 0 with 100
        // points and i = 29 gives Player 29 with 129.
        for (int i = 0; i < 30; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 3000 + i);
            c.addProperty("firstname", "Player");
            c.addProperty("lastname", String.valueOf(i));
            others.add(c);
            JsonObject p = new JsonObject();
            p.addProperty("series_id", 1);
            p.addProperty("searchdate", "2025-01-01");
            p.addProperty("customer_id", 3000 + i);
            p.addProperty("points", 100 + i);
            points.add(p);
        }
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToSeriesLeaderBoardActivity, from);
        View root = page.getWindow().getDecorView();
        RecyclerView rows = page.findViewById(R.id.recycler_view);
        // The first page holds 20 entries and three of them fill the podium, which leaves 17 list
        // rows.
        await(() -> rows.getAdapter().getItemCount() == 17);

        assertEquals("Irfan Qureshi", text(root, R.id.tv_ranking_1_name));
        assertEquals("Priya Menon", text(root, R.id.tv_ranking_2_name));
        assertEquals("Dinesh Yadav", text(root, R.id.tv_ranking_3_name));
        assertEquals("#8", text(root, R.id.tv_player_rank));
        assertEquals("759.5", text(root, R.id.tv_player_points));
        assertEquals("#4", text(rows.getChildAt(0), R.id.tv_player_rank));

        // Scrolling to the last row loads the second page, which has 18 entries, so the list grows
        // to 17 + 18 = 35.
        rows.scrollToPosition(16);
        await(() -> rows.getAdapter().getItemCount() == 35);
        // A scroll to the end of the 35 rows, followed by settle, must load nothing more, because
        // the 38 entries fit in two pages.
        rows.scrollToPosition(34);
        ServerRule.settle();
        assertEquals(35, rows.getAdapter().getItemCount());

        page.findViewById(R.id.ll_price_data).performClick();
        await(() -> shown(page, SeriesWinnerBreakupDialog.class) != null);
        assertEquals("₹25000", text(shown(page, SeriesWinnerBreakupDialog.class).getView(), R.id.tv_total_prize));

        // Scrolling back and idling makes child 0 the first row again before it is clicked.
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).performClick();
        Intent stats = shadowOf(page).getNextStartedActivity();
        assertEquals(UserStatsActivity.class.getName(), stats.getComponent().getClassName());
        // DATA1 carries the series id, 1, which the seeded points use.
        assertEquals("1", stats.getStringExtra("DATA1"));
    }

    @Test
    public void seriesWithFewerRowsThanThePodiumStillShows() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        DashboardPageActivity page = openPage(from::goToSeriesLeaderBoardActivity, from);
        View root = page.getWindow().getDecorView();
        Spinner series = page.findViewById(R.id.sp_series);
        // The spinner is waited on until both series are listed.
        await(() -> series.getAdapter() != null && series.getAdapter().getCount() == 2);
        // The first series' pages answer before the second is chosen: the screen shows whichever
        // page answers last, so a late one would overwrite the second series.
        await(() -> "Irfan Qureshi".equals(text(root, R.id.tv_ranking_1_name)));
        ServerRule.settle();
        // Picks the second series, and the wait below checks that the podium changed to it.
        series.setSelection(1);
        await(() -> "Manoj Pillai".equals(text(root, R.id.tv_ranking_2_name)));
        ServerRule.settle();
        assertEquals("Winter Cricket Cup", series.getSelectedItem());
        assertEquals("Neha Kapoor", text(root, R.id.tv_ranking_1_name));
        // With fewer than three entries the third slot is INVISIBLE, and the user, who is not on
        // this board, gets the rank #-.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_ranking_3).getVisibility());
        assertEquals("#-", text(root, R.id.tv_player_rank));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void weeklyLeaderboardShowsWeeksAndRowsAndTheUsersStatsOpenATeamPreview() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        from.goToLeaderboardActivity(null);
        LeaderboardActivity board = Robolectric.buildActivity(LeaderboardActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View root = board.getWindow().getDecorView();
        RecyclerView weeks = board.findViewById(R.id.recycler_view_week);
        RecyclerView rows = board.findViewById(R.id.recycler_view);
        // Waits for the three week chips and for the team count of the first week.
        await(() -> weeks.getAdapter().getItemCount() == 3 && text(root, R.id.tv_total_team).equals("Teams (8)"));
        assertEquals("#6", text(root, R.id.tv_player_rank));
        assertEquals("Irfan Qureshi", text(rows.getChildAt(0), R.id.user_name));
        // The first week starts activated, without any click.
        assertTrue(weeks.getChildAt(0).findViewById(R.id.ll_date).isActivated());

        ServerRule.settle(); // a late page of the first week would overwrite the second week's rows
        // Opening the second week must change the rows, the user's rank and the team count
        // together.
        weeks.getChildAt(1).findViewById(R.id.ll_date).performClick();
        await(() -> "Priya Menon".equals(text(rows.getChildAt(0), R.id.user_name)));
        assertEquals("#5", text(root, R.id.tv_player_rank));
        assertEquals("Teams (9)", text(root, R.id.tv_total_team));

        board.findViewById(R.id.ll_tnc_data).performClick();
        await(() -> shown(board, TermsAndConditionsBottomSheetDialogFragment.class) != null);

        // The user's own row opens their stats for the chosen week, which is passed in DATA3.
        board.findViewById(R.id.ll_user_profile).performClick();
        Intent statsIntent = shadowOf(board).getNextStartedActivity();
        assertEquals("2025-01-08", statsIntent.getStringExtra("DATA3"));
        UserStatsActivity stats = Robolectric.buildActivity(UserStatsActivity.class, statsIntent).setup().get();
        RecyclerView matches = stats.findViewById(R.id.recycler_view);
        await(() -> matches.getAdapter().getItemCount() > 0);
        assertEquals("MATCHES (1)", text(stats.getWindow().getDecorView(), R.id.tv_match_count));
        // Each match row names its two teams; clicking it opens the team preview for that match.
        assertEquals("KOL vs DEL", text(matches.getChildAt(0), R.id.tv_match_name));
        matches.getChildAt(0).performClick();
        await(() -> shown(stats, TeamPreviewDialog.class) != null);
        // The preview must carry customer team 20, taken from the tapped match row.
        assertEquals(20L, shown(stats, TeamPreviewDialog.class).getCustomerTeamId());
    }

    @Test
    public void affiliateLeaderboardShowsTheReferredUsersPerGame() throws Exception {
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        from.goToAffiliateUserLeaderboardActivity(null);
        AffiliateUserLeaderboardActivity board = Robolectric.buildActivity(AffiliateUserLeaderboardActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View root = board.getWindow().getDecorView();
        // Waits for four game tabs and for the first game's team count before reading the referral
        // code and rows.
        await(() -> ((com.google.android.material.tabs.TabLayout) board.findViewById(R.id.tab_sports)).getTabCount() == 4
                && text(root, R.id.tv_total_team).equals("Teams (4)"));
        assertEquals("ASHA1001", text(root, R.id.tv_parent_referral_code));
        RecyclerView rows = board.findViewById(R.id.recycler_view);
        assertEquals("Irfan Qureshi", text(rows.getChildAt(0), R.id.user_name));
    }

    @Test
    public void affiliateLeaderboardOpensWithNoGames() throws Exception {
        // Replacing games with an empty array checks that the screen still builds with no tabs.
        server.state().root.add("games", new JsonArray());
        MyWalletActivity from = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        from.goToAffiliateUserLeaderboardActivity(null);
        AffiliateUserLeaderboardActivity board = Robolectric.buildActivity(AffiliateUserLeaderboardActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ServerRule.settle();
        assertEquals(0, ((com.google.android.material.tabs.TabLayout) board.findViewById(R.id.tab_sports)).getTabCount());
        // The parent referral code is still shown with no games.
        assertEquals("ASHA1001", text(board.getWindow().getDecorView(), R.id.tv_parent_referral_code));
    }

    @Test
    public void userStatsOpenTheTeamPreviewOfTheCurrentSport() throws Exception {
        // Soccer is set as the current game, so the preview must come from the soccer package, not
        // from cricket.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":2,\"name\":\"Soccer\"}", GameModel.class));
        // Stats open from a JSON DATA extra holding the rank and user, with the series id in DATA1
        // and its name in DATA2.
        Intent intent = new Intent(MyApplication.getInstance(), UserStatsActivity.class)
                .putExtra("DATA", "{\"new_rank\":\"3\",\"user_detail\":{\"id\":1001,\"firstname\":\"Asha\"}}")
                .putExtra("DATA1", "2").putExtra("DATA2", "City Football Cup");
        UserStatsActivity stats = Robolectric.buildActivity(UserStatsActivity.class, intent).setup().get();
        RecyclerView matches = stats.findViewById(R.id.recycler_view);
        await(() -> matches.getAdapter().getItemCount() > 0);
        matches.getChildAt(0).performClick();
        // The wait is for the soccer TeamPreviewDialog class.
        await(() -> shown(stats, com.app.ui.main.soccer.myteam.playerpreview.TeamPreviewDialog.class) != null);
    }
}

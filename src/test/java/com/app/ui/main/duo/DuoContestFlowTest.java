/*
 * Runs the Duo contest path once per sport through the shared duo method, which each test calls
 * with its sport tab index and that sport's screen classes. The method goes from the dashboard's
 * fixtures to the Duo lobby, then the filter screen, then the contest detail for pick, join and
 * refusal, then My Contests, and finally the live contest. Along the way it compares screens with
 * values computed from the server's seeded JSON state. Each started activity is captured from its
 * Robolectric shadow and rebuilt from its intent, so every step depends on the intent the step
 * before produced. Wallet totals and fees are read directly from server state, which shows that a
 * join debits the fee exactly once.
 */
package com.app.ui.main.duo;

import static com.ServerRule.await;
import static com.app.ui.main.contestdetail.SwitchTeamTest.clickRow;
import static com.app.ui.main.contestdetail.SwitchTeamTest.selectMatchOfContest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.ContestCategoryModel;
import com.app.model.MatchModel;
import com.app.model.WalletModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Duo contests per sport, from the launcher: a fixture's Duo entry opens the Duo lobby with a page
 * per combination, its contests and its players; the contest's detail picks a player and joins
 * (the wallet pays the fee); the same player again is refused; the contest is then in My Contests
 * (Duo) and, once the match is live, in MyContestActivityDuo, whose contest shows the Duo player
 * stats.
 */
@RunWith(RobolectricTestRunner.class)
public class DuoContestFlowTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The list of the Home's first page (fixtures) once it holds `rows` rows. */
    private static RecyclerView fixtures(DashboardActivityNew activity, Class<?> home, int rows) throws InterruptedException {
        // Waits for the sport's home fragment in the container, then returns the fixtures list
        // from the pager's first page once its adapter holds the expected row count. The getView
        // check avoids reading a page whose view does not exist yet.
        await(() -> home.isInstance(activity.getFm().findFragmentById(R.id.fl_container)));
        ViewPager pager = activity.getFm().findFragmentById(R.id.fl_container).getView().findViewById(R.id.viewpager_match);
        Fragment fixtures = page(pager, 0);
        await(() -> fixtures.getView() != null && list(fixtures).getAdapter().getItemCount() == rows);
        return list(fixtures);
    }

    /**
     * Advances the main looper clock by the given time, which also runs delayed tasks falling due
     * in that window; a plain idle runs only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment page(ViewPager pager, int index) {
        // Pages come from the app's ViewPagerAdapter by index and may not have views yet, so
        // callers wait on getView where they need it.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** Clicks the first contest of the first category of a contest list. */
    private static void clickFirstContest(RecyclerView categories) {
        // Each category row holds a nested RecyclerView of contests. Scrolling and idling binds
        // the first category before its inner list's row 0 is clicked through clickRow.
        categories.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view), 0);
    }

    private JsonObject seedMatch(String matchId) {
        for (JsonObject m : server.state().list("matches")) {
            // Matches on the match id string, and fails the test rather than returning null when
            // no seeded match has that id.
            if (m.get("match_id").getAsString().equals(matchId)) return m;
        }
        throw new AssertionError("no match " + matchId);
    }

    /** The names of the players of the match's first Duo combination, in seed order. */
    private List<String> firstComboPlayers(JsonObject match) {
        // Takes the roles of the first combination and keeps every seeded player on either team
        // whose role is one of them, in the order of the players list. With roles [1, 2], for
        // example, a team-1 player of role 3 is left out. The result must match both the strip and
        // the pick list size.
        JsonObject combo = match.getAsJsonArray("duo_combs").get(0).getAsJsonObject();
        List<Long> roles = new ArrayList<>();
        for (JsonElement role : combo.getAsJsonArray("roles")) roles.add(role.getAsLong());
        long team1 = match.getAsJsonObject("team1").get("id").getAsLong();
        long team2 = match.getAsJsonObject("team2").get("id").getAsLong();
        List<String> names = new ArrayList<>();
        for (JsonObject p : server.state().list("players")) {
            long team = p.get("team_id").getAsLong();
            if ((team == team1 || team == team2) && roles.contains(p.get("role").getAsLong())) names.add(p.get("name").getAsString());
        }
        return names;
    }

    private double money() {
        // Sums the deposit, winning and bonus balances on the server; a join should lower this
        // total by exactly the contest fee.
        JsonObject wallet = server.state().user().getAsJsonObject("wallet");
        return wallet.get("deposit_wallet").getAsDouble() + wallet.get("winning_wallet").getAsDouble()
                + wallet.get("bonus_wallet").getAsDouble();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The player names the Duo players strip shows, row by row. */
    private static List<String> strip(Fragment players) {
        // Reads the three rows by view id, child by child, so the names come in row order and then
        // in position order within each row.
        List<String> names = new ArrayList<>();
        for (int row : new int[]{R.id.wicket_keeper1, R.id.wicket_keeper2, R.id.wicket_keeper3}) {
            ViewGroup rowView = players.getView().findViewById(row);
            for (int i = 0; i < rowView.getChildCount(); i++) names.add(text(rowView.getChildAt(i), R.id.tv_players_name));
        }
        return names;
    }

    /** The players the user picked in the contest the detail screen shows. */
    private static String joinedPlayers(Activity detail) {
        try {
            // Reflection is used because the detail class differs per sport. The method returns
            // the first contest's joined-teams string, and the test waits for it to become
            // non-empty.
            ContestCategoryModel category = (ContestCategoryModel) detail.getClass().getMethod("getContestCategoryModel").invoke(detail);
            return category.getContests().get(0).getJoined_teams();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds the row at the position and returns its label, which reads "PICK" before joining and
     * "PICKED" after.
     */
    private static String pickLabel(RecyclerView pick, int position) {
        pick.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return text(pick.findViewHolderForAdapterPosition(position).itemView, R.id.tv_picked);
    }

    private void duo(int sportTab, Class<?> home, Class<? extends Activity> lobbyScreen, Class<? extends Activity> detailScreen,
                     Class<? extends Activity> myContestScreen) throws Exception {
        DashboardActivityNew dashboard = Robolectric.buildActivity(DashboardActivityNew.class).setup().get();
        TabLayout sports = dashboard.findViewById(R.id.tab_sports);
        // Both the four sport tabs and the user must be loaded before a sport is selected; each
        // sport's fixtures list is then expected to hold three rows.
        await(() -> sports.getTabCount() == 4 && dashboard.getUserModel() != null);
        sports.getTabAt(sportTab).select();
        RecyclerView fixtures = fixtures(dashboard, home, 3);

        // The fixture's Duo entry opens the sport's Duo lobby.
        fixtures.scrollToPosition(0);
        // A short clock advance lets the scrolled-to row bind before its holder is read.
        idle(10);
        fixtures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_duo_contest).performClick();
        Intent lobbyIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(lobbyScreen.getName(), lobbyIntent.getComponent().getClassName());
        // The click stores the chosen match in the application, and its id links the screens to
        // the seeded match used for the expectations.
        MatchModel match = MyApplication.getInstance().getSelectedMatch();
        JsonObject seed = seedMatch(match.getMatch_id());
        List<String> comboPlayers = firstComboPlayers(seed);

        Activity lobby = Robolectric.buildActivity(lobbyScreen, lobbyIntent).setup().get();
        ViewPager lobbyPages = lobby.findViewById(R.id.viewpager_match);
        Fragment combos = page(lobbyPages, 0);
        // The combination pager is filled asynchronously, so the test waits for its adapter. Two
        // pages are expected, the first titled with the seed's first combination name.
        await(() -> ((ViewPager) combos.getView().findViewById(R.id.viewpager_match)).getAdapter() != null);
        ViewPager comboPages = combos.getView().findViewById(R.id.viewpager_match);
        assertEquals(2, comboPages.getAdapter().getCount());
        assertEquals(seed.getAsJsonArray("duo_combs").get(0).getAsJsonObject().get("name").getAsString(),
                comboPages.getAdapter().getPageTitle(0).toString());
        Fragment contests = page(comboPages, 0);
        await(() -> list(contests).getAdapter().getItemCount() == 1);
        Fragment players = contests.getChildFragmentManager().findFragmentById(R.id.frag_duo_players);
        await(() -> strip(players).equals(comboPlayers));

        // Sort by entry fee opens the combination's contests in the Duo filter screen.
        contests.getView().findViewById(R.id.ll_enter_free).performClick();
        Intent filterIntent = shadowOf(lobby).getNextStartedActivity();
        // The filter intent carries the combination id as an int under "DATA9". The filter class
        // differs per sport, so it is checked by suffix and loaded by name.
        assertEquals(seed.getAsJsonArray("duo_combs").get(0).getAsJsonObject().get("id").getAsInt(), filterIntent.getIntExtra("DATA9", 0));
        assertTrue(filterIntent.getComponent().getClassName().endsWith(".contestduo.contestfilter.ContestFilterActivityDuo"));
        Activity filter = Robolectric.buildActivity(Class.forName(filterIntent.getComponent().getClassName()).asSubclass(Activity.class),
                filterIntent).setup().get();
        RecyclerView filtered = filter.findViewById(R.id.recycler_view);
        await(() -> filtered.getAdapter() != null && filtered.getAdapter().getItemCount() == 1);

        // The combination's contest: pick a player and join.
        clickFirstContest(list(contests));
        Intent detailIntent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(detailScreen.getName(), detailIntent.getComponent().getClassName());
        // The contest id from "DATA1" is matched against "match_contest_id" in the seeded contests
        // to find the fee.
        long contestId = detailIntent.getLongExtra("DATA1", 0);
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(detailScreen, detailIntent).setup().get();
        ViewPager detailPages = detail.findViewById(R.id.viewpager_match);
        await(() -> detailPages.getAdapter() != null);
        assertEquals("Select Player", detailPages.getAdapter().getPageTitle(0).toString());
        RecyclerView pick = list(page(detailPages, 0));
        await(() -> pick.getAdapter().getItemCount() == comboPlayers.size());
        assertEquals("PICK", pickLabel(pick, 0));

        // If no seeded contest matches, the fee stays 0, and the exact-debit check would then fail
        // against any real debit.
        double fee = 0;
        for (JsonObject c : server.state().list("contests")) {
            if (c.get("match_contest_id").getAsLong() == contestId) fee = c.get("entry_fees").getAsDouble();
        }
        double before = money();
        clickRow(pick, 0);
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDuoDialog");
        // The join button is pressed only once the confirmation's data card is visible, after the
        // dialog has loaded what it shows.
        await(() -> confirm.getView() != null && confirm.getView().findViewById(R.id.cv_data).getVisibility() == View.VISIBLE);
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        await(() -> money() < before);
        // The check waits for any debit first, then requires the drop to equal the fee within
        // 0.001.
        assertEquals(before - fee, money(), 0.001);
        // The app's signed-in user carries the debited wallet.
        String walletNow = new Gson().fromJson(server.state().user().getAsJsonObject("wallet"), WalletModel.class).getTotalWalletBalanceText();
        await(() -> walletNow.equals(MyApplication.getInstance().getUserPrefs().getLoggedInUser().getWallet().getTotalWalletBalanceText()));
        // The detail reloads the contest, then (500 ms on) the Select Player tab marks the pick.
        await(() -> !joinedPlayers(detail).isEmpty());
        // Advancing 600 ms runs past the 500 ms delay before the pick label is checked.
        idle(600);
        await(() -> "PICKED".equals(pickLabel(pick, 0)));

        // The leaderboard lists the pick under the player's name.
        detailPages.setCurrentItem(2);
        RecyclerView board = list(page(detailPages, 2));
        // Each poll scrolls again because the holder may be unbound. The board must hold a single
        // row showing the first combination player's name.
        await(() -> {
            board.scrollToPosition(0);
            RecyclerView.ViewHolder row = board.findViewHolderForAdapterPosition(0);
            return board.getAdapter().getItemCount() == 1 && row != null && row.itemView.findViewById(R.id.tv_player_name) != null
                    && comboPlayers.get(0).equals(text(row.itemView, R.id.tv_player_name));
        });
        detailPages.setCurrentItem(0);

        // The same player again is refused and nothing is paid.
        clickRow(pick, 0);
        // Picking the same player again shows an alert. The wallet still equals before minus one
        // fee, so no second charge was made.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("You have already picked this player in this contest.", text(refusal.getWindow().getDecorView(), android.R.id.message));
        assertEquals(before - fee, money(), 0.001);

        // My Contests (Duo) lists it, and its tab counts it.
        lobbyPages.setCurrentItem(1);
        Fragment mine = page(lobbyPages, 1);
        await(() -> list(mine).getAdapter().getItemCount() == 1);
        TabLayout lobbyTabs = lobby.findViewById(R.id.mymatches_tabs);
        // The lobby tab's custom view shows the count of joined contests, here "(1)".
        assertEquals("(1)", text(lobbyTabs.getTabAt(1).getCustomView(), R.id.tv_player_type_count));

        // Once the match is live: MyContestActivityDuo lists it, and its detail shows the Duo player stats.
        seed.addProperty("match_progress", "L");
        selectMatchOfContest(contestId);
        Bundle bundle = new Bundle();
        bundle.putString("DATA", match.getMatch_id());
        ((AppBaseActivity) lobby).goToMyContestActivityDuo(bundle);
        Intent myIntent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(myContestScreen.getName(), myIntent.getComponent().getClassName());
        Activity myContests = Robolectric.buildActivity(myContestScreen, myIntent).setup().get();
        Fragment running = page(myContests.findViewById(R.id.viewpager_match), 0);
        await(() -> list(running).getAdapter().getItemCount() == 1);
        clickFirstContest(list(running));
        Intent liveIntent = shadowOf(myContests).getNextStartedActivity();
        // The live entry opens the same contest id, and its third tab, "Player Stats", must list
        // one row per player of the combination.
        assertEquals(contestId, liveIntent.getLongExtra("DATA1", 0));
        Activity live = Robolectric.buildActivity(detailScreen, liveIntent).setup().get();
        ViewPager livePages = live.findViewById(R.id.viewpager_match);
        await(() -> livePages.getAdapter() != null);
        assertEquals("Player Stats", livePages.getAdapter().getPageTitle(2).toString());
        await(() -> page(livePages, 2).getView() != null && list(page(livePages, 2)).getAdapter().getItemCount() == comboPlayers.size());
    }

    @Test
    public void cricket() throws Exception {
        // Each sport test passes its dashboard tab index along with that sport's home, lobby,
        // detail and my-contest classes. The index must match the sport's tab position: 0 cricket,
        // 1 soccer, 2 basketball, 3 kabaddi.
        duo(0, com.app.ui.main.cricket.dashboard.homenew.HomeFragment.class,
                com.app.ui.main.cricket.contestduo.ContestActivity1Duo.class,
                com.app.ui.main.cricket.contestduo.contestdetail.ContestDetailActivityDuo.class,
                com.app.ui.main.cricket.mycontestduo.MyContestActivityDuo.class);
    }

    @Test
    public void soccer() throws Exception {
        duo(1, com.app.ui.main.soccer.dashboard.homenew.HomeFragment.class,
                com.app.ui.main.soccer.contestduo.ContestActivity1Duo.class,
                com.app.ui.main.soccer.contestduo.contestdetail.ContestDetailActivityDuo.class,
                com.app.ui.main.soccer.mycontestduo.MyContestActivityDuo.class);
    }

    @Test
    public void basketball() throws Exception {
        duo(2, com.app.ui.main.basketball.dashboard.homenew.HomeFragment.class,
                com.app.ui.main.basketball.contestduo.ContestActivity1Duo.class,
                com.app.ui.main.basketball.contestduo.contestdetail.ContestDetailActivityDuo.class,
                com.app.ui.main.basketball.mycontestduo.MyContestActivityDuo.class);
    }

    @Test
    public void kabaddi() throws Exception {
        duo(3, com.app.ui.main.kabaddi.dashboard.homenew.HomeFragment.class,
                com.app.ui.main.kabaddi.contestduo.ContestActivity1Duo.class,
                com.app.ui.main.kabaddi.contestduo.contestdetail.ContestDetailActivityDuo.class,
                com.app.ui.main.kabaddi.mycontestduo.MyContestActivityDuo.class);
    }
}

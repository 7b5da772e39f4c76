/*
 * Robolectric tests that drive each sport's join flow against the ServerRule fake server and check
 * wallet deductions, team counts and dialogs. setUp logs in the server's seeded user.
 * selectFirstFixture then sets the current game and the selected match from the app's own
 * upcoming-matches request, and contestId needs that match. tapJoin opens a contest detail and
 * records the team chooser it starts, start builds that chooser, and chooseAndConfirm picks teams
 * and returns the confirmation dialog. Results are read straight from server state (deposit,
 * joined list) and through the app's requests (myTeamsInMyContests), and some tests edit that
 * state before acting.
 */
package com.app.ui.main.join;

import static com.ServerRule.await;
import static com.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.R;
import com.ServerRule;
import com.app.model.ContestCategoryModel;
import com.app.model.ContestModel;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.addcash.AddCashActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Joining per sport through the sport's ChooseTeamActivity (as goToChooseTeamActivity opens it):
 * one team, several teams (multi-entry), and too little balance opening Add Cash with the
 * shortfall. The seeded user has two teams in the first fixture of each sport; that fixture's
 * third contest (fee 10) takes three teams a user, its fourth (fee 99) one.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinContestTest {

    /**
     * JUnit 4 makes a new test object for each test method, so each test gets its own rule object.
     * The tests below edit its state in place: the wallet, and the joined list.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Round-trips the server's user JSON into a UserModel and stores it as the logged-in user.
        // Later wallet text assertions read it back from these prefs.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
    }

    /**
     * Measures and lays out the whole window at a fixed 1080x1920. Without this a RecyclerView
     * creates no view holders, so findViewHolderForAdapterPosition and the JOIN button search
     * would find nothing.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Sends one request through the app's WebRequestHelper and waits for its answer. */
    private static WebRequest call(java.util.function.Consumer<WebServiceResponseListener> request) throws Exception {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final variable. The listener fills it, and await polls it.
        final WebRequest[] answer = new WebRequest[1];
        request.accept(new WebServiceResponseListener() {
            // The pre-response callback is ignored. Only the final answer ends the wait.
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                answer[0] = webRequest;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static WebRequestHelper helper() {
        return new WebRequestHelper(RuntimeEnvironment.getApplication());
    }

    /** Selects the sport and its first fixture, as the match list does before the lobby opens. */
    private MatchModel selectFirstFixture(long gameId) throws Exception {
        // Only the id field is filled in the game JSON. The tests use 1 for cricket, 2 soccer, 3
        // basketball and 4 kabaddi.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":" + gameId + "}", GameModel.class));
        // Takes entry 0 of the returned list, so the call throws if the server lists no upcoming
        // match.
        MatchModel match = call(l -> helper().getUpcomingMatches("F", l))
                .getResponsePojo(UpcomingMatchesResponseModel.class).getData().get(0);
        MyApplication.getInstance().setSelectedMatch(match);
        return match;
    }

    /**
     * Zero-based position among this match's contests, in server list order. Index 2 is the third
     * contest (fee 10, three teams) and index 3 the fourth (fee 99, one team). findFirst().get()
     * throws if the match has fewer contests.
     */
    private long contestId(MatchModel match, int index) {
        return server.state().list("contests").stream()
                .filter(c -> c.get("match_id").getAsString().equals(match.getMatch_id()))
                .skip(index).findFirst().get().get("match_contest_id").getAsLong();
    }

    /**
     * Read from the server's user, not the app's prefs, so it shows what the server actually
     * deducted.
     */
    private double deposit() {
        return server.state().user().getAsJsonObject("wallet").get("deposit_wallet").getAsDouble();
    }

    /** The user's joined contests of the match (My Contests): contest id -> my team count. */
    private int myTeamsInMyContests(MatchModel match, long contestId) throws Exception {
        // Asks the app for the user's joined contests of the match and counts the comma-separated
        // ids in joined_teams. For example, "11,12" gives 2. Returns 0 when the contest is not
        // listed.
        MatchContestResponseModel answer = call(l -> helper().getCustomerMatchContest(match.getId(), match.getMatch_id(), l))
                .getResponsePojo(MatchContestResponseModel.class);
        for (ContestCategoryModel category : answer.getData()) {
            for (ContestModel contest : category.getContests()) {
                if (contest.getMatch_contest_id() == contestId) return contest.getJoined_teams().split(",").length;
            }
        }
        return 0;
    }

    /**
     * Opens the contest detail and taps JOIN: with teams made, the detail opens the sport's team
     * chooser through goToChooseTeamActivity (request 104), which is started here.
     */
    private ShadowActivity.IntentForResult tapJoin(Class<? extends Activity> detailScreen, long contestId, Activity[] detail) throws Exception {
        // The contest id goes in as a long extra under DATA1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), detailScreen).putExtra("DATA1", contestId);
        detail[0] = Robolectric.buildActivity(detailScreen, intent).setup().get();
        final View join = detail[0].findViewById(R.id.tv_join);
        // Clicks again on every poll until a start-for-result is recorded. An early click made
        // before the detail is ready does not fail the test.
        await(() -> {
            join.performClick();
            return shadowOf(detail[0]).peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult started = shadowOf(detail[0]).getNextStartedActivityForResult();
        // Taken off the started-activities list too, which a later wait for the next screen reads.
        shadowOf(detail[0]).getNextStartedActivity();
        // 104 is the request code the detail uses for the team chooser.
        assertEquals(104, started.requestCode);
        return started;
    }

    @SuppressWarnings("unchecked")
    private static FragmentActivity start(Intent intent) throws Exception {
        // Builds whatever class the intent names, so one helper serves every sport's chooser. The
        // cast is unchecked, hence the suppression.
        Class<? extends FragmentActivity> target = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** The "My Contests (n)" count of the match lobby. */
    private static String myContestsTab(Class<? extends Activity> lobbyScreen) throws Exception {
        // A fresh lobby is built. The wait ends only when the second tab's count differs from
        // "(0)", so it never returns "(0)" and times out when the user has joined nothing.
        Activity lobby = Robolectric.buildActivity(lobbyScreen).setup().get();
        TabLayout tabs = lobby.findViewById(R.id.mymatches_tabs);
        await(() -> tabs.getTabAt(1) != null && tabs.getTabAt(1).getCustomView() != null
                && !"(0)".equals(((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_player_type_count)).getText().toString()));
        return ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_player_type_count)).getText().toString();
    }

    /** Waits for the teams, picks them (all, or the first), and confirms the join. */
    private DialogFragment chooseAndConfirm(FragmentActivity chooseTeam, boolean all) throws Exception {
        RecyclerView teams = chooseTeam.findViewById(R.id.recycler_view);
        // The seeded user has exactly two teams in this fixture. The count is awaited before
        // layout so that rows exist to lay out.
        await(() -> teams.getAdapter().getItemCount() == 2);
        layout(chooseTeam);
        // all selects both teams through the select-all box. Otherwise only row 0 is tapped, which
        // needs the layout just done.
        if (all) {
            chooseTeam.findViewById(R.id.cb_select_all).performClick();
        } else {
            teams.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        chooseTeam.findViewById(R.id.ll_join_contest).performClick();
        // Running the main looper lets the dialog's fragment transaction commit before the lookup.
        // The result is null when no confirmation dialog opens, such as when a fee dialog or Add
        // Cash comes first.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) chooseTeam.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDialog");
    }

    /** Joins one contest with one team and another with both teams, from the contest detail. */
    private void joinsWithOneTeamAndWithSeveral(long gameId, Class<? extends Activity> detailScreen,
                                                Class<? extends Activity> lobbyScreen) throws Exception {
        MatchModel match = selectFirstFixture(gameId);
        double before = deposit();
        Activity[] detail = new Activity[1];

        // The fourth contest: fee 99, one team per user.
        long single = contestId(match, 3);
        ShadowActivity.IntentForResult started = tapJoin(detailScreen, single, detail);
        // The expected chooser is derived from the detail's class name. For example,
        // com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity becomes
        // com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity.
        assertEquals(detailScreen.getName().replace("contest.contestdetail.ContestDetailActivity", "myteam.chooseteam.ChooseTeamActivity"),
                started.intent.getComponent().getClassName());
        FragmentActivity chooseTeam = start(started.intent);
        DialogFragment confirm = chooseAndConfirm(chooseTeam, false);
        TextView toPay = confirm.getView().findViewById(R.id.tv_pay);
        // The pay text fills in after the dialog opens, so the test waits before reading it.
        await(() -> toPay.getText().length() > 0);
        assertEquals("₹99", toPay.getText().toString());
        // The seeded user is an affiliate: the balance named is deposit 500 + winnings 1250 + affiliate 640.
        assertEquals("Deposit + Winning + Affiliate", ((TextView) confirm.getView().findViewById(R.id.tv_remain_balance)).getText().toString());
        assertEquals("₹2390", ((TextView) confirm.getView().findViewById(R.id.tv_remain_balance_value)).getText().toString());
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        await(chooseTeam::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooseTeam).getResultCode());
        // The chooser returns the joined contest id as a string extra under DATA.
        assertEquals(String.valueOf(single), shadowOf(chooseTeam).getResultIntent().getStringExtra("DATA"));
        // Hands the chooser's result back to the detail, as the platform would when the chooser
        // finishes.
        shadowOf(detail[0]).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(chooseTeam).getResultIntent());
        // The whole fee of 99 comes out of the deposit wallet. The delta allows for double
        // rounding.
        assertEquals(before - 99, deposit(), 0.001);
        assertEquals(1, myTeamsInMyContests(match, single));

        // The seed has the user in this contest with one team; start from none to join with both.
        long multi = contestId(match, 2);
        // Gson's asList is a live view of the JsonArray, so removeIf edits the server's joined
        // list itself.
        server.state().arr("joined").asList().removeIf(e -> e.getAsJsonObject().get("match_contest_id").getAsLong() == multi
                && e.getAsJsonObject().get("customer_id").getAsLong() == server.state().userId());
        started = tapJoin(detailScreen, multi, detail);
        chooseTeam = start(started.intent);
        // Both teams are picked, so the fee of 10 is paid twice, which is 20.
        confirm = chooseAndConfirm(chooseTeam, true);
        TextView entry = confirm.getView().findViewById(R.id.tv_entry);
        // The click waits until the dialog has filled in its amounts.
        await(() -> entry.getText().length() > 0);
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        await(chooseTeam::isFinishing);
        assertEquals(before - 99 - 20, deposit(), 0.001);
        assertEquals(2, myTeamsInMyContests(match, multi));
        // The app's stored deposit text is the integer part. With the deposit of 500 named in the
        // comment above, that is 500 - 99 - 20 = 381, shown as "381".
        assertEquals(String.valueOf((int) (before - 99 - 20)), MyApplication.getInstance().getUserPrefs()
                .getLoggedInUser().getWallet().getDeposit_walletText());

        // Counts the distinct contests of this match that the user has joined in server state,
        // counting a multi-team contest once. The lobby's My Contests tab must show that number.
        long joinedContests = server.state().list("joined").stream()
                .filter(e -> e.get("customer_id").getAsLong() == server.state().userId())
                .map(e -> e.get("match_contest_id").getAsLong()).distinct()
                .filter(id -> server.state().list("contests").stream().anyMatch(c -> c.get("match_contest_id").getAsLong() == id
                        && c.get("match_id").getAsString().equals(match.getMatch_id()))).count();
        assertEquals("(" + joinedContests + ")", myContestsTab(lobbyScreen));
    }

    private void tooLittleBalanceOpensAddCashWithTheShortfall(long gameId, Class<? extends Activity> detailScreen) throws Exception {
        MatchModel match = selectFirstFixture(gameId);
        JsonObject wallet = server.state().user().getAsJsonObject("wallet");
        // Cash is now 30 + 20 + 20 = 70, below the fee of 99.
        wallet.addProperty("deposit_wallet", 30);
        wallet.addProperty("winning_wallet", 20);
        wallet.addProperty("affiliate_wallet", 20);

        FragmentActivity chooseTeam = start(tapJoin(detailScreen, contestId(match, 3), new Activity[1]).intent);
        chooseAndConfirm(chooseTeam, false);
        // No confirmation follows. Instead the chooser starts Add Cash, which is awaited here.
        await(() -> shadowOf(chooseTeam).peekNextStartedActivity() != null);
        Intent addCash = shadowOf(chooseTeam).getNextStartedActivity();
        assertEquals(AddCashActivity.class.getName(), addCash.getComponent().getClassName());
        AddCashActivity screen = Robolectric.buildActivity(AddCashActivity.class, addCash).setup().get();
        // 99 against the affiliate user's cash of 30 + 20 + 20 (the bonus of 150 is not cash).
        assertEquals("29.00", ((EditText) screen.findViewById(R.id.et_amount)).getText().toString());
        // The deposit stays at 30, so nothing was deducted.
        assertEquals(30, wallet.get("deposit_wallet").getAsDouble(), 0);
    }

    /**
     * Each sport test passes its game id and that sport's detail and lobby classes to the shared
     * flows above.
     */
    @Test
    public void cricketJoinsWithOneTeamAndWithSeveral() throws Exception {
        joinsWithOneTeamAndWithSeveral(1, com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.cricket.contest.ContestActivity1.class);
    }

    @Test
    public void cricketTooLittleBalanceOpensAddCashWithTheShortfall() throws Exception {
        tooLittleBalanceOpensAddCashWithTheShortfall(1, com.app.ui.main.cricket.contest.contestdetail.ContestDetailActivity.class);
    }

    @Test
    public void soccerJoinsWithOneTeamAndWithSeveral() throws Exception {
        joinsWithOneTeamAndWithSeveral(2, com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.soccer.contest.ContestActivity1.class);
    }

    @Test
    public void soccerTooLittleBalanceOpensAddCashWithTheShortfall() throws Exception {
        tooLittleBalanceOpensAddCashWithTheShortfall(2, com.app.ui.main.soccer.contest.contestdetail.ContestDetailActivity.class);
    }

    @Test
    public void basketballJoinsWithOneTeamAndWithSeveral() throws Exception {
        joinsWithOneTeamAndWithSeveral(3, com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.basketball.contest.ContestActivity1.class);
    }

    @Test
    public void basketballTooLittleBalanceOpensAddCashWithTheShortfall() throws Exception {
        tooLittleBalanceOpensAddCashWithTheShortfall(3, com.app.ui.main.basketball.contest.contestdetail.ContestDetailActivity.class);
    }

    @Test
    public void kabaddiJoinsWithOneTeamAndWithSeveral() throws Exception {
        joinsWithOneTeamAndWithSeveral(4, com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity.class,
                com.app.ui.main.kabaddi.contest.ContestActivity1.class);
    }

    @Test
    public void kabaddiTooLittleBalanceOpensAddCashWithTheShortfall() throws Exception {
        tooLittleBalanceOpensAddCashWithTheShortfall(4, com.app.ui.main.kabaddi.contest.contestdetail.ContestDetailActivity.class);
    }

    @Test
    public void basketballAsksForTheEntryFeeBeforeTheConfirmation() throws Exception {
        // The chooser is built directly with extras rather than through the detail, so the entry
        // fee values are set here.
        MatchModel match = selectFirstFixture(3);
        Bundle extras = new Bundle();
        extras.putLong("DATA1", contestId(match, 3));
        extras.putString("DATA4", "[\"50\",\"99\"]");
        extras.putString("DATA5", "99");
        extras.putString("DATA6", "150");
        extras.putString("DATA7", "1.8");
        FragmentActivity chooseTeam = Robolectric.buildActivity(com.app.ui.main.basketball.myteam.chooseteam.ChooseTeamActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // A null result means the fee dialog opened first and no confirmation dialog appeared.
        assertEquals(null, chooseAndConfirm(chooseTeam, false));
        DialogFragment fee = (DialogFragment) chooseTeam.getSupportFragmentManager().findFragmentByTag("ChooseEntryFeeDialog");
        EditText feeText = fee.getView().findViewById(R.id.et_entry_fee);
        // The fee field starts with the DATA5 value.
        assertEquals("99", feeText.getText().toString());

        // 200 is above the 150 that the toast names, and DATA6 carries that 150.
        feeText.setText("200");
        fee.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("Please choose an entry fee up to ₹150", ShadowToast.getTextOfLatestToast());

        ((android.view.ViewGroup) fee.getView().findViewById(R.id.ll_suggestions)).getChildAt(0).performClick();
        assertEquals("Win ₹90", ((TextView) fee.getView().findViewById(R.id.tv_winning)).getText().toString());
        fee.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) chooseTeam.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDialog");
        TextView entry = confirm.getView().findViewById(R.id.tv_entry);
        await(() -> entry.getText().length() > 0);
        assertEquals("₹50", entry.getText().toString());
    }

    /** Finds a visible "JOIN" button among the contest rows inside the category rows. */
    private static TextView firstJoinButton(View view) {
        // A depth-first search that returns the first match in child order. The match must have
        // the tv_join id and text exactly "JOIN", so other labels on the same button are skipped.
        // Returns null if nothing matches.
        if (view instanceof TextView && view.getId() == R.id.tv_join && "JOIN".contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = firstJoinButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cricketLobbyJoinOpensTheTeamChooserAndAJoinIsCongratulated() throws Exception {
        lobbyJoinOpensTheTeamChooserAndAJoinIsCongratulated(1, com.app.ui.main.cricket.contest.ContestActivity1.class,
                com.app.ui.main.cricket.myteam.chooseteam.ChooseTeamActivity.class);
    }

    @Test
    public void soccerLobbyJoinOpensTheTeamChooserAndAJoinIsCongratulated() throws Exception {
        lobbyJoinOpensTheTeamChooserAndAJoinIsCongratulated(2, com.app.ui.main.soccer.contest.ContestActivity1.class,
                com.app.ui.main.soccer.myteam.chooseteam.ChooseTeamActivity.class);
    }

    private void lobbyJoinOpensTheTeamChooserAndAJoinIsCongratulated(long gameId, Class<? extends Activity> lobbyScreen,
                                                                    Class<? extends Activity> chooserScreen) throws Exception {
        selectFirstFixture(gameId);
        Activity lobby = Robolectric.buildActivity(lobbyScreen).setup().get();
        await(() -> {
            // The lobby is laid out on every poll so that rows bound since the last poll get
            // views.
            layout(lobby);
            return firstJoinButton(lobby.getWindow().getDecorView()) != null;
        });
        // The lobby's other answers (teams, counts) may still rebuild its pages: tap once all are in.
        settle();
        layout(lobby);
        firstJoinButton(lobby.getWindow().getDecorView()).performClick();
        // The lobby starts the chooser itself, without the detail screen in between.
        Intent chooser = shadowOf(lobby).getNextStartedActivity();
        assertEquals(chooserScreen.getName(), chooser.getComponent().getClassName());
        // The chooser must receive a real contest id, not the -1 default.
        assertTrue(chooser.getLongExtra("DATA1", -1) > 0);
        // The chooser's joined answer (104) congratulates.
        shadowOf(lobby).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        await(() -> ((FragmentActivity) lobby).getSupportFragmentManager().findFragmentByTag("CongratulationDialog") != null);
    }
}

/*
 * Drives the whole private-contest flow under Robolectric, once for each sport id from 1 to 4,
 * against the `ServerRule` server, checking both screen text and the server's stored state. Each
 * run logs in the server's seeded user and selects the sport and its first fixture. It then walks
 * lobby, form, winning breakup, team chooser and share dialog, and finally a fresh lobby, the
 * invite-code screen and a second team chooser. Robolectric only records started activities and
 * results, so `open` builds each screen from the recorded `Intent`, and the test hands result
 * intents back by hand. The `await`, `layout` and `texts` helpers poll until asynchronous server
 * answers reach the views.
 */
package com.app.ui.main.privatecontest;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.model.GameModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.UpcomingMatchesResponseModel;
import com.app.ui.MyApplication;
import com.facebook.FacebookActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Private contests per sport, from the match lobby: the form gets the entry fee the server
 * computes (a size or prize pool past the settings' maximum is refused), the winners are chosen,
 * the contest is created with one of the user's teams and its invite code is shown to share; the
 * contest is then in the lobby and the user's second team joins it by that code. Settings: at most
 * 100 teams and a pool of 10000, 15% commission, so 5 teams for 500 pay 115 each.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateContestTest {

    /**
     * Every assertion on stored data reads `server.state()`: the user and its wallet, the
     * "contests" list and the "joined" list.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs before each test so that the app's stored logged-in user is the same user the server
     * has seeded.
     */
    @Before
    public void startServer() throws Exception {
        // The `JsonObject` is turned into the app's `UserModel` by printing it and parsing it back
        // with Gson.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson(server.state().user().toString(), UserModel.class));
    }

    /**
     * Measures and lays out the window at a fixed 1080x1920 so that RecyclerViews bind their rows.
     * Without it, `findViewHolderForAdapterPosition` can return null and the visible-text scan can
     * miss rows.
     */
    private static void layout(Activity activity) {
        // Starts from the decor view so that dialogs' parents and every content view are covered.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects, depth-first in child order, the text of every shown TextView (buttons included)
     * under `view`. Children of a hidden group are still visited, but `isShown` leaves them out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Selects the sport and its first fixture, as the match list does before the lobby opens. */
    private void selectFirstFixture(long gameId) throws Exception {
        // Builds a `GameModel` from JSON holding only the id, so every other field keeps its Gson
        // default. `getUpcomingMatches` and the lobby then use this game.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":" + gameId + "}", GameModel.class));
        // A one-element array lets the anonymous listener hand the response out, and lets `await`
        // poll for it.
        final WebRequest[] answer = new WebRequest[1];
        new WebRequestHelper(RuntimeEnvironment.getApplication()).getUpcomingMatches("F", new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                answer[0] = webRequest;
            }
        });
        // Blocks until the listener has stored the response. The server must return at least one
        // match, or `get(0)` below throws.
        await(() -> answer[0] != null);
        // The lobby and form read this selected match, so it must be set before either is built.
        MyApplication.getInstance().setSelectedMatch(answer[0].getResponsePojo(UpcomingMatchesResponseModel.class).getData().get(0));
    }

    /**
     * The cast is unchecked because the class comes from the intent's component name at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Builds whichever activity the recorded `Intent` names, passing that intent so its extras
        // reach the screen. `setup()` drives it through create, start, resume and visible.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Types size and prize pool, lets the one-second typing pause pass, waits for the answer. */
    private static void enter(FragmentActivity form, String size, String prize, BooleanSupplier answered) throws Exception {
        ((EditText) form.findViewById(R.id.et_total_winning_amount)).setText(prize);
        ((EditText) form.findViewById(R.id.et_contest_size)).setText(size);
        // Advances the paused main-looper clock 1100 ms, just past the form's one-second typing
        // pause, so the entry-fee request is sent. `await` then waits for the condition the caller
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(answered);
    }

    /** Picks the team at the position and confirms; the chooser ends with its result. */
    private static void chooseTeamAndConfirm(FragmentActivity chooseTeam, int position) throws Exception {
        // Only the chooser's RecyclerView is used. Each caller needs both of the user's teams
        // listed, since the second join picks position 1.
        RecyclerView teams = chooseTeam.findViewById(R.id.recycler_view);
        // Waits for the team list to load from the server before anything is laid out or tapped.
        await(() -> teams.getAdapter().getItemCount() == 2);
        // Layout must follow the load; before it, the view holder below would be null.
        layout(chooseTeam);
        teams.findViewHolderForAdapterPosition(position).itemView.performClick();
        chooseTeam.findViewById(R.id.ll_join_contest).performClick();
        // Runs the pending fragment transaction so that the confirmation dialog can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) chooseTeam.getSupportFragmentManager().findFragmentByTag("ConfirmationJoinContestDialog");
        TextView toPay = confirm.getView().findViewById(R.id.tv_pay);
        // The amount to pay is filled in asynchronously, so the test waits for any text before
        // comparing.
        await(() -> toPay.getText().length() > 0);
        // The 5-team, 500-pool contest with 15% commission: 500 / 5 = 100 per team, and 100 × 1.15
        // = 115.
        assertEquals("₹115", toPay.getText().toString());
        confirm.getView().findViewById(R.id.tv_join_contest).performClick();
        // The chooser finishes once the join or create call succeeds; only then is its result code
        // final.
        await(chooseTeam::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooseTeam).getResultCode());
    }

    private void createShareAndJoinByCode(long gameId) throws Exception {
        selectFirstFixture(gameId);
        // The deposit is read before anything is paid, so the 115 deduction can be checked after
        // creation.
        double deposit = server.state().user().getAsJsonObject("wallet").get("deposit_wallet").getAsDouble();

        // The lobby's "create contest" opens the sport's form.
        Intent lobbyIntent = new Intent(RuntimeEnvironment.getApplication(), lobbyClass(gameId));
        // The raw class is cast for `buildActivity`. `lobbyIntent` is kept so the same lobby can
        // be built again at the end.
        FragmentActivity lobby = Robolectric.buildActivity((Class<FragmentActivity>) lobbyClass(gameId), lobbyIntent).setup().get();
        lobby.findViewById(R.id.ll_create_contest).performClick();
        // `getNextStartedActivity` consumes the recorded intent, so each later call sees only
        // newer starts.
        FragmentActivity form = open(shadowOf(lobby).getNextStartedActivity());
        assertTrue(form.getClass().getName().startsWith("com.app.ui.main." + sport(gameId) + "."));
        TextView maxSize = form.findViewById(R.id.tv_min_contest);
        // The limits come from the server's settings, so the test waits for the text before
        // comparing.
        await(() -> maxSize.getText().length() > 0);
        assertEquals("Min 2 - Max 100", maxSize.getText().toString());
        assertEquals("Max 10000", ((TextView) form.findViewById(R.id.tv_max_pool_amount)).getText().toString());

        TextView fee = form.findViewById(R.id.tv_per_team_amount);
        View chooseBreakup = form.findViewById(R.id.tv_choose_wining_breakup);
        // 101 teams exceeds the maximum of 100. The wait is on the toast count because the refusal
        // arrives as a toast; Robolectric resets toasts for each test, so the first refusal makes
        // it 1.
        enter(form, "101", "500", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("Contest size can be at most 100.", ShadowToast.getTextOfLatestToast());
        // Size 5 is now allowed, but the 10001 pool exceeds 10000, so the toast count reaches 2.
        enter(form, "5", "10001", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Prize pool can be at most 10000.", ShadowToast.getTextOfLatestToast());
        // After two refused entries the fee stays empty and the breakup link stays unclickable.
        assertEquals("", fee.getText().toString());
        assertFalse(chooseBreakup.isClickable());
        chooseBreakup.performClick();
        // `peek` leaves the queue untouched, and null shows that the tap started nothing.
        assertNull(shadowOf(form).peekNextStartedActivity());

        ((EditText) form.findViewById(R.id.et_contest_name)).setText("Friends League");
        form.findViewById(R.id.switch_btn).performClick();
        // Both values are within limits, so the wait ends when the fee text arrives instead of a
        // toast.
        enter(form, "5", "500", () -> fee.getText().length() > 0);
        assertEquals("115", fee.getText().toString());

        // Winners: the server's choices for 5 teams, the first (winner takes all) preselected.
        chooseBreakup.performClick();
        Intent breakupIntent = shadowOf(form).getNextStartedActivity();
        FragmentActivity breakup = open(breakupIntent);
        RadioGroup choices = breakup.findViewById(R.id.rg_winning_breakup);
        // The five choices are the server's breakups for 5 teams, added after the screen is built.
        await(() -> choices.getChildCount() == 5);
        assertEquals(choices.getChildAt(0).getId(), choices.getCheckedRadioButtonId());
        ((android.widget.RadioButton) choices.getChildAt(1)).setChecked(true);
        // The second choice splits the 500 pool between two winners as 300 + 200.
        assertEquals("2 Winners\n#1  ₹300\n#2  ₹200", ((TextView) choices.getChildAt(1)).getText().toString());

        // Create: the team chooser quotes 115 and creates the contest with the first team.
        breakup.findViewById(R.id.tv_create_contest).performClick();
        Intent chooseIntent = shadowOf(breakup).getNextStartedActivity();
        FragmentActivity chooseTeam = open(chooseIntent);
        // Position 0 uses the user's first team for the creator's own entry.
        chooseTeamAndConfirm(chooseTeam, 0);
        // The newest contest is taken as the last element of the server's "contests" list.
        JsonObject created = server.state().list("contests").get(server.state().list("contests").size() - 1);
        String code = created.get("slug").getAsString();
        assertEquals("Friends League", created.get("name").getAsString());
        assertEquals(2, created.getAsJsonArray("breakup").size());
        // The deposit wallet must drop by exactly the 115 fee. The delta of 0.001 absorbs
        // floating-point rounding.
        assertEquals(deposit - 115, server.state().user().getAsJsonObject("wallet").get("deposit_wallet").getAsDouble(), 0.001);

        // The code goes back through both screens and the share dialog shows it.
        shadowOf(breakup).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(chooseTeam).getResultIntent());
        // Receiving the chooser's result makes the breakup screen finish, which gives it the
        // result intent passed on next.
        assertTrue(breakup.isFinishing());
        shadowOf(form).receiveResult(breakupIntent, Activity.RESULT_OK, shadowOf(breakup).getResultIntent());
        // Lets the form show its share dialog after it receives the breakup's result.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("SharePrivateContestDialog");
        assertTrue(share.getClass().getName().startsWith("com.app.ui.main." + sport(gameId) + "."));
        TextView shownCode = share.getView().findViewById(R.id.tv_refer_code);
        await(() -> shownCode.getText().length() > 0);
        assertEquals(code, shownCode.getText().toString());
        // Any dialog still showing must not be the progress spinner, identified by its message
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the wait spinner is gone", dialog.isShowing() && dialog.findViewById(R.id.tv_progress_message) != null);
        }
        share.getView().findViewById(R.id.iv_whatsapp).performClick();
        Intent whatsapp = shadowOf(form).getNextStartedActivity();
        // The share tap targets the WhatsApp package directly, with the code inside the text
        // extra.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Share this code: " + code, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // Only the cricket run also checks sharing through Facebook.
        if (gameId == 1) {
            // INTERNET granted, as Android does at install; the app has started the SDK. Facebook
            // then opens its share screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
            share.getView().findViewById(R.id.iv_facebook).performClick();
            Intent facebook = shadowOf(form).getNextStartedActivity();
            assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        }

        // A new lobby lists it under Private Contest; its invite-code entry joins the second team
        // by the code.
        lobby = Robolectric.buildActivity((Class<FragmentActivity>) lobbyClass(gameId), lobbyIntent).setup().get();
        FragmentActivity shownLobby = lobby;
        // Layout and the text scan run again on every poll because the list fills in
        // asynchronously. The joined strings must appear in this order.
        await(() -> {
            layout(shownLobby);
            List<String> shown = new ArrayList<>();
            texts(shownLobby.getWindow().getDecorView(), shown);
            return String.join("|", shown).contains("Private|Contest|Contests you created or joined by code|Prize Pool|₹500|Entry|₹115");
        });
        lobby.findViewById(R.id.ll_enter_invite_code).performClick();
        FragmentActivity invite = open(shadowOf(lobby).getNextStartedActivity());
        ((EditText) invite.findViewById(R.id.et_invite_code)).setText(code.toLowerCase());
        invite.findViewById(R.id.tv_join_contest).performClick();
        // `peek` waits without consuming, so `getNextStartedActivity` below still returns the
        // chooser's intent.
        await(() -> shadowOf(invite).peekNextStartedActivity() != null);
        chooseTeam = open(shadowOf(invite).getNextStartedActivity());
        // Position 1 joins with the second team; the first team already holds the creator's entry.
        chooseTeamAndConfirm(chooseTeam, 1);
        // The chooser's result carries the joined contest's `match_contest_id` in the "DATA"
        // extra.
        assertEquals(created.get("match_contest_id").getAsString(), shadowOf(chooseTeam).getResultIntent().getStringExtra("DATA"));
        // Counts the server's join records for this contest: the creator's entry plus the code
        // join give 2.
        long entries = server.state().list("joined").stream()
                .filter(e -> e.get("match_contest_id").getAsLong() == created.get("match_contest_id").getAsLong()).count();
        assertEquals(2, entries);
    }

    private static String sport(long gameId) {
        // Maps 1 to cricket, 2 to soccer and 3 to basketball; any other id falls through to
        // kabaddi.
        return gameId == 1 ? "cricket" : gameId == 2 ? "soccer" : gameId == 3 ? "basketball" : "kabaddi";
    }

    private static Class<?> lobbyClass(long gameId) throws ClassNotFoundException {
        // Each sport has its own package, so the lobby class is loaded by name.
        return Class.forName("com.app.ui.main." + sport(gameId) + ".contest.ContestActivity1");
    }

    @Test
    public void cricketCreatesSharesAndJoinsByCode() throws Exception {
        // Sport id 1 is cricket, the only run that also checks the Facebook share.
        createShareAndJoinByCode(1);
    }

    @Test
    public void soccerCreatesSharesAndJoinsByCode() throws Exception {
        createShareAndJoinByCode(2);
    }

    @Test
    public void basketballCreatesSharesAndJoinsByCode() throws Exception {
        createShareAndJoinByCode(3);
    }

    @Test
    public void kabaddiCreatesSharesAndJoinsByCode() throws Exception {
        createShareAndJoinByCode(4);
    }
}

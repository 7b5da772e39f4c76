/*
 * Shared steps for one sport's team-building tests: subclasses supply the create-team activity
 * class and the game id, and each test combines the helpers in order. A typical run is
 * selectMatch, openCreateTeam, tapPlayers, continueToCaptains, tapRole and saveAndReturn, then
 * myTeams or team to read what the server stored. Server data (matches, players, customer_teams)
 * is read and edited as JSON through server.state(), while screens are driven by clicks and
 * advanced with a 20 ms fake-clock idle. captainRowNames reads a holder for every row without
 * scrolling, which relies on the list fitting on this tall screen.
 */
package com.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.PlayerModel;
import com.app.model.UserModel;
import com.app.model.webresponsemodel.CustomerTeamDetailResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.rest.WebRequestHelper;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Team building of one sport through its screens against the stand-in server: CreateTeamActivity
 * (player tabs, rules, clear, preview) and ChooseCaptionActivity (captain, vice captain, save).
 * Each sport's test names its screens; the steps are the same for every sport.
 */
@Config(qualifiers = "w480dp-h2400dp")
public abstract class TeamBuildingTestBase {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * openCreateTeam asserts that the intent goToCreateTeamActivity starts names this class.
     */
    protected abstract Class<? extends AppBaseActivity> createTeamActivity();

    /** GameModel id of the sport: 2 soccer, 3 basketball, 4 kabaddi. */
    protected abstract int gameId();

    @Before
    public void setUp() throws Exception {
        // Only the id is set; it is the customer id that myTeams filters on.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson("{\"id\":1001}", UserModel.class));
    }

    /**
     * Moves the fake clock 20 ms and runs whatever falls due, so short delayed posts run; it does
     * not wait for the network by itself.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Like ServerRule.await, but through idle(), so delayed posts run too; the sleep gives worker
     * threads time to answer, and after 30 s of real time the test fails.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    /** Selects the match the way the match lists do before a team screen opens. */
    protected void selectMatch(String matchId) {
        // The match is taken from the server's own data, so the app's selected match agrees with
        // what the server answers; an unknown id fails the test.
        for (JsonElement e : server.state().arr("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("match_id").getAsString().equals(matchId)) {
                MyApplication.getInstance().setSelectedMatch(new Gson().fromJson(m, MatchModel.class));
                return;
            }
        }
        fail("no match " + matchId);
    }

    /**
     * Edits the server's match JSON in place, so later answers carry the new cap. Every match with
     * that id changes, and an unknown id does nothing, unlike selectMatch. selectMatch copies the
     * JSON when called, so call this first if the selected match must carry the cap as well.
     */
    protected void setMaxCredits(String matchId, int credits) {
        for (JsonElement e : server.state().arr("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("match_id").getAsString().equals(matchId)) {
                m.getAsJsonObject("team_settings").addProperty("MAX_CREDITS", credits);
            }
        }
    }

    /** Opens the sport's create-team screen the way the app does (goToCreateTeamActivity, request 103). */
    protected AppBaseActivity openCreateTeam(Bundle extras) throws Exception {
        // The current game is set first so that goToCreateTeamActivity starts this sport's screen,
        // which the asserts below check.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":" + gameId() + "}", GameModel.class));
        // Any base activity can host the call; RedeemCodeActivity sets up without server data, as
        // FrameworkTest shows.
        AppBaseActivity host = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        host.goToCreateTeamActivity(extras);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        assertEquals(createTeamActivity().getName(), started.intent.getComponent().getClassName());
        // Building from the exact intent the host started passes the extras as the app would; the
        // wait for tabs covers the answer that fills the player tabs.
        AppBaseActivity activity = Robolectric.buildActivity(createTeamActivity(), started.intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.create_team_tabs);
        await(() -> tabs.getTabCount() > 0);
        return activity;
    }

    /** The user's team as the My Teams list hands it to the create-team screen (request 32). */
    protected CustomerTeamModel fetchTeam(long teamId) throws Exception {
        // A list holds the answer because the anonymous listener can only change effectively final
        // locals; await runs the looper that delivers the callback.
        List<CustomerTeamModel> holder = new ArrayList<>();
        new WebRequestHelper(RuntimeEnvironment.getApplication()).getGetCustomerTeamDetail(teamId,
                new WebServiceResponseListener() {
                    @Override
                    public void onWebRequestPreResponse(WebRequest webRequest) {
                    }

                    @Override
                    public void onWebRequestResponse(WebRequest webRequest) {
                        // The answer body is parsed into the detail model and only its data part
                        // is kept.
                        holder.add(webRequest.getResponsePojo(CustomerTeamDetailResponseModel.class).getData());
                    }
                });
        await(() -> !holder.isEmpty());
        return holder.get(0);
    }

    /**
     * Reads a row's model by calling a public getItem(int) reflectively, so any sport's adapter
     * that has one works without naming its class; an adapter without it makes the call throw.
     */
    private static PlayerModel itemAt(RecyclerView.Adapter<?> adapter, int position) throws Exception {
        return (PlayerModel) adapter.getClass().getMethod("getItem", int.class).invoke(adapter, position);
    }

    /** Taps the player's row on the position tab of the player's role (tab n lists role n + 1). */
    protected void tapPlayer(AppBaseActivity activity, String playerId) throws Exception {
        // The role in the server's player data picks the tab, role 1 being page 0; when several
        // entries share the id, the last one wins.
        int page = -1;
        for (JsonElement e : server.state().arr("players")) {
            if (e.getAsJsonObject().get("player_id").getAsString().equals(playerId)) {
                page = e.getAsJsonObject().get("role").getAsInt() - 1;
            }
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ViewPagerAdapter pages = (ViewPagerAdapter) pager.getAdapter();
        // Switching without smooth scroll and then idling lets the page's fragment create its view
        // before it is read.
        pager.setCurrentItem(page, false);
        idle();
        RecyclerView list = pages.getItem(page).getView().findViewById(R.id.player_recycler_view);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            if (itemAt(list.getAdapter(), pos).getPlayer_id().equals(playerId)) {
                // Scrolling first makes sure the row is laid out; findViewHolderForAdapterPosition
                // returns null for a row that is not.
                list.scrollToPosition(pos);
                idle();
                list.findViewHolderForAdapterPosition(pos).itemView.performClick();
                idle();
                return;
            }
        }
        fail("no row for player " + playerId);
    }

    protected void tapPlayers(AppBaseActivity activity, String... playerIds) throws Exception {
        for (String id : playerIds) {
            tapPlayer(activity, id);
        }
    }

    protected static int selectedCount(Activity activity) {
        // The selected-player counter must read as a plain integer, or parseInt throws.
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tv_selected_player)).getText().toString());
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the fragment only while its dialog is showing, else null; the idle first lets a
     * pending show be committed.
     */
    protected static DialogFragment shownDialog(AppBaseActivity activity, String tag) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing() ? (DialogFragment) fragment : null;
    }

    /** Continue on the create-team screen opens the captain screen; returns it, built from that intent. */
    protected AppBaseActivity continueToCaptains(AppBaseActivity createTeam, Class<? extends AppBaseActivity> captainScreen) {
        createTeam.findViewById(R.id.tv_continue).performClick();
        // The captain screen is started for a result, and saveAndReturn later hands its result
        // back through that same intent.
        Intent next = shadowOf(createTeam).getNextStartedActivityForResult().intent;
        assertEquals(captainScreen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(captainScreen, next).setup().get();
    }

    /** Taps a C / VC / T button in the captain list row of the given position. */
    protected static void tapRole(AppBaseActivity captains, int position, int buttonId) {
        // idle lets the list bind its rows before one is looked up; the row at the position must
        // be laid out.
        RecyclerView list = captains.findViewById(R.id.recycler_view);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        idle();
    }

    /** Saves on the captain screen and hands its result back to the create-team screen. */
    protected Intent saveAndReturn(AppBaseActivity captains, AppBaseActivity createTeam) throws Exception {
        captains.findViewById(R.id.tv_save).performClick();
        // Saving sends a request and the screen finishes once that answer is handled, so this
        // waits on it.
        await(captains::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(captains).getResultCode());
        Intent result = shadowOf(captains).getResultIntent();
        // receiveResult matches the captain screen's own intent to the request the create-team
        // screen made, and delivers the result to it; the create-team screen is then expected to
        // finish with RESULT_OK and pass a result on.
        shadowOf(createTeam).receiveResult(captains.getIntent(), Activity.RESULT_OK, result);
        assertTrue(createTeam.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(createTeam).getResultCode());
        return shadowOf(createTeam).getResultIntent();
    }

    protected List<JsonObject> myTeams(String matchId) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement e : server.state().arr("customer_teams")) {
            JsonObject t = e.getAsJsonObject();
            // Keeps, in server order, only teams of customer 1001 (the user from setUp) for that
            // match.
            if (t.get("match_id").getAsString().equals(matchId) && t.get("customer_id").getAsLong() == 1001) {
                teams.add(t);
            }
        }
        return teams;
    }

    /**
     * Looks up any customer's team by id; returns null when none matches.
     */
    protected JsonObject team(long id) {
        for (JsonElement e : server.state().arr("customer_teams")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected static List<String> playerIds(JsonObject team) {
        List<String> ids = new ArrayList<>();
        // Player ids come back in the order the server stored them.
        for (JsonElement p : team.getAsJsonArray("players")) {
            ids.add(p.getAsJsonObject().get("player_id").getAsString());
        }
        return ids;
    }

    protected static View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails here with a plain assertion instead of a later NullPointerException when the
        // layout lacks the id.
        assertNotNull(view);
        return view;
    }

    /** Opens the preview from the screen's preview button; returns the names on its player tiles. */
    protected static List<String> previewNames(AppBaseActivity activity, int previewButtonId) {
        activity.findViewById(previewButtonId).performClick();
        DialogFragment dialog = shownDialog(activity, "TeamPreviewDialog");
        assertNotNull("preview not shown", dialog);
        idle();
        List<String> names = new ArrayList<>();
        // The position rows of every sport are tried; a row missing from this sport's preview is
        // null and skipped. The team name is then put at index 0, so the list reads team name
        // first, then players row by row.
        for (int rowId : new int[]{R.id.wicket_keeper, R.id.batsman, R.id.allrounder, R.id.bowler, R.id.centers}) {
            android.view.ViewGroup row = dialog.getView().findViewById(rowId);
            for (int i = 0; row != null && i < row.getChildCount(); i++) {
                names.add(((TextView) row.getChildAt(i).findViewById(R.id.tv_players_name)).getText().toString());
            }
        }
        names.add(0, ((TextView) dialog.getView().findViewById(R.id.tv_team_name)).getText().toString());
        // Dismissing after reading keeps the next preview from finding this one still showing
        // under the same tag.
        dialog.dismiss();
        idle();
        return names;
    }

    /** The player names down the captain list, in the order shown. */
    protected static List<String> captainRowNames(AppBaseActivity captains) {
        RecyclerView list = captains.findViewById(R.id.recycler_view);
        idle();
        List<String> names = new ArrayList<>();
        // Every row needs a laid-out holder here; one that is not would give null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_player_name)).getText().toString());
        }
        return names;
    }
}

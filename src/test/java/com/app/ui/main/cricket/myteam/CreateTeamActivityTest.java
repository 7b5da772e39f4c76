/*
 * Builds, edits and clones cricket teams through the app's screens, then reads the server's stored
 * customer_teams to confirm what was saved. setUp logs in user 1001, selects the first seeded
 * match with a closing time three hours ahead, and builds a host activity whose
 * goToCreateTeamActivity starts the builder. Helpers open the builder, tap players by id on a role
 * tab, read the selected count, and go through the captain screen to save. The captain screen's
 * result is fed back into the builder so that it finishes as it would in the app.
 */
package com.app.ui.main.cricket.myteam;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.ServerRule;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.CustomerTeamModel;
import com.app.model.GameModel;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.contest.ContestActivity1;
import com.app.ui.main.cricket.contest.fragments.MyTeamsFragment;
import com.app.ui.main.cricket.dialogs.clearteamdialog.ClearTeamDialog;
import com.app.ui.main.cricket.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.cricket.myteam.createteam.CreateTeamActivity;
import com.app.ui.main.cricket.myteam.createteam.adapter.PlayersAdapter;
import com.app.ui.main.cricket.myteam.playerpreview.PlayerView;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Cricket team building through the screens against the stand-in server: pick players by role
 * tab within the match's rules, choose captain and vice-captain, save (create 12 / update 14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class CreateTeamActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Built in setUp only to call goToCreateTeamActivity and capture the intent that call starts.
     */
    private AppBaseActivity host;

    @Before
    public void setUp() throws Exception {
        // Only the id is set. myTeams later filters the stored teams by this same customer id.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(new Gson().fromJson("{\"id\":1001}", UserModel.class));
        // The match as the match lists select it: the seed's fixture with its closing time.
        JsonObject match = server.state().list("matches").get(0).deepCopy();
        // close_date is in seconds since the epoch, three hours ahead: 3 * 3600 = 10800 seconds
        // past now. This keeps the match open while teams are built.
        match.addProperty("close_date", System.currentTimeMillis() / 1000 + 3 * 3600);
        // The builder reads the selected match from the application, so it must be set before any
        // builder opens.
        MyApplication.getInstance().setSelectedMatch(new Gson().fromJson(match, MatchModel.class));
        host = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
    }

    /** Opens the builder the way the app does (goToCreateTeamActivity, request 103) and waits for the players. */
    private CreateTeamActivity openCreateTeam(Bundle bundle) throws Exception {
        host.goToCreateTeamActivity(bundle);
        // The builder is started for result with request code 103. The same code is checked again
        // when continuing to the captain screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        return startedBuilder(started.intent);
    }

    private CreateTeamActivity startedBuilder(Intent intent) throws Exception {
        CreateTeamActivity activity = Robolectric.buildActivity(CreateTeamActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A non-null pager adapter means the players have arrived and the tabs exist. Taps made
        // before that would find no lists.
        await(() -> pager.getAdapter() != null);
        return activity;
    }

    /** Taps the rows of the given players on a role tab (0 WK, 1 BAT, 2 AR, 3 BOWL). */
    private void tap(CreateTeamActivity activity, int tab, String... playerIds) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switching to the tab and idling come first so that the tab's fragment view exists before
        // getView is read.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.player_recycler_view);
        PlayersAdapter adapter = (PlayersAdapter) list.getAdapter();
        for (String id : playerIds) {
            // An id missing from the tab leaves position at -1 and the lookup below then fails the
            // test. If an id appears twice, the last match wins.
            int position = -1;
            for (int i = 0; i < adapter.getDataCount(); i++) {
                if (adapter.getItem(i).getPlayer_id().equals(id)) position = i;
            }
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String selectedCount(CreateTeamActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_selected_player)).getText().toString();
    }

    /** Continue on the builder, captain / vice-captain by row on the next screen, save; returns the caption screen. */
    private ChooseCaptionActivity continueAndSave(CreateTeamActivity activity, int captainRow, int viceCaptainRow) throws Exception {
        // Continue starts the captain screen for result, with the same request code 103.
        activity.findViewById(R.id.tv_continue).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        ChooseCaptionActivity caption = Robolectric.buildActivity(ChooseCaptionActivity.class, started.intent).setup().get();
        RecyclerView rows = caption.findViewById(R.id.recycler_view);
        // A negative row skips that choice, so an edited team keeps the captain it already had, as
        // the edit test checks with -1, -1.
        if (captainRow >= 0) rows.findViewHolderForAdapterPosition(captainRow).itemView.findViewById(R.id.tv_captain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (viceCaptainRow >= 0) rows.findViewHolderForAdapterPosition(viceCaptainRow).itemView.findViewById(R.id.tv_vice_captain).performClick();
        caption.findViewById(R.id.tv_save).performClick();
        await(caption::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(caption).getResultCode());
        // Activities built separately in Robolectric are not linked, so the captain screen's
        // result intent is delivered to the builder by hand. The builder must then finish with
        // RESULT_OK.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(caption).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return caption;
    }

    /**
     * Keeps only the stored teams of customer 1001 for match 1101, in the order the server state
     * holds them. The tests read index 2 as the newly created team.
     */
    private List<JsonObject> myTeams() {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonObject team : server.state().list("customer_teams")) {
            if (team.get("customer_id").getAsLong() == 1001 && team.get("match_id").getAsString().equals("1101")) teams.add(team);
        }
        return teams;
    }

    private static String captainOf(JsonObject team) {
        for (com.google.gson.JsonElement p : team.getAsJsonArray("players")) {
            // The captain is the player whose multiplier is 2, and null comes back if no player
            // has it. For example, multipliers 1, 2, 1 give the second player's id.
            if (p.getAsJsonObject().get("player_multiplier").getAsDouble() == 2) return p.getAsJsonObject().get("player_id").getAsString();
        }
        return null;
    }

    @Test
    public void teamBuiltFromMyTeamsIsSavedAndListedThere() throws Exception {
        ContestActivity1 lobby = Robolectric.buildActivity(ContestActivity1.class).setup().get();
        ViewPager pages = lobby.findViewById(R.id.viewpager_match);
        // Page 2 of the lobby pager is the my-teams list. The wait expects the two teams already
        // stored for this user.
        pages.setCurrentItem(2);
        MyTeamsFragment myTeams = (MyTeamsFragment) ((ViewPagerAdapter) pages.getAdapter()).getItem(2);
        RecyclerView list = myTeams.getView().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        myTeams.getView().findViewById(R.id.tv_create_new_team).performClick();
        // The builder intent is kept so that the builder's result can be delivered back to the
        // lobby at the end.
        Intent builderIntent = shadowOf(lobby).getNextStartedActivityForResult().intent;
        CreateTeamActivity activity = startedBuilder(builderIntent);
        // The taps pick one wicket-keeper, four batsmen, two all-rounders and four bowlers: 1 + 4
        // + 2 + 4 = 11, the count the builder should show.
        tap(activity, 0, "5012");
        tap(activity, 1, "5004", "5006", "5014", "5017");
        tap(activity, 2, "5007", "5018");
        tap(activity, 3, "5009", "5011", "5021", "5022");
        assertEquals("11", selectedCount(activity));

        activity.findViewById(R.id.ll_team_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TeamPreviewDialog preview = (TeamPreviewDialog) activity.getFm().findFragmentByTag(TeamPreviewDialog.class.getSimpleName());
        PlayerView bowlers = preview.getView().findViewById(R.id.bowler);
        // The preview fills its bowler row asynchronously, and four item views match the four
        // bowlers tapped.
        await(() -> bowlers.getItemViews().size() == 4);
        // The edit icon stays hidden in the preview of a team that is still being built.
        assertEquals(android.view.View.GONE, preview.getView().findViewById(R.id.iv_edit_team).getVisibility());
        // The dialog is dismissed so that the continue button gets the next click.
        preview.dismiss();

        // Row 0 becomes captain and row 1 vice-captain.
        continueAndSave(activity, 0, 1);
        List<JsonObject> teams = myTeams();
        // Two teams existed before, so the new team is the third, at index 2, and its captain is
        // the row-0 player.
        assertEquals(3, teams.size());
        assertEquals(11, teams.get(2).getAsJsonArray("players").size());
        assertEquals("5012", captainOf(teams.get(2)));

        // Handing the builder's result to the lobby makes the my-teams list reload and show the
        // third team.
        shadowOf(lobby).receiveResult(builderIntent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void choicesTheRulesForbidAreRefusedAndClearingAsksFirst() throws Exception {
        // Without a bundle the builder starts an empty team.
        CreateTeamActivity activity = openCreateTeam(null);
        tap(activity, 0, "5001");
        tap(activity, 1, "5003", "5004", "5005", "5006");
        tap(activity, 2, "5007");
        tap(activity, 3, "5009", "5010");
        // The taps above total 1 + 4 + 1 + 2 = 8, but the count stops at 7. The last tap is
        // refused by the per-team maximum and shown as a toast.
        assertEquals("Max 7 players from 1 team", ShadowToast.getTextOfLatestToast());
        assertEquals("7", selectedCount(activity));

        // Clearing asks first, so the count stays at 7 until yes is tapped in the dialog.
        activity.findViewById(R.id.iv_clearTeam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClearTeamDialog dialog = (ClearTeamDialog) activity.getFm().findFragmentByTag(ClearTeamDialog.class.getSimpleName());
        assertNotNull(dialog);
        assertEquals("7", selectedCount(activity));
        dialog.getView().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", selectedCount(activity));

        tap(activity, 2, "5008", "5019", "5007");
        tap(activity, 1, "5016", "5014", "5015");
        tap(activity, 3, "5010", "5020", "5022");
        tap(activity, 0, "5001");
        // Ten taps leave nine players selected, and the latest toast is the credit refusal.
        assertEquals("Only 8.5 credit left", ShadowToast.getTextOfLatestToast());
        assertEquals("9", selectedCount(activity));

        activity.findViewById(R.id.iv_clearTeam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ClearTeamDialog) activity.getFm().findFragmentByTag(ClearTeamDialog.class.getSimpleName()))
                .getView().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Seven batsmen are tapped and six are kept, because the seventh goes over the batsman
        // limit.
        tap(activity, 1, "5003", "5004", "5005", "5006", "5014", "5015", "5016");
        assertEquals("Only 6 batsman allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("6", selectedCount(activity));
    }

    @Test
    public void savedTeamCanBeEditedFromItsPreviewAndCloned() throws Exception {
        // Edit: the preview's edit icon hands the team over as the callers do (DATA1 id, DATA json).
        Bundle previewArgs = new Bundle();
        // The preview takes the saved team's id under DATA1 and loads that team itself.
        previewArgs.putLong("DATA1", 1);
        TeamPreviewDialog preview = TeamPreviewDialog.getInstance(previewArgs);
        final CustomerTeamModel[] edited = new CustomerTeamModel[1];
        preview.setTeamPreviewDialogListener(new TeamPreviewDialog.TeamPreviewDialogListener() {
            @Override
            public void needTeamEdit(CustomerTeamModel customerTeamModel) {
                edited[0] = customerTeamModel;
            }

            @Override
            public void needTeamShare(CustomerTeamModel customerTeamModel) {
            }

            @Override
            public void needGoToProfile(String customerId) {
            }
        });
        preview.show(host.getFm(), "preview");
        // The edit icon becomes visible only once the saved team has loaded into the preview, so
        // the test waits for it before tapping.
        await(() -> preview.getView() != null && preview.getView().findViewById(R.id.iv_edit_team).getVisibility() == android.view.View.VISIBLE);
        preview.getView().findViewById(R.id.iv_edit_team).performClick();
        Bundle edit = new Bundle();
        edit.putLong("DATA1", edited[0].getId());
        // The edit bundle is built as the callers do: the id under DATA1 and the team as JSON
        // under DATA.
        edit.putString("DATA", new Gson().toJson(edited[0]));

        CreateTeamActivity activity = openCreateTeam(edit);
        // The edited team opens with all 11 of its players already selected.
        assertEquals("11", selectedCount(activity));
        // Tapping 5012 removes it and 5013 takes its place on the wicket-keeper tab, so the count
        // stays at 11.
        tap(activity, 0, "5012", "5013");
        continueAndSave(activity, -1, -1);
        JsonObject team1 = myTeams().get(0);
        // Still two teams, so the save updated team 1 instead of creating a new team.
        assertEquals(2, myTeams().size());
        assertTrue(team1.toString().contains("\"5013\""));
        assertFalse(team1.toString().contains("\"5012\""));
        assertEquals("5004", captainOf(team1));

        // Clone: the same team without an id becomes a new one once its captain differs.
        Bundle clone = new Bundle();
        // The clone bundle has no DATA1, so the team carries no id and is saved as a new team.
        clone.putString("DATA", new Gson().toJson(edited[0]));
        CreateTeamActivity cloning = openCreateTeam(clone);
        // Choosing the row-0 player as captain makes the clone differ from team 1.
        continueAndSave(cloning, 0, -1);
        assertEquals(3, myTeams().size());
        // Team 1 keeps its place and its id; the clone is the added third team.
        assertEquals(1, myTeams().get(0).get("id").getAsLong());
    }

    @Test
    public void builderOpenedIsTheCurrentSports() {
        // Game id 2 must open the soccer builder, and game id 4 below the kabaddi builder.
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":2}", GameModel.class));
        host.goToCreateTeamActivity(null);
        assertEquals(com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        MyApplication.getInstance().setCurrentGame(new Gson().fromJson("{\"id\":4}", GameModel.class));
        host.goToCreateTeamActivity(null);
        assertEquals(com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The current game is cleared so that the kabaddi choice does not carry into code that
        // reads it after this test.
        MyApplication.getInstance().setCurrentGame(null);
    }
}

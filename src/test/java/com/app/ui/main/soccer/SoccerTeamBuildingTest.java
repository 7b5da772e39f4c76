/*
 * Builds, edits and clones soccer teams through the create-team and captain screens, using the
 * match, tap, preview and save helpers of `TeamBuildingTestBase`. The two overrides tell that base
 * which create-team activity to open and which game id to select. Players are tapped by their
 * server ids. Results are checked on screen, in toasts, and in the teams the server stores for the
 * match.
 */
package com.app.ui.main.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CustomerTeamModel;
import com.app.ui.main.TeamBuildingTestBase;
import com.app.ui.main.soccer.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.soccer.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Soccer team building: 11 players, GK/DEF/MID/ST, at most 7 from one side, 100 credits. */
@RunWith(RobolectricTestRunner.class)
public class SoccerTeamBuildingTest extends TeamBuildingTestBase {

    /**
     * The base opens this activity class when a test calls `openCreateTeam`.
     */
    @Override
    protected Class<? extends AppBaseActivity> createTeamActivity() {
        return CreateTeamActivity.class;
    }

    /**
     * Game id 2 is the soccer id, the same mapping the private-contest test uses.
     */
    @Override
    protected int gameId() {
        return 2;
    }

    @Test
    public void createPreviewPickCaptainsAndSave() throws Exception {
        selectMatch("1107");
        Bundle extras = new Bundle();
        // DATA2 is sent in with the value 43 and must come back unchanged in the saved result.
        extras.putLong("DATA2", 43);
        AppBaseActivity create = openCreateTeam(extras);
        // Eleven player ids fill a whole team. The sets compared at the end ignore tap order.
        String[] picks = {"5070", "5071", "5074", "5084", "5086", "5076", "5077", "5087", "5079", "5092", "5091"};
        tapPlayers(create, picks);
        assertEquals(11, selectedCount(create));

        List<String> preview = previewNames(create, R.id.ll_team_preview);
        // The preview shows 12 entries for 11 picks; in the edit test the first entry is the team
        // name.
        assertEquals(12, preview.size());
        assertTrue(preview.contains("J. Rao"));

        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        tapRole(captains, 0, R.id.tv_captain);
        tapRole(captains, 1, R.id.tv_vice_captain);
        // The result intent is read after the captain screen saves and returns to the create
        // screen.
        Intent result = saveAndReturn(captains, create);

        List<JsonObject> teams = myTeams("1107");
        assertEquals(1, teams.size());
        assertEquals(new HashSet<>(Arrays.asList(picks)), new HashSet<>(playerIds(teams.get(0))));
        // DATA1 in the result holds the id the server gave the new team.
        assertEquals(teams.get(0).get("id").getAsLong(), result.getLongExtra("DATA1", -1));
        assertEquals(43, result.getLongExtra("DATA2", -1));
    }

    @Test
    public void editThenCloneAnExistingTeam() throws Exception {
        selectMatch("1106");
        CustomerTeamModel team = fetchTeam(28);
        Bundle edit = new Bundle();
        // DATA carries the team as JSON and DATA1 its id, which opens it for editing. The clone
        // below passes DATA without DATA1.
        edit.putString("DATA", new Gson().toJson(team));
        edit.putLong("DATA1", 28);
        AppBaseActivity create = openCreateTeam(edit);
        assertEquals(11, selectedCount(create));
        // The first preview entry is the team's name, loaded from the edited team.
        assertEquals("TEAM 1", previewNames(create, R.id.ll_team_preview).get(0));

        // 5052 is dropped and 5051 added, so the team still has 11 players.
        tapPlayer(create, "5052");
        tapPlayer(create, "5051");
        saveAndReturn(continueToCaptains(create, ChooseCaptionActivity.class), create);
        assertTrue(playerIds(team(28)).contains("5051"));
        assertFalse(playerIds(team(28)).contains("5052"));
        // Editing left the match at 2 teams, so no new team was stored.
        assertEquals(2, myTeams("1106").size());

        Bundle clone = new Bundle();
        // The team is fetched again so that the clone starts from the edited players.
        clone.putString("DATA", new Gson().toJson(fetchTeam(28)));
        create = openCreateTeam(clone);
        assertEquals(11, selectedCount(create));
        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        tapRole(captains, 0, R.id.tv_captain);
        saveAndReturn(captains, create);
        List<JsonObject> teams = myTeams("1106");
        // The clone added a third team, and the sets show it has the same players as team 28.
        assertEquals(3, teams.size());
        assertEquals(new HashSet<>(playerIds(team(28))), new HashSet<>(playerIds(teams.get(2))));
    }

    @Test
    public void forbiddenPicksAreRefusedAndClearingAsksFirst() throws Exception {
        selectMatch("1107");
        AppBaseActivity create = openCreateTeam(null);
        // After these seven picks the eighth from the same side is refused with a toast, and the
        // count stays at 7.
        tapPlayers(create, "5070", "5071", "5072", "5073", "5075", "5076", "5079");
        tapPlayer(create, "5077");
        assertEquals("Max 7 players from 1 team", latestToast());
        assertEquals(7, selectedCount(create));

        // Clearing asks first: the count is still 7 while the dialog is open, and "no" keeps every
        // pick.
        view(create, R.id.iv_clearTeam).performClick();
        DialogFragment ask = shownDialog(create, "ClearTeamDialog");
        assertNotNull(ask);
        assertEquals(7, selectedCount(create));
        ask.getView().findViewById(R.id.tv_no).performClick();
        assertNull(shownDialog(create, "ClearTeamDialog"));
        assertEquals(7, selectedCount(create));
        view(create, R.id.iv_clearTeam).performClick();
        shownDialog(create, "ClearTeamDialog").getView().findViewById(R.id.tv_yes).performClick();
        // The main looper is run so the "yes" choice takes effect before the count is read.
        idle();
        assertEquals(0, selectedCount(create));

        tapPlayers(create, "5069", "5072", "5085", "5073", "5075", "5088", "5078", "5080", "5079", "5087");
        // After ten picks only 2.0 of the 100 credits are left, too few for 5091, so the count
        // stays at 10.
        tapPlayer(create, "5091");
        assertEquals("Only 2.0 credit left", latestToast());
        assertEquals(10, selectedCount(create));
    }
}

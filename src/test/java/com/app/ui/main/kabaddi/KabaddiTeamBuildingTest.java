/*
 * Kabaddi team-building tests on TeamBuildingTestBase, which builds the create-team activity and
 * game id supplied here. The tests cover making a 7-player team, checking its preview, sorting and
 * picking captains, and saving it to the server. They also edit a seeded team and then clone it,
 * and check that the side limit and credit limit refuse a pick and that clearing a team asks
 * first. Every check goes through the inherited helpers and the server's team list for a match.
 */
package com.app.ui.main.kabaddi;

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
import com.app.ui.main.kabaddi.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.kabaddi.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Kabaddi team building: 7 players, DEF/ALL/RAI, at most 5 from one side; the credit rule is tried
 * with the match's credits set to 60 (7 players cannot reach the seed's 100).
 */
@RunWith(RobolectricTestRunner.class)
public class KabaddiTeamBuildingTest extends TeamBuildingTestBase {

    @Override
    protected Class<? extends AppBaseActivity> createTeamActivity() {
        return CreateTeamActivity.class;
    }

    @Override
    protected int gameId() {
        // 4 is the kabaddi game id, as in the join tests.
        return 4;
    }

    @Test
    public void createPreviewPickCaptainsAndSave() throws Exception {
        selectMatch("1117");
        Bundle extras = new Bundle();
        // DATA2 is passed through unchanged and comes back in the saved team's result.
        extras.putLong("DATA2", 113);
        AppBaseActivity create = openCreateTeam(extras);
        String[] picks = {"5157", "5159", "5150", "5161", "5152", "5154", "5162"};
        tapPlayers(create, picks);
        assertEquals(7, selectedCount(create));

        List<String> preview = previewNames(create, R.id.ll_team_preview);
        // Eight entries for seven picks. The edit test shows that the first preview entry is the
        // team name.
        assertEquals(8, preview.size());
        assertTrue(preview.contains("Y. Nair"));

        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        // After the sort tap, captain rows must be in case-insensitive name order.
        captains.findViewById(R.id.ll_sort_players).performClick();
        List<String> names = captainRowNames(captains);
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
        tapRole(captains, 0, R.id.tv_captain);
        tapRole(captains, 1, R.id.tv_vice_captain);
        Intent result = saveAndReturn(captains, create);

        List<JsonObject> teams = myTeams("1117");
        assertEquals(1, teams.size());
        assertEquals(new HashSet<>(Arrays.asList(picks)), new HashSet<>(playerIds(teams.get(0))));
        // The result's DATA1 is the server id of the team just saved.
        assertEquals(teams.get(0).get("id").getAsLong(), result.getLongExtra("DATA1", -1));
        assertEquals(113, result.getLongExtra("DATA2", -1));
    }

    @Test
    public void editThenCloneAnExistingTeam() throws Exception {
        selectMatch("1116");
        // Giving both the team JSON and its id in DATA1 edits team 82 in place. The clone below
        // gives only the JSON, so a new team is made.
        CustomerTeamModel team = fetchTeam(82);
        Bundle edit = new Bundle();
        edit.putString("DATA", new Gson().toJson(team));
        edit.putLong("DATA1", 82);
        AppBaseActivity create = openCreateTeam(edit);
        assertEquals(7, selectedCount(create));
        assertEquals("TEAM 1", previewNames(create, R.id.ll_team_preview).get(0));

        // Tapping 5139 drops it and tapping 5140 adds it, so the team keeps 7 players.
        tapPlayer(create, "5139");
        tapPlayer(create, "5140");
        saveAndReturn(continueToCaptains(create, ChooseCaptionActivity.class), create);
        assertTrue(playerIds(team(82)).contains("5140"));
        assertFalse(playerIds(team(82)).contains("5139"));
        // Editing adds no team: the match still has its two seeded teams.
        assertEquals(2, myTeams("1116").size());

        Bundle clone = new Bundle();
        clone.putString("DATA", new Gson().toJson(fetchTeam(82)));
        create = openCreateTeam(clone);
        assertEquals(7, selectedCount(create));
        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        tapRole(captains, 0, R.id.tv_captain);
        saveAndReturn(captains, create);
        List<JsonObject> teams = myTeams("1116");
        assertEquals(3, teams.size());
        // The clone is expected last in the list and must have team 82's players.
        assertEquals(new HashSet<>(playerIds(team(82))), new HashSet<>(playerIds(teams.get(2))));
    }

    @Test
    public void forbiddenPicksAreRefusedAndClearingAsksFirst() throws Exception {
        selectMatch("1117");
        setMaxCredits("1117", 60);
        AppBaseActivity create = openCreateTeam(null);
        // Five players from one side fill the limit, so the sixth is refused with a toast and the
        // count stays 5.
        tapPlayers(create, "5149", "5150", "5152", "5154", "5155");
        tapPlayer(create, "5151");
        assertEquals("Max 5 players from 1 team", latestToast());
        assertEquals(5, selectedCount(create));

        // Clearing only asks. Tapping no keeps the picks, and the team empties only after yes and
        // an idle looper.
        view(create, R.id.iv_clearTeam).performClick();
        DialogFragment ask = shownDialog(create, "ClearTeamDialog");
        assertNotNull(ask);
        assertEquals(5, selectedCount(create));
        ask.getView().findViewById(R.id.tv_no).performClick();
        assertNull(shownDialog(create, "ClearTeamDialog"));
        assertEquals(5, selectedCount(create));
        view(create, R.id.iv_clearTeam).performClick();
        shownDialog(create, "ClearTeamDialog").getView().findViewById(R.id.tv_yes).performClick();
        idle();
        assertEquals(0, selectedCount(create));

        // With these five picked, the credits left are too few for 5164, so it is refused and the
        // count stays 5.
        tapPlayers(create, "5149", "5151", "5153", "5155", "5156");
        tapPlayer(create, "5164");
        assertEquals("Only 9.0 credit left", latestToast());
        assertEquals(5, selectedCount(create));
    }
}

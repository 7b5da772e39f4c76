/*
 * Drives the basketball create-team screen through the shared team-building helpers. The two
 * overrides point those helpers at this sport's create screen and game id. Each test selects a
 * match, opens the screen, taps players, and checks selection counts, the preview, toasts and the
 * teams the server stored. Every save goes through the captain screen before saveAndReturn.
 */
package com.app.ui.main.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.CustomerTeamModel;
import com.app.ui.main.TeamBuildingTestBase;
import com.app.ui.main.basketball.myteam.choosecapitan.ChooseCaptionActivity;
import com.app.ui.main.basketball.myteam.createteam.CreateTeamActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Basketball team building: 8 players, PG/SG/SF/PF/C, at most 5 from one side; the credit rule is
 * tried with the match's credits set to 70 (8 players cannot reach the seed's 100).
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballTeamBuildingTest extends TeamBuildingTestBase {

    /**
     * Tells the base helpers which activity to launch as this sport's create-team screen.
     */
    @Override
    protected Class<? extends AppBaseActivity> createTeamActivity() {
        return CreateTeamActivity.class;
    }

    @Override
    protected int gameId() {
        return 3;
    }

    @Test
    public void createPreviewPickCaptainsAndSave() throws Exception {
        selectMatch("1112");
        Bundle extras = new Bundle();
        // DATA2 carries an arbitrary value, so the end of the test can check that the screen
        // passes it back unchanged in its result.
        extras.putLong("DATA2", 78);
        AppBaseActivity create = openCreateTeam(extras);
        assertEquals("CREATE YOUR SQUAD", ((TextView) view(create, R.id.tv_title_left)).getText().toString());
        String[] picks = {"5114", "5125", "5127", "5119", "5122", "5126", "5128", "5116"};
        tapPlayers(create, picks);
        assertEquals(8, selectedCount(create));

        List<String> preview = previewNames(create, R.id.ll_team_preview);
        // The preview has one entry more than the eight picks; in the edit test below, the first
        // entry is the team's name.
        assertEquals(9, preview.size());
        assertTrue(preview.contains("V. Iyer"));

        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        // Rows 0, 1 and 2 get three different roles, so three distinct players are marked.
        tapRole(captains, 0, R.id.tv_captain);
        tapRole(captains, 1, R.id.tv_vice_captain);
        tapRole(captains, 2, R.id.tv_trump);
        Intent result = saveAndReturn(captains, create);

        List<JsonObject> teams = myTeams("1112");
        assertEquals(1, teams.size());
        List<Double> multipliers = new ArrayList<>();
        for (JsonElement pick : teams.get(0).getAsJsonArray("players")) {
            multipliers.add(pick.getAsJsonObject().get("player_multiplier").getAsDouble());
        }
        // Exactly one saved pick may carry multiplier 3.0; frequency compares the boxed Doubles
        // with equals, so the match must be exact.
        assertEquals(1, Collections.frequency(multipliers, 3.0));
        assertEquals(new HashSet<>(Arrays.asList(picks)), new HashSet<>(playerIds(teams.get(0))));
        // DATA1 in the result is the id of the team just saved, as read back from the server.
        assertEquals(teams.get(0).get("id").getAsLong(), result.getLongExtra("DATA1", -1));
        assertEquals(78, result.getLongExtra("DATA2", -1));
    }

    @Test
    public void editThenCloneAnExistingTeam() throws Exception {
        selectMatch("1111");
        CustomerTeamModel team = fetchTeam(55);
        Bundle edit = new Bundle();
        edit.putString("DATA", new Gson().toJson(team));
        // Passing DATA1 with the team's id makes this an edit of team 55; the clone below leaves
        // DATA1 out.
        edit.putLong("DATA1", 55);
        AppBaseActivity create = openCreateTeam(edit);
        assertEquals(8, selectedCount(create));
        assertEquals("TEAM 1", previewNames(create, R.id.ll_team_preview).get(0));

        // 5098 is one of the current picks, so tapping it drops it and 5097 takes its place,
        // keeping eight.
        tapPlayer(create, "5098");
        tapPlayer(create, "5097");
        saveAndReturn(continueToCaptains(create, ChooseCaptionActivity.class), create);
        // The change is stored under the same id 55, and no third team appears.
        assertTrue(playerIds(team(55)).contains("5097"));
        assertFalse(playerIds(team(55)).contains("5098"));
        assertEquals(2, myTeams("1111").size());

        // The same team JSON without DATA1 opens as a new team prefilled with team 55's players.
        Bundle clone = new Bundle();
        clone.putString("DATA", new Gson().toJson(fetchTeam(55)));
        create = openCreateTeam(clone);
        assertEquals(8, selectedCount(create));
        AppBaseActivity captains = continueToCaptains(create, ChooseCaptionActivity.class);
        tapRole(captains, 0, R.id.tv_captain);
        saveAndReturn(captains, create);
        List<JsonObject> teams = myTeams("1111");
        // The clone is appended as the third team and holds exactly the edited players of team 55.
        assertEquals(3, teams.size());
        assertEquals(new HashSet<>(playerIds(team(55))), new HashSet<>(playerIds(teams.get(2))));
    }

    @Test
    public void forbiddenPicksAreRefusedAndClearingAsksFirst() throws Exception {
        selectMatch("1112");
        setMaxCredits("1112", 70);
        AppBaseActivity create = openCreateTeam(null);
        // These five come from one side, so the sixth pick from that side is refused and the count
        // stays at five.
        tapPlayers(create, "5113", "5115", "5117", "5119", "5121");
        tapPlayer(create, "5114");
        assertEquals("Max 5 players from 1 team", latestToast());
        assertEquals(5, selectedCount(create));

        // Clearing asks first: the dialog opens with the picks intact, No closes it and keeps all
        // five, and only Yes empties the selection.
        view(create, R.id.iv_clearTeam).performClick();
        DialogFragment ask = shownDialog(create, "ClearTeamDialog");
        assertNotNull(ask);
        assertEquals(5, selectedCount(create));
        ask.getView().findViewById(R.id.tv_no).performClick();
        assertNull(shownDialog(create, "ClearTeamDialog"));
        assertEquals(5, selectedCount(create));
        view(create, R.id.iv_clearTeam).performClick();
        shownDialog(create, "ClearTeamDialog").getView().findViewById(R.id.tv_yes).performClick();
        // Runs queued main-thread work so the clear triggered by Yes has finished before counting.
        idle();
        assertEquals(0, selectedCount(create));

        // These seven picks spend all but 0.5 of the 70 credits, so 5125 does not fit and the
        // refusal names the remaining credit.
        tapPlayers(create, "5113", "5121", "5130", "5123", "5115", "5117", "5131");
        tapPlayer(create, "5125");
        assertEquals("Only 0.5 credit left", latestToast());
        assertEquals(7, selectedCount(create));
    }
}

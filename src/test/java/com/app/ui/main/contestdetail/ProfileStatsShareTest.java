/*
 * Drives three screens in Robolectric against the server that ServerRule provides: the team stats
 * list, the team-name editor and the team share form. Each test builds its activity, with or
 * without an intent, and acts on views by id. It then waits for the asynchronous outcome, such as
 * the list filling or the activity finishing, instead of asserting straight after the click,
 * because the request finishes later.
 */
package com.app.ui.main.contestdetail;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.ui.main.editteamname.EditTeamNameActivity;
import com.app.ui.main.shareteam.ShareTeamActivity;
import com.app.ui.main.teamstats.TeamStatsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileStatsShareTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void teamStatsListsTheTeamsPlayers() throws Exception {
        // The stats screen takes its input as a long under DATA1 and a string under DATA2. The
        // expected count of 11 rows depends on what the server returns for these values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamStatsActivity.class)
                .putExtra("DATA1", 12L).putExtra("DATA2", "5006");
        TeamStatsActivity activity = Robolectric.buildActivity(TeamStatsActivity.class, intent).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // The adapter starts empty and fills only when the reply arrives, so the test waits for
        // exactly 11 rows rather than reading the count at once.
        await(() -> recyclerView.getAdapter().getItemCount() == 11);
    }

    @Test
    public void editTeamNameStoresTheNewName() throws Exception {
        EditTeamNameActivity activity = Robolectric.buildActivity(EditTeamNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_team_name)).setText("AshaRockers");
        activity.findViewById(R.id.tv_update).performClick();
        // Finishing shows that the update request completed. Only after that are the result code
        // and the stored user model checked.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("AshaRockers", activity.getUserModel().getTeam_name());
        // Besides the new name, the user model must carry the team-change flag.
        assertTrue(activity.getUserModel().isTeamChange());
    }

    @Test
    public void shareTeamPostsTheTeamAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareTeamActivity.class)
                .putExtra("DATA", "{\"id\":12,\"name\":\"1\"}");
        ShareTeamActivity activity = Robolectric.buildActivity(ShareTeamActivity.class, intent).setup().get();
        assertEquals("TEAM 1", ((TextView) activity.findViewById(R.id.tv_team_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_description)).setText("My best XI");
        activity.findViewById(R.id.tv_share).performClick();
        // The test passes once posting the share makes the activity finish. No result code is
        // checked here.
        await(activity::isFinishing);
    }
}

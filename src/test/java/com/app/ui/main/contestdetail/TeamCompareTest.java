/*
 * Runs each sport's team-compare screen through one shared routine, compare. It is given the
 * activity class, the two team ids, the contest id and the name of the PlayerModel getter that
 * yields that sport's position label. The routine selects the contest's match, opens the screen
 * and waits for the other team's points to appear. It then checks the three player lists, the
 * position suffix on each player of the other side, and the two taps that navigate away. A
 * separate test checks that player taps start nothing when neither team is selected.
 */
package com.app.ui.main.contestdetail;

import static com.ServerRule.await;
import static com.app.ui.main.contestdetail.SwitchTeamTest.selectMatchOfContest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.model.PlayerModel;
import com.app.ui.main.dashboard.profile.userprofile.UserProfileActivity;
import com.app.ui.main.teamstats.TeamStatsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Comparing two teams of a live contest: points, the three player sections, the other team's
 * player labelled with its own position, profile and player stats from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCompareTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Reads the text of the TextView with the given id under parent. A missing id gives
     * NullPointerException and a view of another type gives ClassCastException, so either failure
     * shows up as a test error.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void compare(Class<? extends Activity> screen, long yourTeam, long otherTeam, long matchContestId,
                         String positionGetter) throws Exception {
        selectMatchOfContest(matchContestId);
        // DATA and DATA1 carry your team and the other team as longs, DATA2 the contest id, and
        // DATA3 the name expected in the other team's name field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("DATA", yourTeam)
                .putExtra("DATA1", otherTeam).putExtra("DATA2", matchContestId).putExtra("DATA3", "NehaStrikers");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Non-empty points text for the other team means the comparison reply has been bound.
        // Before that, the lists below hold nothing to check.
        await(() -> text(activity.findViewById(android.R.id.content), R.id.tv_point_other).length() > 0);
        assertEquals("NehaStrikers", text(activity.findViewById(android.R.id.content), R.id.tv_name_other));

        RecyclerView different = activity.findViewById(R.id.rv_different_players);
        RecyclerView common = activity.findViewById(R.id.rv_common_players);
        // Idling lets the lists lay out their rows so that view holders exist for the loop and the
        // click below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(different.getAdapter().getItemCount() > 0);
        assertTrue(common.getAdapter().getItemCount() > 0);
        // The three lists together may hold at most a team's 11 players. For example, 5 different
        // plus 5 common plus 1 in the third list gives 11 and passes.
        assertTrue(different.getAdapter().getItemCount() + common.getAdapter().getItemCount()
                + ((RecyclerView) activity.findViewById(R.id.rv_common_diff_players)).getAdapter().getItemCount() <= 11);

        // The right-hand player of each "different players" row carries its own position.
        for (int i = 0; i < different.getAdapter().getItemCount(); i++) {
            // The adapter's concrete class is not named here. Looking the method up by name works
            // for any sport's adapter that declares a public getPositionDataOther(int).
            PlayerModel other = (PlayerModel) different.getAdapter().getClass().getMethod("getPositionDataOther", int.class)
                    .invoke(different.getAdapter(), i);
            // positionGetter names the sport's getter, for example getPositionSortNameSoccer for
            // soccer. Its value must end the row's team1 label after " - ".
            String position = (String) PlayerModel.class.getMethod(positionGetter).invoke(other);
            View row = different.findViewHolderForAdapterPosition(i).itemView;
            // The label is passed as the assertion message, so a failure reports the text actually
            // shown.
            assertTrue(text(row, R.id.tv_player_team1), text(row, R.id.tv_player_team1).endsWith(" - " + position));
        }

        // Tapping the other side's player image starts team stats for the other team, which is
        // passed as DATA1.
        different.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_player1).performClick();
        Intent stats = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamStatsActivity.class.getName(), stats.getComponent().getClassName());
        assertEquals(otherTeam, stats.getLongExtra("DATA1", 0));

        // The other user's avatar opens that user's profile, with the id given as a string under
        // DATA.
        activity.findViewById(R.id.iv_other).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2001", profile.getStringExtra("DATA"));
    }

    @Test
    public void cricket() throws Exception {
        compare(com.app.ui.main.cricket.myteam.compare.TeamCompareActivity.class, 12, 14, 22, "getPositionSortName");
    }

    @Test
    public void soccer() throws Exception {
        compare(com.app.ui.main.soccer.myteam.compare.TeamCompareActivity.class, 39, 41, 57, "getPositionSortNameSoccer");
    }

    @Test
    public void basketball() throws Exception {
        compare(com.app.ui.main.basketball.myteam.compare.TeamCompareActivity.class, 66, 68, 92, "getPositionSortNameBasketball");
    }

    @Test
    public void kabaddi() throws Exception {
        compare(com.app.ui.main.kabaddi.myteam.compare.TeamCompareActivity.class, 93, 95, 127, "getPositionSortNameKabaddi");
    }

    @Test
    public void playerTapWithoutSelectedTeam() throws Exception {
        // Neither team joined contest 95, so the reply names no selected team on either side.
        selectMatchOfContest(95);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.app.ui.main.basketball.myteam.compare.TeamCompareActivity.class)
                .putExtra("DATA", 66L).putExtra("DATA1", 68L).putExtra("DATA2", 95L).putExtra("DATA3", "NehaStrikers");
        Activity activity = Robolectric.buildActivity(com.app.ui.main.basketball.myteam.compare.TeamCompareActivity.class, intent)
                .setup().get();
        await(() -> text(activity.findViewById(android.R.id.content), R.id.tv_point_other).length() > 0);
        RecyclerView different = activity.findViewById(R.id.rv_different_players);
        shadowOf(Looper.getMainLooper()).idle();
        View row = different.findViewHolderForAdapterPosition(0).itemView;

        // Both player images in the row are tapped. With no selected team on either side, neither
        // tap may start an activity, so nothing is queued.
        row.findViewById(R.id.iv_player).performClick();
        row.findViewById(R.id.iv_player1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

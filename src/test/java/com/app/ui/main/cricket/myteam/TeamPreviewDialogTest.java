/*
 * Robolectric tests for TeamPreviewDialog on its two paths, a saved team and the dream team. Each
 * test fills a Bundle, shows the dialog from a RedeemCodeActivity host through open, and then
 * waits for the ServerRule server's answer to reach the views before it asserts. setUp first
 * stores user 1001 and match 1101 in the MyApplication singleton, so both tests start from the
 * same user and selected match.
 */
package com.app.ui.main.cricket.myteam;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.R;
import com.ServerRule;
import com.app.model.MatchModel;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.playerpreview.PlayerView;
import com.app.ui.main.cricket.myteam.playerpreview.TeamPreviewDialog;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cricket team preview fetches a saved team (request 32) or the dream team and lays it out by role. */
@RunWith(RobolectricTestRunner.class)
public class TeamPreviewDialogTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Only the id is given, so every other user field keeps Gson's default.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(new Gson().fromJson("{\"id\":1001}", UserModel.class));
        MyApplication.getInstance().setSelectedMatch(new Gson().fromJson(
                "{\"id\":1,\"match_id\":\"1101\",\"match_progress\":\"F\"}", MatchModel.class));
    }

    private TeamPreviewDialog open(Bundle bundle) {
        // The activity only serves as a host: setup takes it through create, start and resume, and
        // getFm supplies the fragment manager the dialog is shown in.
        RedeemCodeActivity host = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        TeamPreviewDialog dialog = TeamPreviewDialog.getInstance(bundle);
        dialog.show(host.getFm(), "preview");
        // Idling the main looper runs the transaction that show queued, so getView is non-null
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void savedTeamIsFetchedAndShownByRole() throws Exception {
        Bundle bundle = new Bundle();
        // A non-zero DATA1 is the team id, so this bundle takes the saved-team path.
        bundle.putLong("DATA1", 1);
        TeamPreviewDialog dialog = open(bundle);
        PlayerView bowlers = dialog.getView().findViewById(R.id.bowler);

        // The bowler row is used as the sign that the team answer has been bound; every later
        // assertion reads views filled by that same answer.
        await(() -> bowlers.getItemViews().size() > 0);
        assertEquals("TEAM 1", ((TextView) dialog.getView().findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(2, ((PlayerView) dialog.getView().findViewById(R.id.wicket_keeper)).getItemViews().size());
        assertEquals(3, bowlers.getItemViews().size());
        // Counts batsman tiles whose role tag reads C, so the test checks that exactly one captain
        // sits among the batsmen.
        int captains = 0;
        for (android.view.View tile : ((PlayerView) dialog.getView().findViewById(R.id.batsman)).getItemViews()) {
            if ("C".equals(((TextView) tile.findViewById(R.id.tv_player_type)).getText().toString())) captains++;
        }
        assertEquals(1, captains);
        assertEquals("Total Credit", ((TextView) dialog.getView().findViewById(R.id.txt_total_credit)).getText().toString());
    }

    @Test
    public void teamIdZeroShowsTheDreamTeamUnderTheTitleGiven() throws Exception {
        Bundle bundle = new Bundle();
        // A DATA1 of 0 takes the dream-team path, with DATA2 set to -1 and the title passed in
        // DATA3.
        bundle.putLong("DATA1", 0);
        bundle.putLong("DATA2", -1);
        bundle.putString("DATA3", "STAR TEAM");
        TeamPreviewDialog dialog = open(bundle);
        TextView label = dialog.getView().findViewById(R.id.tv_in_sportasy_team);

        // Waits for the label rather than the team name, because the name field may already hold
        // the DATA3 title before any answer arrives.
        await(() -> label.getText().length() > 0);
        assertEquals("STAR TEAM", ((TextView) dialog.getView().findViewById(R.id.tv_team_name)).getText().toString());
        // The label is the word All followed by the DATA3 title.
        assertEquals("All STAR TEAM", label.getText().toString());
    }
}

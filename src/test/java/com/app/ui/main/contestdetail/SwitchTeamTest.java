/*
 * Tests the switch-team screen and supplies helpers that other tests reuse. The helpers sign in by
 * fetching the profile, select a contest's match as the lobby does, and click a RecyclerView row
 * with the main looper drained. Every test signs in first through @Before. Each test follows the
 * same order: select the match, open the activity with its extras, wait for two team rows, then
 * click and submit.
 */
package com.app.ui.main.contestdetail;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.ServerRule;
import com.app.model.MatchModel;
import com.app.model.webresponsemodel.MatchContestResponseModel;
import com.app.ui.MyApplication;
import com.app.ui.main.cricket.myteam.switchteam.SwitchTeamActivity;
import com.app.ui.main.cricket.myteam.switchteam.adapter.SwitchTeamAdapter;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchTeamTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every request made by the screen has a logged-in user behind
        // it.
        signIn();
    }

    /** Loads the signed-in user's profile, as the app does on start. */
    static void signIn() throws InterruptedException {
        MyApplication application = MyApplication.getInstance();
        // getProfile answers asynchronously. The helper returns only once the user prefs hold a
        // logged-in user, so callers can rely on that user being present.
        new WebRequestHelper(application).getProfile(application);
        await(() -> application.getUserPrefs().getLoggedInUser() != null);
    }

    /** Selects the match of the contest the way the lobby does before opening contest screens. */
    public static MatchModel selectMatchOfContest(long matchContestId) throws InterruptedException {
        // A one-element array lets the anonymous listener hand the match back, because a captured
        // local must be effectively final.
        final MatchModel[] match = new MatchModel[1];
        new WebRequestHelper(RuntimeEnvironment.getApplication()).getMatchContestDetail(matchContestId, "", new WebServiceResponseListener() {
            @Override
            public void onWebRequestPreResponse(WebRequest webRequest) {
            }

            @Override
            public void onWebRequestResponse(WebRequest webRequest) {
                // Only the match_data of the reply is kept. The rest of the contest detail is
                // ignored.
                match[0] = webRequest.getResponsePojo(MatchContestResponseModel.class).getMatch_data();
            }
        });
        await(() -> match[0] != null);
        // The match is stored only after the wait has seen it non-null, so a null match is never
        // selected.
        MyApplication.getInstance().setSelectedMatch(match[0]);
        return match[0];
    }

    public static void clickRow(RecyclerView recyclerView, int position) {
        // Scrolling first binds the row; otherwise findViewHolderForAdapterPosition can return
        // null for a position off screen. Idling the main looper runs the layout before the lookup
        // and runs the work the click posts afterwards.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinedTeamIsLockedAndAnotherTeamReplacesTheEntry() throws Exception {
        selectMatchOfContest(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchTeamActivity.class)
                .putExtra("DATA", "1101").putExtra("DATA1", 3L).putExtra("DATA2", "1").putExtra("DATA3", "1");
        SwitchTeamActivity activity = Robolectric.buildActivity(SwitchTeamActivity.class, intent).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        SwitchTeamAdapter adapter = (SwitchTeamAdapter) recyclerView.getAdapter();
        await(() -> adapter.getItemCount() == 2);

        // Row 0 is the team already in the contest. Clicking it leaves nothing selected, and
        // submitting with no selection only shows a toast.
        clickRow(recyclerView, 0);
        assertNull(adapter.getSelectedTeam());
        activity.findViewById(R.id.tv_switch_team).performClick();
        assertEquals("Please select Team", ShadowToast.getTextOfLatestToast());

        // Tapping the preview area of row 1 opens the preview dialog by its tag. As the next
        // assertion checks, it does not select the row.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TeamPreviewDialog"));
        assertNull(adapter.getSelectedTeam());

        clickRow(recyclerView, 1);
        // Selecting row 1 makes its team, id 2, the selection. Submitting it should end with
        // RESULT_OK.
        assertEquals(2, adapter.getSelectedTeam().getId());
        activity.findViewById(R.id.tv_switch_team).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void serverRefusesATeamThatJoinedMeanwhile() throws Exception {
        // Contest 1 is selected here, while the extras describe the screen's own view of which
        // team has joined.
        selectMatchOfContest(1);
        // Contest 1 holds both of the user's teams; this screen still believes only team 1 joined.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwitchTeamActivity.class)
                .putExtra("DATA", "1101").putExtra("DATA1", 1L).putExtra("DATA2", "1").putExtra("DATA3", "1");
        SwitchTeamActivity activity = Robolectric.buildActivity(SwitchTeamActivity.class, intent).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        await(() -> recyclerView.getAdapter().getItemCount() == 2);
        clickRow(recyclerView, 1);
        activity.findViewById(R.id.tv_switch_team).performClick();
        // The refusal arrives as a toast. String.valueOf turns a missing toast into "null", so the
        // comparison stays false rather than throwing while the test waits.
        await(() -> "This team has already joined the contest.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused switch must leave the screen open so the user can pick again.
        assertTrue(!activity.isFinishing());
    }
}

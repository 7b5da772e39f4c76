/*
 * Follows the invite-code path from the More screen. Tapping the invite-code row must start
 * ContestInviteActivity with a true DATA flag. That captured intent is then used to build the
 * invite activity itself. An unknown code is submitted, and the test waits for the server's toast
 * and checks that the screen stays open.
 */
package com.app.ui.main.contestinvite;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.R;
import com.ServerRule;
import com.app.ui.main.dashboard.more.KnowmoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The invite-code screen, opened from the More menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContestInviteTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void unknownInviteCodeIsRefusedWithTheServersMessage() throws Exception {
        KnowmoreActivity more = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        more.findViewById(R.id.rl_contest_invite_code).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(ContestInviteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("DATA", false));

        // Building from the captured intent keeps the DATA flag that the More screen set.
        ContestInviteActivity activity = Robolectric.buildActivity(ContestInviteActivity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("NOSUCHCODE");
        activity.findViewById(R.id.tv_join_contest).performClick();
        // Any toast ends the wait, so this relies on no toast having been shown earlier in the
        // test. The text is checked right after.
        await(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Invalid invite code. Please check the code and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

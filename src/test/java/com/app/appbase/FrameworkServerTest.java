/*
 * Checks that a request sent with a token the server does not know clears the signed-in user and
 * shows the session-expired toast. It then checks that a profile request signs the user back in
 * with the token the server issues for id 1001.
 */
package com.app.appbase;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.R;
import com.ServerRule;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The framework's app-wide requests against the stand-in server: 401, profile. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void unknownTokenDropsTheUserAndProfileSignsBackIn() throws Exception {
        // The user goes into the shared app prefs before the activity is built, so the screen
        // starts signed in with a token the server rejects.
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson("{\"id\":1001,\"jwtToken\":\"no-such-token\"}", UserModel.class));
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("ANYCODE");
        activity.findViewById(R.id.tv_join_contest).performClick();
        // The toast is the sign that the rejected answer has been handled on the main looper; only
        // after that is the user expected to be cleared.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertNull(activity.getUserModel());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());

        // The profile answer fills the user model again, and the expected token ends in the user
        // id 1001 set above.
        activity.callGetProfile();
        await(() -> activity.getUserModel() != null);
        assertEquals("stand-in-token-1001", activity.getUserModel().getJwtToken());
    }
}

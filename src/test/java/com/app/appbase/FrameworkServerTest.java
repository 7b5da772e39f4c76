package com.app.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.R;
import com.app.model.UserModel;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.more.KnowmoreActivity;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The framework's app-wide requests against the stand-in server: custom icons, 401, profile. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkServerTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.base.url");
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void moreMenuShowsTheRowsOfTheFetchedCustomIcons() throws Exception {
        KnowmoreActivity activity = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        final TextView helpdesk = activity.findViewById(R.id.tv_helpdesk);

        await(() -> helpdesk.getText().length() > 0);
        assertEquals("Help desk", helpdesk.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_helpdesk).getVisibility());
        assertEquals("TDS on winnings", ((TextView) activity.findViewById(R.id.tv_tds_learn)).getText().toString());
    }

    @Test
    public void unknownTokenDropsTheUserAndProfileSignsBackIn() throws Exception {
        MyApplication.getInstance().getUserPrefs().updateLoggedInUser(
                new Gson().fromJson("{\"id\":1001,\"jwtToken\":\"no-such-token\"}", UserModel.class));
        RedeemCodeActivity activity = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("ANYCODE");
        activity.findViewById(R.id.tv_join_contest).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertNull(activity.getUserModel());
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());

        activity.callGetProfile();
        await(() -> activity.getUserModel() != null);
        assertEquals("stand-in-token-1001", activity.getUserModel().getJwtToken());
    }
}

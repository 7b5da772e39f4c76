package com.app.ui.main.contestinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.R;
import com.app.ui.main.dashboard.more.KnowmoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The invite-code screen, opened from the More menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContestInviteTest {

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
    public void unknownInviteCodeIsRefusedWithTheServersMessage() throws Exception {
        KnowmoreActivity more = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        more.findViewById(R.id.rl_contest_invite_code).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(ContestInviteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("DATA", false));

        ContestInviteActivity activity = Robolectric.buildActivity(ContestInviteActivity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("NOSUCHCODE");
        activity.findViewById(R.id.tv_join_contest).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Invalid invite code. Please check the code and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

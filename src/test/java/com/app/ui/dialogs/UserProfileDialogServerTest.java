package com.app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.ui.main.couponredeem.CouponRedeemActivity;
import com.app.ui.main.dashboard.more.KnowmoreActivity;
import com.app.ui.main.dashboard.more.invite.InviteActivity;
import com.app.ui.main.dashboard.profile.mywallet.MyWalletActivity;
import com.app.ui.main.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The profile sheet shows the signed-in user and each row reaches its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDialogServerTest {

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

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            // Advances the main clock too, so the sheet's delayed reveal and its animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private Intent openRow(KnowmoreActivity host, int rowId) throws InterruptedException {
        host.showUserProfileDialog(host.findViewById(R.id.tv_app_version));
        shadowOf(Looper.getMainLooper()).idle();
        UserProfileDialog sheet = (UserProfileDialog) host.getFm().findFragmentByTag("UserProfileDialog");
        await(() -> sheet.getView().findViewById(R.id.rl_data_lay).getVisibility() == View.VISIBLE);
        sheet.getView().findViewById(rowId).performClick();
        await(() -> host.getFm().findFragmentByTag("UserProfileDialog") == null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("row opens nothing", intent);
        return intent;
    }

    @Test
    public void profileSheetRowsReachTheirScreens() throws Exception {
        KnowmoreActivity host = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        host.callGetProfile();
        await(() -> host.getUserModel() != null);

        host.showUserProfileDialog(host.findViewById(R.id.tv_app_version));
        shadowOf(Looper.getMainLooper()).idle();
        UserProfileDialog sheet = (UserProfileDialog) host.getFm().findFragmentByTag("UserProfileDialog");
        assertEquals("Asha Verma", ((TextView) sheet.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("AshaAces", ((TextView) sheet.getView().findViewById(R.id.tv_leval)).getText().toString());
        sheet.getView().findViewById(R.id.iv_wallet_close).performClick();
        await(() -> host.getFm().findFragmentByTag("UserProfileDialog") == null);

        Intent profile = openRow(host, R.id.iv_my_profile);
        assertEquals("1001", profile.getStringExtra("DATA"));
        assertEquals(MyWalletActivity.class.getName(), openRow(host, R.id.iv_my_wallet).getComponent().getClassName());
        assertEquals(CouponRedeemActivity.class.getName(), openRow(host, R.id.iv_my_rewards).getComponent().getClassName());
        assertEquals(InviteActivity.class.getName(), openRow(host, R.id.iv_my_invite).getComponent().getClassName());
        Intent points = openRow(host, R.id.iv_my_points);
        assertEquals(WebViewActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(server.baseUrl() + "pages/fantasy_points", points.getStringExtra("DATA"));
    }
}

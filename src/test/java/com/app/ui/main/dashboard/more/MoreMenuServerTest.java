/*
 * Checks the More menu screen, KnowmoreActivity, against the test server, together with the invite
 * screen and the splash data saved at start. Most rows are tested by clicking them and reading the
 * next started intent. A page row must open WebViewActivity with its title in "DATA1" and, in
 * "DATA", a URL built from the server base URL, "pages/" and a page name. One test edits the
 * server's custom icons before launch to show that a row with no icon entry is hidden. The invite
 * test walks each share option in turn, reading the intent each click starts right after that
 * click.
 */
package com.app.ui.main.dashboard.more;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.R;
import com.ServerRule;
import com.app.ui.MyApplication;
import com.app.ui.main.dashboard.DashboardActivityNew;
import com.app.ui.main.dashboard.more.invite.InviteActivity;
import com.app.ui.main.dashboard.more.redeemcode.RedeemCodeActivity;
import com.app.ui.main.webview.WebViewActivity;
import com.facebook.FacebookActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The More menu's rows, the invite screen and the dynamic splash against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Clicks a row and returns the intent it started, failing if it started none. Each call takes
     * one intent off the shadow's queue, so a row that started two activities would leave the
     * extra one for the next check.
     */
    private Intent click(KnowmoreActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("row opens nothing", intent);
        return intent;
    }

    /**
     * Asserts that a row opens the web-view screen with the given title and a URL of base URL +
     * "pages/" + page. For example, the FAQ row with "faq" expects the base URL followed by
     * "pages/faq".
     */
    private void assertPage(KnowmoreActivity activity, int rowId, String title, String page) {
        Intent intent = click(activity, rowId);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("DATA1"));
        assertEquals(server.baseUrl() + "pages/" + page, intent.getStringExtra("DATA"));
    }

    @Test
    public void moreMenuOpensEveryPageAndScreenItLists() throws Exception {
        KnowmoreActivity activity = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        TextView helpdesk = activity.findViewById(R.id.tv_helpdesk);
        // The wait covers both the help-desk label fetched from the server and the
        // application-wide custom icons. Row visibility depends on the icons, so checking before
        // both arrive would read default values.
        await(() -> "Help desk".contentEquals(helpdesk.getText()) && MyApplication.getInstance().getCustomIconModel() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_helpdesk).getVisibility());
        assertEquals("TDS on winnings", ((TextView) activity.findViewById(R.id.tv_tds_learn)).getText().toString());
        assertEquals("Version 1.1.6", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());

        assertPage(activity, R.id.rl_point_system, "Fantasy Points System", "fantasy_points");
        assertPage(activity, R.id.rl_how_to_play, "How to Play", "how_to_play");
        assertPage(activity, R.id.rl_about_us, "About us", "about_us");
        assertPage(activity, R.id.rl_legality, "Legality", "legality");
        assertPage(activity, R.id.rl_withdraw_policy, "Withdrawal policy", "withdraw_policy");
        assertPage(activity, R.id.rl_terms_services, "Terms of service", "terms");
        assertPage(activity, R.id.rl_responsible_gaming, "Responsible gaming", "responsible_gaming");
        assertPage(activity, R.id.rl_contact, "Contact us", "contact");
        assertPage(activity, R.id.rl_faq, "FAQ", "faq");
        // Two rows share a page: know-more also opens the FAQ, and the help-desk row opens the
        // contact page under its own title.
        assertPage(activity, R.id.rl_know_more, "FAQ", "faq");
        assertPage(activity, R.id.rl_privacy_policy, "Privacy policy", "privacy_policy");
        assertPage(activity, R.id.rl_tds_learn, "TDS on winnings", "tds_learn");
        assertPage(activity, R.id.rl_helpdesk, "Help desk", "contact");
        assertEquals(InviteActivity.class.getName(), click(activity, R.id.rl_invite).getComponent().getClassName());
        assertEquals(RedeemCodeActivity.class.getName(), click(activity, R.id.rl_redeem_code).getComponent().getClassName());
        // A signed-in affiliate gets the affiliate dashboard with its token.
        activity.callGetProfile();
        await(() -> activity.getUserModel() != null);
        Intent affiliate = click(activity, R.id.rl_affiliate);
        assertEquals("My Affiliate", affiliate.getStringExtra("DATA1"));
        // The affiliate URL appends the user's token to the page name as the secToken query
        // parameter.
        assertEquals(server.baseUrl() + "pages/affiliate_details?secToken=stand-in-token-1001", affiliate.getStringExtra("DATA"));

        // The web-view screen shows the page under its title.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, affiliate).setup().get();
        assertEquals("My Affiliate", ((TextView) page.findViewById(R.id.tv_title_left)).getText().toString());
        assertEquals(affiliate.getStringExtra("DATA"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aRowTheServersIconsLeaveOutIsHidden() throws Exception {
        // Removing the legality key from the server's custom icons before launch hides only that
        // row, while rows still listed, such as about-us, stay visible.
        server.state().obj("custom_icons").remove("more_legality");
        KnowmoreActivity activity = Robolectric.buildActivity(KnowmoreActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.rl_legality).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_about_us).getVisibility());
    }

    @Test
    public void inviteShowsTheUsersCodeAndSharesIt() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The wait only ensures the view exists; the code, joined count and cash earned read
        // afterwards come from the user's referral data.
        await(() -> activity.findViewById(R.id.tv_refer_code) != null);
        assertEquals("ASHA1001", ((TextView) activity.findViewById(R.id.tv_refer_code)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_joined)).getText().toString());
        assertEquals("₹400", ((TextView) activity.findViewById(R.id.tv_cash_earned)).getText().toString());
        // Every share route must carry this exact text, which is built around the user's referral
        // code.
        String message = "Join me and play fantasy sports! Use my code ASHA1001 to get a bonus.";

        // The messaging-app button targets one fixed package and carries the message as
        // EXTRA_TEXT.
        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(message, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.iv_message).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // SMS goes to an empty smsto: address with the text in the "sms_body" extra, leaving the
        // recipient for the user to choose.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));

        activity.findViewById(R.id.iv_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The generic share wraps a send intent in a chooser, so the message sits inside the
        // wrapped intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(message, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts only the referral code on the clipboard, not the whole message.
        assertEquals("ASHA1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.tv_how_work).performClick();
        assertEquals(server.baseUrl() + "pages/refer_how_it_works", shadowOf(activity).getNextStartedActivity().getStringExtra("DATA"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_facebook).getVisibility());
        // Facebook (INTERNET granted, as Android does at install): the app has started the SDK, so
        // its share screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        activity.findViewById(R.id.iv_facebook).performClick();
        // Only the class of the started activity is checked here, not what it is asked to share.
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartKeepsTheDynamicSplashInSplashPrefs() throws Exception {
        MyApplication application = MyApplication.getInstance();
        // Launching the dashboard fetches the splash settings. The test waits until SplashPrefs
        // holds the server's updated-at value, then compares the middle ratio with a 0.0001
        // tolerance because it is a float.
        Robolectric.buildActivity(DashboardActivityNew.class).setup();
        await(() -> application.getSplashPrefs().getSplashUpdatedAt() == 1735689600L);
        assertEquals(0.6f, application.getSplashPrefs().getDynamicSplashData().getMiddleRatio(), 0.0001f);
    }
}

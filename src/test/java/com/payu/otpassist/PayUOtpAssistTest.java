/*
 * Checks `PayUOtpAssist.INSTANCE.open`: given post data, it starts `PayUOtpAssistActivity` with
 * that data in the intent and stores the callback and config in `OtpAssistStore`. Without post
 * data it throws and starts nothing. Each test builds a plain Activity to launch from and inspects
 * what was started through its Robolectric shadow.
 */
package com.payu.otpassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.payu.otpassist.listeners.PayUOtpAssistCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PayUOtpAssist.open starts the payment screen with the post data, and refuses without it. */
@RunWith(RobolectricTestRunner.class)
public class PayUOtpAssistTest {

    /**
     * An empty callback, used only to check that the store keeps this same instance.
     */
    private final PayUOtpAssistCallback callback = new PayUOtpAssistCallback() {
    };

    @Test
    public void openWithPostDataStartsTheOtpAssistScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUOtpAssistConfig config = new PayUOtpAssistConfig();
        config.setPostData("key=k&txnid=T1&amount=10.00");

        // The config carries only post data, so the defaults checked below are filled in by
        // `open`.
        PayUOtpAssist.INSTANCE.open(activity, callback, config);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayUOtpAssistActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("key=k&txnid=T1&amount=10.00", started.getStringExtra("post_data"));
        assertEquals(callback, OtpAssistStore.INSTANCE.getCallback());
        // The config never set a payment URL, so the stored config holds this default.
        assertEquals("https://secure.payu.in/", OtpAssistStore.INSTANCE.getConfig().getPaymentUrl());
        // `open` fills in a merchant logo on the caller's own config object.
        assertNotNull(config.getMerchantLogo());
    }

    @Test
    public void openWithoutPostDataThrowsAndStartsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayUOtpAssistConfig missing = new PayUOtpAssistConfig();
        PayUOtpAssistConfig empty = new PayUOtpAssistConfig();
        empty.setPostData("");

        // Post data that was never set fails with this message.
        assertEquals("Postdata mandatory param missing.",
                assertThrows(Exception.class, () -> PayUOtpAssist.INSTANCE.open(activity, callback, missing)).getMessage());
        // Empty post data is refused as well; its message is not checked.
        assertThrows(Exception.class, () -> PayUOtpAssist.INSTANCE.open(activity, callback, empty));
        // Neither refused call left a started intent on the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

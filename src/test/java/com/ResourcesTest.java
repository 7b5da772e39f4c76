/*
 * Runs under Robolectric against the built resource table. It checks that a library dialog layout
 * inflates with its expected button text, and that fixed resource ids declared in R classes map
 * back to their expected entry names.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource table built by aapt2 holds the app's layouts and the hand-kept R classes' fixed ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesAppLayoutAndReadsView() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a null root ignores the layout's root layout params, which this test does
        // not use.
        View view = LayoutInflater.from(context).inflate(com.obvavo.retrofitwrapper.R.layout.dialog_webrequest_response_invalid, null);
        TextView dismiss = view.findViewById(com.obvavo.retrofitwrapper.R.id.tv_dismiss_btn);
        assertEquals("OK", dismiss.getText().toString());
        // Looks the view up with the app's own R id, so the test fails if that id value differs
        // from the library's.
        assertNotNull(view.findViewById(R.id.tv_message));
    }

    @Test
    public void fixedIdsOfHandKeptRClassesResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName reverses an id to its name; a wrong fixed id gives another name or
        // throws Resources.NotFoundException.
        assertEquals("cardview_default_radius", res.getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius));
        assertEquals("CardView.Light", res.getResourceEntryName(androidx.cardview.R.style.CardView_Light));
        assertEquals("cardBackgroundColor", res.getResourceEntryName(androidx.cardview.R.attr.cardBackgroundColor));
        assertEquals("bg_error_dialog", res.getResourceEntryName(com.obvavo.retrofitwrapper.R.drawable.bg_error_dialog));
        assertEquals("screen_exit_to_bottom", res.getResourceEntryName(com.obvavo.retrofitwrapper.R.anim.screen_exit_to_bottom));
        assertEquals("LoginProcessDialog", res.getResourceEntryName(com.obvavo.retrofitwrapper.R.style.LoginProcessDialog));
    }
}

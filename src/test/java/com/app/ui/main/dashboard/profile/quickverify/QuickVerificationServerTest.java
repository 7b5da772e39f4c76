/*
 * Walks the verification screen for a user who has no document: image pick and crop, date of
 * birth, state, and submit, then a fresh screen in the review state. The @Before step removes the
 * document from the seeded user on the server and clears the locally stored user. Because of that,
 * a first activity has to load the profile before a second one is built to read it. Results move
 * between activities through Robolectric's shadow queues: each activity started for a result is
 * taken and answered with receiveResult in the order it was started.
 */
package com.app.ui.main.dashboard.profile.quickverify;

import static com.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.ServerRule;
import com.app.model.VerifyDocModel;
import com.app.ui.dialogs.MyDatePickerDialog;
import com.app.ui.MyApplication;
import com.imagePicker.ProfilePicDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Verification against the stand-in server: pick, crop and upload an image, a state and a date
 * of birth (never under 18), submit, then the screen is read-only "in review".
 */
@RunWith(RobolectricTestRunner.class)
public class QuickVerificationServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void startServer() throws Exception {
        // The seeded user is approved; start without a document, and load that user.
        server.state().user().remove("verifydoc");
        // Clearing the stored user makes the next launch fetch the edited user from the server
        // instead of reusing a copy that still has an approved document.
        MyApplication.getInstance().getUserPrefs().clearLoggedInUser();
    }

    /**
     * Drains the main looper so pending fragment transactions commit, then looks the fragment up
     * by its class's simple name, which is the tag these dialogs are found under.
     */
    private static Fragment shown(QuickVerificationActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFm().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void verificationUploadsAndSubmitsThenShowsInReview() throws Exception {
        QuickVerificationActivity start = Robolectric.buildActivity(QuickVerificationActivity.class).setup().get();
        start.callGetProfile();
        await(() -> start.getUserModel() != null);
        // The first instance only loads the profile. This second instance starts after the user
        // model is set, so it opens with that user and shows the upload title.
        QuickVerificationActivity activity = Robolectric.buildActivity(QuickVerificationActivity.class).setup().get();
        assertEquals("UPLOAD YOUR DOCUMENT", ((TextView) activity.findViewById(R.id.tv_verify_title)).getText().toString());

        // Image: the picker hands over a gallery image, the crop stand-in hands it back.
        File picked = new File(activity.getCacheDir(), "doc.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1600x1000 PNG written to the cache directory acts as the gallery pick; its file
            // URI is returned as the chooser's result.
            Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.iv_pan_image).performClick();
        ProfilePicDialog picker = (ProfilePicDialog) shown(activity, ProfilePicDialog.class);
        picker.getView().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Returning the picked image makes the screen start the crop screen with
        // UCrop.REQUEST_CROP. That activity is built from its intent, and its own result code and
        // intent are passed back unchanged.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        // A thumbnail path stored as a tag on the image view shows that the cropped image reached
        // the screen.
        assertNotNull(activity.findViewById(R.id.iv_pan_image).getTag(R.id.image_path_thumb_tag));

        // Date of birth: a date 10 years back is held to 18 years back.
        activity.findViewById(R.id.tv_dob).performClick();
        Fragment dobDialog = shown(activity, MyDatePickerDialog.class);
        // January 1 of ten years back is chosen. After OK, the calendar stored on the field must
        // be no later than exactly 18 years before now, so a younger date is never kept.
        Calendar tenYearsBack = Calendar.getInstance();
        tenYearsBack.add(Calendar.YEAR, -10);
        ((DatePicker) dobDialog.getView().findViewById(R.id.date_picker)).updateDate(tenYearsBack.get(Calendar.YEAR), 0, 1);
        dobDialog.getView().findViewById(R.id.tv_ok).performClick();
        Calendar dob = (Calendar) activity.findViewById(R.id.tv_dob).getTag();
        Calendar eighteenYearsBack = Calendar.getInstance();
        eighteenYearsBack.add(Calendar.YEAR, -18);
        assertTrue("a date under 18 years was kept", !dob.after(eighteenYearsBack));

        // State: the states come from the server (request 18).
        activity.findViewById(R.id.tv_state).performClick();
        // The states come from the server, so the dialog is awaited. Selecting position 0 must
        // write that state's name into the state field.
        await(() -> activity.getFm().findFragmentByTag("SelectStateDialog") != null);
        Fragment states = activity.getFm().findFragmentByTag("SelectStateDialog");
        ListView listView = states.getView().findViewById(R.id.list_view);
        assertEquals("Andhra Pradesh", listView.getAdapter().getItem(0).toString());
        listView.performItemClick(null, 0, 0);
        assertEquals("Andhra Pradesh", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());

        activity.findViewById(R.id.tv_proceed).performClick();
        // Submitting uploads and then finishes the activity. Only after isFinishing is the user
        // model's document read, and it must be in review with an image URL under the server's
        // upload path.
        await(activity::isFinishing);
        VerifyDocModel verifyDoc = activity.getUserModel().getVerifydoc();
        assertTrue(verifyDoc.isInReview());
        assertTrue(verifyDoc.getImage().startsWith(server.baseUrl() + "upload/stand-in-bucket/verifydocs/large/"));

        // A new instance reads the stored user, so it shows the review title and hides the proceed
        // button, leaving nothing to submit again.
        QuickVerificationActivity again = Robolectric.buildActivity(QuickVerificationActivity.class).setup().get();
        assertEquals("Document details are under review", ((TextView) again.findViewById(R.id.tv_verify_title)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_proceed).getVisibility());
    }
}

/*
 * Bottom sheet with three rows: gallery, an optional remove row, and cancel. A gallery tap opens
 * the system chooser. The result comes back to onActivityResult, which turns the returned Uri into
 * a file path through FilePathHelper and passes it to the listener, or shows an error when the
 * content can't be read. Remove only tells the listener. The listener has to be set before a row
 * is tapped, because with no listener a pick or a removal is dropped without notice.
 */
package com.imagePicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.R;
import com.app.appbase.AppBaseDialogFragment;
import com.base.BaseFragment;

/**
 * Picks an image from the gallery (or, when asked for, offers to remove the current one) and
 * hands it to the listener as a FileInformation. The dialog stays until the caller dismisses it.
 */
public class ProfilePicDialog extends AppBaseDialogFragment {

    /**
     * Request code checked in onActivityResult; a result carrying any other code is ignored there.
     */
    static final int REQUEST_GALLERY = 501;

    ProfilePicDialogListner profilePicDialogListner;

    /**
     * The flag goes into the arguments under "DATA" so it survives the fragment being re-created;
     * initializeComponent reads it back from there.
     */
    public static ProfilePicDialog getNewInstance(boolean showRemove) {
        ProfilePicDialog dialog = new ProfilePicDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("DATA", showRemove);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setProfilePicDialogListner(ProfilePicDialogListner profilePicDialogListner) {
        this.profilePicDialogListner = profilePicDialogListner;
    }

    /**
     * Shows the dialog tagged with the class's simple name.
     */
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_profile_pic;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    /**
     * Changes the window's attributes in place so the dialog sits at the bottom, spans the full
     * width and is as tall as its content.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Passing this works because the fragment handles the taps in its own onClick below.
        getView().findViewById(R.id.tv_gallery).setOnClickListener(this);
        getView().findViewById(R.id.tv_remove).setOnClickListener(this);
        getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        // With no arguments, or a false flag, the remove row is GONE, so it takes no space in the
        // sheet.
        updateViewVisibitity(getView().findViewById(R.id.tv_remove),
                getArguments() != null && getArguments().getBoolean("DATA") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Started from the fragment, not the activity, so the result is delivered to this
            // fragment's onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Select image"), REQUEST_GALLERY);
        } else if (v.getId() == R.id.tv_remove) {
            if (profilePicDialogListner != null) profilePicDialogListner.onProfilePicRemoved();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request code or a result with no Intent all return here
        // without a message.
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null) return;
        // A content Uri is copied to the cache folder right here, on the main thread that delivers
        // the result, before the listener hears of it.
        FileInformation fileInformation = new FilePathHelper().getUriInformation(getActivity(), data.getData());
        if (fileInformation == null) {
            showErrorMsg("This image can't be read.");
        } else if (profilePicDialogListner != null) {
            profilePicDialogListner.onProfilePicSelected(fileInformation);
        }
    }

    public interface ProfilePicDialogListner {
        void onProfilePicSelected(FileInformation fileInformation);

        void onProfilePicRemoved();
    }
}

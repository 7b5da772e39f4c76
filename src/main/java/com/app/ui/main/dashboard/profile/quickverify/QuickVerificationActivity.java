/*
 * Screen where a user sends a date of birth, a state and a cropped document image for
 * verification, and sees the current review status. setupData reads the cached user's settings and
 * verify-document record to fill the views and decide whether the inputs can be tapped. A picked
 * image passes through the picker dialog, UCrop and updateImageResult, which keeps the full and
 * thumbnail paths as view tags. onProceed checks those tags, uploads the image to S3 and only then
 * sends the request. Replies arrive in onWebRequestResponse, which saves the returned user and
 * closes the screen. States are fetched on the first tap and cached in stateModels.
 */
package com.app.ui.main.dashboard.profile.quickverify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.AwsModel;
import com.app.model.SettingsModel;
import com.app.model.StateModel;
import com.app.model.UserModel;
import com.app.model.VerifyDocModel;
import com.app.model.webrequestmodel.UpdateVerifyDocRequestModel;
import com.app.model.webresponsemodel.StatesResponseModel;
import com.app.model.webresponsemodel.VerifyOtpResponseModel;
import com.app.ui.dialogs.MyDatePickerDialog;
import com.app.ui.dialogs.SelectStateDialog;
import com.app.ui.dialogs.selection.DataDialog;
import com.app.ui.main.ToolbarFragment;
import com.awss3.S3BucketHelper;
import com.imagePicker.FileInformation;
import com.imagePicker.FilePathHelper;
import com.imagePicker.ProfilePicDialog;
import com.obvavo.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DatePickerUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuickVerificationActivity extends AppBaseActivity {
    /**
     * Assigned only when the layout holds a fragment in R.id.fragment_toolbar; otherwise it stays
     * null.
     */
    ToolbarFragment toolbarFragment;

    /**
     * Cache of states for the picker. It is filled by handleStatesResponse, and while it is empty
     * a tap on the state field fetches the list instead of opening the dialog.
     */
    List<StateModel> stateModels = new ArrayList<>();
    private CardView cv_data;
    private TextView tv_verify_title;
    private ImageView iv_pan_image;
    private TextView tv_upload_pan_card;
    private TextView tv_reason;
    private TextView tv_reason_two;
    private TextView tv_reason_three;
    private TextView tv_dob;
    private TextView tv_state;
    private TextView tv_proceed;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_quick_verification;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        Fragment fragment = getFm().findFragmentById(R.id.fragment_toolbar);
        if (fragment != null && fragment instanceof AppBaseFragment) {
            toolbarFragment = (ToolbarFragment) fragment;
            toolbarFragment.initializeComponent();
            toolbarFragment.setToolbarView(this);
        }

        cv_data = findViewById(R.id.cv_data);
        tv_verify_title = findViewById(R.id.tv_verify_title);
        iv_pan_image = findViewById(R.id.iv_pan_image);
        tv_upload_pan_card = findViewById(R.id.tv_upload_pan_card);
        tv_reason = findViewById(R.id.tv_reason);
        tv_reason_two = findViewById(R.id.tv_reason_two);
        tv_reason_three = findViewById(R.id.tv_reason_three);
        tv_dob = findViewById(R.id.tv_dob);
        tv_state = findViewById(R.id.tv_state);
        tv_proceed = findViewById(R.id.tv_proceed);

        // keep the document image at a card-like aspect ratio
        iv_pan_image.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays this until the view has been laid out and has a real width. For
                // example, a width of 500px gives a height of Math.round(500 * 0.60f) = 300px.
                int view_width = iv_pan_image.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pan_image.getLayoutParams();
                layoutParams.height = Math.round(view_width * 0.60f);
                iv_pan_image.setLayoutParams(layoutParams);
            }
        });

        setupData();
    }

    /**
     * Fills the screen from the cached user. It runs once from initializeComponent and again after
     * a successful submission, and it attaches or removes the click listeners that make the form
     * editable.
     */
    public void setupData() {
        UserModel userModel = getUserModel();

        // With no cached user the views keep their layout defaults and get no listeners, so
        // nothing on the screen responds to taps.
        if (userModel == null) return;

        SettingsModel settingsModel = userModel.getSettings();
        if (settingsModel != null) {
            if (isValidString(settingsModel.getQUICK_VERIFY_DOC_TYPE_MESSAGE())) {
                setHtmlText(tv_reason_three, settingsModel.getQUICK_VERIFY_DOC_TYPE_MESSAGE());
            }
            if (isValidString(settingsModel.getQUICK_VERIFY_DOC_MESSAGE())) {
                setHtmlText(tv_reason_two, settingsModel.getQUICK_VERIFY_DOC_MESSAGE());
            }
        }

        if (userModel.getVerifydoc() != null) {
            VerifyDocModel verifyDocModel = userModel.getVerifydoc();
            // The StateModel tag is what onProceed reads to get the state id; the text is only for
            // display.
            tv_state.setTag(verifyDocModel.getState());
            tv_state.setText(verifyDocModel.getState().getName());

            tv_reason.setText(verifyDocModel.getReason());

            // The server date is parsed as yyyy-MM-dd and shown as dd-MM-yyyy, so "1990-05-14" is
            // shown as "14-05-1990". The Calendar kept as the tag is what onProceed formats back
            // for the request.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(verifyDocModel.getDob());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                tv_dob.setTag(calendar);
                simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                String dateFormat = simpleDateFormat.format(date);
                tv_dob.setText(dateFormat);
            } catch (ParseException e) {
                e.printStackTrace();
                tv_dob.setText("");
                tv_dob.setTag(null);
            }

            loadImage(this, iv_pan_image, null, verifyDocModel.getImage(), R.drawable.icon_pancard);

            // A record that is in review or approved is read-only. The submit controls are hidden
            // and every listener is removed, so onClick can no longer be reached from these views.
            if (verifyDocModel.isInReview() || verifyDocModel.isApproved()) {
                if (verifyDocModel.isInReview()) {
                    tv_verify_title.setText("Document details are under review");
                    tv_verify_title.setTextColor(getResources().getColor(R.color.colorWhite));
                    cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorOrange));
                } else {
                    tv_verify_title.setText("Document details verified");
                    tv_verify_title.setTextColor(getResources().getColor(R.color.colorWhite));
                    cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorActivateGreen));
                }

                updateViewVisibitity(tv_reason, View.GONE);
                updateViewVisibitity(tv_upload_pan_card, View.GONE);
                updateViewVisibitity(tv_proceed, View.GONE);

                iv_pan_image.setOnClickListener(null);
                tv_dob.setOnClickListener(null);
                tv_state.setOnClickListener(null);
                tv_proceed.setOnClickListener(null);

            } else if (verifyDocModel.isRejected()) {
                tv_verify_title.setText("Document details rejected");
                tv_verify_title.setTextColor(getResources().getColor(R.color.colorWhite));
                cv_data.setCardBackgroundColor(getResources().getColor(R.color.colorButton));

                updateViewVisibitity(tv_upload_pan_card, View.VISIBLE);
                updateViewVisibitity(tv_proceed, View.VISIBLE);
                updateViewVisibitity(tv_reason, View.VISIBLE);

                iv_pan_image.setOnClickListener(this);
                tv_dob.setOnClickListener(this);
                tv_state.setOnClickListener(this);
                tv_proceed.setOnClickListener(this);
            }
        } else {
            // No record exists yet, so the form is blank and editable, and the reason line stays
            // hidden because there is nothing to explain.
            cv_data.setCardBackgroundColor(getResources().getColor(R.color.transparent_color));
            tv_verify_title.setText("UPLOAD YOUR DOCUMENT");
            tv_verify_title.setTextColor(getResources().getColor(R.color.colorWhite));

            updateViewVisibitity(tv_upload_pan_card, View.VISIBLE);
            updateViewVisibitity(tv_proceed, View.VISIBLE);
            updateViewVisibitity(tv_reason, View.GONE);

            iv_pan_image.setOnClickListener(this);
            tv_dob.setOnClickListener(this);
            tv_state.setOnClickListener(this);
            tv_proceed.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        // Only views that setupData registered with this activity as their listener reach this
        // switch.
        switch (view.getId()) {
            case R.id.iv_pan_image:
                showImagePickerDialog();
                break;
            case R.id.tv_dob:
                showDobPicker();
                break;
            case R.id.tv_state:
                // The first tap starts a fetch, and the dialog is opened later by
                // handleStatesResponse once the list arrives. Later taps use the cached list
                // directly.
                if (stateModels.size() == 0) {
                    callGetStates();
                } else {
                    showStatesDialog();
                }
                break;
            case R.id.tv_proceed:
                onProceed();
                break;
        }
    }

    /**
     * Checks the image, then the date of birth, then the state; the first one missing shows its
     * message and stops. The date is turned back into the server's yyyy-MM-dd form.
     */
    private void onProceed() {

        if (iv_pan_image.getTag(R.id.image_path_tag) == null) {
            showErrorMsg("Please add document image");
            return;
        }

        String dob = "";
        long state_id = 0;

        if (tv_dob.getTag() != null) {
            Calendar calendar = (Calendar) tv_dob.getTag();
            Date date1 = calendar.getTime();
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            dob = simpleDateFormat1.format(date1);
        }

        if (tv_state.getTag() != null) {
            StateModel state = (StateModel) tv_state.getTag();
            state_id = state.getId();
        }

        if (!isValidString(dob)) {
            showErrorMsg("Please enter date of birth");
            return;
        }

        // A state_id of 0 is the default left when no StateModel tag was set, so it means no state
        // has been chosen.
        if (state_id == 0) {
            showErrorMsg("Please select state");
            return;
        }

        UpdateVerifyDocRequestModel requestModel = new UpdateVerifyDocRequestModel();
        requestModel.dob = dob;
        requestModel.state = state_id;

        hideKeyboard();
        // The request still has no image here. uploadImageToS3 fills it in after the upload
        // succeeds and only then sends it.
        uploadImageToS3(requestModel);
    }

    private void showImagePickerDialog() {
        final ProfilePicDialog dialog = ProfilePicDialog.getNewInstance(false);
        dialog.setProfilePicDialogListner(new ProfilePicDialog.ProfilePicDialogListner() {
            @Override
            public void onProfilePicSelected(FileInformation fileInformation) {
                try {
                    // An error while dismissing is ignored so the selected file still goes on to
                    // cropping.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                String picPath = fileInformation.getFilePath();
                showCropImageScreen(picPath);
            }

            @Override
            public void onProfilePicRemoved() {
            }
        });
        dialog.showDialog(this, getFm());
    }

    private void showCropImageScreen(String path) {
        try {
            // The timestamp gives every crop its own destination file under the "large/" path, so
            // an earlier crop is never overwritten.
            String fileName = "verifydoc_image_" + System.currentTimeMillis();
            String directoryPath = FileInformation.generateFilePath(this, "large/" + fileName, path);
            // open UCrop activity
            Uri sourceUri = Uri.fromFile(new File(path));
            Uri destUri = Uri.fromFile(new File(directoryPath));
            // The crop result is limited to 1024x1024 and comes back through onActivityResult with
            // UCrop.REQUEST_CROP.
            UCrop.of(sourceUri, destUri)
                    .withMaxResultSize(1024, 1024)
                    .start(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or any other request code is ignored, so the image picked earlier and
        // its tags stay in place.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // get result from UCrop activity
            Uri resultUri = UCrop.getOutput(data);
            // update image view
            updateImageResult(resultUri);
        }
    }

    /**
     * Stores the full cropped path under image_path_tag, which onProceed checks, and a thumbnail
     * path under image_path_thumb_tag. uploadImageToS3 needs both tags to build its upload.
     */
    private void updateImageResult(Uri resultUri) {
        FilePathHelper filePathHelper = new FilePathHelper();
        FileInformation fileInformation = filePathHelper.getUriInformation(this, resultUri);
        String fullPath = fileInformation.getFilePath();
        String fileName = FileInformation.getFileNameWithOutExtenstion(fullPath);
        // The thumbnail is produced with 500 by 500 limits and a "thumb/" prefix, separate from
        // the large cropped file.
        String thumPathPath = fileInformation.getBitmapPathForUpload(this, 500, 500, "thumb/" + fileName);
        iv_pan_image.setTag(R.id.image_path_tag, fullPath);
        iv_pan_image.setTag(R.id.image_path_thumb_tag, thumPathPath);
        loadImage(this, iv_pan_image, null, fullPath, R.drawable.icon_bank, -1);
    }

    private void showDobPicker() {
        hideKeyboard();
        // The latest date the picker allows is exactly 18 years before now, so any date that can
        // be picked belongs to someone at least 18 years old.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);

        MyDatePickerDialog dialog = DatePickerUtil.getDatePicker("SELECT DATE", this, tv_dob,
                new DatePickerUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        // The Calendar is kept as the tag for onProceed, while the text uses the
                        // display format dd-MM-yyyy.
                        tv_dob.setTag(calendar);
                        Date date1 = calendar.getTime();
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        String dobFormat = simpleDateFormat1.format(date1);
                        tv_dob.setText(dobFormat);
                    }
                });
        dialog.setMaxDate(calendar.getTimeInMillis());
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    private void showStatesDialog() {
        hideKeyboard();
        final SelectStateDialog dialog = new SelectStateDialog();
        dialog.setDataList(stateModels);

        dialog.setOnItemSelectedListeners(new DataDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelectedListener(int pos) {
                dialog.dismiss();
                // The chosen StateModel becomes the tag, and onProceed takes the state id from it.
                tv_state.setTag(stateModels.get(pos));
                tv_state.setText(stateModels.get(pos).getName());
            }
        });
        dialog.show(getFm(), dialog.getClass().getSimpleName());
    }

    /**
     * Needs the S3 helper and both image-path tags. It uploads the thumbnail and full files to the
     * verify-document folder of the user's bucket, and on success puts the large URL into the
     * request and sends it.
     */
    private void uploadImageToS3(UpdateVerifyDocRequestModel requestModel) {
        S3BucketHelper s3BucketHelper = getS3Helper();
        if (s3BucketHelper == null) {
            showErrorMsg("Something went wrong please login again");
            return;
        }

        AwsModel awsModel = getUserModel().getAws();
        String profileStringUrl = (String) iv_pan_image.getTag(R.id.image_path_tag);
        String thubmStringUrl = (String) iv_pan_image.getTag(R.id.image_path_thumb_tag);
        // Returning here happens before the progress bar is shown, so no spinner is left on
        // screen.
        if (profileStringUrl == null || thubmStringUrl == null) {
            return;
        }

        // Shown before the upload starts and dismissed in the upload callback, whether the upload
        // succeeded or failed.
        displayProgressBar(false);
        S3BucketHelper.S3BucketFile profileFile = new S3BucketHelper.S3BucketFile(
                awsModel.getFullBucketPath(awsModel.getVERIFYDOC_IMAGE_PATH()),
                thubmStringUrl,
                profileStringUrl);

        profileFile.setOnS3BucketHelperListener(new S3BucketHelper.OnS3BucketHelperListener() {
            @Override
            public void onUploadComplete(S3BucketHelper.S3BucketFile s3BucketFile) {
                printLog("uploadImageToS3", s3BucketFile.toString());
                dismissProgressBar();
                if (s3BucketFile.isSuccess()) {
                    String imageLargePath = s3BucketFile.getBucket_large_url();
                    // The request sends the bucket URL of the large file; the thumbnail URL is not
                    // included.
                    requestModel.image = imageLargePath;
                    callAddVerifyDoc(requestModel);
                } else {
                    dismissProgressBar();
                    showErrorMsg("Error in file upload. Please try again.");
                }
            }
        });
        s3BucketHelper.uploadFile(profileFile);
    }

    private void callAddVerifyDoc(UpdateVerifyDocRequestModel requestModel) {
        // The reply comes back through onWebRequestResponse under ID_ADD_VERIFY_DOC.
        getWebRequestHelper().addVerifyDoc(requestModel, this);
    }

    private void callGetStates() {
        // The progress bar is dismissed at the top of onWebRequestResponse once the states reply
        // arrives.
        displayProgressBar(false, "Wait...");
        getWebRequestHelper().getStates("0", this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default closing animation for the fade pair.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Every reply first dismisses the progress bar and passes through the base handler. For
        // replies with 401 or 412, nothing more is done on this screen.
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401 || webRequest.getResponseCode() == 412)
            return;

        // 18: get states, 96: add verify doc
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_STATES:
                handleStatesResponse(webRequest);
                break;
            case WebRequestConstants.ID_ADD_VERIFY_DOC:
                handleAddVerifyDocResponse(webRequest);
                break;
        }
    }

    private void handleStatesResponse(WebRequest webRequest) {
        StatesResponseModel responsePojo = webRequest.getResponsePojo(StatesResponseModel.class);
        if (responsePojo == null) return;
        if (!responsePojo.isError()) {
            List<StateModel> statesModels = responsePojo.getData();
            // Clearing before adding keeps repeated fetches from duplicating states. If the server
            // returns an empty list, the dialog opens empty and the next tap fetches again.
            stateModels.clear();
            if (statesModels != null && statesModels.size() > 0) {
                stateModels.addAll(statesModels);
            }

            // Skips opening the dialog when the activity is already closing, because the reply can
            // arrive after the user has left.
            if (isFinishing()) return;
            showStatesDialog();
        } else {
            if (isFinishing()) return;
            showErrorMsg(responsePojo.getMessage());
        }
    }

    private void handleAddVerifyDocResponse(WebRequest webRequest) {
        VerifyOtpResponseModel responsePojo = webRequest.getResponsePojo(VerifyOtpResponseModel.class);
        if (responsePojo == null) return;

        if (!responsePojo.isError()) {
            UserModel userModel = responsePojo.getData();
            if (userModel == null) return;

            if (isFinishing()) return;
            // The returned user is given the current JWT before it is saved, so the stored login
            // keeps its token.
            userModel.setJwtToken(getUserModel().getJwtToken());
            getUserPrefs().updateLoggedInUser(userModel);
            showCustomToast(responsePojo.getMessage());
            // Refreshes the views from the returned user, then closes the screen; finish() is what
            // returns the user to the previous screen.
            setupData();
            finish();

        } else {
            if (isFinishing()) return;
            showErrorMsg(responsePojo.getMessage());
        }
    }
}

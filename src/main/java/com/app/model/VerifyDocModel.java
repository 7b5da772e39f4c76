package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The user's identity document. dob is "yyyy-MM-dd". status is "P" while in review, "A" when
 * approved and "R" when rejected (reason then says why).
 */
public class VerifyDocModel extends AppBaseModel {
    StateModel state;
    String reason;
    String dob;
    String image;
    String status;

    public StateModel getState() {
        return state;
    }

    public String getReason() {
        return getValidString(reason);
    }

    public String getDob() {
        return getValidString(dob);
    }

    public String getImage() {
        return getValidString(image);
    }

    public boolean isInReview() {
        return getValidString(status).equals("P");
    }

    public boolean isApproved() {
        return getValidString(status).equals("A");
    }

    public boolean isRejected() {
        return getValidString(status).equals("R");
    }
}

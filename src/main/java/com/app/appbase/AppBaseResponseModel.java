package com.app.appbase;

/**
 * Base of every server answer: an error flag and the message to show.
 */
public class AppBaseResponseModel extends AppBaseModel {
    boolean error;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return getValidString(message);
    }
}

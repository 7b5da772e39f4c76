package com.app.appbase;

/**
 * Base of the request bodies sent to the server.
 */
public class AppBaseRequestModel {
}

package com.app.model;

import com.app.appbase.AppBaseModel;

/**
 * The S3 settings the server sends with the user: the bucket and the folder for verify-document
 * images.
 */
public class AwsModel extends AppBaseModel {
    String BUCKET_NAME;
    String VERIFYDOC_IMAGE_PATH;

    public String getVERIFYDOC_IMAGE_PATH() {
        return getValidString(VERIFYDOC_IMAGE_PATH);
    }

    /**
     * The bucket followed by the given folder, for example "mybucket" and "verifydoc" give
     * "mybucket/verifydoc".
     */
    public String getFullBucketPath(String path) {
        return getValidString(BUCKET_NAME) + "/" + getValidString(path);
    }
}

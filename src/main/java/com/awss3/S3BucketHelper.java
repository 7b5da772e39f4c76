/*
 * Sends a thumb file and then a large file with one HTTP POST each, on a new background thread for
 * each uploadFile call, and stores each returned URL on the S3BucketFile. That one object carries
 * the inputs, the resulting URLs and the listener. The listener is called on the main thread after
 * both attempts finish, whether or not they succeeded, and isSuccess tells whether both URLs
 * arrived.
 */
package com.awss3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rest.WebRequestHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file's thumb and large image to a bucket. Amazon S3 can't be had here, so the files go
 * to the stand-in server's file store (POST base url + "upload/" + bucket path + "/" + folder +
 * "/" + file name), which answers with the stored file's URL. The file's listener hears on the
 * main thread when both are done.
 */
public class S3BucketHelper {

    /**
     * One client is shared by every helper and every upload, so connections and threads are
     * pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final Context context;
    /**
     * Posts the completion back to the main thread, where UI listeners can run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public S3BucketHelper(Context context) {
        // The application context is kept so a helper never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    public void uploadFile(final S3BucketFile s3BucketFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                s3BucketFile.bucket_thumb_url = upload(s3BucketFile.bucketPath, s3BucketFile.thumbPath);
                // The large file is sent even when the thumb failed; each failure only leaves its
                // own URL null.
                s3BucketFile.bucket_large_url = upload(s3BucketFile.bucketPath, s3BucketFile.largePath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the results stay on the object and no one is told.
                        if (s3BucketFile.onS3BucketHelperListener != null) {
                            s3BucketFile.onS3BucketHelperListener.onUploadComplete(s3BucketFile);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The stored file's URL, or null when it could not be sent.
     */
    private String upload(String bucketPath, String filePath) {
        // A null path, a missing file or a directory gives null without sending any request.
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        File file = new File(filePath);
        // Example: bucket path "profile" and file "/cache/pics/a.jpg" give base url +
        // "upload/profile/pics/a.jpg"; only the parent folder's name is used, not the full path.
        String url = WebRequestHelper.getBaseUrl(context) + "upload/" + bucketPath + "/"
                + file.getParentFile().getName() + "/" + file.getName();
        Request request = new Request.Builder().url(url).post(RequestBody.create(file, OCTET_STREAM)).build();
        // Try-with-resources closes the response on every path out of this block.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Expects an answer shaped like {"data":{"url":"..."}}; a body not of that shape
            // throws and ends in the catch with null.
            return answer.getAsJsonObject("data").get("url").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    public static class S3BucketFile {
        final String bucketPath;
        final String thumbPath;
        final String largePath;
        String bucket_thumb_url;
        String bucket_large_url;
        OnS3BucketHelperListener onS3BucketHelperListener;

        public S3BucketFile(String bucketPath, String thumbPath, String largePath) {
            this.bucketPath = bucketPath;
            this.thumbPath = thumbPath;
            this.largePath = largePath;
        }

        public void setOnS3BucketHelperListener(OnS3BucketHelperListener onS3BucketHelperListener) {
            this.onS3BucketHelperListener = onS3BucketHelperListener;
        }

        /**
         * Both uploads must have answered; one missing URL makes the whole file a failure.
         */
        public boolean isSuccess() {
            return bucket_thumb_url != null && bucket_large_url != null;
        }

        public String getBucket_large_url() {
            return bucket_large_url;
        }

        @Override
        public String toString() {
            return "S3BucketFile{bucketPath=" + bucketPath + ", thumb=" + bucket_thumb_url + ", large=" + bucket_large_url + "}";
        }
    }

    public interface OnS3BucketHelperListener {
        void onUploadComplete(S3BucketFile s3BucketFile);
    }
}

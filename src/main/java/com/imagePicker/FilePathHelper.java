package com.imagePicker;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's Uri into a file path: a file Uri is its own path; any other (content)
 * Uri is copied into the app's cache folder first.
 */
public class FilePathHelper {

    /**
     * Null when the content can't be read.
     */
    public FileInformation getUriInformation(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInformation(uri.getPath());
        }
        String type = context.getContentResolver().getType(uri);
        String extension = type != null && type.endsWith("png") ? ".png" : ".jpg";
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return new FileInformation(file.getAbsolutePath());
    }
}

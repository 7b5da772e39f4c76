package com.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picked file on the device (its path), and the app's own files made from it.
 */
public class FileInformation {

    private final String filePath;

    public FileInformation(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * A path in the app's files folder for name (which may hold folders, e.g. "large/x") with the
     * extension of sourcePath (".jpg" when it has none); its folders are made.
     */
    public static String generateFilePath(Context context, String name, String sourcePath) {
        String fileName = new File(sourcePath).getName();
        int dot = fileName.lastIndexOf('.');
        File file = new File(context.getFilesDir(), name + (dot > 0 ? fileName.substring(dot) : ".jpg"));
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * "/a/b/photo.jpg" gives "photo".
     */
    public static String getFileNameWithOutExtenstion(String path) {
        String fileName = new File(path).getName();
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Writes this image, scaled down to fit maxWidth x maxHeight, as a JPEG at
     * generateFilePath(name) and returns that path; null when the image can't be read or written.
     */
    public String getBitmapPathForUpload(Context context, int maxWidth, int maxHeight, String name) {
        Bitmap bitmap = decodeScaled(filePath, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        String path = generateFilePath(context, name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The image at path, scaled down (keeping its shape) to fit maxWidth x maxHeight; null when it
     * can't be read.
     */
    public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}

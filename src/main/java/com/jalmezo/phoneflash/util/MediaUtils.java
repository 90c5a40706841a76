package com.jalmezo.phoneflash.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files for the media the user adds: thumbnails, picked files and camera shots.
 */
public class MediaUtils {

    /** Writes the bitmap as a JPEG to path; a null bitmap writes nothing. */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // This writes JPEG at quality 90. An IOException is only logged, so the caller cannot
            // tell that the write failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file path of a file:// Uri, or of a content:// Uri from MediaStore's data column. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (!"content".equalsIgnoreCase(uri.getScheme())) return null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A null or empty cursor gives null. Only the first row is read, and a missing data
            // column throws.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    /** Stores a camera shot in MediaStore and returns its Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Color_Phone", null);
        // insertImage returns null when the insert fails, and this method then returns null too.
        return url == null ? null : Uri.parse(url);
    }
}

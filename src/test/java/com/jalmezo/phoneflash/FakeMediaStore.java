/*
 * Stands in for the platform MediaStore in Robolectric tests, keeping images as a static list of
 * files whose index is the row id in content URIs. add registers an existing file and returns its
 * URI, and insert does the same for a fresh temp JPEG. openFile and query turn a URI back into
 * that file by parsing the id. onCreate empties the list, so each newly attached provider starts
 * with no rows.
 */
package com.jalmezo.phoneflash;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The phone's MediaStore, as test input: each inserted image is a file, its path in _data. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Shared by every instance and by the static add, since a file's position is its id; rows are
     * only appended between onCreate calls, and delete removes nothing.
     */
    static final List<File> files = new ArrayList<>();

    /** A picture already in the store, as the gallery app would hand it over. */
    static Uri add(File file) {
        files.add(file);
        // The id is the new file's index: the first file added after onCreate gets id 0, the next
        // gets id 1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
    }

    @Override
    public boolean onCreate() {
        files.clear();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            return add(File.createTempFile("camera", ".jpg"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An id with no file throws IndexOutOfBoundsException; parseMode turns strings such as "r"
        // or "rw" into the open flags.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        // Whatever projection or selection is asked for, the cursor has only the _data column,
        // with one row holding the file's path.
        cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri)).getPath()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Reports one row changed without storing anything from values.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}

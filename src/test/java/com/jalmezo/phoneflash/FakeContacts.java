/*
 * Stands in for the contacts provider with three fixed contacts. It answers the three queries the
 * app makes: all contacts with a has-number flag, the numbers of one contact id, and a reverse
 * lookup by number. Any other URI gets an empty cursor, and writes are ignored.
 */
package com.jalmezo.phoneflash;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts, as test input: Alice and Bob have a number, Carol has none. Like the real
 * provider, it refuses a reader without READ_CONTACTS.
 */
public class FakeContacts extends ContentProvider {

    /**
     * Each row holds an id, a display name and the number as typed; null means the contact has no
     * number.
     */
    static final String[][] CONTACTS = {{"1", "Alice", "555 12-34"}, {"2", "Bob", "+1 555-0100"}, {"3", "Carol", null}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading contacts requires READ_CONTACTS");
        }
        // This is read before any branch, so every URI queried here needs at least one path
        // segment.
        String path = uri.getPathSegments().get(0);
        MatrixCursor cursor;
        if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
            cursor = new MatrixCursor(new String[]{"_id", "has_phone_number"});
            // Only the flag is reported here; the number itself comes from the phone query below.
            for (String[] c : CONTACTS) cursor.addRow(new Object[]{c[0], c[2] == null ? "0" : "1"});
        } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
            cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            // args[0] is the contact id, so asking for Carol's id yields an empty cursor.
            for (String[] c : CONTACTS) if (c[0].equals(args[0]) && c[2] != null) cursor.addRow(new Object[]{c[2], c[1]});
        } else if (path.equals("phone_lookup")) {
            cursor = new MatrixCursor(new String[]{"display_name", "_id"});
            String number = uri.getLastPathSegment();
            for (String[] c : CONTACTS) {
                // Spaces and dashes are stripped from the stored number before the compare, so
                // "555 12-34" matches 5551234 and "+1 555-0100" matches +15550100, while 999
                // matches no row.
                if (c[2] != null && c[2].replaceAll("[ -]", "").equals(number)) cursor.addRow(new Object[]{c[1], c[0]});
            }
        } else {
            // One column and no rows, so any other query finds nothing.
            cursor = new MatrixCursor(new String[]{"data15"});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored, because the tests only read.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor reads by column name: getStringOrDefault() text, getIntOrDefault() int,
 * getLongOrDefault() long; getBoolean(index) a boolean.
 */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0 : getInt(index);
    }

    public long getLongOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? 0L : getLong(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}

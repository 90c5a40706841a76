/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement; bindLong(index, long) binds a number, bindStringOrNull(index, text) a text or NULL. */
public class DatabaseStatement {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Closes the statement after one run, unlike DBFlow, where the caller closes it; don't reuse
     * it.
     */
    public long executeInsert() {
        try {
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public long executeUpdateDelete() {
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}

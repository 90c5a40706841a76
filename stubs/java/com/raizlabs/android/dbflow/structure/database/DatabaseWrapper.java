/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** The open database that statements and queries run on. */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }
}

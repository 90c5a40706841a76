/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

/** tables(tables) empties each table. */
public class Delete {

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            SQLite.delete(table).where().execute();
        }
    }
}

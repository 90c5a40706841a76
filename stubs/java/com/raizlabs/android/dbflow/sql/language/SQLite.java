/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Entry to the queries: select() selects rows, selectCountOf() counts them, delete(table) deletes them. */
public class SQLite {

    /**
     * The properties are always ignored here, whereas DBFlow selects or counts the columns it is
     * given.
     */
    public static Select select(IProperty... properties) {
        return new Select("SELECT *");
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("SELECT COUNT(*)");
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE", table);
    }
}

/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

/** The start of a query; from(table) names its table. */
public class Select {

    private final String statement;

    Select(String statement) {
        this.statement = statement;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(statement, table);
    }
}

/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A query on one table; each where(conditions) gives a new query with those conditions. */
public class From<T> {

    final String statement;
    final Class<T> table;

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public List<T> queryList() {
        return new Where<T>(this, new SQLOperator[0]).queryList();
    }
}

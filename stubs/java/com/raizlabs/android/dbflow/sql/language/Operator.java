/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value. */
public class Operator implements SQLOperator {

    private final String column;
    private final Object value;

    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (value == null) {
            query.append('`').append(column).append("` IS NULL");
        } else {
            query.append('`').append(column).append("`=?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
    }
}

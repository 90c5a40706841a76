/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined with AND: clause() makes an empty group and and(op) adds to it. */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) query.append(" AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}

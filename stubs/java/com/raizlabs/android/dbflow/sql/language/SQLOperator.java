/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A condition of a WHERE clause; its values go into args, to be bound as parameters. */
public interface SQLOperator {

    /**
     * DBFlow writes values into the SQL text as literals, not into args.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}

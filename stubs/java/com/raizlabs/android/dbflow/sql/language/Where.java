/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query with its conditions, run with values bound as parameters: querySingle() the first row, hasData(db)
 * whether any row matches, queryList() every row, async().execute() a DELETE.
 */
public class Where<T> {

    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    private String sql(List<Object> args) {
        StringBuilder query = new StringBuilder(from.statement).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        for (int i = 0; i < conditions.length; i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private Cursor query(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String query = sql(args);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) values[i] = String.valueOf(args.get(i));
        return database.getDatabase().rawQuery(query, values);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = new FlowCursor(query(FlowManager.getWritableDatabase()))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean hasData(DatabaseWrapper database) {
        try (Cursor cursor = query(database)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** DBFlow runs this on its transaction queue; here the statement runs at once, in order. */
    public Where<T> async() {
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = sql(args);
        FlowManager.getWritableDatabase().getDatabase().execSQL(query, args.toArray());
    }
}

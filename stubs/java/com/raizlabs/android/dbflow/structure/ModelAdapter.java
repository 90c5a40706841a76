/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table. a() is the model class, b() the quoted table name, d() the
 * INSERT, e() the UPDATE, f() the DELETE and g() the CREATE TABLE statement; h() makes an empty
 * model.
 */
public abstract class ModelAdapter {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class a();

    public abstract String b();

    public abstract String d();

    public abstract String e();

    public abstract String f();

    public abstract String g();

    public abstract Object h();

    /** The condition that matches the model's row by its primary key. */
    public abstract OperatorGroup a(Object model);

    public abstract void a(ContentValues values, Object model);

    /** Binds the primary key to the DELETE statement. */
    public abstract void a(DatabaseStatement statement, Object model);

    /** Binds every column to the INSERT statement, from start + 1 on. */
    public abstract void a(DatabaseStatement statement, Object model, int start);

    public abstract void a(FlowCursor cursor, Object model);

    /** Whether the model's row is in the table. */
    public abstract boolean a(Object model, DatabaseWrapper wrapper);

    /** Binds every column, then the primary key, to the UPDATE statement. */
    public abstract void b(DatabaseStatement statement, Object model);
}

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
 * Maps one model class to its table: its quoted table name, its INSERT (the compiled statement),
 * UPDATE, DELETE and CREATE TABLE statements, and a new empty model.
 */
public abstract class ModelAdapter<TModel> {

    /**
     * The database definition is ignored in this stub; DBFlow keeps it for the adapter's table
     * configuration.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract TModel newInstance();

    /** The condition that matches the model's row by its primary key. */
    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract void bindToContentValues(ContentValues values, TModel model);

    /** Binds the primary key to the DELETE statement. */
    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    /** Binds every column to the INSERT statement, from start + 1 on. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    /** Whether the model's row is in the table. */
    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    /** Binds every column, then the primary key, to the UPDATE statement. */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);
}

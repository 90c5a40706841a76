/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** A model that saves and deletes its own row through its table's adapter. */
public class BaseModel {

    /** Updates the row when one with this primary key exists, else inserts it. */
    public boolean save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        DatabaseWrapper database = FlowManager.getWritableDatabase();
        if (adapter.exists(this, database)) {
            DatabaseStatement update = database.compileStatement(adapter.getUpdateStatementQuery());
            adapter.bindToUpdateStatement(update, this);
            return update.executeUpdateDelete() > 0;
        }
        DatabaseStatement insert = database.compileStatement(adapter.getCompiledStatementQuery());
        adapter.bindToInsertStatement(insert, this, 0);
        return insert.executeInsert() != -1;
    }

    public boolean delete() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        DatabaseStatement statement = FlowManager.getWritableDatabase().compileStatement(adapter.getDeleteStatementQuery());
        adapter.bindToDeleteStatement(statement, this);
        return statement.executeUpdateDelete() > 0;
    }
}

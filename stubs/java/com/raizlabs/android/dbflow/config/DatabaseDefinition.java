/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/** One database: its name, version and the model adapters of its tables. */
public abstract class DatabaseDefinition {

    final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }
}

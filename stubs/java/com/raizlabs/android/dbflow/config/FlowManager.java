/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Opens the app's database, as the generated {@link GeneratedDatabaseHolder} describes it, and
 * creates each table from its adapter's creation SQL.
 */
public final class FlowManager {

    private static Context application;
    private static DatabaseDefinition definition;
    private static DatabaseWrapper database;

    private FlowManager() {
    }

    /** Opens the database once for the application; a later call for it does nothing. */
    public static synchronized void init(Context context) {
        if (database != null && application == context.getApplicationContext()) return;
        application = context.getApplicationContext();
        final DatabaseDefinition def = new GeneratedDatabaseHolder();
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(),
                def.getDatabaseName() + ".db", null, def.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : def.adapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // This only reruns the creation queries, whereas DBFlow also runs the database's
                // migrations from oldVersion to newVersion.
                onCreate(db);
            }
        };
        definition = def;
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    public static DatabaseWrapper getWritableDatabase() {
        if (database == null) throw new IllegalStateException("FlowManager.init was not called");
        return database;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = definition == null ? null : (ModelAdapter<T>) definition.adapters.get(table);
        // DBFlow throws InvalidDBConfiguration for an unregistered model instead.
        if (adapter == null) throw new IllegalArgumentException("No table for " + table.getName());
        return adapter;
    }
}

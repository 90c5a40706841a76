package com.raizlabs.android.dbflow.config;

import com.jalmezo.phoneflash.database.BackgroundSavedAdapter;
import com.jalmezo.phoneflash.database.ContactColumns;
import com.jalmezo.phoneflash.database.PictureAdapter;
import com.jalmezo.phoneflash.database.VideoAdapter;

/**
 * The app's database as DBFlow's annotation processor would have generated it: its name, version
 * and the adapters of its four tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseDefinition {

    public GeneratedDatabaseHolder() {
        // There is one adapter per table. DBFlow does not know any table whose adapter is not
        // added here.
        addModelAdapter(new BackgroundSavedAdapter(this));
        addModelAdapter(new ContactColumns(this));
        addModelAdapter(new PictureAdapter(this));
        addModelAdapter(new VideoAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return "AppDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        // An existing database is upgraded only when this number is raised above the version it
        // was created with.
        return 1;
    }
}

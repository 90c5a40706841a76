/*
 * Stand-in for DBFlow (com.github.Raizlabs.DBFlow), which no registry here serves: a small
 * replacement over android.database.sqlite that keeps the member names this app calls.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/** A typed column; eq(value) is the condition column = value. */
public class Property<T> implements IProperty {

    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public Operator eq(T value) {
        return new Operator(name, value);
    }
}

package com.jalmezo.phoneflash.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps CachedBackground to the BackgroundSaved table, keyed by id alone. Every bind follows the
 * column order backgroundName, contactId, id.
 */
public final class BackgroundSavedAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  
  public static final Property<String> backgroundName = new Property(CachedBackground.class, "backgroundName");

  public static final Property<String> contactId = new Property(CachedBackground.class, "contactId");

  public static final Property<Integer> id = new Property(CachedBackground.class, "id");

  /**
   * Same column order as the SQL statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{backgroundName,contactId,id};

  @Override
  public OperatorGroup a(Object o) {
    return primaryConditionGroup((CachedBackground) o);
  }

  @Override
  public void a(ContentValues contentValues, Object o) {
    bindToContentValues(contentValues, (CachedBackground) o);
  }

  @Override
  public void a(DatabaseStatement statement, Object o) {
    bindToDeleteStatement(statement, (CachedBackground) o);
  }

  @Override
  public void a(DatabaseStatement statement, Object o, int start) {
    bindToInsertStatement(statement, (CachedBackground) o, start);
  }

  @Override
  public void a(FlowCursor cursor, Object o) {
    loadFromCursor(cursor, (CachedBackground) o);
  }

  @Override
  public boolean a(Object o, DatabaseWrapper wrapper) {
    return exists((CachedBackground) o, wrapper);
  }

  @Override
  public void b(DatabaseStatement statement, Object o) {
    bindToStatement(statement, (CachedBackground) o);
  }

  @Override
  public Object h() {
    return newInstance();
  }

  public BackgroundSavedAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CachedBackground> a() {
    return CachedBackground.class;
  }

  public final CachedBackground newInstance() {
    return new CachedBackground();
  }

  @Override
  public final String b() {
    return "`BackgroundSaved`";
  }

  public final void bindToContentValues(ContentValues contentValues,
      CachedBackground model) {
    contentValues.put("`backgroundName`", model.backgroundName);
    contentValues.put("`contactId`", model.contactId);
    contentValues.put("`id`", model.id);
  }

  /**
   * start shifts every position, so a start of 0 fills placeholders 1 to 3 of the INSERT.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, CachedBackground model,
      int start) {
    statement.b(1 + start, model.backgroundName);
    statement.b(2 + start, model.contactId);
    statement.a(3 + start, model.id);
  }

  /**
   * Four placeholders for the UPDATE: three SET values, then id again for the WHERE clause.
   */
  public final void bindToStatement(DatabaseStatement statement, CachedBackground model) {
    statement.b(1, model.backgroundName);
    statement.b(2, model.contactId);
    statement.a(3, model.id);
    statement.a(4, model.id);
  }

  /**
   * Only id identifies the row to delete.
   */
  public final void bindToDeleteStatement(DatabaseStatement statement, CachedBackground model) {
    statement.a(1, model.id);
  }

  @Override
  public final String d() {
    return "INSERT INTO `BackgroundSaved`(`backgroundName`,`contactId`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String e() {
    return "UPDATE `BackgroundSaved` SET `backgroundName`=?,`contactId`=?,`id`=? WHERE `id`=?";
  }

  @Override
  public final String f() {
    return "DELETE FROM `BackgroundSaved` WHERE `id`=?";
  }

  @Override
  public final String g() {
    // id is the primary key; the two text columns may hold NULL.
    return "CREATE TABLE IF NOT EXISTS `BackgroundSaved`(`backgroundName` TEXT, `contactId` TEXT, `id` INTEGER, PRIMARY KEY(`id`))";
  }

  public final void loadFromCursor(FlowCursor cursor, CachedBackground model) {
    model.backgroundName = cursor.a("backgroundName");
    model.contactId = cursor.a("contactId");
    model.id = cursor.b("id");
  }

  public final boolean exists(CachedBackground model, DatabaseWrapper wrapper) {
    return SQLite.b().a(CachedBackground.class).a(new SQLOperator[]{primaryConditionGroup(model)}).d(wrapper);
  }

  /**
   * Existence checks, updates and deletes all match on id only. Two models with the same id,
   * including the default 0, address one row.
   */
  public final OperatorGroup primaryConditionGroup(CachedBackground model) {
    OperatorGroup group = OperatorGroup.h();
    group.a(id.a(Integer.valueOf(model.id)));
    return group;
  }
}

/*
 * Maps CachedBackground objects to rows of the BackgroundSaved table for DBFlow, one row per id.
 * The three Property constants name the columns for typed queries. The SQL strings and the bind
 * methods list the same columns in the same order (backgroundName, contactId, id), so a
 * placeholder's position picks its value. Writes are prepared from the query strings and filled by
 * the matching bind method, and loadFromCursor reads rows back into a newInstance object. A new
 * column must go into every one of these lists at the same position.
 */
package com.jalmezo.phoneflash.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BackgroundSavedAdapter extends ModelAdapter<CachedBackground> {
  
  public static final Property<String> backgroundName = new Property(CachedBackground.class, "backgroundName");

  public static final Property<String> contactId = new Property(CachedBackground.class, "contactId");

  public static final Property<Integer> id = new Property(CachedBackground.class, "id");

  /**
   * Same order as the column lists in every SQL string below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{backgroundName,contactId,id};

  public BackgroundSavedAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CachedBackground> getModelClass() {
    return CachedBackground.class;
  }

  @Override
  public final CachedBackground newInstance() {
    return new CachedBackground();
  }

  @Override
  public final String getTableName() {
    return "`BackgroundSaved`";
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      CachedBackground model) {
    contentValues.put("`backgroundName`", model.backgroundName);
    contentValues.put("`contactId`", model.contactId);
    contentValues.put("`id`", model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CachedBackground model,
      int start) {
    // start shifts every index, so with start 0 the values fill placeholders 1 to 3 of the INSERT.
    statement.bindStringOrNull(1 + start, model.backgroundName);
    statement.bindStringOrNull(2 + start, model.contactId);
    statement.bindLong(3 + start, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CachedBackground model) {
    statement.bindStringOrNull(1, model.backgroundName);
    statement.bindStringOrNull(2, model.contactId);
    statement.bindLong(3, model.id);
    // Placeholder 4 is the WHERE key, and it gets the same id as the SET at 3, so the row keeps
    // its key.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CachedBackground model) {
    // The single placeholder of the DELETE is the id key.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BackgroundSaved`(`backgroundName`,`contactId`,`id`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BackgroundSaved` SET `backgroundName`=?,`contactId`=?,`id`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BackgroundSaved` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so two rows can't share an id.
    return "CREATE TABLE IF NOT EXISTS `BackgroundSaved`(`backgroundName` TEXT, `contactId` TEXT, `id` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CachedBackground model) {
    model.backgroundName = cursor.getStringOrDefault("backgroundName");
    model.contactId = cursor.getStringOrDefault("contactId");
    // A column missing from the cursor or holding NULL falls back to the cursor's default instead
    // of throwing.
    model.id = cursor.getIntOrDefault("id");
  }

  @Override
  public final boolean exists(CachedBackground model, DatabaseWrapper wrapper) {
    // Counts rows that match the id clause below, so whether the object exists depends on id
    // alone.
    return SQLite.selectCountOf().from(CachedBackground.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CachedBackground model) {
    OperatorGroup group = OperatorGroup.clause();
    group.and(id.eq(model.id));
    return group;
  }
}

/*
 * Maps ContactEntity objects to rows of the Contact table for DBFlow, keyed by the int id column.
 * Eight Property constants name the columns for typed queries. Every SQL string and bind method
 * walks the same eight columns in the same alphabetical order, so a value's position decides its
 * placeholder. Writes go through the prepared INSERT, UPDATE and DELETE strings, each filled by
 * its matching bind method, and reads fill a newInstance object in loadFromCursor. The boolean
 * selected field is kept as an INTEGER column named select, 1 for true and 0 for false.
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

public final class ContactColumns extends ModelAdapter<ContactEntity> {
  
  public static final Property<String> backgroundName = new Property(ContactEntity.class, "backgroundName");

  public static final Property<String> contactId = new Property(ContactEntity.class, "contactId");

  public static final Property<Integer> id = new Property(ContactEntity.class, "id");

  public static final Property<String> name = new Property(ContactEntity.class, "name");

  public static final Property<String> path = new Property(ContactEntity.class, "path");

  public static final Property<String> phone = new Property(ContactEntity.class, "phone");

  public static final Property<Boolean> select = new Property(ContactEntity.class, "select");

  public static final Property<String> type = new Property(ContactEntity.class, "type");

  /**
   * Same order as the column lists in the SQL strings: placeholder k takes the k-th entry.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{backgroundName,contactId,id,name,path,phone,select,type};

  public ContactColumns(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ContactEntity> getModelClass() {
    return ContactEntity.class;
  }

  @Override
  public final ContactEntity newInstance() {
    return new ContactEntity();
  }

  @Override
  public final String getTableName() {
    return "`Contact`";
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, ContactEntity model) {
    contentValues.put("`backgroundName`", model.backgroundName);
    contentValues.put("`contactId`", model.contactId);
    contentValues.put("`id`", model.id);
    contentValues.put("`name`", model.name);
    contentValues.put("`path`", model.path);
    contentValues.put("`phone`", model.phone);
    // selected goes in as 1 or 0, the same integers the bind methods use, so a row looks the same
    // whichever path wrote it.
    contentValues.put("`select`", model.selected ? 1 : 0);
    contentValues.put("`type`", model.type);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ContactEntity model,
      int start) {
    // start offsets every index; with start 0 the values fill placeholders 1 to 8 in column order.
    statement.bindStringOrNull(1 + start, model.backgroundName);
    statement.bindStringOrNull(2 + start, model.contactId);
    statement.bindLong(3 + start, model.id);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindStringOrNull(5 + start, model.path);
    statement.bindStringOrNull(6 + start, model.phone);
    statement.bindLong(7 + start, model.selected ? 1L : 0L);
    statement.bindStringOrNull(8 + start, model.type);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ContactEntity model) {
    statement.bindStringOrNull(1, model.backgroundName);
    statement.bindStringOrNull(2, model.contactId);
    statement.bindLong(3, model.id);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.path);
    statement.bindStringOrNull(6, model.phone);
    statement.bindLong(7, model.selected ? 1L : 0L);
    statement.bindStringOrNull(8, model.type);
    // Placeholder 9 is the WHERE key, and it gets the same id as the SET for id at 3, so the row
    // keeps its key.
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ContactEntity model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Contact`(`backgroundName`,`contactId`,`id`,`name`,`path`,`phone`,`select`,`type`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // select is backquoted here and in every other string because it is an SQL keyword.
    return "UPDATE `Contact` SET `backgroundName`=?,`contactId`=?,`id`=?,`name`=?,`path`=?,`phone`=?,`select`=?,`type`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Contact` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so each contact id can have at most one row.
    return "CREATE TABLE IF NOT EXISTS `Contact`(`backgroundName` TEXT, `contactId` TEXT, `id` INTEGER, `name` TEXT, `path` TEXT, `phone` TEXT, `select` INTEGER, `type` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ContactEntity model) {
    model.backgroundName = cursor.getStringOrDefault("backgroundName");
    model.contactId = cursor.getStringOrDefault("contactId");
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.path = cursor.getStringOrDefault("path");
    model.phone = cursor.getStringOrDefault("phone");
    // A missing column (index -1) or a NULL value makes selected false; otherwise the stored
    // integer is read as a boolean, so 1 loads as true.
    final int cur_select_ColumnIndex = cursor.getColumnIndex("select");
    if (cur_select_ColumnIndex == -1 || cursor.isNull(cur_select_ColumnIndex)) {
      model.selected = false;}
    else {
      model.selected = cursor.getBoolean(cur_select_ColumnIndex);
    }
    model.type = cursor.getStringOrDefault("type");
  }

  @Override
  public final boolean exists(ContactEntity model, DatabaseWrapper wrapper) {
    // Counts rows with this model's id; name, phone and the other fields play no part in whether
    // it exists.
    return SQLite.selectCountOf().from(ContactEntity.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Rows match on id only, the phone contact's id.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(ContactEntity model) {
    OperatorGroup group = OperatorGroup.clause();
    group.and(id.eq(model.id));
    return group;
  }
}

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
 * Maps ContactEntity to the Contact table, keyed by id. Every bind follows the column order
 * backgroundName, contactId, id, name, path, phone, select, type.
 */
public final class ContactColumns extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  
  public static final Property<String> backgroundName = new Property(ContactEntity.class, "backgroundName");

  public static final Property<String> contactId = new Property(ContactEntity.class, "contactId");

  public static final Property<Integer> id = new Property(ContactEntity.class, "id");

  public static final Property<String> name = new Property(ContactEntity.class, "name");

  public static final Property<String> path = new Property(ContactEntity.class, "path");

  public static final Property<String> phone = new Property(ContactEntity.class, "phone");

  /**
   * The column is named select while the field is selected; the binds and loadFromCursor connect
   * the two.
   */
  public static final Property<Boolean> select = new Property(ContactEntity.class, "select");

  public static final Property<String> type = new Property(ContactEntity.class, "type");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{backgroundName,contactId,id,name,path,phone,select,type};

  @Override
  public OperatorGroup a(Object o) {
    return primaryConditionGroup((ContactEntity) o);
  }

  @Override
  public void a(ContentValues contentValues, Object o) {
    bindToContentValues(contentValues, (ContactEntity) o);
  }

  @Override
  public void a(DatabaseStatement statement, Object o) {
    bindToDeleteStatement(statement, (ContactEntity) o);
  }

  @Override
  public void a(DatabaseStatement statement, Object o, int start) {
    bindToInsertStatement(statement, (ContactEntity) o, start);
  }

  @Override
  public void a(FlowCursor cursor, Object o) {
    loadFromCursor(cursor, (ContactEntity) o);
  }

  @Override
  public boolean a(Object o, DatabaseWrapper wrapper) {
    return exists((ContactEntity) o, wrapper);
  }

  @Override
  public void b(DatabaseStatement statement, Object o) {
    bindToStatement(statement, (ContactEntity) o);
  }

  @Override
  public Object h() {
    return newInstance();
  }

  public ContactColumns(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ContactEntity> a() {
    return ContactEntity.class;
  }

  public final ContactEntity newInstance() {
    return new ContactEntity();
  }

  @Override
  public final String b() {
    return "`Contact`";
  }

  public final void bindToContentValues(ContentValues contentValues, ContactEntity model) {
    contentValues.put("`backgroundName`", model.backgroundName);
    contentValues.put("`contactId`", model.contactId);
    contentValues.put("`id`", model.id);
    contentValues.put("`name`", model.name);
    contentValues.put("`path`", model.path);
    contentValues.put("`phone`", model.phone);
    // The boolean is stored as INTEGER 1 or 0.
    contentValues.put("`select`", model.selected ? 1 : 0);
    contentValues.put("`type`", model.type);
  }

  /**
   * With start 0 the values fill placeholders 1 to 8 of the INSERT.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, ContactEntity model,
      int start) {
    statement.b(1 + start, model.backgroundName);
    statement.b(2 + start, model.contactId);
    statement.a(3 + start, model.id);
    statement.b(4 + start, model.name);
    statement.b(5 + start, model.path);
    statement.b(6 + start, model.phone);
    statement.a(7 + start, model.selected ? 1L : 0L);
    statement.b(8 + start, model.type);
  }

  /**
   * Nine placeholders: eight SET values, then id for the WHERE clause.
   */
  public final void bindToStatement(DatabaseStatement statement, ContactEntity model) {
    statement.b(1, model.backgroundName);
    statement.b(2, model.contactId);
    statement.a(3, model.id);
    statement.b(4, model.name);
    statement.b(5, model.path);
    statement.b(6, model.phone);
    statement.a(7, model.selected ? 1L : 0L);
    statement.b(8, model.type);
    statement.a(9, model.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement, ContactEntity model) {
    statement.a(1, model.id);
  }

  @Override
  public final String d() {
    return "INSERT INTO `Contact`(`backgroundName`,`contactId`,`id`,`name`,`path`,`phone`,`select`,`type`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String e() {
    return "UPDATE `Contact` SET `backgroundName`=?,`contactId`=?,`id`=?,`name`=?,`path`=?,`phone`=?,`select`=?,`type`=? WHERE `id`=?";
  }

  @Override
  public final String f() {
    return "DELETE FROM `Contact` WHERE `id`=?";
  }

  @Override
  public final String g() {
    return "CREATE TABLE IF NOT EXISTS `Contact`(`backgroundName` TEXT, `contactId` TEXT, `id` INTEGER, `name` TEXT, `path` TEXT, `phone` TEXT, `select` INTEGER, `type` TEXT, PRIMARY KEY(`id`))";
  }

  public final void loadFromCursor(FlowCursor cursor, ContactEntity model) {
    model.backgroundName = cursor.a("backgroundName");
    model.contactId = cursor.a("contactId");
    model.id = cursor.b("id");
    model.name = cursor.a("name");
    model.path = cursor.a("path");
    model.phone = cursor.a("phone");
    // getColumnIndex returns -1 when the column is absent; both that case and a NULL value read as
    // false.
    final int cur_select_ColumnIndex = cursor.getColumnIndex("select");
    if (cur_select_ColumnIndex == -1 || cursor.isNull(cur_select_ColumnIndex)) {
      model.selected = false;}
    else {
      model.selected = cursor.d(cur_select_ColumnIndex);
    }
    model.type = cursor.a("type");
  }

  public final boolean exists(ContactEntity model, DatabaseWrapper wrapper) {
    return SQLite.b().a(ContactEntity.class).a(new SQLOperator[]{primaryConditionGroup(model)}).d(wrapper);
  }

  /**
   * Rows match on id only, the phone contact's id.
   */
  public final OperatorGroup primaryConditionGroup(ContactEntity model) {
    OperatorGroup group = OperatorGroup.h();
    group.a(id.a(Integer.valueOf(model.id)));
    return group;
  }
}

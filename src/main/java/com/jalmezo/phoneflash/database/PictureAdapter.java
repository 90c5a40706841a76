/*
 * Maps Picture objects to and from rows of the `Picture` table for DBFlow's ModelAdapter. Each
 * bind method writes the same four fields in the fixed column order delete, id, imageUrl, name
 * that the SQL strings list, and loadFromCursor reads them back by column name. The id-only
 * condition from getPrimaryConditionClause drives exists, while the update and delete statements
 * key their WHERE on id. The deleted flag is kept as INTEGER 1 or 0.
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

public final class PictureAdapter extends ModelAdapter<Picture> {

    /**
     * Column names are given as plain strings, so the model field deleted maps to the column
     * `delete` here.
     */
    public static final Property<Boolean> deleteProperty = new Property<>(Picture.class, "delete");
    public static final Property<Long> idProperty = new Property<>(Picture.class, "id");
    public static final Property<String> imageUrlProperty = new Property<>(Picture.class, "imageUrl");
    public static final Property<String> nameProperty = new Property<>(Picture.class, "name");
    /**
     * Entries follow the same column order as the insert and update statements.
     */
    public static final IProperty[] allProperties = new IProperty[]{deleteProperty, idProperty, imageUrlProperty, nameProperty};

    public PictureAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<Picture> getModelClass() {
        return Picture.class;
    }

    @Override
    public final Picture newInstance() {
        return new Picture();
    }

    @Override
    public final String getTableName() {
        return "`Picture`";
    }

    @Override
    public final void bindToContentValues(ContentValues values, Picture picture) {
        // Keys are backtick-quoted because delete is an SQL keyword, and the boolean becomes 1 or
        // 0 since SQLite has no boolean type.
        values.put("`delete`", Integer.valueOf(picture.isDeleted() ? 1 : 0));
        values.put("`id`", Long.valueOf(picture.getId()));
        values.put("`imageUrl`", picture.getImageUrl());
        values.put("`name`", picture.getName());
    }

    // Binds all columns followed by the id for the WHERE clause of the update statement
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Picture picture) {
        // Positions are 1-based and must match the SET order in getUpdateStatementQuery, so
        // reordering its columns means reordering these binds.
        statement.bindLong(1, picture.isDeleted() ? 1L : 0L);
        statement.bindLong(2, picture.getId());
        statement.bindStringOrNull(3, picture.getImageUrl());
        statement.bindStringOrNull(4, picture.getName());
        statement.bindLong(5, picture.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Picture picture, int index) {
        // Positions are offset by index, so with index 0 they fill the four ? of
        // getCompiledStatementQuery as 1 to 4 in column order.
        statement.bindLong(index + 1, picture.isDeleted() ? 1L : 0L);
        statement.bindLong(index + 2, picture.getId());
        statement.bindStringOrNull(index + 3, picture.getImageUrl());
        statement.bindStringOrNull(index + 4, picture.getName());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Picture picture) {
        // Fills the only ? in getDeleteStatementQuery.
        statement.bindLong(1, picture.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Picture picture) {
        // getColumnIndex returns -1 when the cursor lacks the column, and a missing or NULL value
        // loads as not deleted.
        int index = cursor.getColumnIndex("delete");
        if (index != -1 && !cursor.isNull(index)) {
            picture.setDeleted(cursor.getBoolean(index));
        } else {
            picture.setDeleted(false);
        }
        // The OrDefault getters let a row with missing or null columns still load instead of
        // failing.
        picture.setId(cursor.getLongOrDefault("id"));
        picture.setImageUrl(cursor.getStringOrDefault("imageUrl"));
        picture.setName(cursor.getStringOrDefault("name"));
    }

    @Override
    public final boolean exists(Picture picture, DatabaseWrapper wrapper) {
        // Selects by the id clause only.
        return SQLite.selectCountOf().from(Picture.class).where(getPrimaryConditionClause(picture)).hasData(wrapper);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Picture`(`delete`,`id`,`imageUrl`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Picture` SET `delete`=?,`id`=?,`imageUrl`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Picture` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on every open without error, and the primary key keeps each
        // id unique in the table.
        return "CREATE TABLE IF NOT EXISTS `Picture`(`delete` INTEGER, `id` INTEGER, `imageUrl` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Picture picture) {
        OperatorGroup group = OperatorGroup.clause();
        // A single equality on id, so a picture with id 1700 matches only the row where `id` is
        // 1700.
        group.and(idProperty.eq(picture.getId()));
        return group;
    }

}

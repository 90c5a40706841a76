package com.jalmezo.phoneflash.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps Picture to the `Picture` table. Column order is delete, id, imageUrl, name in every SQL
 * string, binder and property list, and all of them must change together.
 */
public final class PictureAdapter2 extends ModelAdapter {

    /**
     * The column is named "delete", not "deleted", matching the SQL below; renaming one side
     * breaks reads and writes.
     */
    public static final Property<Boolean> deleteProperty = new Property<>(Picture.class, "delete");
    public static final Property<Long> idProperty = new Property<>(Picture.class, "id");
    public static final Property<String> imageUrlProperty = new Property<>(Picture.class, "imageUrl");
    public static final Property<String> nameProperty = new Property<>(Picture.class, "name");
    /**
     * Same order as the INSERT and UPDATE column lists.
     */
    public static final IProperty[] allProperties = new IProperty[]{deleteProperty, idProperty, imageUrlProperty, nameProperty};

    public PictureAdapter2(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public OperatorGroup a(Object model) {
        return getPrimaryConditionClause((Picture) model);
    }

    @Override
    public void a(ContentValues values, Object model) {
        toContentValues(values, (Picture) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindIdToDeleteStatement(statement, (Picture) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int index) {
        bindStatementAt(statement, (Picture) model, index);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Picture) model);
    }

    @Override
    public boolean a(Object model, DatabaseWrapper wrapper) {
        return existsInDatabase((Picture) model, wrapper);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindToUpdateStatement(statement, (Picture) model);
    }

    @Override
    public final Class<Picture> a() {
        return Picture.class;
    }

    public final Picture createPicture() {
        return new Picture();
    }

    @Override
    public final String b() {
        return "`Picture`";
    }

    public final void toContentValues(ContentValues values, Picture picture) {
        // Booleans are stored as INTEGER 1 or 0, since SQLite has no boolean type.
        values.put("`delete`", Integer.valueOf(picture.isDeleted() ? 1 : 0));
        values.put("`id`", Long.valueOf(picture.getId()));
        values.put("`imageUrl`", picture.getImageUrl());
        values.put("`name`", picture.getName());
    }

    // Binds all columns followed by the id for the WHERE clause of the update statement
    public final void bindToUpdateStatement(DatabaseStatement statement, Picture picture) {
        // Positions 1 to 4 follow the SET list of the UPDATE string; position 5 is the WHERE id,
        // so a picture with id 7 binds 7 at both 2 and 5.
        statement.a(1, picture.isDeleted() ? 1L : 0L);
        statement.a(2, picture.getId());
        statement.b(3, picture.getImageUrl());
        statement.b(4, picture.getName());
        statement.a(5, picture.getId());
    }

    /**
     * Index is an offset, so with index 0 the four values land at 1 to 4, matching the four
     * placeholders of the INSERT.
     */
    public final void bindStatementAt(DatabaseStatement statement, Picture picture, int index) {
        statement.a(index + 1, picture.isDeleted() ? 1L : 0L);
        statement.a(index + 2, picture.getId());
        statement.b(index + 3, picture.getImageUrl());
        statement.b(index + 4, picture.getName());
    }

    public final void bindIdToDeleteStatement(DatabaseStatement statement, Picture picture) {
        statement.a(1, picture.getId());
    }

    public final void loadFromCursor(FlowCursor cursor, Picture picture) {
        // A missing or NULL delete column reads as not deleted, so rows from a table without that
        // column still load.
        int index = cursor.getColumnIndex("delete");
        if (index != -1 && !cursor.isNull(index)) {
            picture.setDeleted(cursor.d(index));
        } else {
            picture.setDeleted(false);
        }
        picture.setId(cursor.c("id"));
        picture.setImageUrl(cursor.a("imageUrl"));
        picture.setName(cursor.a("name"));
    }

    public final boolean existsInDatabase(Picture picture, DatabaseWrapper wrapper) {
        // Selects by the id clause only.
        return SQLite.b().a(Picture.class).a(new SQLOperator[]{this.getPrimaryConditionClause(picture)}).d(wrapper);
    }

    @Override
    public final String d() {
        return "INSERT INTO `Picture`(`delete`,`id`,`imageUrl`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final String e() {
        return "UPDATE `Picture` SET `delete`=?,`id`=?,`imageUrl`=?,`name`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `Picture` WHERE `id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS leaves an existing table untouched, so added columns are not created here
        // for databases that already hold the table.
        return "CREATE TABLE IF NOT EXISTS `Picture`(`delete` INTEGER, `id` INTEGER, `imageUrl` TEXT, `name` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Matches rows on id alone, the sole primary key column.
     */
    public final OperatorGroup getPrimaryConditionClause(Picture picture) {
        OperatorGroup group = OperatorGroup.h();
        group.a(idProperty.a(Long.valueOf(picture.getId())));
        return group;
    }

    @Override
    public Object h() {
        return this.createPicture();
    }
}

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
 * Maps Video to the `Video` table. Column order is delete, id, imageUrl, name, videoUrl across the
 * SQL strings, binders and property list, and changing one means changing all.
 */
public final class VideoAdapter extends ModelAdapter {

    /**
     * Column name is "delete" while the field is deleted; the SQL strings and loadFromCursor use
     * the same name.
     */
    public static final Property<Boolean> deleteProperty = new Property<>(Video.class, "delete");
    public static final Property<Long> idProperty = new Property<>(Video.class, "id");
    public static final Property<String> imageUrlProperty = new Property<>(Video.class, "imageUrl");
    public static final Property<String> nameProperty = new Property<>(Video.class, "name");
    public static final Property<String> videoUrlProperty = new Property<>(Video.class, "videoUrl");
    /**
     * Order matches the INSERT and UPDATE column lists.
     */
    public static final IProperty[] allProperties = new IProperty[]{deleteProperty, idProperty, imageUrlProperty, nameProperty, videoUrlProperty};

    public VideoAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public OperatorGroup a(Object model) {
        return getPrimaryConditionClause((Video) model);
    }

    @Override
    public void a(ContentValues values, Object model) {
        toContentValues(values, (Video) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model) {
        bindIdToDeleteStatement(statement, (Video) model);
    }

    @Override
    public void a(DatabaseStatement statement, Object model, int index) {
        bindStatementAt(statement, (Video) model, index);
    }

    @Override
    public void a(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Video) model);
    }

    @Override
    public boolean a(Object model, DatabaseWrapper wrapper) {
        return existsInDatabase((Video) model, wrapper);
    }

    @Override
    public void b(DatabaseStatement statement, Object model) {
        bindToUpdateStatement(statement, (Video) model);
    }

    @Override
    public final Class<Video> a() {
        return Video.class;
    }

    public final Video createVideo() {
        return new Video();
    }

    @Override
    public final String b() {
        return "`Video`";
    }

    public final void toContentValues(ContentValues values, Video video) {
        // Stored as INTEGER 1 or 0 because SQLite has no boolean column type.
        values.put("`delete`", Integer.valueOf(video.isDeleted() ? 1 : 0));
        values.put("`id`", Long.valueOf(video.getId()));
        values.put("`imageUrl`", video.getImageUrl());
        values.put("`name`", video.getName());
        values.put("`videoUrl`", video.getVideoUrl());
    }

    // Binds all columns followed by the id for the WHERE clause of the update statement
    public final void bindToUpdateStatement(DatabaseStatement statement, Video video) {
        // Positions 1 to 5 fill the SET list and 6 the WHERE id; a video with id 3 binds 3 at both
        // 2 and 6.
        statement.a(1, video.isDeleted() ? 1L : 0L);
        statement.a(2, video.getId());
        statement.b(3, video.getImageUrl());
        statement.b(4, video.getName());
        statement.b(5, video.getVideoUrl());
        statement.a(6, video.getId());
    }

    /**
     * Offset binding: with index 0 the five values occupy placeholders 1 to 5 of the INSERT.
     */
    public final void bindStatementAt(DatabaseStatement statement, Video video, int index) {
        statement.a(index + 1, video.isDeleted() ? 1L : 0L);
        statement.a(index + 2, video.getId());
        statement.b(index + 3, video.getImageUrl());
        statement.b(index + 4, video.getName());
        statement.b(index + 5, video.getVideoUrl());
    }

    public final void bindIdToDeleteStatement(DatabaseStatement statement, Video video) {
        statement.a(1, video.getId());
    }

    public final void loadFromCursor(FlowCursor cursor, Video video) {
        // Treats an absent or NULL delete column as false instead of failing on older rows.
        int index = cursor.getColumnIndex("delete");
        if (index != -1 && !cursor.isNull(index)) {
            video.setDeleted(cursor.d(index));
        } else {
            video.setDeleted(false);
        }
        video.setId(cursor.c("id"));
        video.setImageUrl(cursor.a("imageUrl"));
        video.setName(cursor.a("name"));
        video.setVideoUrl(cursor.a("videoUrl"));
    }

    public final boolean existsInDatabase(Video video, DatabaseWrapper wrapper) {
        // Existence is checked by id only.
        return SQLite.b().a(Video.class).a(new SQLOperator[]{this.getPrimaryConditionClause(video)}).d(wrapper);
    }

    @Override
    public final String d() {
        return "INSERT INTO `Video`(`delete`,`id`,`imageUrl`,`name`,`videoUrl`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String e() {
        return "UPDATE `Video` SET `delete`=?,`id`=?,`imageUrl`=?,`name`=?,`videoUrl`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `Video` WHERE `id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS keeps an existing table as it is, so this never adds a column to a table
        // already present.
        return "CREATE TABLE IF NOT EXISTS `Video`(`delete` INTEGER, `id` INTEGER, `imageUrl` TEXT, `name` TEXT, `videoUrl` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Condition on the single primary key column id.
     */
    public final OperatorGroup getPrimaryConditionClause(Video video) {
        OperatorGroup group = OperatorGroup.h();
        group.a(idProperty.a(Long.valueOf(video.getId())));
        return group;
    }

    @Override
    public Object h() {
        return this.createVideo();
    }
}

/*
 * Maps Video objects to and from rows of the `Video` table for DBFlow's ModelAdapter. Every bind
 * method writes the five fields in the fixed column order delete, id, imageUrl, name, videoUrl
 * that the SQL strings list, and loadFromCursor reads them back by column name. The id-only
 * condition from getPrimaryConditionClause is used by exists, while the update and delete
 * statements key their WHERE on id. The deleted flag is kept as INTEGER 1 or 0.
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

public final class VideoAdapter extends ModelAdapter<Video> {

    /**
     * The model field deleted maps to the column named `delete`; names are given as plain strings.
     */
    public static final Property<Boolean> deleteProperty = new Property<>(Video.class, "delete");
    public static final Property<Long> idProperty = new Property<>(Video.class, "id");
    public static final Property<String> imageUrlProperty = new Property<>(Video.class, "imageUrl");
    public static final Property<String> nameProperty = new Property<>(Video.class, "name");
    public static final Property<String> videoUrlProperty = new Property<>(Video.class, "videoUrl");
    /**
     * Entries follow the same column order as the insert and update statements.
     */
    public static final IProperty[] allProperties = new IProperty[]{deleteProperty, idProperty, imageUrlProperty, nameProperty, videoUrlProperty};

    public VideoAdapter(DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<Video> getModelClass() {
        return Video.class;
    }

    @Override
    public final Video newInstance() {
        return new Video();
    }

    @Override
    public final String getTableName() {
        return "`Video`";
    }

    @Override
    public final void bindToContentValues(ContentValues values, Video video) {
        // Keys are backtick-quoted because delete is an SQL keyword, and the boolean becomes 1 or
        // 0 since SQLite has no boolean type.
        values.put("`delete`", Integer.valueOf(video.isDeleted() ? 1 : 0));
        values.put("`id`", Long.valueOf(video.getId()));
        values.put("`imageUrl`", video.getImageUrl());
        values.put("`name`", video.getName());
        values.put("`videoUrl`", video.getVideoUrl());
    }

    // Binds all columns followed by the id for the WHERE clause of the update statement
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Video video) {
        // Positions are 1-based and follow the SET order of getUpdateStatementQuery, so the five
        // columns take 1 to 5 and the WHERE id takes 6.
        statement.bindLong(1, video.isDeleted() ? 1L : 0L);
        statement.bindLong(2, video.getId());
        statement.bindStringOrNull(3, video.getImageUrl());
        statement.bindStringOrNull(4, video.getName());
        statement.bindStringOrNull(5, video.getVideoUrl());
        statement.bindLong(6, video.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Video video, int index) {
        // Positions are offset by index, so with index 0 they fill the five ? of
        // getCompiledStatementQuery as 1 to 5 in column order.
        statement.bindLong(index + 1, video.isDeleted() ? 1L : 0L);
        statement.bindLong(index + 2, video.getId());
        statement.bindStringOrNull(index + 3, video.getImageUrl());
        statement.bindStringOrNull(index + 4, video.getName());
        statement.bindStringOrNull(index + 5, video.getVideoUrl());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Video video) {
        // Fills the only ? in getDeleteStatementQuery.
        statement.bindLong(1, video.getId());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Video video) {
        // getColumnIndex gives -1 when the cursor lacks the column, so a missing or NULL flag
        // loads as not deleted.
        int index = cursor.getColumnIndex("delete");
        if (index != -1 && !cursor.isNull(index)) {
            video.setDeleted(cursor.getBoolean(index));
        } else {
            video.setDeleted(false);
        }
        // The OrDefault getters let a row with missing or null columns still load rather than
        // throw.
        video.setId(cursor.getLongOrDefault("id"));
        video.setImageUrl(cursor.getStringOrDefault("imageUrl"));
        video.setName(cursor.getStringOrDefault("name"));
        video.setVideoUrl(cursor.getStringOrDefault("videoUrl"));
    }

    @Override
    public final boolean exists(Video video, DatabaseWrapper wrapper) {
        // Existence is checked by id only.
        return SQLite.selectCountOf().from(Video.class).where(getPrimaryConditionClause(video)).hasData(wrapper);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Video`(`delete`,`id`,`imageUrl`,`name`,`videoUrl`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Video` SET `delete`=?,`id`=?,`imageUrl`=?,`name`=?,`videoUrl`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Video` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation repeatable on every open, and the primary key keeps each
        // video id unique.
        return "CREATE TABLE IF NOT EXISTS `Video`(`delete` INTEGER, `id` INTEGER, `imageUrl` TEXT, `name` TEXT, `videoUrl` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Video video) {
        OperatorGroup group = OperatorGroup.clause();
        // One equality on id, so a video with id 1700 matches only the row whose `id` is 1700.
        group.and(idProperty.eq(video.getId()));
        return group;
    }

}

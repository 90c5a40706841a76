package com.jalmezo.phoneflash.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model for a stored picture; PictureAdapter2 maps it to the `Picture` table, where id is
 * the primary key and deleted is stored in a column named `delete`.
 */
public class Picture extends BaseModel {
    /**
     * Starts at 0, so every new instance has the same key until setId assigns another; an insert
     * of two unset pictures collides on the primary key.
     */
    private long id = 0;
    private String name;
    private String imageUrl;
    private boolean deleted;

    public Picture() {
    }

    public Picture(String name, String imageUrl, boolean deleted) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.deleted = deleted;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}

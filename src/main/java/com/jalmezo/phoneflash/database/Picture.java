package com.jalmezo.phoneflash.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model for a stored picture; PictureAdapter maps it to the `Picture` table, where id is
 * the primary key and deleted is stored in a column named `delete`.
 */
public class Picture extends BaseModel {
    /**
     * A new picture is keyed by the time it is made, so each saved picture has a row of its own
     * and they list in the order added; a loaded one gets its stored key through setId.
     */
    private long id = System.currentTimeMillis();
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

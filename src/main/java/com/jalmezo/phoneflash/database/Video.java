package com.jalmezo.phoneflash.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model for a stored video with a preview image; VideoAdapter maps it to the `Video` table,
 * with id as primary key and deleted stored in the `delete` column.
 */
public class Video extends BaseModel {
    /**
     * A new video is keyed by the time it is made, so each saved video has a row of its own and
     * they list in the order added; a loaded one gets its stored key through setId.
     */
    private long id = System.currentTimeMillis();
    private String name;
    private String videoUrl;
    private String imageUrl;
    private boolean deleted;

    public Video() {
    }

    public Video(String name, String videoUrl, String imageUrl, boolean deleted) {
        this.name = name;
        this.videoUrl = videoUrl;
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

    public String getVideoUrl() {
        return videoUrl;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}

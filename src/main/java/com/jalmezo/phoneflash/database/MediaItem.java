/*
 * Holds one media entry from the JSON list (name, type, thumbnail URL and file URL) and carries it
 * between Android components as a Parcelable. Gson fills the fields by their serialized names, so
 * the JSON key image lands in thumbUrl and source lands in fileUrl. The parcel constructor reads
 * the strings in the same order writeToParcel writes them.
 */
package com.jalmezo.phoneflash.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaItem implements Parcelable
{
    @SerializedName("name")
    String name;

    @SerializedName("type")
    String type;

    @SerializedName("image")
    String thumbUrl;


    @SerializedName("source")
    String fileUrl;

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has delete false.
     */
    public boolean delete;

    public MediaItem()
    {
        this.name = name;
    }

    public MediaItem(String type,String name, String thumbUrl, String fileUrl)
    {
        this.name = name;
        this.type = type;
        this.thumbUrl = thumbUrl;
        this.fileUrl = fileUrl;
    }
    public String getFileUrl()
    {
        return fileUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public String getType()
    {
        return type;
    }

    public boolean isDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    @Override
    public String toString()
    {
        return "Background{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", delete=" + delete +
                '}';
    }


    protected MediaItem(Parcel in)
    {
        // Reads must keep writeToParcel's order (name, thumbUrl, fileUrl, type), or values land in
        // the wrong fields.
        name = in.readString();
        thumbUrl = in.readString();
        fileUrl = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild objects from a parcel.
     */
    public static final Creator<MediaItem> CREATOR = new BackgroundCreator();

    static final class BackgroundCreator
            implements Creator<MediaItem>
    {

        @Override
        public MediaItem createFromParcel(Parcel source)
        {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size)
        {
            return new MediaItem[size];
        }

        BackgroundCreator()
        {
        }
    }



    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(thumbUrl);
        dest.writeString(fileUrl);
        dest.writeString(type);
    }
}

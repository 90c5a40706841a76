/*
 * Wraps the list of MediaItem objects that Gson reads from the results key of the media JSON. The
 * whole list can be parcelled, written and read as a typed list that is rebuilt with
 * MediaItem.CREATOR.
 */
package com.jalmezo.phoneflash.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MediaResponse implements Parcelable
{
    public static final Creator<MediaResponse> CREATOR = new BackgroundResponseCreator();

    @SerializedName("results")
    private ArrayList<MediaItem> backgrounds;

    protected MediaResponse(Parcel source)
    {
        // Each item is rebuilt by MediaItem.CREATOR, in the order writeTypedList wrote them.
        backgrounds = source.createTypedArrayList(MediaItem.CREATOR);
    }

    public ArrayList<MediaItem> getBackgrounds()
    {
        return backgrounds;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(backgrounds);
    }

    static final class BackgroundResponseCreator implements Creator<MediaResponse>
    {

        @Override
        public MediaResponse createFromParcel(Parcel source)
        {
            return new MediaResponse(source);
        }

        @Override
        public MediaResponse[] newArray(int size)
        {
            return new MediaResponse[size];
        }

        BackgroundResponseCreator()
        {
        }
    }
}

/*
 * Builds the video grid on top of AllAdapter. The videos stored in the local database come first,
 * then the server items typed "video". An "add video" cell is then inserted at position 1, and the
 * inherited ad row stays last. Type 2 is checked before the parent's rule, so position 1 gets its
 * own holder and binding, and every other position goes to AllAdapter.
 */
package com.jalmezo.phoneflash.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.colorscreen.phoneflash.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.database.Video;
import com.jalmezo.phoneflash.screens.MainScreen.MainScreenCallbacks.DataCallback;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

/**
 * Video grid: the user's own videos in front, then the server's videos, with the "add video" cell
 * (view type 2) at position 1 and the ad row last.
 */
public class VideoAdapter extends AllAdapter {

    public VideoAdapter(Context context, ArrayList<MediaItem> items, int itemSize, DataCallback listener) {
        super(context, ownVideosAndServerVideos(items), itemSize, listener);
        // Runs after the parent appended the ad item, so this insert shifts the ad item but keeps
        // it last. With 2 local and 3 server videos the order is local at 0, add cell at 1, local
        // at 2, server at 3 to 5 and ad at 6.
        this.items.add(1, new MediaItem("", "", "", ""));
    }

    private static ArrayList<MediaItem> ownVideosAndServerVideos(ArrayList<MediaItem> serverItems) {
        ArrayList<MediaItem> videos = new ArrayList<>();
        for (Video video : SQLite.select().from(Video.class).queryList()) {
            MediaItem mediaItem = new MediaItem("video", video.getName(), video.getImageUrl(), video.getVideoUrl());
            // Marks local videos so that the click callback receives true as their delete flag;
            // server items keep their own flag.
            mediaItem.setDelete(true);
            // Inserting each video at index 0 reverses the query order, so the last row read is
            // shown first.
            videos.add(0, mediaItem);
        }
        for (MediaItem item : serverItems) {
            if (item.getType().equals("video")) videos.add(item);
        }
        return videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 becomes the add cell even if it is also the last position.
        return position == 1 ? 2 : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new PictureAdapter.AddDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add, parent, false), context);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 2) {
            super.onBindViewHolder(holder, position);
            return;
        }
        PictureAdapter.AddDataHolder current = (PictureAdapter.AddDataHolder) holder;
        current.item.setBackgroundResource(R.drawable.bg_add_video);
        current.imgBackground.setBackgroundColor(Color.TRANSPARENT);
        current.txtAdd.setTypeface(fontName);
        current.txtAdd.setText(context.getString(R.string.add_video));
        current.imgBackground.getLayoutParams().width = itemSize / 2;
        // Sized like a content cell so that the add tile lines up with the rest of the grid.
        current.imgBackground.getLayoutParams().height = (itemSize * 2) / 3 + 20;
        // Starts the add flow instead of selecting an item, so no list or position is passed.
        RxView.clicks(current.imgBackground).subscribe(o -> listener.onAddClicked());
    }
}

package com.jalmezo.phoneflash.screens.MainScreen;

import java.util.ArrayList;

import com.jalmezo.phoneflash.database.MediaItem;

/**
 * Holds the callback interfaces used between MainActivity and the gallery fragments.
 */
public class MainScreenCallbacks {
    public MainScreenCallbacks() {
    }

    /**
     * Lets a loader hand back loaded media items, with a flag for whether to populate the pager.
     */
    public interface DataCallback {
        void onItemsLoaded(ArrayList<MediaItem> mediaItems, int numLoaded, boolean populatePager);
        void onAdLoaded();
    }

    /**
     * MainActivity implements this and passes itself to each fragment through setListener.
     */
    public interface MainScreenListener {

        void onVideoClicked(String typeClick, int numSlideClick);

        void onStateChanged(boolean onOff);

    }
}

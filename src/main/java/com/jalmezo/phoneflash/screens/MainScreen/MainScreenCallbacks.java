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
     * Lets a grid adapter report a tap on an item, with the list, its position and whether it may
     * be deleted, or a tap on the add cell.
     */
    public interface DataCallback {
        void onItemSelected(ArrayList<MediaItem> mediaItems, int position, boolean delete);
        void onAddClicked();
    }

    /**
     * MainActivity implements this and passes itself to each fragment through setListener.
     */
    public interface MainScreenListener {

        void onVideoClicked(String typeClick, int numSlideClick);

        void onStateChanged(boolean onOff);

    }
}

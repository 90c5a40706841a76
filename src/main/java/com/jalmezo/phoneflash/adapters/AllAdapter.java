/*
 * Turns a list of media items into a grid of image cells followed by one ad row. The constructor
 * copies the list and appends an empty item, so the last position maps to view type 1 and every
 * earlier position to type 0. onCreateViewHolder inflates the ad layout or a content cell by that
 * type, and onBindViewHolder fills only content cells. Each cell's click hands the whole list, its
 * position and the item's delete flag to the DataCallback. Subclasses share the fields and may
 * insert items after construction, so long as the appended ad item stays last.
 */
package com.jalmezo.phoneflash.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.colorscreen.phoneflash.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.screens.MainScreen.MainScreenCallbacks.DataCallback;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * Grid adapter of every item the server lists, then the ad row (view type 1, the last item).
 */
public class AllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final ArrayList<MediaItem> items;
    protected final DataCallback listener;
    protected final Context context;
    protected final int itemSize;
    protected final Typeface fontType, fontName;

    public AllAdapter(Context context, ArrayList<MediaItem> items, int itemSize, DataCallback listener) {
        this.context = context;
        this.itemSize = itemSize;
        this.listener = listener;
        // Copied so that the ad item, and any items a subclass inserts, never change the caller's
        // list.
        this.items = new ArrayList<>(items);
        // The trailing empty item is the ad row.
        this.items.add(new MediaItem());
        fontType = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
        fontName = Typeface.createFromAsset(context.getAssets(), "fonts/font2.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the ad row: with three server items the list holds four, and
        // position 3 is type 1.
        return position == items.size() - 1 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.ads_google, parent, false)) {
            };
        }
        return new PictureAdapter.ContentHolder(inflater.inflate(R.layout.item_grid_view, parent, false), context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // Ad rows get no binding, so their layout is shown as inflated.
            bindContentHolder((PictureAdapter.ContentHolder) holder, position, items.get(position));
        }
    }

    private void bindContentHolder(PictureAdapter.ContentHolder current, int position, MediaItem item) {
        current.txtPhone.setTypeface(fontType);
        current.txtName.setTypeface(fontName);
        // With itemSize 300 the image is 150 wide and (600 / 3) + 20 = 220 high, because the
        // integer division happens before the 20 is added.
        current.imgBackground.getLayoutParams().width = itemSize / 2;
        current.imgBackground.getLayoutParams().height = (itemSize * 2) / 3 + 20;
        current.txtTitle.setTypeface(fontName);
        current.txtTitle.setText("" + PermissionUtils.randomNumber());
        Glide.with(context).load(item.getThumbUrl()).thumbnail(0.001f).into(current.imgBackground);
        // CURRENT_URL holds the name of the applied item.
        if (Hawk.contains("CURRENT_URL")) {
            // Shows the tick only on the cell whose name equals the stored key; when the key is
            // absent, the tick's visibility is not touched.
            current.imgDone.setVisibility(Hawk.get("CURRENT_URL").equals(item.getName()) ? View.VISIBLE : View.GONE);
        }
        // The callback receives this adapter's own list, so position indexes the same list the
        // grid shows, ad item included.
        RxView.clicks(current.imgBackground).subscribe(o -> listener.onItemSelected(items, position, item.isDelete()));
    }
}

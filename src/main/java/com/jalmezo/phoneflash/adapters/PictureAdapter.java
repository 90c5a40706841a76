/*
 * Feeds a RecyclerView grid that mixes the pictures passed in, pictures read from the local
 * database, one add tile and one trailing ad slot. The constructor builds the list once: it keeps
 * the non-video items, prepends database pictures, puts a blank add placeholder at index 1 and
 * appends a blank ad item. getItemViewType maps a position to one of three holder codes, and both
 * onCreateViewHolder and onBindViewHolder switch on that code. Taps go to the DataCallback.
 */
package com.jalmezo.phoneflash.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.database.Picture;
import com.jalmezo.phoneflash.screens.MainScreen.MainScreenCallbacks.DataCallback;
import com.jalmezo.phoneflash.singleton.SharedInstance;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rendering depends on position, not content: index 1 is drawn as the add tile and the last
     * index as the ad slot.
     */
    private ArrayList<MediaItem> items;
    private DataCallback listener;
    private Context context;
    SharedInstance dataManager;
    private int itemSize;
    private Typeface fontType, fontName;

    private boolean ready = false;

    /**
     * listener and itemSize are set before filterAndAddItems, which queries the database on the
     * calling thread before the constructor returns.
     */
    public PictureAdapter(Context context, ArrayList<MediaItem> items, int itemSize, DataCallback listener) {
        this.context = context;
        this.itemSize = itemSize;
        this.listener = listener;
        this.items = new ArrayList<>();
        filterAndAddItems(items);

        // Both fonts are read from assets once and reused for every tile; a missing font file
        // makes createFromAsset throw.
        fontType = Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf");
        fontName = Typeface.createFromAsset(context.getAssets(), "fonts/font2.ttf");
        dataManager = SharedInstance.getInstance();
    }

    /**
     * Expects the "add" placeholder at index 1, or at index 0 when no server picture came first.
     */
    private void addDatabaseItems(List<Picture> list) {
        // Takes out the placeholder inserted by filterAndAddItems so it can be put back after the
        // database pictures are prepended.
        items.remove(Math.min(1, items.size() - 1));

        for (int i = 0; i < list.size(); i++) {
            Picture picture = list.get(i);
            MediaItem mediaItem = new MediaItem("image", picture.getName(), picture.getImageUrl(), picture.getImageUrl());
            mediaItem.setDelete(true);
            // Inserting each at the front reverses query order: pictures X then Y end up as Y, X.
            items.add(0, mediaItem);
        }
        // Worked example: with [A,P,B,C] after filtering, removal gives [A,B,C], database pictures
        // X then Y give [Y,X,A,B,C], and this insert at min(1,5)=1 gives [Y,P,X,A,B,C].
        items.add(Math.min(1, items.size()), new MediaItem("", "", "", ""));

        // This blank item becomes the ad slot, since getItemViewType gives the last position the
        // ad code.
        items.add(new MediaItem());
        // notify changes
        notifyDataSetChanged();
    }

    private void filterAndAddItems(ArrayList<MediaItem> newItems) {

        // remove all video items
        for (int i = 0; i < newItems.size(); i++) {
            // The caller's list is changed too: videos are removed from it, and i is stepped back
            // so the element sliding into slot i is not skipped. An item with a null type throws
            // here.
            if (newItems.get(i).getType().equals("video")) {
                newItems.remove(i);
                i--;
            } else {
                items.add(newItems.get(i));
            }
        }
        // Index 1, or 0 when every item was a video.
        items.add(Math.min(1, items.size()), new MediaItem("", "", "", ""));

        //query from database

        addDatabaseItems(SQLite.select().from(Picture.class).queryList());
    }


    @Override
    public int getItemViewType(int position) {
        // Position 1 is tested before the last-position check, so with only two items the last one
        // is still the add tile and no ad holder appears.
        switch (position) {
            case 1: // add item
                return 2;
            default:
                if (position == items.size() - 1) {
                    return 1;
                } else return 0;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                bindContentHolder(holder, position, item);
                break;
            case 1:
                // The cast holds because onCreateViewHolder builds an AdsHolder for code 1.
                AdsHolder adsHolder = (AdsHolder) holder;
                adsHolder.refresh();
                break;
            case 2:
                bindAddHolder(holder);
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                ContentHolder contentHolder = new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_view, parent, false), context);
                return contentHolder;
            case 1:
                AdsHolder adsHolder = new AdsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_google, parent, false), context);
                return adsHolder;
            case 2:
                AddDataHolder addDataHolder = new AddDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add, parent, false), context);
                return addDataHolder;
        }
        // Not reached for codes from getItemViewType, which only returns 0, 1 or 2.
        return null;
    }


    private void bindAddHolder(RecyclerView.ViewHolder holder) {
        AddDataHolder current = (AddDataHolder) holder;
        current.item.setBackgroundResource(R.drawable.bg_add_video);
        current.imgBackground.setBackgroundColor(Color.TRANSPARENT);

        // set typeface
        current.txtAdd.setTypeface(fontName);

        // set text
        current.txtAdd.setText(context.getString(R.string.add_picture));

        //set size
        current.imgBackground.getLayoutParams().width = itemSize / 2;
        // For itemSize 600 the background is 300 wide and 420 tall (400 + 20); integer division
        // drops remainders, so 601 gives the same 300 by 420.
        current.imgBackground.getLayoutParams().height = (itemSize * 2) / 3 + 20;

        // Each tap is forwarded to the listener through onAddClicked.
        RxView.clicks(current.imgBackground)
                .subscribe(this::onAddClicked);


    }

    private void onAddClicked(Object object) {
        listener.onAddClicked();
    }

    @SuppressLint("SetTextI18n")
    private void bindContentHolder(RecyclerView.ViewHolder holder, int position, MediaItem item) {
        ContentHolder current = (ContentHolder) holder;
        current.txtPhone.setTypeface(fontType);
        current.txtName.setTypeface(fontName);

        // set size
        current.imgBackground.getLayoutParams().width = itemSize / 2;
        current.imgBackground.getLayoutParams().height = (itemSize * 2) / 3 + 20;

        current.txtTitle.setTypeface(fontName);
        // The title comes from PermissionUtils.randomNumber() at each bind rather than from the
        // item.
        current.txtTitle.setText("" + PermissionUtils.randomNumber());

        // load image
        if (item.getThumbUrl().contains("/22.png") && item.getThumbUrl().contains("http://")) {
            // Plain http thumb URLs containing /22.png are skipped in favour of the file URL; in
            // both branches a copy at 0.1% size is requested as the first preview.
            Glide.with(context).load(item.getFileUrl()).thumbnail(0.001f).into(current.imgBackground);
        } else {
            Glide.with(context).load(item.getThumbUrl()).thumbnail(0.001f).into(current.imgBackground);
        }

        // The check mark shows on the item whose name equals the stored CURRENT_URL; with no
        // stored key, visibility stays as the recycled view last had it.
        if (Hawk.contains("CURRENT_URL")) {
            if (Hawk.get("CURRENT_URL").equals(item.getName())) {
                current.imgDone.setVisibility(View.VISIBLE);
            } else {
                current.imgDone.setVisibility(View.GONE);
            }
        }


        // The lambda captures this bind's position and item, so a tap reports the index the tile
        // had when it was bound.
        RxView.clicks(current.imgBackground).subscribe(o -> {
            onItemClicked(position, item, o);
        });

    }

    private void onItemClicked(int position, MediaItem item, Object object) {
        // The listener receives the whole list, the tapped index and the item's delete flag, which
        // addDatabaseItems sets on database pictures.
        listener.onItemSelected(items, position, item.isDelete());
    }

    /**
     * Loads a new ad view on every bind, replacing and destroying any previous one in the
     * container.
     */
    public class AdsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainAds)
        LinearLayout mainLayout;

        @BindView(R.id.native_ad_container_fb)
        LinearLayout nativeAdContainer;

        @BindView(R.id.native_ad_container_gg)
        LinearLayout nativeContainerGG;

        String placeholder = "";
        String adUnitId = "YOUR_AD_UNIT_ID";

        Context context;

        AdsHolder(View view, Context context) {
            super(view);
            this.context = context;
            // ButterKnife.bind fills the @BindView fields, so it must run before refresh reads
            // nativeContainerGG.
            ButterKnife.bind(this, view);

        }


        private void loadAd() {

            // A new medium-rectangle ad view is built for adUnitId and its request started before
            // it is swapped into the container.
            PublisherAdView gmobileAdView = new PublisherAdView(context);

            gmobileAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            gmobileAdView.setAdUnitId(adUnitId);

            // Start loading the ad.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            gmobileAdView.loadAd(adRequest);
            // Destroys and clears the previous ad view so rebinding neither stacks nor leaks ads.
            if (nativeContainerGG.getChildCount() > 0) {
                ((PublisherAdView) nativeContainerGG.getChildAt(0)).destroy();
            }
            nativeContainerGG.removeAllViews();
            nativeContainerGG.addView(gmobileAdView);

            gmobileAdView.setAdListener(new AdLoadListener());
        }

        void refresh() {
            loadAd();
        }

        class AdLoadListener extends AdListener {

            AdLoadListener() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure hides both containers, leaving the ad row with no visible content.
                nativeContainerGG.setVisibility(View.GONE);
                nativeAdContainer.setVisibility(View.GONE);


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // On success only nativeContainerGG shows; nativeAdContainer stays hidden in both
                // outcomes.
                nativeContainerGG.setVisibility(View.VISIBLE);
                nativeAdContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Holds one picture tile's views, filled by ButterKnife.bind from the inflated item_grid_view
     * row.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder {
        Context context;

        @BindView(R.id.item)
        RelativeLayout item;

        @BindView(R.id.img_background)
        RoundedImageView imgBackground;

        @BindView(R.id.img_done)
        ImageView imgDone;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtPhone)
        TextView txtPhone;

        @BindView(R.id.layoutBottom)
        RelativeLayout layoutBottom;

        @BindView(R.id.tv_title)
        TextView txtTitle;

        ContentHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AddDataHolder extends RecyclerView.ViewHolder {
        Context context;

        @BindView(R.id.item)
        RelativeLayout item;

        @BindView(R.id.img_background)
        RoundedImageView imgBackground;

        @BindView(R.id.img_add)
        ImageView imgAdd;

        @BindView(R.id.txt_add)
        TextView txtAdd;


        public AddDataHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            ButterKnife.bind(this, itemView);
        }
    }
}

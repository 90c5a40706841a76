/*
 * Loads the shared media list from the API into a two-column grid and turns a tap into a launch of
 * BackgroundPreviewActivity with a lock index. Each onResume runs checkNetwork, which either shows
 * a blocking retry/cancel dialog or calls initData, whose asynchronous callback builds a new
 * adapter and sets the static dataLoaded flag. The adapter reports taps to onItemSelected, which
 * reads the stored unlock flags to choose the lock index and passes it to openPreview. When
 * permissions are missing, openPreview saves the tap in fields so that onRequestPermissionsResult
 * can finish the launch later.
 */
package com.jalmezo.phoneflash.gallery;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmezo.phoneflash.adapters.AllAdapter;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.database.MediaResponse;
import com.jalmezo.phoneflash.screens.BackgroundPreviewScreen.BackgroundPreviewActivity;
import com.jalmezo.phoneflash.screens.MainScreen.MainScreenCallbacks;
import com.jalmezo.phoneflash.util.ApiClient;
import com.jalmezo.phoneflash.util.ApiService;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid of every media item from the shared media endpoint; a tap goes through onItemSelected, which
 * picks a lock index, then openPreview, which asks for storage and network permissions before
 * launching the preview.
 */
public class AllFragment extends Fragment implements MainScreenCallbacks.DataCallback {

    /**
     * Null until the first successful load; checkNetwork treats a null adapter as not loaded, and
     * onResume refreshes it only once it exists.
     */
    AllAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Set through setListener and possibly never set, so every use checks it for null.
     */
    MainScreenCallbacks.MainScreenListener listener;
    ProgressBar progressBar;
    /**
     * Static, so it outlives this fragment instance and is read by the other gallery tabs; once
     * true, onResume stops refetching unless a sibling tab has not loaded yet or this instance has
     * no list.
     */
    public static boolean dataLoaded = false;
    /**
     * selectedItem, showDelete, videoLock and position keep a pending tap while the permission
     * dialog is open; onRequestPermissionsResult reads them back.
     */
    MediaItem selectedItem;
    private GridLayoutManager layoutManager;

    private boolean showDelete = false;
    int videoLock = -1;
    /**
     * -1 means no pending tap, and onRequestPermissionsResult opens no preview while it holds that
     * value.
     */
    int position = -1;
    /**
     * Display width in pixels, filled in by initData and handed to the adapter.
     */
    int screenWidth = 0;

    /**
     * Also refetches when this tab is loaded but a sibling is not; for example, dataLoaded true,
     * adapter set and VideoFragment.dataLoaded false still lead to initData.
     */
    private void checkNetwork() {

        if (!isNetworkAvailable()) {
            // Not cancelable, so the user must pick retry or cancel; retry runs this check again
            // and can show the dialog again.
            new AlertDialog.Builder(this.getActivity())
                .setCancelable(false)
                .setTitle(R.string.no_internet_connection)
                .setPositiveButton(R.string.trygagain, (dialogInterface, i) -> onRetryClicked(dialogInterface, i))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .show();
        } else if (!dataLoaded || adapter == null) {
            initData();
        } else if (!VideoFragment.dataLoaded || !PictureFragment.dataLoaded) {
            initData();
        }
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        checkNetwork();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        // Cancel ends the whole process with status 1, not just the dialog.
        System.exit(1);
    }

    /**
     * Returns right after enqueuing the request; the grid is filled later in AllLoadCallback.
     */
    private void initData() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MediaResponse> call = apiService.getColorData();
        call.enqueue(new AllLoadCallback());
    }

    /**
     * An inner class rather than a static one, so it can reach the fragment's views, adapter and
     * flag.
     */
    class AllLoadCallback implements Callback<MediaResponse> {

        @Override
        public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
            // A response without a body, such as an error status, goes to onFailure with a null
            // throwable, so onFailure must not use t.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            // The spinner is hidden before the activity check, so it goes away even when the
            // result is then dropped.
            progressBar.setVisibility(View.GONE);
            ArrayList<MediaItem> mediaItemArrayList = response.body().getBackgrounds();
            // If the activity is gone when the response arrives, nothing is built and dataLoaded
            // stays false.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // Each load creates a new layout manager and adapter, which replace any earlier
                // list.
                layoutManager = new GridLayoutManager(getActivity(), 2);
                adapter = new AllAdapter(getActivity(), mediaItemArrayList, screenWidth, AllFragment.this);
                layoutManager.setSpanSizeLookup(new AllSpanSizeLookup());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // Stable IDs must be set before setAdapter, because RecyclerView rejects the
                // change once the adapter has observers.
                adapter.setHasStableIds(true);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);

                dataLoaded = true;
            }
        }

        /**
         * View type 1 takes both columns and every other type takes one; for types 1, 0, 0 the
         * first item fills a row and the next two share one.
         */
        class AllSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) != 1) return 1;
                return 2;
            }
        }

        /**
         * An error status or a failed request: the spinner stops and a toast says so; dataLoaded
         * stays false, so the next onResume tries again.
         */
        @Override
        public void onFailure(Call<MediaResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            // The toast uses the progress bar's view context instead of getActivity.
            Toast.makeText(progressBar.getContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
        }

    }

    private void bindViews(View parent) {
        recyclerView = parent.findViewById(R.id.gv_background);
        progressBar = parent.findViewById(R.id.progress_bar);
    }

    /**
     * In the granted branch the lock index goes straight into the intent; otherwise it is saved in
     * the videoLock field for the permission callback.
     */
    private void openPreview(MediaItem mediaItem, int position, boolean showDelete, int videoLock) {
        selectedItem = mediaItem;
        this.position = position;
        this.showDelete = showDelete;
        // The order matters: onRequestPermissionsResult reads grantResults[0] to [2] in this same
        // order.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
        if (
            ContextCompat.checkSelfPermission(this.getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.getContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.getContext(), permissions[2]) == PackageManager.PERMISSION_GRANTED
        ) {
            if (listener != null) listener.onVideoClicked("Fragment All", position);
            Intent intent = new Intent(this.getContext(), BackgroundPreviewActivity.class);
            intent.putExtra("image_click", position);
            // image_list holds only the tapped item, while image_click still carries its position
            // in the full grid.
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(mediaItem);
            intent.putExtra("image_list", mediaItems);
            if (showDelete) intent.putExtra("delete", true);
            // Always sent; -1 when no lock index was chosen.
            intent.putExtra("video_lock", videoLock);
            startActivity(intent);
        } else {
            this.videoLock = videoLock;
            requestPermissions(permissions, 1);
        }
    }

    /**
     * True when an active network is connected or connecting, false when there is no active
     * network; it needs an attached activity.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the gv_background and progress_bar ids that bindViews looks up.
        View rootView = inflater.inflate(R.layout.fragment_all, container, false);
        bindViews(rootView);
        setupListeners();
        return rootView;
    }

    private void setupListeners() {
    }

    /**
     * For a name containing "video", the rest of the name is read as a 1-based number; "video3"
     * gives vIndex 2, and with the flags "[0, 0, 1, 0]" getInt(2) is 1, so the lock index is -1.
     */
    @Override
    public void onItemSelected(ArrayList<MediaItem> items, int position, boolean showDelete) {
        MediaItem mediaItem = items.get(position);
        if (mediaItem.getName().contains("video")) {
            int vIndex = Integer.parseInt(mediaItem.getName().replace("video", "")) - 1;
            // The Hawk key "unlock" holds a JSON array as a string; an empty string means nothing
            // is stored yet.
            String unlock = Hawk.get("unlock", "");
            // Unlock flags of the four locked videos; 1 marks an unlocked one.
            if (unlock.length() == 0) unlock = "[0, 0, 0, 0]";
            try {
                JSONArray jsonArray = new JSONArray(unlock);
                if (jsonArray.getInt(vIndex) == 1) {
                    openPreview(mediaItem, position, showDelete, -1);
                } else {
                    // Indexes 0 to 3 map to themselves; any other index that is in range of the
                    // array and not marked 1 gets -1.
                    switch (vIndex) {
                        case 0:
                            openPreview(mediaItem, position, showDelete, 0);
                            break;
                        case 1:
                            openPreview(mediaItem, position, showDelete, 1);
                            break;
                        case 2:
                            openPreview(mediaItem, position, showDelete, 2);
                            break;
                        case 3:
                            openPreview(mediaItem, position, showDelete, 3);
                            break;
                        default:
                            openPreview(mediaItem, position, showDelete, -1);
                            break;

                    }
                }
            } catch (JSONException e) {
                // Malformed flags or an index outside the array, such as vIndex 6 against four
                // flags, land here with lock index -1.
                openPreview(mediaItem, position, showDelete, -1);
            }
        } else openPreview(mediaItem, position, showDelete, -1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // The launch needs all three grants, a pending tap and request code 1; grantResults is
            // read by index, in the order of the request in openPreview.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && position != -1 && requestCode == 1) {
                // The position is written to Hawk only on this path; the direct launch in
                // openPreview does not store it.
                Hawk.put("position", position);
                if (listener != null) listener.onVideoClicked("Fragment All", position);
                Intent intent = new Intent(this.getContext(), BackgroundPreviewActivity.class);
                intent.putExtra("image_click", position);
                ArrayList<MediaItem> mediaItems = new ArrayList<>();
                mediaItems.add(selectedItem);
                intent.putExtra("image_list", mediaItems);
                intent.putExtra("video_lock", videoLock);

                if (showDelete) {
                    intent.putExtra("delete", true);
                }

                // A non-empty file URL adds the "video" extra and an empty one adds "picture";
                // openPreview adds neither.
                if (selectedItem.getFileUrl().length() > 0) {
                    intent.putExtra("video", true);
                } else {
                    intent.putExtra("picture", true);
                }

                startActivity(intent);
            } else if (PermissionUtils.canAskAgain(this, permissions, grantResults)) {
                // A denial asks again only while the user may still be asked; after "don't ask
                // again" it ends here.
                requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE}, 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a lost connection brings the dialog back and an unloaded tab
        // retries the fetch.
        checkNetwork();
        if (adapter != null) {
            // Redraws the existing rows, for example after the unlock flags change, without
            // fetching again.
            adapter.notifyDataSetChanged();
        }
        // Sends the stored "status_on_off" value to the host only when the key exists.
        if (listener != null && Hawk.contains("status_on_off"))
            listener.onStateChanged(Hawk.get("status_on_off"));
    }

    public void setListener(MainScreenCallbacks.MainScreenListener mainListener) {
        listener = mainListener;
    }

    /**
     * This tab has no add action, so the callback does nothing here.
     */
    @Override
    public void onAddClicked() {
    }
}

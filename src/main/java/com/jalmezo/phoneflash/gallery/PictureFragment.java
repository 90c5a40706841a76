/*
 * Loads the same media list into a two-column grid for the picture tab and opens a chosen picture
 * in BackgroundPreviewActivity. onResume runs checkNetwork, which shows a blocking retry/cancel
 * dialog or calls initData when this tab's own flag or adapter shows no data. Taps and the add
 * button both need four permissions, camera included, and both request them with code 1. The two
 * cases are told apart by position: onAddClicked sets it to -1, so a later grant opens no preview.
 * onAddClicked clears dataLoaded and starts a chooser over the gallery picker and the camera.
 */
package com.jalmezo.phoneflash.gallery;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmezo.phoneflash.adapters.PictureAdapter;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picture tab: same load as AllFragment, but its taps need camera permission too, and onAddClicked
 * opens a gallery or camera chooser.
 */
public class PictureFragment extends Fragment implements MainScreenCallbacks.DataCallback {

    /**
     * Null until the first successful load.
     */
    PictureAdapter adapter;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ProgressBar progressBar;
    MainScreenCallbacks.MainScreenListener listener;
    /**
     * selectedItem, position and showDelete keep a tap while permissions are being asked for;
     * onRequestPermissionsResult reads them.
     */
    MediaItem selectedItem;
    /**
     * Static and read by AllFragment.checkNetwork; onAddClicked clears it so the list is fetched
     * again after a pick.
     */
    public static boolean dataLoaded = false;

    private boolean showDelete = false;
    /**
     * -1 means no pending tap; onAddClicked resets it to that value.
     */
    int position = -1;
    int screenWidth = 0;

    /**
     * Retry runs this check again, so the dialog keeps coming back until a network is found or the
     * user cancels.
     */
    private void checkNetwork() {
        if (!isNetworkAvailable()) {
            new AlertDialog.Builder(this.getActivity())
                .setCancelable(false)
                .setTitle(R.string.no_internet_connection)
                .setPositiveButton(R.string.trygagain, (dialogInterface, i) -> onRetryClicked(dialogInterface, i))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which))
                .show();
        } else if (!dataLoaded || adapter == null) {
            // Unlike AllFragment, this checks only its own flag and list.
            initData();
        }
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        checkNetwork();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
        // Cancel ends the whole process with status 1.
        System.exit(1);
    }

    /**
     * Records the screen width for the adapter and enqueues the request; the result arrives in
     * PictureLoadCallback.
     */
    private void initData() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<MediaResponse> call = apiService.getColorData();
        call.enqueue(new PictureLoadCallback());
    }

    class PictureLoadCallback implements Callback<MediaResponse> {

        @Override
        public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
            // A missing body, such as an error status, is handled as a failure with a null
            // throwable.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            progressBar.setVisibility(View.GONE);
            ArrayList<MediaItem> mediaItemArrayList = response.body().getBackgrounds();
            // With no live activity, nothing is built and dataLoaded stays false, so a later
            // resume fetches again.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // Unlike AllFragment, no fixed size or stable IDs are set on this grid.
                layoutManager = new GridLayoutManager(getActivity(), 2);
                adapter = new PictureAdapter(getActivity(), mediaItemArrayList, screenWidth, PictureFragment.this);
                layoutManager.setSpanSizeLookup(new PictureSpanSizeLookup());
                recyclerView.setLayoutManager(layoutManager);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);

                dataLoaded = true;
            }
        }

        class PictureSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

            /**
             * View type 1 fills both columns and every other type takes one.
             */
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
            Toast.makeText(progressBar.getContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
        }

    }

    private void bindViews(View parent) {
        recyclerView = parent.findViewById(R.id.gv_background);
        progressBar = parent.findViewById(R.id.progress_bar);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 419) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddClicked() {
        // Resetting position here makes a permission grant from this request open no preview.
        position = -1;
        String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(this.getContext(), permissions)) {
            // Cleared before the chooser opens, so the next onResume fetches the list again.
            dataLoaded = false;
            Intent intent = new Intent();
            // The URI flags let the picking app read and write the returned content.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent chooser = Intent.createChooser(intent, "Select or take a new Picture");
            // The camera capture intent appears as an extra choice next to the content picker.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            FragmentActivity activity = getActivity();
            activity.startActivityForResult(chooser, 888);
        } else {
            // Uses the same request code as taps; on a grant the callback opens neither a preview
            // nor the chooser, so the user has to press add again.
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_picture, container, false);
        bindViews(rootView);
        setupListeners();
        return rootView;
    }

    private void setupListeners() {
    }

    @Override
    public void onItemSelected(ArrayList<MediaItem> items, int position, boolean showDelete) {
        // The tap is saved before the permission check, so the callback can open the same item
        // later.
        selectedItem = items.get(position);
        this.position = position;
        this.showDelete = showDelete;
        String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA};
        // All four permissions, camera included, are needed before a picture preview opens.
        if (PermissionUtils.hasPermissions(this.getContext(), permissions)) {
            if (listener != null) listener.onVideoClicked("Fragment Picture", position);
            Intent intent = new Intent(this.getContext(), BackgroundPreviewActivity.class);
            intent.putExtra("image_click", position);
            // Every launch from this tab is flagged as a picture, whatever the item holds.
            intent.putExtra("picture", true);
            MediaItem mediaItem = items.get(position);
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(mediaItem);
            intent.putExtra("image_list", mediaItems);
            if (showDelete) intent.putExtra("delete", true);
            startActivity(intent);
        } else {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // Every result has to be granted, and the code must be 1, the code used both here and
            // by onAddClicked.
            if (PermissionUtils.allGranted(grantResults) && requestCode == 1) {
                // Skips the preview when the request came from onAddClicked, which sets position to
                // -1.
                if (position != -1) {
                    if (listener != null) listener.onVideoClicked("Fragment Picture", position);
                    Intent intent = new Intent(this.getContext(), BackgroundPreviewActivity.class);
                    intent.putExtra("image_click", position);
                    intent.putExtra("picture", true);
                    ArrayList<MediaItem> mediaItems = new ArrayList<>();
                    mediaItems.add(selectedItem);
                    intent.putExtra("image_list", mediaItems);
                    if (showDelete) {
                        intent.putExtra("delete", true);
                    }
                    startActivity(intent);
                }
            } else if (PermissionUtils.canAskAgain(this, permissions, grantResults)) {
                // A denial asks again only while the user may still be asked; after "don't ask
                // again" it ends here.
                requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.CAMERA}, 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; after onAddClicked has cleared dataLoaded, this triggers a fresh
        // fetch.
        checkNetwork();
        // Any exception from the refresh or the listener call is caught and dropped, so resume
        // goes on.
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if(Hawk.contains("status_on_off") && listener != null)
                listener.onStateChanged(Hawk.get("status_on_off"));
        } catch (Exception e) {
        }
    }

    /**
     * The host calls this to receive tap and state events; without it those events are skipped.
     */
    public void setListener(MainScreenCallbacks.MainScreenListener mainListener) {
        listener = mainListener;
    }
}

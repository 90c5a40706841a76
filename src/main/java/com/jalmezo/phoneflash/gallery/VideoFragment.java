/*
 * Shows a two-column grid of video backgrounds fetched from the network and starts the preview
 * screen for a picked video. onResume checks connectivity and, when needed, loads the list through
 * Retrofit; ResultCallback then builds the adapter and the layout. onItemSelected, the
 * DataCallback entry point, works out a lock value from the stored unlock flags and calls
 * openPreview. openPreview either starts BackgroundPreviewActivity or asks for four permissions
 * with request code 1. The tapped item, its position and the delete flag are kept in fields, so
 * onRequestPermissionsResult can open the same preview once the user grants the permissions.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmezo.phoneflash.adapters.VideoAdapter;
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
 * Grid of video backgrounds. A tap goes through onItemSelected, which picks a lock value and opens
 * BackgroundPreviewActivity once all four permissions are granted.
 */
public class VideoFragment extends Fragment implements MainScreenCallbacks.DataCallback {
    /**
     * This is static, so every instance shares it. It turns true only after a response is shown on
     * a live activity. Picking a video sets it false again, so the next connection check reloads
     * the list; an instance without a list loads it whatever the flag says.
     */
    public static boolean dataLoaded = false;
    RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    ProgressBar progressBar;
    private boolean delete = false;
    MainScreenCallbacks.MainScreenListener listener;
    int videoLock = -1;
    MediaItem selectedBackground;
    /**
     * Stays -1 until a tap is stored; while it is -1, onRequestPermissionsResult opens nothing.
     */
    int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        initViews(v);

        setupLayout();

        return v;
    }

    private void checkConnectionAndLoad() {
        // With no network the dialog can't be dismissed: Try again runs this check again, and
        // Cancel ends the process.
        if (!isNetworkAvailable()) {
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle(com.colorscreen.phoneflash.R.string.no_internet_connection)
                    .setPositiveButton(com.colorscreen.phoneflash.R.string.trygagain, (dialog, which) -> retryConnection(dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> exitApp(dialog, which))
                    .show();
        } else {
            if (!dataLoaded || adapter == null) loadVideos();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as available, so the check may pass
        // before traffic can flow.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    private void retryConnection(DialogInterface dialog, int which) {
        checkConnectionAndLoad();
    }

    private static void exitApp(DialogInterface dialog, int which) {
        // Exits the whole process with status 1, not only this screen.
        System.exit(1);
    }


    private void setupLayout() {

    }

    int screenWidth = 0;


    private void loadVideos() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is captured before the request and handed to the adapter built in
        // ResultCallback.
        screenWidth = metrics.widthPixels;
        // enqueue returns at once; the list appears only when ResultCallback runs.
        ApiClient.getClient().create(ApiService.class)
                .getColorData()
                .enqueue(new ResultCallback());
    }


    VideoAdapter adapter;

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.gv_background);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    /**
     * Stores the tap so a permission grant can resume it, then opens the preview or asks for
     * permissions; closeVideoLock is sent as the video_lock extra.
     */
    private void openPreview(MediaItem clickedItem, int clickedPosition, boolean delete, int closeVideoLock) {
        selectedBackground = clickedItem;
        position = clickedPosition;
        this.delete = delete;
        // onAddClicked and the result callback use the same four permissions; keep the three lists
        // in step.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(getContext(), permissions)) {

            if (listener != null) {
                listener.onVideoClicked("Fragment Video", clickedPosition);
            }
            Intent intent = new Intent(getContext(), BackgroundPreviewActivity.class);

            // Position 0 is sent as 1 and every other position as it is, so taps at 0 and at 1
            // both send image_click 1.
            intent.putExtra("image_click", clickedPosition == 0 ? clickedPosition + 1 : clickedPosition);
            intent.putExtra("video", true);
            // The preview gets a one-item list that holds just the tapped video.
            ArrayList<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(clickedItem);
            intent.putExtra("image_list", mediaItems);
            if (delete) {
                intent.putExtra("delete", true);
            }
            intent.putExtra("video_lock", closeVideoLock);
            startActivity(intent);
        } else {
            // Request code 1 is the value onRequestPermissionsResult checks before it resumes the
            // tap.
            requestPermissions(permissions, 1);
        }

    }

    @Override
    public void onItemSelected(ArrayList<MediaItem> backgrounds, int position, boolean delete) {
        MediaItem mediaItem = backgrounds.get(position);
        // Only names that contain video are checked for a lock; all others open with -1.
        if (mediaItem.getName().contains("video")) {
            // The number left after removing video becomes a zero-based index: video3 gives 3 - 1
            // = 2.
            int index = Integer.parseInt(mediaItem.getName().replace("video", "")) - 1;
            // Stored unlock flags, one per video; 1 means unlocked
            String s = Hawk.get("unlock", "");
            // With no stored flags, all four videos count as locked.
            if (s.length() == 0) s = "[0, 0, 0, 0]";
            try {
                JSONArray jsonArray = new JSONArray(s);
                // An index outside the array throws JSONException, and the catch below opens the
                // preview with -1.
                int videoState = jsonArray.getInt(index);
                if (videoState == 1) {
                    openPreview(mediaItem, position, delete, -1);
                } else {
                    // A locked video at index 0 to 3 passes its own index as the lock value. For
                    // example, video2 with flags [1, 0, 0, 0] gives index 1, which reads 0, so the
                    // lock value is 1. Any other index gets -1.
                    switch (index) {
                        case 0:
                            openPreview(mediaItem, position, delete, 0);
                            break;
                        case 1:
                            openPreview(mediaItem, position, delete, 1);
                            break;

                        case 2:
                            openPreview(mediaItem, position, delete, 2);
                            break;

                        case 3:
                            openPreview(mediaItem, position, delete, 3);
                            break;

                        default:
                            openPreview(mediaItem, position, delete, -1);
                            break;
                    }
                }
            } catch (JSONException e) {
                openPreview(mediaItem, position, delete, -1);
            }
        } else {
            openPreview(mediaItem, position, delete, -1);
        }
    }

    @Override
    public void onAddClicked() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA};
        if (PermissionUtils.hasPermissions(getContext(), permissions)) {
            dataLoaded = false;
            Intent pickIntent = new Intent();
            pickIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            );

            pickIntent.setType("video/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);

            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            // The chooser offers the content picker for any video type, with camera recording
            // added as an extra choice.
            Intent chooserIntent = Intent.createChooser(pickIntent, "Open camera or select a new video");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takeVideoIntent});

            // Started from the activity with request code 999, so the result goes to the
            // activity's onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(chooserIntent, 999);
        } else {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        // Resumes only for request code 1 with every permission granted, and only if a tap stored
        // a position. A denial asks for the four permissions again only while the user may still
        // be asked; after "don't ask again" it ends here.
        if (PermissionUtils.allGranted(grantResults) && requestCode == 1) {
            if (position != -1) {
                if (listener != null) {
                    listener.onVideoClicked("Fragment Video", position);
                }
                Intent intent = new Intent(getContext(), BackgroundPreviewActivity.class);
                // Same image_click rule as in openPreview: 0 is sent as 1.
                intent.putExtra("image_click", position == 0 ? position + 1 : position);
                intent.putExtra("video", true);
                ArrayList<MediaItem> mediaItems = new ArrayList<>();
                // selectedBackground is the item stored by the last openPreview call.
                mediaItems.add(selectedBackground);
                intent.putExtra("image_list", mediaItems);
                intent.putExtra("video_lock", videoLock);

                if (delete) {
                    intent.putExtra("delete", true);
                }
                startActivity(intent);
            }
        } else if (PermissionUtils.canAskAgain(this, permissions, grantResults)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA}, 1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the preview or the picker rechecks the network
        // and reloads the list when needed.
        checkConnectionAndLoad();

        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // Forwards the saved on/off status to the listener; any exception in this block, from
            // Hawk or the adapter, is swallowed so resume goes on.
            if (Hawk.contains("status_on_off") && listener != null) {
                listener.onStateChanged(Hawk.get("status_on_off"));
            }
        } catch (Exception e) {

        }
    }

    public void setListener(MainScreenCallbacks.MainScreenListener listener) {
        // Without a listener, taps still open the preview, but nothing is reported and the status
        // is not forwarded.
        this.listener = listener;
    }

    // Items of view type 1 span both grid columns, all others one
    GridLayoutManager.SpanSizeLookup getSpan = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The grid calls this for each position; with two columns, a span of 2 fills a whole
            // row.
            if (adapter.getItemViewType(position) != 1) {
                return 1;
            }
            return 2;
        }
    };

    /**
     * Handles the list request. On failure or an error status the spinner stops and a toast says
     * so; dataLoaded stays false and the next connection check retries.
     */
    class ResultCallback implements Callback<MediaResponse> {

        @Override
        public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
            // A null body, as on an error status, is handled as a failure with no Throwable.
            if (response.body() == null) {
                onFailure(call, null);
                return;
            }
            progressBar.setVisibility(View.GONE);
            ArrayList<MediaItem> backgrounds = response.body().getBackgrounds();
            // A missing or destroyed activity drops the result and leaves dataLoaded false.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // The layout manager and the adapter are rebuilt on each response, replacing any
                // earlier list.
                layoutManager = new GridLayoutManager(getActivity(), 2);

                adapter = new VideoAdapter(getActivity(), backgrounds, screenWidth, VideoFragment.this);

                // The span lookup must be set before the grid lays out, because it reads the
                // adapter assigned just above.
                layoutManager.setSpanSizeLookup(getSpan);
                recyclerView.setLayoutManager(layoutManager);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                // This is the only place dataLoaded becomes true, after the list is on screen.
                dataLoaded = true;
            }
        }

        @Override
        public void onFailure(Call<MediaResponse> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            // The toast uses the progress bar's context, so it needs no activity reference.
            Toast.makeText(progressBar.getContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Robolectric tests of the main screen's three tabbed grids (videos in tab 0, pictures in tab 1):
 * how items added through the chooser are ordered, how a failed load or an offline network is
 * shown, and which cell carries the applied tick. Each test starts from Host.prepare with storage,
 * network and camera permissions granted. Helpers bind single cells straight from the adapter,
 * write small files into the app's files directory, and run the add cell's chooser round trip by
 * pausing the activity, delivering the result and resuming.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.adapters.PictureAdapter;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.database.Video;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.host.MediaServer;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * PreviewTest reuses this array and compares it to the requested one element by element, so
     * the order matters; index 0 is the storage permission those tests deny.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA};

    Application app;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Binds the grid's item at position into a new holder, as the grid does when it shows it. */
    static View cell(RecyclerView grid, int position) {
        // The holder is made and bound straight from the adapter, so a cell at any position can be
        // inspected even though the grid is never laid out.
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is just the name's bytes, enough to give each file distinct, non-empty
            // data.
            out.write(name.getBytes());
        }
        return file;
    }

    /** Taps the add cell of a tab and answers the chooser it opens with the given result. */
    static void addThroughChooser(ActivityController<MainActivity> main, int tab, int code, Intent result) throws Exception {
        // Position 1 holds the add cell, as the empty second name in the expected lists shows.
        assertTrue(cell(Host.grid(main.get(), tab), 1).findViewById(R.id.img_background).performClick());
        ShadowActivity.IntentForResult chooser = shadowOf(main.get()).getNextStartedActivityForResult();
        // The request code tells the tabs apart: 999 for videos and 888 for pictures in the calls
        // below.
        assertEquals(code, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The pause and resume around receiveResult mirror coming back from the chooser, so the
        // result is delivered while the activity is not in front.
        main.pause();
        shadowOf(main.get()).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        main.resume();
        // Gives the added item time to be stored before the caller checks the grid.
        Host.idleFor(200);
    }

    @Test
    public void addedVideosComeFirstWithTheAddCellAtPositionOne() throws Exception {
        ActivityController<MainActivity> main = Host.launch();
        addThroughChooser(main, 0, 999, new Intent().setData(Uri.fromFile(file("clip1.mp4"))));
        addThroughChooser(main, 0, 999, new Intent().setData(Uri.fromFile(file("clip2.mp4"))));
        // Five items before these adds, plus two added clips, gives the 7 that are awaited.
        Host.idleUntil(() -> Host.grid(main.get(), 0).getAdapter().getItemCount() == 7);
        // Added clips are named Color_Phone_ with a counter and listed newest first. The add cell
        // stays at position 1 even though it falls between them, and the three remote videos and a
        // trailing empty cell follow.
        assertEquals(Arrays.asList("Color_Phone_1", "", "Color_Phone_0", "video1", "video2", "video3", ""),
                Host.names(Host.grid(main.get(), 0)));

        // Attaching the provider runs onCreate, which empties the shared list, so clip3 is the
        // only row and gets id 0.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File clip = file("clip3.mp4");
        long id = ContentUris.parseId(FakeMediaStore.add(clip));
        // A documents URI whose last segment is "video:" plus the id, with the colon escaped as
        // %3A; the check below expects it resolved through the fake store's _data column to
        // clip3's path.
        addThroughChooser(main, 0, 999, new Intent().setData(
                Uri.parse("content://com.android.providers.media.documents/document/video%3A" + id)));
        // Row index 2 of the Video table is taken as the third clip added in this test.
        Video picked = SQLite.select().from(Video.class).queryList().get(2);
        assertEquals(clip.getPath(), picked.getVideoUrl());
    }

    @Test
    public void pictureGridOfOnlyVideosStillHoldsTheAddCell() throws Exception {
        // A single item of type "video" handed to the picture adapter.
        ArrayList<MediaItem> videos = new ArrayList<>(Arrays.asList(new MediaItem("video", "video1", "", "")));
        RecyclerView grid = new RecyclerView(app);
        grid.setAdapter(new PictureAdapter(app, videos, 300, null));
        // The video shows with an empty name at 0, and position 1 is still the add cell, whose
        // view type is 2.
        assertEquals(Arrays.asList("", ""), Host.names(grid));
        assertEquals(2, grid.getAdapter().getItemViewType(1));
    }

    @Test
    public void serverErrorStopsEachTabsSpinnerAndSaysSo() throws Exception {
        // With the API base set to a path on the stub server that has no content, each of the
        // three tabs fails its load and toasts once, so three toasts mean all have failed.
        System.setProperty("phoneflash.api.url", MediaServer.URL + "missing/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        for (int tab = 0; tab < 3; tab++) {
            // A failed tab leaves its grid without an adapter and hides the progress bar next to
            // the grid in its parent.
            assertEquals(null, Host.grid(main, tab).getAdapter());
            assertEquals(View.GONE, ((View) Host.grid(main, tab).getParent()).findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void aSecondMainScreenLoadsItsOwnTabs() throws Exception {
        // The first screen stays alive; the second must still fill all three of its own grids,
        // which idleUntil waits for.
        Host.launch();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleUntil(() -> Host.grid(second, 0).getAdapter() != null && Host.grid(second, 1).getAdapter() != null
                && Host.grid(second, 2).getAdapter() != null);
    }

    @Test
    public void addedPicturesFromFilesContentAndCameraComeFirst() throws Exception {
        // Attached before launch, so both the b.png content URI and the camera insert resolve
        // through the fake store.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        ActivityController<MainActivity> main = Host.launch();
        addThroughChooser(main, 1, 888, new Intent().setData(Uri.fromFile(file("a.png"))));
        addThroughChooser(main, 1, 888, new Intent().setData(FakeMediaStore.add(file("b.png"))));
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // No data URI, only a bitmap under the "data" extra, the way a camera capture returns a
        // thumbnail.
        addThroughChooser(main, 1, 888, new Intent().putExtra("data", shot));
        // This file is never written, so the add fails with a toast and adds nothing.
        addThroughChooser(main, 1, 888, new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "gone.png"))));
        assertEquals("File picture not found", ShadowToast.getTextOfLatestToast());
        Host.idleUntil(() -> Host.grid(main.get(), 1).getAdapter().getItemCount() == 8);
        List<String> names = Host.names(Host.grid(main.get(), 1));
        // Names are "picture_" plus the file name. The camera shot was stored through insert,
        // whose temp file name has a random middle, so only the prefix is fixed.
        assertTrue(names.get(0), names.get(0).startsWith("picture_camera"));
        // 8 items: the camera shot, the add cell, b then a (newest first), three remote pictures
        // and a trailing empty cell; gone.png does not appear.
        assertEquals(Arrays.asList("", "picture_b.png", "picture_a.png", "picture1", "picture2", "picture3", ""),
                names.subList(1, 8));
    }

    @Test
    public void offlineTabsAskToTryAgain() throws Exception {
        // The current network info is saved so it can be restored later; a null active network
        // makes each of the three tabs show an offline dialog.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        assertEquals(3, dialogs.size());
        ((AlertDialog) dialogs.remove(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(200);
        // Tapping the positive button of the first dialog while still offline brings up a fresh
        // dialog, so the count rises to 4 and the new one takes the tapped one's place in the
        // list.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        dialogs.add((Dialog) ShadowDialog.getLatestDialog());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the positive button of each of the three open dialogs retries its tab, and
        // all three grids then get adapters.
        for (Dialog dialog : dialogs) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Host.idleUntil(() -> Host.grid(main, 0).getAdapter() != null && Host.grid(main, 1).getAdapter() != null
                && Host.grid(main, 2).getAdapter() != null);
    }

    @Test
    public void appliedItemIsTickedInEveryTab() throws Exception {
        // The tick follows the Hawk value CURRENT_URL. With "video2", cell 2 of the video tab and
        // cell 1 of tab 2 are ticked, and their neighbours and the picture tab's cell 2 are not.
        Hawk.put("CURRENT_URL", "video2");
        ActivityController<MainActivity> main = Host.launch();
        assertEquals(View.VISIBLE, cell(Host.grid(main.get(), 0), 2).findViewById(R.id.img_done).getVisibility());
        assertEquals(View.GONE, cell(Host.grid(main.get(), 0), 3).findViewById(R.id.img_done).getVisibility());
        assertEquals(View.VISIBLE, cell(Host.grid(main.get(), 2), 1).findViewById(R.id.img_done).getVisibility());
        assertEquals(View.GONE, cell(Host.grid(main.get(), 1), 2).findViewById(R.id.img_done).getVisibility());
        // cell binds a new holder on every call, so the changed value shows on the picture tab's
        // cell 2 without reloading the screen.
        Hawk.put("CURRENT_URL", "picture2");
        assertEquals(View.VISIBLE, cell(Host.grid(main.get(), 1), 2).findViewById(R.id.img_done).getVisibility());
    }
}

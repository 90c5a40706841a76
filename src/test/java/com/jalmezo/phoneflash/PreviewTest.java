/*
 * Robolectric tests of the preview screen opened from a grid cell. They cover the permission
 * prompts on a tap, downloading remote videos and pictures into the public Downloads folder, and
 * reporting failed or missing media. They also cover blocking apply and contact while a download
 * runs, the permission chain behind apply, and deleting an item the user added. Items reach the
 * preview as a parcelable list under "image_list" with the tapped index under "image_click",
 * either from a real grid tap or built directly by previewOf. Shared helpers answer the overlay
 * and notification-listener settings in order and find the activity started for a given request
 * code.
 */
package com.jalmezo.phoneflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.colorscreen.phoneflash.R;
import com.jalmezo.phoneflash.adapters.TabPagerAdapter;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.host.Host;
import com.jalmezo.phoneflash.screens.Ads.AdsPreview;
import com.jalmezo.phoneflash.screens.BackgroundPreviewScreen.BackgroundPreviewActivity;
import com.jalmezo.phoneflash.screens.MainScreen.MainActivity;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * The phone permissions the apply button requests, in request order; new int[4] grants all
     * four.
     */
    static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    static File download(String folder, String file) {
        // Downloads are saved under Downloads/JalmeZo/ plus a folder and file name, with Videos or
        // Pictures as the folder in these tests.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "JalmeZo/" + folder + "/" + file);
    }

    /** Starts the app and taps the item at position of a tab's grid, with its permissions granted. */
    static ActivityController<BackgroundPreviewActivity> open(int tab, int position) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GalleryTest.PERMISSIONS);
        MainActivity main = Host.launch().get();
        // Storage permissions were granted first, so the tap goes straight to starting the
        // preview.
        GalleryTest.cell(Host.grid(main, tab), position).findViewById(R.id.img_background).performClick();
        return Host.startNext(BackgroundPreviewActivity.class);
    }

    static BackgroundPreviewActivity downloaded(ActivityController<BackgroundPreviewActivity> preview) throws Exception {
        // The download counts as done once the progress layout is hidden.
        Host.idleUntil(() -> preview.get().findViewById(R.id.layout_progressbar).getVisibility() == View.GONE);
        return preview.get();
    }

    /** The activity that the app started for the result code, as Android would answer it. */
    static ShadowActivity.IntentForResult startedFor(Activity activity, int code) {
        // Pops started-for-result intents until one has the code, and the others are dropped on
        // the way, so a later call only sees starts made after the match.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == code) return started;
        }
        throw new AssertionError("nothing started for " + code);
    }

    /**
     * Answers the rest of the apply chain as the user would: the overlay dialog opens the overlay
     * settings (code 0), where it is allowed; then the notification-access dialog opens the listener
     * settings (code 2), where the app's listener is enabled.
     */
    static void allowOverlayThenAccess(Activity activity) throws Exception {
        // Lets the overlay dialog appear, then its positive button opens overlay settings.
        Host.idleFor(100);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult overlay = startedFor(activity, 0);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Overlays are allowed before the result arrives, so the chain moves on to notification
        // access instead of asking again.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleFor(100);
        ShadowActivity.IntentForResult listeners = startedFor(activity, 2);
        // Marks the app's NotificationService as an enabled listener before the result arrives, as
        // the settings screen would.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.colorscreen.phoneflash/com.jalmezo.phoneflash.service.NotificationService");
        shadowOf(activity).receiveResult(listeners.intent, Activity.RESULT_OK, null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapOpensPreviewOnceGrantedAndDenialAsksAgainOnlyWhileItMay() throws Exception {
        MainActivity main = Host.launch().get();
        // The pager's adapter gives each tab's fragment, which is where the grid tap's permission
        // results are delivered.
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPage)).getAdapter();
        for (int tab = 0; tab < 3; tab++) {
            // Position 0 of each tab is tapped with no storage permission granted, so a request is
            // made.
            GalleryTest.cell(Host.grid(main, tab), 0).findViewById(R.id.img_background).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            // Only the first permission is denied and no rationale is allowed, so the fragment
            // must not ask again; the last request stays the same object.
            denied[0] = PackageManager.PERMISSION_DENIED;
            tabs.getItem(tab).onRequestPermissionsResult(1, asked.requestedPermissions, denied);
            assertSame(asked, shadowOf(main).getLastRequestedPermission());
        }
        // In tab 0, position 2 is video2 because position 1 is the add cell, as the preview's
        // first item confirms below.
        GalleryTest.cell(Host.grid(main, 0), 2).findViewById(R.id.img_background).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(GalleryTest.PERMISSIONS, request.requestedPermissions);
        Fragment videos = tabs.getItem(0);
        // With a rationale allowed for the denied storage permission, the same denial now brings a
        // new request.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        videos.onRequestPermissionsResult(1, GalleryTest.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertTrue(shadowOf(main).getLastRequestedPermission() != request);
        // Four zeros grant everything, so the preview starts, and its item list begins with
        // video2.
        videos.onRequestPermissionsResult(1, GalleryTest.PERMISSIONS, new int[4]);
        BackgroundPreviewActivity preview = Host.startNext(BackgroundPreviewActivity.class).get();
        ArrayList<MediaItem> items = preview.getIntent().getParcelableArrayListExtra("image_list");
        assertEquals("video2", items.get(0).getName());
        // A remote item gets no delete button, unlike the user's own item in
        // deleteRemovesTheOwnItem.
        assertEquals(View.GONE, preview.findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void remoteVideoDownloadsThenPlaysLooping() throws Exception {
        BackgroundPreviewActivity preview = downloaded(open(0, 0));
        assertEquals("Downloading 100 %", text(preview, R.id.txtLoading));
        File file = download("Videos", "video1.mp4");
        // The saved file must match the stub byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/videos/video1.mp4")), Files.readAllBytes(file.toPath()));
        ShadowVideoView video = shadowOf((android.widget.VideoView) preview.findViewById(R.id.videoview));
        assertEquals(file.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        MediaPlayer player = new MediaPlayer();
        // The prepared listener is called by hand with a fresh MediaPlayer to show that the view
        // sets looping on it.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
    }

    @Test
    public void remotePictureDownloadsThenShows() throws Exception {
        BackgroundPreviewActivity preview = downloaded(open(1, 0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/pictures/picture1.png")),
                Files.readAllBytes(download("Pictures", "picture1.png").toPath()));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.img_background_preview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.videoview).getVisibility());
        assertTrue(preview.findViewById(R.id.txtName).isShown() && preview.findViewById(R.id.btnContact).isShown());
        // Pictures get the caller overlay, with the name "Caller" and the contact button.
        assertEquals("Caller", text(preview, R.id.txtName));
    }

    static Intent previewOf(MediaItem item) {
        ArrayList<MediaItem> items = new ArrayList<>(Arrays.asList(item));
        return new Intent(RuntimeEnvironment.getApplication(), BackgroundPreviewActivity.class)
                .putExtra("image_click", 0).putExtra("image_list", items);
    }

    @Test
    public void failedDownloadAndMissingFileAreReported() throws Exception {
        // Port 1 on loopback normally has no listener, so the download fails, and no partial file
        // is left behind.
        Robolectric.buildActivity(BackgroundPreviewActivity.class,
                previewOf(new MediaItem("video", "gone", "", "http://127.0.0.1:1/gone.mp4"))).setup();
        Host.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download("Videos", "gone.mp4").exists());
        // An item whose URL is a local path is read directly with no download, so a path that does
        // not exist toasts "File not found" at once.
        Robolectric.buildActivity(BackgroundPreviewActivity.class,
                previewOf(new MediaItem("video", "own", "", "/no/such/file.mp4"))).setup();
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyAndContactWaitForTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // A listening socket that never accepts: the connection waits in its backlog of 1 with no
        // reply, so the download stays in progress for the whole test.
        ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        BackgroundPreviewActivity preview = Robolectric.buildActivity(BackgroundPreviewActivity.class, previewOf(
                new MediaItem("video", "slow", "", "http://127.0.0.1:" + stalled.getLocalPort() + "/slow.mp4"))).setup().get();
        // Apply during a download only toasts; reset clears the toasts so the next check sees only
        // the contact tap's toast.
        preview.findViewById(R.id.tv_apply).performClick();
        assertEquals("Downloading", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        preview.findViewById(R.id.btnContact).performClick();
        assertEquals("Downloading", ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
        // Closing the socket ends the stalled connection once the checks are done.
        stalled.close();
    }

    @Test
    public void applyRunsThePermissionChainThenShowsAppliedForAll() throws Exception {
        // Position 2 of the video tab is video2, and apply is tapped only after its download has
        // finished.
        BackgroundPreviewActivity preview = downloaded(open(0, 2));
        preview.findViewById(R.id.tv_apply).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        assertArrayEquals(PHONE, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // Delivered to the preview itself; four zeros grant all of PHONE.
        preview.onRequestPermissionsResult(1, PHONE, new int[4]);

        allowOverlayThenAccess(preview);

        // After the chain the preview finishes, and Hawk holds the downloaded file's path, the
        // type, the name video2, position 2 and 3 under "enabled".
        assertTrue(preview.isFinishing());
        String file = download("Videos", "video2.mp4").getAbsolutePath();
        assertEquals(file, Hawk.get("url"));
        assertEquals("video", Hawk.get("type"));
        assertEquals("video2", Hawk.get("CURRENT_URL"));
        assertEquals("video2", Hawk.get("url_image"));
        assertEquals(Integer.valueOf(2), Hawk.get("position_selected"));
        assertEquals(Integer.valueOf(3), Hawk.get("enabled"));
        assertEquals("background", PermissionUtils.getValueByKey("video2"));

        // AdsPreview starts next and plays the same downloaded file, with its label reading
        // "Applied for all".
        AdsPreview applied = Host.startNext(AdsPreview.class).get();
        Host.idleFor(100);
        assertEquals(file, shadowOf((android.widget.VideoView) applied.findViewById(R.id.videoview)).getVideoPath());
        assertEquals("Applied for all", text(applied, R.id.tv_apply));
        assertEquals("Background set", ShadowToast.getTextOfLatestToast());
        applied.findViewById(R.id.img_back).performClick();
        assertTrue(applied.isFinishing());

        // A fresh preview with the same intent sees that video2 is already applied, so it shows
        // the applied label and disables the button.
        BackgroundPreviewActivity again = Robolectric.buildActivity(BackgroundPreviewActivity.class, preview.getIntent()).setup().get();
        assertEquals("Applied for all", text(again, R.id.tv_apply));
        assertFalse(again.findViewById(R.id.tv_apply).isEnabled());
    }

    @Test
    public void deleteRemovesTheOwnItem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GalleryTest.PERMISSIONS);
        ActivityController<MainActivity> main = Host.launch();
        // One added clip makes six items: the clip at 0, the add cell, three remote videos and a
        // trailing empty cell.
        GalleryTest.addThroughChooser(main, 0, 999, new Intent().setData(Uri.fromFile(GalleryTest.file("clip.mp4"))));
        Host.idleUntil(() -> Host.grid(main.get(), 0).getAdapter().getItemCount() == 6);
        // Position 0 is the user's own clip, so the preview shows a delete button.
        GalleryTest.cell(Host.grid(main.get(), 0), 0).findViewById(R.id.img_background).performClick();
        BackgroundPreviewActivity preview = Host.startNext(BackgroundPreviewActivity.class).get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imgDelete).getVisibility());
        preview.findViewById(R.id.imgDelete).performClick();
        assertTrue(preview.isFinishing());
        // After a pause and resume the grid is back to five items, with the first remote video at
        // position 0 and the add cell still at 1.
        main.pause().resume();
        Host.idleUntil(() -> Host.grid(main.get(), 0).getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("video1", "", "video2", "video3", ""), Host.names(Host.grid(main.get(), 0)));
    }
}

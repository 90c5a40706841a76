/*
 * Shows a full-screen preview of one picture or video passed in the intent, saves remote media
 * under the public Downloads folder, and lets the user apply it as the call background or open the
 * contact picker. The loading paths (playVideo, downloadVideo, loadImage and their callbacks) fill
 * the shared fields localPath, url and downloaded. The apply and contact buttons only show a toast
 * until downloaded is true. Applying runs a fixed chain: phone and contact runtime permissions,
 * then (from Android M) overlay permission and notification-listener access. Each step that is
 * granted resumes through onRequestPermissionsResult or onActivityResult, until applyAndFinish
 * stores the choice with Hawk and DBFlow and opens the ads screen.
 */
package com.jalmezo.phoneflash.screens.BackgroundPreviewScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jalmezo.phoneflash.database.ContactEntity;
import com.jalmezo.phoneflash.database.MediaItem;
import com.jalmezo.phoneflash.database.Picture;
import com.jalmezo.phoneflash.database.PictureAdapter;
import com.jalmezo.phoneflash.database.Video;
import com.jalmezo.phoneflash.database.VideoAdapter;
import com.jalmezo.phoneflash.database.CachedBackground;
import com.jalmezo.phoneflash.gallery.AllFragment;
import com.jalmezo.phoneflash.gallery.PictureFragment;
import com.jalmezo.phoneflash.gallery.VideoFragment;
import com.jalmezo.phoneflash.screens.Ads.AdsPreview;
import com.jalmezo.phoneflash.screens.contact.ContactActivity;
import com.jalmezo.phoneflash.ui.CustomVideoView;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.koushikdutta.ion.Ion;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BackgroundPreviewActivity extends AppCompatActivity {
    @BindView(R.id.btnContact)
    ImageView btnContact;
    @BindView(R.id.img_accept)
    ImageView imgAccept;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_background_preview)
    ImageView imgBackgroundPreview;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.img_deny)
    ImageView imgDeny;
    @BindView(R.id.layout_progressbar)
    RelativeLayout layoutProgressbar;
    @BindView(R.id.layout_toolbar)
    RelativeLayout layoutToolbar;
    @BindView(R.id.progress_bar_download)
    ProgressBar progressBarDownload;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_scene)
    TextView tvNameScene;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.txtLoading)
    TextView txtLoading;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.videoview)
    CustomVideoView videoview;
    /**
     * Parcelable list taken from the intent; only element 0 is ever displayed or applied.
     */
    ArrayList<MediaItem> items;
    Typeface boldFont;
    /**
     * Becomes true once the media is playable or saved locally. It gates both apply and contact,
     * and applyAndFinish resets it to false.
     */
    boolean downloaded = false;
    MediaItem currentItem;
    /**
     * Value stored under url_image on apply. For videos and downloads it is the item name (the
     * file name minus its four-character extension); for local pictures it is the full path. It
     * starts as the Hawk CURRENT_URL value.
     */
    String localPath = "";
    /**
     * Path or URI the media is played or read from; passed to ContactActivity and stored under the
     * Hawk key url.
     */
    String url;
    /**
     * Index clicked in the caller's list. It does not choose the item; applyAndFinish only stores
     * it as position_selected and, plus one, as enabled.
     */
    int selectedPosition;
    Typeface regularFont;
    /**
     * Copied from the item: video and assets get their own playback paths, and any other value is
     * handled as a picture.
     */
    String type = "";
    /**
     * Receives the percent values posted by both download progress callbacks and writes them into
     * txtLoading.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new ProgressHandler();
    ProgressDialog progressDialog;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_background_preview);
        ButterKnife.bind(this);
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
        // Keeps currentItem non-null even when the intent lacks the list extras.
        currentItem = new MediaItem();
        txtName.setTypeface(boldFont);
        txtPhone.setTypeface(regularFont);
        tvNameScene.setTypeface(regularFont);
        // The delete button appears only when the caller adds a delete extra; the extra's value is
        // ignored.
        if (getIntent().hasExtra("delete")) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
        }
        // Both extras are needed to load anything. Without them no media is shown and downloaded
        // stays false, so apply and contact only show a toast.
        if (getIntent().hasExtra("image_click") && getIntent().hasExtra("image_list")) {
            items = getIntent().getParcelableArrayListExtra("image_list");
            selectedPosition = getIntent().getIntExtra("image_click", 0);
            // Item 0 is shown whatever the click index is.
            currentItem = items.get(0);
            type = currentItem.getType();
            localPath = Hawk.get("CURRENT_URL","");
            if (currentItem.getType().equals("video")) {
                Glide.with(this).load(items.get(0).getThumbUrl()).into(imgBackgroundPreview);
                if (currentItem.getFileUrl().contains("http://")) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "JalmeZo" + File.separator + "Videos" + File.separator + currentItem.getName() + ".mp4");
                    if (file.exists()) {
                        playVideo(file.getAbsolutePath(),currentItem.getName());
                    } else {
                        downloadVideo(currentItem);
                    }
                } else {
                    // Any other URL is taken as a local file path. A missing file leaves only the
                    // thumbnail and a toast, and downloaded stays false.
                    File file2 = new File(currentItem.getFileUrl());
                    if (file2.exists()) {
                        playVideo(file2.getAbsolutePath(),currentItem.getName());
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (currentItem.getType().equals("assets")){
                // The thumbnail comes from the thumbs folder in assets; playVideo then treats the
                // file URL as a URI because type is assets.
                Glide.with(this).load(Uri.parse("file:///android_asset/thumbs/" + currentItem.getThumbUrl())).into(imgBackgroundPreview);
                playVideo(currentItem.getFileUrl(),currentItem.getName());
            }else {
                Glide.with(this).load(items.get(0).getFileUrl()).into(imgBackgroundPreview);
                // Glide shows the picture at once, while loadImage fetches or registers the file
                // that will be applied.
                loadImage(currentItem.getFileUrl());
            }
            imgAccept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_btn_accept));
        }
        // Set after the loading branch, so it replaces the listener playVideo just installed;
        // every such listener only turns on looping.
        videoview.setOnPreparedListener((player) -> loopPlayer(player));
        RxView.clicks(imgDelete).subscribe(this::onDeleteClick);
        RxView.clicks(imgBack).subscribe(this::onBackClick);
        RxView.clicks(tvApply).subscribe(this::onApplyClick);
        RxView.clicks(btnContact).subscribe(this::onContactClick);
        createProgressDialog();
    }

    private static void loopPlayer(MediaPlayer player) {
        player.setLooping(true);
    }

    /**
     * Removes the saved row with this item's name from the Video or Picture table and clears the
     * fragments' dataLoaded flags so the gallery reloads. The delete runs asynchronously, so
     * finish() does not wait for it.
     */
    private void onDeleteClick(Object aVoid) {
        if (currentItem.getType().equals("video")) {
            SQLite.delete(Video.class).where(VideoAdapter.nameProperty.eq(currentItem.getName())).async().execute();
            VideoFragment.dataLoaded = false;
        } else {
            SQLite.delete(Picture.class).where(PictureAdapter.nameProperty.eq(currentItem.getName())).async().execute();
            PictureFragment.dataLoaded = false;
        }
        AllFragment.dataLoaded = false;
        finish();
    }

    private void onBackClick(Object aVoid) {
        finish();
    }

    private void onApplyClick(Object aVoid) {
        checkPermissionsAndApply();
    }

    /**
     * ContactActivity receives url and type, so it opens only after the media is ready.
     */
    private void onContactClick(Object aVoid) {
        if (downloaded) {
            openContactScreen();
        } else {
            Toast.makeText(BackgroundPreviewActivity.this, R.string.downloading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always starts a fresh download: any file with the target name is deleted and recreated empty
     * before Ion streams the remote URL into it. Progress goes to showVideoProgress, and
     * completion goes to onVideoDownloaded together with the same target File.
     */
    private void downloadVideo(MediaItem mediaItem) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "JalmeZo" + File.separator + "Videos"+ File.separator);
        File target = new File(file, mediaItem.getName() + ".mp4");
        if (target.exists()){
            target.delete();
        }
        if (!target.exists()) {
            // Creates Downloads/JalmeZo/Videos when it is absent; an IOException from
            // createNewFile below is only printed, and the Ion request still starts.
            target.getParentFile().mkdirs();
            try {
                if (!target.createNewFile()) {
                    target.delete();
                    target.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            BackgroundPreviewActivity activity = this;
            Ion.with(this)
                    .load(mediaItem.getFileUrl())
                    .progress((downloadedBytes, totalBytes) -> activity.showVideoProgress(downloadedBytes, totalBytes))
                    .write(target)
                    .setCallback((error, downloadedFile) -> activity.onVideoDownloaded(target,error,downloadedFile));
        }
    }

    /**
     * Turns bytes into a whole percent and posts it to progressHandler. For example, 512 of 2048
     * bytes gives 0.25 * 100 = 25, which the int cast truncates. The float division keeps the
     * result from being 0 until the download completes.
     */
    private void showVideoProgress(long downloadedBytes, long totalBytes) {
        Bundle bundle = new Bundle();
        bundle.putInt("per", (int) ((float) downloadedBytes / totalBytes * 100.0f));
        Message message = new Message();
        message.setData(bundle);
        progressHandler.sendMessage(message);
    }

    /**
     * The target file is passed in by the caller. Only the error argument decides between success
     * and failure; a failed download's file is deleted, so the next open downloads again.
     */
    private void onVideoDownloaded(File file,Exception error, File downloadedFile) {

        if (error == null) {
            localPath = file.getPath();
            layoutProgressbar.setVisibility(View.GONE);
            imgBackgroundPreview.setVisibility(View.GONE);
            videoview.setVisibility(View.VISIBLE);
            file.getPath();
            file.getAbsolutePath();
            file.getName();
            // Plays from the full path before localPath is replaced by the bare name below.
            videoview.setVideoPath(localPath);
            videoview.setOnPreparedListener((player) -> loopPlayback(player));
            videoview.start();
            // This is the file name, for example rain.mp4; the next step trims it to rain.
            localPath = file.getName();
            // Drop the file extension to keep only the item name
            localPath = localPath.substring(0, localPath.length() - 4);
            // url keeps the absolute path that ContactActivity and applyAndFinish use.
            url = file.getAbsolutePath();
            downloaded = true;
        } else {
            file.delete();
            videoview.setVisibility(View.GONE);
            Toast.makeText(this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private static void loopPlayback(MediaPlayer player) {
        player.setLooping(true);
    }

    /**
     * Builds a dialog with no title that cannot be cancelled and shows the ads-loading message;
     * the no-title feature has to be requested before the dialog is shown.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.ads_loading));
    }

    /**
     * Passes the item name under CURRENT_URL, the same key applyAndFinish writes to Hawk.
     */
    private void openAdsPreview() {
        Intent intent = new Intent(getBaseContext(), AdsPreview.class);
        intent.putExtra("CURRENT_URL",currentItem.getName());
        startActivity(intent);
    }

    /**
     * Below Android M the contacts permission is granted at install, so the screen opens directly.
     * Otherwise a missing grant is requested with code 3, and onRequestPermissionsResult opens the
     * screen if it is granted.
     */
    private void openContactScreen() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(getBaseContext(), ContactActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("url",url);
            intent.putExtra("check_name",currentItem.getName());
            startActivity(intent);
        } else if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions,3);
        } else {
            Intent intent = new Intent(getBaseContext(), ContactActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("url",url);
            intent.putExtra("check_name",currentItem.getName());
            startActivity(intent);
        }
    }

    /**
     * Runs the apply chain and stops at the first step not yet met: call and contact permissions
     * (plus ANSWER_PHONE_CALLS from Android O), media ready, overlay permission, then
     * notification-listener access. Their callbacks continue the chain with codes 1, 0 and 2.
     */
    private void checkPermissionsAndApply() {
        String[] permissions;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
        } else {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS};
        }

        if (!PermissionUtils.hasPermissions(BackgroundPreviewActivity.this, permissions)) {
            ActivityCompat.requestPermissions(BackgroundPreviewActivity.this, permissions, 1);
        } else if (!downloaded) {
            Toast.makeText(BackgroundPreviewActivity.this, R.string.downloading, Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            applyAndFinish();
        } else if (!PermissionUtils.canDrawOverlays(BackgroundPreviewActivity.this)) {
            showOverlayPermissionDialog();
        } else if (PermissionUtils.isNotificationListenerEnabled(BackgroundPreviewActivity.this)) {
            applyAndFinish();
        } else {
            showNotificationAccessDialog();
        }
    }

    /**
     * Saves the choice under the Hawk keys url_image, url, type and CURRENT_URL. It then empties
     * the CachedBackground and ContactEntity tables, so a single CachedBackground row keyed
     * background remains. enabled is the position plus one, so index 0 stores 1. downloaded is
     * cleared before the ads screen opens and this screen closes.
     */
    private void applyAndFinish() {
        Hawk.put("url_image", localPath);
        Hawk.put("url", url);
        Hawk.put("type",type);
        Hawk.put("CURRENT_URL",currentItem.getName());
        Delete.tables(CachedBackground.class);
        Delete.tables(ContactEntity.class);
        new CachedBackground("background",currentItem.getName()).save();
        Hawk.put("position_selected", selectedPosition);
        Hawk.put("enabled", selectedPosition + 1);
        downloaded = false;
        openAdsPreview();
        finish();
    }

    /**
     * Remote pictures follow the same steps as downloadVideo, saving to
     * Downloads/JalmeZo/Pictures/<name>.png and finishing in onImageDownloaded. A local path is
     * used as it is and marks the item ready at once.
     */
    private void loadImage(String imageUrl) {
        if (imageUrl.contains("http://")) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "JalmeZo" + File.separator + "Pictures" + File.separator);
            File target = new File(file, currentItem.getName() + ".png");
            if (target.exists()){
                target.delete();
            }
            if (!target.exists()) {
                target.getParentFile().mkdirs();
                try {
                    if (!target.createNewFile()) {
                        target.delete();
                        target.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BackgroundPreviewActivity activity = this;
                Ion.with(this).
                        load(imageUrl).progress((downloadedBytes, totalBytes) -> activity.showImageProgress(downloadedBytes, totalBytes)).
                        write(target).
                        setCallback((error, downloadedFile) -> activity.onImageDownloaded(target, error, downloadedFile));
            }
        } else {
            // Here localPath holds the full path, not a trimmed name as in the download branch.
            localPath = imageUrl;
            url = imageUrl;
            videoview.setVisibility(View.GONE);
            layoutProgressbar.setVisibility(View.GONE);
            downloaded = true;
        }

    }

    /**
     * Same percent calculation as showVideoProgress, sent to the same handler.
     */
    private void showImageProgress(long downloadedBytes, long totalBytes) {
        Bundle bundle = new Bundle();
        bundle.putInt("per", (int) ((float) downloadedBytes / totalBytes * 100.0f));
        Message message = new Message();
        message.setData(bundle);
        progressHandler.sendMessage(message);
    }

    /**
     * On success the .png name is trimmed to the item name, as in the video callback. On failure
     * the target file is kept and downloaded stays false.
     */
    private void onImageDownloaded(File target, Exception error, File file) {
        if (error == null) {
            layoutProgressbar.setVisibility(View.GONE);
            videoview.setVisibility(View.GONE);
            imgBackgroundPreview.setVisibility(View.VISIBLE);
            localPath = target.getName();
            // Drop the file extension to keep only the item name
            localPath = localPath.substring(0, localPath.length() - 4);
            url = target.getAbsolutePath();
            downloaded = true;
        } else {
            Toast.makeText(BackgroundPreviewActivity.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameters shadow the fields: url is the playback source and localPath receives the item
     * name. The item is marked ready right away, without waiting for the player to prepare.
     */
    private void playVideo(String url, String localPath) {
        this.localPath = localPath;
        this.url = url;
        layoutProgressbar.setVisibility(View.GONE);
        imgBackgroundPreview.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        // onCreate has already set type from currentItem; asset media needs a URI, and anything
        // else a file path.
        if (type.equals("assets")) {
            videoview.setVideoURI(Uri.parse(url));
        } else {
            videoview.setVideoPath(url);
        }
        videoview.setOnPreparedListener((player) -> loopPreviewPlayer(player));
        videoview.start();
        downloaded = true;
    }

    private static void loopPreviewPlayer(MediaPlayer player) {
        player.setLooping(true);
    }

    /**
     * Built on the thread that creates the activity, so messages are handled on that thread's
     * looper. It reads the per int, so 25 shows the downloading text followed by " 25 %".
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int percent = message.getData().getInt("per");
            txtLoading.setText(getString(R.string.downloading) + " " + percent + " %");
        }
    }

    /**
     * Shows the overlay dialog only on Android M and later, and only while the permission is still
     * missing.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.canDrawOverlays(this)) {
            showOverlayPermissionDialog();
        }
    }

    /**
     * Resumes the apply chain after a settings screen. Code 0 (overlay) stops if the permission is
     * still denied, otherwise it checks notification access. Code 2 applies only if listener
     * access is now on. resultCode is not used; the permission state itself is checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            if (!PermissionUtils.canDrawOverlays(BackgroundPreviewActivity.this)) {
                return;
            }
            if (PermissionUtils.isNotificationListenerEnabled(BackgroundPreviewActivity.this)) {
                applyAndFinish();
            } else {
                showNotificationAccessDialog();
            }
        } else if (requestCode == 2 && PermissionUtils.isNotificationListenerEnabled(BackgroundPreviewActivity.this)) {
            applyAndFinish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && PermissionUtils.allGranted(grantResults)) {
            if (!this.downloaded) {
                Toast.makeText(BackgroundPreviewActivity.this, R.string.downloading, Toast.LENGTH_SHORT).show();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                applyAndFinish();
            } else if (!PermissionUtils.canDrawOverlays(BackgroundPreviewActivity.this)) {
                checkOverlayPermission();
            } else if (PermissionUtils.isNotificationListenerEnabled(BackgroundPreviewActivity.this)) {
                applyAndFinish();
            } else {
                showNotificationAccessDialog();
            }
        } else if (requestCode == 3){
            if (PermissionUtils.allGranted(grantResults)){
                Intent intent = new Intent(getBaseContext(), ContactActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("url",url);
                intent.putExtra("check_name",currentItem.getName());
                startActivity(intent);
            }else {
                Toast.makeText(BackgroundPreviewActivity.this, R.string.allow_permission_contact, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen leaves the foreground; onResume starts it again.
        if (videoview.isPlaying()) {
            videoview.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoview.start();
        String appliedFor = PermissionUtils.getValueByKey(currentItem.getName());
        if (appliedFor.length() > 0) {
            tvApply.setEnabled(false);
            if (appliedFor.equals("background")) {
                tvApply.setText(R.string.applied_for_all);
            } else {
                tvApply.setText(R.string.applied_for_someone);
            }
            tvApply.setBackgroundResource(R.drawable.bg_btn_apply_disable);
            btnContact.setEnabled(false);
            btnContact.setBackgroundResource(R.drawable.bg_btn_apply_disable);
        } else {
            tvApply.setEnabled(true);
            tvApply.setText(R.string.apply_for_all);
            tvApply.setBackgroundResource(R.drawable.bg_btn_apply);
        }
    }
    /**
     * Only the positive button acts, opening the overlay settings page with code 0; cancel just
     * closes the dialog.
     */
    public void showOverlayPermissionDialog() {
        new MaterialDialog.Builder(this).title(R.string.draw_overlay_permission_dialog_title).content(R.string.draw_overlay_permission_dialog_content).positiveText(R.string.allow).positiveColorRes(R.color.colorAccent).negativeColorRes(R.color.colorAccent).negativeText(R.string.cancel).onPositive(new OverlayPermissionListener()).show();
    }
    /**
     * The package: URI points the settings page at this app's own entry.
     */
    class OverlayPermissionListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = BackgroundPreviewActivity.this.getPackageName();
                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName));
            } else {
                intent = null;
            }
            BackgroundPreviewActivity.this.startActivityForResult(intent, 0);
        }
    }
    /**
     * Opens the notification-listener settings with code 2 so onActivityResult can check access
     * again.
     */
    class NotificationSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            BackgroundPreviewActivity.this.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 2);
        }
    }
    /**
     * Its one button, placed in the negative slot, leads to the settings page through
     * NotificationSettingsListener.
     */
    public void showNotificationAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.turn_on_notifi_access)).setNegativeButton(R.string.ok, new NotificationSettingsListener());
        builder.create().show();
    }
}

/*
 * Runs the main screen. On creation it binds the views, starts the database and the Hawk store,
 * and begins the permission chain. It also loads a banner ad and builds a three-page pager of
 * video, picture and combined gallery fragments with custom tab labels. The chain goes in a fixed
 * order: runtime permissions, then overlay drawing, then notification listener access.
 * onRequestPermissionsResult and onActivityResult each move on to the next missing step.
 * onActivityResult also stores picked media, with request 999 for a video and 888 for a picture.
 * The Hawk flag "rate" makes a back press show a rating dialog once before back exits normally.
 */
package com.jalmezo.phoneflash.screens.MainScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalmezo.phoneflash.adapters.TabPagerAdapter;
import com.jalmezo.phoneflash.database.Picture;
import com.jalmezo.phoneflash.database.Video;
import com.jalmezo.phoneflash.gallery.AllFragment;
import com.jalmezo.phoneflash.gallery.PictureFragment;
import com.jalmezo.phoneflash.gallery.VideoFragment;
import com.jalmezo.phoneflash.screens.setting.SettingActivity;
import com.jalmezo.phoneflash.ui.CutomViewpager;
import com.jalmezo.phoneflash.util.MediaUtils;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements MainScreenListener so that each gallery fragment, once given this activity through
 * setListener in onCreate, can call back into it.
 */
public class MainActivity extends AppCompatActivity implements MainScreenCallbacks.MainScreenListener {

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    AllFragment allFragment;
    /**
     * The order of this vector is the page order and so the tab order: 0 video, 1 picture, 2 all.
     * setupTabs labels the tabs assuming that order.
     */
    Vector<Fragment> fragments;
    PictureFragment pictureFragment;
    VideoFragment videoFragment;
    TabPagerAdapter pagerAdapter;
    Typeface typeface;
    /**
     * Width of the default display in pixels, taken from the metrics read in onCreate.
     */
    int screenWidth;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.txt_title_main)
    TextView txtTileMain;
    @BindView(R.id.viewPage)
    CutomViewpager viewPage;
    @BindView(R.id.publisherAdView)
    AdView mPublisherAdView;

    /**
     * Checks the app-ops usage-stats operation for this package's uid. mode starts at 0, the value
     * of AppOpsManager.MODE_ALLOWED, so when the AppOpsManager service is null the method returns
     * true. Any other mode from checkOpNoThrow, such as ignored or default, gives false.
     */
    private boolean hasUsageStatsPermission() {
        int mode = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return true;           // Nhỏ hơn api 21 => luon luon co quyen truy cap.

        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            return false;         // Ko tim thay package name.
        }
    }

    /**
     * First step of the permission chain. If every runtime permission is held, it goes on to
     * overlay access and then notification-listener access, showing the dialog for only the first
     * one missing. Otherwise it requests the runtime permissions, and the answer comes back
     * through onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String[] permissions = null;

        // ANSWER_PHONE_CALLS exists only from API 26, so the list gains it only there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS};
        }

        if (PermissionUtils.hasPermissions(this, permissions)) {
            // Overlay and notification-listener checks run only from API 23. Below that the chain
            // stops once the runtime permissions are held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.canDrawOverlays(this)) {
                    showOverlayPermissionDialog();
                } else if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                    showNotificationAccessDialog();
                }
            }
        } else {
            // Request code 1 is the one onRequestPermissionsResult expects; any other code there
            // leads to the retry message.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    /**
     * Shows a title-less rating dialog with a transparent window background built from
     * dialog_rate_app. Setting a rating of one to five whole stars calls handleRating, which
     * finishes the activity.
     */
    private void showRateDialog(int stardefault) {
        final Dialog mDialog = new Dialog(MainActivity.this);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rate_app);
        mDialog.setCancelable(true);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "r0c0i - Linotte Regular.ttf");
        final TextView txtTile = mDialog.findViewById(R.id.tvTitleDialog);
        txtTile.setTypeface(typeface);
        txtTile.setTypeface(typeface);
        final RatingBar mRatingBar = mDialog.findViewById(R.id.mRatingBar);
        // Tints only layer 0 of the bar's LayerDrawable, which on a standard RatingBar is the
        // background layer behind the empty stars.
        LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.colorLater), PorterDuff.Mode.SRC_ATOP);
        // An AtomicInteger lets the lambda below update a value held in a final local.
        final AtomicInteger rtingStar = new AtomicInteger();
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // The float rating is truncated. So 3.5 stars counts as 3, and 0.5 becomes 0, which
            // falls to the default branch and does nothing.
            int rating_ = (int) rating;
            switch (rating_) {
                case 1:
                    rtingStar.set(1);
                    handleRating(rating_);
                    break;
                case 2:
                    rtingStar.set(2);
                    handleRating(rating_);
                    break;
                case 3:
                    rtingStar.set(3);
                    handleRating(rating_);
                    break;
                case 4:
                    rtingStar.set(4);
                    handleRating(rating_);
                    break;
                case 5:
                    rtingStar.set(5);
                    handleRating(rating_);
                    break;
                default:
                    break;
            }

        });
        // Any exception from show is printed and swallowed, leaving the activity without a dialog.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ratings of 4 and 5 thank the user and open the app's store page by package name. Ratings of
     * 1 to 3 thank them and also set "rate1" to false. Every rating sets "rate" to true, finishes
     * the activity and resets both fragments' static dataLoaded flags to false.
     */
    private void handleRating(int rating) {
        if (rating > 3) {
            Toast.makeText(MainActivity.this, getString(R.string.sms_thank_you_rate), Toast.LENGTH_SHORT).show();
            Hawk.put("rate", true);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.thank_you_rate), Toast.LENGTH_SHORT).show();
            Hawk.put("rate", true);
            Hawk.put("rate1", false);
            finish();
        }
        VideoFragment.dataLoaded = false;
        PictureFragment.dataLoaded = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a message with one OK button that reruns checkPermissions, so a user who refused is
     * asked again. The dialog stays cancelable, so dismissing it by back or an outside tap skips
     * the retry.
     */
    public void showMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message)
                .setNegativeButton(R.string.ok, (dialog, which) -> retryPermissionCheck(dialog, which));

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Adapts the dialog's click callback to checkPermissions; the dialog and button index are not
     * needed.
     */
    private void retryPermissionCheck(DialogInterface dialog, int which) {
        checkPermissions();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Allow. Allow opens the overlay
     * settings, and onActivityResult checks again on return with request code 0.
     */
    public void showOverlayPermissionDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.draw_overlay_permission_dialog_title)
                .content(R.string.draw_overlay_permission_dialog_content)
                .positiveText(R.string.allow)
                .positiveColorRes(R.color.colorAccent)
                .onPositive(new OverlayPermissionListener())
                .cancelable(false)
                .show();
    }

    /**
     * Opens the system screen for this package's draw-over-other-apps permission, addressed by a
     * "package:" Uri. The result returns to onActivityResult as request code 0.
     */
    class OverlayPermissionListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction action) {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = getPackageName();
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName));
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * A prompt that cannot be cancelled; its OK button leads to the notification listener settings
     * screen.
     */
    public void showNotificationAccessDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.turn_on_notifi_access))
                .setNegativeButton(R.string.ok, new NotificationSettingsListener());
        alertDialogBuilder.setCancelable(false);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    class NotificationSettingsListener implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // The result comes back as request code 2, which onActivityResult handles.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Opens the app's own store page by package name. If no installed app can handle the view
     * intent, a long toast asks the user to install a browser. It is public and takes a View, the
     * form a layout onClick handler needs.
     */
    public void store(View v) {
        try {
            String url = "";
            String packageName = getPackageName();
            url = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this,
                    "No application can handle this request."
                            + " Please install a web browser or check your URL.", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay dialog only from API 23 and only while overlay drawing is not yet allowed;
     * otherwise it does nothing.
     */
    public void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            }
        }
    }

    /**
     * Dispatches on the request code. Code 0 returns from the overlay settings, 1 and 2 query
     * state, and 999 and 888 import a picked video or picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the overlay settings, whatever resultCode is. If overlay is still denied, it
        // asks again. If overlay is granted and notification access is on, it reruns
        // checkPermissions. Otherwise it asks for notification access.
        if (requestCode == 0) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            } else if (PermissionUtils.isNotificationListenerEnabled(this)) {
                checkPermissions();
            }else{
                showNotificationAccessDialog();
            }
        }
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.canDrawOverlays(this);
            }
        }
        if (requestCode == 2) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (hasUsageStatsPermission()) {
                    PermissionUtils.canDrawOverlays(this);
                }
            }
        }
        // Only a RESULT_OK reply is handled. A cancelled pick saves nothing.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // The row count is read before the save. It is used both as the thumbnail file suffix
            // and as the number in the new video's name. With three videos stored, the thumbnail
            // is thumb_3 and the name is Color_Phone_3.
            List<Video> videos = SQLite.select().from(Video.class).queryList();
            if (data.getData() != null) {
                String path = null;
                // A document URI path looks like "type:relative/path"; the part after the colon is
                // joined onto the external storage root. The media category's "video:id" names a
                // MediaStore row instead, whose file path MediaStore gives.
                if (data.getData().getPath().contains("document")) {
                    // For example, ".../document/video:42" splits into ".../document/video" and
                    // "42". The first part ends with "/video", so 42 is looked up as a MediaStore
                    // video id. ".../document/primary:Movies/a.mp4" instead gives the external
                    // root plus "/Movies/a.mp4".
                    String[] arrayOfString = data.getData().getPath().split(":");
                    path = arrayOfString[0].endsWith("/video")
                            ? MediaUtils.getPath(getBaseContext(), ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(arrayOfString[1])))
                            : Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + arrayOfString[1];
                } else {
                    path = MediaUtils.getPath(getBaseContext(), data.getData());
                }
                if (path != null) {
                    // The mini-kind frame of the video is saved under a thumbnail folder inside an
                    // app subfolder of the public Downloads directory.
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    File f = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + "/JalmeZo" + "/thums");
                    // mkdirs also creates the parent app subfolder when it is missing.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    String path_thums = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + "/JalmeZo" + "/thums/thumb_"
                            + videos.size();
                    MediaUtils.saveBitmap(path_thums, thumb);
                    if (videos.size() == 0) {
                        // An empty table gives Color_Phone_0, the same name the else branch would
                        // build from a size of 0.
                        Video v = new Video("Color_Phone_" + 0, path, path_thums, true);
                        v.save();
                    } else {
                        Video v = new Video("Color_Phone_" + videos.size(), path, path_thums, true);
                        v.save();
                    }
                }
            }
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            // Code 888 is a picture pick. When the reply has no data Uri, its "data" extra holds
            // only a bitmap. That bitmap is first stored through MediaUtils to get a content Uri,
            // and then the Uri is resolved to a file path.
            Uri selectedImageUri;
            String path = null;
            if (data.getData() == null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // Store the bitmap and get its content Uri
                selectedImageUri = MediaUtils.getImageUri(getBaseContext(), bitmap);
                // CALL THIS METHOD TO GET THE ACTUAL PATH
                path = MediaUtils.getPath(getBaseContext(), selectedImageUri);
            } else {
                path = MediaUtils.getPath(getBaseContext(), data.getData());
            }
            if (path != null) {
                // Creates the Pictures subfolder. The row saved below records the source file's
                // own absolute path.
                File f = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)) + "/JalmeZo" + "/Pictures");
                if (!f.exists()) {
                    f.mkdirs();
                }
                File file = new File(path);
                // A resolved path with no file on disk gets a toast and no database row.
                if (file.exists()) {
                    String fileName = file.getName();
                    // The name is the file name with a picture_ prefix, so beach.jpg gives
                    // picture_beach.jpg.
                    Picture picture = new Picture("picture_" + fileName, file.getAbsolutePath(), true);
                    picture.save();
                } else {
                    Toast.makeText(getBaseContext(), "File picture not found", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Once "rate" is true, back behaves normally and resets the fragments' dataLoaded flags.
     * Otherwise "rate" is set before the dialog opens, so the next back press exits even if the
     * dialog is dismissed without a rating.
     */
    @Override
    public void onBackPressed() {
        if (Hawk.get("rate", false) == true) {
            super.onBackPressed();
            VideoFragment.dataLoaded = false;
            PictureFragment.dataLoaded = false;
        } else {
            Hawk.put("rate", true);
            showRateDialog(2);
        }
    }

    /**
     * Gives each of the three tabs a centred TextView in the loaded typeface, then keeps their
     * colours in step with selection through TabColorListener. getTabAt returns null for a tab
     * that does not exist, so this must run after the pager's tabs are built.
     */
    private void setupTabs() {
        TextView tv;
        for (int i = 0; i < 3; i++) {
            tv = new TextView(this);
            tv.setTypeface(typeface);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            switch (i) {
                case 0:
                    tv.setText("VIDEO");
                    // VIDEO starts white because it is the tab selected first, and white is the
                    // colour of a selected tab.
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 1:
                    tv.setText("PICTURE");
                    // #EEEEEE is the unselected colour, the same one onTabUnselected applies.
                    tv.setTextColor(Color.parseColor("#EEEEEE"));
                    break;
                case 2:
                    tv.setText("ALL");
                    tv.setTextColor(Color.parseColor("#EEEEEE"));
                    break;
            }
            tabLayout.getTabAt(i).setCustomView(tv);
        }
        tabLayout.addOnTabSelectedListener(new TabColorListener());
    }

    /**
     * A selected tab's text turns white and an unselected one's light grey. Tabs without a custom
     * view are left alone, and reselecting a tab changes nothing.
     */
    class TabColorListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                TextView tabSelected = (TextView) tab.getCustomView();
                tabSelected.setTextColor(Color.WHITE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                TextView tabUnSelected = (TextView) tab.getCustomView();
                tabUnSelected.setTextColor(Color.parseColor("#EEEEEE"));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * The banner is made visible only after an ad loads and is hidden when loading fails. The null
     * checks guard against the bound field being null when a callback arrives.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLoaded() {
            if (mPublisherAdView != null) {
                mPublisherAdView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            if (mPublisherAdView != null) {
                mPublisherAdView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdOpened() {
        }
    };

    /**
     * Order matters here. setContentView must come before ButterKnife.bind, which fills the view
     * fields used below. The pager needs its adapter and its link to tabLayout before setupTabs
     * reads the tabs.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PermissionUtils.verifySignature();
        ButterKnife.bind(this);
        // Must run before the SQLite queries and saves in onActivityResult.
        FlowManager.init(this);
        checkPermissions();
        // Defaults "status_on_off" to true only when the key is absent, so a value saved later is
        // kept.
        if (!Hawk.contains("status_on_off"))
            Hawk.put("status_on_off", true);
        AdRequest adRequest = new AdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        mPublisherAdView.setAdListener(adListener);
        PermissionUtils.verifySignature();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        fragments = new Vector<>();
        allFragment = new AllFragment();
        // Each fragment is given this activity as its MainScreenListener before being added to the
        // pager.
        allFragment.setListener(this);
        videoFragment = new VideoFragment();
        videoFragment.setListener(this);
        pictureFragment = new PictureFragment();
        pictureFragment.setListener(this);
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragments.add(allFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, getBaseContext());
        viewPage.setDurationScroll(250);
        // With three pages, a limit of 3 keeps every page's fragment alive once created instead of
        // destroying it when it scrolls off screen.
        viewPage.setOffscreenPageLimit(3);
        viewPage.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, and setTabsFromPagerAdapter can
        // rebuild that tab list. setupTabs therefore runs after both calls so its custom views are
        // not replaced.
        tabLayout.setupWithViewPager(viewPage);
        viewPage.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        setupTabs();
        screenWidth = dm.widthPixels;
        // RxView emits once per tap on the menu icon, and each tap opens the settings screen. The
        // returned subscription is not kept, which is what the CheckResult suppression on this
        // method covers.
        RxView.clicks(imgMenu).subscribe(o -> openSettings(o));

    }

    private void openSettings(Object o) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * The dataLoaded flags are static and outlive this instance, so they are reset to false here
     * before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        VideoFragment.dataLoaded = false;
        PictureFragment.dataLoaded = false;
        super.onDestroy();
    }


    @Override
    public void onVideoClicked(String mediaData, int position) {
        new StringBuilder().append("MainScreen_Video").append(position).append("_Clicked");
    }

    /**
     * Handles the answer to the code-1 request. If every permission was granted, it moves on to
     * overlay access and then notification access. Any other code, an empty result such as an
     * interrupted request, or any denial shows the retry message, whose OK reruns
     * checkPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && PermissionUtils.allGranted(grantResults)) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                checkOverlayPermission();
            } else if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                showNotificationAccessDialog();
            }
        } else {
            showMessage(getString(R.string.allow_pemissions));
        }
    }

    @Override
    public void onStateChanged(boolean state) {

    }
}

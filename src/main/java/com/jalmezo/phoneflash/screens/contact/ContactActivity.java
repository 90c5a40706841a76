/*
 * Lets the user tick device contacts that should get the background named by the intent extras,
 * then stores the choice, shows an interstitial ad and moves to a success screen. onCreate reads
 * the extras and has ContactLoader load contacts in the background; showContacts builds the
 * ContactAdapter when they arrive. Tapping the set button runs a chain: runtime permissions, then,
 * on Android 6.0 and later, the draw-over-apps setting and notification listener access. Each step
 * resumes in onRequestPermissionsResult (code 1) or onActivityResult (codes 0 and 2). The chain
 * ends in adapter.applySelection, which calls showApplying and starts the ad.
 */
package com.jalmezo.phoneflash.screens.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmezo.phoneflash.database.ContactEntity;
import com.jalmezo.phoneflash.screens.success.SetSuccessActivity;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.AdListener;

import java.util.List;

public class ContactActivity extends AppCompatActivity implements ContactCallback{

    @BindView(R.id.btnSetContact)
    TextView btnSetContact;
    @BindView(R.id.layoutApplying)
    RelativeLayout layoutApplying;

    @BindView(R.id.listContact)
    RecyclerView listContact;
    @BindView(R.id.loadingBar)
    ProgressBar loadingBar;

    /**
     * Null until showContacts runs; every path of the permission chain ends in
     * adapter.applySelection, so that chain needs the list to have loaded.
     */
    ContactAdapter adapter;
    ContactLoader contactLoader;

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);

        contactLoader = new ContactLoader(this);
        // These extras describe the chosen background and go to both the loader and the adapter; a
        // missing extra arrives as null.
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        checkName = getIntent().getStringExtra("check_name");

        // The load is asynchronous; the result returns through showContacts on the main thread.
        contactLoader.loadContacts(getBaseContext(), type, url);
    }

    String url, type, checkName;
    private void checkPermissions() {
        String[] permissions;
        // Below Android 8.0 the request leaves out ANSWER_PHONE_CALLS, which was added in API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.PROCESS_OUTGOING_CALLS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        }
        // If any permission is missing, the system dialog is shown and the flow resumes in
        // onRequestPermissionsResult with code 1; otherwise the checks below run at once.
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
        else {
            // Below Android 6.0, permissions are granted at install and the overlay and
            // notification checks are skipped, so the selection is applied directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                adapter.applySelection();
            } else if (!PermissionUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            } else {
                if (PermissionUtils.isNotificationListenerEnabled(this)) {
                    adapter.applySelection();
                } else {
                    showNotificationAccessDialog();
                }
            }
        }
    }

    PublisherAdRequest.Builder adRequestBuilder;

    /**
     * Builds a fresh interstitial on each call. Leaving this screen after applying depends on
     * ContactAdListener getting a close or a load failure.
     */
    private void loadAd() {
        interstitialAd = new PublisherInterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        adRequestBuilder = new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID");
        interstitialAd.setAdListener(new ContactAdListener());
        PublisherAdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
    }

    PublisherInterstitialAd interstitialAd;
    String adUnitId = "YOUR_AD_UNIT_ID";

    /**
     * No id is given here; the binding class attaches this method to btnSetContact.
     */
    @OnClick
    void setContactBackground() {
        checkPermissions();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Called after runtime permissions are granted; the dialog appears only on Android 6.0+ when
     * drawing over other apps is still not allowed.
     */
    public void checkOverlayPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.canDrawOverlays(this)) {
            showOverlayPermissionDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the return from the overlay settings screen. If drawing is still not allowed
        // nothing happens and the user must tap again; otherwise the notification access check
        // follows.
        if(requestCode == 0) {
            if (!PermissionUtils.canDrawOverlays(this)) {
                return;
            }
            if (PermissionUtils.isNotificationListenerEnabled(this)) {
                adapter.applySelection();
            } else {
                showNotificationAccessDialog();
            }
        }
        else if(requestCode == 2) {
            if (PermissionUtils.isNotificationListenerEnabled(this)) {
                adapter.applySelection();
            }
        }
    }

    @Override
    public void showContacts(List<ContactEntity> contacts) {
        // The button is enabled here, alongside creating the adapter that its permission chain
        // calls.
        btnSetContact.setEnabled(true);
        loadingBar.setVisibility(View.GONE);

        listContact.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on each call with the same extras, so each ticked row is tagged
        // with this screen's background.
        adapter = new ContactAdapter(this, contacts, url, type, checkName);
        adapter.setListener(this);
        listContact.setAdapter(adapter);
    }

    @Override
    public void showApplying() {
        // The applying layout stays visible until the ad listener leaves the screen.
        layoutApplying.setVisibility(View.VISIBLE);
        loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flow stops on another request code, on an empty result (the request was interrupted)
        // or on any denial; the user has to tap the button again.
        if (requestCode != 1 || grantResults.length <= 0
                || !PermissionUtils.allGranted(grantResults)) {
            return;
        }
        if (!PermissionUtils.canDrawOverlays(this)) {
            checkOverlayPermission();
        }
        else {
            if (PermissionUtils.isNotificationListenerEnabled(this)) {
                adapter.applySelection();
            } else {
                showNotificationAccessDialog();
            }
        }
    }

    /**
     * Only the positive button has a callback, so Cancel just closes the dialog and the chain
     * stops.
     */
    public void showOverlayPermissionDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.draw_overlay_permission_dialog_title)
                .content(R.string.draw_overlay_permission_dialog_content)
                .positiveText(R.string.allow).positiveColorRes(R.color.colorAccent)
                .negativeColorRes(R.color.colorAccent).negativeText(R.string.cancel)
                .onPositive(new OverlayPermissionListener())
                .show();
    }

    /**
     * The dialog's only button is the negative one, and pressing it opens the settings screen.
     */
    public void showNotificationAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.turn_on_notifi_access))
                .setNegativeButton(R.string.ok, new NotificationSettingsListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    class NotificationSettingsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Opened for result with code 2, so onActivityResult rechecks access when the user
            // comes back.
            startActivityForResult(intent, 2);
        }
    }

    class OverlayPermissionListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog materialDialog, DialogAction action) {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = getPackageName();
                // The package URI opens this app's own overlay setting; the result arrives as code
                // 0.
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName));
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Closing the ad and failing to load it both open the success screen and finish this one, so
     * the flow ends the same way with or without an ad.
     */
    class ContactAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            startActivity(new Intent(ContactActivity.this, SetSuccessActivity.class));
            finish();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            startActivity(new Intent(ContactActivity.this, SetSuccessActivity.class));
            finish();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Shown as soon as it loads, while the applying layout is still on screen.
            interstitialAd.show();
        }
    }
}

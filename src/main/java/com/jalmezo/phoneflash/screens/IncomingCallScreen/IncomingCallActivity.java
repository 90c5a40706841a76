/*
 * Shows a full-screen incoming-call screen over the lock screen. The background is an image or a
 * looping video whose path is stored in Hawk under "url". The caller's number comes from the
 * "phone_number" extra, and the name and photo are looked up in contacts. Accept starts
 * AcceptCallActivity and closes this screen, deny only closes it, and Back does nothing. While
 * resumed, a "finish_activity" broadcast also closes it. The number and any matched name are also
 * stored in Hawk.
 */
package com.jalmezo.phoneflash.screens.IncomingCallScreen;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.hawk.Hawk;
import com.colorscreen.phoneflash.R;

import java.io.File;
import java.io.InputStream;

public class IncomingCallActivity extends AppCompatActivity {


    /**
     * ButterKnife.bind fills these views in onCreate; several that this screen does not use are
     * hidden there.
     */
    @BindView(R.id.img_background_preview)
    ImageView imgBackground;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.layout_progressbar)
    RelativeLayout layoutProgressbar;
    @BindView(R.id.layout_toolbar)
    RelativeLayout layoutToolbar;
    @BindView(R.id.progress_bar_download)
    ProgressBar progressBarDownload;
    @BindView(R.id.videoview)
    VideoView videoview;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_deny)
    ImageView imgDeny;
    @BindView(R.id.img_accept)
    ImageView imgAccept;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.btnContact)
    ImageView btnContact;
        /**
         * Left empty so Back cannot dismiss the screen. It closes only through accept, deny, the
         * finish broadcast or a failure during setup.
         */
        @Override
        public void onBackPressed() {

        }


        /**
         * Registered in onResume and unregistered in onPause, so it acts only while the screen is
         * in front.
         */
        private BroadcastReceiver finishReceiver = new FinishActivityReceiver();



        class FinishActivityReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                finishActivity();
            }


        }


        /**
         * Calls super.finish() directly. Every close path in this class goes through here.
         */
        private void finishActivity() {
           super.finish();
        }

    /**
     * Looks the number up through PhoneLookup. If several contacts match, the loop leaves the last
     * row's name in tvName and that row's id for the photo. Only a non-empty name is stored in
     * Hawk.
     */
    private void lookupCaller(String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        ContentResolver contentResolver = getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[] {
                PhoneLookup.DISPLAY_NAME, PhoneLookup._ID }, null, null, null);

        String contactId = null;
        String contactName = null;
        if (contactLookup != null) {
            while (contactLookup.moveToNext()) {
                contactName = contactLookup.getString(contactLookup.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
                if(contactName != null && contactName.length() > 0){
                    Hawk.put("incommingName", contactName);
                }
                tvName.setText(contactName);
                contactId = contactLookup
                        .getString(contactLookup
                                .getColumnIndexOrThrow(PhoneLookup._ID));
            }

            contactLookup.close();
        }

        try {
            // If no contact matched, contactId is null and there is no photo to open, so the
            // default avatar is shown.
            InputStream inputStream = contactId == null ? null : ContactsContract.Contacts
                    .openContactPhotoInputStream(getContentResolver(),
                            ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    new Long(contactId)));
            // Decodes the matched contact's photo when it has one; otherwise Glide loads the
            // default avatar with a circle crop.
            if (inputStream != null) {
                Bitmap photo = BitmapFactory.decodeStream(inputStream);

                imgAvatar.setImageBitmap(photo);
                inputStream.close();
            } else {
                Glide.with(this)
                        .load(R.drawable.ic_default_avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgAvatar);
            }

        } catch (Exception e) {
            // A failure here, for example while decoding or closing the photo stream, is only
            // printed, and the screen stays open.
            e.printStackTrace();

        }

    }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Any failure during setup closes the screen, as its buttons may not be wired yet and
            // Back is swallowed.
            try {
                super.onCreate(savedInstanceState);

                // Keeps the screen on, wakes it and shows over the lock screen, so the call is
                // visible on a locked device.
                getWindow()
                        .addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


                setContentView(R.layout.activity_background_preview);
                // Must come after setContentView, because it fills the @BindView fields that are
                // used below.
                ButterKnife.bind(this);



                // The suffix check is case-sensitive: "a.mp4" plays as video, while "a.MP4" is
                // loaded as an image. If the file does not exist, neither view is changed.
                if (Hawk.contains("url")) {
                    String url = Hawk.get("url");
                    if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".avi")) {
                        File file;
                        file = new File(url);
                        if (file.exists()) {
                            videoview.setVisibility(View.VISIBLE);
                            videoview.setVideoURI(Uri.fromFile(new File(url)));
                            videoview.start();
                        }
                    } else {
                        videoview.setVisibility(View.GONE);
                        File file;
                        file = new File(url);
                        if (file.exists()) {
                            imgBackground.setImageURI(Uri.fromFile(file));
                        }
                    }
                }

                // The number is stored and shown before the contact lookup, so a number with no
                // matching contact still appears.
                if (getIntent().hasExtra("phone_number")) {
                    String phone = getIntent().getStringExtra("phone_number");
                    Hawk.put("phoneNumber", phone);
                    tvPhone.setText(phone);
                    lookupCaller(phone);
                }
                // Makes the video repeat once the player is prepared.
                videoview.setOnPreparedListener(mp -> {
                    mp.setLooping(true);
                });
                // Hides the layout's toolbar, progress and contact widgets, which this screen does
                // not use.
                layoutToolbar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                tvApply.setVisibility(View.GONE);
                layoutProgressbar.setVisibility(View.GONE);
                txtName.setVisibility(View.GONE);
                txtPhone.setVisibility(View.GONE);
                btnContact.setVisibility(View.GONE);
                imgAccept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_btn_accept));

                // Accept answers the call through AcceptCallActivity and closes this screen; deny
                // only closes it.
                RxView.clicks(imgAccept).subscribe(o -> onAcceptClick(o));
                RxView.clicks(imgDeny).subscribe(o -> onDenyClick(o));
                return;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                finishActivity();
                return;
            }
        }

    /**
     * Starts AcceptCallActivity to answer the call, then closes this screen.
     */
    private void onAcceptClick(Object o) {
            startActivity(new Intent(this, AcceptCallActivity.class));
            finishActivity();
    }

    private void onDenyClick(Object o) {
            finishActivity();
    }

    @Override
    protected void onPause() {
            super.onPause();
            // Pairs with the registration in onResume, so the receiver is registered only while
            // the screen is resumed.
            unregisterReceiver(finishReceiver);
        }

        @Override
        protected void onResume() {
            super.onResume();

            registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
        }


    }

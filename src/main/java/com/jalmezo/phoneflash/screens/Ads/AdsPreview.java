/*
 * Shows a stored preview, then waits for an ad from AdLoader before marking the item as applied.
 * The preview is a looping video from an asset URI or a file path, or a still image loaded with
 * Glide. Its source and kind come from the Hawk keys "url" and "type", and the intent extra
 * CURRENT_URL decides which "applied" label appears. The back button stays disabled from onCreate
 * until the ad callback runs one of the two result methods. Both methods lock the apply and
 * contact buttons and hide the progress layout; they differ only in when the success toast
 * appears.
 */
package com.jalmezo.phoneflash.screens.Ads;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalmezo.phoneflash.ui.CustomVideoView;
import com.jalmezo.phoneflash.util.AdLoader;
import com.jalmezo.phoneflash.util.PermissionUtils;
import com.colorscreen.phoneflash.R;
import com.orhanobut.hawk.Hawk;

public class AdsPreview extends AppCompatActivity {

    String videoUrl;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_name_scene)
    TextView tvNameScene;

    @BindView(R.id.videoview)
    CustomVideoView videoview;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.btnContact)
    ImageView btnContact;
    @BindView(R.id.img_accept)
    ImageView imgAccept;
    @BindView(R.id.layout_progressbar)
    RelativeLayout layoutProgress;
    @BindView(R.id.progress_bar_download)
    ProgressBar progressBarDownload;
    @BindView(R.id.img_background_preview)
    ImageView imgBackgroundPreview;
    Typeface sceneTypeface, nameTypeface;

    String previewType = "";
    String currentUrl = "";
    @BindView(R.id.tv_apply)
    TextView tvApply;

    String adUnitId = "YOUR_AD_UNIT_ID";

    @OnClick(R.id.img_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_preview);
        ButterKnife.bind(this);
        // Back stays locked until the ad listener calls showApplyResult or showApplyResultLate, so
        // the screen cannot be left before the ad outcome arrives.
        imgBack.setEnabled(false);
        // Multiplying by full white leaves each colour channel unchanged, so the spinner keeps its
        // drawable's own colours.
        progressBarDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        sceneTypeface = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        nameTypeface = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
        txtName.setTypeface(nameTypeface);
        txtPhone.setTypeface(sceneTypeface);
        tvNameScene.setTypeface(sceneTypeface);

        videoUrl = Hawk.get("url", "");
        previewType = Hawk.get("type", "");
        // getStringExtra returns null when the extra is absent; the value is handed unchanged to
        // PermissionUtils.getValueByKey in both result methods.
        currentUrl = getIntent().getStringExtra("CURRENT_URL");
        // An empty type, which is the Hawk default, skips all preview setup and leaves the views
        // as the layout defines them.
        if (previewType.length() > 0) {
            // "assets" parses the stored string as a URI and hides the still image.
            if (previewType.equals("assets")) {
                imgBackgroundPreview.setVisibility(View.GONE);
                videoview.setVisibility(View.VISIBLE);
                videoview.setVideoURI(Uri.parse(videoUrl));
                videoview.start();
                // Looping is switched on in the prepared callback because the MediaPlayer is only
                // handed over once the video is prepared.
                videoview.setOnPreparedListener(AdsPreview::loopAssets);
            } else if (previewType.equals("video")) {
                videoview.setVisibility(View.VISIBLE);
                // "video" treats the stored string as a file path, not a URI, and leaves the
                // background image's visibility untouched.
                videoview.setVideoPath(videoUrl);
                videoview.setOnPreparedListener(AdsPreview::loopVideo);
                videoview.start();
            } else {
                videoview.setVisibility(View.GONE);
                Glide.with(this).load(videoUrl).into(imgBackgroundPreview);
            }
        }
        imgAccept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_btn_accept));
        // The toast is shown before or after the UI update depending on the ad result
        AdLoader.getInstance().show(new AdLoader.AdLoadListener() {
            @Override
            public void onFinished(boolean isLoaded, boolean hasAds) {
                // Only a finished load with no ads takes the immediate path; every other
                // combination, such as isLoaded false or hasAds true, uses the variant whose toast
                // follows the UI update.
                if (isLoaded && !hasAds) {
                    showApplyResult();
                } else {
                    showApplyResultLate();
                }
            }
        }, this);
    }


    /**
     * Shows the toast first, then re-enables back and locks the apply and contact buttons with the
     * disabled background.
     */
    public void showApplyResult() {
        Toast.makeText(getBaseContext(), R.string.success, Toast.LENGTH_SHORT).show();
        imgBack.setEnabled(true);
        String type = PermissionUtils.getValueByKey(currentUrl);
        tvApply.setEnabled(false);
        // Only the exact value "background" gives the applied_for_all label; any other value gives
        // applied_for_someone.
        if (type.equals("background")) {
            tvApply.setText(R.string.applied_for_all);
        } else {
            tvApply.setText(R.string.applied_for_someone);
        }
        tvApply.setBackgroundResource(R.drawable.bg_btn_apply_disable);
        btnContact.setEnabled(false);
        btnContact.setBackgroundResource(R.drawable.bg_btn_apply_disable);
        layoutProgress.setVisibility(View.GONE);
    }

    /**
     * Makes the same UI changes as showApplyResult, but raises the success toast only after the
     * progress layout is hidden.
     */
    public void showApplyResultLate() {
        imgBack.setEnabled(true);
        String type = PermissionUtils.getValueByKey(currentUrl);
        tvApply.setEnabled(false);
        if (type.equals("background")) {
            tvApply.setText(R.string.applied_for_all);
        } else {
            tvApply.setText(R.string.applied_for_someone);
        }
        tvApply.setBackgroundResource(R.drawable.bg_btn_apply_disable);
        btnContact.setEnabled(false);
        btnContact.setBackgroundResource(R.drawable.bg_btn_apply_disable);
        layoutProgress.setVisibility(View.GONE);
        Toast.makeText(getBaseContext(), R.string.success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method-reference target for the "assets" preview; looping keeps the clip replaying instead
     * of stopping at its end.
     */
    private static void loopAssets(MediaPlayer mp) {
        mp.setLooping(true);
    }

    /**
     * Same looping rule for the file-path "video" preview.
     */
    private static void loopVideo(MediaPlayer mp) {
        mp.setLooping(true);
    }
}

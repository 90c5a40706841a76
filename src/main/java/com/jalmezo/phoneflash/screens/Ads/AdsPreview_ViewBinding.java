/*
 * Connects AdsPreview's view fields to the views under a given root, finding each by ID and
 * casting it, and wires the back button to onBack through a debouncing click listener. The
 * constructor fills the fields, and unbind nulls them and detaches the listener. unbind may run
 * only once: it uses the cleared target to detect a second call.
 */
package com.jalmezo.phoneflash.screens.Ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmezo.phoneflash.ui.CustomVideoView;
import com.colorscreen.phoneflash.R;

public class AdsPreview_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it to record that the bindings are gone.
     */
    private AdsPreview target;

    /**
     * Kept separately so unbind can remove the click listener after the imgBack field itself has
     * been nulled.
     */
    private View backButtonView;

    public AdsPreview_ViewBinding(AdsPreview target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the ID is missing or
        // the view has a different type.
        target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", ImageView.class);
        target.imgAccept = Utils.findRequiredViewAsType(source, R.id.img_accept, "field 'imgAccept'", ImageView.class);
        // The back view is fetched as a plain View first because it feeds both a field and a click
        // method, and the description names both for the error message.
        View backButton = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onBack'");
        target.imgBack = Utils.castView(backButton, R.id.img_back, "field 'imgBack'", ImageView.class);
        backButtonView = backButton;
        // The debouncing listener drops clicks that come in quick succession, so rapid taps reach
        // onBack once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });
        target.imgBackgroundPreview = Utils.findRequiredViewAsType(source, R.id.img_background_preview, "field 'imgBackgroundPreview'", ImageView.class);
        target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progressbar, "field 'layoutProgress'", RelativeLayout.class);
        target.progressBarDownload = Utils.findRequiredViewAsType(source, R.id.progress_bar_download, "field 'progressBarDownload'", ProgressBar.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        target.tvNameScene = Utils.findRequiredViewAsType(source, R.id.tv_name_scene, "field 'tvNameScene'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
        target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", CustomVideoView.class);
    }

    @Override
    public void unbind() {
        AdsPreview target = this.target;
        // A second call fails loudly instead of passing silently over already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnContact = null;
        target.imgAccept = null;
        target.imgBack = null;
        target.imgBackgroundPreview = null;
        target.layoutProgress = null;
        target.progressBarDownload = null;
        target.tvApply = null;
        target.tvNameScene = null;
        target.txtName = null;
        target.txtPhone = null;
        target.videoview = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }

}

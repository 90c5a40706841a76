/*
 * Connects BackgroundPreviewActivity's view fields to the inflated layout. The constructor looks
 * up each of the eighteen views by id and casts it to the declared type, and unbind sets them all
 * back to null. ButterKnife.bind in the activity's onCreate creates this binding, so the fields
 * can be used right after that call.
 */
package com.jalmezo.phoneflash.screens.BackgroundPreviewScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.phoneflash.ui.CustomVideoView;
import com.colorscreen.phoneflash.R;

public class BackgroundPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind and null afterwards.
     */
    private BackgroundPreviewActivity target;

    public BackgroundPreviewActivity_ViewBinding(BackgroundPreviewActivity backgroundPreviewActivity, View view) {
        this.target = backgroundPreviewActivity;
        backgroundPreviewActivity.btnContact = Utils.findRequiredViewAsType(view, R.id.btnContact, "field 'btnContact'", ImageView.class);
        backgroundPreviewActivity.imgAccept = Utils.findRequiredViewAsType(view, R.id.img_accept, "field 'imgAccept'", ImageView.class);
        backgroundPreviewActivity.imgAvatar = Utils.findRequiredViewAsType(view, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        backgroundPreviewActivity.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        backgroundPreviewActivity.imgBackgroundPreview = Utils.findRequiredViewAsType(view, R.id.img_background_preview, "field 'imgBackgroundPreview'", ImageView.class);
        backgroundPreviewActivity.imgDelete = Utils.findRequiredViewAsType(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
        backgroundPreviewActivity.imgDeny = Utils.findRequiredViewAsType(view, R.id.img_deny, "field 'imgDeny'", ImageView.class);
        backgroundPreviewActivity.layoutProgressbar = Utils.findRequiredViewAsType(view, R.id.layout_progressbar, "field 'layoutProgressbar'", RelativeLayout.class);
        backgroundPreviewActivity.layoutToolbar = Utils.findRequiredViewAsType(view, R.id.layout_toolbar, "field 'layoutToolbar'", RelativeLayout.class);
        backgroundPreviewActivity.progressBarDownload = Utils.findRequiredViewAsType(view, R.id.progress_bar_download, "field 'progressBarDownload'", ProgressBar.class);
        backgroundPreviewActivity.tvApply = Utils.findRequiredViewAsType(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
        backgroundPreviewActivity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        backgroundPreviewActivity.tvNameScene = Utils.findRequiredViewAsType(view, R.id.tv_name_scene, "field 'tvNameScene'", TextView.class);
        backgroundPreviewActivity.tvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        backgroundPreviewActivity.txtLoading = Utils.findRequiredViewAsType(view, R.id.txtLoading, "field 'txtLoading'", TextView.class);
        backgroundPreviewActivity.txtName = Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", TextView.class);
        backgroundPreviewActivity.txtPhone = Utils.findRequiredViewAsType(view, R.id.txtPhone, "field 'txtPhone'", TextView.class);
        backgroundPreviewActivity.videoview = Utils.findRequiredViewAsType(view, R.id.videoview, "field 'videoview'", CustomVideoView.class);
    }

    @Override
    public void unbind() {
        BackgroundPreviewActivity backgroundPreviewActivity = this.target;
        if (backgroundPreviewActivity != null) {
            this.target = null;
            backgroundPreviewActivity.btnContact = null;
            backgroundPreviewActivity.imgAccept = null;
            backgroundPreviewActivity.imgAvatar = null;
            backgroundPreviewActivity.imgBack = null;
            backgroundPreviewActivity.imgBackgroundPreview = null;
            backgroundPreviewActivity.imgDelete = null;
            backgroundPreviewActivity.imgDeny = null;
            backgroundPreviewActivity.layoutProgressbar = null;
            backgroundPreviewActivity.layoutToolbar = null;
            backgroundPreviewActivity.progressBarDownload = null;
            backgroundPreviewActivity.tvApply = null;
            backgroundPreviewActivity.tvName = null;
            backgroundPreviewActivity.tvNameScene = null;
            backgroundPreviewActivity.tvPhone = null;
            backgroundPreviewActivity.txtLoading = null;
            backgroundPreviewActivity.txtName = null;
            backgroundPreviewActivity.txtPhone = null;
            backgroundPreviewActivity.videoview = null;
        }
    }
}

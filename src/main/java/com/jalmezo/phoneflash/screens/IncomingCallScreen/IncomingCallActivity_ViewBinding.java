/*
 * Connects IncomingCallActivity's view fields to views found under a source view, and clears them
 * again on unbind. The constructor looks up each id with findRequiredViewAsType. That call fails
 * with a message naming the field if a view is missing or has another type. unbind nulls every
 * field and the target, so a second call throws.
 */
package com.jalmezo.phoneflash.screens.IncomingCallScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.colorscreen.phoneflash.R;

public class IncomingCallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private IncomingCallActivity target;

  /**
   * The source view tree must contain all sixteen ids with matching view types; the first one that
   * does not match stops the binding with an exception.
   */
  public IncomingCallActivity_ViewBinding(IncomingCallActivity target, View source) {
    this.target = target;

    target.imgAccept = Utils.findRequiredViewAsType(source, R.id.img_accept, "field 'imgAccept'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background_preview, "field 'imgBackground'", ImageView.class);
    target.imgDeny = Utils.findRequiredViewAsType(source, R.id.img_deny, "field 'imgDeny'", ImageView.class);
    target.layoutProgressbar = Utils.findRequiredViewAsType(source, R.id.layout_progressbar, "field 'layoutProgressbar'", RelativeLayout.class);
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layoutToolbar'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarDownload = Utils.findRequiredViewAsType(source, R.id.progress_bar_download, "field 'progressBarDownload'", ProgressBar.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", ImageView.class);
  }

  @Override
  public void unbind() {
    IncomingCallActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to views from the bound layout.
    target.imgAccept = null;
    target.imgAvatar = null;
    target.imgBack = null;
    target.imgBackground = null;
    target.imgDeny = null;
    target.layoutProgressbar = null;
    target.layoutToolbar = null;
    target.progressBar = null;
    target.progressBarDownload = null;
    target.tvApply = null;
    target.tvName = null;
    target.tvPhone = null;
    target.videoview = null;
    target.txtName = null;
    target.txtPhone = null;
    target.btnContact = null;
  }
}

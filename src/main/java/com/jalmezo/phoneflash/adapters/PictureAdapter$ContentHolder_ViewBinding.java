/*
 * Looks up the seven views of a picture tile in the row given to the constructor and stores them
 * in a PictureAdapter.ContentHolder, then releases them on unbind. Construction must finish before
 * the adapter binds the holder, since binding reads these fields without null checks.
 */
package com.jalmezo.phoneflash.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.colorscreen.phoneflash.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PictureAdapter$ContentHolder_ViewBinding implements Unbinder {
  private PictureAdapter.ContentHolder target;

  public PictureAdapter$ContentHolder_ViewBinding(PictureAdapter.ContentHolder target,
      View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another class throws with the field name
    // in the message, so the row layout must keep all seven ids.
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", RoundedImageView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.img_done, "field 'imgDone'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PictureAdapter.ContentHolder target = this.target;
    // Clearing target before the fields makes any repeated unbind return early.
    if (target == null) return;
    this.target = null;

    target.imgBackground = null;
    target.imgDone = null;
    target.item = null;
    target.layoutBottom = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtTitle = null;
  }

}

/*
 * Connects the four views of an add-picture tile to a PictureAdapter.AddDataHolder and later
 * releases them. The constructor fills the fields from the inflated row, and unbind clears them so
 * the holder stops referencing the layout.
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

public class PictureAdapter$AddDataHolder_ViewBinding implements Unbinder {
  private PictureAdapter.AddDataHolder target;

  public PictureAdapter$AddDataHolder_ViewBinding(PictureAdapter.AddDataHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing or the view has
    // another type.
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", RoundedImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    PictureAdapter.AddDataHolder target = this.target;
    // A second unbind returns here, so calling it twice is harmless.
    if (target == null) return;
    this.target = null;

    target.imgAdd = null;
    target.imgBackground = null;
    target.item = null;
    target.txtAdd = null;
  }

}

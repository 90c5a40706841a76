/*
 * Fills the three ad container fields of a PictureAdapter.AdsHolder from its row view and clears
 * them on unbind, with target also serving as the mark of whether unbind already ran.
 */
package com.jalmezo.phoneflash.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.colorscreen.phoneflash.R;

public class PictureAdapter$AdsHolder_ViewBinding implements Unbinder {
  private PictureAdapter.AdsHolder target;

  public PictureAdapter$AdsHolder_ViewBinding(PictureAdapter.AdsHolder target, View source) {
    this.target = target;

    // Two separate ids feed the two ad containers; the adapter toggles their visibility
    // independently when an ad loads or fails.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainAds, "field 'mainLayout'", LinearLayout.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container_fb, "field 'nativeAdContainer'", LinearLayout.class);
    target.nativeContainerGG = Utils.findRequiredViewAsType(source, R.id.native_ad_container_gg, "field 'nativeContainerGG'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PictureAdapter.AdsHolder target = this.target;
    if (target == null) return;
    this.target = null;

    target.mainLayout = null;
    target.nativeAdContainer = null;
    target.nativeContainerGG = null;
  }

}

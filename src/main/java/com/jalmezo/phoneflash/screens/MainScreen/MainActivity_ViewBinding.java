/*
 * Wires MainActivity's five bound view fields to the views found by id under the given root. A
 * missing view, or one of the wrong type, throws an error naming the field. unbind nulls all five
 * fields and works only once.
 */
package com.jalmezo.phoneflash.screens.MainScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmezo.phoneflash.ui.CutomViewpager;
import com.colorscreen.phoneflash.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.txtTileMain = Utils.findRequiredViewAsType(source, R.id.txt_title_main, "field 'txtTileMain'", TextView.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", CutomViewpager.class);
    target.mPublisherAdView = Utils.findRequiredViewAsType(source, R.id.publisherAdView, "field 'mPublisherAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMenu = null;
    target.tabLayout = null;
    target.txtTileMain = null;
    target.viewPage = null;
    target.mPublisherAdView = null;
  }
}

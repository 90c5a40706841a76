/*
 * Connects ContactActivity's fields to views in the given layout and sends clicks on btnSetContact
 * to setContactBackground. The constructor looks up each view by id and throws if a view is absent
 * or of the wrong type. unbind clears those fields and the click listener, and a second unbind
 * throws.
 */
package com.jalmezo.phoneflash.screens.contact;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.colorscreen.phoneflash.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View btnSetContactView;

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing-view error says which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.btnSetContact, "field 'btnSetContact' and method 'setContactBackground'");
    target.btnSetContact = Utils.castView(view, R.id.btnSetContact, "field 'btnSetContact'", TextView.class);
    btnSetContactView = view;
    // A click arriving before the previous one has been handled is ignored, so a quick double tap
    // runs setContactBackground once.
    btnSetContactView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setContactBackground();
      }
    });
    target.layoutApplying = Utils.findRequiredViewAsType(source, R.id.layoutApplying, "field 'layoutApplying'", RelativeLayout.class);
    target.listContact = Utils.findRequiredViewAsType(source, R.id.listContact, "field 'listContact'", RecyclerView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // target is set to null on the first unbind, so it also serves as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSetContact = null;
    target.layoutApplying = null;
    target.listContact = null;
    target.loadingBar = null;

    // Removing the listener also drops its reference to the activity.
    btnSetContactView.setOnClickListener(null);
    btnSetContactView = null;
  }
}

package com.jalmezo.phoneflash.screens.contact;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.colorscreen.phoneflash.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View btnSetContactView;

  /**
   * Looks up each view by id in the inflated layout and assigns it to the activity's fields; a
   * missing required view fails here rather than later.
   */
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b_2.a(source, R.id.btnSetContact, "field 'btnSetContact' and method 'setContactBackground'");
    target.btnSetContact = butterknife.a.b_2.b(view, R.id.btnSetContact, "field 'btnSetContact'", TextView.class);
    btnSetContactView = view;
    // The button's click is wired to setContactBackground, which starts the permission chain.
    btnSetContactView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.setContactBackground();
      }
    });
    // These three views are bound by id with a cast to the expected type.
    target.layoutApplying = butterknife.a.b_2.a(source, R.id.layoutApplying, "field 'layoutApplying'", RelativeLayout.class);
    target.listContact = butterknife.a.b_2.a(source, R.id.listContact, "field 'listContact'", RecyclerView.class);
    target.loadingBar = butterknife.a.b_2.a(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
  }
}

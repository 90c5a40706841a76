/*
 * Connects a contact row's checkbox and name views to ContactAdapter.ContactHolder and sends
 * checkbox clicks to checkBoxClick. Views are found by id in the constructor, and unbind clears
 * them once.
 */
package com.jalmezo.phoneflash.screens.contact;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.colorscreen.phoneflash.R;

public class ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ContactHolder target;

  private View checkBoxView;

  public ContactAdapter$ContactHolder_ViewBinding(final ContactAdapter.ContactHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'checkBoxClick'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    // This is a click listener, not a checked-change listener, so setChecked calls from bind never
    // reach checkBoxClick; when doClick runs, the box has already toggled.
    checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkBoxClick();
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactAdapter.ContactHolder target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.txtName = null;

    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}

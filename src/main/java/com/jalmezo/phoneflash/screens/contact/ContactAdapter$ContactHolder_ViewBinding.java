package com.jalmezo.phoneflash.screens.contact;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.colorscreen.phoneflash.R;

public class ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ContactHolder target;

  private View checkBoxView;

  /**
   * Binds the row's checkbox and name views; tapping the checkbox calls checkBoxClick.
   */
  public ContactAdapter$ContactHolder_ViewBinding(final ContactAdapter.ContactHolder target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b_2.a(source, R.id.checkbox, "field 'checkBox' and method 'checkBoxClick'");
    target.checkBox = butterknife.a.b_2.b(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    checkBoxView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.checkBoxClick();
      }
    });
    target.txtName = butterknife.a.b_2.a(source, R.id.txtName, "field 'txtName'", TextView.class);
  }
}

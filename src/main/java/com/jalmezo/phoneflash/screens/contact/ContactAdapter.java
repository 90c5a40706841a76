/*
 * Shows one checkbox row per contact and keeps the ticked state in the ContactEntity objects, not
 * in the rows. A click on a row tags its contact with the current background's url, type and name,
 * or clears them. applySelection rewrites the stored contact table from that list, records the
 * current background in Hawk and the CachedBackground table, then tells the listener to show the
 * applying screen. setListener must be called before applySelection, as ContactActivity does in
 * showContacts.
 */
package com.jalmezo.phoneflash.screens.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmezo.phoneflash.database.CachedBackground;
import com.jalmezo.phoneflash.database.ContactEntity;
import com.colorscreen.phoneflash.R;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.Iterator;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter {
    private String checkName, url;
    private String type;
    private Context context;
    private List<ContactEntity> contacts;
    private ContactCallback listener;

    ContactAdapter(Context context, List<ContactEntity> contacts, String url, String type, String checkName) {
        this.checkName = checkName;
        this.url = url;
        this.type = type;
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindHolder(ContactHolder holder, int position) {
        holder.bind(position);
    }

    public ContactHolder createHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    public void applySelection() {
        // Emptying the table first means contacts skipped by the loop below are removed from
        // storage rather than left over from an earlier apply.
        Delete.tables(ContactEntity.class);
        Iterator<ContactEntity> iterator = contacts.iterator();
        // Stores each contact that the list shows checked (as bind decides), and each one kept for
        // another background, as a row of its own; an unchecked row has an empty background name.
        while (iterator.hasNext()) {
            ContactEntity contact = iterator.next();
            if (contact.isSelected() || contact.getBackgroundName().length() > 0) contact.save();
        }
        // Both url_image and CURRENT_URL get checkName, the background's name, not url.
        Hawk.put("url_image", checkName);
        Hawk.put("url", url);
        Hawk.put("type", type);
        Hawk.put("CURRENT_URL", checkName);
        // Cleared first so the table holds a single row, keyed "background", for the last applied
        // background.
        Delete.tables(CachedBackground.class);
        new CachedBackground("background", checkName).save();
        Hawk.put("enabled", 1);
        // Called last, after everything is stored; the activity then shows its applying layout and
        // loads the ad.
        listener.showApplying();
    }

    public void setListener(ContactCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position; createHolder ignores the type.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContactHolder) holder, position);
    }

    class ContactHolder extends RecyclerView.ViewHolder {
        /**
         * Reset by bind on each reuse; checkBoxClick reads it to find the contact.
         */
        int position;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.txtName)
        TextView txtName;

        ContactHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        void checkBoxClick() {
            // isChecked already reflects the tap. Ticking tags the contact with this screen's
            // background; unticking sets all three fields to empty strings, which applySelection
            // skips.
            if (checkBox.isChecked()) {
                contacts.get(position).setSelected(true);
                contacts.get(position).setPath(url);
                contacts.get(position).setType(type);
                contacts.get(position).setBackgroundName(checkName);
            } else {
                contacts.get(position).setSelected(false);
                contacts.get(position).setPath("");
                contacts.get(position).setType("");
                contacts.get(position).setBackgroundName("");
            }
        }

        void bind(int position) {
            this.position = position;
            // A contact shows ticked if it was selected in this session or its stored background
            // name equals this one. The second case does not set selected, but the non-empty name
            // still gets the contact saved.
            if (contacts.get(position).isSelected()) {
                checkBox.setChecked(true);
            } else if (contacts.get(position).getBackgroundName().equals(checkName)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            txtName.setText(contacts.get(position).getName());
        }
    }
}

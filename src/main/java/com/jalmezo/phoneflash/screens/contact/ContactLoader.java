/*
 * Reads the device's contacts on a background thread, keeps those that have a phone number, merges
 * in any background settings already stored for them, and hands the list to the callback on the
 * main thread. Each contact takes its first phone number with spaces and dashes removed. Every
 * entry starts unselected, so only a stored background name can make its row show ticked.
 */
package com.jalmezo.phoneflash.screens.contact;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.jalmezo.phoneflash.database.ContactColumns;
import com.jalmezo.phoneflash.database.ContactEntity;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader {
    private ContactCallback listener;

    ContactLoader(ContactCallback listener){
        this.listener = listener;
    }

    @SuppressLint("StaticFieldLeak")
    public void loadContacts(Context context, String type, String url){
        // The anonymous task holds the context and the listener until it finishes.
        new AsyncTask<Void, Void, List<ContactEntity>>(){
            @Override
            protected List<ContactEntity> doInBackground(Void... notNeeded) {
                // Built once; each where call below starts a new lookup from this same select.
                From<ContactEntity> fromTable = SQLite.select().from(ContactEntity.class);
                ContentResolver contentResolver = context.getContentResolver();
                // A null projection fetches all columns; a null cursor gives an empty list.
                Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                List<ContactEntity> contacts = new ArrayList<>();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String id = cursor.getString(cursor.getColumnIndex("_id"));
                            // has_phone_number is read as text and parsed; a value of 0 skips the
                            // contact.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0) {
                                Cursor pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                // Only the first number of each contact is used.
                                if (pCur.moveToNext()) {
                                    String phoneNo = pCur.getString(pCur.getColumnIndex("data1"));
                                    String name = pCur.getString(pCur.getColumnIndex("display_name"));
                                    // For example, "012 34-56" becomes "0123456".
                                    phoneNo = phoneNo.replaceAll(" ", "");
                                    phoneNo = phoneNo.replaceAll("-", "");
                                    // Looks up the stored row by contact id; a match carries its
                                    // type, path and background name forward so earlier choices
                                    // appear in the list.
                                    ContactEntity oldContact = fromTable.where(ContactColumns.contactId.eq(id)).querySingle();
                                    if (oldContact == null) {
                                        // A new contact starts with empty type, path and name,
                                        // which applySelection does not store unless the contact
                                        // is ticked.
                                        contacts.add(new ContactEntity(false, id, name, phoneNo, "", "", ""));
                                    } else {
                                        contacts.add(new ContactEntity(false, id, name, phoneNo, oldContact.getType(), oldContact.getPath(), oldContact.getBackgroundName()));
                                    }
                                }

                                // Closed whether or not it returned a row.
                                pCur.close();
                            }
                        }while(cursor.moveToNext());
                    }
                    cursor.close();
                }
                return contacts;
            }

            @Override
            protected void onPostExecute(List<ContactEntity> contacts) {
                super.onPostExecute(contacts);
                // onPostExecute runs on the main thread, so the callback may build views.
                listener.showContacts(contacts);
            }
        }.execute();
    }
}

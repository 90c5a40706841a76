/*
 * Lets the loader and adapter report to the contact screen: first the loaded contacts, then the
 * start of applying.
 */
package com.jalmezo.phoneflash.screens.contact;

import com.jalmezo.phoneflash.database.ContactEntity;

import java.util.List;

public interface ContactCallback {
    void showContacts(List<ContactEntity> contacts);
    void showApplying();
}

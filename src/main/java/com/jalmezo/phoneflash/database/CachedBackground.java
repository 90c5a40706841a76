/*
 * A DBFlow model for a saved background, keyed by an int id and holding a contact id and a
 * background name; the adapter reads and writes its fields directly.
 */
package com.jalmezo.phoneflash.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CachedBackground extends BaseModel
{
    String backgroundName ;

    String contactId;

    int id;

    public CachedBackground(String contactId, String backgroundName)
    {
        this.contactId = contactId;
        this.backgroundName = backgroundName;
    }

    public CachedBackground()
    {
        backgroundName = "01df";
        contactId = "01df";
    }

    public String getContactId()
    {
        return contactId;
    }
}

package com.jalmezo.phoneflash.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A row of the Contact table; the selected field is stored in the column named select.
 */
public class ContactEntity extends BaseModel
{
    String contactId;
    
    String name;
    
    String phone;

    String type;

    String path;

    String backgroundName;

    boolean selected;

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The row key: the phone contact's id, so each stored contact has a row of its own.
     */
    int id;

    /**
     * The String id argument is stored as contactId and, as a number, as the row key.
     */
    public ContactEntity(boolean selected, String id, String name, String phone, String type, String path, String backgroundName)
    {
        this.backgroundName = backgroundName;
        this.name = name;
        this.phone = phone;
        this.selected = selected;
        this.type = type;
        this.path = path;
        this.contactId = id;
        this.id = Integer.parseInt(id);
    }
    
    public String getBackgroundName()
    {
        return backgroundName;
    }

    public String getContactId()
    {
        return contactId;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setBackgroundName(String backgroundName)
    {
        this.backgroundName = backgroundName;
    }

    public ContactEntity()
    {
    }
}

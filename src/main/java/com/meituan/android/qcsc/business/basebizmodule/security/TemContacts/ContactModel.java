/*
 * Gson-mapped payload holding a list of contacts, each with an int id, a name and a phone, read
 * from or written to the JSON keys contacts, contactId, contactName and contactPhone.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ContactModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("contacts")
    public List<Contact> contacts;

    public static class Contact {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("contactId")
        public int id;
        @SerializedName("contactName")
        public String name;
        @SerializedName("contactPhone")
        public String phone;
    }
}

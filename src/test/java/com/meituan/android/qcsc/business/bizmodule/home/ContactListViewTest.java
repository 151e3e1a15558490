/*
 * Checks the saved recent contacts of ContactListView. Contacts are added through one view, then a
 * second view is built over the same application context, which shows that the list was stored and
 * reloaded. setupRecyclerView is called on each view before its contacts are used.
 */
package com.meituan.android.qcsc.business.bizmodule.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactListViewTest {

    /**
     * Builds a contact item with only a display name and a phone number set.
     */
    private static ContactInfoSelector.ContactItem contact(String name, String phone) {
        ContactInfoSelector.ContactItem item = new ContactInfoSelector.ContactItem();
        item.displayName = name;
        item.phoneNumber = phone;
        return item;
    }

    /** The dialog's recent passengers: newest first, no repeats, at most five, kept across dialogs. */
    @Test
    public void savedContactsAreDedupedCappedAndReloaded() {
        Context context = RuntimeEnvironment.getApplication();
        ContactListView first = new ContactListView(context);
        first.setupRecyclerView(new RecyclerView(context));

        // A contact with an empty phone is refused, and addContact returns false.
        assertFalse(first.addContact(contact("no phone", "")));
        for (int i = 0; i < 6; i++) {
            // Adds phones 13800000000 to 13800000005: six entries, one more than the list keeps.
            first.addContact(contact("name" + i, "1380000000" + i));
        }
        // Re-adding name3 moves its phone to the front instead of adding a second entry, so the
        // list starts with 3 and then 5, by last digit.
        first.addContact(contact("name3", "13800000003"));

        assertEquals(5, first.contacts.size());
        assertEquals("13800000003", first.contacts.get(0).phoneNumber);
        assertEquals("13800000005", first.contacts.get(1).phoneNumber);

        // A fresh view reads the stored list back, with name3 still first.
        ContactListView second = new ContactListView(context);
        second.setupRecyclerView(new RecyclerView(context));
        assertEquals(5, second.contacts.size());
        assertEquals("name3", second.contacts.get(0).displayName);
    }
}

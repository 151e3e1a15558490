/*
 * Groups the two interfaces that a contact-selection screen's presenter and view implement against
 * each other. The presenter side loads, selects and releases contacts; the view side shows loading
 * and then the chosen contact.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.robust.ChangeQuickRedirect;

public class ContactSelectContract {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ContactsPresenter extends PresenterView<ContactsView> {
        
        void loadContacts();

        void releaseResources();

        
        /**
         * Takes the ContactModel that the user chose.
         */
        void selectContact(ContactModel contactModel);
    }

    public interface ContactsView extends Presenter<ContactsPresenter> {
        
        /**
         * Takes two strings that describe the chosen contact.
         */
        void showContact(String str, String str2);
        
        void showLoading();
    }
}

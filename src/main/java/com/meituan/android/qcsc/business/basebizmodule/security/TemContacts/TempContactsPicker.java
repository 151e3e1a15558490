/*
 * Copies the contact's business type and card info into a fresh promotion info, opens the
 * temporary contact panel with it, and passes the phone the panel selects on to the caller's
 * callback.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.app.Activity;

import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity.SafePromoteInfo;
import com.meituan.android.qcsc.business.model.securityCenter.contact.SecurityContact;

/**
 * Shows the temporary contact panel for a contact card of the script and hands back the phone
 * number that was added.
 */
public class TempContactsPicker {

    public interface TempContactsCallback {
        void onContactAdded(String data);
    }

    public void show(Activity activity, String sceneId, SecurityContact contact, final TempContactsCallback callback) {
        // SafePromoteInfo is an inner class of SecurityCenterEntity, so a new outer instance is
        // needed to create it; only these two contact fields are filled.
        SafePromoteInfo info = new SecurityCenterEntity().new SafePromoteInfo();
        info.businessType = contact.businessType;
        info.contactCardInfo = contact.contactCardInfo;
        new TemContactsView().show(activity, sceneId, info, new TemContactsView.ContractListener() {
            @Override
            public void onPhoneSelected(String phone) {
                // The callback may be null; the selected phone is then dropped.
                if (callback != null) {
                    callback.onContactAdded(phone);
                }
            }
        });
    }
}

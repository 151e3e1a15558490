package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.TemContactsView;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

/**
 * The dialog of a submit that the script page asks for. Mode 2: the temporary contact panel,
 * where the rider types a phone or picks a contact from the phone's book; it answers the time
 * with that contact's name (picked contacts only) and phone. Mode 0: a plain confirm of the title
 * and text, which answers the time alone. Closing either without an answer is a cancel.
 */
public class OrderConfirmHelper {

    public interface OnConfirmListener {
        void onConfirm(long time, String selectPopupId, String cid);

        void onCancel();
    }

    private final Context context;
    private OnConfirmListener listener;
    private boolean answered;
    private String pickedName;
    private String pickedPhone;

    public OrderConfirmHelper(Context context, int mode) {
        this.context = context;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show(final long time, final String popupId, final String bundleName, int mode) {
        if (context == null) {
            return;
        }
        answered = false;
        if (mode == 2) {
            showContacts(time);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(popupId)
                .setMessage(bundleName)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(time, "", "");
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancelUnanswered();
                    }
                })
                .show();
    }

    /**
     * The temporary contact panel of a call for others (its business type 2: recent numbers kept
     * on the phone). The panel fills a picked contact's phone only, so its name is kept here.
     */
    private void showContacts(final long time) {
        pickedName = "";
        pickedPhone = null;
        SecurityCenterEntity.SafePromoteInfo info = new SecurityCenterEntity().new SafePromoteInfo();
        info.businessType = 2;
        final TemContactsView contactsView = new TemContactsView();
        contactsView.show(context, "", info, new TemContactsView.ContractListener() {
            @Override
            public void onPhoneSelected(String phone) {
                answer(time, TextUtils.equals(phone, pickedPhone) ? pickedName : "", phone);
            }
        });
        final ContactInfoSelector.ContactSelectListener fill = contactsView.contactPicker.listener;
        contactsView.contactPicker.setListener(new ContactInfoSelector.ContactSelectListener() {
            @Override
            public void onContactSelected(ContactInfoSelector.ContactItem contactItem) {
                fill.onContactSelected(contactItem);
                if (contactItem != null) {
                    pickedName = contactItem.displayName;
                    pickedPhone = contactItem.phoneNumber;
                }
            }
        });
        contactsView.contactDialog.setDialogListener(new BottomPanelDialog.LifecycleListener() {
            @Override
            public void onViewCreated2() {
            }

            @Override
            public void onDestroyView() {
                cancelUnanswered();
            }
        });
    }

    private void answer(long time, String name, String phone) {
        answered = true;
        if (listener != null) {
            listener.onConfirm(time, name, phone);
        }
    }

    private void cancelUnanswered() {
        if (!answered) {
            answered = true;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    /**
     * The contact panel's pick comes back to the home screen, which hands it to the panel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

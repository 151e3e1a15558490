/*
 * Lets a tap on a view pick one phone number from the device's address book and hand it to a
 * listener as a ContactItem. A click asks for the contacts read permission, and a grant opens the
 * system contact picker through the fragment, the MRN activity or the plain activity. The picker's
 * result comes back to handleActivityResult or onActivityResult. Both look up the picked contact's
 * id, read every phone row of that contact, and pass the rows to showPhoneChooser. That method
 * reports a single number at once or lets the user choose from a wheel dialog. The shared
 * requestCode ties each result to this selector, and the listener must be set before the result
 * arrives.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.DatePickerPanel;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the anchor view's click handler and as a React activity event listener, so a result
 * can reach it through either path.
 */
public class ContactInfoSelector implements View.OnClickListener, ActivityEventListener {
    /**
     * Receives the chosen contact; it is not called when the contact has no usable numbers or the
     * dialog is closed without confirming.
     */
    public interface ContactSelectListener {
        void onContactSelected(ContactItem contactItem);
    }
    
    /**
     * Passed to each PatchProxy.isSupport call below; when isSupport returns true, the method
     * forwards to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * One phone row of the picked contact; Gson writes and reads the fields under the keys "name"
     * and "phone".
     */
    public static class ContactItem {
        
        
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("name")
        public String displayName;
        @SerializedName("phone")
        public String phoneNumber;
    }
    
    /**
     * The constructors register this selector as the view's click listener, so each tap starts the
     * permission and pick flow.
     */
    public View anchorView;
    
    /**
     * Inflates the dialog, builds the content resolvers and requests the permission; the
     * permission step and the plain-activity launch branch only work when it is an Activity.
     */
    public Context context;
    
    /**
     * May stay null, in which case a picked contact is read but not reported.
     */
    public ContactSelectListener listener;
    
    /**
     * Sent with startActivityForResult and compared in both result handlers, so results for other
     * requests are ignored.
     */
    public int requestCode;
    /**
     * Set only by the fragment constructor; when present, the picker is launched through it and
     * handleActivityResult's error toast uses its activity.
     */
    public Fragment fragment;



    /**
     * The context comes from the fragment, so the fragment should be attached when this runs.
     */
    public ContactInfoSelector(Fragment fragment, View anchorView, int requestCode) {
        Object[] objArr = {fragment, anchorView, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, 995289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, 995289);
            return;
        }
        this.anchorView = anchorView;
        anchorView.setOnClickListener(this);
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    /**
     * Leaves fragment null, so launchContactPicker takes the MRN or plain-activity branch.
     */
    public ContactInfoSelector(Context context2, View anchorView, int num) {
        Object[] objArr = {context2, anchorView, new Integer(num)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, 3739536)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, 3739536);
            return;
        }
        this.anchorView = anchorView;
        anchorView.setOnClickListener(this);
        this.context = context2;
        this.requestCode = num;
    }

    /**
     * Example: "+86 123-4567-8901" becomes "12345678901"; every "+86" in the string is removed,
     * not only a leading one. Null items and empty numbers are left as they are.
     */
    public static void normalizePhoneNumber(ContactItem contactItem) {
        Object[] objArr = {contactItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11020688)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11020688);
        } else if (contactItem != null && !TextUtils.isEmpty(contactItem.phoneNumber)) {
            // Drop the country code and keep digits only
            contactItem.phoneNumber = contactItem.phoneNumber.replace("+86", "").replaceAll("[^0-9]", "");
        }
    }

    /**
     * Keeps list order and duplicate numbers and skips null items and empty numbers. The result is
     * the wheel's data, and a wheel position is turned back into an item by value, not by index.
     */
    public final List<String> collectPhoneNumbers(List<ContactItem> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3823819)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3823819);
        }
        int size = list.size();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < size; i++) {
            ContactItem contactItem = list.get(i);
            if (contactItem != null && !TextUtils.isEmpty(contactItem.phoneNumber)) {
                arrayList.add(contactItem.phoneNumber);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first item whose number equals str exactly, or null for an empty str or no
     * match. With duplicate numbers the earliest item always wins.
     */
    public final ContactItem findContactByPhone(String str, List<ContactItem> list) {
        Object[] objArr = {str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13645078)) {
            return (ContactItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13645078);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ContactItem contactItem = list.get(i);
                if (contactItem != null && !TextUtils.isEmpty(contactItem.phoneNumber) && contactItem.phoneNumber.equals(str)) {
                    return contactItem;
                }
            }
            return null;
        }
    }

    /**
     * str is the contact name for the dialog subtitle. An empty list does nothing, and one entry
     * goes straight to the listener with no dialog.
     */
    public final void showPhoneChooser(final List<ContactItem> list, String str) {
        Object[] objArr = {list, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7975061)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7975061);
        } else if (list.size() != 0) {
            if (list.size() == 1) {
                ContactSelectListener contactSelectListener = this.listener;
                if (contactSelectListener != null) {
                    contactSelectListener.onContactSelected(list.get(0));
                    return;
                }
                return;
            }
            // Two or more entries reach this point and get a wheel of their numbers to choose
            // from.
            final List<String> collectPhoneNumbers = collectPhoneNumbers(list);
            // If no entry has a number, no dialog appears and nothing is reported.
            if (!collectPhoneNumbers.isEmpty()) {
                View inflate = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes2.qcsc_view_contact_pick_picker, null);
                final WheelPicker wheelPicker = (WheelPicker) inflate.findViewById(AppResources.IdRes2.view_phone);
                wheelPicker.setData(collectPhoneNumbers);
                final DatePickerPanel datePickerPanel = new DatePickerPanel(this.context);
                datePickerPanel.setContentView(inflate);
                datePickerPanel.showDialog("dialog_phone");
                // 0 is View.VISIBLE, so the subtitle line is shown.
                datePickerPanel.setSubtitleVisibility(0);
                // The name argument is shown in bold; both callers here pass the contact's name read
                // from the first entry.
                datePickerPanel.setSubtitleText(Html.fromHtml(String.format("<b>%s</b> 拥有多个手机号，请您选择其中一个", str)));
                // The title reads "Kind reminder"; the subtitle above says the named contact has
                // several numbers and asks the user to pick one.
                datePickerPanel.setTitle("温馨提示");
                datePickerPanel.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePickerPanel panel = datePickerPanel;
                        if (panel != null) {
                            panel.dismissDialog();
                        }
                        // Example: with numbers ["111", "222"] and the wheel on position 1, "222"
                        // is looked up and the item holding it is reported.
                        ContactItem selected = findContactByPhone((String) collectPhoneNumbers.get(wheelPicker.getCurrentItemPosition()), list);
                        if (!(ContactInfoSelector.this.listener == null || selected == null)) {
                            ContactInfoSelector.this.listener.onContactSelected(selected);
                        }
                        DatePickerPanel panel2 = datePickerPanel;
                        if (panel2 != null) {
                            panel2.dismissDialog();
                        }
                    }
                });
                // Closing only hides the dialog; the listener is not told.
                datePickerPanel.setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datePickerPanel.dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * Reads the picked contact and hands its numbers to showPhoneChooser. resultCode is not
     * checked, so a result is processed whenever the code matches and an intent is present.
     */
    public void handleActivityResult(int requestCode2, int resultCode, Intent intent) {
        Object[] objArr = {new Integer(requestCode2), new Integer(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10377312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10377312);
        } else if (requestCode2 == this.requestCode && intent != null) {
            try {
                // The first query resolves the URI returned by the picker to a single contact row
                // and reads its _id.
                Cursor m = PrivacyGuard.createContentResolver(this.context, "wyc-6dcf79956b7e3dfe").query(intent.getData(), null, null, null, null);
                m.moveToFirst();
                List<ContactItem> arrayList = new ArrayList<>();
                String string = m.getString(m.getColumnIndex("_id"));
                m.close();
                // The second query fetches every phone row whose contact_id matches that id.
                Cursor m2 = PrivacyGuard.createContentResolver(this.context, "wyc-6dcf79956b7e3dfe").query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{String.valueOf(string)}, null);
                StringBuilder sb = new StringBuilder();
                sb.append("contactinfo select phone count:");
                sb.append(m2.getCount());
                QcscLogger.log(sb.toString());
                if (m2.moveToFirst()) {
                    while (!m2.isAfterLast()) {
                        // In ContactsContract phone rows, data1 holds the number and display_name
                        // the contact's name.
                        int columnIndex = m2.getColumnIndex("data1");
                        int columnIndex2 = m2.getColumnIndex("display_name");
                        ContactItem contactItem = new ContactItem();
                        contactItem.displayName = m2.getString(columnIndex2);
                        contactItem.phoneNumber = m2.getString(columnIndex);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("contactinfo select name:");
                        sb2.append(contactItem.displayName);
                        sb2.append(" phone:");
                        sb2.append(contactItem.phoneNumber);
                        QcscLogger.log(sb2.toString());
                        if (!TextUtils.isEmpty(contactItem.phoneNumber)) {
                            // Only spaces are removed: "123 4567 8901" becomes "12345678901",
                            // while dashes and a "+86" prefix stay. Rows with an empty number are
                            // dropped.
                            contactItem.phoneNumber = contactItem.phoneNumber.replace(" ", "");
                            arrayList.add(contactItem);
                        }
                        m2.moveToNext();
                    }
                }
                if (!m2.isClosed()) {
                    m2.close();
                }
                // The first entry's name is used for the subtitle, or "" when there are no entries
                // or that name is null.
                showPhoneChooser(arrayList, arrayList.isEmpty() || arrayList.get(0).displayName == null ? "" : arrayList.get(0).displayName);
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector", "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector.onActivityResult(int,int,android.content.Intent)");
                // The toast needs the fragment, so a selector built from a plain context gets only
                // the logs here.
                if (this.fragment != null) {
                    ToastUtils.showText(this.fragment.getActivity(), "未获得授权使用通讯录");
                }
                String stackTraceString = Log.getStackTraceString(e);
                QcscLogUtil.logWithExtra("security", "error_read_contact_info", "ContactInfoSelector::onActivityResult():读取通讯录信息时异常", stackTraceString);
            }
        }
    }

    /**
     * Does nothing unless the context is an Activity that IntentUtils reports as alive. A denial
     * has an empty callback, so the tap then ends silently.
     */
    public final void requestContactsPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8520308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8520308);
            return;
        }
        Context context2 = this.context;
        if ((context2 instanceof Activity) && IntentUtils.isActivityAlive((Activity) context2)) {
            PermissionChecker.requestPermissions((Activity) this.context, new PermissionChecker.PermissionCallback() {
                @Override
                public void onGranted() {
                    ContactInfoSelector.this.launchContactPicker();
                }

                @Override
                public void onDenied(List<String> list) {
                }
            }, "wyc-6dcf79956b7e3dfe", "Contacts.read");
        }
    }

    /**
     * Chooses how to start the picker: through the fragment when one is set, through an MRN
     * activity, or through the context cast to Activity.
     */
    public final void launchContactPicker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15815245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15815245);
            return;
        }
        Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, this.requestCode);
        } else if (this.context instanceof MRNBaseActivity) {
            MRNBaseActivity mRNBaseActivity = (MRNBaseActivity) this.context;
            mRNBaseActivity.startActivityForResult(intent, this.requestCode);
            // The listener is added only when s3() and its current React context are both
            // non-null.
            if (!(mRNBaseActivity.s3() == null || mRNBaseActivity.s3().getCurrentReactContext() == null)) {
                mRNBaseActivity.s3().getCurrentReactContext().addActivityEventListener(this);
            }
        } else {
            // This branch casts the context to Activity, so a non-Activity context must not reach
            // it.
            Context context2 = this.context;
            if (context2 != null) {
                ((Activity) context2).startActivityForResult(intent, this.requestCode);
            }
        }
    }

    // The React bridge of this build reports a result without the activity: it is the host one.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes the context as the activity when it is one, so the unregister step at the end of
        // the overload can run.
        onActivityResult(this.context instanceof Activity ? (Activity) this.context : null, requestCode, resultCode, intent);
    }

    /**
     * Does the same reading as handleActivityResult, but closes the phone cursor in a finally
     * block and shows its error toast on the context.
     */
    public void onActivityResult(Activity activity, int num, int num2, Intent intent) {
        Object[] objArr = {activity, new Integer(num), new Integer(num2), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10551322)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10551322);
            return;
        }
        if (num == this.requestCode && intent != null) {
            try {
                Cursor m = PrivacyGuard.createContentResolver(this.context, "wyc-6dcf79956b7e3dfe").query(intent.getData(), null, null, null, null);
                m.moveToFirst();
                List<ContactItem> arrayList = new ArrayList<>();
                String string = m.getString(m.getColumnIndex("_id"));
                m.close();
                Cursor m2 = PrivacyGuard.createContentResolver(this.context, "wyc-6dcf79956b7e3dfe").query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{String.valueOf(string)}, null);
                // Ensures the phone cursor is closed even if reading a row throws, before the
                // outer catch logs the error.
                try {
                StringBuilder sb = new StringBuilder();
                sb.append("contactinfo select phone count:");
                sb.append(m2.getCount());
                QcscLogger.log(sb.toString());
                if (m2.moveToFirst()) {
                    while (!m2.isAfterLast()) {
                        int columnIndex = m2.getColumnIndex("data1");
                        int columnIndex2 = m2.getColumnIndex("display_name");
                        ContactItem contactItem = new ContactItem();
                        contactItem.displayName = m2.getString(columnIndex2);
                        contactItem.phoneNumber = m2.getString(columnIndex);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("contactinfo select name:");
                        sb2.append(contactItem.displayName);
                        sb2.append(" phone:");
                        sb2.append(contactItem.phoneNumber);
                        QcscLogger.log(sb2.toString());
                        if (!TextUtils.isEmpty(contactItem.phoneNumber)) {
                            contactItem.phoneNumber = contactItem.phoneNumber.replace(" ", "");
                            arrayList.add(contactItem);
                        }
                        m2.moveToNext();
                    }
                }
                } finally {
                    if (!m2.isClosed()) {
                        m2.close();
                    }
                }
                showPhoneChooser(arrayList, arrayList.isEmpty() || arrayList.get(0).displayName == null ? "" : arrayList.get(0).displayName);
            } catch (Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector", "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ContactInfoSelector.onActivityResult(android.app.Activity,int,int,android.content.Intent)");
                // The context is cast to Activity for the toast.
                ToastUtils.showText((Activity) this.context, "未获得授权使用通讯录");
                String stackTraceString = Log.getStackTraceString(e);
                QcscLogUtil.logWithExtra("security", "error_read_contact_info", "ContactInfoSelector::onActivityResult():读取通讯录信息时异常", stackTraceString);
            }
        }
        // Runs for every result this listener receives, matching code or not, and removes the
        // registration made in launchContactPicker.
        if (activity instanceof  MRNBaseActivity) {
            MRNBaseActivity mRNBaseActivity = (MRNBaseActivity) this.context;
            if (!(mRNBaseActivity.s3() == null || mRNBaseActivity.s3().getCurrentReactContext() == null)) {
                mRNBaseActivity.s3().getCurrentReactContext().removeActivityEventListener(this);
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are not used here.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Must be called before the pick result arrives for the choice to be reported.
     */
    public void setListener(ContactSelectListener contactSelectListener) {
        this.listener = contactSelectListener;
    }

    /**
     * Every tap on the anchor view starts a new permission request and, if it is granted, a new
     * pick.
     */
    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2920575)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2920575);
        } else {
            requestContactsPermission();
        }
    }
}

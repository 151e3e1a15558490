/*
 * Hosts a React Native page and answers its requests to pick a phone contact. While the fragment
 * is started it is the listener in `PopLayerRegistry`; a request stores the bridge `Callback` and
 * opens the system contact picker. The picker result is read in two queries: first the chosen
 * contact's id, then every phone row for that id. The rows become a list of `ContactEntry`
 * objects, which go to the callback as JSON. If there is one entry it is sent at once; if there
 * are several, the user chooses one from a wheel dialog. Any failure while reading shows a toast
 * and is logged instead of answering the callback.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.DatePickerPanel;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MrnHomePopLayerFragment extends MRNBaseFragment implements PopLayerRegistry.PickContactListener {
	/**
	 * `newInstance` writes the URI string under this key, and `q5` reads it back.
	 */
	public static final String EXTRA_URL_KEY = "extra_qcsc_param_key_url";

    /**
     * Cached on the first `q5` call that finds arguments; after that the arguments are not read
     * again.
     */
    public Uri uri;
    /**
     * Set by `onPickRequested` and cleared in `onDestroy`. Every invoke checks it for null, so a
     * result that arrives after destruction is dropped.
     */
    public Callback callback;
    public int pickRequestCode = 10003;
    
    /**
     * A null uri leaves the fragment without arguments, so `q5` then returns null.
     */
    public static MrnHomePopLayerFragment newInstance(Uri uri) {
        MrnHomePopLayerFragment fragment = new MrnHomePopLayerFragment();
        if (uri != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_URL_KEY, uri.toString());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public Uri q5() {
        if (uri == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                uri = Uri.parse(arguments.getString(EXTRA_URL_KEY, null));
            }
        }
        return uri;
    }

    @Override
    public void onPickRequested(Callback callback) {
        this.callback = callback;
        launchContactPicker();
    }

    /**
     * Keeps the order of the input list and skips null entries and entries with empty phones; the
     * result feeds the wheel picker.
     */
    public final List<String> collectPhones(List<ContactEntry> contacts) {
        int n = contacts.size();
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContactEntry contact = contacts.get(i);
            if (contact != null && !TextUtils.isEmpty(contact.phone)) {
                phones.add(contact.phone);
            }
        }
        return phones;
    }

    /**
     * Returns the first entry whose phone equals the given string exactly. If two entries share a
     * number, the earlier one wins; an empty phone or no match gives null.
     */
    public final ContactEntry findContactByPhone(String phone, List<ContactEntry> contacts) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        ContactEntry contact;
        int n = contacts.size();
        for (int i = 0; i < n; i++) {
            contact = contacts.get(i);
            if (contact != null && !TextUtils.isEmpty(contact.phone) && contact.phone.equals(phone)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * With no contacts it does nothing; with one it answers immediately. With several it shows a
     * wheel of their phones and answers only when the user confirms; closing the dialog sends no
     * reply.
     */
    public final void showPhoneChooser(final List<ContactEntry> contacts, String name) {
        List<String> phones;
        if (contacts.size() == 0) {
            return;
        } else if (contacts.size() == 1) {
            if (callback != null) {
                callback.invoke(GsonHelper.getGson().toJson(contacts.get(0)));
            }
        } else {
            phones = collectPhones(contacts);
            if (phones.isEmpty()) {
                return;
            }
            // Inflated without a parent because the panel supplies the container through
            // `setContentView`.
            View pickView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.qcsc_view_contact_pick_picker, null);
            final WheelPicker picker = (WheelPicker) pickView.findViewById(AppResources.IdRes2.view_phone);
            picker.setData(phones);

            final DatePickerPanel panel = new DatePickerPanel(getContext());
            panel.setContentView(pickView);
            panel.showDialog("dialog_phone");
            panel.setSubtitleVisibility(View.VISIBLE);
            panel.setSubtitleText(Html.fromHtml(String.format("<b>%s</b> 拥有多个手机号，请您选择其中一个", name)));
            panel.setTitle("温馨提示");
            panel.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (panel != null) {
                        panel.dismissDialog();
                    }
                    // The wheel index selects a phone string, and that string is matched back to
                    // its entry so that both name and phone are serialized.
                    String phone = phones.get(picker.getCurrentItemPosition());
                    ContactEntry contactEntry = findContactByPhone(phone, contacts);
                    if (callback != null && contactEntry != null) {
                        callback.invoke(GsonHelper.getGson().toJson(contactEntry));
                    }
                    if (panel != null) {
                        panel.dismissDialog();
                    }
                }
            });
            panel.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismissDialog();
                }
            });
        }
    }

    /**
     * Uses the literal request code 10003, which `onActivityResult` compares against.
     */
    public final void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 10003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The `PrivacyAop` before and after calls bracket all handling; the catch block sits
    	// inside them, so `afterActivityResult` still runs when reading fails.
    	PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and picks that return no data such as a cancel, skip straight to
        // `afterActivityResult`.
        if (requestCode == 10003 && data != null) {
        	try {
        		Uri contactUri = data.getData();
                // The picked contact's row is read only to get its `_ID`, which keys the phone
                // query below.
                Cursor cursor = PrivacyGuard.createContentResolver(getContext(), "wyc-8e144389b9fff327").query(contactUri, null, null, null, null);
                cursor.moveToFirst();
                String contactId;

                List<ContactEntry> contacts = new ArrayList<>();

                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                cursor.close();

                // Lists every phone row that belongs to that contact id; one contact can yield
                // several rows.
                cursor = PrivacyGuard.createContentResolver(getContext(), "wyc-8e144389b9fff327").query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                        new String[]{String.valueOf(contactId)}, null);
                QcscLogger.log("contactinfo select phone count:" + cursor.getCount());
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int phoneColum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int nameColum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        ContactEntry contactEntry = new ContactEntry();
                        contactEntry.name = cursor.getString(nameColum);
                        contactEntry.phone = cursor.getString(phoneColum);
                        QcscLogger.log("contactinfo select name:" + contactEntry.name + " phone:" + contactEntry.phone);
                        if (!TextUtils.isEmpty(contactEntry.phone)) {
                            // Only spaces are removed: "138 0000 0000" becomes "13800000000".
                            // Other characters such as dashes stay. Rows with empty numbers were
                            // already left out.
                            contactEntry.phone = contactEntry.phone.replace(" ", "");
                            contacts.add(contactEntry);
                        }
                        cursor.moveToNext();
                    }
                }
                // The cursor is closed whether or not it had rows; an empty result gives an
                // empty list.
                if (!cursor.isClosed()) {
                    cursor.close();
                }

                // The contact's name read from the first entry is passed for the chooser subtitle.
                showPhoneChooser(contacts, contacts.isEmpty() || contacts.get(0).name == null ? "" : contacts.get(0).name);
			} catch (Exception e) {
				// Errors here, such as a denied contacts permission, are reported and logged, and
				// the user sees a toast. The callback is not invoked, so the page gets no reply.
				ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomePopLayerFragment", "com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomePopLayerFragment.onActivityResult(int,int,android.content.Intent)");
				ToastUtils.showText(getActivity(), "未获得授权使用通讯录");
				QcscLogUtil.logWithExtra("home", "error_read_contact_info", "MrnHomePopLayerFragment::onActivityResult():读取通讯录信息时异常", Log.getStackTraceString(e));
			}
        }
    	PrivacyAop.afterActivityResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onStart`; clearing the callback afterwards stops later
        // results from reaching a finished page.
        PopLayerRegistry.clearListener();
        this.callback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start, so this fragment receives pick requests while it is visible.
        PopLayerRegistry.setListener(this);
    }

    /**
     * Gson serializes an entry with the keys `contactPhone` and `contactName`; this is the shape
     * the page receives through the callback.
     */
    public static class ContactEntry {
        @SerializedName("contactPhone")
        public String phone;
        @SerializedName("contactName")
        public String name;
    }
}

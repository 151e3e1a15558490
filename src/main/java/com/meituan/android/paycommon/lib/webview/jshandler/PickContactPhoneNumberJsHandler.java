/*
 * Lets a web page ask the user to pick one phone number from the device contacts and get it back
 * as JSON. exec starts a system pick activity over phone-number rows with request code 400, and
 * the host later passes the outcome to onActivityResult, which reacts only to that same code.
 * onActivityResult reads the chosen row through the content resolver and strips the number to
 * digits and '+' via dealWithRawPhoneNumberData and isValidChar. It then answers the page through
 * jsCallback or one of the error callbacks. Every method and the constructor first offer the call
 * to PatchProxy and run their own body only when no redirect is installed.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paycommon.lib.utils.PayUtils;
import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PickContactPhoneNumberJsHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent to the page when the picker returns RESULT_CANCELED, so the page can tell a user cancel
     * apart from a failure.
     */
    private static final int ERROR_CODE_USER_CANCEL = 10901;

    public PickContactPhoneNumberJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5602aaa0192a27596932782a1546f20f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5602aaa0192a27596932782a1546f20f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3333ab80cd2351ab82d2cce33e27312c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3333ab80cd2351ab82d2cce33e27312c", new Class[0], Void.TYPE);
        } else if (jsHost().getActivity() == null) {
            // Without an activity there is nothing to start the picker from, so the page gets an
            // error at once.
            jsCallbackPayError("");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.PICK");
            // On Xiaomi devices the stock contacts app is targeted explicitly
            if (PatchProxy.isSupport(new Object[0], null, PayUtils.changeQuickRedirect, true, "f9888f33b352cbb2b424ef5fe509c9d6", 4611686018427387904L, new Class[0], Boolean.TYPE)
                    ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, PayUtils.changeQuickRedirect, true, "f9888f33b352cbb2b424ef5fe509c9d6", new Class[0], Boolean.TYPE)).booleanValue()
                    : "xiaomi".equalsIgnoreCase(Build.BRAND)) {
                intent.setPackage("com.android.contacts");
            }
            // Picking from the phone-number table rather than from whole contacts makes the
            // returned URI point at a single number row, which onActivityResult reads directly.
            intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            try {
                // 400 is the request code onActivityResult filters on, so changing it here means
                // changing it there too.
                jsHost().getActivity().startActivityForResult(intent, 400);
            } catch (ActivityNotFoundException e) {
                // No app handles the pick intent, for example when the explicitly set contacts
                // package is absent; the page gets an error and the device name is reported.
                jsCallbackErrorMsg("");
                Analytics.reportError("i\u7248\u8c03\u8d77\u901a\u8baf\u5f55\u5931\u8d25", Build.DEVICE, null);
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "667149bf30522b0747eac7b152cbeb0a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "667149bf30522b0747eac7b152cbeb0a", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // i is the request code and i2 the result code: -1 is Activity.RESULT_OK and 0 is
        // RESULT_CANCELED, and any other result or request code ends without a callback.
        super.onActivityResult(i, i2, intent);
        if (i == 400) {
            if (i2 == -1) {
                if (intent != null) {
                    Uri data = intent.getData();
                    Cursor cursor = null;
                    try {
                        try {
                            // A null projection returns every column, so both data1 and
                            // display_name are available below.
                            cursor = jsHost().getContext().getContentResolver().query(data, null, null, null, null);
                            if (cursor != null) {
                                // The result of moveToFirst is not checked: on an empty cursor
                                // getString throws and the catch below reports it, as it does a
                                // null number reaching dealWithRawPhoneNumberData.
                                cursor.moveToFirst();
                                // data1 is the column name behind
                                // ContactsContract.CommonDataKinds.Phone.NUMBER, and display_name
                                // is the contact's display name.
                                String dealWithRawPhoneNumberData = dealWithRawPhoneNumberData(cursor.getString(cursor.getColumnIndex("data1")));
                                String string = cursor.getString(cursor.getColumnIndex("display_name"));
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("phoneNumber", dealWithRawPhoneNumberData);
                                jSONObject.put("name", string);
                                jsCallback(jSONObject);
                            } else {
                                jsCallbackPayError();
                            }
                            // A non-null cursor falls through to the shared close below; these
                            // early returns only skip the close when there is no cursor.
                            if (cursor == null) {
                                return;
                            }
                        } catch (Exception e) {
                            jsCallbackErrorMsg(e.toString());
                            if (cursor == null) {
                                return;
                            }
                        }
                        cursor.close();
                        return;
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                }
                // RESULT_OK with no returned intent leaves no row to read, so the page gets a
                // plain error.
                jsCallbackPayError();
            } else if (i2 == 0) {
                jsCallbackPayError(ERROR_CODE_USER_CANCEL);
            }
        }
    }

    /**
     * Keeps only the characters isValidChar accepts, in their order; e.g. "+1 (555) 010-2030"
     * becomes "+15550102030". An input with no digits or '+' gives "", and a null input throws,
     * which onActivityResult catches.
     */
    private String dealWithRawPhoneNumberData(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "fcd87ea7319d21031faad248de1c05c0", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "fcd87ea7319d21031faad248de1c05c0", new Class[]{String.class}, String.class);
        }
        char[] charArray = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : charArray) {
            if (isValidChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean isValidChar(char c) {
        if (PatchProxy.isSupport(new Object[]{new Character(c)}, this, changeQuickRedirect, false, "2a0a7a62800a3891c20724b991947903", 4611686018427387904L, new Class[]{Character.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Character(c)}, this, changeQuickRedirect, false, "2a0a7a62800a3891c20724b991947903", new Class[]{Character.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only ASCII 0 to 9 and '+' pass, so spaces, dashes, parentheses and non-ASCII digits such
        // as full-width ones are dropped.
        return (c >= '0' && c <= '9') || c == '+';
    }
}

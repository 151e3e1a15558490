package com.meituan.android.yoda.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * What the pages check and show: whether a typed number fits its dialing code, and a short
 * message by a view (e.g. a dialog's button).
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A mainland number (code 86) is 11 digits starting with 1; any other code takes digits only.
     */
    public static boolean isValidMobile(String interCode, String mobile) {
        if (TextUtils.isEmpty(mobile) || !TextUtils.isDigitsOnly(mobile)) {
            return false;
        }
        if ("86".equals(interCode)) {
            return mobile.length() == 11 && mobile.charAt(0) == '1';
        }
        return true;
    }

    /** Shows the message briefly over the view's screen; nothing for an empty one. */
    public static void showMessage(View view, String message) {
        if (view != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showMessage(View view, int messageRes) {
        showMessage(view, ActivityUtils.getString(messageRes));
    }
}

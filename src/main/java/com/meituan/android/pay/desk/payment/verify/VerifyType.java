/*
 * Maps verification-type codes to readable names and checks string codes against the six known
 * values. getReadableVerifyType parses a string and hands the number to getVerifyTypeName. Empty
 * input, unparsable input and unknown codes all give "".
 */
package com.meituan.android.pay.desk.payment.verify;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class VerifyType {
    public static final int DYNAMIC_NO_VERIFY = 8;
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int FINGERPRINT_PAY = 2;
    public static final int FINGERPRINT_PAY_ALT = 21;
    public static final int NOPASSWORD_PAY = 4;
    public static final int PASSWORD_PAY = 1;
    public static final int SIGN_PAY = 0;
    /**
     * Holds the decimal strings of the six codes and cannot be changed. Matching is by exact
     * string, so "2" is valid but "02" and " 2" are not.
     */
    public static final Collection VALID_TYPES;

    static {
        VALID_TYPES = Collections.unmodifiableList(Arrays.asList(new String[]{String.valueOf(0), String.valueOf(1), String.valueOf(4), String.valueOf(2), String.valueOf(21), String.valueOf(8)}));
    }

    public static String getVerifyTypeName(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4498809)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4498809);
        }
        if (i == 0) {
            return "sign_pay";
        }
        if (i == 1) {
            return "password_pay";
        }
        // Codes 2 and 21 both fall through to "fingerprint_pay".
        if (i != 2) {
            if (i == 4) {
                return "nopassword_pay";
            }
            if (i == 8) {
                return "dynamic_no_verify";
            }
            // Any code outside the six known ones gives "".
            if (i != 21) {
                return "";
            }
        }
        return "fingerprint_pay";
    }

    public static boolean isValidVerifyType(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The test is exact string equality, and null gives false because the list holds no nulls.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10565615) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10565615)).booleanValue() : VALID_TYPES.contains(str);
    }

    public static String getReadableVerifyType(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1230933)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1230933);
        }
        // A null or empty string returns "" without parsing or logging.
        if (!TextUtils.isEmpty(str)) {
            try {
                // A string that is an integer but not a known code, such as "3", returns ""
                // without logging.
                return getVerifyTypeName(Integer.parseInt(str));
            } catch (Exception e) {
                PayLogger.error("VerifyType_getReadableVerifyType", e.getMessage());
                return "";
            }
        }
        return "";
    }
}

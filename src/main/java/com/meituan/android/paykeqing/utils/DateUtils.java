/*
 * Turns a date string into epoch milliseconds through the legacy Date.parse, and maps any failure,
 * including a null or unparsable string, to 0 so callers never see an exception.
 */
package com.meituan.android.paykeqing.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public final class DateUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static long parseDate(String date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12985193)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12985193)).longValue();
        }
        try {
            return Date.parse(date);
        } catch (Exception unused) {
            return 0;
        }
    }


}

/*
 * Writes the given string as a warning through Logan.w, with 3 as the second argument, unless
 * PatchProxy takes the call.
 */
package com.meituan.android.pt.mtsuggestion;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SuggestionLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logWarning(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The method is static, so null is passed as the target instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2266081)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2266081);
        } else {
            Logan.w(str, 3);
        }
    }
}

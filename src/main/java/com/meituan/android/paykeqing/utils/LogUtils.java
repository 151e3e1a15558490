/*
 * Builds pipe-joined text from arbitrary values, and log does so only when
 * PayKeqingSdk.isDebugEnabled reports true.
 */
package com.meituan.android.paykeqing.utils;

import com.meituan.android.paykeqing.PayKeqingSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(Object... objects) {
        Object[] objArr = {objects};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12223701)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12223701);
        } else if (PayKeqingSdk.isDebugEnabled()) {
            join(objects);
        }
    }

    /**
     * Puts a '|' before every element, the first included, and appends each through
     * StringBuilder.append(Object), so null elements show as the text null; for example join("a",
     * null, 3) gives "|a|null|3". A null or empty array gives the empty string.
     */
    public static String join(Object... objArr) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{objArr}, null, changeQuickRedirect2, 7072315)) {
            return (String) PatchProxy.accessDispatch(new Object[]{objArr}, null, changeQuickRedirect2, 7072315);
        } else if (objArr == null || objArr.length == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (Object o : objArr) {
                builder.append("|");
                builder.append(o);
            }
            return builder.toString();
        }
    }

}

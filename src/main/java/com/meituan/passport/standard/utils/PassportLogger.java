/*
 * Funnels warnings into one Logan call with a fixed prefix, log type 57 and a single tag.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportLogger {
    public static final String TAG = "Passport-standard";
    public static final int LOG_TYPE = 57;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] LOG_TAGS = {TAG};


    /**
     * Joins the parts with a comma and space: warn("BabelUtil", ",x", "type = y") writes
     * "Passport-standard, BabelUtil, ,x, type = y". A null part appears as the text null.
     */
    public static void warn(String log_tag, String message, String desc) {
        if (PatchProxy.isSupport(new Object[]{log_tag, message, desc}, null, changeQuickRedirect, 12478639)) {
            PatchProxy.accessDispatch(new Object[]{log_tag, message, desc}, null, changeQuickRedirect, 12478639);
            return;
        }
        Logan.w(TAG + ", " + log_tag + ", " + message + ", " + desc, LOG_TYPE, LOG_TAGS);
    }

}

/*
 * Sends each message to Logan's w method with 3 as the second argument and the one-element tag
 * array TAGS, so every message logged through log carries the tag MTQuickJS.
 */
package com.meituan.android.mscjsi;

import android.support.annotation.Keep;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTQuickJSLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] TAGS = {"MTQuickJS"};

    public static void log(String str) {
        Object[] args = {str};
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8019003)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8019003);
            return;
        }
        Logan.w(str, 3, TAGS);
    }
}

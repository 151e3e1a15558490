/*
 * Forwards warning text to Logan.w with a fixed second argument of 4, unless the redirect hook
 * takes the call first.
 */
package com.dianping.nvnetwork.util;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NvWarnLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void warn(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 6969558)) {
            PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 6969558);
            return;
        }
        Logan.w(s, 4);
    }
}

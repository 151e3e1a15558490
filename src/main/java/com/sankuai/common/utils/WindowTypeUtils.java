/*
 * Assigns a window type to LayoutParams, but on API level 26 and above rewrites any of six listed
 * type codes to 2038 before assigning. Other codes and older API levels pass through unchanged,
 * and null layout params make the call a no-op.
 */
package com.sankuai.common.utils;

import android.os.Build;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowTypeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setWindowType(WindowManager.LayoutParams layoutParams, int type) {
        Object[] args = {layoutParams, new Integer(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1829439)) {
            PatchProxy.accessDispatch(args, null, redirect, 1829439);
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && (type == 2002 || type == 2007 || type == 2003 || type == 2006 || type == 2010 || type == 2005)) {
            type = 2038;
        }
        if (layoutParams != null) {
            layoutParams.type = type;
        }
    }
}

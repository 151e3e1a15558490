/*
 * Decides whether a package name starts with one of four fixed prefixes, rejecting null and empty
 * names.
 */
package com.dianping.codelog.Constants;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PackageFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static boolean isAppPackage(String pkgName) {
        if (PatchProxy.isSupport(new Object[] { pkgName }, null, changeQuickRedirect, 9554069)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] { pkgName }, null, changeQuickRedirect, 9554069)).booleanValue();
        }
        // Null and empty names are turned away first, so startsWith is never called on null.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        // Each prefix ends with a dot, so a name must have a further segment after it to match;
        // the bare prefix without its dot fails.
        return pkgName.startsWith("com.dianping.") || pkgName.startsWith("com.meituan.") || pkgName.startsWith("com.sankuai.") || pkgName.startsWith("com.google.zxing.");
    }
}

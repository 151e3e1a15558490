/*
 * Supplies the image library's version as static values: a user-agent string, a version name and a
 * version code. The first two let PatchProxy handle the call first, so a redirect that supports it
 * can replace the returned string. Otherwise the built-in literal is returned.
 */
package com.meituan.android.mtpicasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PicassoVersion {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUserAgent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The literal is the version name from getVersionName with a "mtpicasso/" prefix, so the
        // two strings must be changed together.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9790521) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9790521) : "mtpicasso/10000.0.0.152.53";
    }

    public static String getVersionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14477747) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14477747) : "10000.0.0.152.53";
    }

    /**
     * Has no PatchProxy check, so no redirect can change the value it returns.
     */
    public static int getVersionCode() {
        return 1;
    }
}

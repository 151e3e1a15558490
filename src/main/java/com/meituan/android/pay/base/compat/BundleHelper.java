/*
 * Bundle helpers: one points a Bundle at the application's class loader, and the other reports
 * through AndroidVersion whether the device runs exactly API 28 or 29.
 */
package com.meituan.android.pay.base.compat;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 使用应用的ClassLoader解析Bundle
    public static void setBundleClassLoader(Context context, Bundle bundle) {
        // The class loader matters when the bundle holds Parcelable or Serializable values of app
        // classes. A null context or bundle is ignored, and the loader comes from
        // getApplicationContext, whatever kind of context is passed.
        Object[] args = {context, bundle};
        ChangeQuickRedirect changeQuickRedirect = BundleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15346277)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15346277);
            return;
        }
        if (context == null || bundle == null) {
            return;
        }
        bundle.setClassLoader(context.getApplicationContext().getClassLoader());
    }

    public static boolean isAndroid9Or10() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BundleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1817)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1817);
        }
        // Only API 28 or 29 gives true; a device on API 27 or 30 gives false.
        return AndroidVersion.isAndroid9() || AndroidVersion.isAndroid10();
    }
}

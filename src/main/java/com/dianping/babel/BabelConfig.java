/*
 * Keeps a boolean flag in static fields, backed by the "is_rc_status" key in a private
 * shared-preferences file; the setter and getter each first offer the call to a PatchProxy
 * redirect, then fetch a context lazily from BabelManager.
 */
package com.dianping.babel;

import android.content.Context;

import com.dianping.babel.client.BabelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelConfig {
    public static String PREFS_NAME = "com.dianping.yongdao.sp";
    public static boolean rcStatus;
    /**
     * True means the stored value has not yet been read or replaced; isRcStatus reads it at most once
     * after a context is available.
     */
    public static boolean prefsLoaded = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context context;

    public static void setRcStatus(boolean isRcStatus) {
        Object[] objArr = {new Byte(isRcStatus ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the redirect accepts this call, its dispatched handler runs instead of the rest of
        // the method.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15040614)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15040614);
            return;
        }
        // Without a context the preference write is skipped, but the in-memory value below is
        // still set.
        if (context == null) {
            context = BabelManager.getInstance().getContext();
        }
        Context context2 = context;
        if (context2 != null) {
            context2.getSharedPreferences(PREFS_NAME, 0).edit().putBoolean("is_rc_status", isRcStatus).apply();
        }
        rcStatus = isRcStatus;
        // Clearing the flag stops a later isRcStatus from overwriting this value with a read from
        // preferences.
        prefsLoaded = false;
    }

    public static boolean isRcStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12060633)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12060633)).booleanValue();
        }
        if (context == null) {
            context = BabelManager.getInstance().getContext();
        }
        Context context2 = context;
        // With no context, the cached field (false by default) is returned and the read is tried
        // again on the next call.
        if (context2 != null && prefsLoaded) {
            // A missing key reads as false.
            rcStatus = context2.getSharedPreferences(PREFS_NAME, 0).getBoolean("is_rc_status", false);
            prefsLoaded = false;
        }
        return rcStatus;
    }
}

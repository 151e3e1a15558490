/*
 * Sets a window's type. On API 26 and above it maps the legacy phone, alert, error and overlay
 * types to TYPE_APPLICATION_OVERLAY, the overlay type apps may use there. Every other type, and
 * every type on older versions, is passed through unchanged.
 */
package com.meituan.android.base.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setWindowType(@NonNull WindowManager.LayoutParams wp, int type) {
        if (PatchProxy.isSupport(new Object[]{wp, new Integer(type)}, null, changeQuickRedirect, 8152465)) {
            PatchProxy.accessDispatch(new Object[]{wp, new Integer(type)}, null, changeQuickRedirect, 8152465);
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            switch (type) {
                case WindowManager.LayoutParams.TYPE_PHONE:
                case WindowManager.LayoutParams.TYPE_SYSTEM_ALERT:
                case WindowManager.LayoutParams.TYPE_SYSTEM_ERROR:
                case WindowManager.LayoutParams.TYPE_PRIORITY_PHONE:
                case WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY:
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        // Despite @NonNull, a null wp is ignored instead of throwing.
        if (wp != null) wp.type = type;
    }
}

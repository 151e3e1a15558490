/*
 * One static method picks a window type and writes it into the given layout params. Apart from the
 * swap on newer releases, the requested type passes through unchanged.
 */
package com.dianping.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于设置Window的Type，在Android O及以上系统中将受限的WindowType替换为TYPE_APPLICATION_OVERLAY。
 */
public class WindowTypeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置Window的Type
     * @param lp 待设置Type的WindowManager.LayoutParams
     * @param reqType 需要被设置的WindowType
     */
    public static void setWindowType(@NonNull WindowManager.LayoutParams lp, int reqType) {
        Object[] args = {lp, new Integer(reqType)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13575526)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13575526);
            return;
        }
        int type = reqType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, all five of these types become TYPE_APPLICATION_OVERLAY; for
            // example, TYPE_SYSTEM_ALERT becomes the overlay type on API 26 but is kept on API 25.
            if (reqType == WindowManager.LayoutParams.TYPE_PHONE ||
                    reqType == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE ||
                    reqType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT ||
                    reqType == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY ||
                    reqType == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        // A null lp leaves nothing written and raises no exception.
        if (lp != null) {
            lp.type = type;
        }
    }
}

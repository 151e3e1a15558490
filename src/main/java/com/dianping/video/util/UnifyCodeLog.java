/*
 * Static logging entry points that forward non-empty messages, with this class and the tag, to the
 * shared CodeLogDelegate instance.
 */
package com.dianping.video.util;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.video.log.CodeLogDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class UnifyCodeLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void i(String tag, String message) {
        Object[] objArr = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = UnifyCodeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3776211)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3776211);
        } else if (!TextUtils.isEmpty(message)) {
            CodeLogDelegate.getInstance().logVerbose(UnifyCodeLog.class, tag, message);
        }
    }

    public static void e(String tag, String message) {
        Object[] objArr = new Object[]{tag, message};
        ChangeQuickRedirect changeQuickRedirect = UnifyCodeLog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3097985)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3097985);
        } else if (!TextUtils.isEmpty(message)) {
            // e forwards at debug level through logDebug, while i uses logVerbose.
            CodeLogDelegate.getInstance().logDebug(UnifyCodeLog.class, tag, message);
        }
    }
}

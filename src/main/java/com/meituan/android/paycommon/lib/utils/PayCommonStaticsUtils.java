/*
 * Static wrappers that send click and custom analytics events through PayStaticsUtils, each
 * passing this class's qualified name and true as trailing arguments. reportCustomEvent fills in
 * the business name from CacheDirs.getBizName() and hands off to reportEvent, which logs with a
 * null first argument. reportClick logs a CLICK event with 0 as its numeric argument. Every method
 * first lets PatchProxy take the call if a patch supports it, returning the patch's result for the
 * two getters.
 */
package com.meituan.android.paycommon.lib.utils;

import android.support.annotation.NonNull;

import com.meituan.android.paybase.utils.CacheDirs;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PayCommonStaticsUtils {

    /**
     * A literal equal to this class's qualified name; getStaticsClassName returns it to both
     * logging calls, so renaming or moving the class leaves the reported string unchanged.
     */
    public static final String STATICS_CLASS_NAME = "com.meituan.android.paycommon.lib.utils.PayCommonStaticsUtils";
    // Hot-patch hook: when a patch is installed, calls are redirected to it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getStaticsClassName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7509052)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7509052);
        }
        return STATICS_CLASS_NAME;
    }

    public static String getBizName() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10672682)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10672682);
        }
        return CacheDirs.getBizName();
    }

    public static void reportClick(@NonNull String id, String index, String commentId, Map<String, Object> items) {
        Object[] args = {id, index, commentId, items};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10373665)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10373665);
            return;
        }
        // The id, index and commentId arguments go through as given; only the type, the 0 and the
        // class name are fixed here.
        PayStaticsUtils.logEvent(id, index, commentId, items, PayStaticsUtils.EventType.CLICK, 0, getStaticsClassName(), true);
    }


    public static void reportEvent(String bizName, String userAction, Map<String, Object> items) {
        Object[] args = {bizName, userAction, items};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16223876)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16223876);
            return;
        }
        PayStaticsUtils.logCustomEvent(null, userAction, items, bizName, getStaticsClassName(), true);
    }

    public static void reportCustomEvent(String userAction, Map<String, Object> items) {
        Object[] args = {userAction, items};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13833183)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13833183);
            return;
        }
        // The business name is read on every call rather than cached, and this path passes through
        // reportEvent's own patch check as well as this method's.
        reportEvent(getBizName(), userAction, items);
    }

}

/*
 * Runs a global init routine that is located by reflection. init takes the app context from
 * QcscUtils and passes it to initGlobal, which acts only when the package check in CommonUtils
 * passes.
 */
package com.meituan.android.qcsc.business.init;

import android.content.Context;

import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public final class MtInitHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initGlobal(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3723840)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3723840);
            return;
        }
        // When the check fails, the method does nothing and raises no error.
        if (CommonUtils.isMeituanPackage(context)) {
            try {
                // The class and its init(Context) method are resolved by name at run time; invoke
                // gets null as its target, so that method must be static.
                Class cls = Class.forName("com.meituan.android.qcsc.cab.init.QcscInitGlobal");
                Method m = cls.getDeclaredMethod("init", android.content.Context.class);
                m.invoke(null, context);
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,"com.meituan.android.qcsc.business.init.MtInitHelper","com.meituan.android.qcsc.business.init.MtInitHelper.init(android.content.Context)");
                throw new RuntimeException("init failed", e);
            }
        }
    }

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 236302)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 236302);
            return;
        }
        initGlobal(QcscUtils.getAppContext());
    }
}

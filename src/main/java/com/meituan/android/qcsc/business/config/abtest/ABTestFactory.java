/*
 * createABTest wraps the object j.b returns for a context in ABTestWrapper, so its p lookups can
 * be overridden in debug builds; initABTest hands the AppConfig straight to j.c.
 */
package com.meituan.android.qcsc.business.config.abtest;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.d;
import com.sankuai.meituan.abtestv2.j;
import com.sankuai.meituan.abtestv2.AppConfig;

public class ABTestFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static d createABTest(Context context) {
        // Static methods pass null as the PatchProxy target where instance methods pass this.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14807238)) {
            return (d) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14807238);
        }
        d delegate = j.b(context);
        return new ABTestWrapper(delegate);
    }

    public static void initABTest(AppConfig appInfo) {
        if (PatchProxy.isSupport(new Object[]{appInfo}, null, changeQuickRedirect, 2401400)) {
            PatchProxy.accessDispatch(new Object[]{appInfo}, null, changeQuickRedirect, 2401400);
        } else {
            j.c(appInfo);
        }
    }
}

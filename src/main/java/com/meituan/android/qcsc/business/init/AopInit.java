/*
 * Sets up the AOP holder once per process. init registers a network-environment plugin that maps
 * the current AppEnvironment to an integer. It then initialises AopHolder with the Application and
 * the number from getPlatformType, and installs its config provider, callback, business type and
 * debug flag. After a successful run the static initialized flag makes later calls do nothing, so
 * only the first context is used.
 */
package com.meituan.android.qcsc.business.init;

import android.app.Application;
import android.content.Context;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.aop.AopAction;
import com.meituan.android.qcsc.business.aop.AopInfoProvider;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AopInit {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after every AopHolder call has returned, so if one throws, the next init call
     * retries the whole sequence.
     */
    public static boolean initialized;

    //AOP 平台号
    public static int getPlatformType() {
        if (PatchProxy.isSupport(new Object[0], null, AopInit.changeQuickRedirect, 13307585)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, AopInit.changeQuickRedirect, 13307585);
        }
        // Returns 10 when the host-app check in CommonUtils passes and 76 otherwise; the result
        // goes to AopHolder.init.
        if (CommonUtils.isMeituanApp()) {
            return 10;
        }
        return 76;
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, AopInit.changeQuickRedirect, 8336130)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, AopInit.changeQuickRedirect, 8336130);
            return;
        }
        if (!initialized) {
            PluginManager.getInstance().register(new NetEnvPlugin() {
                @Override
                public int getNetEnv() {
                    // Read on each getNetEnv call, so it follows the current environment: STAGE
                    // gives 2, TEST 5, DEV 3 and anything else, RELEASE included, 1.
                    switch (AppEnvironment.getCurrent()) {
                        case STAGE:
                            return 2;
                        case TEST:
                            return 5;
                        case DEV:
                            return 3;
                        default:
                            return 1;
                    }
                }
            });

            // The cast requires context to be the Application itself; any other Context throws
            // ClassCastException here, and the flag stays unset.
            AopHolder.getInstance().init((Application) context, getPlatformType());
            AopHolder.getInstance().setConfig(new AopInfoProvider(context));
            AopHolder.getInstance().setCallback(new AopAction());
            AopHolder.getInstance().setBizType("passenger");
            AopHolder.getInstance().setDebug(AppEnvironment.getCurrent() != AppEnvironment.RELEASE);

            initialized = true;
        }
    }
}

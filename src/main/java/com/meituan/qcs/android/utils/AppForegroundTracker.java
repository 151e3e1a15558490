/*
 * Keeps AppUtil's foreground flag in step with the app lifecycle: the registered callback sets it
 * true when the app comes to the foreground and false when it goes to the background.
 */
package com.meituan.qcs.android.utils;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.android.qcsc.basesdk.app.LifecycleCallback;

public class AppForegroundTracker {

    /**
     * Each call adds another callback to the shared lifecycle listener.
     */
    public static void registerForegroundListener(){
        AppLifecycleHolder.getListener().addCallback(new LifecycleCallback() {
            @Override
            public void onForeground() {
                AppUtil.setIsForeground(true);
            }

            @Override
            public void onBackground() {
                AppUtil.setIsForeground(false);
            }
        });
    }
}

package com.sankuai.waimai.machpro;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;

/**
 * MachPro's process-wide settings: the app's environment info, built once from the app context.
 */
public class MachProEnvironment {
    public static final MachProEnvironment INSTANCE = new MachProEnvironment();

    public EnvironmentInfo environmentInfo;

    public static MachProEnvironment getInstance() {
        return INSTANCE;
    }

    public synchronized EnvironmentInfo getEnvironmentInfo() {
        if (environmentInfo == null) {
            Context context = ContextSingleton.getContext();
            ApplicationInfo appInfo = context.getApplicationInfo();
            environmentInfo = new EnvironmentInfo.EnvironmentInfoBuilder()
                    .setContext(context)
                    .setAppName(String.valueOf(context.getPackageManager().getApplicationLabel(appInfo)))
                    .setDebug((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    .build();
        }
        return environmentInfo;
    }
}

package com.sankuai.waimai.machpro;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.machpro.adapter.StatusBarHeightProvider;
import com.sankuai.waimai.machpro.container.PageStateViews;

/**
 * MachPro's process-wide settings: the app's environment info, built once from the app context,
 * the switches, the host's status bar height and the page state views the host provides.
 */
public class MachProEnvironment {
    public static final MachProEnvironment INSTANCE = new MachProEnvironment();

    public EnvironmentInfo environmentInfo;
    public final MachProConfig config = new MachProConfig();
    public StatusBarHeightProvider statusBarHeightProvider;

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

    public MachProConfig getConfig() {
        return config;
    }

    public StatusBarHeightProvider getStatusBarHeightProvider() {
        return statusBarHeightProvider;
    }

    /**
     * The page state views a host provider gives for the page; none is registered, so null.
     */
    public PageStateViews getPageStateViews(String pageUrl) {
        return null;
    }
}

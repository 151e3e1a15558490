/*
 * Keeps a list of installed package names and refreshes it in the background. getInstance makes
 * one shared instance that holds the application context. Each addAppListAsync call queues a task
 * on LocateThreadPool that lists the packages and replaces the held list.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages installed on the phone, read off the calling thread.
 */
public class ApplistProvider {
    private static volatile ApplistProvider sInstance;
    private final Context mContext;
    private volatile List<String> mAppList = new ArrayList<>();

    private ApplistProvider(Context context) {
        // The application context is preferred because it lives as long as the process; the given
        // context is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ApplistProvider getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ApplistProvider.class) {
                if (sInstance == null) {
                    sInstance = new ApplistProvider(context);
                }
            }
        }
        return sInstance;
    }

    /** Reads the installed packages again on the locate thread pool. */
    public void addAppListAsync() {
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The new list is built fully in a local variable before one volatile write
                    // swaps it in, so a reader sees either the old list or the complete new one,
                    // never a half-filled list.
                    List<String> apps = new ArrayList<>();
                    for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
                        apps.add(info.packageName);
                    }
                    mAppList = apps;
                } catch (Throwable t) {
                    // On failure the previous list stays as it was.
                    LogUtils.log(ApplistProvider.class, t);
                }
            }
        });
    }
}

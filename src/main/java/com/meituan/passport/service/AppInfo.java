/*
 * Lazily creates one shared holder for the app's version code, version name and label, which
 * `init` fills in once on the main thread. Until a successful `init`, the getters return -1, an
 * empty string and null.
 */
package com.meituan.passport.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

/**
 * 读取APP相关基础信息，单例
 */
public final class AppInfo {

    /**
     * Double-checked locking in `getInstance` relies on this being volatile, so that a thread
     * which sees a non-null reference also sees a fully constructed object.
     */
    public static volatile AppInfo instance;
    public boolean initialized;
    public int versionCode;
    public String versionName;
    public String appName;

    public AppInfo() {
        this.versionCode = -1;
        this.versionName = "";
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without effect when already initialized, when the context is null, or when called
     * off the main thread, so callers on other threads get the defaults. `initialized` becomes
     * true only if the package lookup and label lookup finish without throwing. A null
     * `PackageInfo` still marks it initialized, and the defaults remain.
     */
    public void init(Context context) {
        if (isInitialized()) {
            return;
        }
        if (context == null) {
            return;
        }
        //判断当前是否在主线程
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (!isMainThread) {
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                appName = context.getString(context.getApplicationInfo().labelRes);
            }
            initialized = true;
        } catch (Throwable throwable) {
            // info unavailable; stays uninitialized so a later call can retry
        }
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

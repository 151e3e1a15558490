/*
 * Keeps one shared instance holding the host app's package name and version and the SDK's full and
 * short version strings. getInstance returns a result from PatchProxy when it reports support;
 * otherwise it lazily builds the instance from ContextProvider's context. init replaces the
 * instance with one built from a given context. The constructor fills the fields once, and the
 * getters only return them.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取SDK的版本号
 */
public class LocateSdkVersionProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String appPackageName;
    public String appVersion;
    public String fullSdkVersion;
    public String shortSdkVersion;
    /**
     * Volatile, so the double-checked creation in getInstance shows other threads a fully built
     * instance.
     */
    public static volatile LocateSdkVersionProvider sInstance;

    public static LocateSdkVersionProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c9361a0396864711f1c3b4dc00d2e97d",
                4611686018427387904L)) {
            return (LocateSdkVersionProvider) PatchProxy.accessDispatch(objArr, null, redirect, true,
                    "c9361a0396864711f1c3b4dc00d2e97d");
        } else if (sInstance == null) {
            synchronized (LocateSdkVersionProvider.class) {
                // Checked again under the class lock, so two racing callers create only one
                // instance.
                if (sInstance == null) {
                    sInstance = new LocateSdkVersionProvider(ContextProvider.getContext());
                }
            }
            return sInstance;
        } else {
            return sInstance;
        }
    }

    /**
     * Overwrites any existing instance without locking, and later getInstance calls return this
     * one.
     */
    public static void init(Context context) {
        sInstance = new LocateSdkVersionProvider(context);
    }

    public LocateSdkVersionProvider(Context context) {
        // With a null context, or a null ApplicationInfos, every field stays null.
        if (context != null) {
            ApplicationInfos mAppInfos = ApplicationInfos.getInstance(context);
            if (mAppInfos != null) {
                this.appPackageName = ApplicationInfos.platformName;
                this.appVersion = mAppInfos.platformVersion;
                this.fullSdkVersion = "2.6.3.5";
                try {
                    int index = this.fullSdkVersion.lastIndexOf(".");
                    this.shortSdkVersion = this.fullSdkVersion.substring(0, index);
                } catch (Throwable e) {
                    this.shortSdkVersion = this.fullSdkVersion;
                }
            }
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getShortSdkVersion() {
        return this.shortSdkVersion;
    }

    public String getFullSDKVersion() {
        return this.fullSdkVersion;
    }
}

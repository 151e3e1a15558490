/*
 * Static facade that sends host queries to one shared delegate and returns fixed defaults when
 * none is installed: an empty string for text, 0 for the version code and false for flags. Only
 * the app parameter can still be read without a delegate, from a named key-value storage.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.support.annotation.WorkerThread;

public class MSCAdaptor {

    public static final String MSC_TAG = "msc";
    public static final String MSCSDK_TAG = "mscsdk";

    public static final String ADAPTOR_CACHE_NAME = "msc_adaptor";
    public static final String APP_PARAMETER_KEY = "INIT_APP_PARAMETER";

    /**
     * Volatile so that a delegate installed on one thread is seen by the worker threads that read
     * it. It stays null until setDelegate succeeds.
     */
    public static volatile MSCAdaptorDelegate delegate;

    /**
     * 获取与host相关的信息；有delegate时同时写入缓存，否则读取缓存值
     */
    @WorkerThread
    public static String getAppParameter() {
        if (delegate == null) {
            // Returns an empty string when no delegate has ever written a value.
            return com.meituan.met.mercury.load.core.AnalyticsLoaders.getStorage(ADAPTOR_CACHE_NAME).getString(APP_PARAMETER_KEY, "");
        }
        String parameter = delegate.getAppParameter();
        // Each call overwrites the stored value, so the fallback always holds the latest value
        // from the delegate.
        com.meituan.met.mercury.load.core.AnalyticsLoaders.getStorage(ADAPTOR_CACHE_NAME).setString(APP_PARAMETER_KEY, parameter);
        return parameter;
    }

    public static String getSdkVersion() {
        return delegate != null ? delegate.getSdkVersion() : "";
    }

    public static int getVersionCode() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getVersionCode();
    }

    public static String getUrlPrefix() {
        return delegate == null ? "" : delegate.getUrlPrefix();
    }

    public static boolean isPreloadEnabled() {
        return delegate != null && delegate.isPreloadEnabled();
    }

    public static boolean isDebugLogEnabled() {
        return delegate != null && delegate.isDebugLogEnabled();
    }


    /**
     * The first non-null delegate wins. Once one is set, later calls have no effect, including
     * calls passing null.
     */
    public static void setDelegate(MSCAdaptorDelegate customDelegate) {
        if (customDelegate != null && delegate == null) {
            delegate = customDelegate;
        }
    }
}

/*
 * The base class a host extends to supply values to MSCAdaptor. Only the app parameter and the SDK
 * version must be implemented; the version code, URL prefix, preload switch and debug-log switch
 * fall back to 0, an empty string or false unless overridden.
 */
package com.meituan.android.mercury.msc.adaptor.core;

public abstract class MSCAdaptorDelegate {
    public abstract String getAppParameter();

    /**
     * sdk版本
     */
    public abstract String getSdkVersion();

    public int getVersionCode() {
        return 0;
    }

    public String getUrlPrefix() {
        return "";
    }

    public boolean isPreloadEnabled() {
        return false;
    }

    /**
     * 如果集成方不使用并且不想观测调试日志输出，该接口可以不重写，默认不输出
     */
    public boolean isDebugLogEnabled() {
        return false;
    }

}

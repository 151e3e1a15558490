/*
 * Base for prefetch implementations: it holds app info set through setAppInfo and declares
 * abstract prefetch and canPrefetch methods.
 */
package com.meituan.msc.lib.interfaces.prefetch;

public abstract class PrefetchProvider {
    public PrefetchAppInfo appInfo;

    public void setAppInfo(PrefetchAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public PrefetchAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * return 预取结果
     */
    public abstract Object prefetch(String prefetchKey);

    /**
     * return 预取结果
     */
    public Object prefetchWithConfig(String prefetchKey, PrefetchURLConfig config) {
        // Returns null unless a subclass overrides it, so callers must treat null as no result.
        return null;
    }

    /**
     * return 是否可以预取
     */
    public abstract boolean canPrefetch(String prefetchKey);
}

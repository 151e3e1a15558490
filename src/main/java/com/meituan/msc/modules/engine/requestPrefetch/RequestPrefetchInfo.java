/*
 * Carries the inputs of one request prefetch as public fields and exposes them through the
 * accessors of its base type, which the listener passed to a registered executor returns from
 * getRequest.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.msc.modules.update.bean.AppInfoBean;

public class RequestPrefetchInfo extends com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchInfo {

    public String appId;

    public String version;

    public String path;

    public String query;

    public int scene;

    public PrefetchConfig prefetchConfig;

    public AppInfoBean appUpdateInfo;

    /**
     * The accessors form a fixed mapping: getUrl returns appId, getMethod returns path, getParams
     * returns prefetchConfig, getBody returns query, getTimeout returns scene and getTag returns
     * version.
     */
    @Override
    public String getUrl() {
        return appId;
    }

    @Override
    public String getMethod() {
        return path;
    }

    @Override
    public com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchParams getParams() {
        return prefetchConfig;
    }

    @Override
    public String getBody() {
        return query;
    }

    @Override
    public int getTimeout() {
        return scene;
    }

    @Override
    public String getTag() {
        return version;
    }
}

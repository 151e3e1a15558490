/*
 * Holds networking settings as public fields: an OkHttp client, an app info provider, a raw call
 * factory, a chain interceptor and a debug config. Setters return this so they can be chained, and
 * getters return the stored references. No constructor is declared, so a new instance starts with
 * every field null, and nothing here validates values. Callers reading through the getters must
 * handle fields that were never set.
 */
package com.sankuai.waimai.alita.platform.init;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.call.RawCallFactory;
import com.sankuai.waimai.alita.platform.debug.DebugConfig;
import com.squareup.okhttp.OkHttpClient;

/**
 * 网络相关配置
 */
public class NetworkConfigBuilder {
    /**
     * Static hook read only by create() in this class; the getters and setters run without a
     * PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自定义OkHttp客户端
     */
    public OkHttpClient httpClient;

    /**
     * App信息提供
     */
    public AppInfoProvider appInfo;

    /**
     * RawCall 工厂
     */
    public RawCallFactory converter;

    /**
     * Retrofit2拦截器
     */
    public ChainInterceptor callAdapter;

    /**
     * debug 配置
     */
    public DebugConfig debugConfig;

    public static NetworkConfigBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13730071)) {
            // When a redirect is reported, its result is cast and returned instead of a fresh
            // empty builder.
            return (NetworkConfigBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13730071);
        }
        return new NetworkConfigBuilder();
    }

    public AppInfoProvider getAppInfo() {
        return appInfo;
    }

    public RawCallFactory getConverter() {
        return converter;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ChainInterceptor getCallAdapter() {
        return callAdapter;
    }

    public NetworkConfigBuilder setAppInfo(AppInfoProvider appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    /**
     * Despite its name, converter holds the RawCallFactory passed in.
     */
    public NetworkConfigBuilder setConverter(RawCallFactory converter) {
        this.converter = converter;
        return this;
    }

    public NetworkConfigBuilder setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
        return this;
    }

    public NetworkConfigBuilder setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    /**
     * Despite its name, callAdapter holds a Retrofit2 ChainInterceptor, not a call adapter.
     */
    public NetworkConfigBuilder setCallAdapter(ChainInterceptor callAdapter) {
        this.callAdapter = callAdapter;
        return this;
    }
}

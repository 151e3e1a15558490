/*
 * Plain holder for one nested page's settings. It carries identity (app, page path, container,
 * bundle name) and preload tuning (enabled flag, maximum count, priority), all set by one
 * constructor and read through getters.
 */
package com.meituan.msi.container.nested.bean;

import android.support.annotation.RestrictTo;

public class NestedPageConfig {

    // appId
    public String appId;

    // pagePath: 页面路由 唯一标识
    public String pagePath;

    // containerId: 容器标识
    public String containerId;

    // 是否支持预热
    public boolean preloadable;

    // maxPreloadCount 容器级最大预加载数量
    public int maxPreloadCount;

    // 优先级，预热时
    public int priority;

    // 业务分包名称，如 stay-NativeContainer
    public String bundleName;
    /**
     * The constructor is restricted to the library group, but the fields stay public and mutable,
     * so the getters reflect any later direct writes.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public NestedPageConfig(String appId, String pagePath, String containerId, boolean preloadable, int maxPreloadCount, int priority, String bundleName) {
        this.appId = appId;
        this.pagePath = pagePath;
        this.containerId = containerId;
        this.preloadable = preloadable;
        this.maxPreloadCount = maxPreloadCount;
        this.priority = priority;
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxPreloadCount() {
        return maxPreloadCount;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the flag exactly as passed in; nothing here checks maxPreloadCount against it.
     */
    public boolean isPreloadable() {
        return preloadable;
    }
}

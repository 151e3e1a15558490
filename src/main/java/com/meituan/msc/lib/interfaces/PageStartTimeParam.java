/*
 * Data carrier describing the start of a page navigation. A builder takes the page URL, app id and
 * app name as constructor arguments and the version, container id, page and render types,
 * activity, widget flag, page view, tag, view filter, monitor start time and widget id through
 * chained setters; build copies every builder field into a new param. Fields on both classes are
 * public and mutable, so a built param can still be edited and one builder can produce several
 * params. toString prints every field except tag and viewFilter.
 */
package com.meituan.msc.lib.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * 页面跳转开始时间的参数
 */
public class PageStartTimeParam {
    public String pageUrl;
    public String appId;
    public String appName;
    public String mscVersion;
    /**
     * Stays 0 when setContainerId is never called on the builder; likewise startFSPMonitorTime
     * defaults to 0 and isWidget to false.
     */
    public int containerId;
    public String pageType;
    public String renderType;
    /**
     * Holds a strong reference to the activity, and below to the page view, for as long as this
     * param is kept.
     */
    public Activity activity;
    public boolean isWidget;

    public View pageView;
    public Object tag;

    public ViewIdentifier viewFilter;
    public long startFSPMonitorTime;
    public String ffpWidgetId;

    /**
     * Copies each builder field one by one; objects such as the activity, view and tag are shared
     * by reference, not cloned. A new field must be added both here and to the builder, or it
     * keeps its default value.
     */
    public PageStartTimeParam(PageStartTimeParamBuilder builder) {
        this.pageUrl = builder.pageUrl;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.mscVersion = builder.mscVersion;
        this.containerId = builder.containerId;
        this.pageType = builder.pageType;
        this.renderType = builder.renderType;
        this.activity = builder.activity;
        this.isWidget = builder.isWidget;
        this.pageView = builder.pageView;
        this.tag = builder.tag;
        this.viewFilter = builder.viewFilter;
        this.startFSPMonitorTime = builder.startFSPMonitorTime;
        this.ffpWidgetId = builder.ffpWidgetId;
    }

    /**
     * Each setter returns the builder itself so calls chain, and overwrites any earlier value,
     * including the three constructor arguments.
     */
    public static final class PageStartTimeParamBuilder {

        public String pageUrl;
        public String appId;
        public String appName;
        public String mscVersion;
        public int containerId;
        public String pageType;
        public String renderType;
        public Activity activity;
        public boolean isWidget;
        public View pageView;
        public ViewIdentifier viewFilter;
        public Object tag;
        public long startFSPMonitorTime;
        public String ffpWidgetId;

        /**
         * 生成StartParam必传参数
         *
         * @param pageUrl  页面路径，如果是组件，则存入组件路径
         * @param appId    小程序appid
         * @param appName  小程序Name
         */
        public PageStartTimeParamBuilder(String pageUrl, String appId, String appName) {
            // All other fields keep Java defaults (null, 0 or false) until their setters are
            // called.
            this.pageUrl = pageUrl;
            this.appId = appId;
            this.appName = appName;
        }

        /**
         * Each call makes a new param from the builder's current state, so later setter calls do
         * not affect params already built.
         */
        public PageStartTimeParam build() {
            return new PageStartTimeParam(this);
        }

        /**
         * Overwrites the constructor's appId; setAppName and setPageUrl do the same for their
         * values.
         */
        public PageStartTimeParamBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PageStartTimeParamBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * MSC 版本号
         */
        public PageStartTimeParamBuilder setMscVersion(String mscVersion) {
            this.mscVersion = mscVersion;
            return this;
        }

        public PageStartTimeParamBuilder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * 设置页面类型
         */
        public PageStartTimeParamBuilder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        /**
         * 设置渲染类型
         */
        public PageStartTimeParamBuilder setRenderType(String renderType) {
            this.renderType = renderType;
            return this;
        }

        public PageStartTimeParamBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PageStartTimeParamBuilder setWidget(boolean isWidget) {
            this.isWidget = isWidget;
            return this;
        }

        public PageStartTimeParamBuilder setPageView(View pageView) {
            this.pageView = pageView;
            return this;
        }

        public PageStartTimeParamBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Stored as given, with no null check.
         */
        public PageStartTimeParamBuilder setViewFilter(ViewIdentifier viewFilter) {
            this.viewFilter = viewFilter;
            return this;
        }

        public PageStartTimeParamBuilder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        /**
         * Any long is accepted unchecked; 0 remains when this is never called.
         */
        public PageStartTimeParamBuilder setStartFSPMonitorTime(long startFSPMonitorTime) {
            this.startFSPMonitorTime = startFSPMonitorTime;
            return this;
        }

        public PageStartTimeParamBuilder setFfpWidgetId(String ffpWidgetId) {
            this.ffpWidgetId = ffpWidgetId;
            return this;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // String fields print quoted, so a null pageUrl shows as 'null', while ffpWidgetId prints
        // unquoted. pageView appears only as its hash code in hex; when it is null the -1 fallback
        // prints as PageViewWrapper@ffffffff.
        return "StartTimeParam{" +
                "pageUrl='" + pageUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", mscVersion='" + mscVersion + '\'' +
                ", containerId=" + containerId +
                ", type='" + pageType + '\'' +
                ", renderType='" + renderType + '\'' +
                ", activity=" + activity +
                ", isWidget=" + isWidget +
                ", pageViewWrapper=" + "PageViewWrapper@" + Integer.toHexString(pageView == null ? -1 : pageView.hashCode()) +
                ", startFSPMonitorTime=" + startFSPMonitorTime +
                ", ffpWidgetId=" + ffpWidgetId +
                '}';
    }
}

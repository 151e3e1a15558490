package com.meituan.android.qcsc.business.router.urlhandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.business.common.DeviceLevel;

/**
 * A handler processes one routed uri. The dispatcher forwards its lifecycle and activity result
 * callbacks to it.
 */
public interface UrlDispatchHandler {
    /**
     * 生命周期.
     */
    void onCreate(Activity activity);

    /**
     * 生命周期.
     */
    void onResume(Activity activity);

    /**
     *
     * @param activity 这个页面
     * @param routeIntent route 产生的Intent
     * @param reqCode activity启动的回调
     * @param resultCode 回调返回码
     * @param data data
     */
    void handleActivityResult(Activity activity, Intent routeIntent, int reqCode, int resultCode, Intent data);

    /**
     * 给定url和activity，路由
     * @param activity 页面
     * @param routeIntent 路由的intent
     * @param uri url.
     */
    void handleUrl(Activity activity, Intent routeIntent, Uri uri);

    /**
     * 如果必要的话Finish.
     * @param activity 本页面.
     */
    void finishIfNeeded(Activity activity);

    /**
     * 以H5方式打开页面.
     * @param activity 本页面.
     * @param routeIntent Intent.
     * @param uri 路由到的Uri.
     */
    void openNativeUrl(Activity activity, Intent routeIntent, Uri uri);

    /**
     * 是否降级路由.
     * @param arenaDeviceTypeResult 降级类型.
     * @return true 降级.
     */
    boolean isDowngrade(String arenaDeviceTypeResult);

    /**
     * 根据 url path 打开对应小程序页面
     * @param activity 本页面
     * @param routeIntent Intent
     * @param uri Uri
     * @param path 小程序页面
     */
    void startMainActivity(Activity activity, Intent routeIntent, Uri uri, String path);

    /**
     * 获取机型调配后的动态AB test.
     * @param deviceLevel 机型类型
     * @param activity 本页面.
     * @return 返回AB test的结果.
     */
    String getDeviceTypeAbTest(Activity activity, DeviceLevel deviceLevel);

    /**
     * 打开默认的小程序页面.
     * @param activity 旧页面
     * @param routeIntent Intent
     * @param  uri 路由后的Uri.
     */
    void startDefaultRoute(Activity activity, Intent routeIntent, Uri uri);

    /**
     * 验证Android版本.
     * @return true 版本较老.
     */
    boolean isOldAndroid();
}

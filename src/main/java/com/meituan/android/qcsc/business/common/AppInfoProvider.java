package com.meituan.android.qcsc.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.common.locate.MasterLocator;

/**
 * 用于给各个 AppSDK 提供业务 sdk 需要的基础信息配置
 *
 */
public interface AppInfoProvider {

    /**
     * 返回所属APP客户端的版本号
     *
     * @return 版本号
     */
    String getVersionName();

    /**
     * 返回所属APP客户端的渠道号
     *
     * @return 渠道号
     */
    String getAppName();

    /**
     * 根据 action 构建一个可以用于打开  h5 界面的 intent
     *
     * @param context 上下文
     * @param action  action
     *
     * @return 可以用于启动 SDK H5 的 Intent
     */
    Intent buildIntent(Context context, String action);

    /**
     * 当前有效用户的 uid
     *
     * @return 当前登录用户的 uid
     */
    String getUserId();

    /**
     * 用户当前的城市
     *
     * @return 当前城市的 mtCityId
     */
    String getCityId();

    /**
     * @return 返回用于调用高德 Android SDK 的 Key
     */
    String getAppKey();

    /**
     * 获取 location
     */
    MasterLocator getLocator();

    /**
     * 初始化
     *
     * @param context
     */
    void onInit(Context context);

    /**
     * 应用启动
     */
    void onStart(Context context);

    /**
     * Called when the host resumes; BaseAppInfo supplies an empty default, so implementers may
     * leave it as is.
     */
    void onResume(Context context);

    /**
     * Called when the host pauses; BaseAppInfo supplies an empty default.
     */
    void onPause(Context context);

    /**
     * 判断当前页面是否有效
     *
     * @param activity activity 对象
     *
     * @return true 表示有效，false表示无效
     */
    boolean isActivityValid(Activity activity);

    /**
     * 上报渠道号
     *
     * @param channel 渠道号
     */
    void setChannel(String channel);

    /**
     * @return 返回服务注册类型
     */
    int getType();

    /**
     * The home screen was created; nothing to do by default.
     */
    default void onHomeCreate(Context context) {
    }

    default void onHomeStart(Context context) {
    }

    default void onHomeDestroy(Context context) {
    }

    /**
     * The locator that the location chain asks; the same as {@link #getLocator()} by default.
     */
    default MasterLocator getMasterLocator() {
        return getLocator();
    }

    /**
     * The path of the host's custom map style, or null for the map's own style.
     */
    default String getMapStylePath() {
        return null;
    }

    /**
     * The lowest MRN bundle version the host accepts, or null when the host sets none.
     */
    default String getMrnMinVersion() {
        return null;
    }
}

/*
 * Compact system info response: platform, OS version, channel, device model and uuid, screen and
 * window sizes, app version, app, and status bar height in pixels. Fields are plain public values,
 * so any that are not filled read as 0 for ints and null for strings.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class TinySystemInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 客户端平台
     */
    public String platform;

    /**
     * 操作系统版本
     */
    public String system;

    /**
     * 用户当前渠道
     */
    public String appChannel;

    /**
     * 设备型号
     */
    public String model;

    /**
     * uuid、 设备唯一标识
     */
    public String uuid;

    /**
     * 屏幕尺寸的宽度
     */
    public int screenWidth;

    /**
     * 屏幕尺寸的高度
     */
    public int screenHeight;

    /**
     * 可视区域的宽度
     */
    public int windowWidth;

    /**
     * 可视区域的高度
     */
    public int windowHeight;

    /**
     * 客户端版本号
     */
    public String appVersion;

    public String app;

    /**
     * 状态栏的高度，单位：px
     */
    public int statusBarHeight;

}

/*
 * Window info response: safe area, screen top offset, pixel ratio, screen and window sizes, status
 * bar height, and the WindowInfoMtParam extension. The nested safeArea and _mt are references that
 * stay null unless the producer fills them.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WindowInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 安全区域边界点坐标 left top right bottom 物理像素
     */
    public SafeArea safeArea;

    /**
     * 屏幕顶端距离
     */
    public int screenTop;

    /**
     * 设备像素比
     */
    public float pixelRatio;

    /**
     * 屏幕的宽度
     */
    public int screenWidth;

    /**
     * 屏幕的高度
     */
    public int screenHeight;

    /**
     * 可使用窗口宽度，单位px
     */
    public int windowWidth;

    /**
     * 可使用窗口高度，单位px
     */
    public int windowHeight;

    /**
     * 状态栏高度
     */
    public int statusBarHeight;

    /**
     * 扩展属性
     */
    public WindowInfoMtParam _mt;
}

/*
 * Payload describing the window after a change: orientation, pixel ratio, and window and screen
 * sizes. It also carries the WindowInfoMtParam extension under _mt, which has its own orientation
 * field.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WindowInfoChangeResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设备方向
     */
    public String orientation;

    /**
     * 设备像素比
     */
    public float pixelRatio;

    /**
     * 可使用窗口宽度，单位px
     */
    public int windowWidth;

    /**
     * 可使用窗口高度，单位px
     */
    public int windowHeight;

    /**
     * 屏幕的宽度
     */
    public int screenWidth;

    /**
     * 屏幕的高度
     */
    public int screenHeight;

    public WindowInfoMtParam _mt;
}

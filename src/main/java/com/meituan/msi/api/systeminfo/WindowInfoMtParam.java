/*
 * Extension values used by WindowInfoResponse and WindowInfoChangeResponse: window pixel ratio,
 * orientation, two font scale ratios, real window height, and whether a soft menu bar is enabled
 * along with its height in logical pixels. Sizes here are floats, unlike the int sizes of the
 * outer responses.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WindowInfoMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 窗口缩放像素比
     */
    public float windowPixelRatio;

    /**
     * 设备方向，landscape or portrait
     */
    public String orientation;

    /**
     * 手机系统字体大小和应用字体大小比例
     */
    public float windowFontScale;

    /**
     * 屏幕实际高度
     */
    public float realWindowHeight;

    /**
     * 手机系统字体和系统自带字体的比例
     */
    public float screenFontScale;

    /**
     * 软菜单栏是否启用
     */
    public boolean softMenuBarEnabled;

    /**
     * 设备软菜单栏(Soft Menu Bar)的高度，单位：logic px
     */
    public float softMenuBarHeight;
}

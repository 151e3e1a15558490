/*
 * Bean for the safe area rectangle, given by its top-left and bottom-right corners plus its width
 * and height in pixels; WindowInfoResponse nests it.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 安全区域
 */
@MsiSupport
public class SafeArea {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 安全区域左上角横坐标
     */
    public int left;

    /**
     * 安全区域左上角纵坐标
     */
    public int top;

    /**
     * 安全区域右下角横坐标
     */
    public int right;

    /**
     * 安全区域右下角纵坐标
     */
    public int bottom;

    /**
     * 安全区域的宽度，单位像素
     */
    public int width;

    /**
     * 安全区域的高度，单位像素
     */
    public int height;

}

/*
 * A plain holder for a detection result: a status code, an int array of located points, image
 * width and height, and cropped bytes. Both setters store the given array reference directly,
 * without copying.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 定位结果
 */
@Keep
public class DetectResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 结果状态码
     */
    public int resultCode;

    /**
     * 定位结果
     */
    public int[] recInfo;

    /**
     * 宽度
     */
    public int width;

    /**
     * 高度
     */
    public int height;

    /**
     * 裁剪数据
     */
    public byte[] crop;

    public void setPoints(int[] recInfo) {
        this.recInfo = recInfo;
    }

    public void setData(byte[] crop) {
        this.crop = crop;
    }
}

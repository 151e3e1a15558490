package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;

/**
 * 定位结果回调
 */
public interface DetectCallback {

    /**
     * 定位结果
     *
     * @param bitmap 图片
     * @param recInfo 定位信息
     */
    void onDetected(Bitmap bitmap, byte[] recInfo);

    /**
     * 错误回调
     *
     * @param throwable 异常信息
     */
    void onError(Throwable throwable);
}

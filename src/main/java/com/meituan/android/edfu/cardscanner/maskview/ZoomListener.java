package com.meituan.android.edfu.cardscanner.maskview;

/**
 * 缩放监听接口
 * @return true 表示缩放成功，false表示缩放失败
 */
public interface ZoomListener {
    /**
     * Returns false when the requested scale is rejected.
     */
    boolean onScale(float scale);
}

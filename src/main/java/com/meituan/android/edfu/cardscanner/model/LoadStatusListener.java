package com.meituan.android.edfu.cardscanner.model;

/**
 * 加载结果回调
 */
public interface LoadStatusListener {

    /**
     * 异常接口
     */
    void onError();

    /**
     * 结果回调
     */
    void onResult2(boolean result);
}

package com.meituan.android.edfu.cardscanner.model;

/**
 * 模型加载回调
 */
public interface ModelCallback {
    /**
     * 模型加载结果
     */
    void onModelLoaded(boolean success, String modelName, String model);
}

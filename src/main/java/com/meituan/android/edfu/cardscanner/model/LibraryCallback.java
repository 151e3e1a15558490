package com.meituan.android.edfu.cardscanner.model;

/**
 * 引擎加载回调
 */
public interface LibraryCallback {

    /**
     * 引擎加载结果
     */
    void onLibraryResult(boolean success, String library);
}

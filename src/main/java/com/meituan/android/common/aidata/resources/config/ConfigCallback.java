package com.meituan.android.common.aidata.resources.config;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.raptoruploader.RaptorUploadResult;

/**
 * 配置请求的结果
 */
public interface ConfigCallback {
    /**
     * @param isTriggered 这次请求是否拉起了一次配置加载
     * @param result      失败时的原因
     */
    void onConfigLoaded(boolean isSuccess, boolean isTriggered, @Nullable RaptorUploadResult result);
}

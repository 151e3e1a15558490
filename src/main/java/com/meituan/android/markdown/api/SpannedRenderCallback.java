package com.meituan.android.markdown.api;

import android.support.annotation.Nullable;

/**
 * Spanned 渲染完成回调接口
 *
 */
public interface SpannedRenderCallback {

    /**
     * Spanned 渲染成功
     *
     * @param spanned 排版结果
     */
    void onSuccess(@Nullable android.text.Spanned spanned);

    /**
     * Spanned 渲染失败
     *
     * @param error 错误信息
     */
    void onError(String error);
}

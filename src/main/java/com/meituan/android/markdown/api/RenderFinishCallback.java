package com.meituan.android.markdown.api;

/**
 * Markdown 渲染完成回调接口
 * <p>
 * 用于通知外界渲染任务的状态
 *
 */
public interface RenderFinishCallback {

    /**
     * 渲染完成
     * 当所有 Markdown 内容已全部渲染完成时调用
     */
    void onComplete();

    /**
     * 渲染失败
     * 当渲染过程中发生错误时调用
     *
     * @param error 错误信息
     */
    void onError(String error);
}

package com.meituan.android.markdown.api;

import com.meituan.android.markdown.internal.stream.StreamAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;

/**
 * Markdown 渲染视图接口
 *
 */
public interface MarkdownView {

    /**
     * 设置Markdown内容
     */
    void setContent(CharSequence content);

    /**
     * 追加Markdown内容（流式渲染）
     */
    boolean appendContent(CharSequence markdown);

    /**
     * 停止渲染
     */
    boolean stopRender();

    /**
     * 是否有渲染任务运行中
     */
    boolean isRendering();

    /**
     * 是否所有内容已添加且渲染完成
     */
    boolean isComplete();

    /**
     * 清空所有内容
     */
    void clear();

    /**
     * 设置链接点击监听
     */
    void setLinkClickListener(LinkClickListener listener);

    /**
     * 设置自定义 Markdown 主题
     *
     * @param theme 主题对象
     */
    void setCustomMarkdownTheme(MarkdownTheme theme);

    /**
     * 设置高度变化回调
     */
    void setHeightChangeCallback(HeightChangeCallback callback);

    /**
     * 设置渲染完成/失败回调
     */
    void setRenderFinishCallback(RenderFinishCallback callback);

    /**
     * 设置底部 padding（单位：dp）
     */
    void setBottomPaddingDp(int bottomPaddingDp);


    /**
     * 设置流式动画类型
     */
    void setStreamAnimationType(StreamAnimationType type);

    /**
     * 设置流式渲染单批大小
     */
    void setStreamRenderSingleBatchSize(int size);

    /**
     * 设置流式渲染单批间隔
     */
    void setStreamRenderSingleBatchInterval(int intervalMs);
}
